/*
 * Loads the resource types that one booking spec permits and turns the user's pick into an edited
 * spec to plan from. Attaching the view reads the spec id from the intent, fetches the spec's type
 * ids and starts the query. Detaching disposes any pending query and drops the view, so results
 * that arrive later are ignored.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import timber.log.Timber

class ResourceTypeListViewModel(
    val intent: Intent?,
    private val app: PrilatiaApplication,
    private val bookingsRepository: BookingsRepository
) : ResourceTypeListLifecycle.ViewModel {
  private var view: ResourceTypeListLifecycle.View? = null
  private val disposable = CompositeDisposable()
  
  private var bookingSpecId: Int = -1
  private var resourceTypeIds: List<String>? = null
  
  override fun onViewAttached(callback: Lifecycle.View) {
    view = callback as ResourceTypeListLifecycle.View
  
    initState()
  }
  
  override fun onViewDetached() {
    disposable.clear()
    view = null
  }
  
  private fun initState() {
    try {
      // A missing extra or a null intent leaves -1, which is passed to getSpec unchanged.
      bookingSpecId = intent?.getIntExtra("booking_spec_id", -1) ?: -1
      
      resourceTypeIds = bookingsRepository.planner.getSpec(bookingSpecId).resourceTypeIds
          ?: invalidArg("Must need resource type list!")
    
      getResourceTypes()
    } catch (e: BookingSpecExpiredException) {
      Timber.e(e)
    }
  }
  
  //region Action
  override fun getResourceTypes() {
    // Requires initState to have set resourceTypeIds first; otherwise the !! below throws.
    view?.showRefreshing(true, false)
    
    disposable.addAll(
        bookingsRepository.getResourceTypes(resourceTypeIds!!)
            .withDefaultThreading()
            .subscribe(Consumer {
              view?.apply {
                showRefreshing(false, false)
                showResourceTypesList(it)
              }
            }, Consumer {
              // A failure only hides the loading indicator, and no message reaches the view.
              view?.apply {
                showRefreshing(false, false)
              }
            })
    )
  }
  
  override fun setSelectedListType(resourceType: ResourceTypeFragment) {
    // The id returned by the editor, not bookingSpecId, is the one the next screen receives.
    val newBookingSpecId = bookingsRepository.planner.editor(bookingSpecId)
      .edit {
        selectedResourceType = resourceType
      }
    
    view?.apply {
      openNextActivity(newBookingSpecId, resourceType.name())
    }
  }
  
  //endregion
}
