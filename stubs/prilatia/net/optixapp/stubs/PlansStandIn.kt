// The server stand-in's plans part (REST): the venue's plans (venues/get scope plans; the member
// portal's are the public ones), a member's plans in force or awaiting acceptance, their own and their
// teams' (members/get scopes member_plans and organization_plans), the best plan for a booking, a plan's price for dates
// (a month's price a month, the rest of a month by its days), self-subscription (a new member plan),
// and accepting or declining a plan awaiting a member's or a team's acceptance. REST answers are
// {"response": payload}.
package prilatia.net.optixapp.stubs

import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

private fun StandInServer.plan(id: Any?): Row = row("plans", "plan_id", id) ?: throw StandInError(404, "Plan not found")

/** A plan as the app's MemberPlan reads it (organization_id: the venue), with what the member or team has of it. */
private fun planJson(plan: Row, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> =
    mapOf("plan_id" to plan["plan_id"].long(), "name" to plan["name"], "organization_id" to plan["organization_id"].long(),
        "price" to plan["price"], "access" to plan["access"]) + extra

/**
 * The member's plans in force, and with awaiting those awaiting acceptance too (status): their own
 * (member_plan_id) and, with teams, their teams' (organization_plan_id, organization_name, team_id).
 */
fun StandInServer.memberPlans(member: Row, teams: Boolean, awaiting: Boolean = false): List<Map<String, Any?>> {
    val statuses = if (awaiting) listOf("active", "pending") else listOf("active")
    val own = table("member_plans").filter { it["member_id"] == member["member_id"] && it["status"] in statuses }
        .map { planJson(plan(it["plan_id"]), mapOf("member_plan_id" to it["member_plan_id"].long(), "status" to it["status"])) }
    val ofTeams = if (!teams) emptyList() else table("teams").filter { member["member_id"] in it["member_ids"] as List<*> }.flatMap { team ->
        table("organization_plans").filter { it["team_id"] == team["organization_id"] && it["status"] in statuses }.map {
            planJson(plan(it["plan_id"]), mapOf("organization_plan_id" to it["organization_plan_id"].long(), "organization_name" to team["name"],
                "team_id" to team["organization_id"].long(), "status" to it["status"]))
        }
    }
    return own + ofTeams
}

/** The venue's plans; in the member portal only the public ones. */
fun StandInServer.venuePlans(venue: Row, portal: Boolean) =
    table("plans").filter { it["organization_id"] == venue["organization_id"] && (!portal || it["public"] == true) }.map { planJson(it) }

private fun StandInServer.ownMember(call: Call): Row =
    row("members", "member_id", call.need("member_id"))?.takeIf { it["user_id"] == call.userId() }
        ?: throw StandInError(403, "Not your membership")

private fun StandInServer.ownTeam(call: Call): Row =
    row("teams", "organization_id", call.need("org_id"))?.takeIf { team ->
        table("members").any { it["user_id"] == call.userId() && it["member_id"] in team["member_ids"] as List<*> }
    } ?: throw StandInError(403, "Not your team")

private fun date(s: String?): LocalDate? = s?.takeIf { it.isNotEmpty() }?.let {
    try { LocalDate.parse(it) } catch (e: DateTimeParseException) { throw StandInError(400, "Invalid date $it") }
}

/** The plan's price from start to end (inclusive): a month's price each whole month, the rest by the days of the next month; open-ended, one month. */
private fun price(plan: Row, start: LocalDate, end: LocalDate?): Double {
    val monthly = plan["price"].num()
    if (end == null) return monthly
    if (end.isBefore(start)) throw StandInError(400, "The plan ends before it starts")
    val months = ChronoUnit.MONTHS.between(start, end.plusDays(1))
    val rest = start.plusMonths(months)
    val days = ChronoUnit.DAYS.between(rest, end.plusDays(1))
    return round2((months + days.toDouble() / rest.lengthOfMonth()) * monthly)
}

/** An invoice of the plan for the dates, a member's (no team_id), with the plan's setup fee and deposit. */
private fun invoiceJson(member: Row, plan: Row, start: LocalDate, end: LocalDate?) = mapOf("member_id" to member["member_id"].long(),
    "plan_id" to plan["plan_id"].long(), "description" to plan["name"], "start_date" to start.toString(), "end_date" to end?.toString(),
    "total" to price(plan, start, end), "setup_fee" to (plan["setup_fee"] ?: 0.0), "deposit" to (plan["deposit"] ?: 0.0))

private fun StandInServer.endDate(call: Call) = if (call.param("no_end") == "true") null else date(call.param("end_date"))

/** Gives the plan awaiting acceptance among rows the status. */
private fun answer(rows: List<Row>, status: String): Map<String, Any?> {
    val pending = rows.firstOrNull { it["status"] == "pending" } ?: throw StandInError(404, "No plan awaiting acceptance")
    pending["status"] = status
    return ok(true)
}

fun StandInServer.plansData() {
    route("POST", "plans/members/getPrice") { call ->
        ok(invoiceJson(ownMember(call), plan(call.need("plan_id")), date(call.need("start_date"))!!, endDate(call)))
    }
    route("POST", "plans/members/selfSubscribe") { call ->
        val member = ownMember(call)
        val plan = plan(call.need("plan_id")).takeIf { it["public"] == true && it["organization_id"] == member["organization_id"] }
            ?: throw StandInError(403, "This plan is not offered for subscription")
        val start = date(call.param("start_date")) ?: LocalDate.now()
        val end = endDate(call)
        table("member_plans") += hashMapOf("member_plan_id" to nextId("member_plans", "member_plan_id"), "member_id" to member["member_id"],
            "organization_id" to member["organization_id"], "name" to plan["name"], "checkin_allowance" to 0, "plan_id" to plan["plan_id"],
            "status" to "active", "start_date" to start.toString(), "end_date" to end?.toString())
        ok(if (plan["price"].num() > 0) invoiceJson(member, plan, start, end) else emptyMap<String, Any?>())
    }
    for ((action, status) in listOf("accept" to "active", "decline" to "declined")) {
        route("POST", "plans/members/$action") { call ->
            val member = ownMember(call)
            answer(table("member_plans").filter { it["member_id"] == member["member_id"] && it["plan_id"] == call.need("plan_id") }, status)
        }
        route("POST", "plans/organizations/$action") { call ->
            val team = ownTeam(call)
            answer(table("organization_plans").filter { it["team_id"] == team["organization_id"] && it["plan_id"] == call.need("plan_id") }, status)
        }
    }
    route("GET", "members/bookings/bestPlan") { call ->
        val resource = row("resources", "resource_id", call.need("ws_id")) ?: throw StandInError(404, "Resource not found")
        val duration = call.need("duration").toLong()
        val covering = memberPlans(ownMember(call), true).flatMap { plan ->
            plan["access"].rowList().filter { (it["usages"] as List<*>).let { u -> u.isEmpty() || resource["booked_as"] in u } }.map { plan to it }
        }
        // An hours credit that covers the whole booking first, then the biggest member discount.
        val best = covering.sortedWith(compareByDescending<Pair<Map<String, Any?>, Row>> { (_, a) ->
            a["unit"] == "Hours" && (a["credit"]?.num() ?: 0.0) * 3600 >= duration
        }.thenByDescending { (_, a) -> a["member_discount"]?.num() ?: 0.0 }).firstOrNull() ?: throw StandInError(404, "No plan covers this booking")
        ok(best.first)
    }
}
