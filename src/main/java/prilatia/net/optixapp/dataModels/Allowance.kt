package prilatia.net.optixapp.dataModels

import prilatia.net.optixapp.BookingsCommitQueryMutation
import prilatia.net.optixapp.BookingsDraftQuery
import prilatia.net.optixapp.fragment.AccountFragment
import prilatia.net.optixapp.fragment.AllowanceFragment
import prilatia.net.optixapp.type.AccountType
import prilatia.net.optixapp.utilities.AppUtil

/**
 * A way to pay for a booking: an account (the member's own or a team's, subscriptionType), with
 * one of its plan allowances or, allowanceId null, without. name is the allowance's (or, without
 * one, the account's), userName the account's.
 */
class Allowance(
        val allowanceId: String?,
        val accountId: Int?,
        val subscriptionType: AccountType?,
        val name: String?,
        val userName: String?
) {
    /**
     * The account id arrives as a string and is parsed to an Int.
     */
    constructor(allowance: AllowanceFragment, account: AccountFragment) :
            this(allowance.allowance_id(), AppUtil.parseStringToInt(account.account_id()), account.type(), allowance.name(), account.name())

    /**
     * Draft and commit answers carry the same two fragments, so both delegate to the fragment
     * constructor.
     */
    constructor(allowance: BookingsDraftQuery.Allowance, account: BookingsDraftQuery.Account) :
            this(allowance.fragments().allowanceFragment(), account.fragments().accountFragment())

    constructor(allowance: BookingsCommitQueryMutation.Allowance, account: BookingsCommitQueryMutation.Account) :
            this(allowance.fragments().allowanceFragment(), account.fragments().accountFragment())

    /**
     * Paying from an account without an allowance: allowanceId is null, and the one name serves as
     * both name and userName.
     */
    constructor(accountId: Int, type: AccountType, name: String?) : this(null, accountId, type, name, name)
}
