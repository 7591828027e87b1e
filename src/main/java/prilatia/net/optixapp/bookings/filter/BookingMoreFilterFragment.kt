/*
 * onCreateView builds the sheet and its listeners. onActivityCreated creates the
 * BookingFilterViewModel, attaches this sheet as its view and seeds the fields from the planned
 * spec, then asks for the filter settings. showFilterSettings sets the stepper maxima, builds the
 * amenity checkboxes once and requests the first count. Each member change calls reloadPage, which
 * asks the view model for matching availability. filterResult writes the count onto the Done
 * button. countChanges must be false while code sets the fields, or each change would request a
 * count.
 */
package prilatia.net.optixapp.bookings.filter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.model.FilterSettings
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Resource

/**
 * The listing's more-filters sheet: capacity, quantity, a name search, only favourites and amenities, with a
 * live count of the spaces that match; Done applies them to the listing, Clear returns them to their defaults.
 */
class BookingMoreFilterFragment : BookingFilterFragment() {

    /**
     * Null until onActivityCreated, and reloadPage does nothing through it before then.
     */
    private var viewModel: BookingFilterLifecycle.ViewModel? = null

    private lateinit var capacityTextView: TextView
    private lateinit var quantityTextView: TextView
    private lateinit var searchTitleEditText: EditText
    private lateinit var onlyFavoriteSwitch: SwitchCompat
    private lateinit var amenitiesLabel: TextView
    private lateinit var amenitiesLayout: LinearLayout
    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar

    /**
     * Capacity and quantity start at 1 and never go below it.
     */
    private var capacity = 1
    private var quantity = 1
    /**
     * Unbounded until the filter settings arrive, so the plus buttons have no upper limit before
     * then.
     */
    private var maxCapacity = Int.MAX_VALUE
    private var maxQuantity = Int.MAX_VALUE
    /**
     * The ids of the ticked amenities. It is copied into every request, so later changes do not
     * affect one already sent.
     */
    private val amenities = ArrayList<Int>()

    // Off while the fields are set from code, so that only the member's changes ask for a count.
    private var countChanges = false

    companion object {
        @JvmStatic
        fun newInstance(bookingSpecId: Int) = BookingMoreFilterFragment().apply {
            // The arguments are handed whole to BookingFilterViewModel.
            arguments = Bundle().apply { putInt("booking_spec_id", bookingSpecId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_booking_more_filter, container, false)
        capacityTextView = view.findViewById(R.id.capacityValueTextView)
        quantityTextView = view.findViewById(R.id.quantityValueTextView)
        searchTitleEditText = view.findViewById(R.id.searchTitleEditText)
        onlyFavoriteSwitch = view.findViewById(R.id.onlyFavoriteSwitch)
        amenitiesLabel = view.findViewById(R.id.amenitiesLabel)
        amenitiesLayout = view.findViewById(R.id.amenitiesLayout)
        doneButton = view.findViewById(R.id.doneButton)
        progressBar = view.findViewById(R.id.completion_progress_bar)

        view.findViewById<Button>(R.id.capacityMinusButton).setOnClickListener { changeCapacity(-1) }
        view.findViewById<Button>(R.id.capacityPlusButton).setOnClickListener { changeCapacity(1) }
        view.findViewById<Button>(R.id.quantityMinusButton).setOnClickListener { changeQuantity(-1) }
        view.findViewById<Button>(R.id.quantityPlusButton).setOnClickListener { changeQuantity(1) }
        searchTitleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit of the search text, so each keystroke asks for a new count.
                if (countChanges) reloadPage(false)
            }
        })
        onlyFavoriteSwitch.setOnCheckedChangeListener { _, _ -> if (countChanges) reloadPage(false) }
        view.findViewById<Button>(R.id.clearButton).setOnClickListener { clearAllFilters() }
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
        // Done hands the values to the listing without waiting for a count in progress.
        doneButton.setOnClickListener { doneButtonPressed(false) }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val component = PrilatiaApplication.appComponent(requireContext())
        val model = BookingFilterViewModel(arguments, component.app(), component.venueRepository(),
            component.userRepository(), component.bookingsRepository())
        viewModel = model
        // Attached before any request, so the view model's callbacks reach this sheet.
        model.onViewAttached(this)

        val spec = model.bookingSpec
        // Room bookings have no quantity, so that row is hidden for them.
        view?.findViewById<View>(R.id.quantityRow)?.visibility =
            if (spec.bookingType == Resource.BOOKING_TYPE_ROOM) View.GONE else View.VISIBLE
        // A spec without a capacity or quantity starts the steppers at 1.
        capacity = spec.capacity ?: 1
        quantity = spec.quantity ?: 1
        // Cleared first, so running this again does not duplicate the ids.
        amenities.clear()
        spec.amenities?.let { amenities.addAll(it) }
        // These setters fire their listeners, but countChanges is still false, so no count is
        // requested.
        searchTitleEditText.setText(spec.searchTitle ?: "")
        onlyFavoriteSwitch.isChecked = spec.onlyFavorite == true
        showSteppers()
        countChanges = true

        // Leads to showFilterSettings, which requests the first count.
        model.getFilterSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.onViewDetached()
    }

    override fun showFilterSettings(filters: FilterSettings) {
        // The largest capacity offered becomes the limit. An empty list leaves capacity unbounded.
        maxCapacity = filters.capacity.maxOrNull() ?: Int.MAX_VALUE
        maxQuantity = filters.quantity.maxOrNull() ?: Int.MAX_VALUE
        // The checkboxes are built only on the first call, so later settings keep the member's
        // ticks.
        if (amenitiesLayout.childCount == 0) {
            for (amenity in filters.amenities) {
                val box = CheckBox(context)
                box.text = amenity.name
                // Ticks the amenities the spec already had.
                box.isChecked = amenities.contains(amenity.id)
                box.setOnCheckedChangeListener { _, checked ->
                    if (checked) amenities.add(amenity.id) else amenities.remove(amenity.id)
                    if (countChanges) reloadPage(false)
                }
                amenitiesLayout.addView(box)
            }
        }
        // The amenities label is hidden when no amenities are offered.
        amenitiesLabel.visibility = if (filters.amenities.isEmpty()) View.GONE else View.VISIBLE
        reloadPage(false)
    }

    override fun reloadPage(showResultImmediately: Boolean) {
        progressBar.visibility = View.VISIBLE
        // Types are an empty list and both prices are 0 here, since the sheet has no fields for
        // them.
        viewModel?.loadWorkspacesAvailability(capacity, quantity, ArrayList(amenities), ArrayList(), 0, 0,
            searchTitleEditText.text.toString(), onlyFavoriteSwitch.isChecked, showResultImmediately)
    }

    override fun filterResult(result: List<ResourceAvailability>) {
        progressBar.visibility = View.GONE
        // For example, 5 matches use the "many" text with 5. Exactly 0 and 1 have their own texts.
        doneButton.text = when (result.size) {
            0 -> getString(R.string.listing_more_filter_show_none)
            1 -> getString(R.string.listing_more_filter_show_one)
            else -> getString(R.string.listing_more_filter_show_many, result.size)
        }
    }

    override fun doneButtonPressed(ignoreLoading: Boolean) {
        // The host is taken before dismiss, while the sheet is still attached to it.
        val host = activity as? RoomListingActivity
        dismiss()
        // No ticked amenities and a blank search are sent as null. Types and prices are always
        // null from this sheet.
        host?.filterMore(capacity, quantity, if (amenities.isEmpty()) null else ArrayList(amenities), null, null, null,
            true, searchTitleEditText.text.toString().ifBlank { null }, onlyFavoriteSwitch.isChecked)
    }

    private fun changeCapacity(step: Int) {
        // Clamped to 1 through maxCapacity. For example, with a maximum of 8, pressing plus at 8
        // stays at 8, and minus at 1 stays at 1. maxOf keeps the range valid if the maximum is
        // below 1.
        capacity = (capacity + step).coerceIn(1, maxOf(1, maxCapacity))
        showSteppers()
        reloadPage(false)
    }

    private fun changeQuantity(step: Int) {
        // Quantity follows the same clamping, against maxQuantity.
        quantity = (quantity + step).coerceIn(1, maxOf(1, maxQuantity))
        showSteppers()
        reloadPage(false)
    }

    private fun showSteppers() {
        capacityTextView.text = capacity.toString()
        quantityTextView.text = quantity.toString()
    }

    private fun clearAllFilters() {
        // Off so that resetting the checkboxes, the text and the switch does not request a count
        // for each.
        countChanges = false
        capacity = 1
        quantity = 1
        amenities.clear()
        // Every child is one of the CheckBoxes added in showFilterSettings.
        for (i in 0 until amenitiesLayout.childCount) (amenitiesLayout.getChildAt(i) as CheckBox).isChecked = false
        searchTitleEditText.setText("")
        onlyFavoriteSwitch.isChecked = false
        showSteppers()
        countChanges = true
        // A single count for the cleared filters, after all fields are reset.
        reloadPage(false)
    }
}
