/*
 * Shows one product collection as a vertical list under a toolbar that starts transparent, plus a
 * chips bar for jumping between sections. The collection fields come from intent extras and are
 * handed to a view model built in onCreate, and loaded rows come back through dataLoaded. Every
 * scroll step, and each resume, runs adjustChipsContainerPosition. That method fades the toolbar
 * in or out as the title row passes under it, and floats the chips bar over the section-selector
 * row or pins it below the toolbar. It also selects the chip for the section in view and sizes the
 * list footer. Tapping a chip smooth-scrolls to that section and pauses scroll-driven chip
 * selection until scrolling stops.
 */
package prilatia.net.optixapp.products.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.fragments.HorizontalChipsBar.HorizontalChipsBarFragment
import prilatia.net.optixapp.products.ProductsRepository
import prilatia.net.optixapp.products.adapter.ProductsCollectionAdapter
import prilatia.net.optixapp.products.model.ProductItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.venue.VenueRepository

/**
 * Serves as the view model's view, as the adapter's product-click listener and as the chips
 * fragment's listener, so all three report back into this activity.
 */
class ProductsCollectionActivity : GenericActivity(), ProductsCollectionActivityLifecycle.View,
    ProductsCollectionAdapter.ProductsCollectionAdapterActionListener,
    HorizontalChipsBarFragment.HorizontalChipsBarFragmentListener {

    /**
     * These injected fields are filled by getAppComponent().inject(this) in onCreate, which runs
     * before the view model that needs both repositories is built.
     */
    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var productsRepository: ProductsRepository
    @Inject
    lateinit var venueRepository: VenueRepository

    private lateinit var appBar: AppBarLayout
    private lateinit var appToolbar: Toolbar
    /**
     * Tracks the title text color as last set, so the next title fade starts from the color
     * currently shown.
     */
    private var appTitleColor: Int = 0
    private lateinit var horizontalChipsBarContainer: RelativeLayout
    private lateinit var horizontalChipsBarBgContainer: RelativeLayout
    private lateinit var horizontalChipsBarFragment: HorizontalChipsBarFragment
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ProductsCollectionAdapter
    private lateinit var viewModel: ProductsCollectionActivityViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Target of the last started toolbar fade, compared with each new target so a fade restarts
     * only when the target changes; the instant-set branch does not update it.
     */
    private var toolBarAnimatingToColor = -1
    /**
     * Target of the chips bar fade, also read as the start color of the next fade; onCreate seeds
     * it from the bar's current background.
     */
    private var chipsBarAnimatingToColor = 0

    /**
     * Each animator is kept so that starting a replacement can pause the running one first.
     */
    private var colorAnimation: ValueAnimator? = null
    private var titleColorAnimation: ValueAnimator? = null
    private var titleCellAlphaAnimation: ValueAnimator? = null
    private var chipsBarColorAnimation: ValueAnimator? = null
    private var backArrowColorAnimation: ValueAnimator? = null
    private var chipsBarShadowAnimation: ValueAnimator? = null
    /**
     * Reused for every chip tap; it puts the target row just below the toolbar and chips bar
     * instead of at the very top of the list.
     */
    private lateinit var smoothVerticalScroller: RecyclerView.SmoothScroller

    /**
     * Set when a chip is tapped and cleared when scrolling goes idle, so the scroll handler does
     * not overwrite the tapped chip while the list is still moving.
     */
    private var pauseChipsUpdate = false

    private lateinit var collectionId: String
    private lateinit var collectionName: String
    private lateinit var collectionDetail: String
    private var collectionImageUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products_collection)

        getAppComponent().inject(this)

        // A missing string extra becomes an empty string, so these lateinit fields are always
        // initialized.
        collectionId = intent.getStringExtra(EXTRA_COLLECTION_ID) ?: ""
        collectionName = intent.getStringExtra(EXTRA_COLLECTION_NAME) ?: ""
        collectionDetail = intent.getStringExtra(EXTRA_COLLECTION_DETAIL) ?: ""
        // Without the extra the image URL stays null.
        if (intent.hasExtra(EXTRA_COLLECTION_IMAGE_URL)) {
            collectionImageUrl = intent.getStringExtra(EXTRA_COLLECTION_IMAGE_URL)
        }

        appBar = findViewById(R.id.appBar)
        // App bar and toolbar start clear; adjustChipsContainerPosition later fades them to a
        // solid color.
        appBar.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))

        appToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(appToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        appToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))
        // Kept in appTitleColor as well, since the title fades start from that field.
        appTitleColor = ContextCompat.getColor(this, R.color.clear)
        appToolbar.setTitleTextColor(appTitleColor)
        appToolbar.title = collectionName

        horizontalChipsBarContainer = findViewById(R.id.horizontalChipsBarContainer)
        horizontalChipsBarBgContainer = findViewById(R.id.horizontalChipsBarBgContainer)
        // Reads the bar's real background when it is a ColorDrawable so the first chips fade
        // starts from what is drawn; any other background falls back to android_default.
        chipsBarAnimatingToColor = (horizontalChipsBarBgContainer.background as? ColorDrawable)?.color
                ?: ContextCompat.getColor(app, R.color.android_default)
        // Stays hidden until adjustChipsContainerPosition finds a sections selector position of
        // zero or more.
        horizontalChipsBarContainer.visibility = View.GONE
        // The cast throws if the layout lacks this fragment or holds another type.
        horizontalChipsBarFragment = supportFragmentManager.findFragmentById(R.id.horizontalChipsBarFragment) as HorizontalChipsBarFragment
        horizontalChipsBarFragment.setListener(this)

        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager

        viewModel = ProductsCollectionActivityViewModel(this,
            collectionId,
            collectionName,
            collectionDetail,
            collectionImageUrl,
            productsRepository,
            venueRepository
        )
        // Built with the view model's current list but not attached to the list here; it ensures
        // recyclerViewAdapter is initialized before adjustChipsContainerPosition reads
        // footerHeight, which can happen from onPostResume before any data arrives.
        recyclerViewAdapter = ProductsCollectionAdapter(this, viewModel.getDisplayList(), this)

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeContainer).apply {
            // Pull-to-refresh reruns the same load, and showRefreshing drives the spinner.
            setOnRefreshListener {
                viewModel.loadData()
            }
        }

        // The view is attached before loading starts; onDestroy detaches it.
        viewModel.onViewAttached(this)
        viewModel.loadData()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Recomputes toolbar colors, chips placement, chip selection and footer size on
                // every scroll step.
                adjustChipsContainerPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Any transition to idle re-enables scroll-driven chip selection, including the
                // end of a chip-triggered smooth scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) pauseChipsUpdate = false
            }
        })

        smoothVerticalScroller = object : LinearSmoothScroller(app) {
            // With SNAP_TO_START the base dy aligns the row's top with the list's top; adding the
            // offset stops the row lower by that many pixels. For example, a 154 px toolbar plus a
            // 165 px chips bar leaves the row 319 px below the list top.
            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                return super.calculateDyToMakeVisible(view, snapPreference) + offsetCalculation()
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel.onViewDetached()
    }

    /**
     * Reapplies the toolbar and chips state once the activity is resumed, without waiting for a
     * scroll.
     */
    override fun onPostResume() {
        super.onPostResume()

        adjustChipsContainerPosition()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun showError(t: Throwable, fallbackMessage: String?) {
        hideLoadingScreen(false)
        // A null fallback message becomes an empty string.
        showErrorMessage(t, fallbackMessage ?: "")
    }

    override fun dataLoaded(items: ArrayList<ProductsCollectionAdapter.CellItem>) {
        // A new adapter is created on every load instead of updating the old one, and the chips
        // get section data only after the rows are in place.
        recyclerViewAdapter = ProductsCollectionAdapter(this, items, this)
        recyclerView.adapter = recyclerViewAdapter

        horizontalChipsBarFragment.setData(viewModel.getSectionChips())
    }

    /**
     * Runs on every scroll step and on resume; it reads on-screen row positions and writes toolbar
     * colors, chips layout and selection, and footer height. With forceUpdateNow true, colors are
     * set at once instead of faded.
     */
    private fun adjustChipsContainerPosition(forceUpdateNow: Boolean = false) {
        // Declared var because the chip-selection loop below reuses it as its row cursor; without
        // a LinearLayoutManager it is 0.
        var firstVisiblePosition = (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition() ?: 0

        val typedValue = TypedValue()
        // Toolbar height in pixels from actionBarSize, or 0 if the attribute does not resolve; for
        // example, 56 dp at density 2.75 gives 154 px.
        val barSize = if (theme.resolveAttribute(R.attr.actionBarSize, typedValue, true))
            TypedValue.complexToDimension(typedValue.data, resources.displayMetrics)
        else
            0f

        // Update title cell alpha (to animate appearing)
        val titleCellView = recyclerView.findViewHolderForAdapterPosition(viewModel.getTitlePosition())?.itemView
        val titleCellLocationInWindow = IntArray(2)
        // If the title row is not laid out, its location stays 0, so its offset from the list top
        // is negative and the toolbar is treated as covered.
        titleCellView?.getLocationInWindow(titleCellLocationInWindow)

        val recyclerLocationInWindow = IntArray(2)
        recyclerView.getLocationInWindow(recyclerLocationInWindow)

        val toolbarCurrentColor = (appToolbar.background as? ColorDrawable)?.color ?: 0
        val toolbarTargetColor: Int
        val titleCurrentColor = appTitleColor
        val titleTargetColor: Int
        val chipsCurrentColor = chipsBarAnimatingToColor
        var chipsTargetColor: Int
        val chipsCurrentShadow = horizontalChipsBarBgContainer.elevation.toInt()
        var chipsTargetShadow = chipsCurrentShadow
        // Alpha is stored as 0 to 100 so it can be animated with ofInt; with no title view it
        // counts as fully visible.
        val currentTitleItemCellAlpha = if (titleCellView != null) (titleCellView.alpha * 100).toInt() else 100
        val targetTitleItemCellAlpha: Int
        var needsFade = !forceUpdateNow

        // Calculate colors
        if (firstVisiblePosition > viewModel.getTitlePosition() || (titleCellLocationInWindow[1] - recyclerLocationInWindow[1]) <= barSize) {
            toolbarTargetColor = ContextCompat.getColor(app, R.color.white_smoke)
            titleTargetColor = ContextCompat.getColor(app, R.color.black)
            targetTitleItemCellAlpha = 0
        }
        else {
            toolbarTargetColor = ContextCompat.getColor(app, R.color.clear)
            titleTargetColor = ContextCompat.getColor(app, R.color.clear)
            targetTitleItemCellAlpha = 100
        }

        // Position chips and re-calculate colors
        val chipsStuck : Boolean
        if (viewModel.getSectionsSelectorPosition() >= 0) {
            horizontalChipsBarContainer.visibility = View.VISIBLE
            val selectorCellView = recyclerView.findViewHolderForAdapterPosition(viewModel.getSectionsSelectorPosition())?.itemView
            val selectorCellLocationInWindow = IntArray(2)
            // A selector row that is not laid out and not scrolled past lies below the list's
            // visible area.
            if (selectorCellView != null) selectorCellView.getLocationInWindow(selectorCellLocationInWindow)
            else selectorCellLocationInWindow[1] = recyclerLocationInWindow[1] + recyclerView.height
            // Pinned case: once the selector row is past or within barSize of the list top, the
            // bar sits at topMargin barSize, 60 dp tall, white_smoke, with a 2 dp shadow. It also
            // turns off needsFade, so toolbar colors are set at once.
            if (firstVisiblePosition > viewModel.getSectionsSelectorPosition() || (selectorCellLocationInWindow[1] - recyclerLocationInWindow[1]) <= barSize) {
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 60f))
                layoutParams.topMargin = barSize.toInt()
                chipsTargetColor = ContextCompat.getColor(app, R.color.white_smoke)
                horizontalChipsBarContainer.layoutParams = layoutParams
                chipsTargetShadow = AppUtil.dpToPixel(2f)
                chipsStuck = true
                needsFade = false
            } else {
                // Floating case: the bar's top follows the selector row, so a selector row 500 px
                // below the list top gives a topMargin of 500, with the default color and no
                // shadow.
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 60f))
                layoutParams.topMargin = (selectorCellLocationInWindow[1] - recyclerLocationInWindow[1])
                horizontalChipsBarContainer.layoutParams = layoutParams
                chipsTargetColor = ContextCompat.getColor(app, R.color.android_default)
                chipsTargetShadow = 0
                chipsStuck = false
            }
        }
        else {
            horizontalChipsBarContainer.visibility = View.GONE
            // Chips bar has no target color in this case; the chips fade block below is skipped
            // because the container is gone.
            chipsTargetColor = -1
            chipsStuck = false
        }

        // Animate or set colors
        if (needsFade) {
            // Previous fades are paused, not ended, and the new fade starts from the color now
            // drawn on the toolbar and from appTitleColor. The direction can therefore reverse
            // midway without a jump.
            if (toolbarTargetColor != toolBarAnimatingToColor) {
                toolBarAnimatingToColor = toolbarTargetColor
                colorAnimation?.pause()
                colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), toolbarCurrentColor, toolbarTargetColor)
                colorAnimation?.duration = 500
                colorAnimation?.addUpdateListener { valueAnimator -> appToolbar.setBackgroundColor(valueAnimator.animatedValue as Int) }
                colorAnimation?.start()
                titleColorAnimation?.pause()
                titleColorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), titleCurrentColor, titleTargetColor)
                titleColorAnimation?.duration = 500
                titleColorAnimation?.addUpdateListener { valueAnimator ->
                    appTitleColor = valueAnimator.animatedValue as Int
                    appToolbar.setTitleTextColor(appTitleColor)
                }
                titleColorAnimation?.start()
                titleCellAlphaAnimation?.pause()
                titleCellAlphaAnimation = ValueAnimator.ofInt(currentTitleItemCellAlpha, targetTitleItemCellAlpha)
                // The title row fades over 420 ms against 500 ms for the toolbar colors, so the
                // row is gone slightly before the toolbar finishes.
                titleCellAlphaAnimation?.duration = 420
                titleCellAlphaAnimation?.addUpdateListener { valueAnimator ->
                    titleCellView?.alpha = (valueAnimator.animatedValue as Int).toFloat() / 100
                }
                titleCellAlphaAnimation?.start()
            }
        }
        else {
            // Running animators are ended first, which pushes their final values, and only then
            // are the targets set directly. This way a leftover fade cannot paint over the new
            // colors.
            if (colorAnimation != null) {
                colorAnimation?.end()
                titleColorAnimation?.end()
                titleCellAlphaAnimation?.end()
                backArrowColorAnimation?.end()
            }
            appToolbar.setBackgroundColor(toolbarTargetColor)
            appToolbar.setTitleTextColor(titleTargetColor)
            appTitleColor = titleTargetColor
            titleCellView?.alpha = (targetTitleItemCellAlpha.toFloat() / 100)
        }

        if (horizontalChipsBarContainer.visibility == View.VISIBLE) {
            // -1 means the chips bar has no target color
            if (chipsBarAnimatingToColor != chipsTargetColor && chipsTargetColor != -1) {
                chipsBarAnimatingToColor = chipsTargetColor
                chipsBarColorAnimation?.pause()
                chipsBarColorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), chipsCurrentColor, chipsTargetColor)
                chipsBarColorAnimation?.duration = 240
                chipsBarColorAnimation?.addUpdateListener { valueAnimator -> horizontalChipsBarBgContainer.setBackgroundColor(valueAnimator.animatedValue as Int) }
                chipsBarColorAnimation?.start()
                chipsBarShadowAnimation?.pause()
                chipsBarShadowAnimation = ValueAnimator.ofInt(chipsCurrentShadow, chipsTargetShadow)
                chipsBarShadowAnimation?.duration = if (chipsTargetShadow == 0) 120 else 480
                chipsBarShadowAnimation?.addUpdateListener { valueAnimator ->
                    horizontalChipsBarBgContainer.elevation = (valueAnimator.animatedValue as Int).toFloat()
                    horizontalChipsBarBgContainer.translationZ = (valueAnimator.animatedValue as Int).toFloat()
                }
                chipsBarShadowAnimation?.start()
            }
        }

        // Calculate footer option
        val targetFooterSize = when {
            // With several sections, the visible height below the toolbar and chips bar, minus the
            // span from the last section's row to the last row, is the space needed. For example,
            // 1800 − 154 − 165 = 1481, and rows 400 px apart give 1081.
            viewModel.getSections().size > 1 -> {
                val lastSectionPosition = viewModel.getSections()[viewModel.getSections().size - 1].second
                val lastSectionCellView = recyclerView.findViewHolderForAdapterPosition(lastSectionPosition)?.itemView
                val lastSectionCellLocationInWindow = IntArray(2)
                lastSectionCellView?.getLocationInWindow(lastSectionCellLocationInWindow)

                val lastCellPosition = viewModel.getDisplayList().size - 1
                val lastCellView = recyclerView.findViewHolderForAdapterPosition(lastCellPosition)?.itemView
                val lastCellLocationInWindow = IntArray(2)
                lastCellView?.getLocationInWindow(lastCellLocationInWindow)

                val visibleRecyclerLength = recyclerView.measuredHeight - barSize.toInt() - horizontalChipsBarContainer.height
                var calculated = visibleRecyclerLength - (lastCellLocationInWindow[1] - lastSectionCellLocationInWindow[1])
                if (calculated < 0) {
                    calculated = 0
                }
                calculated
            }
            // With no sections, the footer fills the list height below the last row's top. When
            // the last row is fully opaque it is hidden and restored 240 ms later on the current
            // thread's looper. Checking alpha == 1 keeps repeated calls during that delay from
            // posting again.
            viewModel.getSections().size == 0 -> {
                val lastCellPosition = viewModel.getDisplayList().size - 1
                val lastCellView = recyclerView.findViewHolderForAdapterPosition(lastCellPosition)?.itemView
                val lastCellLocationInWindow = IntArray(2)
                lastCellView?.getLocationInWindow(lastCellLocationInWindow)

                var calculated = recyclerView.measuredHeight - (lastCellLocationInWindow[1] - recyclerLocationInWindow[1])
                if (calculated < 0) {
                    calculated = 0
                }
                if (lastCellView != null && lastCellView.alpha == 1f) {
                    lastCellView.alpha = 0f
                    Handler().postDelayed({ lastCellView.alpha = 1f }, 240)
                }
                calculated
            }
            else -> {
                0
            }
        }

        // Set chips bar selected item
        if (horizontalChipsBarContainer.visibility == View.VISIBLE) {
            // Chip selection is skipped while a chip-triggered scroll runs; when the bar floats,
            // every chip is deselected.
            if (!pauseChipsUpdate) {
                if (chipsStuck) {
                    // Screen coordinate
                    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                    // Status bar height comes from the system dimen when present, otherwise from
                    // the top of the window's visible frame. Adding it to the bar's top margin and
                    // height gives the bar's bottom edge; for example, 154 + 165 + 72 = 391.
                    val statusBarHeight = if (resourceId > 0) {
                        resources.getDimensionPixelSize(resourceId)
                    } else {
                        val r = Rect()
                        window.decorView.getWindowVisibleDisplayFrame(r)
                        r.top
                    }
                    val topMargin = (horizontalChipsBarContainer.layoutParams as RelativeLayout.LayoutParams).topMargin
                    val height = (horizontalChipsBarContainer.layoutParams as RelativeLayout.LayoutParams).height
                    val targetScreenPosition = topMargin + height + statusBarHeight // target distance from the top of screen in pixels

                    val bottomPosition = viewModel.getDisplayList().size - 1
                    var keepLooping = firstVisiblePosition <= bottomPosition
                    // Scans forward from the first visible row for the row straddling the bar's
                    // bottom edge, stopping there or at the last row. A row that is not laid out
                    // has location 0 and height 0, so it never matches.
                    while (keepLooping) {
                        val cellView = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView
                        val cellLocationInWindow = IntArray(2)
                        cellView?.getLocationInWindow(cellLocationInWindow)

                        // Calculate relative height
                        val cellHeight = cellView?.measuredHeight ?: 0

                        // Check what section is selected
                        if (cellLocationInWindow[1] <= targetScreenPosition && (cellLocationInWindow[1] + cellHeight) > targetScreenPosition) {
                            // Target row found
                            val lastSection = viewModel.getSections().size - 1
                            if (lastSection >= 0) {
                                // Matches the found row against consecutive section start
                                // positions; for starts 3, 10 and 18, row 12 selects section 1. A
                                // row at or past the last start matches no pair and selects the
                                // last section.
                                for (section in 0 until viewModel.getSections().size - 1) {
                                    if (firstVisiblePosition >= viewModel.getSections()[section].second
                                        && firstVisiblePosition < viewModel.getSections()[section + 1].second) {
                                        horizontalChipsBarFragment.setSelected(true, section, true, true)
                                        keepLooping = false
                                        break
                                    }
                                }

                                if (keepLooping) {
                                    keepLooping = false
                                    horizontalChipsBarFragment.setSelected(true, lastSection, true, true)
                                }
                            }
                            // Ends the scan also when there are no sections, so nothing is
                            // selected.
                            keepLooping = false
                        } else {
                            if (firstVisiblePosition == bottomPosition) {
                                keepLooping = false
                            }
                        }
                        firstVisiblePosition++
                    }
                } else {
                    horizontalChipsBarFragment.setSelected(false, 0, true, true)
                }
            }
        }

        // Update footer if needed
        if (recyclerView.findViewHolderForAdapterPosition(viewModel.getDisplayList().size - 1) == null) {
            // Footer is not yet on screen
            if (recyclerViewAdapter.footerHeight == 0) {
                return
            }
        }
        // Comparing first means rows are rebound only when the size actually changes.
        if (recyclerViewAdapter.footerHeight != targetFooterSize) {
            recyclerViewAdapter.footerHeight = targetFooterSize
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    override fun horizontalChipsBarValueChanged(position: Int, selected: Boolean) {
        AmplitudeAnalytics.trackEvent(this, "Products Collection - Jump to section")
        // Chip positions past the chip count are ignored; otherwise the chip index is used
        // directly as the section index.
        if (position < viewModel.getSectionChips().size) {
            horizontalChipsBarFragment.setSelected(true, position, true, true)
            // The chip is selected at once and the scroll handler is paused so it does not
            // reselect during the smooth scroll.
            pauseChipsUpdate = true

            smoothVerticalScroller.targetPosition = viewModel.getSections()[position].second
            val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.startSmoothScroll(smoothVerticalScroller)
        }
    }

    /**
     * Distance the smooth scroller adds below the list top: the toolbar height, plus the chips
     * container's current height when a sections selector exists.
     */
    private fun offsetCalculation(): Int {
        val typedValue = TypedValue()
        var calculatedOffset = if (theme.resolveAttribute(R.attr.actionBarSize, typedValue, true))
            TypedValue.complexToDimension(typedValue.data, resources.displayMetrics)
        else
            0f
        if (viewModel.getSectionsSelectorPosition() >= 0) {
            calculatedOffset += horizontalChipsBarContainer.height.toFloat()
        }
        return calculatedOffset.toInt()
    }

    override fun onProductItemClicked(product: ProductItem) {
        // Opens the buy screen for the tapped product.
        startActivity(ProductBuyActivity.getStartingIntent(this, product))
    }

    companion object {

        /**
         * Keys shared between getStartingIntent, which writes them, and onCreate, which reads
         * them.
         */
        val EXTRA_COLLECTION_ID = "collection_id"
        val EXTRA_COLLECTION_NAME = "collection_name"
        val EXTRA_COLLECTION_DETAIL = "collection_detail"
        val EXTRA_COLLECTION_IMAGE_URL = "collection_image_url"

        /**
         * Retrieves an intent for this activity.
         *
         * @param context the context to be used to start this activity
         * @param collectionId the id of the collection to be shown
         * @param collectionName the name of the collection to be shown
         * @param collectionDetail the detail for the collection to be shown
         * @param collectionImageUrl the image for the collection to be shown
         * @return the intent to start this activity
         */
        @JvmStatic
        fun getStartingIntent(context: Context, collectionId: String, collectionName: String, collectionDetail: String, collectionImageUrl: String?): Intent {
            val intent = Intent(context, ProductsCollectionActivity::class.java)
            intent.putExtra(EXTRA_COLLECTION_ID, collectionId)
            intent.putExtra(EXTRA_COLLECTION_NAME, collectionName)
            intent.putExtra(EXTRA_COLLECTION_DETAIL, collectionDetail)
            // A null URL is still put, so hasExtra is true in onCreate, but the read returns null,
            // which matches an absent extra.
            intent.putExtra(EXTRA_COLLECTION_IMAGE_URL, collectionImageUrl)

            return intent
        }
    }
}
