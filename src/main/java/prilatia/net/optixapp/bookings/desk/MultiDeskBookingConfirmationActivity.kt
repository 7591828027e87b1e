/*
 * Reads a planned booking spec by the id in its intent and shows the desks' titles and the date
 * and time range. It then prices all desks in one validation request that uses the best plan. The
 * result is written back into the planner spec (costs, payment method, available allowances) and
 * shown in the cost list. The confirm button is enabled only after that succeeds. Confirming
 * creates the booking from the edited spec. When the loading screen's animation ends, the activity
 * opens home and then the new booking. All requests share one CompositeDisposable, which is
 * cleared in onDestroy.
 */
package prilatia.net.optixapp.bookings.desk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.BookingCostUtil
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.adapter.BookingCostAdapter
import prilatia.net.optixapp.bookings.adapter.BookingCostCell
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.getStartToEndTimeString
import prilatia.net.optixapp.utilities.handleBookingSpecError
import prilatia.net.optixapp.utilities.handleErrors
import prilatia.net.optixapp.utilities.titledRow
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.widgets.DoneButtonLayout

/** Confirming several desks at once (the planned booking's selectedMultipleResources): priced with the member's best plan, then booked together. */
class MultiDeskBookingConfirmationActivity : GenericActivity() {
    private val bookings by lazy { appComponent.bookingsRepository() }
    private val confirmButton: DoneButtonLayout by bind(R.id.multi_desk_confirm_button)
    private val disposable = CompositeDisposable()
    /**
     * Holds -1 when the intent carries no id. It is replaced by the id the planner's editor
     * returns, which book() then uses.
     */
    private var specId = -1
    /**
     * Set only when booking succeeds. If it is still null, the navigation falls back to the
     * member's desk bookings.
     */
    private var createdBooking: BookingInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the base class's onCreate runs with it already true.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_desk_booking_confirmation)
        setupDefaultToolbar(R.string.multi_desk_confirmation_title)
        findViewById<View>(R.id.multi_desk_cost_header).findViewById<TextView>(R.id.titleTextView).setText(R.string.activityRoomBookingConfirmation_cost_plan)
        // INVISIBLE rather than GONE, so the hidden cost section keeps its space in the layout.
        if (BookingCostUtil.hideBookingCostAdapter(this)) findViewById<View>(R.id.multi_desk_cost_section).visibility = View.INVISIBLE
        confirmButton.setPrimaryButtonClickListener { book() }
        specId = intent.getIntExtra(EXTRA_BOOKING_SPEC_ID, -1)
        try {
            val spec = bookings.planner.getSpec(specId)
            // A spec with no multiple resources yields an empty desk list, not a failure.
            val desks = spec.selectedMultipleResources.orEmpty()
            val start = spec.startTimeInSeconds
            // Desks without a title are left out of the joined list rather than shown as blanks.
            titledRow(R.id.multi_desk_desks_row, getString(R.string.multi_desk_confirmation_desks), desks.mapNotNull { it.title }.joinToString(", "))
            // A null duration counts as zero, so the end time shown equals the start.
            titledRow(R.id.multi_desk_date_row, AppUtil.dateStringMMMD_YYYY(this, start), getStartToEndTimeString(this, start, start + (spec.durationInSeconds ?: 0)))
            // Reached only when getSpec succeeds. An expired spec goes to the catch below, and
            // nothing is priced.
            validate(desks.map { it.resourceId }, start, spec.durationInSeconds)
        } catch (e: BookingSpecExpiredException) {
            handleBookingSpecError(e)
        }
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    /** Prices the desks with the member's best plan, which the planned booking then keeps. */
    private fun validate(desks: List<Int>, start: Int, duration: Int?) {
        showLoadingScreen(false)
        // Both buttons stay disabled until a price arrives. On error they remain disabled, so
        // booking cannot proceed.
        confirmButton.enableButtons(false, false)
        disposable.add(bookings.validateBooking(desks, startInSeconds = start, durationInSecond = duration, useBestPlan = true)
                .withDefaultThreading()
                .subscribe({ result ->
                    val total = if (result.data.isEmpty()) null else result.aggregated()
                    val method = BookingPaymentMethod.of(result.bestMemberPlan)
                    // edit returns the spec's id after the edit, and it replaces specId for the
                    // later createBooking.
                    specId = bookings.planner.editor(specId).edit {
                        costs = total
                        paymentMethod = method
                        availableAllowance = result.availablePlanList
                    }
                    showCosts(total, method)
                    hideLoadingScreen(false)
                    confirmButton.enableButtons(true, false)
                }, {
                    hideLoadingScreen(false)
                    showError(it)
                }))
    }

    private fun showCosts(total: BookingCost?, method: BookingPaymentMethod) {
        findViewById<ListView>(R.id.multi_desk_cost_list).adapter = BookingCostAdapter(this, total, method.plan, method.invoiceType)
        // Decides both whether the button shows a description and whether a total is written into
        // it.
        val showTotal = BookingCostCell.showTotalRow(this, total)
        confirmButton.enableDescription(showTotal)
        // A null total is written as 0 in the venue's currency.
        if (showTotal) confirmButton.setSpannableText(this, getString(R.string.booking_cost_total) + " ",
                AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol ?: "$", total?.total ?: 0f))
    }

    private fun book() {
        // Disabled while the request runs, so a second tap cannot send a second createBooking.
        confirmButton.enableButtons(false, false)
        showLoadingScreen(false)
        disposable.add(bookings.createBooking(specId).withDefaultThreading().subscribe({
            createdBooking = it
            // Success hides the loading screen with true, unlike both failure paths, which pass
            // false.
            hideLoadingScreen(true)
        }, {
            hideLoadingScreen(false)
            // A failed booking re-enables confirm, so the member can retry with the same spec.
            confirmButton.enableButtons(true, false)
            showError(it)
        }))
    }

    /** Booked: home (its listing filter reset), then the booking made, as the single-desk screen does. */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)
        // Clears the stack above home and tells the listing to reset its filter when it resumes.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(RoomListingActivity.RESET_ROOM_LISTING_FILTER_ON_RESUME_INTENT_NAME, true))
        val booking = createdBooking
        if (booking != null) OptixNavUtils.Bookings.showBooking(this, booking, true)
        else OptixNavUtils.Bookings.showMyBookings(this, Resource.BOOKING_TYPE_DESK)
    }

    private fun showError(e: Throwable) {
        // An expired spec gets its own handling. Any other error shows a dialog whose OK does
        // nothing more.
        if (e is BookingSpecExpiredException) handleBookingSpecError(e)
        else handleErrors(this, e, ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { }))
    }

    companion object {
        private const val EXTRA_BOOKING_SPEC_ID = "booking_spec_id"

        @JvmStatic
        fun start(context: Context, bookingSpecId: Int) {
            // The only way the spec id reaches onCreate.
            context.startActivity(Intent(context, MultiDeskBookingConfirmationActivity::class.java).putExtra(EXTRA_BOOKING_SPEC_ID, bookingSpecId))
        }
    }
}
