package prilatia.net.optixapp.login.model

import prilatia.net.optixapp.dataModels.User

/** What sign-in learns about an e-mail address: whether an account exists and is ready, and its user. */
class LoginUserStatus {
    var status = Status.NEW
    var user: User? = null

    /** NEW: no account (sign up); PENDING: registration to complete; ACTIVE: sign in. */
    enum class Status { NEW, PENDING, ACTIVE }
}
