package prilatia.net.optixapp.bookings.activity.comfirmation.contacts

/** Where a contact comes from: the venue's members. */
enum class ContactItemType { PRILATIA_CONTACTS }
