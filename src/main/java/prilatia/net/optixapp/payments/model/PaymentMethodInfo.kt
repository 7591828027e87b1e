package prilatia.net.optixapp.payments.model

import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.dataModels.PaymentMethod

/** A member's or a team's stored cards, as the server lists them. */
class PaymentMethodInfo(@SerializedName("payment_methods") val paymentMethods: PaymentMethods) {
    /**
     * auto_pay_enabled belongs to the whole account, not to any single card.
     */
    class PaymentMethods(
        @SerializedName("auto_pay_enabled") val autoPayEnabled: Boolean,
        @SerializedName("methods") val methods: ArrayList<PaymentMethod>
    )
}
