/*
 * Acts as the passive side of ProductBuyActivityViewModel. It builds the view model from the
 * ProductItem in its intent, attaches itself, asks for data, and redraws the list and buy button
 * on each dataLoaded. Row taps open a notes dialog or an account picker whose results go straight
 * into the view model's notes and selectedContract, and quantity text goes the same way. The buy
 * button calls buyProduct, and purchaseCompleted closes the screen.
 */
package prilatia.net.optixapp.products.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.products.model.ProductItem

/** Buying a product: how many, a note, which account it goes on, then onto that account's invoice. */
class ProductBuyActivity : GenericActivity(), ProductBuyActivityLifecycle.View, ProductBuyAdapter.Listener,
    TextInputDialogFragment.TextInputDialogInterface {

    private lateinit var viewModel: ProductBuyActivityLifecycle.ViewModel
    private lateinit var adapter: ProductBuyAdapter
    private lateinit var buyButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it already holds while the base class's onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_buy)
        setupDefaultToolbar("")
        // A missing or foreign extra makes this cast throw, so the screen has to be started
        // through getStartingIntent.
        val product = intent.getSerializableExtra(EXTRA_PRODUCT) as ProductItem
        viewModel = ProductBuyActivityViewModel(this, product, appComponent.productsRepository(), appComponent.userRepository(), appComponent.venueRepository())
        adapter = ProductBuyAdapter(this, ArrayList(), this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ProductBuyActivity)
            adapter = this@ProductBuyActivity.adapter
        }
        buyButton = findViewById(R.id.buyButton)
        buyButton.setOnClickListener { viewModel.buyProduct() }
        // Attaching comes before loadData so the load's callbacks can reach this activity.
        viewModel.onViewAttached(this)
        viewModel.loadData()
    }

    override fun onDestroy() {
        // The view model hears of the detach before the activity's own teardown runs.
        viewModel.onViewDetached()
        super.onDestroy()
    }

    override fun dataLoaded(list: ArrayList<ProductBuyAdapter.CellItem>, updateMode: Boolean, addToInvoiceString: String?, totalCostString: String?) {
        adapter.items = list
        adapter.notifyDataSetChanged()
        // Null pieces become empty, so with both null the button shows no text.
        buyButton.text = (addToInvoiceString ?: "") + (totalCostString ?: "")
        // Buying stays disabled until an account contract has been picked.
        buyButton.isEnabled = viewModel.selectedContract != null
    }

    override fun onQuantityEntered(quantity: String) {
        // Text that is not an integer, such as an empty string, counts as a quantity of 1.
        viewModel.quantity = quantity.toIntOrNull() ?: 1
    }

    override fun onRowClicked(type: ProductBuyAdapter.ProductBuyAdapterItemType) {
        if (type == ProductBuyAdapter.ProductBuyAdapterItemType.CELL_NOTES) {
            // The dialog opens with the current notes; the result comes back through onReturnText,
            // which trims it.
            TextInputDialogFragment.newInstance(getString(R.string.Products_notes), "", viewModel.notes, 0,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE).show(fragmentManager, "dialog")
        } else if (type == ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT) {
            val contracts = viewModel.accountContracts
            // Labels and contracts come from one list, so the tapped index picks the matching
            // contract; an account without a name is listed by its accountId.
            AlertDialog.Builder(this).setTitle(R.string.Products_account)
                .setItems(contracts.map { it.account.name ?: it.account.accountId }.toTypedArray()) { _, which -> viewModel.selectedContract = contracts[which] }
                .show()
        }
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        viewModel.notes = text.trim()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) showLoadingScreen(animation) else hideLoadingScreen(animation)
    }

    override fun showError(t: Throwable) {
        showErrorMessage(t, t.message ?: "")
    }

    override fun showLoadingSpinner() = showLoadingScreen()

    override fun stopLoadingSpinner() = hideLoadingScreen(false)

    override fun purchaseCompleted() {
        Toast.makeText(this, R.string.Products_bought, Toast.LENGTH_LONG).show()
        finish()
    }

    companion object {
        private const val EXTRA_PRODUCT = "product"

        fun getStartingIntent(context: Context, product: ProductItem) = Intent(context, ProductBuyActivity::class.java).putExtra(EXTRA_PRODUCT, product)
    }
}
