package prilatia.net.optixapp.payments

import io.reactivex.Flowable
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.payments.model.PaymentMethodInfo

/** The REST side of payments: stored cards and auto-payment, and a draft invoice read with a given access token. */
interface PaymentRemoteDataStore {
    /** A memberId of -1 asks for the cards of the team orgId. */
    fun getCard(orgId: Int, memberId: Int): Flowable<PaymentMethodInfo>

    /**
     * A card is identified by both its payment method id and its processor id.
     */
    fun setDefaultCard(paymentId: Int, processorId: Int): Flowable<Boolean>

    /**
     * The same -1 rule as getCard picks between the team and the member.
     */
    fun setAutoPayment(orgId: Int, memberId: Int, autoPayment: Boolean): Flowable<Boolean>

    fun removeCard(paymentId: Int, processorId: Int): Flowable<Boolean>

    /**
     * The caller supplies the token; the signed-in token is not used for this call.
     */
    fun getDraftInvoiceDetail(accessToken: String): Flowable<InvoiceDetailQuery.Invoice>
}
