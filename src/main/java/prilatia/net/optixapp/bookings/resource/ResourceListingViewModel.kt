/*
 * Drives a screen that lists bookable resources. It stores the user's search criteria in a planner
 * booking spec, then loads availability for the selected venue location and passes filtered list
 * items to the attached view. Each load records the edited spec's ID in newBookingSpecId, and
 * confirmResourceSelection needs that ID before it can open a booking. A resource type ID in the
 * arguments that the spec does not yet hold is fetched first, and the same availability pipeline
 * then runs. Subscriptions go into one CompositeDisposable that is cleared on detach, and every
 * view call tolerates a null view.
 */
package prilatia.net.optixapp.bookings.resource

import android.os.Bundle
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.asListItems
import prilatia.net.optixapp.bookings.filterOutEmptyBookingGroups
import prilatia.net.optixapp.bookings.filterOutNotAvailableResources
import prilatia.net.optixapp.bookings.getResourceAvailability
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingOffVenueHoursException
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation
import prilatia.net.optixapp.widgets.WarningMessageLayout

class ResourceListingViewModel(
	val args: Bundle?,
	internal val app: PrilatiaApplication,
	internal val venueRepository: VenueRepository,
	private val userRepository: UserRepository,
	internal val bookingRepo: BookingsRepository
) : ResourceListingLifecycle.ViewModel {
	/**
	 * Null between detach and the next attach; all calls go through ?., so late callbacks do
	 * nothing.
	 */
	internal var view: ResourceListingLifecycle.View? = null
	internal val disposable = CompositeDisposable()

	/**
	 * Copy of the last successful list, replaced on each success.
	 */
	private var availableWorkspace: List<AvailableResourceListItem> = ArrayList()
	private val fragmentType: ResourceListingFragment.FilterType
	private val bookingSpecId: Int
	private var resourceTypeId: Int?
	internal var newBookingSpecId: Int? = null

	init {
		// getInt returns -1 when the key is absent, so invalidArg is reached only when args itself
		// is null.
		bookingSpecId = args?.getInt(
			"booking_spec_id", -1
		) ?: invalidArg("No booking spec ID specified Cannot continue.")
		// A missing key gives -1, which loadWorkspacesAvailability treats as no type because it
		// requires a value above 0.
		resourceTypeId = args?.getInt("resource_type_id", -1)
		// The cast is to a non-null type, so args must carry a FilterType under FILTER_TYPE.
		fragmentType = args?.getSerializable(ResourceListingFragment.FILTER_TYPE) as ResourceListingFragment.FilterType
	}

	override fun onViewAttached(callback: Lifecycle.View) {
		// Throws ClassCastException unless the callback implements ResourceListingLifecycle.View.
		this.view = callback as ResourceListingLifecycle.View
	}

	override fun onViewDetached() {
		// clear() disposes running loads but keeps the container usable for later subscriptions.
		disposable.clear()

		view?.let {
			it .setRefreshing(false)
		}

		view = null
	}

	override fun loadWorkspacesAvailability(
		startTimestamp: Int, capacity: Int, quantity: Int,
		endTimeInSeconds: Int, duration: Int, defaultStartTime: Boolean,
		defaultEndTime: Boolean, amenities: ArrayList<Int>?, types: ArrayList<Int>?,
		lowHourlyPrice: Int?, highHourlyPrice: Int?, searchTitle: String?,
		onlyFavorite: Boolean?, forceRefresh: Boolean
	) {
		val spec = getBookingSpec(bookingSpecId)
		// Re-read on every call so the type check below sees the current argument.
		resourceTypeId = args?.getInt("resource_type_id", -1)
		// Resolves the resource type only when an ID above 0 is given and the spec has none yet.
		if (resourceTypeId != null && resourceTypeId!! > 0 && spec.selectedResourceType == null) {
			disposable.addAll(
				bookingRepo.getResourceTypes(listOf(resourceTypeId.toString()))
					.withDefaultThreading()
					.subscribe( {
						// Takes the first returned type; an empty result leaves the spec without
						// one.
						spec.selectedResourceType = it.data().firstOrNull()?.fragments()?.resourceTypeFragment()
						when {
							spec.selectedResourceType != null -> {
								disposable.add(
									venueRepository.getSelectedVenueLocation().toFlowable()
										.map {
											// Writes the criteria into the spec and emits the
											// edited spec's ID for the steps below.
											setBookingTimes(
												it, startTimestamp, endTimeInSeconds, duration, capacity, quantity, defaultStartTime,
												defaultEndTime, amenities, types, lowHourlyPrice, highHourlyPrice, searchTitle,
												onlyFavorite
											)
										}
										.doOnNext {
											// Kept so confirmResourceSelection edits the same spec
											// that produced the list.
											newBookingSpecId = it
										}
										.flatMap {
											bookingRepo.getResourceAvailability(venueRepository, it, forceRefresh)
										}
										.filterOutNotAvailableResources(startTimestamp, defaultStartTime)
										.filterOutEmptyBookingGroups()
										.asListItems()
										.withDefaultThreading()
										.logErrors()
										.doOnError {
											// On failure, getNewBookingSpecId falls back to the
											// argument spec ID.
											newBookingSpecId = null
										}
										.subscribe(
											{
												// Filter settings are requested again on every
												// successful emission.
												getFilterSettings()
												onAvailabilitySuccess(it)
											},
											{
												onAvailabilityError(it)
											},
											{
												view?.setRefreshing(false)
											}
										)
								)
							}

							else -> {
								// The type ID did not resolve, so no availability load starts.
								view?.setRefreshing(false)
								Toast.makeText(app, "Please restart the app", Toast.LENGTH_LONG).show()
							}
						}
					}, {
							// A failed type lookup gets the same warning handling as a failed
							// availability load.
							onAvailabilityError(throwable = it)
					})
			)
		} else {
			// Same pipeline as above, without the resource type lookup.
			disposable.add(
				venueRepository.getSelectedVenueLocation()
					.toFlowable()
					.map {
						setBookingTimes(
							it, startTimestamp, endTimeInSeconds, duration, capacity, quantity, defaultStartTime,
							defaultEndTime, amenities, types, lowHourlyPrice, highHourlyPrice, searchTitle,
							onlyFavorite
						)
					}
					.doOnNext {
						newBookingSpecId = it
					}
					.flatMap {
						bookingRepo.getResourceAvailability(venueRepository, it, forceRefresh)
					}
					.filterOutNotAvailableResources(startTimestamp, defaultStartTime)
					.filterOutEmptyBookingGroups()
					.asListItems()
					.withDefaultThreading()
					.logErrors()
					.doOnError {
						newBookingSpecId = null
					}
					.subscribe(
					{
						getFilterSettings()
						onAvailabilitySuccess(it)
					},
					{
						onAvailabilityError(it)
					},
					{
						view?.setRefreshing(false)
					}
				)
			)
		}
		// Set after subscribing; the completion and error callbacks turn it off again, and
		// detaching also clears it.
		view?.setRefreshing(true)
	}

	override fun getFragmentType(): ResourceListingFragment.FilterType {
		return fragmentType
	}

	override fun getLocationId(): Int {
		// blockingFirst blocks the calling thread until the repository emits a location ID.
		return venueRepository.getSelectedLocationId().blockingFirst()
	}

	override fun getNewBookingSpecId(): Int {
		return newBookingSpecId ?: bookingSpecId
	}

	override fun getBookingSpec(): BookingPlanner.BookingSpec {
		return getBookingSpec(bookingSpecId)
	}

	/**
	 * On expiry the view is asked to restart the session and callers get a placeholder spec with
	 * ID -1 and room type, so they can continue without a null.
	 */
	private fun getBookingSpec(specId: Int): BookingPlanner.BookingSpec {
		try {
			return bookingRepo.planner.getSpec(specId)
		} catch (e: BookingSpecExpiredException) {
			view?.restartSession(e)
			return BookingPlanner.BookingSpec(-1, Resource.BOOKING_TYPE_ROOM)
		}
	}

	internal fun setBookingTimes(
		location: VenueLocation, startTimestamp: Int, endTimeInSeconds: Int,
		duration: Int, capacity: Int, quantity: Int,
		defaultStartTime: Boolean, defaultEndTime: Boolean,
		amenities: ArrayList<Int>? = null, types: ArrayList<Int>? = null,
		lowHourlyPrice: Int? = null, highHourlyPrice: Int? = null,
		searchTitle: String? = null,
		onlyFavorite: Boolean? = null
	): Int {
		val spec = getBookingSpec(bookingSpecId)
		// Start rounded up by AppUtil; all later minute math uses the rounded value.
		val roundUpStartTimeInSeconds =
			AppUtil.roundUpUnixTimestamp(startTimestamp)
		var roundUpDuration = duration
		val dayOfWeek = AppUtil.getDayOfWeek(app, roundUpStartTimeInSeconds)
		// The rounded start's weekday must have operation hours, otherwise invalidArg is called.
		if (null == location.operationHours[dayOfWeek]) {
			invalidArg("Venue location does not have operation hours set.")
		}
		// Minutes since midnight of the rounded start.
		val minuteTime = AppUtil.getDayMinutes(app, roundUpStartTimeInSeconds)
		// && binds tighter than ||, so this reads (room and 24/7 rooms) or (desk and 24/7 desks).
		// Only these 24/7 cases reject a start outside 0..1425.
		if (spec.bookingType == Resource.BOOKING_TYPE_ROOM && location
				.hasWorkspaces24_7_room || spec.bookingType == Resource.BOOKING_TYPE_DESK && location
				.hasWorkspaces24_7_desk
		) {
			// 1425 minutes (23:45) is the latest start of the day, 1440 minutes make a day
			if (minuteTime < 0 || minuteTime > 1425) {
				throw BookingOffVenueHoursException()
			} else if (roundUpDuration > 0) {
				// Duration is cut at midnight: a start at 1380 (23:00) with 120 minutes becomes
				// min(60, 120) = 60.
				roundUpDuration = kotlin.math.min(
					1440 - minuteTime,
					roundUpDuration
				)
			}
		} else if (roundUpDuration > 0) {
			roundUpDuration = kotlin.math.min(
				1440 - minuteTime,
				roundUpDuration
			)
		}

		// edit returns the spec ID, which becomes this method's result.
		return bookingRepo.planner.editor(bookingSpecId).edit {
			startTimeInSeconds = roundUpStartTimeInSeconds
			// An explicit end time is used only when it is after the start and neither default
			// flag is set. It is truncated to whole minutes: 5430 s gives 90 * 60 = 5400 s.
			if (endTimeInSeconds > startTimeInSeconds!! && !defaultStartTime && !defaultEndTime) {
				durationInSeconds =
					((endTimeInSeconds - startTimeInSeconds!!) / 60) * 60
			} else {
				// Minutes converted to seconds.
				durationInSeconds = roundUpDuration * 60
			}
			this.defaultStartTime = defaultStartTime
			this.defaultEndTime = defaultEndTime

			this.capacity = capacity
			if (null != quantity) {
				this.quantity = quantity
			}

			// An empty or null list is stored as null, which clears the filter.
			if (null != amenities && amenities.size > 0) {
				this.amenities = amenities
			} else {
				this.amenities = null
			}

			if (null != types && types.size > 0) {
				type = types
			} else {
				type = null
			}

			// A null price keeps whatever the spec already held, unlike amenities and types, which
			// are cleared.
			if (null != lowHourlyPrice) {
				this.lowHourlyPrice = lowHourlyPrice
			}

			if (null != highHourlyPrice) {
				this.highHourlyPrice = highHourlyPrice
			}

			// A null or empty title keeps the previous title.
			if (searchTitle?.isNotEmpty() == true) {
				this.searchTitle = searchTitle
			}

			// Always overwritten, including with null.
			this.onlyFavorite = onlyFavorite
		}

	}

	override fun confirmResourceSelection(resource: AvailableResourceListItem) {
		// Does nothing until a load has produced an edited spec.
		if (this.newBookingSpecId != null) {
			val newBookingSpecId = this.newBookingSpecId
			val myOldSpec = getBookingSpec(newBookingSpecId!!)
			// For grouped items, the first workspace's availability supplies the times and
			// maximum.
			val availability: ResourceAvailability = resource.getAvailability().workspaces?.firstOrNull() ?: resource.getAvailability()
			val availabilityStartSeconds = TimeUnit.MILLISECONDS.toSeconds(availability.times.start.time).toInt()
			val availabilityEndSeconds = TimeUnit.MILLISECONDS.toSeconds(availability.times.end.time).toInt()
			// Earliest start allowed: now minus BookingScheduler.PAST_BOOKING_ALLOWANCE.
			val currentSeconds = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
			// The start is the latest of the spec start, availability start and earliest allowed
			// time. For example, 1000, 1200 and 1100 give 1200.
			var startTimeInSeconds = kotlin.math.max(myOldSpec.startTimeInSeconds, availabilityStartSeconds)
			startTimeInSeconds = when {
				startTimeInSeconds < currentSeconds -> currentSeconds
				else -> startTimeInSeconds
			}

			val specId = bookingRepo.planner.editor(newBookingSpecId).edit {
				selectedResource = resource.getAvailability()
				this.startTimeInSeconds = startTimeInSeconds
				// For desks, a positive existing duration is kept; otherwise the booking runs to
				// the availability end, then maximumBooking caps it. For example, end 5000 and
				// start 1200 give 3800, and a max of 3600 gives 3600.
				if (myOldSpec.bookingType == Resource.BOOKING_TYPE_DESK) {
					this.durationInSeconds = when {
						myOldSpec.durationInSeconds != null && myOldSpec.durationInSeconds!! > 0 -> myOldSpec.durationInSeconds
						else -> availabilityEndSeconds - startTimeInSeconds
					}
					val workspaceMax = availability.maximumBooking
					if (workspaceMax != null && workspaceMax > 0) {
						this.durationInSeconds = kotlin.math.min(this.durationInSeconds!!, workspaceMax)
					}
				}
			}
			// Re-read so the view receives the values just edited.
			val mySpec = getBookingSpec(specId)
			view?.openBookingConfirmation(
			    specId, mySpec.bookingType, mySpec.selectedResourceType, mySpec.selectedResource)
		}
	}

	override fun favoriteResource(listItem: AvailableResourceListItem, favorite: Boolean) {
		if (listItem.availability.workspaceId != null) {
			disposable.addAll(
				userRepository.favoriteWorkspace(listItem.availability.workspaceId ?: -1, favorite).withDefaultThreading().subscribe(
					{
						// Drops cached bookings so the next load shows the new favorite state.
						bookingRepo.invalidateMemory()
					},
					{
						it.printStackTrace()
					}
				)
			)
		}
	}

	internal fun onAvailabilitySuccess(spaces: List<AvailableResourceListItem>) {
		availableWorkspace = ArrayList(spaces)
		view?.hideSchedulerWarning()
		view?.showAvailableWorkspaces(spaces)
	}

	internal fun onAvailabilityError(throwable: Throwable) {
		// Snapshot of the view so every call below targets the same instance.
		val currentView = view
		currentView?.setRefreshing(false)
		when(throwable) {
			is BookingOffVenueHoursException -> {
				currentView?.showAvailableWorkspaces(emptyList())
				currentView?.showSchedulerWarning(WarningMessageLayout.MessageType.VENUE_OFF_HOUR)
			}
			else -> {
				// Other failures show a no-desks or no-rooms warning by booking type, then the
				// error itself.
				val spec = getBookingSpec(bookingSpecId)
				if (spec.bookingType == Resource.BOOKING_TYPE_DESK) {
					currentView?.showSchedulerWarning(WarningMessageLayout.MessageType.NO_DESKS)
				} else {
					currentView?.showSchedulerWarning(WarningMessageLayout.MessageType.NO_ROOMS)
				}

				currentView?.showAvailabilityError(throwable)
			}
		}
	}

	internal fun getFilterSettings() {
		// Only failures reach the user, as a toast; the success result is ignored here.
		disposable.add(venueRepository.getWorkspaceFilters(
			getBookingSpec().bookingType,
			getBookingSpec().selectedResourceType?.resource_type_id(),
		    true
		).withDefaultThreading().subscribe(
			{
			},
			{
				Toast.makeText(
					app,
					"Error while obtaining filter information",
					Toast.LENGTH_LONG
				).show()
			}
			))
	}
}
