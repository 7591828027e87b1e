/*
 * Shows the desks that can be booked for one planned booking and saves the user's choice of
 * several desks back into that booking. Attaching a view starts a load. The load fetches resource
 * availability, turns it into list items, marks the item that matches the booking's selected
 * resource, and hands the list to the view. Detaching cancels pending subscriptions and drops the
 * view.
 */
package prilatia.net.optixapp.bookings.desk

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.asListItems
import prilatia.net.optixapp.bookings.getResourceAvailability
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

class MultiDeskSelectionPresenter(intent: Intent?,
                                  private val venueRepo: VenueRepository,
                                  private val bookingRepo: BookingsRepository,
                                  private val userRepo: UserRepository) : MultiDeskSelectionContract.Presenter {

    private var view: MultiDeskSelectionContract.View? = null
    private val bookingSpecId: Int
    private val disposable = CompositeDisposable()

    init {
        if (intent == null) invalidArg("Use activity starter method.")
        // A null intent is passed to invalidArg before any extra is read; a missing extra leaves
        // the id at -1.
        bookingSpecId = intent.getIntExtra("bookingSpecId", -1)
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view does not implement this contract's View.
        this.view = callback as MultiDeskSelectionContract.View
        loadDesks()
    }

    override fun onViewDetached() {
        // clear() disposes pending work but keeps the container usable for a later attach.
        disposable.clear()
        view = null
    }

    override fun loadDesks() {
        // The catch only covers an expiry thrown while the chain is built; errors emitted later
        // reach the subscribe error handler.
        try {
            disposable.add(
                    // Prefer the workspaces of the first resource when it has any
                    bookingRepo.getResourceAvailability(venueRepo, bookingSpecId, false).map { ras -> if (ras.isNotEmpty()) ras.first().workspaces ?: ras else ras }
                            .asListItems()
                            .doOnNext { list ->
                                val booking = bookingRepo.getPlannedBooking(bookingSpecId).blockingSingle()
                                // With no selected resource, -1 is compared against every item, so
                                // normally none is marked.
                                val selectedResourceId = booking.selectedResource?.resourceId ?: -1
                                list.forEach {
                                    // Every item is assigned, which also clears stale marks; with
                                    // selected id 7, only the item whose resourceId is 7 ends up
                                    // true.
                                    it.isSelected = (selectedResourceId == it.availability.resourceId)
                                }
                            }
                            .logErrors().withDefaultThreading()
                            .subscribe(
                                    { ras -> view?.showDesks(ras) },
                                    { error -> view?.showError(error) }))
        } catch (e: BookingSpecExpiredException) {
            view?.showError(e)
        }
    }

    override fun selectDesksForBooking(desks: List<AvailableResourceListItem>) {
        try {
            disposable.add(
                    bookingRepo.getPlannedBooking(bookingSpecId).map {
                        val multipleResources = desks.map { it.availability }
                        bookingRepo.planner.editor(bookingSpecId).edit {
                            selectedMultipleResources = multipleResources
                        }
                    }.subscribe({
                        // Receives whatever the editor's edit call returns, once for each emitted
                        // planned booking.
                        view?.confirmSelection(it)
                    }, { error -> view?.showError(error) })
            )
        } catch (e: BookingSpecExpiredException) {
            view?.showError(e)
        }
    }

}
