/*
 * Loads one product collection and flattens it into the adapter's CellItem rows. loadData reads
 * the selected location id once, fetches the collection detail for it, rebuilds the rows and
 * section positions, then hands the rows to the attached view. Until then the list holds only a
 * title built from the constructor arguments. Callbacks go through a nullable view, so a detached
 * view misses them, and onViewDetached also drops the pending request.
 */
package prilatia.net.optixapp.products.ui

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.products.ProductsRepository
import prilatia.net.optixapp.products.adapter.ProductsCollectionAdapter.CellItem
import prilatia.net.optixapp.products.model.ProductItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

/**
 * A collection at the selected location as rows: its title, the sections' chips bar when it has more
 * than one section, then each section's name and products.
 */
class ProductsCollectionActivityViewModel(
    context: Context,
    private val collectionId: String,
    private val collectionName: String,
    private val collectionDetail: String,
    private val collectionImageUrl: String?,
    private val productsRepository: ProductsRepository,
    private val venueRepository: VenueRepository
) : Lifecycle.ViewModel {
    private var view: ProductsCollectionActivityLifecycle.View? = null
    private val disposable = CompositeDisposable()
    private var displayList = arrayListOf<CellItem>(CellItem.Title(collectionName, collectionDetail, collectionImageUrl))
    /** Each section's name and the position of its row. */
    private var sections = listOf<Pair<String, Int>>()

    override fun onViewAttached(callback: Lifecycle.View) {
        // A view of any other type makes this cast throw.
        view = callback as ProductsCollectionActivityLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // clear disposes pending work but, unlike dispose, leaves the composite usable for a later
        // loadData.
        disposable.clear()
    }

    fun getDisplayList() = displayList

    fun getTitlePosition() = 0

    /**
     * Position 1 is where loadData inserts the chips bar; -1 means there is none.
     */
    fun getSectionsSelectorPosition() = if (sections.size > 1) 1 else -1

    fun getSections() = sections

    /**
     * Chip i names the section at sections[i].
     */
    fun getSectionChips() = sections.map { it.first }

    fun loadData() {
        view?.showRefreshing(true, false)
        disposable.add(venueRepository.getSelectedLocationId().firstOrError()
            .flatMap { productsRepository.getProductCollectionDetail(collectionId, it) }
            .withDefaultThreading()
            .subscribe({ collection ->
                val rows = arrayListOf<CellItem>(CellItem.Title(collection.fragments().productCollectionFragment().name(),
                    collection.fragments().productCollectionFragment().description() ?: collectionDetail, collectionImageUrl))
                if (collection.sections().size > 1) rows += CellItem.SectionsSelector
                // Each pair takes rows.size before the section row is added, which is that row's
                // own index. With a chips bar, a first section of three products sits at 2, its
                // products at 3 to 5, and the next section at 6.
                sections = collection.sections().map { section ->
                    (section.name() to rows.size).also {
                        rows += CellItem.Section(section.name())
                        section.products().forEach { p ->
                            val product = p.fragments().productFragment()
                            rows += CellItem.Product(ProductItem(product.product_id(), product.name(), product.description(),
                                product.image()?.fragments()?.imageFragment()?.url(), product.price().toFloat(), product.tax_rate().toFloat()))
                        }
                    }
                }
                displayList = rows
                view?.showRefreshing(false, false)
                view?.dataLoaded(rows)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(it, null)
            }))
    }
}
