/*
 * Lists a group's resources in a multi-choice list that `MultiResourceSelectionViewModel` fills
 * through `showResources`. On continue, a single checked resource goes to
 * `confirmResourceSelection`, and several go to `selectResourcesForBooking`. The view model
 * answers with `confirmSelection` or `openBookingConfirmation`, and both open
 * `BookingSchedulerActivity` for the booking spec. An expired booking spec, whether thrown while
 * attaching, thrown on continue or reported through `showError`, goes to `handleBookingSpecError`.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.handleBookingSpecError
import prilatia.net.optixapp.widgets.DoneButtonLayout

/** The resources of a group, to book one or several of them at the same time. */
class MultiResourceSelectionActivity : GenericActivity(), MultiResourceSelectionLifecycle.View {

    private lateinit var viewModel: MultiResourceSelectionLifecycle.ViewModel
    private val listView by bind<ListView>(R.id.multi_resource_list)
    /**
     * Kept in the same order as the adapter rows, so checked position i is `resources[i]`.
     */
    private var resources: List<AvailableResourceListItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_resource_selection)
        setupDefaultToolbar(R.string.multi_resource_title)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        findViewById<DoneButtonLayout>(R.id.multi_resource_continue).setPrimaryButtonClickListener(View.OnClickListener { continuePressed() })
        val graph = appComponent
        // The view model receives the whole intent, including the `booking_spec_id` extra.
        viewModel = MultiResourceSelectionViewModel(intent, graph.venueRepository(), graph.bookingsRepository(), graph.userRepository())
        // Attaching can throw if the booking spec has already expired.
        try {
            viewModel.onViewAttached(this)
        } catch (e: BookingSpecExpiredException) {
            handleBookingSpecError(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    override fun showResources(resources: List<AvailableResourceListItem>, selectedMainResource: ResourceAvailability?) {
        this.resources = resources
        // One row per resource, in list order, titled by its availability.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, resources.map { it.availability.title })
        selectedMainResource?.title?.let { supportActionBar?.title = it }
    }

    private fun continuePressed() {
        // Keeps each resource whose row position is checked.
        val chosen = resources.filterIndexed { i, _ -> listView.isItemChecked(i) }
        try {
            when (chosen.size) {
                // With nothing checked, only a toast shows and the view model is not called.
                0 -> Toast.makeText(this, R.string.multi_resource_none_selected, Toast.LENGTH_SHORT).show()
                1 -> viewModel.confirmResourceSelection(chosen[0])
                else -> viewModel.selectResourcesForBooking(chosen)
            }
        } catch (e: BookingSpecExpiredException) {
            handleBookingSpecError(e)
        }
    }

    override fun confirmSelection(bookingSpecId: Int) {
        startActivity(BookingSchedulerActivity.getStartingIntent(this, bookingSpecId))
    }

    override fun openBookingConfirmation(bookingSpecId: Int, bookingType: String?, resourceType: ResourceTypeFragment?, selectedResource: ResourceAvailability?) {
        // Takes the user to the same scheduler screen as `confirmSelection`.
        startActivity(BookingSchedulerActivity.getStartingIntent(this, bookingSpecId))
    }

    override fun showError(error: Throwable) {
        if (error is BookingSpecExpiredException) handleBookingSpecError(error) else ApiErrorDialogUtil.showSimpleFromException(this, error)
    }

    companion object {
        @JvmStatic
        fun getStartingIntent(context: Context, bookingSpecId: Int): Intent =
                Intent(context, MultiResourceSelectionActivity::class.java).putExtra("booking_spec_id", bookingSpecId)
    }
}
