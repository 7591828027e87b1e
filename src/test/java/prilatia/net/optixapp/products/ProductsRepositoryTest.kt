/*
 * Checks the products repository's GraphQL calls for a member signed in by @Before, which runs
 * before every test, so each call carries a session. The buying test follows one sale from its
 * priced result into the purchases list and into the draft invoice read from the payment
 * repository. The last test checks that a sale on an account that is not the member's is refused
 * with a 403 GraphqlException.
 */
package prilatia.net.optixapp.products

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.utilities.GraphqlException

@RunWith(RobolectricTestRunner::class)
class ProductsRepositoryTest {
    private val products = TestApp.graph().productsRepository()

    @Before
    fun signIn() {
        TestApp.signIn()
    }

    @Test
    fun listsTheCollectionsAtALocation() {
        val collections = products.getProductCollections(1, 100, 1).blockingGet().data()
        assertEquals(listOf("Cafe", "Office supplies"), collections.map { it.fragments().productCollectionFragment().name() })
    }

    @Test
    fun readsOneCollectionWithItsSections() {
        val cafe = products.getProductCollectionDetail("1", 1).blockingGet()
        assertEquals(listOf("Drinks" to listOf("Coffee", "Iced coffee"), "Snacks" to listOf("Cookie")),
            cafe.sections().map { section -> section.name() to section.products().map { it.fragments().productFragment().name() } })
    }

    @Test
    fun findsProductsByName() {
        // The search matches by name regardless of case: "coffee" finds both Coffee and Iced
        // coffee.
        assertEquals(listOf("Coffee", "Iced coffee"), products.getProducts(1, "coffee", 10, 1).blockingGet().data().map { it.fragments().productFragment().name() })
    }

    @Test
    fun listsTheMembersPurchases() {
        assertTrue(products.getPurchases(1, 50).blockingGet().data().any { it.product_sale_id() == "1" && it.product().name() == "Coffee" })
    }

    @Test
    fun aSaleIsPricedAndChargedToTheChosenAccountsInvoice() {
        // Three of product 4 on account 3. The subtotal of 37.5 is 3 × 12.5, the tax of 3.0 is 8%
        // of that subtotal, and the total of 40.5 is their sum.
        val sale = products.buyProduct(1, "4", "3", 3, "For the team").blockingGet()
        assertEquals(listOf(37.5, 3.0, 40.5), listOf(sale.subtotal(), sale.tax(), sale.total()))
        assertTrue(products.getPurchases(1, 50).blockingGet().data().any { it.product_sale_id() == sale.product_sale_id() })
        // The draft invoice read here must be the one the sale reports, and it must list Printing
        // credits at quantity 3.
        val draft = TestApp.graph().paymentRepository().getDraftInvoiceDetail(-1, 5).blockingGet()
        assertEquals(sale.invoice_id(), draft.invoice_id())
        assertTrue(draft.items().any { it.description() == "Printing credits" && it.quantity() == 3 })
    }

    @Test
    fun aSaleOnSomeoneElsesAccountIsRefused() {
        // Account 2 is not the signed-in member's, so the sale fails and the first collected error
        // carries 403.
        val error = products.buyProduct(1, "4", "2", 1, "").test().await().errors()[0] as GraphqlException
        assertEquals(403, error.code)
    }
}
