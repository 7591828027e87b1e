/*
 * Shows the resource types a booking spec allows as a list and, when one is tapped, moves on to
 * plan a resource booking. The activity is only the view. ResourceTypeListViewModel loads the
 * types and calls back into showRefreshing and showResourceTypesList. Taps go back to the view
 * model, which records the choice and calls openNextActivity. The view model is attached at the
 * end of onCreate and detached in onDestroy.
 */
package prilatia.net.optixapp.bookings.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.ResourceTypesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.OptixNavUtils

class ResourceTypeListActivity : GenericActivity(),
    ResourceTypeListLifecycle.View {
  
  @Inject
  lateinit var app: PrilatiaApplication
  @Inject
  lateinit var bookingsRepository: BookingsRepository
  
  /**
   * Built lazily because app and bookingsRepository are lateinit fields filled by injection in
   * onCreate, so touching viewModel before inject runs would throw.
   */
  private val viewModel: ResourceTypeListLifecycle.ViewModel by lazy {
    ResourceTypeListViewModel(intent, app,bookingsRepository)
  }
  
  private lateinit var selectionRecyclerView: RecyclerView
  
  override fun onCreate(savedInstanceState: Bundle?) {
    requireVenueInfo = true
    super.onCreate(savedInstanceState)
    
    setContentView(R.layout.activity_resource_type_list)
    
    /*
      injecting activity dependencies
     */
    getAppComponent().inject(this)
  
    val activityTitle = intent?.getStringExtra("title") ?: "Resource Type List"
    
    setupDefaultToolbar(activityTitle)
    
    selectionRecyclerView = findViewById(R.id.recyclerView)
  
    // Must stay after injection and findViewById, since attaching starts the load whose result is
    // rendered into selectionRecyclerView.
    viewModel.onViewAttached(this)
  }
  
  override fun onDestroy() {
    super.onDestroy()
    
    viewModel.onViewDetached()
  }
  
  override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
    if (refreshing) {
      showLoadingScreen(instant)
    } else {
      hideLoadingScreen(instant)
    }
  }
  
  /**
   * Each call replaces any earlier adapter with a fresh one.
   */
  override fun showResourceTypesList(types: ResourceTypesQuery.ResourceTypes) {
    val adapter =
        ResourceTypeListAdapter(this, types, object : ResourceClickListener {
          override fun onClick(resourceType: ResourceTypeFragment) {
            viewModel.setSelectedListType(resourceType)
          }
        })
    selectionRecyclerView.layoutManager = LinearLayoutManager(this)
    selectionRecyclerView.adapter = adapter
    selectionRecyclerView.isNestedScrollingEnabled = false
    selectionRecyclerView.setHasFixedSize(true)
  }
  
  override fun openNextActivity(bookingSpecId: Int, resourceTypeName: String) {
    OptixNavUtils.Bookings.planBooking(this, bookingSpecId, resourceTypeName, Resource.BOOKING_TYPE_RESOURCE)
  }
}
