/*
 * Lets the user pick several desks for one booking spec and passes the picks to a presenter. The
 * presenter is built lazily from the launching intent and the three injected repositories. It is
 * first read when onCreate attaches the view, after injection and list setup. It answers through
 * showDesks, showError and confirmSelection. Rows are read through the adapter's items, but the
 * selection count and the confirmed set come from the filter's originals(), so a search that
 * narrows the visible rows does not drop desks picked earlier.
 */
package prilatia.net.optixapp.bookings.desk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.handleBookingSpecError
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.DoneButtonLayout

class MultiDeskSelectionActivity : GenericActivity(), MultiDeskSelectionContract.View {

    companion object {
        @JvmStatic
        fun start(context: Context, bookingSpecId: Int) {
            // The id travels as the bookingSpecId extra of the intent that the presenter later
            // receives.
            context.startActivity(Intent(context, MultiDeskSelectionActivity::class.java)
                    .putExtra("bookingSpecId", bookingSpecId))
        }
    }

    /**
     * The filter is built around this adapter, and getFilter hands out that filter, so search
     * results flow back into this adapter.
     */
    class DeskSelectionAdapter(val context: Context) : AbsDeskListAdapter<AvailableResourceListItem>(context), Filterable {
        val deskFilter = DeskListFilter(this)
        override fun getFilter(): Filter {
            return deskFilter.getFilter()
        }

        /**
         * The checkbox mirrors the item's isSelected flag, so a recycled row shows the state of
         * its new item.
         */
        override fun onBind(holder: AbsDeskListAdapter.Holder?, item: AvailableResourceListItem, payloads: List<Any>) {
            holder?.checkbox?.isChecked = item.isSelected
            holder?.titleTextView?.text = item.availability.title

            // Cleared first, so a recycled row without a web thumbnail shows no earlier desk's picture.
            holder?.imageView?.let { AppUtil.cancelImage(context, it) }
            item.availability.image?.thumb?.let { thumb ->
                // Only load thumbnails that are real web URLs
                if(thumb.isNotEmpty() && "null" != thumb && (thumb.startsWith("http://") || thumb.startsWith("https://"))) {
                    holder?.imageView?.loadCenterCrop(thumb)
                }
            }
        }

    }

    @Inject
    lateinit var bookingRepository: BookingsRepository
    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var userRepo: UserRepository

    private lateinit var recyclerView: RecyclerView
    private lateinit var confirmBtn: DoneButtonLayout
    private lateinit var hintTextView: TextView

    /**
     * The lazy build must wait until inject has run, because reading the lateinit repositories
     * earlier throws UninitializedPropertyAccessException.
     */
    private val presenter: MultiDeskSelectionContract.Presenter by lazy {
        MultiDeskSelectionPresenter(
                intent,
                venueRepository,
                bookingRepository,
                userRepo
        )
    }

    private var inSearch = false
    /**
     * This cast only works after onCreate has set the adapter, since recyclerView is lateinit
     * until then.
     */
    private val deskAdapter: DeskSelectionAdapter
        get() = recyclerView.adapter as DeskSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        setContentView(R.layout.activity_multi_desk_selection)
        setupDefaultToolbar(R.string.activityMultiDeskSelection_title)
        recyclerView = findViewById(R.id.desksRecyclerView)
        confirmBtn = findViewById(R.id.confirmButton)
        confirmBtn.setPrimaryButtonClickListener { onConfirmButtonClicked() }
        hintTextView = findViewById(R.id.selectionHint)

        // This local name hides the property getter, which cannot be used until the adapter is set
        // a few lines below.
        val deskAdapter = DeskSelectionAdapter(this).apply {
            setItemClickListener(View.OnClickListener { view -> onItemViewClicked(view) })
            setItemCheckedListener { view, isChecked ->onItemViewChecked(view, isChecked) }
            setShowMoreCallback(View.OnClickListener { view -> showPopupMenu(view) })
        }
        val linearLayoutManager = LinearLayoutManager(this).apply {
            isAutoMeasureEnabled = true
        }
        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = deskAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }



        // Attaching comes last, so any callback from the presenter finds the list, button and
        // adapter ready.
        presenter.onViewAttached(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_menu_desk_selection, menu)
        menu?.let {
            val searchItem = it.findItem(R.id.search)
            val search = MenuItemCompat.getActionView(searchItem) as SearchView
            setupSearchView(searchItem, search)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching on destroy stops the presenter from calling back into a finished screen.
        presenter.onViewDetached()
    }

    /**
     * Replacing the items also resets the filter's state. A full redraw is then needed because
     * every row may have changed, and the selection count is recomputed for the new list.
     */
    override fun showDesks(desks: List<AvailableResourceListItem>) {
        deskAdapter.apply {
            setItems(desks)
            deskFilter.resetState()
            notifyDataSetChanged() // force to redraw all
        }
        setHintText()
    }

    /**
     * An expired booking spec gets its own handling. Every other error is shown as a plain API
     * error dialog.
     */
    override fun showError(error: Throwable) {
        when(error) {
            is BookingSpecExpiredException -> handleBookingSpecError(error)
            else -> ApiErrorDialogUtil.showSimpleFromException(this, error)
        }
    }

    override fun confirmSelection(bookingSpecId: Int) {
        MultiDeskBookingConfirmationActivity.start(this, bookingSpecId)
    }

    /**
     * Selection is read from originals(), so desks hidden by the current search still count. With
     * none selected, only a toast is shown and the presenter is not called.
     */
    private fun onConfirmButtonClicked() {
        val selectedDesks = deskAdapter.deskFilter.originals()
                .filter { it.isSelected }
        if(selectedDesks.isEmpty()){
            Toast.makeText(this, getString(R.string.activityMultiDeskSelection_noSeatsSelected_msg), Toast.LENGTH_SHORT).show()
        } else {
            presenter.selectDesksForBooking(selectedDesks)
        }
    }

    /**
     * Tapping a row flips its selection. The ItemCheckedPayload asks for a partial rebind of that
     * row rather than a full one.
     */
    private fun onItemViewClicked(view: View) {
        recyclerView.getChildAdapterPosition(view).let { viewPosition ->
            deskAdapter.items[viewPosition].let { deskItem ->
                deskItem.isSelected = !deskItem.isSelected
                setHintText()
                deskAdapter.notifyItemChanged(viewPosition, AbsDeskListAdapter.ItemCheckedPayload())
            }
        }
    }

    /**
     * The checkbox has already drawn its new state, so only the model flag and the count are
     * updated, with no notify.
     */
    private fun onItemViewChecked(view: View, isChecked: Boolean) {
        recyclerView.findContainingViewHolder(view)?.let { viewHolder ->
            viewHolder.adapterPosition.let { viewPosition ->
                deskAdapter.items[viewPosition].isSelected = isChecked
                setHintText()
            }
        }
    }


    /**
     * The row position is captured when the popup opens. Any menu item opens room details, but
     * only when the desk's workspaceId is non-null and greater than 0; otherwise a toast is shown.
     * Returning true marks the click as handled.
     */
    private fun showPopupMenu(forView: View) {
        recyclerView.findContainingViewHolder(forView)?.let { viewHolder ->
            viewHolder.adapterPosition.let { viewPosition ->
                PopupMenu(this, forView).apply {
                    inflate(R.menu.popup_menu_desk_more)
                    setOnMenuItemClickListener {
                        deskAdapter.items[viewPosition].availability.workspaceId?.takeIf { id ->
                            id > 0
                        }?.let { workSpaceId ->
                            OptixNavUtils.Bookings.openRoomDetails(this@MultiDeskSelectionActivity, workSpaceId, RoomDetailsActivity.ROOM_INFO_RESULT_CODE)
                        } ?: run {
                            Toast.makeText(this@MultiDeskSelectionActivity, "Error occurred while opening room detail.", Toast.LENGTH_SHORT).show()
                        }
                        true
                    }
                }.show()
            }
        }
    }

    /**
     * The count covers the full list, not just the rows the search shows. With 3 desks selected, 3
     * is passed both as the plural quantity and as the format argument.
     */
    private fun setHintText() {
        deskAdapter.deskFilter.originals().filter { item ->
            item.isSelected
        }.size.let { count ->
            confirmBtn.apply {
                enableDescription(true)
                setDescriptionText(resources.getQuantityString(R.plurals.activityMultiDeskSelection_selected_seats_count, count, count))
            }
        }
    }

    /**
     * Submitting and typing both run the same filter. Returning false leaves the SearchView's own
     * handling in place.
     */
    private fun setupSearchView(searchItem: MenuItem, searchView: SearchView) {
        OptixViewUtils.removeHorizontalLineFromSearchView(searchView)
        searchView.queryHint = getString(R.string.activityMultiDeskSelection_search_label)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {

                deskAdapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                deskAdapter.filter.filter(newText)
                return false
            }
        })
        // Both listeners return true, which lets the search view expand and collapse. Each one
        // also refreshes the selection count.
        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                inSearch = true
                setHintText()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                inSearch = false
                setHintText()
                return true
            }
        })
    }
}
