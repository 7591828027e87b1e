package prilatia.net.optixapp.utilities

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The calendar date of an instant in a time zone; month is 1-based (January is 1). */
class DateYMD(timeZone: TimeZone, date: Date) {
    val year: Int
    val month: Int
    val day: Int

    init {
        val calendar = Calendar.getInstance(timeZone).apply { time = date }
        year = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based, so January's 0 becomes 1 here. Subtract 1 before passing
        // month back to Calendar.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }
}
