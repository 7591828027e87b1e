/*
 * Exercises the products screens under Robolectric after signing in and loading the venue: the
 * home list of collections, the Cafe collection with its section chips, and the buy screen.
 * Screens are opened straight from their starting Intents. The buy screen's rows are read as bound
 * RecyclerView rows, labelled by their own text or their titleTextView. Purchases are checked
 * through the new row in StandIn.server's product_sales table. One test edits a collection row on
 * that server and restores it in a finally block.
 */
package prilatia.net.optixapp.products

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.boundRows
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.products.model.ProductItem
import prilatia.net.optixapp.products.ui.ProductBuyActivity
import prilatia.net.optixapp.products.ui.ProductsCollectionActivity
import prilatia.net.optixapp.products.ui.ProductsHomeActivity
import prilatia.net.optixapp.stubs.StandIn

/** The products home, a collection and buying a product, through their screens against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductsScreensTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeTheDatabase() = graph.optixDb().close()

    private fun signIn() {
        TestApp.signIn()
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        TestApp.screens()
    }

    private fun cafe() = open(ProductsCollectionActivity::class.java, ProductsCollectionActivity.getStartingIntent(app, "1", "Cafe", "", null))

    private fun buy(product: ProductItem) = open(ProductBuyActivity::class.java, ProductBuyActivity.getStartingIntent(app, product))

    /**
     * The last argument, 13, shows on the buy screen as Tax (13%); the Cookie used further down
     * passes 0 there and gets no tax rows.
     */
    private val coffee = ProductItem("1", "Coffee", "A cup of filter coffee.", null, 3.5f, 13f)

    /**
     * A row's label is its own text if it is a TextView, otherwise its titleTextView, or null when
     * it has neither.
     */
    private fun View.text(): String? = (this as? TextView)?.text?.toString() ?: findViewById<TextView?>(R.id.titleTextView)?.text?.toString()

    private fun ProductBuyActivity.rows() = findViewById<RecyclerView>(R.id.recyclerView).boundRows()

    private fun ProductBuyActivity.row(title: String) = rows().first { it.text() == title }

    /**
     * Types into the single quantity field and commits with the Done action. It then rebinds the
     * rows and reads the field again, so the value returned is what the screen kept after applying
     * its limits.
     */
    private fun ProductBuyActivity.quantity(typed: String): String {
        val field = rows().filterIsInstance<EditText>().single()
        field.setText(typed)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        return rows().filterIsInstance<EditText>().single().text.toString()
    }

    @Test
    fun theProductsHomeListsTheCollectionsAndOpensOne() {
        signIn()
        val home = open(ProductsHomeActivity::class.java, Intent(app, ProductsHomeActivity::class.java))
        val list = home.findViewById<ListView>(R.id.listView)
        // The home adapter's items are maps, and each collection's name sits under the title key.
        assertEquals(listOf("Cafe", "Office supplies"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["title"] })
        list.performItemClick(null, 0, 0)
        assertEquals("1", shadowOf(home).nextStartedActivity.getStringExtra(ProductsCollectionActivity.EXTRA_COLLECTION_ID))
    }

    @Test
    fun aCollectionShowsItsSectionsAndProductsAndTheChipsJump() {
        signIn()
        val screen = cafe()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Null entries are rows with neither text nor a titleTextView. Cafe heads the list, and
        // each section title is followed by its products.
        assertEquals(listOf("Cafe", null, "Drinks", "Coffee", "Iced coffee", "Snacks", "Cookie", null), list.boundRows().map { it.text() })
        // The chips are the children of the first child of the chips bar fragment's root view.
        val chips = (screen.supportFragmentManager.findFragmentById(R.id.horizontalChipsBarFragment)!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(listOf("Drinks", "Snacks"), (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        // Clicking the second chip, Snacks, checks it and starts a smooth scroll of the list.
        chips.getChildAt(1).performClick()
        assertTrue((chips.getChildAt(1) as Chip).isChecked)
        assertTrue(list.layoutManager!!.isSmoothScrolling)
        // Row 3 is Coffee; tapping it starts an activity whose product extra is that ProductItem.
        list.boundRows()[3].performClick()
        assertEquals("Coffee", (shadowOf(screen).nextStartedActivity.getSerializableExtra("product") as ProductItem).name)
    }

    @Test
    fun theChipsBarStaysBelowASelectorRowOutOfSight() {
        signIn()
        val cafe = StandIn.server.row("product_collections", "product_collection_id", "1")!!
        val description = cafe["description"]
        // Eighty lines of description make the header far taller than the screen. The finally
        // block puts the original text back even if opening the screen throws.
        cafe["description"] = "A long read.\n".repeat(80)
        val screen = try { cafe() } finally { cafe["description"] = description }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val bar = screen.findViewById<View>(R.id.horizontalChipsBarContainer).layoutParams as RelativeLayout.LayoutParams
        // The bar's top margin must be at least the list's height, so the bar sits below the
        // visible list; on failure, the message shows both numbers.
        assertTrue("${bar.topMargin} of ${list.height}", bar.topMargin >= list.height)
    }

    @Test
    fun buysOnTheChosenAccountWithQuantityAndNote() {
        signIn()
        val screen = buy(coffee)
        assertEquals("3", screen.quantity("3"))
        screen.row("Add a note").performClick()
        TestApp.idle()
        TestApp.typeInDialog("No sugar")
        TestApp.idle()
        screen.row("Account").performClick()
        val accounts = ShadowDialog.getLatestDialog() as AlertDialog
        // Finds Engine Room by matching adapter items rather than by a fixed position, then clicks
        // it.
        accounts.listView.performItemClick(null, (0 until accounts.listView.count).first { accounts.listView.adapter.getItem(it) == "Engine Room" }, 0)
        val button = screen.findViewById<Button>(R.id.buyButton)
        // Choosing the team account makes the buy button read Add to team invoice.
        assertTrue(button.text.startsWith("Add to team invoice"))
        // The sale count is taken before the click, so the single new row can be picked out
        // afterwards.
        val before = StandIn.server.table("product_sales").size
        button.performClick()
        TestApp.idle()
        val sale = StandIn.server.table("product_sales").drop(before).single()
        assertEquals(listOf("3", "1", 3, "No sugar"), listOf(sale["account_id"], sale["product_id"], sale["quantity"].toString().toDouble().toInt(), sale["notes"]))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theQuantityStaysWithinOneToAThousand() {
        signIn()
        val screen = buy(coffee)
        // Typing 0 gives 1, and typing 5000 gives 1000.
        assertEquals(listOf("1", "1000"), listOf("0", "5000").map { screen.quantity(it) })
    }

    @Test
    fun onlyAProductWithTaxShowsSubtotalAndTaxRows() {
        signIn()
        val taxed = buy(coffee).rows().map { it.text() }
        assertTrue(taxed.containsAll(listOf("Subtotal", "Tax (13%)")))
        // The Cookie passes 0 as its last argument and so gets no Subtotal row.
        val untaxed = buy(ProductItem("3", "Cookie", null, null, 2f, 0f)).rows().map { it.text() }
        assertTrue("Subtotal" !in untaxed)
    }
}
