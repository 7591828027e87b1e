/*
 * Lets the user pick a start and end time for a desk booking on the base scheduler, with the
 * toolbar menu emptied and only the description line shown. Each time the base class reports a new
 * selection through selectionDidChange, the selection is checked against the duration and
 * advance-booking limits, and a red message names the first rule it breaks. The header Save button
 * stays disabled until every check passes; pressing it returns selectedStartTime and
 * selectedEndTime with RESULT_OK and finishes.
 */
package prilatia.net.optixapp.bookings.desk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import java.util.Calendar

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * 用于定制Scheduler的Activity
 */
class DeskBookingsSchedulerActivity : BookingSchedulerActivity() {

    /**
     * Header Save button; selectionDidChange is the only place that enables it, and only when
     * every check passes.
     */
    private val saveButton by bind<Button>(R.id.action_button_room_save)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onlyShowDescription() // 只显示描述

        saveButton.visibility = View.VISIBLE // 显示header Save按钮
        // Starts disabled, because no selection has been checked yet.
        enableSaveButton(false) // 禁用Save按钮

        saveButton.setOnClickListener { saveSelectedTimeAndFinish() }
    }

    override fun initiateScheduler(startTimeInSecond: Int, endTimeInSeconds: Int, minimumBookingInMinutes: Int, maximumBookingInMinutes: Int, minAdvanceBooking: Int, maxAdvanceBooking: Int, minAdvanceBookingUnit: TimeUnit, maxAdvanceBookingUnit: TimeUnit, availableAllday: Boolean, freeHand: Boolean) {
        super.initiateScheduler(startTimeInSecond, endTimeInSeconds, minimumBookingInMinutes, maximumBookingInMinutes, minAdvanceBooking, maxAdvanceBooking, minAdvanceBookingUnit, maxAdvanceBookingUnit, availableAllday, freeHand)
        // Set after the base setup has run, so the close icon is the one left on the up button.
        supportActionBar?.run { setHomeAsUpIndicator(R.drawable.ic_close_dark) } // 自定义Up导航返回键
    }

    // 清空Toolbar上的菜单
    override fun onCreateOptionsMenu(menu: Menu): Boolean { menu.clear(); return true }

    override fun selectionDidChange(startTime: Int, endTime: Int, selectionOk: Boolean) {
        // Current time minus PAST_BOOKING_ALLOWANCE; both advance-booking checks measure from this
        // point rather than from the exact current time.
        val oldestAllowedTime = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
        // The day comes from the selectedStartTime field, and the four lines below zero it to that
        // day's midnight.
        val calendar = AppUtil.getCalendarInstance(this,selectedStartTime)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Midnight of the selected day in epoch seconds, plus startTime minutes converted to
        // seconds; a startTime of 540 (09:00) adds 32,400.
        val selectedStartTimeAbsoluteSeconds = (calendar.timeInMillis / 1000).toInt() + (startTime * 60)
        // Whole days from the reference time to the selected day's midnight, used only by the two
        // DAY-unit checks.
        val days = AppUtil.daysBetweenDates(this, oldestAllowedTime, (calendar.timeInMillis / 1000).toInt())
        // Red text and a disabled button are set first, so each failing branch below only has to
        // set its message; the selectionOk branch re-enables Save.
        nextLayout.setDescriptionColour(ContextCompat.getColor(this, R.color.alert_red))
        enableSaveButton(false)

        // The checks run in order and only the first broken rule is shown; with a 30-minute
        // minimum, a 540 to 555 selection gives 15 and stops here.
        if (endTime - startTime < minimumBookingInMinutes) { //Must be at least minimum time
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_minBookingTimeNeeded), AppUtil.durationLongString(this, minimumBookingInMinutes)))
        } else if (maximumBookingInMinutes > 0 && endTime - startTime > maximumBookingInMinutes) { //Must be less than max time
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_maxBookingTimeNeeded), AppUtil.durationLongString(this, maximumBookingInMinutes)))
        } else if (minAdvanceBookingUnit == TimeUnit.SECOND && (selectedStartTimeAbsoluteSeconds - oldestAllowedTime < minAdvanceBooking)) {
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_minAdvanceBookingTimeNeeded), AppUtil.durationLongString(this, minAdvanceBooking / 60)))
        } else if (minAdvanceBookingUnit == TimeUnit.DAY && (days < minAdvanceBooking)) {
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_minAdvanceBookingTimeNeeded), "$minAdvanceBooking days"))
        } else if (maxAdvanceBookingUnit == TimeUnit.SECOND && (selectedStartTimeAbsoluteSeconds - oldestAllowedTime > maxAdvanceBooking)) {
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_maxAdvanceBookingTimeNeeded), AppUtil.durationLongString(this, maxAdvanceBooking / 60)))

        } else if (maxAdvanceBookingUnit == TimeUnit.DAY && (days > maxAdvanceBooking)) {
            nextLayout.enableDescription(true)
            nextLayout.setDescriptionText(String.format(getString(R.string.activitybookingscheduleractivity_maxAdvanceBookingTimeNeeded), "$maxAdvanceBooking days"))
        } else if (selectionOk) {
            nextLayout.enableDescription(false)
            enableSaveButton(true)
        } else {
            // The description stays visible, still red, with whatever text it already had.
            nextLayout.enableDescription(true)
            enableSaveButton(false)
        }
    }

    /**
     * Any scheduler warning also disables Save until the next valid selection.
     */
    override fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType, extraString: String) {
        super.showSchedulerWarning(messageType, extraString)
        enableSaveButton(false)
    }

    /**
     * The disabled state is also shown by dimming the button to half opacity.
     */
    private fun enableSaveButton(enable: Boolean) {
        saveButton.isEnabled = enable
        saveButton.alpha = if (enable) 1f else 0.5f
    }

    // 回传选中的开始和结束时间
    private fun saveSelectedTimeAndFinish() {
        saveSelectedTime()
        val result = Intent().apply {
            // The caller must read the result with these exact extra keys.
            putExtra("selectedStartTime", selectedStartTime)
            putExtra("selectedEndTime", selectedEndTime)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }


    companion object {
        // 构建启动该Activity的Intent
        @JvmStatic
        fun getDeskStartingIntent(context: Context, bookingSpecId: Int): Intent =
            Intent(context, DeskBookingsSchedulerActivity::class.java).apply {
                // Key under which the spec id travels; any reader must use the same string.
                putExtra("booking_spec_id", bookingSpecId)
            }
    }

}
