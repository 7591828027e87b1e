/*
 * Shows a list of image URLs full screen in a ViewPager, starting at a chosen page. start() packs
 * the URLs, the start position and the fit mode into the Intent, and onCreate reads them back to
 * build a page adapter over the URL list. Each page is inflated when the pager asks for it and
 * removed when the pager drops it.
 */
package prilatia.net.optixapp.feed.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.loadCenterCrop

/** Images over the whole screen, one a page, from the one tapped; a tap on an image closes it. */
class FullscreenImageActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        // A missing URL list gives an empty pager rather than a crash.
        val urls = intent.getStringArrayListExtra(URLS).orEmpty()
        val fitCenter = intent.getBooleanExtra(FIT_CENTER, false)
        val pager = findViewById<ViewPager>(R.id.fullscreen_image_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the page view itself as its key, so a page matches only its
            // own view.
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = LayoutInflater.from(container.context).inflate(R.layout.include_image, container, false)
                val imageView = page.findViewById<ImageView>(R.id.imageView)
                val url = urls[position]
                // An empty URL loads nothing and leaves the page blank; with fitCenter the whole
                // image shows, otherwise it is cropped to fill the view.
                if (url.isNotEmpty()) {
                    if (fitCenter) Glide.with(imageView).load(url).fitCenter().into(imageView) else imageView.loadCenterCrop(url)
                }
                imageView.setOnClickListener { finish() }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Set after the adapter, so the pager already has its pages when it moves to the tapped
        // one.
        pager.currentItem = intent.getIntExtra(POSITION, 0)
    }

    companion object {
        private const val URLS = "urls"
        private const val POSITION = "position"
        private const val FIT_CENTER = "fit_center"

        @JvmStatic
        fun start(context: Context, urls: ArrayList<String>, position: Int, fitCenter: Boolean) {
            val intent = Intent(context, FullscreenImageActivity::class.java)
                    .putStringArrayListExtra(URLS, urls).putExtra(POSITION, position).putExtra(FIT_CENTER, fitCenter)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
