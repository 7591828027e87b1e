/*
 * Wraps GraphQL queries and one sale mutation for product collections, products and purchases as
 * RxJava Singles. Each method builds an Apollo operation, turns Int location ids into strings, and
 * converts the Rx2Apollo Observable into a Single. Most calls also send the current venue id from
 * VenueManager as organization_id. Each response passes the same check: the first GraphQL error is
 * thrown as a GraphqlException, and missing data is thrown through error(). Callers therefore see
 * every failure only through the Single's onError.
 */
package prilatia.net.optixapp.products

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.GetProductCollectionDetailQuery
import prilatia.net.optixapp.GetProductCollectionsQuery
import prilatia.net.optixapp.GetProductsQuery
import prilatia.net.optixapp.GetPurchasesQuery
import prilatia.net.optixapp.SaleCreateMutation
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.venue.VenueManager

/**
 * Holds no state of its own; the venue id is read from venueManager each time a method builds its
 * operation, so a venue change applies to later calls only.
 */
class ProductsRepository(private val app: PrilatiaApplication, retrofit: Retrofit, private val venueManager: VenueManager, val apollo: ApolloClient) {

    /**
     * The builder arguments, the venue id included, are evaluated when this method is called, not
     * when the Single is subscribed; limit and page go to the server unchanged.
     */
    fun getProductCollections(locationId: Int, limit: Int, page: Int): Single<GetProductCollectionsQuery.ProductCollections> = Single.fromObservable<GetProductCollectionsQuery.ProductCollections>(
            Rx2Apollo.from(apollo.query(GetProductCollectionsQuery.builder()
                    .organization_id(venueManager.getVenueId().toString())
                    .location_id(locationId.toString())
                    .limit(limit)
                    .page(page)
                    .build()))
                    .map { response ->

                        if (response.errors != null && response.errors!!.size > 0) {
                            // Only the first entry of the errors list becomes the exception, and
                            // later entries are ignored; throwing inside map routes it to the
                            // subscriber's onError.
                            throw GraphqlException.parseError(response.errors!![0])

                        }
                        // If data or productCollections() is null, error() throws an
                        // IllegalStateException with this message, so a success value is never
                        // null.
                        response.data?.productCollections() ?: error("Product collections error")

                    }
    )

    /**
     * This is the only query here without an organization_id; it is scoped by the collection id
     * and location alone.
     */
    fun getProductCollectionDetail(collectionId: String, locationId: Int): Single<GetProductCollectionDetailQuery.ProductCollection> = Single.fromObservable<GetProductCollectionDetailQuery.ProductCollection>(
            Rx2Apollo.from(apollo.query(GetProductCollectionDetailQuery.builder()
                    .product_collection_id(collectionId)
                    .location_id(locationId.toString())
                    .build()))
                    .map { response ->
                        if (response.errors != null && response.errors!!.size > 0) {
                            throw GraphqlException.parseError(response.errors!![0])
                        }
                        response.data?.productCollection() ?: error("Product collection error")
                    }
    )

    /**
     * The name filter is sent as given alongside paging, so callers search and page in one
     * request.
     */
    fun getProducts(locationId: Int, name: String, limit: Int, page: Int): Single<GetProductsQuery.Products> = Single.fromObservable<GetProductsQuery.Products>(
            Rx2Apollo.from(apollo.query(GetProductsQuery.builder()
                    .organization_id(venueManager.getVenueId().toString())
                    .location_id(locationId.toString())
                    .limit(limit)
                    .page(page)
                    .name(name)
                    .build()))
                    .map { response ->
                        if (response.errors != null && response.errors!!.size > 0) {
                            throw GraphqlException.parseError(response.errors!![0])
                        }
                        response.data?.products() ?: error("Products error")
                    }
    )

    /**
     * The return type is inferred as Single<SaleCreateMutation.SaleCreate> from the explicit type
     * argument; this uses apollo.mutate, so every subscription sends a request.
     */
    fun buyProduct(locationId: Int, productId: String, accountId: String, quantity: Int, notes: String) = Single.fromObservable<SaleCreateMutation.SaleCreate>(
            Rx2Apollo.from(apollo.mutate(SaleCreateMutation.builder()
                    .organization_id(venueManager.getVenueId().toString())
                    .location_id(locationId.toString())
                    .account_id(accountId)
                    .product_id(productId)
                    .quantity(quantity)
                    .notes(notes)
                    .build()))
                    .map { response ->
                        if (response.errors != null && response.errors!!.size > 0) {
                            throw GraphqlException.parseError(response.errors!![0])
                        }
                        // A null saleCreate result is reported as the error "Sales error" rather
                        // than emitted as success.
                        response.data?.saleCreate() ?: error("Sales error")

                    })


    /**
     * Takes page before limit, the reverse of the other paged methods, and has no location filter,
     * so results span the whole venue.
     */
    fun getPurchases(page: Int, limit: Int): Single<GetPurchasesQuery.ProductSales> {
        return Single.fromObservable<GetPurchasesQuery.ProductSales>(
                Rx2Apollo.from(apollo.query(GetPurchasesQuery.builder()
                        .organization_id(venueManager.getVenueId().toString())
                        .page(page)
                        .limit(limit)
                        .build()))
                        .map { response ->
                            if (response.errors != null && response.errors!!.size > 0) {
                                throw GraphqlException.parseError(response.errors!![0])
                            }
                            response.data?.productSales() ?: error("Get purchases error")
                        }
        )
    }
}
