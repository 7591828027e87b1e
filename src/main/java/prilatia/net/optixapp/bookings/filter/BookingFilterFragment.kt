package prilatia.net.optixapp.bookings.filter

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the listing's filter sheets: a bottom sheet, opened fully, that is the view of BookingFilterViewModel. */
abstract class BookingFilterFragment : BottomSheetDialogFragment(), BookingFilterLifecycle.View {

    /**
     * Expanded on every start so the sheet is not cut at its peek height; nothing happens when the
     * dialog is not a BottomSheetDialog.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
