package prilatia.net.optixapp.homepage.model.sections

import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.homepage.model.Group

/** The home screen's section of the member's coming bookings. */
class BookingsSection(title: String?, val bookings: List<BookingInfo>) : Group("bookings", title)
