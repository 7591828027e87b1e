/*
 * Drives the home screen as a presenter. It holds a view reference that exists only between attach
 * and detach, and one disposable set that collects every Rx subscription and is cleared on detach.
 * Loading the screen chains the current user, the selected location's sections and a one-shot
 * check-in status, and shows the result. Placeholder sections are pushed first unless the screen
 * is already initialized and no reload is forced. Booking, products, venue, chat and canvas
 * actions read the selected location or a repository and hand the outcome to the view, while
 * check-in changes arrive through toggling and through bus events.
 */
package prilatia.net.optixapp.homepage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.widget.Toast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.net.URLDecoder
import kotlin.math.min
import org.json.JSONObject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.canvas.data.Canvas
import prilatia.net.optixapp.canvas.data.findAppCanvas
import prilatia.net.optixapp.canvas.ui.CanvasWebViewActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.model.LoadingGroup
import prilatia.net.optixapp.homepage.model.LoadingItem
import prilatia.net.optixapp.homepage.model.WorkspaceItem
import prilatia.net.optixapp.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.homepage.ui.adapters.action.ActionItemUIModel
import prilatia.net.optixapp.products.ProductsRepository
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.user.model.CheckInEvent
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * The disableInitialLoading argument seeds screenInitialized, so passing true suppresses the
 * placeholder sections on the very first load.
 */
@SuppressLint("CheckResult")
class HomepageViewModel internal constructor(
    private val venueRepo: VenueRepository,
    private val bookingRepo: BookingsRepository,
    private val userRepo: UserRepository,
    private val productsRepository: ProductsRepository,
    private val context: Context,
    disableInitialLoading: Boolean
) : HomepageLifecycle.ViewModel {

    private var productsRepo: ProductsRepository? = null
    /**
     * Every call on the view is null-safe, so results that arrive after detach do nothing.
     */
    private var view: HomepageLifecycle.View? = null
    /**
     * It is only cleared, never disposed, so it accepts new subscriptions again after a later
     * attach.
     */
    private val disposable = CompositeDisposable()
    /**
     * It becomes true after the first attach and is never reset here, so later loads skip
     * placeholders unless forced.
     */
    private var screenInitialized : Boolean = disableInitialLoading
    private var presenceDisposable: Disposable? = null
    /**
     * It is set as a side effect of getHomepageGroups and stays false until the user query emits,
     * including when the user is null.
     */
    private var userHasPlans = false

    /**
     * The order matters: it subscribes to the bus and loads the groups before marking the screen
     * initialized, so the first load still sees the old flag and can show placeholders.
     */
    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the callback is not a homepage view.
        this.view = callback as HomepageLifecycle.View
        subscribeOnDataChanges()
        getHomepageGroups(false)
        screenInitialized = true
    }

    override fun onViewDetached() {
        disposable.clear()
        this.view = null
    }

    /**
     * The user result is used only to record userHasPlans. The sections come from the venue
     * repository, get a check-in attached, pass through the venue repository's save call, and are
     * then shown. Both success and error clear the full-screen refresh overlay.
     */
    override fun getHomepageGroups(forceLoading:Boolean) {
        disposable.add(userRepo.getMe().toFlowable()
                .flatMap {
                    // This runs on each user emission and switches to the sections stream for the
                    // selected location.
                    userHasPlans = it.user()?.has_plans() ?: false
                    venueRepo.getHomepageForSelectedVenueLocation()
                }
                .setCheckInToGroup(getCheckInItem())
                .observeOnMain()
                .logErrors()
                .flatMap {
                    venueRepo.saveCachedHomepageForSelectedVenueLocation(it)
                }
                .subscribe({
                    view?.showHomepageGroups(it)
                    view?.showFullScreenRefresh(false)
                }, {
                    view?.showError(it)
                    view?.showFullScreenRefresh(false)
                    })

        )

        // On the first attach with disableInitialLoading false, the flag is still false, so
        // placeholders are shown. A later call with forceLoading false shows none.
        if(!screenInitialized || forceLoading) {
            val lst = mutableListOf<Group>()
            // It uses one loading actions section with three blank actions, followed by two
            // loading groups of three items each, in that display order.
            val actions = ActionsSection(
                    isLoadingItem = true,
                    actions = listOf(ActionItemUIModel.Blank, ActionItemUIModel.Blank, ActionItemUIModel.Blank)
            )
            val announcements = LoadingGroup(items = listOf(LoadingItem(), LoadingItem(), LoadingItem()))
            val events = LoadingGroup(items = listOf(LoadingItem(), LoadingItem(), LoadingItem()))

            lst.add(actions)
            lst.add(announcements)
            lst.add(events)
            view?.showHomepageGroups(lst.toList())
        }
    }

    override fun getUserHasPlans(): Boolean {
        return userHasPlans
    }

    /**
     * Only the first selected location id is used. Any error in the chain, including from the
     * location id, becomes CheckIn(-1, false, ...), so the zip in getHomepageGroups never fails
     * because of check-in.
     */
    private fun getCheckInItem(): Flowable<CheckIn> {
            return venueRepo.getSelectedLocationId().take(1).flatMap { userRepo.checkInStatus(it) }
                    .onErrorReturnItem(CheckIn(-1, false, "error on check In"))
    }

    /**
     * zipWith pairs emissions by index, so each list of groups waits for its matching check-in. No
     * pairs form after either stream ends. The ActionsSection objects are changed in place.
     */
    private fun Flowable<List<Group>>.setCheckInToGroup(checkInStream: Flowable<CheckIn>): Flowable<List<Group>> {
        // attach the current check-in status to the homepage sections
        return this.zipWith(checkInStream, BiFunction<List<Group>, CheckIn, List<Group>> { groups, checkIn ->
            groups.filterIsInstance<ActionsSection>().forEach { it.checkIn = checkIn }
            groups
        })
    }

    override fun prepareBookingScheduler(workspaceItem: WorkspaceItem) {
        // The end time is divided by 1000 so that it compares with the start in seconds.
        val fromSec  = workspaceItem.workspace.times.startTimeInSeconds.toInt()
        // For example, a start of 36000 s and an end of 43200000 ms gives 43200 - 36000 = 7200,
        // which is capped to 3600. min limits only the upper end.
        val durationSec = min ((workspaceItem.workspace.times.end.time / 1000).toInt() - fromSec,3600)
        // The editor applies the start, duration and resource to a new resource booking, and the
        // returned id is what the scheduler opens.
        val bookingId =  bookingRepo.planner
                .editor(bookingRepo.planResourceBooking())
                .edit {
                    startTimeInSeconds = fromSec
                    durationInSeconds = durationSec
                    selectedResource = workspaceItem.workspace
                }
        view?.openBookingScheduler(bookingId)
    }

    override fun toggleCheckIn() {
        view?.showFullScreenRefresh(true)
        // distinctUntilChanged drops repeated identical statuses, so analytics and the view update
        // fire once per actual change. The refresh overlay is cleared here on error and when the
        // call completes (empty where the venue takes no check-out); on success the view clears it.
        disposable.add(userRepo.toggleCheckIn(PersistenceUtil.getSelectedVenueLocationId(context))
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .logErrors()
                .subscribe({

                    // The analytics event name follows the new state, and both events carry the
                    // location id as a string.
                    if (it.checkedIn) {
                        AmplitudeAnalytics.trackEvent(context, "Check In Success", mapOf("location" to it.locationId.toString()))
                    } else {
                        AmplitudeAnalytics.trackEvent(context, "Check In Cancel Success", mapOf("location" to it.locationId.toString()))
                    }

                    // The true argument animates the change, unlike refreshs driven by the bus.
                    view?.showCheckInStatus(it, true)
                }, {
                    view?.showCheckInError(it)
                    view?.showFullScreenRefresh(false)
                }, {
                    view?.showFullScreenRefresh(false)
                }))
    }

    override fun bookDesk() {
        // Desk and room booking each plan a booking of their own type and open the spaces listing
        // with the returned id.
        val bookingId = bookingRepo.planDeskBooking()
        view?.openSpacesListing(bookingId, Resource.BOOKING_TYPE_DESK)
    }

    override fun bookRoom() {
        val bookingId = bookingRepo.planRoomBooking()
        view?.openSpacesListing(bookingId, Resource.BOOKING_TYPE_ROOM)
    }

    /**
     * Input matching neither marker does nothing.
     */
    override fun bookResource(resourceTypeString: String) {
        if (resourceTypeString.contains("list_resource_types")) {
            // Only the text between the first and second "?" is read, and anything after a second
            // "?" is dropped.
            val params = resourceTypeString.split("?")
            var resourceTypes: ArrayList<String> = ArrayList()
            if (params.size > 1) {
                val query = params[1]
                val byQuery = query.split("&".toRegex()).toTypedArray()
                for (s in byQuery) {
                    // Every value is taken whatever its key. A pair without "=" gives indexOf -1,
                    // so the whole pair is kept. For example, "?id=1&id=2%203" yields ["1", "2
                    // 3"].
                    val id = s.substring(s.indexOf("=") + 1)
                    resourceTypes.add(URLDecoder.decode(id, "UTF-8"))
                }
            }
            val bookingId = bookingRepo.planResourceTypeListBooking(resourceTypeList = resourceTypes)
            view?.openSpacesListing(bookingId, Resource.BOOKING_TYPE_RESOURCE, resourceTypes)
        } else if (resourceTypeString.contains("list_resources")) {
            val params = resourceTypeString.split("?")
            var resourceTypeId = 0
            var title = ""
            if (params.size > 1) {
                val query = params[1]
                val byQuery = query.split("&".toRegex()).toTypedArray()
                for (s in byQuery) {
                    // A pair without "=" is taken whole as its key. Keys other than
                    // resource_type_id and title are ignored, and the id stays 0 if absent.
                    val property = s.substringBefore("=")
                    if (URLDecoder.decode(property, "UTF-8") == "resource_type_id") {
                        resourceTypeId = AppUtil.parseStringToInt(URLDecoder.decode(s.substring(s.indexOf("=") + 1), "UTF-8"))
                    } else if (URLDecoder.decode(property, "UTF-8") == "title"){
                        title = URLDecoder.decode(s.substring(s.indexOf("=") + 1), "UTF-8")
                    }
                }
            }
            // The booking is planned without the type id, which goes only to the view.
            val bookingId = bookingRepo.planResourceBooking()
            view?.openResourceList(bookingId, Resource.BOOKING_TYPE_RESOURCE, resourceTypeId, title)
        }
    }

    override fun openProductsHome() {
        val venueLocation = VenueLocation.getSelectedVenueLocation(context)
        // A network lookup happens only when the location reports exactly one collection.
        // Otherwise the products home opens directly.
        if(venueLocation != null && venueLocation.marketplace.collection_count == 1) {
            disposable.add(productsRepository.getProductCollections(venueLocation.locationId, 100, 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( {
                        // This checks what actually came back. Anything other than exactly one
                        // collection falls back to the products home.
                        if (it.data().size == 1) {
                            val productCollection = it.data()[0].fragments().productCollectionFragment()
                            view?.openProductCollection(productCollection.product_collection_id(),
                                    productCollection.name(),
                                    productCollection.description(),
                                    productCollection.image()?.fragments()?.imageFragment()?.url())
                        } else {
                            view?.openProductsHome()
                        }
                    },{
                        view?.showError(it)
                    }))
        } else {
            view?.openProductsHome()
        }
    }

    override fun showSelectedVenueLocation() {
        // It shows the venue profile for whatever the repository reports as selected, or an error.
        disposable.add(venueRepo.getSelectedVenueLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.openVenueProfile(it) },
                        { view?.showError(it) }
                ))
    }

    override fun showLocationDirection() {
        val location = VenueLocation.getSelectedVenueLocation(context)

        location?.let {
            // An override flag of 1 uses the stored coordinates. Any other value navigates by the
            // full address. A null location does nothing.
            if (it.coordinatesOverridden == 1) {
                OptixNavUtils.openGoogleMapDirection(context, it.latitude.toFloat(), it.longitude.toFloat(), it.name);
            } else {
                OptixNavUtils.openGoogleMapDirection(context, it.getFullAddress(), it.name);
            }
        }
    }

    override fun messageHost() {
        val location = VenueLocation.getSelectedVenueLocation(context)
        // Nothing happens when there is no selected location or it has no host.
        location?.host?.let {
            OptixNavUtils.Connect.openChat(context, it.userId, it.getFullName(), it.roundImage, true)
        }
    }

    //region helper
    private fun subscribeOnDataChanges() {
        // It is re-subscribed on each attach because detach clears it. Only CheckInEvent is acted
        // on, and other bus events are ignored.
        disposable.add(RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is CheckInEvent -> refreshCheckInStatus(false)
                    }
                })
    }

    /**
     * Errors are already mapped to a placeholder CheckIn by getCheckInItem, so that item is shown
     * like a real status. The empty error handler keeps the subscription from throwing.
     */
    private fun refreshCheckInStatus(shouldAnimate: Boolean) {
        disposable.add(getCheckInItem()
                .observeOn(AndroidSchedulers.mainThread())
                .logErrors()
                .subscribe({ status ->
                    view?.showCheckInStatus(status, shouldAnimate)
                }, {})
        )
    }
    //endregion

    override fun openCanvasLink(linkUrl: String) {
        // Both client_id and identification must be present, or nothing happens.
        val uri = Uri.parse(linkUrl)
        val clientId = uri.getQueryParameter("client_id")
        val identification = uri.getQueryParameter("identification")

        clientId?.let {
            identification?.let {

                // This local name shadows the context field, which is why the Android context
                // below is written as this.context.
                val context = JSONObject()
                // Every other query parameter goes into the JSON as a string. For example,
                // "?client_id=a&identification=b&x=1" gives {"x":"1"}.
                uri.queryParameterNames
                        .filter { !setOf("client_id", "identification").contains(it) }
                        .forEach {
                            val value = uri.getQueryParameter(it) ?: ""
                            context.put(it, value)
                        }

                disposable.addAll(venueRepo.getCanvasList()
                        .withDefaultThreading()
                        .subscribe({
                            // A canvas is matched by client id and identification, and when none
                            // matches, the same toast as on error is shown.
                            val canvas = findAppCanvas(it, clientId, identification)
                            if (canvas != null) {
                                // A null native_loading value is treated as false, and the
                                // leftover query parameters travel along as the context JSON.
                                CanvasWebViewActivity.start(this.context,
                                        Canvas(canvas.url(), canvas.title(), canvas.native_loading() ?: false, canvas.personal_token()),
                                        context)
                            } else {
                                Toast.makeText(this.context, R.string.action_cannot_be_performed, Toast.LENGTH_LONG).show()
                            }

                        }, {
                            Toast.makeText(this.context, R.string.action_cannot_be_performed, Toast.LENGTH_LONG).show()

                        }))
            }

        }
    }

  }
