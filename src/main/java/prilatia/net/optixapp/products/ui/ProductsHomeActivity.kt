/*
 * Lists the product collections at the currently selected location and opens
 * ProductsCollectionActivity for the tapped one. The location id is read once and the collections
 * are fetched for it. On success the list is bound through a SimpleAdapter, and a failure shows an
 * error dialog. The subscription lives in a CompositeDisposable that onDestroy clears.
 */
package prilatia.net.optixapp.products.ui

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** The product collections at the selected location; a row opens the collection. */
class ProductsHomeActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the activity_workspace_selector layout for its listView.
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(R.string.Products_title)
        val products = appComponent.productsRepository()
        disposable.add(appComponent.venueRepository().getSelectedLocationId().firstOrError()
            .flatMap { products.getProductCollections(it, 100, 1) }
            .withDefaultThreading()
            .subscribe({ page ->
                val collections = page.data().map { it.fragments().productCollectionFragment() }
                findViewById<ListView>(R.id.listView).apply {
                    // Each row is a map whose "title" and "subtitle" keys bind to the matching
                    // TextViews of row_title_subtitle.
                    adapter = SimpleAdapter(this@ProductsHomeActivity, collections.map { mapOf("title" to it.name(), "subtitle" to it.description()) },
                        R.layout.row_title_subtitle, arrayOf("title", "subtitle"), intArrayOf(R.id.titleTextView, R.id.subtitleTextView))
                    setOnItemClickListener { _, _, position, _ ->
                        val collection = collections[position]
                        // position indexes collections in the adapter's own order; a missing
                        // description is passed on as an empty string.
                        startActivity(ProductsCollectionActivity.getStartingIntent(this@ProductsHomeActivity, collection.product_collection_id(),
                            collection.name(), collection.description() ?: "", collection.image()?.fragments()?.imageFragment()?.url()))
                    }
                }
            }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }
}
