/*
 * Shows one invoice: a status, number, dates and a title at the top, a list of line items, and a
 * footer with totals, taxes, transactions, payment instructions and notes, plus a pay button and
 * an options menu. onCreate injects the repositories, builds an InvoiceDetailViewModel from them,
 * seeds it from the launching intent and asks it to load. Results come back through the
 * InvoiceDetailLifecycle.View overrides showRefreshing, showInvoice and close. showInvoice
 * inflates a new list footer, then runs the build helpers and setupFab, which write into that
 * footer or nearby views. Dialog text and payment results are handed back to the same view model.
 */
package prilatia.net.optixapp.activities.invoicing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import prilatia.net.optixapp.Features
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.InvoiceDetailItemAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.payments.PaymentRepository
import prilatia.net.optixapp.payments.ui.ConfirmPaymentActivity
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * Implements the lifecycle View so the view model can drive it, and TextInputDialogFragment's
 * interface so the email and issue dialogs can return their text through onReturnText.
 */
class InvoiceDetailActivity : GenericActivity(), InvoiceDetailLifecycle.View, TextInputDialogFragment.TextInputDialogInterface
{
    // Filled by the injection call in onCreate; reading either repository before that call throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var paymentRepository: PaymentRepository

    // Nullable and only set in onCreate, so every call goes through a null-safe access; before
    // onCreate finishes, those calls do nothing.
    private var viewModel: InvoiceDetailLifecycle.ViewModel? = null

    // UI
    private var itemsListHeaderView: View? = null
    // Kept between loads so showInvoice can detach the previous footer before inflating a new one;
    // a non-null value means a load has already been shown.
    private var itemsListFooterView: View? = null
    private lateinit var itemsListView: ListView
    private lateinit var statusTextView: TextView
    private lateinit var dueDateTextView: TextView
    private lateinit var invoiceDateLayout: View
    private lateinit var titleTextView: TextView
    private lateinit var invoiceNumTextView: TextView
    // Looked up in setupFab rather than onCreate, so it is only initialized once an invoice has
    // been shown.
    private lateinit var payFloatingActionButton: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?)
    {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_detail)

        // Must come before the view model is built on the next line, because that constructor
        // reads both lateinit repositories.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel =  InvoiceDetailViewModel(PrilatiaApplication.instance(this), paymentRepository, venueRepository)
        // The launching intent carries the invoice id and type, or an access token with type 3, as
        // written by the getStartingIntent helpers below.
        viewModel?.initState(intent)

        setupDefaultToolbar(R.string.invoiceDetailTitle)

        itemsListView = findViewById(R.id.itemsListView)
        dueDateTextView = findViewById(R.id.dueDateTextView)
        titleTextView = findViewById(R.id.detailTitleTextView)
        statusTextView = findViewById(R.id.statusTextView)
        invoiceNumTextView = findViewById(R.id.invoiceNumberTextView)
        invoiceDateLayout = findViewById(R.id.invoiceDateLayout)
        // Hidden until showInvoice decides whether the invoice has a created date worth showing;
        // pending invoices keep it hidden.
        invoiceDateLayout.visibility = View.GONE

        // Loading starts here, but the view is attached only later, in onResume.
        viewModel?.loadInvoice()
    }

    override fun onResume()
    {
        super.onResume()
        // Attach and detach are paired with onResume and onPause, so the view model has this view
        // only while the activity is in the foreground.
        viewModel?.onViewAttached(this)
    }

    override fun onPause()
    {
        super.onPause()
        viewModel?.onViewDetached()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // A payment made: the paid invoice (a draft's now has its number) is read again
        if (requestCode == CONFIRM_PAYMENT_REQUEST_CODE && resultCode == RESULT_OK && data != null)
        {
            // The result intent replaces the state that onCreate seeded from the launching intent,
            // so the reload targets the invoice that the payment screen reports.
            viewModel?.initState(data)
            viewModel?.loadInvoice()
            // The menu depends on getInvoiceType, which initState may have changed, so
            // onCreateOptionsMenu is run again.
            invalidateOptionsMenu()
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        // The view model writes its state into the same bundle before the base class saves the
        // rest.
        viewModel?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // Normal invoices get the full menu, with or without the report item depending on the
        // feature flag. Any other type, such as a member draft (1), gets the no-send menu only
        // when reporting is enabled, and no items otherwise.
        if (viewModel != null && viewModel!!.getInvoiceType() == INVOICE_TYPE_NORMAL_INVOICE)
        {
            if (Features.with(this).hasFeature("feature.report_issues"))
            {
                menuInflater.inflate(R.menu.action_menu_invoice_detail, menu)
            }
            else
            {
                menuInflater.inflate(R.menu.action_menu_invoice_detail_no_report, menu)
            }
        }
        else
        {
            // Don't show the send invoice option
            if (Features.with(this).hasFeature("feature.report_issues"))
            {
                menuInflater.inflate(R.menu.action_menu_invoice_detail_no_send, menu)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean
    {
        if (menuItem.itemId == android.R.id.home)
        {
            // The toolbar's up arrow behaves the same as the back button.
            onBackPressed()
            return true
        }
        else if (menuItem.itemId == R.id.invoice_detail_menu_send_invoice)
        {
            setupEmailButton()
            return true
        }
        else if (menuItem.itemId == R.id.invoice_detail_menu_cancel)
        {
            setupReportIssue()
            return true
        }

        return super.onOptionsItemSelected(menuItem)
    }

    private fun setupFab(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        payFloatingActionButton = findViewById(R.id.payFloatingButton)
        payFloatingActionButton.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                // A mismatched organization or user stops the flow with a dialog before any
                // payment screen is opened.
                val organizationId = AppUtil.parseStringToInt(detailInvoice.organization().fragments().organizationFragment().organization_id())
                if (organizationId != venueRepository.venueId)
                {
                    val okButton =  ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { })
                    ApiErrorDialogUtil(this@InvoiceDetailActivity, 999, "Incorrect Organization", "Please switch to the corresponding organization and try again.", null, okButton)
                    return
                }

                val userId = APIAuthService.getMemberId(this@InvoiceDetailActivity)
                // Blocked only when the invoice's member differs from the signed-in member and the
                // invoice has no team id. A team invoice passes this check even when its member is
                // someone else.
                if (detailInvoice.member()?.fragments()?.memberFragment()?.member_id() != userId
                        && detailInvoice.team()?.team_id() ?: -1 == -1)
                {
                    val okButton =  ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { })
                    ApiErrorDialogUtil(this@InvoiceDetailActivity, 999, "Incorrect User", "Please log in using the corresponding user and try again.", null, okButton)
                    return
                }

                val i = Intent(this@InvoiceDetailActivity, ConfirmPaymentActivity::class.java)
                // The id arrives as a string; anything that does not parse as an Int is sent as
                // -1, and the same -1 default is used for missing member and team ids.
                val id = detailInvoice.invoice_id().toIntOrNull() ?: -1
                i.putExtra("extra:invoice:id", id)
                i.putExtra("extra:invoice:memberId", detailInvoice.member()?.fragments()?.memberFragment()?.member_id() ?: -1)
                i.putExtra("extra:invoice:teamId", detailInvoice.team()?.team_id()?.toIntOrNull() ?: -1)
                i.putExtra("extra:invoice:amount", detailInvoice.balance())
                i.putExtra("extra:invoice:currencySymbol", detailInvoice.organization().fragments().organizationFragment().currency_symbol() ?: "")
                // Uses the same test that shows PENDING in showInvoice: upcoming with no number
                // yet.
                i.putExtra("extra:invoice:isPending", detailInvoice.is_upcoming() && AppUtil.isNullSupportEmptyString(detailInvoice.number()))
                // The request code ties this launch to the branch in onActivityResult that reloads
                // the invoice.
                startActivityForResult(i, CONFIRM_PAYMENT_REQUEST_CODE)
            }
        })

        // Cannot take payment if paid, in processing, void, or without an amount
        if (!detailInvoice.is_paid() && !detailInvoice.is_processing()
            && !detailInvoice.is_void() && VenueSettings.with(this).hasAnyPaymentMethods()
            && (detailInvoice.total() ?: 0.0) > 0)
        {
            // Only show the button if the invoice is payable
            if (detailInvoice.is_payable())
            {
                payFloatingActionButton.show()
            }
            else
            {
                payFloatingActionButton.hide()
            }
        }
        else
        {
            payFloatingActionButton.hide()
        }
    }


    private fun setupEmailButton()
    {
        // Any dialog already shown under the "dialog" tag is removed in the same transaction, so
        // only one input dialog is on screen. Adding the transaction to the back stack lets back
        // undo it.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null)
        {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val user = APIAuthService.getAuthenticatedUser(this)
        // Prefilled with the signed-in user's email, or left empty when there is no user or no
        // email.
        val userEmail = user?.email ?: ""

        // onReturnText treats dialogType 1 as the email dialog and any other value as an issue
        // report. This dialog is created with 1 as the fourth argument, and the issue dialog with
        // 2.
        val inputDialog = TextInputDialogFragment.newInstance("Email a print-ready invoice", "Please enter the recipient's email address below", userEmail, 1, 1, false, false, true)
        inputDialog.show(ft, "dialog")
    }

    private fun setupReportIssue()
    {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null)
        {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        APIAuthService.getAuthenticatedUser(this)

        val inputDialog =
            TextInputDialogFragment.newInstance("Report invoice issue", "Please enter the issue detail below", "", 2, 1, false, false, true)
        inputDialog.show(ft, "dialog")
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String)
    {
        if (dialogType == 1)
        {
            // The entered address goes to the view model unchanged; nothing here checks its
            // format.
            viewModel?.sendEmail(text)
        }
        else
        {
            viewModel?.reportIssue(text)
        }
    }

    override fun close()
    {
        finish()
    }

    // Maps the view model's loading state onto the base activity's loading screen.
    override fun showRefreshing(refreshing: Boolean)
    {
        if (refreshing)
        {
            showLoadingScreen()
        }
        else
        {
            hideLoadingScreen(false)
        }
    }

    override fun showInvoice(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        // Clean up header/footer views in case it is refreshing the list
        if (itemsListFooterView != null)
        {
            // On a reload the previous header and footer are detached before new ones are added,
            // so they do not stack. The footer is made on every load, the header only for an
            // invoice with items.
            itemsListView.removeHeaderView(itemsListHeaderView)
            itemsListView.removeFooterView(itemsListFooterView)
        }

        // A new adapter is made on every load, so the list always reflects the invoice passed in.
        val listAdapter = InvoiceDetailItemAdapter(this, detailInvoice)
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Add items header if the list is not empty
        if (detailInvoice.items().size > 0)
        {
            // The header is added as non-selectable, so tapping it does nothing.
            itemsListHeaderView = layoutInflater.inflate(R.layout.list_section_dense_w_title, itemsListView, false)
            val sectionTitleTextView: TextView = itemsListHeaderView!!.findViewById(R.id.titleTextView)
            sectionTitleTextView.text = getString(R.string.invoice_detail_items)

            itemsListHeaderView?.findViewById<View>(R.id.sectionTopBorder)?.visibility = View.INVISIBLE
            itemsListView.addHeaderView(itemsListHeaderView, null, false)
        }

        // Inflated on every load. buildTotalLayout and the instruction and tax lines read from
        // this instance, so it must exist before they run.
        itemsListFooterView = layoutInflater.inflate(R.layout.invoice_footer_layout, itemsListView, false)

        // The checks run in order and the first match wins. A paid invoice shows PAID even if
        // other flags are set, and void is checked before overdue or due. If no branch matches,
        // the status text keeps whatever it had before. Only PENDING hides the status line.
        statusTextView.visibility = View.VISIBLE
        if (detailInvoice.is_paid())
        {
            // The paid date uses the device's time zone, while the due and created dates below use
            // the venue location's time zone. A missing paid timestamp is formatted as 0.
            val paidString = "PAID ${AppUtil.dateStringMMMD_YYYY(this, detailInvoice.paid_timestamp() ?: 0, TimeZone.getDefault())}"
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_paid))
            statusTextView.text = paidString.toUpperCase()
        }
        else if (detailInvoice.is_processing())
        {
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_paid))
            statusTextView.text = "PROCESSING"

        }
        else if (detailInvoice.is_void())
        {
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_void))
            statusTextView.text = "VOID"
        }
        else if (detailInvoice.is_overdue())
        {
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_overdue))
            statusTextView.text = "OVERDUE"
        }
        else if (detailInvoice.is_due())
        {
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.invoice_due))
            statusTextView.text = "DUE"
        }
        else if (detailInvoice.is_upcoming() && (AppUtil.isNullSupportEmptyString(detailInvoice.number())))
        {
            // invoice is not finalized yet
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.black_secondary))
            statusTextView.text = "PENDING"
            statusTextView.visibility = View.GONE
        }
        else if (detailInvoice.is_upcoming() && (!AppUtil.isNullSupportEmptyString(detailInvoice.number())))
        {
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.black_secondary))
            statusTextView.text = "UPCOMING"
        }

        // Invoices without a team show the member's full name. If that is missing, the signed-in
        // user's name is shown instead. Team invoices show the team name.
        if (detailInvoice.team() == null)
        {
            val userName = detailInvoice.member()?.user()?.fragments()?.userFragment()?.fullname()
            titleTextView.text = userName ?: APIAuthService.getAuthenticatedUser(this).fullName
        }
        else
        {
            titleTextView.text = detailInvoice.team()?.name()
        }

        var instructionText: String? = ""
        // The tax number is only looked at when payment instructions exist. With no instructions,
        // the whole footer text area, tax number included, is hidden.
        if (detailInvoice.organization().fragments().organizationFragment().payment_instructions() != null && !detailInvoice.organization().fragments().organizationFragment().payment_instructions().isNullOrEmpty())
        {
            val instructionTextView: TextView = itemsListFooterView!!.findViewById(R.id.footerInstructionTextView)
            instructionText = detailInvoice.organization().fragments().organizationFragment().payment_instructions()

            if (detailInvoice.organization().fragments().organizationFragment().payment_instructions() != null && !detailInvoice.organization().fragments().organizationFragment().payment_instructions().isNullOrEmpty())
            {
                instructionTextView.text = instructionText
            }
            else
            {
                instructionTextView.visibility = View.GONE
            }

            val taxNumTextView: TextView = itemsListFooterView!!.findViewById(R.id.footerTaxNumberTextView)

            if (detailInvoice.organization().fragments().organizationFragment().billing()?.tax_number() != null
                && !detailInvoice.organization().fragments().organizationFragment().billing()?.tax_number().isNullOrEmpty())
            {
                // The label string is joined directly to the number, with no separator added here.
                taxNumTextView.text = getString(R.string.InvoiceDetail_TaxNumber) + detailInvoice.organization().fragments().organizationFragment().billing()?.tax_number()
            }
            else
            {
                taxNumTextView.visibility = View.GONE
            }
        }
        else
        {
            itemsListFooterView?.findViewById<View>(R.id.footerTextAreaLayout)?.visibility = View.GONE
        }

        val venueTimeZone = AppUtil.getVenueLocationTimezone(this, VenueLocation.getSelectedVenueLocation(this))

        // Footer and header are added before the adapter is assigned, which ListView needs on
        // older platform versions.
        itemsListView.addFooterView(itemsListFooterView, null, false)
        itemsListView.adapter = listAdapter
        itemsListView.refreshDrawableState()

        dueDateTextView.text = AppUtil.dateStringMMMD_YYYY(this, detailInvoice.due_timestamp(), venueTimeZone)

        // For example, number "1042" becomes "#1042". An upcoming invoice with no number shows
        // PENDING instead.
        var numTitle = String.format(Locale.getDefault(), "#%s", detailInvoice.number())
        if (detailInvoice.is_upcoming() && (AppUtil.isNullSupportEmptyString(detailInvoice.number())))
        {
            // Invoice has not been finalized
            numTitle = "PENDING"
        }

        invoiceNumTextView.text = numTitle

        // Pending invoices have no created date yet, so the date row stays hidden. Any other
        // invoice shows its created date in the venue time zone.
        if (detailInvoice.is_upcoming() && (AppUtil.isNullSupportEmptyString(detailInvoice.number())))
        {
            findViewById<View>(R.id.invoiceDateLayout).visibility = View.GONE
        }
        else
        {
            invoiceDateLayout.visibility = View.VISIBLE
            val dateTitle = AppUtil.dateStringMMMD_YYYY(this, detailInvoice.created_timestamp(), venueTimeZone)
            val invoiceDateTextView: TextView = findViewById(R.id.invoiceDateTextView)
            invoiceDateTextView.text = dateTitle
        }

        // Runs after the footer is attached and the status and dates are set. setupFab comes last,
        // so the pay button reflects the same invoice the screen shows.
        buildTaxLayout(detailInvoice)
        buildTotalLayout(detailInvoice)
        buildNotes(detailInvoice)
        setupFab(detailInvoice)
    }

    // The tax layout has a dynamic number of fields,
    // so the rows are created and added here
    private fun buildTaxLayout(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        val taxTitleLayout: LinearLayout = findViewById(R.id.taxTitleLayout)
        val taxNumberLayout: LinearLayout = findViewById(R.id.taxNumberLayout)

        // Each taxed entry adds one title view and one amount view to two parallel layouts, so row
        // N of one column lines up with row N of the other.
        if (detailInvoice.tax_summary() != null)
        {
            // Skip taxes with a rate of 0
            detailInvoice.tax_summary()?.forEach()
            {
                // A null rate counts as 0f, so entries with no rate are skipped along with
                // zero-rate ones.
                if ((it.tax_rate()?.toFloat() ?: 0f) != 0f)
                {
                    var percentageTitleTextView: TextView = LayoutInflater.from(this@InvoiceDetailActivity).inflate(R.layout.invoice_tax_title, taxTitleLayout, false) as TextView
                    val taxPercentageText = getString(R.string.invoiceTaxPercentage)
                    // The format string gets the rate and the taxable amount. For example, a 13
                    // rate on an amount of 100 fills the template with 13 and the
                    // currency-formatted 100, while the value column shows the tax itself.
                    percentageTitleTextView.text = String.format(taxPercentageText, it.tax_rate(), AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), it.total_amount()?.toFloat() ?: 0f))

                    var taxNumberTextView: TextView = LayoutInflater.from(this@InvoiceDetailActivity).inflate(R.layout.invoice_tax_number_title, taxNumberLayout, false) as TextView
                    taxNumberTextView.text = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), it.total_tax()?.toFloat() ?: 0f)

                    taxTitleLayout.addView(percentageTitleTextView)
                    taxNumberLayout.addView(taxNumberTextView)
                }
            }
        }
    }

    private fun buildTotalLayout(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        // Missing subtotal or total values are shown as 0.
        itemsListFooterView!!.findViewById<TextView>(R.id.subtotalTextView).text = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), detailInvoice.subtotal()?.toFloat() ?: 0f)

        itemsListFooterView!!.findViewById<TextView>(R.id.totalTextView).text = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), detailInvoice.total()?.toFloat() ?: 0f)

        buildTransactionSummary(detailInvoice)

        val remainingCreditLabelTitle: TextView = itemsListFooterView!!.findViewById(R.id.amountTitleTextView)

        // The label is chosen from total, while the figure below comes from balance. For example,
        // a total of -25 shows the remaining-credit label, and a balance of -25 is shown as 25. A
        // null total counts as 0.0 and gets the amount-due label.
        if ((detailInvoice.total() ?: 0.0) < 0)
        {
            // Credit remaining positive
            remainingCreditLabelTitle.text = getString(R.string.invoice_detail_remaining_credit)
        }
        else if ((detailInvoice.total() ?: 0.0) >= 0)
        {
            // Amount due positive
            remainingCreditLabelTitle.text = getString(R.string.invoice_detail_amount_due)
        }

        // The absolute value is used so the sign is carried by the label, not the number. A null
        // balance shows 0.
        itemsListFooterView!!.findViewById<TextView>(R.id.amountTextView).text = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), Math.abs(detailInvoice.balance()?.toFloat() ?: 0f))
    }

    private fun buildTransactionSummary(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        val transTitleLayout: LinearLayout = findViewById(R.id.transactionTitleLayout)
        val transLayout: LinearLayout = findViewById(R.id.transactionLayout)

        // Reuses the tax row layouts: each transaction adds a description on the left and its
        // total on the right, with no filtering.
        if (detailInvoice.transaction_summary() != null)
        {
            detailInvoice.transaction_summary()?.forEach()
            {
                val descriptionTextView: TextView = LayoutInflater.from(this@InvoiceDetailActivity).inflate(R.layout.invoice_tax_title, transTitleLayout, false) as TextView
                descriptionTextView.text = it.description()

                val totalValueTextView: TextView = LayoutInflater.from(this@InvoiceDetailActivity).inflate(R.layout.invoice_tax_number_title, transLayout, false) as TextView
                totalValueTextView.text = AppUtil.formatCurrencyTwoDecimal(detailInvoice.organization().fragments().organizationFragment().currency_symbol(), it.total()?.toFloat() ?: 0f)

                transTitleLayout.addView(descriptionTextView)
                transLayout.addView(totalValueTextView)
            }
        }
    }

    private fun buildNotes(detailInvoice: InvoiceDetailQuery.Invoice)
    {
        // With no notes, the notes area is left as the layout defined it; it is only made visible
        // here.
        if(AppUtil.isNull(detailInvoice.notes()))
        {
            return
        }

        findViewById<LinearLayout>(R.id.invoiceNotesAreaLayout).visibility = View.VISIBLE
        val notesSectionLayout: LinearLayout = findViewById(R.id.invoiceNotesLayout)
        val titleTextView: TextView = notesSectionLayout.findViewById(R.id.titleTextView)
        titleTextView.text = getString(R.string.invoice_detail_notes)

        val subTitleTextView: TextView = notesSectionLayout.findViewById(R.id.subtitleTextView)
        subTitleTextView.text = detailInvoice.notes()
    }

    companion object
    {
        // Intent extra keys read by the view model's initState; the access-token key is used only
        // with type 3.
        const val EXTRA_ID = "extra:id"
        const val EXTRA_INVOICE_TYPE = "extra:invoice_type"
        const val EXTRA_INVOICE = "extra:invoice"
        const val EXTRA_ACCESS_TOKEN = "extra:access_token"

        // Invoice types passed in EXTRA_INVOICE_TYPE. Only type 0 gets the send-invoice menu item.
        const val INVOICE_TYPE_NORMAL_INVOICE = 0
        const val INVOICE_TYPE_MEMBER_DRAFT = 1
        const val INVOICE_TYPE_TEAM_DRAFT = 2
        const val INVOICE_TYPE_ACCESS_TOKEN = 3

        // Matched in onActivityResult to recognize a finished payment from ConfirmPaymentActivity.
        const val CONFIRM_PAYMENT_REQUEST_CODE = 2

        // Opens an invoice or draft by numeric id; the type decides which menu is shown.
        fun getStartingIntent(context: Context, id: Int, type: Int): Intent
        {
            val startingIntent = Intent(context, InvoiceDetailActivity::class.java)
            startingIntent.putExtra(EXTRA_ID, id)
            startingIntent.putExtra(EXTRA_INVOICE_TYPE, type)
            return startingIntent
        }

        // Opens an invoice by access token, fixing the type to INVOICE_TYPE_ACCESS_TOKEN. Because
        // that type is not 0, the send item is never offered.
        fun getStartingIntent(context: Context, accessToken: String): Intent
        {
            val startingIntent = Intent(context, InvoiceDetailActivity::class.java)
            startingIntent.putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            startingIntent.putExtra(EXTRA_INVOICE_TYPE, INVOICE_TYPE_ACCESS_TOKEN)
            return startingIntent
        }
    }
}
