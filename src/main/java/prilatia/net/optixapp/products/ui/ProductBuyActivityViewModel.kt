/*
 * Builds the row list for a product purchase screen and submits the purchase. Attaching a view
 * shows the header rows at once. loadData then fetches account contracts, picks the first one and
 * rebuilds the full list. After that, each change to quantity, notes or the selected contract
 * rebuilds the list through dataFetched and pushes it to the view along with an invoice label and
 * a total. buyProduct logs analytics and then calls the repository with the current location,
 * account, quantity and notes. Both Rx subscriptions share one CompositeDisposable, which is
 * cleared on detach.
 */
package prilatia.net.optixapp.products.ui

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.products.ProductsRepository
import prilatia.net.optixapp.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.products.model.ProductItem
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.user.model.Account
import prilatia.net.optixapp.user.model.AccountContract
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

@Suppress("ConstantConditionIf")
class ProductBuyActivityViewModel constructor(private val context: Context, private val product: ProductItem,
                                              private val productsRepository: ProductsRepository,
                                              private val userRepository: UserRepository,
                                              private val venueRepository: VenueRepository) : ProductBuyActivityLifecycle.ViewModel {

  /**
   * Null while detached; every view call uses ?. so results that arrive without a view are
   * dropped.
   */
  private var view: ProductBuyActivityLifecycle.View? = null
  private val disposable = CompositeDisposable()
  /**
   * Backing field that loadData writes directly, so choosing the first contract does not trigger a
   * second rebuild.
   */
  private var _selectedContract: AccountContract? = null

  override var displayList: ArrayList<ProductBuyAdapter.CellItem> = arrayListOf()
    private set
  override var accountContracts = arrayListOf<AccountContract>()
    private set
  /**
   * Set by populateHeader to 1 when an image row comes first and 0 otherwise, so quantityPosition
   * is 3 or 2.
   */
  override var titlePosition: Int = 0
    private set
  // The quantity row follows the title and description rows.
  override val quantityPosition: Int get() = titlePosition + 2

  /**
   * Clamped to 1..1000, so 0 becomes 1 and 1500 becomes 1000; every assignment rebuilds the list,
   * even when the value is unchanged.
   */
  override var quantity: Int = 1
    set(value) {
      if (value < 1) {
        field = 1
      } else if (value > 1000) {
        field = 1000
      } else {
        field = value
      }

      dataFetched()
    }

  override var notes: String = ""
    set(value) {
      field = value
      dataFetched()
    }

  override var selectedContract: AccountContract?
    get() = _selectedContract
    set(value) {
      _selectedContract = value
      dataFetched()
    }

  override fun onViewAttached(callback: Lifecycle.View) {
    view = callback as ProductBuyActivityLifecycle.View

    // Runs only on the first attach; once the list has rows, a later attach pushes nothing.
    if (displayList.size == 0) {
      populateHeader(displayList)
      // Passes no invoice label and no total, so none are shown until contracts load.
      view?.dataLoaded(displayList, true, null, null)
    }
  }

  override fun onViewDetached() {
    // clear disposes pending requests but keeps the container usable for later addAll calls.
    disposable.clear()
    view = null
  }

  override fun loadData() {
    view?.showRefreshing(true, false)

    // An empty result keeps the previous selection, which is null on the first load.
    disposable.addAll(userRepository.getAccountContracts()
        .withDefaultThreading()
        .subscribe({ list ->
          accountContracts = list

          // Set the backing field directly; the list is rebuilt once below
          if (list.size > 0) {
            _selectedContract = list[0]
          }

          // Sends false as updateMode, unlike the setters; dataFetched also hides the refresh
          // indicator.
          dataFetched(false)
        }, {
          if (it is ApiRequestException) {
            AmplitudeAnalytics.trackError(context, "Product Buy - Account not available", it.code, it.errorMessage, it.detail)
          }

          view?.showError(it)
          view?.showRefreshing(false, false)
        }))
  }

  override fun buyProduct() {
    if (selectedContract == null) {
      view?.showError(IllegalStateException("No account specified"))
    } else {
      view?.showLoadingSpinner()

      // blockingFirst blocks the calling thread until the location source emits.
      val selectedLocationId = venueRepository.getSelectedLocationId().blockingFirst()

      val props = hashMapOf<String, String>()
      props["productId"] = product.id
      props["selectedLocationId"] = selectedLocationId.toString()
      // The !! relies on the null check above.
      props["accountId"] = selectedContract!!.account.accountId
      props["quantity"] = quantity.toString()
      props["notes"] = notes

      AmplitudeAnalytics.trackEvent(context, "Product Buy - Buy Product", props)

      disposable.addAll(productsRepository.buyProduct(selectedLocationId,
          product.id,
          selectedContract!!.account.accountId,
          quantity,
          notes)
          .withDefaultThreading()
          .subscribe({
            view?.purchaseCompleted()
          }, {
            if (it is ApiRequestException) {
              AmplitudeAnalytics.trackError(context, "Product Buy - Buy Product Failed", it.code, it.errorMessage, it.detail)
            }

            view?.showError(it)
            // Only the error path stops the spinner here.
            view?.stopLoadingSpinner()
          }))
    }
  }

  /**
   * Appends to the list it is given; dataFetched passes a fresh list each time, so header rows are
   * never duplicated.
   */
  private fun populateHeader(displayList: ArrayList<ProductBuyAdapter.CellItem>) {
    // Image, title and description
    if (product.imageUrl != null) {
      displayList.add(ProductBuyAdapter.CellProductImageItem(product.imageUrl!!))
      titlePosition = 1
    } else {
      titlePosition = 0
    }

    displayList.add(ProductBuyAdapter.CellProductTitleItem(product.name))
    displayList.add(ProductBuyAdapter.CellProductDescriptionItem(product.description))
  }

  private fun dataFetched(updateMode: Boolean = true) {
    val list = arrayListOf<ProductBuyAdapter.CellItem>()
    populateHeader(list)

    list.add(ProductBuyAdapter.CellQuantityItem(quantity))
    list.add(ProductBuyAdapter.CellSpacerItem())

    list.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_NOTES,
        R.drawable.ic_notes, "Add a note", notes))

    // Falls back to an empty string when there is no contract or the account has no name.
    val name = if (selectedContract?.account?.name != null) {
      selectedContract?.account?.name!!
    } else {
      ""
    }

    list.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT,
        R.drawable.ic_plan, "Account", name))

    // For cost 10 and quantity 3 this is 30; at taxRate 8 the tax is 0.08 × 30 = 2.4, giving a
    // total of 32.4.
    var cost = product.cost * quantity
    var totalCostString: String? = null
    var addToInvoiceString: String? = null

    // Subtotal and tax rows appear only for a nonzero rate; otherwise the total is the untaxed
    // cost.
    if (product.taxRate != 0f) {
      list.add(ProductBuyAdapter.CellSpacerItem())

      // Subtotal
      val currencySymbol = APIVenueService.venue?.currencySymbol
      list.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TITLE_DETAIL,
          null, "Subtotal", AppUtil.formatCurrencyTwoDecimal(currencySymbol, cost)))

      // Sales Tax
      val taxAmount = (product.taxRate / 100) * cost
      val taxRateString = String.format(context.getString(R.string.Products_tax_percentage_label), AppUtil.removeAllTrailingZeros(product.taxRate.toString()))
      val venue = APIVenueService.venue
      list.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TITLE_DETAIL,
          null, taxRateString, AppUtil.formatCurrencyTwoDecimal(venue?.currencySymbol, taxAmount)))
      cost += taxAmount
    }

    list.add(ProductBuyAdapter.CellSpacerItem())

    // Replaces the list rather than mutating it, so a list the view already holds keeps its old
    // rows.
    displayList = list

    // Add to invoice
    if (cost != 0f) {
      // The label depends on the account type; with no contract selected, the generic invoice
      // label is used.
      if (selectedContract?.account?.type == Account.AccountType.TEAM) {
        addToInvoiceString = context.getString(R.string.Products_add_to_team_invoice) + " "
      } else if (selectedContract?.account?.type == Account.AccountType.MEMBER) {
        addToInvoiceString = context.getString(R.string.Products_add_to_personal_invoice) + " "
      } else {
        addToInvoiceString = context.getString(R.string.Products_add_to_invoice) + " "
      }

      val currencySymbol = APIVenueService.venue?.currencySymbol
      totalCostString = AppUtil.formatCurrencyTwoDecimal(currencySymbol, cost)
    }

    view?.showRefreshing(false, false)
    // updateMode is true for setter-driven rebuilds and false after the contract load.
    view?.dataLoaded(displayList, updateMode, addToInvoiceString, totalCostString)
  }

}
