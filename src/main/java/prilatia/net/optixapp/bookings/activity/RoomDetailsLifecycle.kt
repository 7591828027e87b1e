/*
 * Declares the room details contract: the view shows a workspace, errors and favorite outcomes,
 * and the view model handles favoriting.
 */
package prilatia.net.optixapp.bookings.activity

import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.Lifecycle

interface RoomDetailsLifecycle {
  interface View : Lifecycle.View {
    fun showWorkspaceInfo(resource: Resource)
    fun showError(t: Throwable, fallbackMessage: String? = null)
    fun favoriteSuccess(workspaceId: Int)
    fun favoriteFailed(favorite: Boolean)
  }
  
  interface ViewModel : Lifecycle.ViewModel {
    fun favoriteResource(favorite: Boolean)
  }
}
