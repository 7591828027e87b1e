/*
 * Reads the booking spec from the planner by `booking_spec_id` and lists its `availableAllowance`
 * as single-choice rows. The row matching the plan passed in the intent is checked. Tapping a row
 * returns that plan in the result intent through `putPlan`, and callers read it back with
 * `getSelectedPlan`. An expired spec goes to `handleBookingSpecError` and returns before the list
 * is set up.
 */
package prilatia.net.optixapp.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.paymentLabel
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.type.AccountType
import prilatia.net.optixapp.utilities.handleBookingSpecError

/**
 * How to pay for a booking: one of the ways its validation offered (a plan's allowance, or an
 * account's invoice); the choice goes back to the caller.
 */
class PlanSelectionActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_selection)
        setupDefaultToolbar(R.string.plan_selection_title)
        val plans = try {
            // A missing extra gives -1, `getSpec` may throw for an expired spec, and a null
            // allowance list becomes empty.
            appComponent.bookingsRepository().planner.getSpec(intent.getIntExtra("booking_spec_id", -1)).availableAllowance.orEmpty()
        } catch (e: BookingSpecExpiredException) {
            handleBookingSpecError(e)
            return
        }
        // Read from the same extras that `start` wrote.
        val current = getSelectedPlan(intent)
        val listView = findViewById<ListView>(R.id.plan_selection_list)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, plans.map { paymentLabel(this, it, BookingPaymentMethod.of(it).invoiceType) })
        // Matches on both `accountId` and `allowanceId`; -1 leaves no row checked.
        val checked = plans.indexOfFirst { it.accountId == current?.accountId && it.allowanceId == current?.allowanceId }
        if (checked >= 0) listView.setItemChecked(checked, true)
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putPlan(plans[position]))
            finish()
        }
    }

    companion object {
        private const val ALLOWANCE_ID = "plan_allowance_id"
        private const val ACCOUNT_ID = "plan_account_id"
        private const val ACCOUNT_TYPE = "plan_account_type"
        private const val NAME = "plan_name"
        private const val USER_NAME = "plan_user_name"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, bookingSpecId: Int, plan: Allowance?) {
            activity.startActivityForResult(Intent(activity, PlanSelectionActivity::class.java)
                    .putExtra("booking_spec_id", bookingSpecId).putPlan(plan), requestCode)
        }

        @JvmStatic
        fun getSelectedPlan(intent: Intent?): Allowance? = intent?.takeIf { it.hasExtra(ACCOUNT_ID) }?.let {
            Allowance(it.getStringExtra(ALLOWANCE_ID), it.getIntExtra(ACCOUNT_ID, -1), it.getStringExtra(ACCOUNT_TYPE)?.let(AccountType::safeValueOf),
                    it.getStringExtra(NAME), it.getStringExtra(USER_NAME))
        }

        private fun Intent.putPlan(plan: Allowance?): Intent {
            // A plan without an account id writes nothing, so `getSelectedPlan` reads it back as
            // null.
            if (plan?.accountId == null) return this
            // The subscription type is stored as its raw string and read back through
            // `AccountType.safeValueOf`.
            return putExtra(ALLOWANCE_ID, plan.allowanceId).putExtra(ACCOUNT_ID, plan.accountId).putExtra(ACCOUNT_TYPE, plan.subscriptionType?.rawValue())
                    .putExtra(NAME, plan.name).putExtra(USER_NAME, plan.userName)
        }
    }
}
