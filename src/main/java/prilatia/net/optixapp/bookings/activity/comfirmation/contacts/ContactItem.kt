package prilatia.net.optixapp.bookings.activity.comfirmation.contacts

/** A person that can be invited: a member found by search, or a contact. */
class ContactItem(var name: String, var emailAddress: String, var id: Int)
