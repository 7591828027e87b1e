/*
 * Holds a repeat rule and can travel in a Parcel, for example in an Intent or Bundle. The
 * parseRecurrence functions turn the server's recurrence fragment into this rule. Each query or
 * mutation's Recurrence reaches that fragment and delegates to the one shared conversion.
 */
package prilatia.net.optixapp.bookings.model

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsDraftQuery
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.fragment.RecurrenceFragment

/**
 * A repeat rule (RFC 5545 parts): every interval days, weeks, months or years, on the given week
 * days ("MO", "TU", ...) or month days, ending after count occurrences or at until (epoch seconds).
 */
class BookingRecurrence(
        val freq: RecurrenceFrequency,
        val interval: Int? = null,
        val count: Int? = null,
        val until: Int? = null,
        val byDay: List<String>? = null,
        val byMonthDay: List<Int>? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel exactly, or the fields are
     * read back shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The frequency is written by enum name and read back with valueOf, so renaming a constant
        // breaks reading parcels written with the old name.
        dest.writeString(freq.name)
        // writeValue also writes null, so an absent interval, count or until round-trips as null.
        dest.writeValue(interval)
        dest.writeValue(count)
        dest.writeValue(until)
        // Both lists are written as values and read back with this class's classloader.
        dest.writeValue(byDay)
        dest.writeValue(byMonthDay)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookingRecurrence> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(p: Parcel): BookingRecurrence {
                val loader = BookingRecurrence::class.java.classLoader
                // The !! holds because writeToParcel always writes a non-null name first.
                return BookingRecurrence(RecurrenceFrequency.valueOf(p.readString()!!), p.readValue(loader) as Int?,
                        p.readValue(loader) as Int?, p.readValue(loader) as Int?, p.readValue(loader) as List<String>?,
                        p.readValue(loader) as List<Int>?)
            }

            // Makes an array of nulls that the Parcelable machinery fills.
            override fun newArray(size: Int) = arrayOfNulls<BookingRecurrence>(size)
        }
    }
}

/** The server's rule as the app's; a frequency the app does not know is taken as NEVER. */
fun RecurrenceFragment.parseRecurrence() = BookingRecurrence(
        RecurrenceFrequency.values().firstOrNull { it.name == freq().rawValue() } ?: RecurrenceFrequency.NEVER,
        interval(), count(), until(), byday(), bymonthday())

/**
 * This and the lines below unwrap each Recurrence to the shared fragment and convert it the same
 * way.
 */
fun BookingsDraftQuery.Recurrence.parseRecurrence() = fragments().recurrenceFragment().parseRecurrence()

fun BookingQuery.Recurrence.parseRecurrence() = fragments().recurrenceFragment().parseRecurrence()

fun HomeScreenQuery.Recurrence.parseRecurrence() = fragments().recurrenceFragment().parseRecurrence()

fun BookingsQuery.Recurrence.parseRecurrence() = fragments().recurrenceFragment().parseRecurrence()

fun BookingSetInviteeStatusMutation.Recurrence.parseRecurrence() = fragments().recurrenceFragment().parseRecurrence()
