/*
 * Shows the home page as one flat list. The view model delivers groups, rowsOf turns each group
 * into rows, and the inner Rows adapter draws them as headers or title-subtitle rows. Taps on
 * rows, tiles and toolbar items go to the view model, which calls back through the View methods to
 * open screens, show errors or report check-in. The view model is attached in onResume and
 * detached in onPause. The last groups shown are kept, so that a check-in update can be merged
 * into them and redrawn.
 */
package prilatia.net.optixapp.homepage.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.model.LoadingGroup
import prilatia.net.optixapp.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.homepage.model.sections.BookingsSection
import prilatia.net.optixapp.homepage.model.sections.WorkspacesSection
import prilatia.net.optixapp.homepage.ui.adapters.action.ActionItemUIModel
import prilatia.net.optixapp.products.ui.ProductsCollectionActivity
import prilatia.net.optixapp.products.ui.ProductsHomeActivity
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueProfileActivity
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * The home page: the selected location's groups (action tiles with check-in, the member's bookings,
 * what is free today), grey skeleton rows while they load; the toolbar menu leads to the location,
 * directions, its host and its products.
 */
class HomepageFragment : MainNavigationFragment(), HomepageLifecycle.View {
    override val navigationId = R.id.navigation_home
    override val pageTitleResId = R.string.app_name

    /**
     * Created in onCreateView; every other method assumes that has run.
     */
    private lateinit var viewModel: HomepageLifecycle.ViewModel
    private lateinit var swipe: SwipeRefreshLayout
    private val rows = Rows()
    /**
     * The groups last shown, kept so that showCheckInStatus can update and redraw them.
     */
    private var groups = listOf<Group>()

    /** A row of the page: a group's title (header), a tile, a booking, a free workspace or a skeleton (no action). */
    private class Row(val title: String, val subtitle: String? = null, val header: Boolean = false, val action: (() -> Unit)? = null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        val graph = PrilatiaApplication.appComponent(requireContext())
        viewModel = HomepageViewModel(graph.venueRepository(), graph.bookingsRepository(), graph.userRepository(), graph.productsRepository(), requireActivity(), false)
        swipe = SwipeRefreshLayout(requireContext())
        swipe.addView(RecyclerView(requireContext()).apply {
            id = R.id.recyclerView
            layoutManager = LinearLayoutManager(context)
            adapter = rows
        })
        // A pull on the list reloads the groups with forceLoading false.
        swipe.setOnRefreshListener { refreshContent(false) }
        return swipe
    }

    override fun onResume() {
        super.onResume()
        // Attaching on each resume and detaching on each pause keeps the two calls in pairs.
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        viewModel.onViewDetached()
        super.onPause()
    }

    override fun refreshContent(forceLoading: Boolean) = viewModel.getHomepageGroups(forceLoading)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_home, menu)

    /**
     * Returns true for the four home menu items; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home_menu_location -> viewModel.showSelectedVenueLocation()
            R.id.home_menu_directions -> viewModel.showLocationDirection()
            R.id.home_menu_host -> viewModel.messageHost()
            R.id.home_menu_products -> viewModel.openProductsHome()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun showHomepageGroups(groups: List<Group>) {
        this.groups = groups
        swipe.isRefreshing = false
        // Every group is flattened into rows and the whole list is redrawn. For example, a
        // check-in, two link tiles, three bookings and no free workspaces give 1 + 2 + 1 header +
        // 3 = 7 rows.
        rows.items = groups.flatMap(::rowsOf)
        rows.notifyDataSetChanged()
    }

    /**
     * An actions section puts its check-in row first, once known, then one row per tile, with an
     * empty skeleton row for each non-link tile. Bookings and workspaces give a header plus one
     * row per item, or no rows at all when empty. Each loading item gives a skeleton row, and any
     * other group gives no rows.
     */
    private fun rowsOf(group: Group): List<Row> = when (group) {
        is ActionsSection -> listOfNotNull(group.checkIn?.let { checkInRow(it) }) + group.actions.map { action ->
            if (action is ActionItemUIModel.Link) Row(action.title) { openAction(action.url) } else Row("")
        }
        is BookingsSection -> if (group.bookings.isEmpty()) emptyList() else listOf(Row(group.title ?: "", header = true)) + group.bookings.map { booking ->
            val day = AppUtil.dateStringEEEMMMd(requireContext(), booking.checkinTime, AppUtil.getSelectedVenueLocationTimezone(requireContext()))
            // The title falls back from the booking's title to the workspace name to empty. The
            // subtitle joins the check-in day and time.
            Row(booking.bookingTitle ?: booking.wsName ?: "", "$day ${AppUtil.timeString(requireContext(), AppUtil.getDayMinutes(requireContext(), booking.checkinTime))}") {
                OptixNavUtils.Bookings.showBooking(requireActivity(), booking, false)
            }
        }
        is WorkspacesSection -> if (group.items.isEmpty()) emptyList() else listOf(Row(group.title ?: "", header = true)) + group.items.map { item ->
            val from = AppUtil.timeString(requireContext(), AppUtil.getDayMinutes(requireContext(), item.workspace.times.startTimeInSeconds.toInt()))
            // Tapping a free workspace asks the view model to prepare a booking scheduler for it.
            Row(item.workspace.title ?: "", getString(R.string.home_free_from, from)) { viewModel.prepareBookingScheduler(item) }
        }
        is LoadingGroup -> group.items.map { Row("") }
        else -> emptyList()
    }

    /**
     * When checked in, this is a check-out row with a checked-in subtitle. Otherwise it is a
     * check-in row whose subtitle is the cost message when locationId is above -1, and hidden when
     * it is not. Either row toggles check-in.
     */
    private fun checkInRow(checkIn: CheckIn) = Row(getString(if (checkIn.checkedIn) R.string.home_check_out else R.string.home_check_in),
        if (checkIn.checkedIn) getString(R.string.home_checked_in) else checkIn.costMessage.takeIf { checkIn.locationId > -1 }) { viewModel.toggleCheckIn() }

    /** A tile's link: a booking to plan, the products, a partner app (client_id), else a shared deep link. */
    private fun openAction(url: String) = when {
        // Exact names are tested before prefixes and substrings, so order matters:
        // "list_resources?client_id=1" books a resource instead of opening a partner link, and
        // "products" never reaches the client_id test.
        url == "book_desk" -> viewModel.bookDesk()
        url == "book_room" -> viewModel.bookRoom()
        url.startsWith("list_resource") -> viewModel.bookResource(url)
        url == "products" -> viewModel.openProductsHome()
        url.contains("client_id=") -> viewModel.openCanvasLink(url)
        else -> openSharedDeepLinks(url)
    }

    override fun showFullScreenRefresh(refreshing: Boolean) {
        // Only a GenericActivity host has the full-screen loader; with any other host nothing
        // happens.
        val host = activity as? GenericActivity ?: return
        if (refreshing) host.showLoadingScreen() else host.hideLoadingScreen(false)
    }

    override fun showError(error: Throwable) {
        // The spinner stops first; only a GenericActivity host shows the error dialog.
        swipe.isRefreshing = false
        (activity as? GenericActivity)?.let { ApiErrorDialogUtil.showSimpleFromException(it, error) }
    }

    override fun showCheckInStatus(checkIn: CheckIn, animate: Boolean) {
        // Every actions section among the stored groups takes the new status, then the page is
        // redrawn and any full-screen loader is hidden.
        groups.filterIsInstance<ActionsSection>().forEach { it.checkIn = checkIn }
        showHomepageGroups(groups)
        showFullScreenRefresh(false)
    }

    override fun showCheckInError(error: Throwable) = showError(error)

    override fun openBookingScheduler(bookingSpecId: Int) = startActivity(BookingSchedulerActivity.getStartingIntent(requireContext(), bookingSpecId))

    override fun openSpacesListing(bookingSpecId: Int, bookingType: String, resourceTypes: ArrayList<String>) {
        // Resource bookings first go to a resource type list; other booking types go straight to
        // planning, with no title.
        if (bookingType == Resource.BOOKING_TYPE_RESOURCE) {
            startActivity(Intent(requireContext(), ResourceTypeListActivity::class.java).putExtra("booking_spec_id", bookingSpecId)
                .putExtra("title", getString(R.string.home_resource_types)))
        } else {
            OptixNavUtils.Bookings.planBooking(requireActivity(), bookingSpecId, null, bookingType)
        }
    }

    override fun openResourceList(bookingSpecId: Int, bookingType: String, resourceTypeId: Int, title: String) {
        val bookings = PrilatiaApplication.appComponent(requireContext()).bookingsRepository()
        // The activity is taken before the request, because requireActivity throws once the
        // fragment is detached and the answer comes back later.
        val host = requireActivity()
        // The listing searches and shows by the spec's selected type, so the type is fetched first
        bookings.getResourceTypes(listOf(resourceTypeId.toString())).withDefaultThreading().subscribe({ types ->
            val specId = bookings.planner.editor(bookingSpecId).edit {
                // The spec is narrowed to this one type. The first type the server returns becomes
                // the selected type, and an empty answer leaves it null.
                resourceTypeIds = listOf(resourceTypeId.toString())
                selectedResourceType = types.data().firstOrNull()?.fragments()?.resourceTypeFragment()
            }
            // Planning opens with the spec id that the edit returns.
            OptixNavUtils.Bookings.planBooking(host, specId, title, bookingType)
        }, ::showError)
    }

    /**
     * A missing description is passed on as an empty string.
     */
    override fun openProductCollection(collectionId: String, name: String, description: String?, imageUrl: String?) =
        startActivity(ProductsCollectionActivity.getStartingIntent(requireContext(), collectionId, name, description ?: "", imageUrl))

    override fun openProductsHome() = startActivity(Intent(requireContext(), ProductsHomeActivity::class.java))

    override fun openVenueProfile(location: VenueLocation) = startActivity(VenueProfileActivity.getStartingIntent(requireContext(), location.locationId))

    /**
     * The view type is the layout resource itself, so onCreateViewHolder inflates viewType
     * directly. Headers use the dense section layout, and every other row uses the title-subtitle
     * layout.
     */
    private inner class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = listOf<Row>()

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = if (items[position].header) R.layout.list_section_dense_w_title else R.layout.row_title_subtitle

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = items[position]
            val title = holder.itemView.findViewById<TextView>(R.id.titleTextView)
            title.text = row.title
            // A skeleton row is a grey bar until its group loads
            title.background = if (row.title.isEmpty()) ContextCompat.getDrawable(requireContext(), R.color.android_default) else null
            // Looked up as nullable, so a layout without a subtitle view is skipped. A null or
            // empty subtitle is hidden.
            holder.itemView.findViewById<TextView?>(R.id.subtitleTextView)?.apply {
                text = row.subtitle
                visibility = if (row.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            // A row without an action sets a null listener, so a recycled holder drops the earlier
            // row's tap.
            holder.itemView.setOnClickListener(row.action?.let { action -> View.OnClickListener { action() } })
        }
    }
}
