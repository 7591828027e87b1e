package prilatia.net.optixapp.user.model

/** An account that purchases can be charged to: the member's own, or a team's. */
class Account(val accountId: String, val name: String?, val type: AccountType) {
    /**
     * AccountContract reads only TEAM as TEAM; every other server type becomes MEMBER.
     */
    enum class AccountType { MEMBER, TEAM }
}
