/*
 * Edits one booking spec, whose id comes from the launching intent, while the user picks
 * resources. Attaching a view loads the spec's selected resource's workspaces as list items. Each
 * choice is then written back through the planner editor, and the view is told the spec id that
 * edit returns. All subscriptions share one CompositeDisposable, which is cleared on detach. The
 * view reference is nulled at the same time, so any later callback is dropped.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Intent
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.asListItems
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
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

class MultiResourceSelectionViewModel(
		intent: Intent?,
		private val venueRepo: VenueRepository,
		private val bookingRepo: BookingsRepository,
		private val userRepo: UserRepository)
	: MultiResourceSelectionLifecycle.ViewModel {

	private var view: MultiResourceSelectionLifecycle.View? = null
	/**
	 * Id of the spec being edited. It is -1 when the intent lacks the extra.
	 */
	private val bookingSpecId: Int

	private val disposable = CompositeDisposable()

	init {
		if (intent == null) {
			invalidArg("Use activity starter method.")
		}
		// `intent` is smart-cast to non-null here, which the language allows only because
		// `invalidArg` never returns.
		bookingSpecId = intent.getIntExtra("booking_spec_id", -1)
	}

	override fun onViewAttached(callback: Lifecycle.View) {
		// Throws ClassCastException if the attached view does not implement this screen's View.
		this.view = callback as MultiResourceSelectionLifecycle.View
		loadResources()
	}

	override fun onViewDetached() {
		// `clear` disposes pending work but keeps the container usable for the next attach.
		disposable.clear()
		this.view = null
	}

	override fun loadResources() {
		val spec = bookingRepo.planner.getSpec(bookingSpecId)
		try {
			// With no selected resource an empty list is emitted, so the view shows an empty list
			// rather than an error.
			disposable.add(Flowable.just(spec.selectedResource?.workspaces ?: listOf()).asListItems()
				.logErrors().withDefaultThreading()
				.subscribe({
					view?.showResources(it, spec.selectedResource)
				}, {
					view?.showError(it)
				})
			)
		} catch (e: BookingSpecExpiredException) {
			view?.showError(e)
		}
	}

	override fun selectResourcesForBooking(resources: List<AvailableResourceListItem>) {
		try {
			disposable.add(bookingRepo.getPlannedBooking(bookingSpecId)
				.map {
					val availabilities = arrayListOf<ResourceAvailability>()
					resources.forEach {
						availabilities.add(it.availability)
					}
					// The id returned by `edit` becomes `newSpecId` in the subscriber below.
					bookingRepo.planner.editor(bookingSpecId).edit {
						selectedMultipleResources = availabilities
					}
				}
				.subscribe({ newSpecId ->
					view?.confirmSelection(newSpecId)
				}, {
					view?.showError(it)
				})
			)
		} catch (e: BookingSpecExpiredException) {
			view?.showError(e)
		}
	}

	override fun confirmResourceSelection(resource: AvailableResourceListItem) {
		val oldSpec = bookingRepo.planner.getSpec(bookingSpecId)
		// The first workspace of the selected resource, or the resource itself when it has none
		val workspace = resource.availability.workspaces.orEmpty().firstOrNull() ?: resource.availability

		// Milliseconds are turned into seconds so they compare with the spec's
		// `startTimeInSeconds`.
		val resourceStartTime = TimeUnit.MILLISECONDS.toSeconds(workspace.times.start.time).toInt()
		val resourceEndTime = TimeUnit.MILLISECONDS.toSeconds(workspace.times.end.time).toInt()
		// Moving `now` back by the allowance lets a start slightly in the past pass unchanged.
		val now = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE

		// The later of the spec and resource starts, but never before `now`. For example, spec
		// 1000 and resource 1200 give 1200, and if `now` is 1500 the result is 1500.
		val newStartTime = Math.max(oldSpec.startTimeInSeconds, resourceStartTime).run {
			if (this < now) {
				now
			} else {
				this
			}
		}

		val newId = bookingRepo.planner.editor(bookingSpecId).edit {
			selectedResource = resource.availability
			startTimeInSeconds = newStartTime

			// Only desk bookings get their duration rewritten, and other types keep the old one.
			if (oldSpec.bookingType == Resource.BOOKING_TYPE_DESK) {
				val duration = oldSpec.durationInSeconds
				// With no positive duration, the booking runs to the resource end. For example,
				// end 5000 and start 1500 give 3500, and a maximum of 1800 then caps it to 1800.
				durationInSeconds = if (duration != null && duration > 0) {
					duration
				} else {
					resourceEndTime - newStartTime
				}

				if (workspace.maximumBooking != null && workspace.maximumBooking > 0) {
					durationInSeconds = Math.min(durationInSeconds!!, workspace.maximumBooking)
				}
			}
		}

		// The spec is read back under the id `edit` returned, which may differ from
		// `bookingSpecId`.
		val newSpec = bookingRepo.planner.getSpec(newId)

		view?.openBookingConfirmation(newId,
			newSpec.bookingType, newSpec.selectedResourceType, newSpec.selectedResource)
	}

}
