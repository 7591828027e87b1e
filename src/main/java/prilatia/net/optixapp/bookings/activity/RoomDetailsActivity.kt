/*
 * Shows the details of one bookable resource: an image pager, its title, and rows for description,
 * cost, capacity, amenities, location, favourite and cancellation policy. onCreate sets up the
 * toolbar and scroll behaviour, injects the repositories, then builds RoomDetailsViewModel and
 * attaches this activity as its view. The overridden RoomDetailsLifecycle.View methods receive the
 * results: showWorkspaceInfo fills every row from a Resource, and favoriteSuccess, favoriteFailed
 * and showError react to the favourite request and to errors. A toggle of the favourite switch
 * goes to viewModel.favoriteResource, and a failure flips the switch back under the
 * revertingFavourite flag so no second request follows. A success stores the workspace id in the
 * activity result under "fav_wsid".
 */
package prilatia.net.optixapp.bookings.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.feed.ui.FullscreenImageActivity
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.loadSVG
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

class RoomDetailsActivity : GenericActivity(), RoomDetailsLifecycle.View {
    /**
     * These four are filled by the inject call in onCreate and must not be read before it. The
     * view model is built from them right after.
     */
    @Inject lateinit var app: PrilatiaApplication
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var bookingsRepository: BookingsRepository

    /**
     * Created at the end of onCreate. onDestroy detaches the view from it.
     */
    private lateinit var viewModel: RoomDetailsLifecycle.ViewModel
    /**
     * Set in showWorkspaceInfo and null until then, so a revert in favoriteFailed before that does
     * nothing.
     */
    private var switchCompat: SwitchCompat? = null
    /** True while a failed toggle is switched back, so the listener sends nothing. */
    private var revertingFavourite = false
    /**
     * The scroll listener copies this text into the toolbar title whenever this view is judged not
     * visible.
     */
    var titleTextView: TextView? = null

    /**
     * The Favourite workspace Id
     */
    private var favWsId = -1

    companion object {
        const val ROOM_INFO_RESULT_CODE = 1002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any use of it inside GenericActivity.onCreate already
        // sees true.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_details)
        // Injection must come before the view model is created, because the view model constructor
        // reads the injected fields.
        PrilatiaApplication.appComponent(this).inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The close icon replaces the back arrow. A tap on it arrives as android.R.id.home,
            // and onOptionsItemSelected finishes the activity.
            setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }
        titleTextView = findViewById(R.id.room_detail_room_title)

        // Lifts the app bar by 8dp as soon as the content is scrolled at all, and drops it back to
        // 0 at the top.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v, _, scrollY, _, _ ->
            val appBar = findViewById<AppBarLayout>(R.id.appBar)
            if (scrollY > 0) {
                appBar.elevation = AppUtil.dpToPixelFloat(8f)
                appBar.translationZ = AppUtil.dpToPixelFloat(8f)
            } else {
                appBar.elevation = 0f
                appBar.translationZ = 0f
            }

            // This avoids showing the title twice: the toolbar title is cleared while the in-page
            // title is visible, and takes that title's text once it scrolls away.
            if (AppUtil.isVisible(this, titleTextView)) {
                toolbar.title = ""
            } else {
                toolbar.title = titleTextView?.text ?: ""
            }
        }

        // Built last, after the toolbar and the injected fields are ready. onViewAttached hands it
        // this activity as its view.
        viewModel = RoomDetailsViewModel(intent, app, venueRepository, userRepository, bookingsRepository)
        viewModel.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the view model lets go of this activity as the activity
        // ends.
        viewModel.onViewDetached()
    }

    override fun showWorkspaceInfo(resource: Resource) {
        val workspaceMainImageView = findViewById<ViewPager>(R.id.workspaceMainImageView)
        val tabDots = findViewById<TabLayout>(R.id.tabDots)
        // Null image entries become "", so the list keeps one entry per image. ImageAdapter loads
        // nothing for such an entry, but it still counts as a page.
        val imageItem = mutableListOf<String>()
        for (image in resource.images) {
            imageItem.add(image ?: "")
        }
        // The dots appear only with two or more pages. With zero or one page they are gone.
        if (imageItem.size > 1) {
            tabDots.visibility = View.VISIBLE
        } else {
            tabDots.visibility = View.GONE
        }
        val adapter = ImageAdapter(this, imageItem)
        workspaceMainImageView.adapter = adapter
        tabDots.setupWithViewPager(workspaceMainImageView, true)

        titleTextView?.text = resource.title

        val roomDetailsDescription = findViewById<ViewGroup>(R.id.room_details_description)
        val roomDetailsCost = findViewById<ViewGroup>(R.id.room_details_cost)
        val roomDetailsCapacity = findViewById<ViewGroup>(R.id.room_details_capacity)
        val roomDetailsAmenities = findViewById<ViewGroup>(R.id.room_details_amenities)
        val roomDetailsLocation = findViewById<ViewGroup>(R.id.room_details_location)
        val roomDetailsFavourites = findViewById<ViewGroup>(R.id.room_details_favourites)
        val roomDetailsCancellation = findViewById<ViewGroup>(R.id.room_details_cancellation_policy)

        // The favourites row exposes its icon under mainImageView, not iconImageView like the
        // other rows.
        val descriptionIcon = roomDetailsDescription.findImageView(R.id.iconImageView)
        val costIcon = roomDetailsCost.findImageView(R.id.iconImageView)
        val capacityIcon = roomDetailsCapacity.findImageView(R.id.iconImageView)
        val amenitiesIcon = roomDetailsAmenities.findImageView(R.id.iconImageView)
        val locationIcon = roomDetailsLocation.findImageView(R.id.iconImageView)
        val favouritesIcon = roomDetailsFavourites.findImageView(R.id.mainImageView)
        val cancellationIcon = roomDetailsCancellation.findImageView(R.id.iconImageView)

        descriptionIcon.setBackgroundResource(R.drawable.ic_edit)
        costIcon.setBackgroundResource(R.drawable.ic_cost)
        capacityIcon.setBackgroundResource(R.drawable.ic_capacity)
        amenitiesIcon.setBackgroundResource(R.drawable.ic_amenities)
        locationIcon.setBackgroundResource(R.drawable.ic_company)
        favouritesIcon.setBackgroundResource(R.drawable.ic_favourite)
        cancellationIcon.setBackgroundResource(R.drawable.ic_cancellation)

        // One SRC_IN filter is shared by all seven icons, so each one is tinted with the
        // black_secondary colour.
        val colorFilter: ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.black_secondary), PorterDuff.Mode.SRC_IN)
        descriptionIcon.colorFilter = colorFilter
        costIcon.colorFilter = colorFilter
        capacityIcon.colorFilter = colorFilter
        amenitiesIcon.colorFilter = colorFilter
        locationIcon.colorFilter = colorFilter
        favouritesIcon.colorFilter = colorFilter
        cancellationIcon.colorFilter = colorFilter

        roomDetailsDescription.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_description)
        roomDetailsCost.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_Cost)
        roomDetailsCapacity.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_Capacity)
        roomDetailsAmenities.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_Amenities)
        roomDetailsLocation.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_Location)
        roomDetailsFavourites.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_Favourites)
        roomDetailsCancellation.findTextView(R.id.titleTextView).setText(R.string.RoomDetailsActivity_cancellation_policy)

        setCostSubtitle(roomDetailsCost, resource)
        roomDetailsDescription.findTextView(R.id.subtitleTextView).text = resource.wsDescription
        roomDetailsCapacity.findTextView(R.id.subtitleTextView).text = "${resource.capacity} ${getString(R.string.ROOM_DETAILS_CAPACITY_PEOPLE)}"
        // Cleared here. addAmenitiesIcons sets it again only when the amenity list is empty.
        roomDetailsAmenities.findTextView(R.id.subtitleTextView).text = ""

        /* Cancellation policy. editableBeforeStart is given in seconds */
        if (resource.editableBeforeStart == 0) {
            val roomDetailsCancellationLayout = findViewById<ViewGroup>(R.id.room_details_cancellation_policy_layout)
            roomDetailsCancellationLayout.visibility = View.GONE
        } else {
            // toHours truncates, so part of an hour is dropped. For example, 90000 s gives 25 h,
            // which is 1 day and 1 hour, and the days_hours string gets "1 day" and "1 hour".
            // 172800 s gives 48 h, which is 2 days and 0 hours, so only the days string is used.
            val cancellationTime = TimeUnit.SECONDS.toHours(resource.editableBeforeStart.toLong())
            val cancellationDays = cancellationTime / 24
            val cancellationHours = cancellationTime % 24
            val days = "$cancellationDays days"
            val hours = "$cancellationHours hours"
            if (cancellationDays > 0) {
                val day = if (cancellationDays == 1L) "$cancellationDays day" else days
                // This days-only text is written first and overwritten just below when hours
                // remain.
                roomDetailsCancellation.findTextView(R.id.subtitleTextView).setText(getString(R.string.RoomDetailsActivity_cancellation_policy_days, day))
                if (cancellationHours > 0) {
                    val hour = if (cancellationHours == 1L) "$cancellationHours hour" else hours
                    roomDetailsCancellation.findTextView(R.id.subtitleTextView).setText(getString(R.string.RoomDetailsActivity_cancellation_policy_days_hours, day, hour))
                }
            } else {
                // Under a day, the hour text goes into the same days format string. For example,
                // 7200 s becomes "2 hours".
                val hour = if (cancellationHours == 1L) "$cancellationHours hour" else hours
                roomDetailsCancellation.findTextView(R.id.subtitleTextView).setText(getString(R.string.RoomDetailsActivity_cancellation_policy_days, hour))
            }
        }

        // When no location matches, the subtitle keeps whatever the layout holds.
        val location = VenueLocation.getVenueLocation(resource.locationId)
        if (location != null) {
            roomDetailsLocation.findTextView(R.id.subtitleTextView).text = location.name
        }

        switchCompat = roomDetailsFavourites.findViewById(R.id.switchButton)
        // The state is set before the listener is attached, so on the first call this initial
        // value does not send a favourite request.
        switchCompat?.isChecked = resource.isFavorite

        switchCompat?.setOnCheckedChangeListener { _, isChecked ->
            if (revertingFavourite) return@setOnCheckedChangeListener
            val params = HashMap<String, String>()
            params["enabled"] = isChecked.toString()
            AmplitudeAnalytics.trackEvent(app, "Room Details Info Favourites", params)
            viewModel.favoriteResource(isChecked)
        }

        // findViewById matches the view itself first, so this is roomDetailsAmenities again.
        val amenitiesCell = roomDetailsAmenities.findViewById<ViewGroup>(R.id.room_details_amenities)
        // Posted so that layout has run first. addAmenitiesIcons wraps rows by the measured width,
        // which can still be 0 before layout.
        roomDetailsAmenities.post {
            addAmenitiesIcons(amenitiesCell, resource.amenities)
        }

        //costLayout
        val roomDetailsCostLayout = findViewById<ViewGroup>(R.id.room_details_cost_layout)
        // The same rule as setCostSubtitle: shown only when priceHour > 0 and priceDay is either
        // negative or positive. For example, hour 10 with day -1 shows the row with the hourly
        // price only, while day 0 hides it.
        roomDetailsCostLayout.visibility = View.GONE
        if (resource.priceHour >= 0 && resource.priceHour != 0f) {
            if (resource.priceDay >= 0) {
                if (resource.priceDay != 0f) {
                    roomDetailsCostLayout.visibility = View.VISIBLE
                }
            } else {
                roomDetailsCostLayout.visibility = View.VISIBLE
            }
        }

        //amenitiesLayout
        if (resource.amenities.isEmpty()) {
            val roomDetailsAmenitiesLayout = findViewById<ViewGroup>(R.id.room_details_amenities_layout)
            roomDetailsAmenitiesLayout.visibility = View.GONE
        }

        //capacity
        if (resource.capacity <= 1) {
            val roomDetailsCapacityLayout = findViewById<ViewGroup>(R.id.room_details_capacity_layout)
            roomDetailsCapacityLayout.visibility = View.GONE
        }

        //locations
        if ((APIVenueService.venueLocations?.size ?: 0) <= 1) {
            roomDetailsLocation.visibility = View.GONE
        }
    }

    /**
     * Adds the icons of the amenities to the amenities cell
     *
     * @param amenitiesCell The ViewGroup where the icons need to be added
     * @param amenities     The list of amenities that needs to be added
     */
    private fun addAmenitiesIcons(amenitiesCell: ViewGroup, amenities: List<Amenity>) {
        // Places each icon at a fixed offset through its top and left margins, moving to a new row
        // when the next icon would pass the measured width. For example, with size 24, margin 20
        // and width 200 in pixels, the icons land at x 0, 44, 88, 132 and 176. After the fifth
        // icon, 220 + 24 exceeds 200, so y becomes 44 and x returns to 0.
        val iconsLayout = amenitiesCell.findViewById<ViewGroup>(R.id.viewGroup)
        val subtitle = amenitiesCell.findTextView(R.id.subtitleTextView)
        val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.black_secondary), PorterDuff.Mode.SRC_IN)
        if (amenities.size == 0) {
            subtitle.visibility = View.VISIBLE
            iconsLayout.visibility = View.GONE
            subtitle.setText(R.string.activityRoomDetails_amenities_not_available)
        } else {
            subtitle.visibility = View.GONE
            iconsLayout.visibility = View.VISIBLE

            val parentWidth = iconsLayout.measuredWidth
            var x_spacing = 0
            var y_spacing = 0
            val size = AppUtil.dpToPixel(24f)
            val margin = AppUtil.dpToPixel(20f)
            var imageView: ImageView

            for (amenity in amenities) {
                imageView = ImageView(this)
                // A bundled drawable is used for known ids. Otherwise an SVG is loaded from an
                // http or https URL. An icon with neither stays blank but still takes a slot.
                val amenityIcon = retrieveAmenityIconId(amenity.id)
                imageView.setColorFilter(colorFilter)
                if (amenityIcon != 0) {
                    imageView.setBackgroundResource(amenityIcon)
                } else {
                    val imageUrl = amenity.image
                    if(!imageUrl.isNullOrEmpty() && "null" != imageUrl && ((imageUrl.startsWith("http://") || imageUrl.startsWith("https://")))) {
                        imageView.loadSVG(imageUrl)
                    }
                }
                val layoutParams = RelativeLayout.LayoutParams(size, size).apply { setMargins(x_spacing, y_spacing, 0, 0) }
                iconsLayout.addView(imageView, layoutParams)

                // Calculate spacing
                val spacing = size + margin
                x_spacing += spacing

                // handle the X Position: wrap to the next row when the icon would not fit
                if (x_spacing + size > parentWidth) {
                    y_spacing += spacing
                    x_spacing = 0
                }
            }
        }
    }

    /**
     * Retrieves the icon id based on the type of amenity we get
     *
     * @param type it is the amenity type for which we have to get the icon Id
     * @return the resource of the icon Id
     */
    private fun retrieveAmenityIconId(type: Int): Int {
        // Ids not listed return 0, and the caller takes that as "no bundled icon".
        return when (type) {
            17 -> R.drawable.ic_details_printer
            16 -> R.drawable.ic_details_video
            15 -> R.drawable.ic_details_tv
            13 -> R.drawable.ic_details_whiteboard
            14 -> R.drawable.ic_details_projector
            else -> 0
        }
    }

    /**
     * Sets the cost of the room
     *
     * @param costRow    it is the RoomDetailPropertyViewGroup inside whose subtitle you have to set the cost
     * @param resource   it is the workSpace object from where we get the priceHour and priceDay
     */
    private fun setCostSubtitle(costRow: View, resource: Resource) {
        // The symbol falls back to "$" when the venue or its symbol is null.
        val venue: Venue? = APIVenueService.venue
        val currencySymbol = venue?.currencySymbol ?: "$"
        // Both prices give "X/hr      Y max". A negative priceDay gives only "X/hr". A priceDay of
        // 0 or a priceHour of 0 or less leaves the subtitle untouched, which matches the hidden
        // cost row.
        if (resource.priceHour >= 0 && resource.priceHour != 0f) {
            if (resource.priceDay >= 0) {
                if (resource.priceDay != 0f) {
                    costRow.findTextView(R.id.subtitleTextView)
                            .text = AppUtil.formatCurrency(currencySymbol, resource.priceHour) + "/hr" +
                            "      " +
                            AppUtil.formatCurrency(currencySymbol, resource.priceDay) + " max"
                }
            } else {
                costRow.findTextView(R.id.subtitleTextView)
                        .text = AppUtil.formatCurrency(currencySymbol, resource.priceHour) + "/hr"
            }
        }
    }

    /**
     * Each page is an inflated include_image view, added to the container in instantiateItem and
     * removed in destroyItem. The view itself is the page key, which is why isViewFromObject
     * compares the key with the view.
     */
    class ImageAdapter(val context: Context, val images: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return images.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return `object` == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemView: ConstraintLayout = layoutInflater.inflate(R.layout.include_image, container, false) as ConstraintLayout
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            val url = images[position]
            // Only http or https URLs are loaded and made tappable. Entries that are empty or
            // "null" stay as blank pages.
            if ((url.isNotEmpty() && "null" != url && ((url.startsWith("http://") || url.startsWith("https://"))))) {
                imageView.loadCenterCrop(url)
                imageView.setOnClickListener {
                    // The whole list and the tapped position are passed, so the fullscreen view
                    // opens on this image.
                    FullscreenImageActivity.start(context, ArrayList(images), position, false)
                }
            }
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This cast holds because instantiateItem always returns the inflated
            // ConstraintLayout.
            val itemView = `object` as ConstraintLayout
            container.removeView(itemView)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun favoriteSuccess(workspaceId: Int) {
        // Each success replaces the earlier result. The caller receives the last workspace id once
        // this activity finishes.
        val intent = Intent().apply { putExtra("fav_wsid", workspaceId) }
        setResult(Activity.RESULT_OK, intent)
    }

    override fun favoriteFailed(favorite: Boolean) {
        // The switch is reverted to the state before the failed request; the listener, still
        // attached, skips this change.
        revertingFavourite = true
        switchCompat?.isChecked = !favorite
        revertingFavourite = false
        Toast.makeText(this, "Cannot change favourites at this time. Please try again later.", Toast.LENGTH_SHORT).show()
    }

    override fun showError(t: Throwable, fallbackMessage: String?) {
        // Non-ApiRequestException errors go to ApiErrorDialogUtil with code 999 and an empty
        // message and detail, so only fallbackMessage describes them. The OK button's action is
        // empty.
        hideLoadingScreen(false)
        val dialogButton = ApiErrorDialogButton(getString(R.string.apiError_OK)) { }
        ApiErrorDialogUtil(this, if (t is ApiRequestException) t.code else 999,
                if (t is ApiRequestException) t.errorMessage else "",
                if (t is ApiRequestException) t.detail else "",
                fallbackMessage, dialogButton, null, null)
    }
}
