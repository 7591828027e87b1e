package prilatia.net.optixapp.products.model

import java.io.Serializable

/** A product on sale, as the buy screen gets it: the price and the tax rate (percent) of one unit. */
class ProductItem(
    val id: String,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val cost: Float,
    val taxRate: Float
) : Serializable
