/*
 * Gives the app one entry point for payment-card and invoice work, and splits the calls between
 * two back ends. Card calls, and the token-based draft detail, go through a PaymentAPI built from
 * the Retrofit instance, and they return Flowables with withDefaultThreading applied. The invoice
 * calls send GraphQL queries and mutations through the Apollo client and wrap them with Rx2Apollo;
 * those chains do not apply withDefaultThreading here. In each of those chains, the map step
 * throws the first GraphQL error before it reads any data, and singleOrError then turns the stream
 * into a Single.
 */
package prilatia.net.optixapp.payments

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.InvoiceDetailDraftQuery
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.InvoiceDraftPayQueryMutation
import prilatia.net.optixapp.InvoiceDraftQuery
import prilatia.net.optixapp.InvoicePayQueryMutation
import prilatia.net.optixapp.InvoiceQuery
import prilatia.net.optixapp.InvoiceSendQueryMutation
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.fragment.OrganizationFragment
import prilatia.net.optixapp.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.payments.model.TeamPaymentMethod
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

class PaymentRepository(
        private val app: PrilatiaApplication,
        retrofit: Retrofit,
        val auth: AuthManager,
        val venueManager: VenueManager,
        val apollo: ApolloClient) {

    /**
     * Built once from the constructor arguments, so every card call made through this repository
     * shares one store instance.
     */
    private val paymentApi: PaymentRemoteDataStore = PaymentAPI(retrofit, app, auth, venueManager)

    /**
     * Forwards the organization and member ids unchanged and adds only the default threading.
     */
    fun getCard(orgId: Int, memberId: Int): Flowable<PaymentMethodInfo> {
        return paymentApi.getCard(orgId, memberId).withDefaultThreading()
    }

    /**
     * Passes -1 in place of a member id. Each emitted result is wrapped with the given team, its
     * paymentMethods, and the autoPayEnabled flag read from those paymentMethods.
     */
    fun getCardsWithTeamInfo(team: Organization): Flowable<TeamPaymentMethod> =
            paymentApi.getCard(team.organizationId, -1)
                    .map { TeamPaymentMethod(team, it.paymentMethods, it.paymentMethods.autoPayEnabled) }
                    .withDefaultThreading()

    /**
     * Identifies a card by both its payment id and its processor id; the Boolean emitted comes
     * straight from the store.
     */
    fun setDefaultCard(paymentId: Int, processorId: Int): Flowable<Boolean> =
            paymentApi.setDefaultCard(paymentId, processorId).withDefaultThreading()

    /**
     * The flag is forwarded as given, so false turns automatic payment off for this organization
     * and member pair.
     */
    fun setAutoPayment(orgId: Int, memberId: Int, autoPayment: Boolean): Flowable<Boolean> =
            paymentApi.setAutoPayment(orgId, memberId, autoPayment).withDefaultThreading()

    fun removeCard(paymentId: Int, processorId: Int): Flowable<Boolean> =
            paymentApi.removeCard(paymentId, processorId).withDefaultThreading()

    /**
     * Numeric ids are sent as strings because the builder fields take strings. The Single emits
     * the paid invoice id, read back from the invoicePay payload.
     */
    fun payInvoice(invoiceId: Int, paymentId: Int): Single<Int> {
        val query = InvoicePayQueryMutation.builder()
                .invoice_id(invoiceId.toString())
                .pm_id(paymentId.toString())
                .build()

        return Rx2Apollo.from(apollo.mutate(query))
                .map {
                    // Only the first error in the list becomes the exception. Throwing inside map
                    // makes the Single fail with it instead of emitting a value.
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }
                    // If data, invoicePay or its id is missing, null is handed to
                    // AppUtil.parseStringToInt.
                    AppUtil.parseStringToInt(it.data?.invoicePay()?.invoice_id())
                }
                .singleOrError()
    }

    fun payDraftInvoice(orgId: Int, memberId: Int, paymentId: Int): Single<Int> {
        // For example, orgId 12 builds an account with the current venue as organization and 12 as
        // team, while orgId -1 builds one holding only memberId. Zero counts as a team id because
        // the test is > -1.
        val source: AccountInput = if (orgId > -1)
            AccountInput.builder()
                .organization_id(venueManager.venueId.toString())
                .team_id(orgId.toString())
                .build()
        else AccountInput.builder()
                .member_id(memberId.toString())
                .build()

        val query = InvoiceDraftPayQueryMutation.builder()
                .account(source)
                .pm_id(paymentId.toString())
                .build()

        return Rx2Apollo.from(apollo.mutate(query))
                .map({
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }
                    AppUtil.parseStringToInt(it.data?.invoiceDraftPay()?.invoice_id())
                })
                .singleOrError()
    }

    /**
     * The venue id is read from venueManager when the query is built, so the current venue decides
     * which invoices come back. The limit and page values are passed through for paging.
     */
    fun getInvoiceList(limit: Int, page: Int, includePaid: Boolean, includeUpcoming: Boolean)
            : Single<InvoiceQuery.Invoices> {
        val query = InvoiceQuery.builder()
                .organization_id(venueManager.venueId.toString())
                .limit(limit)
                .page(page)
                .include_paid(includePaid)
                .include_upcoming(includeUpcoming)
                .build()
        return Rx2Apollo.from(apollo.query(query))
                .map({
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }

                    // When data is absent, an empty Invoices value with a zero count and an empty
                    // list is emitted in place of null.
                    it.data?.invoices() ?: InvoiceQuery.Invoices("", 0, arrayListOf())
                }).singleOrError()
    }

    /**
     * Sends the member, team and venue ids together; the server decides which of them selects the
     * draft.
     */
    fun getDraftInvoice(memberId: Int, teamId: Int): Single<InvoiceDraftQuery.InvoiceDraft> {
        val query = InvoiceDraftQuery
                .builder()
                .member_id(memberId.toString())
                .team_id(teamId.toString())
                .organization_id(venueManager.venueId.toString())
                .build()
        return Rx2Apollo.from(apollo.query(query))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }

                    // When the draft is missing, callers receive a placeholder with "-1" ids, -1
                    // counts, every flag false, zero amounts and no items, rather than null.
                    it.data?.invoiceDraft()
                            ?: InvoiceDraftQuery.InvoiceDraft("",
                                    "-1", "-1", null, null,
                                    InvoiceDraftQuery.Organization("",
                                            InvoiceDraftQuery.Organization.Fragments(OrganizationFragment("", "-1", null, null, null, null))),
                                    -1, -1, -1, false, false, false, false, false, false, false, 0.0, 0.0, 0.0, 0.0,
                                    arrayListOf()
                            )
                }
                .singleOrError()
    }

    /**
     * Unlike the draft queries, this one is looked up by a single invoice id.
     */
    fun getInvoiceDetail(invoiceId: Int): Single<Optional<InvoiceDetailQuery.Invoice>> {
        val query = InvoiceDetailQuery.builder()
                .invoice_id(invoiceId.toString())
                .build()

        return Rx2Apollo.from(apollo.query(query))
                .map({
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }
                    // The invoice is wrapped in the project's Optional, so callers must unwrap it
                    // before use.
                    Optional.of<InvoiceDetailQuery.Invoice>(it.data?.invoice())
                })
                .singleOrError()
    }

    /**
     * Takes the same member, team and venue inputs as getDraftInvoice but asks the detail query,
     * and it builds no placeholder.
     */
    fun getDraftInvoiceDetail(memberId: Int, teamId: Int): Single<InvoiceDetailDraftQuery.InvoiceDraft> {
        val query = InvoiceDetailDraftQuery.builder()
                .member_id(memberId.toString())
                .team_id(teamId.toString())
                .organization_id(venueManager.venueId.toString())
                .build()

        return Rx2Apollo.from(apollo.query(query))
                .map<InvoiceDetailDraftQuery.InvoiceDraft>({
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }

                    it.data?.invoiceDraft()
                })
                .singleOrError()
    }

    /**
     * This overload takes an access token rather than ids and goes through the REST store, so it
     * returns a threaded Flowable rather than a Single.
     */
    fun getDraftInvoiceDetail(accessToken: String): Flowable<InvoiceDetailQuery.Invoice> =
            paymentApi.getDraftInvoiceDetail(accessToken).withDefaultThreading()

    /**
     * Asks the server to send the invoice to the given address. The Single emits the invoiceSend
     * payload from the mutation result.
     */
    fun sendEmail(invoiceId: Int, email: String)
            : Single<InvoiceSendQueryMutation.InvoiceSend> {

        val query = InvoiceSendQueryMutation.builder()
                .invoice_id(invoiceId.toString())
                .email(email)
                .build()

        return Rx2Apollo.from(apollo.mutate(query))
                .map<InvoiceSendQueryMutation.InvoiceSend>({
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw it.errors!![0].let { GraphqlException.parseError(it) }
                    }

                    it.data?.invoiceSend()
                })
                .singleOrError()
    }
}
