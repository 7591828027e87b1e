// The server stand-in's products part (GraphQL): the venue's product collections and products on
// sale at a location, a sale charged to one of the caller's accounts (priced here: subtotal, tax at
// the product's rate, total; added as an item to the account's draft invoice), the caller's purchases.
package prilatia.net.optixapp.stubs

private fun Row.at(location: String?) = location == null || location in (this["location_ids"] as List<*>)

private fun <T> page(rows: List<T>, page: Int?, limit: Int?): Map<String, Any?> {
    val size = limit ?: rows.size.coerceAtLeast(1)
    return mapOf("total" to rows.size, "data" to rows.drop(((page ?: 1) - 1) * size).take(size))
}

private fun StandInServer.productNode(product: Row) = HashMap(product).apply { put("image", product["image"]?.let { mapOf("url" to it) }) }

private fun StandInServer.collectionNode(collection: Row, location: String?) = HashMap(collection).apply {
    put("image", collection["image"]?.let { mapOf("url" to it) })
    put("sections", (collection["sections"] as List<*>).map { section ->
        section as Map<*, *>
        mapOf("name" to section["name"], "products" to (section["product_ids"] as List<*>).mapNotNull { row("products", "product_id", it) }
            .filter { it.at(location) }.map { productNode(it) })
    })
}

private fun StandInServer.saleNode(sale: Row) = HashMap(sale).apply {
    put("product", productNode(row("products", "product_id", sale["product_id"])!!))
    put("account", row("accounts", "account_id", sale["account_id"]))
}

fun StandInServer.productsData() {
    field("Query", "productCollections") { env ->
        val location = env.getArgument<String>("location_id")
        page(table("product_collections").filter { it["organization_id"] == env.getArgument("organization_id") && it.at(location) }
            .map { collectionNode(it, location) }, env.getArgument("page"), env.getArgument("limit"))
    }
    field("Query", "productCollection") { env ->
        val location = env.getArgument<String>("location_id")
        collectionNode(row("product_collections", "product_collection_id", env.getArgument<String>("product_collection_id"))?.takeIf { it.at(location) }
            ?: throw StandInError(404, "Product collection not found"), location)
    }
    field("Query", "products") { env ->
        val name = env.getArgument<String>("name").orEmpty()
        page(table("products").filter {
            it["organization_id"] == env.getArgument("organization_id") && it.at(env.getArgument("location_id")) && it["name"].toString().contains(name, true)
        }.map { productNode(it) }, env.getArgument("page"), env.getArgument("limit"))
    }
    field("Query", "productSales") { env ->
        page(table("product_sales").filter { it["organization_id"] == env.getArgument("organization_id") && it["user_id"] == env.user()["user_id"] }
            .sortedByDescending { it["created_timestamp"].num() }.map { saleNode(it) }, env.getArgument("page"), env.getArgument("limit"))
    }
    field("Mutation", "saleCreate") { env ->
        val organization = env.getArgument<String>("organization_id")!!
        val location = env.getArgument<String>("location_id")!!
        val account = billingAccounts(env.user(), organization).firstOrNull { it["account_id"] == env.getArgument("account_id") }
            ?: throw StandInError(403, "Not your account", "You may not charge this account.")
        val product = row("products", "product_id", env.getArgument<String>("product_id"))?.takeIf { it["organization_id"] == organization && it.at(location) }
            ?: throw StandInError(404, "Product not found", "This product is not on sale here.")
        val quantity = env.getArgument<Int>("quantity")!!
        if (quantity !in 1..1000) throw StandInError(400, "Invalid quantity", "Buy from 1 to 1000 at a time.")
        val subtotal = round2(product["price"].num() * quantity)
        val tax = round2(subtotal * product["tax_rate"].num() / 100)
        val draft = accountDraft(account, create = true)!!
        @Suppress("UNCHECKED_CAST")
        (draft["items"] as MutableList<Row>) += hashMapOf("description" to product["name"], "quantity" to quantity, "unit_price" to product["price"], "tax_rate" to product["tax_rate"])
        val sale = hashMapOf<String, Any?>("product_sale_id" to nextId("product_sales", "product_sale_id"), "organization_id" to organization,
            "location_id" to location, "user_id" to env.user()["user_id"], "account_id" to account["account_id"], "product_id" to product["product_id"],
            "quantity" to quantity, "notes" to env.getArgument<String>("notes"), "subtotal" to subtotal, "tax" to tax, "total" to round2(subtotal + tax),
            "created_timestamp" to now(), "invoice_id" to draft["invoice_id"])
        table("product_sales") += sale
        saleNode(sale)
    }
}
