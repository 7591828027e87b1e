/*
 * Loads one workspace by the id in the launching intent and lets the user favorite or unfavorite
 * it, reporting both results through RoomDetailsLifecycle.View. The workspace is loaded again each
 * time a view is attached. Detaching disposes pending requests and drops the view.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

class RoomDetailsViewModel(
    intent: Intent?,
    private val app: PrilatiaApplication,
    private val venueRepository: VenueRepository,
    private val userRepository: UserRepository,
    private val bookingRepository: BookingsRepository
) : RoomDetailsLifecycle.ViewModel {
  private var view: RoomDetailsLifecycle.View? = null
  
  private val disposable = CompositeDisposable()
  private val wsId: Int
  
  init {
    // error fires only for a null intent; an intent without the extra yields -1.
    wsId = intent?.getIntExtra("workspaceId", -1)
        ?: error("You must provide workspace id.")
  }
  
  override fun onViewAttached(callback: Lifecycle.View) {
    this.view = callback as RoomDetailsLifecycle.View
  
    loadWorkspace()
  }
  
  override fun onViewDetached() {
    disposable.clear()
    this.view = null
  }
  
  private fun loadWorkspace() {
    // An empty result shows nothing, and only a present workspace reaches the view.
    disposable.add(
        venueRepository.getWorkspaceById(wsId)
            .withDefaultThreading()
            .subscribe(Consumer { it.ifPresent { workspace ->
              view?.showWorkspaceInfo(workspace)
            } }, Consumer {
              view?.showError(it, "Unknown error has occurred.")
        }))
  }
  
  override fun favoriteResource(favorite: Boolean) {
    // On success the bookings repository's memory is invalidated before the view is told; on
    // failure the requested value is passed back through favoriteFailed.
    disposable.addAll(
        userRepository.favoriteWorkspace(wsId, favorite)
            .withDefaultThreading()
            .subscribe(Consumer { bookingRepository.invalidateMemory(); view?.favoriteSuccess(wsId) }
            , Consumer { view?.favoriteFailed(favorite) }))
  }
}
