// The server stand-in's connect part (REST): chat messages kept per pair of users, with each reader's
// unread ones (reading a conversation marks the other's messages to the reader read), the caller's
// conversations (one a person, computed from the messages), the venue's member directory with its
// location and skill filters, and the connect groups of a location. The messages and directory
// answers carry their keys at the top level ({"messages": [...]}, as ConnectAPI reads them); the
// groups answer is {"response": {"groups": [...]}}.
package prilatia.net.optixapp.stubs

private fun StandInServer.person(id: Any?): Row = row("users", "user_id", id) ?: throw StandInError(404, "User not found")

private fun messageJson(m: Row) = mapOf("message_id" to m["message_id"].long(), "from_user_id" to m["from_user_id"].long(),
    "to_user_id" to m["to_user_id"].long(), "message" to m["message"], "created" to m["created"].long(), "status" to if (m["read"] == true) 1 else 0)

/** The messages between two users, oldest first. */
private fun StandInServer.between(me: String, other: String) = table("chat_messages")
    .filter { setOf(it["from_user_id"], it["to_user_id"]) == setOf(me, other) }.sortedBy { it["message_id"].long() }

fun StandInServer.connectData() {
    route("POST", "messages/create") { call ->
        val message = hashMapOf<String, Any?>("message_id" to nextId("chat_messages", "message_id"), "from_user_id" to call.userId(),
            "to_user_id" to person(call.need("user_id"))["user_id"], "message" to call.need("message"),
            "created" to now(), "read" to false)
        table("chat_messages") += message
        mapOf("message" to messageJson(message))
    }
    route("GET", "messages/conversation/{id}") { call ->
        val me = call.userId()
        val messages = between(me, person(call.need("id"))["user_id"].toString())
        val json = messages.map { messageJson(it) }
        messages.filter { it["to_user_id"] == me }.forEach { it["read"] = true }
        mapOf("messages" to json)
    }
    route("GET", "messages/history") { call ->
        val me = call.userId()
        val conversations = table("chat_messages").filter { it["from_user_id"] == me || it["to_user_id"] == me }
            .groupBy { (if (it["from_user_id"] == me) it["to_user_id"] else it["from_user_id"]).toString() }
            .map { (other, messages) ->
                val last = messages.maxBy { it["message_id"].long() }
                val user = person(other)
                mapOf("user_id" to other.toLong(), "name" to "${user["name"]} ${user["surname"]}", "image" to user["image"],
                    "last_message" to last["message"], "created" to last["created"].long(),
                    "unread_count" to messages.count { it["to_user_id"] == me && it["read"] != true })
            }.sortedByDescending { it["created"] as Long }
        mapOf("conversations" to conversations)
    }
    route("GET", "messages/unread") { call ->
        mapOf("count" to table("chat_messages").count { it["to_user_id"] == call.userId() && it["read"] != true })
    }
    route("GET", "members/directory/users") { call ->
        val venue = row("organizations", "organization_id", call.need("venue_id")) ?: throw StandInError(404, "Venue not found")
        val locations = call.query.filterKeys { it.startsWith("location_id[") }.values
        val skills = call.query.filterKeys { it.startsWith("skills[") }.values
        val members = table("members").filter {
            it["organization_id"] == venue["organization_id"] && it["status"].long() == 1L && it["list_on_directory"].long() == 1L &&
                (locations.isEmpty() || it["primary_location_id"] in locations) &&
                (skills.isEmpty() || (it["skills"] as List<*>?).orEmpty().any { s -> s in skills })
        }.map { m ->
            val u = person(m["user_id"])
            mapOf("member_id" to m["member_id"].long(), "user_id" to u["user_id"].long(), "status" to m["membership_status"]) +
                listOf("name", "surname", "email", "image", "company", "title", "city").associateWith { u[it] }
        }
        mapOf("members" to members)
    }
    route("GET", "members/mobile/connect") { call ->
        val location = row("locations", "location_id", call.need("location_id")) ?: throw StandInError(404, "Location not found")
        val groups = table("connect_groups").filter { it["location_id"] == location["location_id"] }.map { mapOf("type" to it["type"], "title" to it["title"]) }
        ok(mapOf("groups" to groups))
    }
}
