/*
 * Lets the member set how a planned booking repeats and returns that rule to the activity that
 * started it for a result. start packs the spec id and the current rule into the intent, and
 * onCreate restores the radio choice, count and end date from it. done builds a BookingRecurrence
 * from the screen and, unless it never repeats, prices it against the planner spec through the
 * bookings repository before finishWith hands it back. The end date lives in the until field and
 * is set only through showUntil. The validation subscription is held in disposable until onDestroy
 * clears it.
 */
package prilatia.net.optixapp.bookings.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * How a booking repeats: its frequency, and an end after a number of times or on a date. Done
 * validates the rule against the booking's spec and hands back the rule, the times that cannot be
 * booked and whether it was validated.
 */
class RecurrenceSelectionActivity : GenericActivity() {

    private val frequencyGroup by bind<RadioGroup>(R.id.recurrence_frequency)
    private val countEditText by bind<EditText>(R.id.recurrence_count)
    private val untilTextView by bind<TextView>(R.id.recurrence_until)
    private val doneLayout by bind<DoneButtonLayout>(R.id.recurrence_done)
    private val disposable = CompositeDisposable()
    /**
     * Epoch seconds of the chosen end date, or null before one is picked; it is kept even when a
     * count is typed, because done decides between the two.
     */
    private var until: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recurrence_selection)
        setupDefaultToolbar(R.string.recurrence_title)
        @Suppress("DEPRECATION")
        val current = intent.getParcelableExtra<BookingRecurrence>(RECURRENCE)
        // Checks the radio button whose frequency matches the given rule, or NEVER when there is
        // no rule; each frequency appears once in FREQUENCIES, so first finds exactly one key.
        frequencyGroup.check(FREQUENCIES.entries.first { it.value == (current?.freq ?: RecurrenceFrequency.NEVER) }.key)
        current?.count?.let { countEditText.setText(it.toString()) }
        current?.until?.let { showUntil(it) }
        untilTextView.setOnClickListener { pickUntil() }
        doneLayout.setPrimaryButtonClickListener(View.OnClickListener { done() })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    private fun pickUntil() {
        // The picker opens on the current end date, or on today when none is set.
        val calendar = AppUtil.getCalendarInstance(this, until ?: AppUtil.getCurrentTimeInterval())
        DatePickerDialog(this, { _, year, month, day ->
            showUntil(AppUtil.getTimestamp(this, AppUtil.getSelectedVenueLocationTimezone(this), year, month, day, 23, 59, 59))
        }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Picking an end date empties the count box, so that done, which prefers a count, uses the
     * date.
     */
    private fun showUntil(time: Int) {
        until = time
        untilTextView.text = AppUtil.dateStringMMMD_YYYY(this, time)
        countEditText.setText("")
    }

    private fun done() {
        val frequency = FREQUENCIES[frequencyGroup.checkedRadioButtonId] ?: RecurrenceFrequency.NEVER
        val count = countEditText.text.toString().toIntOrNull()
        // A count wins over an end date: text "3" gives count 3 and a null until, while empty or
        // non-numeric text gives a null count and passes until, which may itself be null.
        val recurrence = BookingRecurrence(frequency, 1, count, if (count == null) until else null)
        // A rule that never repeats has nothing to check, so it returns at once as validated with
        // an empty conflict list.
        if (frequency == RecurrenceFrequency.NEVER) {
            finishWith(recurrence, arrayListOf(), true)
            return
        }
        val bookings = appComponent.bookingsRepository()
        val spec = try {
            // When the spec has expired, the rule is still returned, but unvalidated and with null
            // conflicts.
            bookings.planner.getSpec(intent.getIntExtra("booking_spec_id", -1))
        } catch (e: BookingSpecExpiredException) {
            finishWith(recurrence, null, false)
            return
        }
        val plan = spec.paymentMethod?.plan
        doneLayout.showLoadingAnimation()
        // The last argument is true only when the spec has no payment plan. Either outcome
        // finishes the activity; success returns the server's conflicts.
        disposable.add(bookings.validateBooking(spec.bookedWorkspaceIds(), plan?.accountId, spec.startTimeInSeconds, null, spec.durationInSeconds,
                plan?.allowanceId, recurrence, false, plan == null)
                .withDefaultThreading()
                .subscribe({ costs -> finishWith(recurrence, costs.conflicts, true) }, { finishWith(recurrence, null, false) }))
    }

    /**
     * The result is always RESULT_OK. The caller tells a checked rule from an unchecked one by the
     * "validated" extra, and a null "errors" list from an empty one.
     */
    private fun finishWith(recurrence: BookingRecurrence, conflicts: ArrayList<RecurrenceConflictItem>?, validated: Boolean) {
        setResult(Activity.RESULT_OK, Intent().putExtra(RECURRENCE, recurrence).putParcelableArrayListExtra("errors", conflicts)
                .putExtra("validated", validated))
        finish()
    }

    companion object {
        private const val RECURRENCE = "bookingRecurrence"

        /**
         * Maps radio button ids to frequencies. An unchecked group reports an id that is absent
         * from this map, which done treats as NEVER.
         */
        private val FREQUENCIES = linkedMapOf(R.id.recurrence_never to RecurrenceFrequency.NEVER, R.id.recurrence_daily to RecurrenceFrequency.DAILY,
                R.id.recurrence_weekly to RecurrenceFrequency.WEEKLY, R.id.recurrence_monthly to RecurrenceFrequency.MONTHLY,
                R.id.recurrence_yearly to RecurrenceFrequency.YEARLY)

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, bookingSpecId: Int, recurrence: BookingRecurrence?, conflicts: List<RecurrenceConflictItem>?) {
            // The conflicts are copied into an ArrayList because putParcelableArrayListExtra takes
            // that type.
            activity.startActivityForResult(Intent(activity, RecurrenceSelectionActivity::class.java)
                    .putExtra("booking_spec_id", bookingSpecId)
                    .putExtra(RECURRENCE, recurrence)
                    .putParcelableArrayListExtra("errors", conflicts?.let { ArrayList(it) }), requestCode)
        }
    }
}

/** The resources a spec books: the several chosen, or the one selected (a group's first). */
fun BookingPlanner.BookingSpec.bookedWorkspaceIds(): List<Int> =
        (selectedMultipleResources?.takeIf { it.isNotEmpty() } ?: selectedResource?.workspaces?.take(1).orEmpty()).map { it.resourceId }
