package prilatia.net.optixapp.widgets

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that opens fully expanded, so that a long content scrolls rather than hides below the fold. */
open class ScrollableBottomFragment : BottomSheetDialogFragment() {
    override fun onStart() {
        // The dialog exists once super.onStart has run. A dialog that is not a BottomSheetDialog
        // is left as it is.
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
