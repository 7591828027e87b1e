/*
 * Declares the contract between the resource type list screen and its view model: the view shows
 * loading, shows results and navigates, while the view model loads the types and takes the user's
 * choice.
 */
package prilatia.net.optixapp.bookings.activity

import prilatia.net.optixapp.ResourceTypesQuery
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.Lifecycle

interface ResourceTypeListLifecycle {
  interface View : Lifecycle.View {
    fun showRefreshing(refreshing: Boolean, instant: Boolean)
    fun showResourceTypesList(types: ResourceTypesQuery.ResourceTypes)
    fun openNextActivity(bookingSpecId: Int, resourceTypeName: String)
  }
  
  interface ViewModel : Lifecycle.ViewModel {
    fun getResourceTypes()
    fun setSelectedListType(resourceType: ResourceTypeFragment)
  }
}
