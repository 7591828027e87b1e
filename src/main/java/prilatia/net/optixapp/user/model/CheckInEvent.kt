package prilatia.net.optixapp.user.model

/** RxBus event: the member's check-in status changed elsewhere (e.g. from a notification). */
class CheckInEvent
