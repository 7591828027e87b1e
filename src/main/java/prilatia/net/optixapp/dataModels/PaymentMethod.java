package prilatia.net.optixapp.dataModels;

import com.google.gson.annotations.SerializedName;

/** A stored card: the payment processor's id for it, its brand and last four digits. */
public class PaymentMethod {
    /**
     * Gson fills fields by these names; a field missing from the answer keeps 0, null or false.
     */
    @SerializedName("payment_method_id")
    public int paymentMethodId;
    @SerializedName("processor_id")
    public int processorId;
    @SerializedName("type_name")
    public String typeName;
    @SerializedName("last4")
    public String last4;
    @SerializedName("is_default")
    public boolean defaultCard;
    @SerializedName("is_verified")
    public boolean isVerified;
}
