package prilatia.net.optixapp.geolocation

/** The device's location. */
class LocationRepository
