package prilatia.net.optixapp.feed

import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.geolocation.LocationRepository
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.venue.VenueRepository

/** The feed screen's view model, as its factory builds it. */
class FeedFragmentViewModel @Inject constructor(
        locationRepository: LocationRepository,
        venueRepository: VenueRepository,
        bookingRepository: BookingsRepository,
        userRepository: UserRepository,
        feedRepository: FeedRepository,
        app: PrilatiaApplication,
        disableInitialLoading: Boolean)
