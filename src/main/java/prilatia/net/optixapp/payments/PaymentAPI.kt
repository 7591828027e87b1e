/*
 * Implements the payments REST store over a Retrofit interface: each call sends AuthManager's
 * access token as the access_token header and turns the Retrofit Single into a one-item Flowable.
 * Card calls name their account through owner(), which always adds the current venue id and then
 * either a team id or a member id. The draft invoice comes back as a raw body, which is rebuilt
 * into InvoiceDetailQuery's response shape and parsed by that query.
 */
package prilatia.net.optixapp.payments

import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.VenueManager

class PaymentAPI(
    retrofit: Retrofit,
    app: PrilatiaApplication,
    private val auth: AuthManager,
    private val venueManager: VenueManager
) : PaymentRemoteDataStore {

    /**
     * Retrofit builds the Api implementation once, and every store method goes through it.
     */
    private val api = retrofit.create(Api::class.java)

    /** The account whose cards a call is about: a team's when memberId is -1, else the member's. */
    private fun owner(orgId: Int, memberId: Int) = hashMapOf("venue_id" to venueManager.venueId.toString()).apply {
        // Example: orgId 12 with memberId -1 sends organization_id=12, while memberId 7 sends
        // member_id=7 and leaves orgId out.
        if (memberId == -1) put("organization_id", orgId.toString()) else put("member_id", memberId.toString())
    }

    override fun getCard(orgId: Int, memberId: Int): Flowable<PaymentMethodInfo> =
        api.getCards(auth.accessToken(), owner(orgId, memberId)).unwrap().toFlowable()

    override fun setDefaultCard(paymentId: Int, processorId: Int): Flowable<Boolean> =
        api.setDefaultCard(auth.accessToken(), paymentId, processorId).unwrap().toFlowable()

    override fun setAutoPayment(orgId: Int, memberId: Int, autoPayment: Boolean): Flowable<Boolean> =
        api.setAutoPayment(auth.accessToken(), owner(orgId, memberId).apply { put("auto_pay", if (autoPayment) "1" else "0") })
            .unwrap().toFlowable()

    override fun removeCard(paymentId: Int, processorId: Int): Flowable<Boolean> =
        api.removeCard(auth.accessToken(), paymentId, processorId).unwrap().toFlowable()

    /**
     * The draft of the member that the token signs in, sent in InvoiceDetailQuery's shape and read
     * with that query's own parser.
     */
    override fun getDraftInvoiceDetail(accessToken: String): Flowable<InvoiceDetailQuery.Invoice> =
        api.getDraftInvoice(accessToken, venueManager.venueId).convertToJson()
            .map { json ->
                val query = InvoiceDetailQuery.builder().invoice_id(json.optString("invoice_id")).build()
                // The JSON is wrapped as data.invoice, the envelope the query's parser expects; if
                // data or invoice is missing, the Flowable fails with IllegalStateException
                // instead of emitting null.
                query.parse(Buffer().writeUtf8("{\"data\":{\"invoice\":$json}}")).data?.invoice()
                    ?: throw IllegalStateException("No draft invoice")
            }
            .toFlowable()

    private interface Api {
        @GET("payments/methods/")
        fun getCards(@Header("access_token") token: String,
                     @QueryMap params: Map<String, String>): Single<RetrofitResponse<PaymentMethodInfo>>

        @FormUrlEncoded
        @POST("payments/methods/default/")
        fun setDefaultCard(@Header("access_token") token: String,
                           @Field("payment_method_id") paymentId: Int,
                           @Field("processor_id") processorId: Int): Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("payments/methods/autopay/")
        fun setAutoPayment(@Header("access_token") token: String,
                           @FieldMap params: Map<String, String>): Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("payments/methods/remove/")
        fun removeCard(@Header("access_token") token: String,
                       @Field("payment_method_id") paymentId: Int,
                       @Field("processor_id") processorId: Int): Single<RetrofitResponse<Boolean>>

        // Returns the raw body rather than a RetrofitResponse, because getDraftInvoiceDetail
        // parses it by hand.
        @GET("invoices/draft/")
        fun getDraftInvoice(@Header("access_token") token: String,
                            @Query("venue_id") venueId: Int): Single<ResponseBody>
    }
}
