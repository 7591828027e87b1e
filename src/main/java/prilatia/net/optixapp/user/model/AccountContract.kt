/*
 * Turns a GraphQL account-contract fragment into an AccountContract, copying the fragment
 * account's id and name and mapping its GraphQL type onto the model's own AccountType.
 */
package prilatia.net.optixapp.user.model

import prilatia.net.optixapp.fragment.AccountContractFragment
import prilatia.net.optixapp.type.AccountType

/** The user's right to charge an account. */
class AccountContract(val account: Account) {
    companion object {
        fun fromQueryAccountContractsFragment(fragment: AccountContractFragment): AccountContract {
            val account = fragment.account()
            // Any type other than TEAM becomes MEMBER.
            val type = if (account.type() == AccountType.TEAM) Account.AccountType.TEAM else Account.AccountType.MEMBER
            return AccountContract(Account(account.account_id(), account.name(), type))
        }
    }
}
