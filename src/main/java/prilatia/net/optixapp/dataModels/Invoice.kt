package prilatia.net.optixapp.dataModels

import org.json.JSONObject

/** An invoice as a REST answer gives it (a plan's price, the first invoice of a subscription). */
class Invoice(json: JSONObject) {
    /** Whose invoice: a member's own, or a team's (organization). */
    enum class Type { INVOICE_TYPE_MEMBER, INVOICE_TYPE_ORGANIZATION }

    /**
     * A team_id above 0 marks a team's invoice; a missing, zero or negative one marks the member's
     * own.
     */
    val type = if (json.optInt("team_id", -1) > 0) Type.INVOICE_TYPE_ORGANIZATION else Type.INVOICE_TYPE_MEMBER
    /**
     * Missing amounts read as 0.0.
     */
    val total = json.optDouble("total", 0.0)
    /** A plan's one-time costs on its first invoice. */
    val setupFee = json.optDouble("setup_fee", 0.0)
    val deposit = json.optDouble("deposit", 0.0)
}
