// The server stand-in's payments part: stored cards and auto-payment of a member or a team (REST),
// invoices (GraphQL: a page of them, one, an account's draft), paying an invoice or a draft with a
// stored card, e-mailing an invoice (recorded in invoice_sends), and a member's draft read with an
// access token (REST, in the GraphQL shape). Amounts are computed from an invoice's items and
// payments (transactions), its flags from its status and due date. A caller sees the invoices and
// cards of the accounts they may charge: their own and their teams'.
package prilatia.net.optixapp.stubs

import graphql.schema.DataFetchingEnvironment

/** The caller's memberships (member ids) and teams (organization ids) at the venue. */
private fun StandInServer.membersAndTeams(user: Row, venueId: String = "1"): Pair<List<Any?>, List<Any?>> {
    val members = table("members").filter { it["user_id"] == user["user_id"] && it["organization_id"] == venueId }.map { it["member_id"] }
    val teams = table("teams").filter { t -> t["venue_id"] == venueId && (t["member_ids"] as List<*>).any { it in members } }.map { it["organization_id"] }
    return members to teams
}

/** The accounts a user may charge and see the invoices of: their own and their teams'. */
fun StandInServer.billingAccounts(user: Row, venueId: String = "1"): List<Row> {
    val (members, teams) = membersAndTeams(user, venueId)
    return table("accounts").filter { (it["member_id"] != null && it["member_id"] in members) || (it["team_id"] != null && it["team_id"] in teams) }
}

/** The account's draft invoice (its open invoice with no number yet); made when `create` and there is none. */
fun StandInServer.accountDraft(account: Row, create: Boolean = false): Row? =
    table("invoices").firstOrNull { it["account_id"] == account["account_id"] && it["status"] == "draft" }
        ?: if (!create) null else hashMapOf<String, Any?>("invoice_id" to nextId("invoices", "invoice_id"), "organization_id" to "1",
            "account_id" to account["account_id"], "number" to null, "status" to "draft", "notes" to null, "created_timestamp" to now(),
            "due_timestamp" to now() + 30 * 86400, "paid_timestamp" to null, "items" to ArrayList<Row>(), "transactions" to ArrayList<Row>())
            .also { table("invoices") += it }

private fun StandInServer.organizationNode(id: Any?): Map<String, Any?> {
    val org = row("organizations", "organization_id", id)!!
    val billing = row("billing", "organization_id", id)
    return mapOf("__typename" to "Organization", "organization_id" to id, "name" to org["name"], "currency_symbol" to org["currency_symbol"],
        "payment_instructions" to billing?.get("payment_instructions"),
        "billing" to billing?.let { mapOf("__typename" to "Billing", "tax_number" to it["tax_number"]) })
}

/** An invoice with everything computed, with __typename at each level so that REST can send it in GraphQL's shape. */
private fun StandInServer.invoiceNode(invoice: Row): Map<String, Any?> {
    val account = row("accounts", "account_id", invoice["account_id"])!!
    val items = invoice["items"].rows()
    val subtotal = round2(items.sumOf { it["quantity"].num() * it["unit_price"].num() })
    val taxes = items.filter { it["tax_rate"].num() != 0.0 }.groupBy { it["tax_rate"].num() }.map { (rate, lines) ->
        val amount = round2(lines.sumOf { it["quantity"].num() * it["unit_price"].num() })
        mapOf("__typename" to "InvoiceTax", "tax_rate" to rate, "total_amount" to amount, "total_tax" to round2(amount * rate / 100))
    }
    val total = round2(subtotal + taxes.sumOf { it["total_tax"].num() })
    val payments = invoice["transactions"].rows()
    val paid = round2(payments.sumOf { it["total"].num() })
    val status = invoice["status"]
    val open = status == "open"
    val member = account["member_id"]?.let { row("members", "member_id", it) }
    val user = member?.let { row("users", "user_id", it["user_id"]) }
    val team = account["team_id"]?.let { row("teams", "organization_id", it) }
    return mapOf("__typename" to "Invoice", "invoice_id" to invoice["invoice_id"], "account_id" to account["account_id"],
        "number" to invoice["number"], "notes" to invoice["notes"], "organization" to organizationNode(invoice["organization_id"]),
        "member" to member?.let {
            mapOf("__typename" to "Member", "member_id" to it["member_id"].int(), "user" to mapOf("__typename" to "User", "user_id" to user!!["user_id"],
                "name" to user["name"], "surname" to user["surname"], "fullname" to "${user["name"]} ${user["surname"]}"))
        },
        "team" to team?.let { mapOf("__typename" to "InvoiceTeam", "team_id" to it["organization_id"], "name" to it["name"]) },
        "created_timestamp" to invoice["created_timestamp"].int(), "due_timestamp" to invoice["due_timestamp"].int(),
        "paid_timestamp" to invoice["paid_timestamp"]?.int(),
        "is_paid" to (status == "paid"), "is_processing" to (status == "processing"), "is_void" to (status == "void"),
        "is_overdue" to (open && invoice["due_timestamp"].int() < now()), "is_due" to (open && invoice["due_timestamp"].int() >= now()),
        "is_upcoming" to (status == "draft" || status == "upcoming"),
        "is_payable" to (status in listOf("draft", "upcoming", "open") && total - paid > 0),
        "subtotal" to subtotal, "total" to total, "balance" to round2(total - paid), "amount_paid" to paid,
        "items" to items.map {
            mapOf("__typename" to "InvoiceItem", "description" to it["description"], "quantity" to it["quantity"].int(),
                "unit_price" to it["unit_price"].num(), "total" to round2(it["quantity"].num() * it["unit_price"].num()))
        },
        "tax_summary" to taxes,
        "transaction_summary" to payments.map { mapOf("__typename" to "InvoiceTransaction", "description" to it["description"], "total" to it["total"]) })
}

/** An invoice of one of the user's accounts at the invoice's venue. */
private fun StandInServer.visibleInvoice(user: Row, id: Any?): Row =
    row("invoices", "invoice_id", id)?.takeIf { inv -> inv["account_id"] in billingAccounts(user, inv["organization_id"].toString()).map { it["account_id"] } }
        ?: throw StandInError(404, "Invoice not found")

/** A card that the caller may use: their own or one of their teams'. */
private fun StandInServer.usableCard(user: Row, id: Any?, processorId: Any? = null): Row {
    val (members, teams) = membersAndTeams(user)
    return row("payment_methods", "payment_method_id", id)?.takeIf {
        (it["member_id"] in members || it["team_id"] in teams) && (processorId == null || it["processor_id"] == processorId.toString())
    } ?: throw StandInError(404, "Card not found", "No stored card $id.")
}

/** The account of a card call: the team's (organization_id) or the member's own (member_id). */
private fun StandInServer.cardOwner(call: Call): Row {
    val (members, teams) = membersAndTeams(row("users", "user_id", call.userId())!!, call.need("venue_id"))
    val account = call.param("organization_id")?.let { team -> table("accounts").firstOrNull { it["team_id"] == team && team in teams } }
        ?: call.param("member_id")?.let { member -> table("accounts").firstOrNull { it["member_id"] == member && member in members } }
    return account ?: throw StandInError(403, "Not your account", "You may not manage these cards.")
}

private fun StandInServer.cardsOf(account: Row) =
    table("payment_methods").filter { (account["member_id"] != null && it["member_id"] == account["member_id"]) || (account["team_id"] != null && it["team_id"] == account["team_id"]) }

private fun StandInServer.pay(invoice: Row, card: Row): Map<String, Any?> {
    if (invoice["status"] == "paid" || invoice["status"] == "void") throw StandInError(409, "Invoice already ${invoice["status"]}", "Invoice ${invoice["number"]} needs no payment.")
    val balance = invoiceNode(invoice)["balance"].num()
    invoice["transactions"].rows() += hashMapOf<String, Any?>("description" to "${card["type_name"]} •••• ${card["last4"]}", "total" to balance)
    invoice["status"] = "paid"
    invoice["paid_timestamp"] = now()
    return invoiceNode(invoice)
}

private fun DataFetchingEnvironment.arg(name: String): String? = getArgument<Any>(name)?.toString()

fun StandInServer.paymentsData() {
    // Cards and auto-payment
    route("GET", "payments/methods") { call ->
        val account = cardOwner(call)
        val autoPay = row("autopay", "account_id", account["account_id"])?.get("enabled") == true
        ok(mapOf("payment_methods" to mapOf("auto_pay_enabled" to autoPay, "methods" to cardsOf(account).map {
            mapOf("payment_method_id" to it["payment_method_id"].int(), "processor_id" to it["processor_id"].int(), "type_name" to it["type_name"],
                "last4" to it["last4"], "is_default" to it["is_default"], "is_verified" to it["is_verified"])
        })))
    }
    route("POST", "payments/methods/default") { call ->
        val card = usableCard(row("users", "user_id", call.userId())!!, call.need("payment_method_id"), call.need("processor_id"))
        table("payment_methods").filter { it["member_id"] == card["member_id"] && it["team_id"] == card["team_id"] }.forEach { it["is_default"] = it === card }
        ok(true)
    }
    route("POST", "payments/methods/autopay") { call ->
        val account = cardOwner(call)
        val enabled = call.need("auto_pay") == "1"
        if (enabled && cardsOf(account).isEmpty()) throw StandInError(409, "No card", "Add a card before turning on automatic payment.")
        table("autopay").removeIf { it["account_id"] == account["account_id"] }
        table("autopay") += hashMapOf("account_id" to account["account_id"], "enabled" to enabled)
        ok(true)
    }
    route("POST", "payments/methods/remove") { call ->
        val card = usableCard(row("users", "user_id", call.userId())!!, call.need("payment_method_id"), call.need("processor_id"))
        table("payment_methods").remove(card)
        val rest = table("payment_methods").filter { it["member_id"] == card["member_id"] && it["team_id"] == card["team_id"] }
        if (card["is_default"] == true) rest.firstOrNull()?.set("is_default", true)
        ok(true)
    }
    route("GET", "invoices/draft") { call ->
        val (members, _) = membersAndTeams(row("users", "user_id", call.userId())!!, call.need("venue_id"))
        val account = table("accounts").firstOrNull { it["member_id"] != null && it["member_id"] in members }
        ok(invoiceNode(account?.let { accountDraft(it) } ?: throw StandInError(404, "No draft invoice")))
    }

    // Invoices
    field("Query", "invoices") { env ->
        val accounts = billingAccounts(env.user(), env.arg("organization_id")!!).map { it["account_id"] }
        val shown = table("invoices").filter { inv ->
            inv["account_id"] in accounts && inv["status"] != "draft" &&
                (env.getArgument<Boolean>("include_paid") != false || inv["status"] !in listOf("paid", "void")) &&
                (env.getArgument<Boolean>("include_upcoming") != false || inv["status"] != "upcoming")
        }.sortedByDescending { it["created_timestamp"].num() }
        val limit = env.getArgument<Int>("limit") ?: shown.size.coerceAtLeast(1)
        val page = env.getArgument<Int>("page") ?: 1
        mapOf("total" to shown.size, "data" to shown.drop((page - 1) * limit).take(limit).map { invoiceNode(it) })
    }
    field("Query", "invoice") { env -> invoiceNode(visibleInvoice(env.user(), env.arg("invoice_id"))) }
    field("Query", "invoiceDraft") { env ->
        val team = env.arg("team_id")?.takeIf { it.toIntOrNull() ?: 0 > 0 }
        val account = billingAccounts(env.user(), env.arg("organization_id")!!).firstOrNull {
            if (team != null) it["team_id"] == team else it["member_id"] == env.arg("member_id")
        } ?: throw StandInError(403, "Not your account", "You may not see this draft invoice.")
        accountDraft(account)?.let { invoiceNode(it) }
    }
    field("Mutation", "invoicePay") { env ->
        val invoice = visibleInvoice(env.user(), env.arg("invoice_id"))
        if (invoice["status"] == "draft") throw StandInError(409, "Draft invoice", "A draft is paid through its account.")
        pay(invoice, usableCard(env.user(), env.arg("pm_id")))
    }
    field("Mutation", "invoiceDraftPay") { env ->
        val input = env.getArgument<Map<String, Any?>>("account")!!
        val account = billingAccounts(env.user()).firstOrNull {
            if (input["team_id"] != null) it["team_id"] == input["team_id"] else it["member_id"] == input["member_id"]
        } ?: throw StandInError(403, "Not your account", "You may not pay this account's invoices.")
        val card = usableCard(env.user(), env.arg("pm_id"))
        val draft = accountDraft(account) ?: throw StandInError(404, "No draft invoice", "${account["name"]} has nothing to pay yet.")
        draft["number"] = (table("invoices").filter { it["organization_id"] == draft["organization_id"] }.mapNotNull { it["number"]?.toString()?.toIntOrNull() }.maxOrNull() ?: 1000).plus(1).toString()
        draft["status"] = "open"
        draft["created_timestamp"] = now()
        pay(draft, card)
    }
    field("Mutation", "invoiceSend") { env ->
        val invoice = visibleInvoice(env.user(), env.arg("invoice_id"))
        val email = env.arg("email")!!
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw StandInError(400, "Invalid e-mail address", "'$email' is not an e-mail address.")
        table("invoice_sends") += hashMapOf("invoice_id" to invoice["invoice_id"], "email" to email, "user_id" to env.user()["user_id"], "timestamp" to now())
        mapOf("invoice_id" to invoice["invoice_id"], "email" to email)
    }
}
