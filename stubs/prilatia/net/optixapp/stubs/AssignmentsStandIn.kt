// The server stand-in's resource assignments part (GraphQL): the resources assigned to the caller's
// accounts (their own and their teams'), filtered by status and ordered by start; the status follows
// from the period: UPCOMING before its start, ENDED after its end, ACTIVE in between.
package prilatia.net.optixapp.stubs


private fun status(assignment: Row): String {
    val now = System.currentTimeMillis() / 1000.0
    return when {
        assignment["start_timestamp"].num() > now -> "UPCOMING"
        assignment["end_timestamp"]?.num()?.let { it < now } == true -> "ENDED"
        else -> "ACTIVE"
    }
}

private fun StandInServer.assignmentNode(assignment: Row) = HashMap(assignment).apply {
    put("status", status(assignment))
    put("location", row("locations", "location_id", assignment["location_id"]))
    put("account", row("accounts", "account_id", assignment["account_id"]))
}

private fun StandInServer.assignmentsOf(user: Row): List<Row> {
    val accounts = billingAccounts(user).map { it["account_id"] }
    return table("assignments").filter { it["account_id"] in accounts }
}

fun StandInServer.assignmentsData() {
    field("Query", "assignments") { env ->
        val statuses = env.getArgument<List<String>>("status").orEmpty()
        val shown = assignmentsOf(env.user()).filter { it["organization_id"] == env.getArgument("organization_id") && (statuses.isEmpty() || status(it) in statuses) }
            .sortedBy { it["start_timestamp"].num() }.let { if (env.getArgument<String>("order") == "START_DESC") it.reversed() else it }
        val limit = env.getArgument<Int>("limit") ?: shown.size.coerceAtLeast(1)
        mapOf("total" to shown.size, "data" to shown.drop(((env.getArgument<Int>("page") ?: 1) - 1) * limit).take(limit).map { assignmentNode(it) })
    }
    field("Query", "assignment") { env ->
        assignmentNode(assignmentsOf(env.user()).firstOrNull { it["assignment_id"] == env.getArgument("assignment_id") }
            ?: throw StandInError(404, "Assignment not found"))
    }
}
