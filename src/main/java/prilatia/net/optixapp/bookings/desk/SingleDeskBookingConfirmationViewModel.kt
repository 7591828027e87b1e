/*
 * Drives the confirmation screen for booking one desk. When a view attaches, it reads the stored
 * booking spec by ID, builds a BookingAssets snapshot of workspace, start, duration and payment
 * method, shows the times, then validates with the best plan and writes the returned costs and
 * payment method back into the spec. Choosing a member plan revalidates with that plan, a new time
 * rebuilds the snapshot and revalidates, and makeDeskBooking stores the payment method before
 * creating the booking. All subscriptions share one CompositeDisposable that is cleared on detach.
 * assets must be set by init or saveNewTime before any other method reads it, because
 * Delegates.notNull throws on an unset read.
 */
package prilatia.net.optixapp.bookings.desk

import android.content.Intent
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.Delegates
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.getResourceAvailability
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.plans.PlansRepository
import prilatia.net.optixapp.teams.TeamRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.getStartToEndTimeString
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.getOrEmpty
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

/**
 * Booking confirmation ViewModel for a single desk resource.
 */
class SingleDeskBookingConfirmationViewModel(
        intent: Intent?,
        private val app: PrilatiaApplication,
        private val plansRepo: PlansRepository,
        private val bookingsRepo: BookingsRepository,
        private val teamsRepo: TeamRepository,
        private val venueRepo: VenueRepository) : SingleDeskBookingConfirmationLifecycle.ViewModel {

  private var view: SingleDeskBookingConfirmationLifecycle.View? = null
  private val disposable = CompositeDisposable()

  /**
   * Reassigned after every editor edit with the ID that edit returns, so later spec reads and
   * edits use the latest value.
   */
  override var bookingSpecId: Int
  private var assets by Delegates.notNull<BookingAssets>()

  init {
    // getIntExtra yields -1 when the extra is absent, so invalidArg is reached only for a null
    // intent.
    bookingSpecId = intent?.getIntExtra("booking_spec_id", -1)
        ?: invalidArg("No booking spec ID specified.")
  }

  override fun onViewAttached(callback: Lifecycle.View) {
    // The cast throws if the view is not the single-desk view; every attach reruns init,
    // rebuilding assets and revalidating.
    view = callback as SingleDeskBookingConfirmationLifecycle.View
    init()
  }

  private fun init() {
    // Errors raised while reading the spec or building assets are shown through handleErrors
    // instead of leaving onViewAttached.
    try {
      val spec = bookingsRepo.planner.getSpec(bookingSpecId)
      val start = spec.startTimeInSeconds
      val duration = spec.durationInSeconds ?: invalidArg(
          "Booking must have duration at this stage.")
      // Only the first workspace of the selected resource is used; first() throws on an empty
      // list, which the catch below reports.
      val workspace = (spec.selectedResource?.workspaces?.first()
          ?: invalidArg("Workspace must be assigned at this stage!"))

      // The value is discarded; this line only guards against a null workspace ID.
      workspace.workspaceId ?: invalidArg("Workspace must have ID.")

      // The payment method starts as the default and is replaced when best-plan validation
      // returns.
      assets = BookingAssets(
          workspace,
          start,
          duration,
          BookingPaymentMethod.default())

      // Load the shell with info we already have.
      view?.showWorkspace(assets.workspace)
      showBookingTimes(assets.startInSeconds, assets.durationInSeconds)

      validateBestPlan()

      preloadWorkspacesInArea()
    } catch (e: Exception) {
      handleErrors(e)
    }
  }

  override fun onViewDetached() {
    // clear disposes pending work but keeps the container usable for the next attach.
    disposable.clear()
    view = null
  }

  override fun onMemberPlanSelected(method: BookingPaymentMethod) {
    assets.bookingPaymentMethod = method
    validateDeskBooking()
  }

  override fun validateDeskBooking() {
    // The repository call sits inside flatMap, so it runs at subscription, and a missing workspace
    // ID goes to the error handler rather than being thrown here.
    val validationObs = Flowable.just(assets.bookingPaymentMethod).flatMap {
      bookingsRepo.validateBooking(
          listOf(assets.workspace.workspaceId ?: invalidArg(
              "Workspace has no ID!")),
          assets.bookingPaymentMethod.plan?.accountId,
          startInSeconds = assets.startInSeconds,
          durationInSecond = assets.durationInSeconds,
          allowanceId = it.plan?.allowanceId,
          useBestPlan = false)
    }

    // useBestPlan is false here, so the member's chosen plan is kept instead of being overridden
    // by the server.
    disposable.add(validationObs.withDefaultThreading().doOnNext {
      // The first cost entry is stored so a later plan picker shows the costs for the current
      // plan.
      assets.costs = it.first()
    }.subscribe({
      view?.showBookingCosts(it.first(), assets.bookingPaymentMethod)
      view?.showRefreshing(false, false)
    }, {
      handleErrors(it)
    }))

    view?.showRefreshing(true, true)
  }

  private fun validateBestPlan() {
    AmplitudeAnalytics.trackEvent(app, "Booking Desk Confirmation Validate")
    val validationObs = bookingsRepo.validateBooking(
        listOf(assets.workspace.workspaceId ?: invalidArg(
            "Workspace has no ID!")),
        durationInSecond = assets.durationInSeconds,
        startInSeconds = assets.startInSeconds,
        useBestPlan = true)
        .flatMap { costs ->
          assets.costs = costs.first()
          // The server's best member plan replaces the default method.
          assets.bookingPaymentMethod = BookingPaymentMethod.of(costs.bestMemberPlan)
          Flowable.just(costs)
        }.map { costs ->
          bookingSpecId = bookingsRepo.planner.editor(bookingSpecId).edit {
            this.costs = costs.first()
            this.paymentMethod = assets.bookingPaymentMethod
            this.availableAllowance = costs.availablePlanList
          }
          costs
        }

    disposable.add(validationObs.withDefaultThreading().subscribe({
      view?.showBookingCosts(it.first(), assets.bookingPaymentMethod)
      view?.showRefreshing(false, false)
    }, { handleErrors(it) }))

    view?.showRefreshing(true, true)
  }

  override fun onSelectMemberPlanClicked() {
    view?.showMemberPlans(assets.costs, assets.bookingPaymentMethod)
  }

  private fun showBookingTimes(startInSeconds: Int, durationInSeconds: Int?) {
    // Example: start 36000 with duration 3600 gives an end of 39600; a null duration makes the end
    // equal the start.
    val date = AppUtil.dateStringMMMD_YYYY(app, startInSeconds)
    val time = getStartToEndTimeString(app, startInSeconds,
        startInSeconds + (durationInSeconds ?: 0))
    view?.showBookingTimes(date, time)
  }

  private fun handleErrors(t: Throwable) {
    view?.showError(t)
    view?.showRefreshing(false, false)
  }

  /**
   * Pre-load workspace availability when the selected workspace is a group.
   */
  private fun preloadWorkspacesInArea() {
    try {
      if (assets.workspace.isGroup) {
        val obs = bookingsRepo.getResourceAvailability(venueRepo = venueRepo,
            bookingSpecId = bookingSpecId, ignoreCache = false)
        // Results and errors are ignored; the subscription only starts the availability load ahead
        // of time.
        disposable.add(obs.withDefaultThreading().subscribe({}, {}))
      }
    } catch (e: BookingSpecExpiredException) {
      handleErrors(e)
    }
  }

  override fun makeDeskBooking() {
    view?.showRefreshing(true, true)
    AmplitudeAnalytics.trackEvent(app, "Booking Desk Confirmation Book")
    try {
      // fromCallable defers the edit to subscription, so an error from it reaches the onError
      // handler; the catch covers only exceptions thrown while the stream is built.
      val obs = Flowable.fromCallable {
        bookingsRepo.planner.editor(bookingSpecId).edit {
          this.paymentMethod = assets.bookingPaymentMethod
        }
      }.flatMap {
        bookingsRepo.createBooking(it)
      }

      disposable.add(obs.withDefaultThreading().subscribe({
        view?.showOnBookingCreated(it)
        view?.showRefreshing(false, true)
      }, { handleErrors(it) }))
    } catch (e: BookingSpecExpiredException) {
      handleErrors(e)
    }
  }

  override fun onWorkspaceDetailClicked() {
    // A null workspace ID is looked up as -1, and lookup errors are ignored.
    val obs = venueRepo.getWorkspaceById(assets.workspace.workspaceId ?: -1).getOrEmpty()
    disposable.add(obs.observeOnMain().subscribe({ view?.showWorkspaceDetail(it) }, {}))
  }

  override fun saveNewTime(selectedStartTime: Int, selectedEndTime: Int) {
    // Duration is derived from the selection, for example 32400 to 36000 gives 3600.
    bookingSpecId = bookingsRepo.planner.editor(bookingSpecId).edit {
      this.startTimeInSeconds = selectedStartTime
      this.endTimeInSeconds = selectedEndTime
      this.durationInSeconds = selectedEndTime - selectedStartTime
    }
    // The spec is read again after the edit so assets reflect the stored values; unlike init,
    // nothing here catches failures.
    val spec = bookingsRepo.planner.getSpec(bookingSpecId)
    val start = spec.startTimeInSeconds
    val duration = spec.durationInSeconds ?: invalidArg(
        "Booking must have duration at this stage.")
    val workspace = (spec.selectedResource?.workspaces?.first()
        ?: invalidArg("Workspace must be assigned at this stage!"))

    assets = BookingAssets(
        workspace,
        start,
        duration,
        BookingPaymentMethod.default())

    // Load the shell with info we already have.
    view?.showWorkspace(assets.workspace)
    showBookingTimes(assets.startInSeconds, assets.durationInSeconds)

    validateBestPlan()

    preloadWorkspacesInArea()
  }

  /**
   * Workspace and times are fixed per snapshot and replaced as a whole by saveNewTime, while
   * payment method and costs change as validation results arrive.
   */
  private data class BookingAssets(
      val workspace: ResourceAvailability,
      val startInSeconds: Int,
      val durationInSeconds: Int?,
      var bookingPaymentMethod: BookingPaymentMethod,
      var costs: BookingCost? = null)
}
