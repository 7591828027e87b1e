// The server stand-in's bookings part (GraphQL; REST for a workspace's bookings of a day): availability of
// resources, drafts that check and price a booking request without storing it, commits that store, change,
// cancel or end bookings, the caller's bookings, one booking, answers to invitations, the home screen.
// A booking is checked against the resource's policy (durations, advance limits), its service hours and the
// other bookings; a repeating request occurrence by occurrence, each refusal an error with its category and
// start. Prices come from the resource's rates; an allowance of an account the owner may charge pays for
// what it still covers (what stored bookings use of it is counted from them).
package prilatia.net.optixapp.stubs

import graphql.ErrorType
import graphql.GraphQLError
import graphql.execution.DataFetcherResult
import graphql.schema.DataFetchingEnvironment
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.temporal.ChronoUnit

/** How long (s) after its start a slot may still be booked. */
private const val PAST_ALLOWANCE = 15 * 60L

/** Why a booking (or an occurrence of one) is refused; category "booking" when its slot cannot be had. */
private class Refusal(val code: Int, val message: String, val category: String, val start: Long? = null, val bookingId: Any? = null)

/** A way to pay a booking: an account, with an allowance (used: how much of it) or without; total: what is left to pay. */
private class Option(val account: Row, val allowance: Row?, val used: Double, val total: Double)

private fun StandInServer.resource(id: Any?): Row = row("resources", "resource_id", id) ?: throw StandInError(404, "Resource not found")

private fun Row.start(): Long = this["start_timestamp"].long()

private fun Row.end(): Long = (this["ended_timestamp"] ?: this["end_timestamp"]).long()

private fun StandInServer.booked(resource: Row, from: Long, to: Long, except: Any?) = table("bookings").filter {
    it["resource_id"] == resource["resource_id"] && it["cancelled"] != true && it["booking_id"] != except && it.start() < to && it.end() > from
}

private fun minus(spans: List<Span>, taken: List<Span>): List<Span> = taken.fold(spans) { free, t ->
    free.flatMap { s -> listOf(Span(s.start, minOf(s.end, t.start)), Span(maxOf(s.start, t.end), s.end)).filter { it.end > it.start } }
}

private fun unitSeconds(unit: Any?) = when (unit) { "DAY" -> 86400L; "HOUR" -> 3600L; else -> 1L }

/** The resource's min or max advance limit in seconds; null when it has none. */
private fun Row.advance(limit: String): Long? = sub("booking_policy").let { p ->
    p["${limit}_advance_booking_time"]?.let { it.long() * unitSeconds(p["${limit}_advance_booking_unit"]) }
}

private fun Row.advanceText(limit: String) = sub("booking_policy").let { p ->
    val time = p["${limit}_advance_booking_time"].long()
    "$time ${p["${limit}_advance_booking_unit"].toString().lowercase()}${if (time == 1L) "" else "s"}"
}

private class Availability(val free: List<Span>, val slots: List<Span>, val node: Map<String, Any?>)

/**
 * When in [from, to) the resource is free for at least minDuration, within its service hours and (limits) its
 * advance limits: a search leaves out what cannot be booked yet; a resource's own schedule shows its day, and
 * the app warns of the limits.
 */
private fun StandInServer.availability(resource: Row, user: Row, from: Long, to: Long, minDuration: Long, except: Any?, limits: Boolean = true): Availability {
    val n = now()
    val earliest = maxOf(n - n % PAST_ALLOWANCE, if (limits) n + (resource.advance("min") ?: 0) else 0)
    val latest = resource.advance("max")?.takeIf { limits }?.let { n + it } ?: Long.MAX_VALUE
    val service = serviceHours(resource, from, to)
    val taken = booked(resource, from, to, except)
    val free = minus(service, taken.map { Span(it.start(), it.end()) })
        .map { Span(maxOf(it.start, earliest), minOf(it.end, latest)) }.filter { it.end - it.start >= maxOf(minDuration, 1) }
    val type = resourceType(resource)
    val slots = if (type["time_selection_type"] != "TIME_SLOTS") emptyList()
    else hoursIn(type["time_within_week_days"].rowList(), zone(resource), from, to).filter { s -> free.any { it.start <= s.start && s.end <= it.end } }
    return Availability(free, slots, mapOf<String, Any?>("resource" to resourceNode(resource, user),
        "available_time_intervals" to free.map { it.json() },
        "booked" to taken.map { b ->
            Span(b.start(), b.end()).json() + mapOf<String, Any?>("account_name" to row("accounts", "account_id", b["account_id"])?.get("name"),
                "owner_name" to row("users", "user_id", b["user_id"])?.let { "${it["name"]} ${it["surname"]}" })
        },
        "buffer" to emptyList<Any>(), "service_hours" to service.map { it.json() }, "available_time_slots" to slots.map { it.json() }))
}

@Suppress("UNCHECKED_CAST")
private fun StandInServer.search(input: Map<String, Any?>, organizationId: Any?, user: Row): List<Row> {
    fun ids(key: String) = (input[key] as List<Any?>?).orEmpty()
    fun matches(key: String, value: Any?) = ids(key).let { it.isEmpty() || value in it }
    return table("resources").filter { r ->
        val policy = r.sub("booking_policy")
        r["organization_id"] == organizationId && matches("location_id", r["location_id"]) && matches("resource_id", r["resource_id"]) &&
            matches("resource_group_id", r["resource_type_group_id"]) && matches("resource_type_id", r["resource_type_id"]) &&
            (r["amenity_ids"] as List<*>).containsAll(ids("amenity_id")) &&
            (input["only_favorite"] != true || table("favorites").any { it["user_id"] == user["user_id"] && it["workspace_id"] == r["resource_id"] }) &&
            (input["is_bookable"] ?: policy["is_bookable"]) == policy["is_bookable"] &&
            (input["is_bookable_by_admins_only"] ?: policy["is_bookable_by_admins_only"]) == policy["is_bookable_by_admins_only"] &&
            (input["booked_as"]?.takeIf { it != "UNKNOWN" } ?: r["booked_as"]) == r["booked_as"] &&
            (input["name"] == null || r["name"].toString().contains(input["name"].toString(), true)) &&
            (input["capacity_from"] == null || r["capacity"].long() >= input["capacity_from"].long()) &&
            (input["price_hour_from"] == null || r["booking_price_hour"].num() >= input["price_hour_from"].num()) &&
            (input["price_hour_to"] == null || r["booking_price_hour"].num() <= input["price_hour_to"].num())
    }
}

/** Why the resource cannot be booked from start to end (except: a booking being changed); null when it can. */
private fun StandInServer.check(resource: Row, start: Long, end: Long, except: Any?): Refusal? {
    val policy = resource.sub("booking_policy")
    val n = now()
    val max = policy["max_booking_duration_sec"].long()
    fun refuse(code: Int, message: String) = Refusal(code, message, "booking", start, except)
    return when {
        policy["is_bookable"] != true || policy["is_bookable_by_admins_only"] == true -> Refusal(403, "${resource["name"]} cannot be booked", "resource")
        end <= start -> Refusal(400, "A booking must end after it starts", "validation")
        end - start < policy["min_booking_duration_sec"].long() || max in 1 until end - start ->
            Refusal(400, "${resource["name"]} is booked for ${policy["min_booking_duration_sec"].long() / 60} minutes or more" +
                if (max > 0) " and at most ${max / 60} minutes" else "", "validation")
        start < n - PAST_ALLOWANCE -> refuse(400, "Start time must be in the future")
        resource.advance("min")?.let { start < n + it } == true -> refuse(422, "${resource["name"]} must be booked at least ${resource.advanceText("min")} ahead")
        resource.advance("max")?.let { start > n + it } == true -> refuse(422, "${resource["name"]} can be booked at most ${resource.advanceText("max")} ahead")
        serviceHours(resource, start, end).none { it.start <= start && it.end >= end } -> refuse(422, "The venue is closed at this time")
        booked(resource, start, end, except).isNotEmpty() -> refuse(409, "${resource["name"]} is already booked at this time")
        else -> null
    }
}

private fun price(resource: Row, start: Long, end: Long): Double {
    val total = (end - start) / 3600.0 * (resource["booking_price_hour"]?.num() ?: 0.0)
    return round2(minOf(total, resource["booking_price_max"]?.num() ?: total))
}

/** The member's own account and their teams' accounts. */
private fun StandInServer.accountsOf(member: Row): List<Row> {
    val teams = table("teams").filter { it["venue_id"] == member["organization_id"] && member["member_id"] in it["member_ids"] as List<*> }
        .map { it["organization_id"] }
    return table("accounts").filter { it["member_id"] == member["member_id"] || it["team_id"] in teams }
}

/** The ways the member may pay for the booking, the cheapest first (pending: allowance used by the same request). */
private fun StandInServer.options(member: Row, resource: Row, start: Long, end: Long, except: Any?, pending: Map<Any?, Double>): List<Option> {
    val total = price(resource, start, end)
    val accounts = accountsOf(member)
    val withAllowance = accounts.flatMap { account ->
        table("allowances").filter { a -> a["account_id"] == account["account_id"] && (a["booked_as"] as List<*>).let { it.isEmpty() || resource["booked_as"] in it } }
            .mapNotNull { a ->
                val usedBefore = table("bookings").filter { it["cancelled"] != true && it["allowance_id"] == a["allowance_id"] && it["booking_id"] != except }
                    .sumOf { it["credit_used"].num() }
                val left = a["amount"].num() - usedBefore - (pending[a["allowance_id"]] ?: 0.0)
                val need = when (a["unit"]) { "HOUR" -> (end - start) / 3600.0; "DAY" -> 1.0; else -> total }
                val used = minOf(left, need)
                if (used <= 0) null else Option(account, a, round2(used), round2(total * (1 - used / need)))
            }
    }
    return (withAllowance + accounts.map { Option(it, null, 0.0, total) }).sortedBy { it.total }
}

/**
 * The option the request asks for: the best without a payment, else that account with that allowance or without one;
 * an allowance the request's earlier bookings used up (pending) leaves the rest on the account, as the draft priced it.
 */
@Suppress("UNCHECKED_CAST")
private fun choose(options: List<Option>, account: Map<String, Any?>?, payment: Map<String, Any?>?, pending: Map<Any?, Double>): Option {
    val ofAccount = options.filter { account?.get("account_id") == null || it.account["account_id"] == account["account_id"] }
    if (ofAccount.isEmpty()) throw StandInError(400, "Account not found", "You cannot charge account ${account?.get("account_id")}.")
    if (payment == null) return ofAccount.first()
    if (payment["calculate"] != "FIXED_ALLOWANCE") return ofAccount.first { it.allowance == null }
    val id = (payment["allowance_usage"] as List<Row>?)?.firstOrNull()?.get("allowance_id")
    return ofAccount.firstOrNull { it.allowance?.get("allowance_id") == id }
        ?: ofAccount.firstOrNull { it.allowance == null }?.takeIf { id in pending }
        ?: throw StandInError(409, "The allowance cannot pay for this booking")
}

private fun Row.pay(option: Option) {
    this["account_id"] = option.account["account_id"]
    this["total"] = option.total
    this["allowance_id"] = option.allowance?.get("allowance_id")
    this["credit_used"] = option.used
}

/** The starts of a repeating request's occurrences (those not skipped), in the resource's zone. */
@Suppress("UNCHECKED_CAST")
private fun StandInServer.occurrences(resource: Row, start: Long, recurrence: Map<String, Any?>?): List<Long> {
    val parts = recurrence?.get("parts") as Map<String, Any?>? ?: return listOf(start)
    val skipped = (recurrence["skipped_timestamps"] as List<*>?).orEmpty().map { it.long() }
    val first = Instant.ofEpochSecond(start).atZone(zone(resource))
    val firstDay = first.toLocalDate()
    val interval = parts["interval"]?.long()?.coerceAtLeast(1) ?: 1L
    val count = parts["count"]?.long()?.takeIf { it > 0 } ?: 20L
    val until = parts["until"]?.long() ?: Long.MAX_VALUE
    val byDay = (parts["byday"] as List<*>?).orEmpty()
    val byMonthDay = (parts["bymonthday"] as List<*>?).orEmpty().map { it.long().toInt() }
    val starts = ArrayList<Long>()
    var matched = 0
    var day = firstDay
    while (matched < count && day.isBefore(firstDay.plusYears(5))) {
        val at = day.atTime(first.toLocalTime()).atZone(first.zone).toEpochSecond()
        if (at > until) break
        val matches = when (parts["freq"]) {
            "DAILY" -> ChronoUnit.DAYS.between(firstDay, day) % interval == 0L
            "WEEKLY" -> ChronoUnit.WEEKS.between(firstDay.with(DayOfWeek.MONDAY), day.with(DayOfWeek.MONDAY)) % interval == 0L &&
                (if (byDay.isEmpty()) day.dayOfWeek == firstDay.dayOfWeek else day.dayOfWeek.name.take(2) in byDay)
            "MONTHLY" -> ChronoUnit.MONTHS.between(firstDay.withDayOfMonth(1), day.withDayOfMonth(1)) % interval == 0L &&
                (if (byMonthDay.isEmpty()) day.dayOfMonth == firstDay.dayOfMonth else day.dayOfMonth in byMonthDay)
            else -> ChronoUnit.YEARS.between(firstDay, day) % interval == 0L && day.dayOfYear == firstDay.dayOfYear
        }
        if (matches) {
            matched++
            if (at !in skipped) starts += at
        }
        day = day.plusDays(1)
    }
    return starts
}

private fun StandInServer.memberOf(user: Row, organizationId: Any?): Row =
    table("members").firstOrNull { it["user_id"] == user["user_id"] && it["organization_id"] == organizationId }
        ?: throw StandInError(403, "Not a member", "You are not a member of this venue.")

private fun StandInServer.visible(b: Row, user: Row) = b["user_id"] == user["user_id"] ||
    b["invitees"].rowList().any { it["user_id"] == user["user_id"] || it["email"].toString().equals(user["email"].toString(), true) }

private fun StandInServer.invitees(emails: List<Row>?, before: List<Row>): List<Row> = emails.orEmpty().map { e ->
    before.firstOrNull { it["email"] == e["email"] } ?: hashMapOf("email" to e["email"], "status" to "NEW",
        "user_id" to table("users").firstOrNull { it["email"].toString().equals(e["email"].toString(), true) }?.get("user_id"))
}

/** A booking as GraphQL reads it; options: the ways to pay it, for drafts and commits. */
private fun StandInServer.bookingNode(b: Row, user: Row, options: List<Option>? = null): Map<String, Any?> {
    val resource = resource(b["resource_id"])
    val allowance = b["allowance_id"]?.let { row("allowances", "allowance_id", it) }
    return b + mapOf<String, Any?>("start_timestamp" to b.start(), "end_timestamp" to b["end_timestamp"].long(), "ended_timestamp" to b["ended_timestamp"]?.long(),
        "resource" to resourceNode(resource, user), "location" to location(resource), "user" to row("users", "user_id", b["user_id"]),
        "cost" to mapOf<String, Any?>("total_amount" to b["total"], "tax_amount" to 0.0),
        "plan_usage" to listOfNotNull(allowance?.let {
            mapOf<String, Any?>("type" to "ALLOWANCE", "credit_used" to b["credit_used"], "unit" to it["unit"], "allowance_id" to it["allowance_id"],
                "plan_id" to it["plan_id"], "plan_name" to it["name"])
        }),
        "online_meeting" to if (b["online_meeting"] == true) listOf(mapOf<String, Any?>("join_url" to url("meet/${b["booking_id"]}"))) else emptyList(),
        "invitees" to b["invitees"].rowList().map { it + ("user" to row("users", "user_id", it["user_id"])) },
        "available_payments" to options?.map { o ->
            mapOf<String, Any?>("account" to o.account, "total_amount" to o.total,
                "allowance_usage" to listOfNotNull(o.allowance?.let { mapOf<String, Any?>("allowance" to it, "credit_used" to o.used) }))
        })
}

/** A refusal as a GraphQL error: its message, with its code, category, and the start and booking it concerns, as extensions. */
private class RefusalError(val refusal: Refusal, val at: List<Any>) : GraphQLError {
    override fun getMessage() = refusal.message
    override fun getLocations() = null
    override fun getErrorType() = ErrorType.DataFetchingException
    override fun getPath() = at
    override fun getExtensions(): Map<String, Any> = mapOf<String, Any>("code" to refusal.code, "detail" to "", "category" to refusal.category) +
        listOfNotNull<Pair<String, Any>>(refusal.start?.let { "start_timestamp" to it }, refusal.bookingId?.let { "booking_id" to it })
}

/**
 * A draft (commit false) or a commit of a booking request: new bookings from its elements without
 * booking_id (one an occurrence), changes, cancels and ends of those with one. A commit stores only
 * when nothing is refused.
 */
@Suppress("UNCHECKED_CAST")
private fun StandInServer.bookingSet(env: DataFetchingEnvironment, commit: Boolean): Any {
    val user = env.user()
    val input = env.getArgument<Map<String, Any?>>("input")!!
    val recurrence = input["recurrence"] as Map<String, Any?>?
    val refusals = ArrayList<Refusal>()
    val results = ArrayList<Pair<Row, List<Option>?>>()
    val pending = HashMap<Any?, Double>()
    for (e in input["bookings"] as List<Map<String, Any?>>) {
        val id = e["booking_id"]
        if (id == null) {
            if ((input["owner_user_id"] ?: user["user_id"]) != user["user_id"]) throw StandInError(403, "You can book only for yourself")
            val resource = resource((e["resource_id"] as List<*>?)?.firstOrNull())
            val member = memberOf(user, resource["organization_id"])
            val start = e["start_timestamp"].long()
            val length = e["end_timestamp"].long() - start
            for (at in occurrences(resource, start, recurrence)) {
                val refusal = check(resource, at, at + length, null)
                if (refusal != null) { refusals += refusal; continue }
                val options = options(member, resource, at, at + length, null, pending)
                val b = hashMapOf<String, Any?>("organization_id" to resource["organization_id"], "resource_id" to resource["resource_id"],
                    "user_id" to user["user_id"], "start_timestamp" to at, "end_timestamp" to at + length, "title" to input["title"],
                    "notes" to input["notes"], "invitees" to invitees(e["invitees"] as List<Row>?, emptyList()),
                    "recurrence" to recurrence?.get("parts"), "online_meeting" to (e["create_online_meeting"] == true))
                val option = choose(options, input["account"] as Map<String, Any?>?, e["payment"] as Map<String, Any?>?, pending)
                b.pay(option)
                option.allowance?.let { pending[it["allowance_id"]] = (pending[it["allowance_id"]] ?: 0.0) + option.used }
                results += b to options
            }
            continue
        }
        val stored = row("bookings", "booking_id", id)?.takeIf { it["user_id"] == user["user_id"] } ?: throw StandInError(404, "Booking not found")
        val b = if (commit) stored else HashMap(stored)
        val n = now()
        when {
            e["is_cancelled"] == true -> {
                if (b.start() <= n) throw StandInError(409, "A booking that has started cannot be cancelled", "End it instead.")
                val following = (recurrence?.get("scope") == "FOLLOWING") && b["series_id"] != null
                table("bookings").filter { it === stored || following && it["series_id"] == b["series_id"] && it.start() > b.start() }
                    .forEach { if (commit) it["cancelled"] = true; results += it to null }
            }
            e["is_ended_manually"] == true -> {
                if (b.start() > n || b.end() <= n) throw StandInError(409, "Only a booking in progress can be ended")
                b["ended_timestamp"] = n
                results += b to null
            }
            else -> {
                val resource = resource(b["resource_id"])
                val start = e["start_timestamp"]?.long() ?: b.start()
                val end = e["end_timestamp"]?.long() ?: b["end_timestamp"].long()
                if (start != b.start() || end != b["end_timestamp"].long()) {
                    val refusal = check(resource, start, end, id)
                    if (refusal != null) { refusals += refusal; continue }
                    val options = options(memberOf(user, b["organization_id"]), resource, start, end, id, pending)
                    b.pay(options.firstOrNull { it.account["account_id"] == b["account_id"] && it.allowance?.get("allowance_id") == b["allowance_id"] }
                        ?: options.first { it.account["account_id"] == b["account_id"] && it.allowance == null })
                    b["start_timestamp"] = start
                    b["end_timestamp"] = end
                }
                input["title"]?.let { b["title"] = it }
                input["notes"]?.let { b["notes"] = it }
                (e["invitees"] as List<Row>?)?.let { b["invitees"] = invitees(it, b["invitees"].rowList()) }
                recurrence?.get("parts")?.let { b["recurrence"] = it }
                results += b to null
            }
        }
    }
    if (commit && refusals.isEmpty()) results.filter { it.first["booking_id"] == null }.forEach { (b, _) ->
        b["booking_id"] = nextId("bookings", "booking_id")
        b["series_id"] = if (recurrence != null) results[0].first["booking_id"] else null
        b["cancelled"] = false
        table("bookings") += b
    }
    val data = if (commit && refusals.isNotEmpty()) null
    else mapOf<String, Any?>("bookings" to results.map { (b, options) -> bookingNode(b, user, options) }, "recurrence" to recurrence?.get("parts"))
    return DataFetcherResult.newResult<Any>().data(data).errors(refusals.map { RefusalError(it, env.executionStepInfo.path.toList()) }).build()
}

fun StandInServer.bookingsData() {
    field("Query", "resourceAvailabilityGroups") { env ->
        val user = env.user()
        val input = env.getArgument<Map<String, Any?>>("input")!!
        @Suppress("UNCHECKED_CAST")
        val resources = search(input["resource"] as Map<String, Any?>, env.getArgument<String>("organization_id"), user)
        val named = ((input["resource"] as Map<*, *>)["resource_id"] as List<*>?).orEmpty().isNotEmpty()
        val from = input["start_timestamp"].long()
        val to = input["end_timestamp"].long()
        resources.groupBy { it["resource_type_group_id"] ?: "resource ${it["resource_id"]}" }.values.map { members ->
            val found = members.take(env.getArgument<Int>("group_limit") ?: 50).map {
                availability(it, user, from, to, input["min_duration_sec"]?.long() ?: 0L, env.getArgument<Int>("exclude_booking_id")?.toString(), !named)
            }
            found to mapOf<String, Any?>("name" to (row("resource_type_groups", "resource_type_group_id", members[0]["resource_type_group_id"]) ?: members[0])["name"],
                "available_time_intervals" to merge(found.flatMap { it.free }).map { it.json() },
                "available_time_slots" to found.flatMap { it.slots }.distinct().sortedBy { it.start }.map { it.json() },
                "resources" to found.filter { it.free.isNotEmpty() }.map { it.node })
        }.filter { (found, _) -> found.count { it.free.isNotEmpty() } >= (env.getArgument<Int>("quantity_from") ?: 1) }
            .take(env.getArgument<Int>("limit") ?: 50).map { it.second }
    }
    field("Query", "bookingsDraft") { env -> bookingSet(env, false) }
    field("Mutation", "bookingsCommit") { env -> bookingSet(env, true) }
    field("Query", "bookings") { env ->
        val user = env.user()
        val a = env.arguments
        val n = now()
        fun list(key: String) = (a[key] as List<*>?).orEmpty()
        val found = table("bookings").filter { b ->
            val resource = resource(b["resource_id"])
            b["organization_id"] == a["organization_id"] && visible(b, user) &&
                (if (b["cancelled"] == true) a["include_cancelled"] == true else b.end() > n || a["include_completed"] != false) &&
                a["include_approved"] != false && (a["in_progress"] != true || b.start() <= n && b.end() > n) &&
                list("resource_id").let { it.isEmpty() || b["resource_id"] in it } && list("location_id").let { it.isEmpty() || resource["location_id"] in it } &&
                list("invited").let { it.isEmpty() || b["invitees"].rowList().any { i -> i["user_id"] in it } } &&
                (a["booked_as"] ?: resource["booked_as"]) == resource["booked_as"] &&
                a["start_timestamp_from"]?.let { b.start() >= it.long() } != false && a["start_timestamp_to"]?.let { b.start() <= it.long() } != false &&
                a["end_timestamp_from"]?.let { b.end() >= it.long() } != false
        }.sortedBy { it.start() }.let { if (a["order"] == "START_TIMESTAMP_DESC") it.reversed() else it }
        val limit = (a["limit"] as Int?) ?: 20
        mapOf<String, Any?>("data" to found.drop((((a["page"] as Int?) ?: 1) - 1) * limit).take(limit).map { bookingNode(it, user) })
    }
    field("Query", "booking") { env ->
        row("bookings", "booking_id", env.getArgument("booking_id"))?.takeIf { visible(it, env.user()) }?.let { bookingNode(it, env.user()) }
            ?: throw StandInError(404, "Booking not found")
    }
    field("Mutation", "bookingSetInviteeStatus") { env ->
        val user = env.user()
        if (env.getArgument<String>("user_id") != user["user_id"]) throw StandInError(403, "You can answer only your own invitations")
        val b = row("bookings", "booking_id", env.getArgument("booking_id")) ?: throw StandInError(404, "Booking not found")
        val invitee = b["invitees"].rowList().firstOrNull { it["user_id"] == user["user_id"] || it["email"].toString().equals(user["email"].toString(), true) }
            ?: throw StandInError(404, "You are not invited to this booking")
        invitee["status"] = env.getArgument("status")
        invitee["user_id"] = user["user_id"]
        bookingNode(b, user)
    }
    field("Query", "homeScreen") { env ->
        val user = env.user()
        val org = env.getArgument<String>("organization_id")
        val locationId = env.getArgument<String>("location_id")
        val n = now()
        val resources = table("resources").filter { it["organization_id"] == org && it["location_id"] == locationId && it["booked_as"] != "DESK" }
        val endOfDay = { r: Row -> Instant.ofEpochSecond(n).atZone(zone(r)).toLocalDate().plusDays(1).atTime(LocalTime.MIDNIGHT).atZone(zone(r)).toEpochSecond() }
        mapOf<String, Any?>("actions" to mapOf<String, Any?>("items" to table("home_actions").filter { it["organization_id"] == org }),
            "bookings" to mapOf<String, Any?>("title" to "Your bookings", "items" to table("bookings").filter {
                it["organization_id"] == org && it["cancelled"] != true && visible(it, user) && it.end() > n && resource(it["resource_id"])["location_id"] == locationId
            }.sortedBy { it.start() }.take(5).map { mapOf<String, Any?>("booking" to bookingNode(it, user)) }),
            "availability" to mapOf<String, Any?>("title" to "Available today", "items" to resources.map { availability(it, user, n, endOfDay(it), 0, null) }
                .filter { it.free.isNotEmpty() }.map { mapOf<String, Any?>("resource_availability" to it.node) }))
    }
    route("GET", "bookings/workspace/{workspaceId}") { call ->
        val resource = resource(call.need("workspaceId"))
        ok(booked(resource, call.need("start").toLong(), call.need("end").toLong(), null).map {
            mapOf<String, Any?>("booking_id" to it["booking_id"].long(), "start" to it.start(), "end" to it.end(),
                "title" to if (it["user_id"] == call.userId()) it["title"] ?: resource["name"] else "Booked")
        })
    }
}
