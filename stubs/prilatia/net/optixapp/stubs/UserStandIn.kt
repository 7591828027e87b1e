// The server stand-in's members part (REST and GraphQL): sign-up and registration, social sign-in
// (which issues the session's token) and the provider's sign-in page, password changes, users and members, their settings, check-ins and timeline,
// device registration and waiting notifications, the survey, teams, custom properties, skills,
// member search, favourites; GraphQL me, user profiles, account contracts and account updates.
// REST answers are {"response": payload}; errors are StandInError (HTTP status, code/message/detail).
package prilatia.net.optixapp.stubs

import java.util.Base64

private fun userJson(u: Row, memberId: Any? = null) =
    mapOf("user_id" to u["user_id"].int(), "name" to u["name"], "surname" to u["surname"], "email" to u["email"], "member_id" to memberId?.int())

private fun StandInServer.userByEmail(email: String) = table("users").firstOrNull { it["email"].toString().equals(email, true) }

/** The caller's membership: at the call's venue_id when it has one, else their first. */
private fun StandInServer.memberOf(call: Call): Row {
    val venue = call.param("venue_id")
    return table("members").firstOrNull { it["user_id"] == call.userId() && (venue == null || it["organization_id"] == venue) }
        ?: throw StandInError(403, "Not a member", "You are not a member of this venue.")
}

/** One of the caller's own memberships. */
private fun StandInServer.ownMember(call: Call, memberId: String): Row =
    row("members", "member_id", memberId)?.takeIf { it["user_id"] == call.userId() }
        ?: throw StandInError(403, "Not your membership", "Member $memberId is not yours.")

private fun StandInServer.teamsOf(member: Row) =
    table("teams").filter { it["venue_id"] == member["organization_id"] && member["member_id"] in it["member_ids"] as List<*> }

private fun StandInServer.memberJson(m: Row, scope: List<String> = emptyList()): Map<String, Any?> {
    val json = mutableMapOf<String, Any?>("member_id" to m["member_id"].int(), "user_id" to m["user_id"].int(),
        "organization_id" to m["organization_id"].int(), "status" to m["status"].int(), "anonymous_tracking" to m["anonymous_tracking"].int(),
        "list_on_directory" to m["list_on_directory"].int(), "terms_agreed" to m["terms_agreed"])
    if ("primary_location" in scope) json["primary_location"] = m["primary_location_id"]?.let { id ->
        row("locations", "location_id", id)?.let { mapOf("location_id" to id.int(), "name" to it["name"]) }
    }
    if ("membership_status" in scope) json["membership_status"] = m["membership_status"]
    if ("organizations" in scope) json["organizations"] = teamsOf(m).map { mapOf("organization_id" to it["organization_id"].int(), "name" to it["name"]) }
    if ("member_plans" in scope) json["plans"] = memberPlans(m, "organization_plans" in scope, awaiting = true)
    return json
}

private fun StandInServer.location(call: Call) =
    row("locations", "location_id", call.need("location_id")) ?: throw StandInError(404, "Location not found")

private fun StandInServer.checkedIn(member: Row, location: Row) =
    table("checkins").any { it["member_id"] == member["member_id"] && it["location_id"] == location["location_id"] }

private fun checkInJson(location: Row, checkedIn: Boolean) = ok(mapOf("location_id" to location["location_id"].int(), "checked_in" to checkedIn))

/** The member's plan that still covers a check-in. */
private fun StandInServer.allowancePlan(member: Row) =
    table("member_plans").firstOrNull { it["member_id"] == member["member_id"] && it["checkin_allowance"].int() > 0 }

private fun StandInServer.addToTimeline(member: Row, title: String) {
    table("timeline") += hashMapOf("member_id" to member["member_id"], "title" to title, "timestamp" to now())
}

private fun StandInServer.updateUser(call: Call, keys: List<String>): Map<String, Any?> {
    val user = row("users", "user_id", call.userId())!!
    keys.forEach { key -> call.form[key]?.let { user[key] = it } }
    return ok(true)
}

private fun StandInServer.propertyGroups(call: Call) = table("property_groups").filter {
    it["organization_id"] == call.need("venue_id") && it["reference_type"] == call.need("reference_type") && (call.need("is_public") != "1" || it["is_public"] == true)
}

private fun StandInServer.propertyValues(propertyId: Any?, referenceId: Any?): List<String> =
    (table("property_values").firstOrNull { it["property_id"].int() == propertyId.int() && it["reference_id"].int() == referenceId.int() }
        ?.get("values") as List<*>?)?.map { it.toString() } ?: emptyList()

private fun StandInServer.notificationStatus(userId: String, typeId: Int) =
    table("notification_settings").firstOrNull { it["user_id"] == userId && it["notification_type_id"].int() == typeId }?.get("status")?.int() ?: 1

/** A user as GraphQL reads it, with what they have at the venue (organization). */
private fun StandInServer.userNode(user: Row, organizationId: String): Map<String, Any?> {
    val member = table("members").firstOrNull { it["user_id"] == user["user_id"] && it["organization_id"] == organizationId }
    val teams = member?.let { m -> teamsOf(m).map { it["organization_id"] } }.orEmpty()
    val accounts = table("accounts").filter { member != null && (it["member_id"] == member["member_id"] || it["team_id"] in teams) }
    return mapOf("user_id" to user["user_id"], "name" to user["name"], "surname" to user["surname"], "email" to user["email"],
        "has_plans" to (member != null && memberPlans(member, false).isNotEmpty()),
        "account_contracts" to accounts.map { mapOf("account" to it) })
}

fun StandInServer.usersData() {
    // Accounts and sign-in
    route("POST", "users/login/social", open = true) { call ->
        val email = call.need("email")
        val user = userByEmail(email) ?: hashMapOf<String, Any?>("user_id" to nextId("users", "user_id"), "email" to email,
            "name" to call.param("name"), "surname" to call.param("surname"), "status" to 1, "password" to null, "phone" to "",
            "city" to call.param("city").orEmpty(), "company" to "", "title" to "", "bio" to call.param("bio").orEmpty(), "image" to "")
            .also { table("users") += it }
        val member = table("members").firstOrNull { it["user_id"] == user["user_id"] && it["organization_id"] == call.param("venue_id") }
        ok(mapOf("access_token" to issueToken(user["user_id"].toString()),
            "user" to userJson(user, member?.get("member_id")) + ("anonymous_tracking" to member?.get("anonymous_tracking")?.int())))
    }
    // The social provider's sign-in page (the OAuth web view's): a form for the e-mail, then a page
    // whose script hands the app's bridge what the provider knows of that user.
    route("GET", "api/auth/web/social", open = true) { call ->
        val email = call.param("email") ?: return@route Page("<html><body><form><input type=\"hidden\" name=\"state\" value=\"" +
            call.need("state") + "\"><input name=\"email\" type=\"email\"><button>Sign in</button></form></body></html>")
        val user = userByEmail(email)
        val info = mapOf("user_id" to (user?.get("user_id") ?: email), "email" to email, "name" to user?.get("name"), "surname" to user?.get("surname"),
            "bio" to user?.get("bio"), "image" to user?.get("image"), "city" to user?.get("city"), "country" to "")
        Page("<html><body><script>Android.postMessage(JSON.stringify(${gson.toJson(mapOf("user" to info))}))</script></body></html>")
    }
    route("GET", "users/status", open = true) { call ->
        val user = userByEmail(call.need("email"))
        ok(mapOf("status" to when { user == null -> "NEW"; user["status"].int() == 1 -> "ACTIVE"; else -> "PENDING" }))
    }
    route("GET", "users/getByEmail", open = true) { call ->
        ok(userJson(userByEmail(call.need("email")) ?: throw StandInError(404, "User not found")))
    }
    route("POST", "users/registration/signup", open = true) { call ->
        val email = call.need("email")
        if (userByEmail(email) != null) throw StandInError(409, "E-mail taken", "A user with this e-mail already exists.")
        val user = hashMapOf<String, Any?>("user_id" to nextId("users", "user_id"), "email" to email, "name" to call.need("name"),
            "surname" to call.need("surname"), "password" to call.need("password"), "status" to (call.param("status")?.toInt() ?: 0),
            "phone" to "", "city" to "", "company" to "", "title" to "", "bio" to "", "image" to "")
        table("users") += user
        ok(userJson(user))
    }
    route("POST", "users/registration/complete", open = true) { call ->
        val user = userByEmail(call.need("email")) ?: throw StandInError(404, "User not found")
        if (user["status"].int() == 1) throw StandInError(409, "Already registered", "This account's registration is complete.")
        listOf("name", "surname", "password").forEach { user[it] = call.need(it) }
        user["status"] = 1
        ok(userJson(user))
    }
    route("GET", "users/detail/{id}") { call ->
        val user = row("users", "user_id", call.need("id")) ?: throw StandInError(404, "User not found")
        ok(mapOf("user_id" to user["user_id"].int()) + listOf("name", "surname", "email", "phone", "city", "company", "title", "bio", "image").associateWith { user[it] })
    }
    route("POST", "users/update") { call -> updateUser(call, listOf("name", "surname", "city", "phone", "company", "title")) }
    route("POST", "users/password/change") { call ->
        val user = row("users", "user_id", call.userId())!!
        if (user["password"] == null || user["password"] != call.need("old_password"))
            throw StandInError(400, "Wrong password.", "The current password is not correct.")
        user["password"] = call.need("new_password")
        ok(true)
    }
    route("POST", "users/profile/update") { call -> updateUser(call, listOf("name", "surname", "city", "phone", "company", "title", "bio")) }
    route("POST", "users/profile/picture") { call ->
        val jpeg = try { Base64.getDecoder().decode(call.need("image")) } catch (e: IllegalArgumentException) { ByteArray(0) }
        if (jpeg.size < 2 || jpeg[0] != 0xFF.toByte() || jpeg[1] != 0xD8.toByte()) throw StandInError(400, "Not a JPEG image")
        row("users", "user_id", call.userId())!!["image"] = "users/${call.userId()}/picture.jpg"
        ok(true)
    }

    // Members
    route("POST", "members/mobile/exists", open = true) { call ->
        val user = userByEmail(call.need("email"))
        ok(table("members").any { it["user_id"] == user?.get("user_id") && it["organization_id"] == call.need("venue_id") })
    }
    route("GET", "members/get/{id}") { call ->
        val member = row("members", "member_id", call.need("id"))?.takeIf { it["organization_id"] == memberOf(call)["organization_id"] }
            ?: throw StandInError(404, "Member not found")
        ok(memberJson(member, call.param("scope").orEmpty().split(',')))
    }
    route("POST", "members/update") { call ->
        val member = ownMember(call, call.need("member_id"))
        listOf("status", "anonymous_tracking", "list_on_directory").forEach { key -> call.param(key)?.let { member[key] = it.toInt() } }
        ok(memberJson(member))
    }
    route("POST", "members/terms/agree") { call ->
        val member = ownMember(call, call.need("member_id"))
        if (member["organization_id"] != call.need("venue_id")) throw StandInError(404, "Member not found")
        member["terms_agreed"] = true
        ok(true)
    }
    route("GET", "members") { call ->
        val search = call.need("search").lowercase()
        ok(table("members").filter { it["organization_id"] == call.need("venue_id") && it["status"].int() == (call.param("status") ?: "1").toInt() }
            .mapNotNull { m ->
                row("users", "user_id", m["user_id"])?.takeIf { u -> listOf("name", "surname", "email").any { u[it].toString().lowercase().contains(search) } }
                    ?.let { userJson(it, m["member_id"]) }
            })
    }
    route("GET", "organizations") { call ->
        ok(table("teams").filter { it["venue_id"] == call.need("venue_id") }.map { mapOf("organization_id" to it["organization_id"].int(), "name" to it["name"]) })
    }
    route("GET", "organizations/get/{id}") { call ->
        val team = row("teams", "organization_id", call.need("id"))?.takeIf { it["venue_id"] == call.need("venue_id") }
            ?: throw StandInError(404, "Team not found")
        ok(mapOf("organization_id" to team["organization_id"].int(), "name" to team["name"]))
    }

    // Check-ins and timeline
    route("GET", "members/checkin/status") { call -> location(call).let { checkInJson(it, checkedIn(memberOf(call), it)) } }
    route("POST", "members/checkin/validate") { call ->
        val location = location(call)
        val plan = allowancePlan(memberOf(call))
        val price = row("checkin_prices", "location_id", location["location_id"])?.get("price")?.toString()?.toDouble() ?: 0.0
        ok(mapOf("cost" to if (plan != null) 0.0 else price, "plan_name" to plan?.get("name")))
    }
    route("POST", "members/checkin/create") { call ->
        val member = memberOf(call)
        val location = location(call)
        if (checkedIn(member, location)) throw StandInError(409, "Already checked in", "You are already checked in at ${location["name"]}.")
        allowancePlan(member)?.let { it["checkin_allowance"] = it["checkin_allowance"].int() - 1 }
        table("checkins") += hashMapOf("member_id" to member["member_id"], "location_id" to location["location_id"])
        addToTimeline(member, "Checked in at ${location["name"]}")
        checkInJson(location, true)
    }
    route("POST", "members/checkin/cancel") { call ->
        val member = memberOf(call)
        val location = location(call)
        if (!checkedIn(member, location)) throw StandInError(409, "Not checked in", "You are not checked in at ${location["name"]}.")
        table("checkins").removeIf { it["member_id"] == member["member_id"] && it["location_id"] == location["location_id"] }
        addToTimeline(member, "Checked out of ${location["name"]}")
        checkInJson(location, false)
    }
    route("GET", "members/mobile/timeline") { call ->
        val member = ownMember(call, call.need("member_id"))
        ok(mapOf("timeline" to table("timeline").filter { it["member_id"] == member["member_id"] }.asReversed().map { mapOf("title" to it["title"], "timestamp" to it["timestamp"].int()) }))
    }

    // Devices, notifications, survey
    route("POST", "users/devices/store") { call ->
        table("devices").removeIf { it["device_id"] == call.need("device_id") }
        table("devices") += HashMap<String, Any?>(call.form).apply { put("user_id", call.userId()) }
        ok(true)
    }
    route("GET", "other/getNotifications") { call ->
        row("devices", "device_id", call.need("device_id"))?.takeIf { it["user_id"] == call.userId() }
            ?: throw StandInError(404, "Unknown device", "Register this device first.")
        val texts = table("notifications").filter { it["user_id"] == call.userId() }.map { it["text"] }
        ok(mapOf("badge" to texts.size, "notifications" to texts))
    }
    route("GET", "users/notifications/settings") { call ->
        ok(mapOf("settings" to table("notification_types").map {
            val id = it["notification_type_id"].int()
            mapOf("notification_type_id" to id, "name" to it["name"], "status" to notificationStatus(call.userId(), id))
        }))
    }
    route("POST", "users/notifications/settings/update") { call ->
        val id = call.need("notification_type_id").toInt()
        if (table("notification_types").none { it["notification_type_id"].int() == id }) throw StandInError(404, "No such notification type")
        table("notification_settings").removeIf { it["user_id"] == call.userId() && it["notification_type_id"].int() == id }
        table("notification_settings") += hashMapOf("user_id" to call.userId(), "notification_type_id" to id, "status" to call.need("status").toInt())
        ok(mapOf("notification_type_id" to id, "status" to notificationStatus(call.userId(), id)))
    }
    route("GET", "surveys/getQuestion") { call ->
        val question = table("survey_questions").firstOrNull { q ->
            q["organization_id"] == call.need("venue_id") &&
                table("survey_answers").none { it["user_id"] == call.userId() && it["question_id"].int() == q["question_id"].int() }
        }
        ok(mapOf("question" to question?.let { mapOf("question_id" to it["question_id"].int(), "question" to it["question"]) }))
    }
    route("POST", "surveys/addAnswer") { call ->
        if (table("survey_questions").none { it["question_id"].int() == call.need("question_id").toInt() }) throw StandInError(404, "No such question")
        table("survey_answers") += HashMap<String, Any?>(call.form).apply { put("user_id", call.userId()) }
        ok(true)
    }

    // Custom properties, skills, favourites
    route("GET", "properties/values") { call ->
        val required = call.param("required")?.toBoolean()
        ok(propertyGroups(call).map { group ->
            val properties = group["properties"].rows().filter { required == null || it["required"] == required }
                .map { HashMap<String, Any?>(it).apply { put("values", propertyValues(it["property_id"], call.need("reference_id"))) } }
            HashMap<String, Any?>(group).apply { put("properties", properties) }
        })
    }
    route("GET", "properties/display") { call ->
        ok(propertyGroups(call).sortedBy { it["display_order"].int() }.map { group ->
            mapOf("name" to group["name"], "items" to group["properties"].rows().mapNotNull { property ->
                propertyValues(property["property_id"], call.need("reference_id")).takeIf { it.isNotEmpty() }
                    ?.let { mapOf("label" to property["name"], "value" to it.joinToString(", ")) }
            })
        }.filter { (it["items"] as List<*>).isNotEmpty() })
    }
    route("POST", "properties/saveValue") { call ->
        val propertyId = call.need("property_id").toInt()
        val options = table("property_groups").flatMap { it["properties"].rows() }.firstOrNull { it["property_id"].int() == propertyId }
            ?.get("options").rows() ?: throw StandInError(404, "Property not found")
        val slots = call.form.keys.mapNotNull { Regex("""values\[(\d+)]\[reference_id]""").matchEntire(it)?.groupValues?.get(1) }.sorted()
        slots.firstOrNull()?.let { first ->
            val referenceId = call.form.getValue("values[$first][reference_id]").toInt()
            val values = slots.map { i ->
                call.form["values[$i][property_option_id]"]?.let { id -> options.firstOrNull { it["property_option_id"].int() == id.toInt() }?.get("name")?.toString() ?: throw StandInError(400, "No such option") }
                    ?: call.form["values[$i][value]"].orEmpty()
            }
            table("property_values").removeIf { it["property_id"].int() == propertyId && it["reference_id"].int() == referenceId }
            table("property_values") += hashMapOf("property_id" to propertyId, "reference_id" to referenceId, "values" to values)
        }
        ok(true)
    }
    route("GET", "users/availableSkills") { call ->
        val search = call.param("search").orEmpty().lowercase()
        ok(table("skills").filter { it["name"].toString().lowercase().contains(search) && (call.param("only_used") != "1" || it["used"] == true) }
            .take(call.param("limit")?.toInt() ?: 20).map { mapOf("skill_id" to it["skill_id"].int(), "name" to it["name"]) })
    }
    route("POST", "users/favorites/add") { call ->
        val id = call.need("workspace_id")
        if (table("favorites").none { it["user_id"] == call.userId() && it["workspace_id"] == id }) table("favorites") += hashMapOf("user_id" to call.userId(), "workspace_id" to id)
        ok(true)
    }
    route("POST", "users/favorites/remove") { call ->
        ok(table("favorites").removeIf { it["user_id"] == call.userId() && it["workspace_id"] == call.need("workspace_id") })
    }

    // GraphQL
    field("Query", "me") { env -> mapOf("user" to userNode(env.user(), env.getArgument("organization_id")!!)) }
    field("User", "fullname") { env -> env.getSource<Row>()!!.let { u -> listOfNotNull(u["name"], u["surname"]).joinToString(" ") } }
    field("Query", "userProfile") { env ->
        userNode(row("users", "user_id", env.getArgument<String>("user_id")) ?: throw StandInError(404, "User not found"), env.getArgument("organization_id")!!)
    }
    field("Mutation", "accountUpdate") { env ->
        val member = table("members").firstOrNull {
            it["member_id"] == env.getArgument("member_id") && it["user_id"] == env.user()["user_id"] && it["organization_id"] == env.getArgument("organization_id")
        } ?: throw StandInError(403, "Not your membership")
        env.getArgument<String>("primary_location_id")?.let { id ->
            row("locations", "location_id", id)?.takeIf { it["organization_id"] == member["organization_id"] }
                ?: throw StandInError(404, "Location not found", "The venue has no location $id.")
            member["primary_location_id"] = id
        }
        listOf(mapOf("member_id" to member["member_id"].int(), "primary_location_id" to member["primary_location_id"]))
    }
}
