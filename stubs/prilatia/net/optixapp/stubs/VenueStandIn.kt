// The server stand-in's venue part: the organization with its settings and locations (REST venues/get),
// the venues a user belongs to or asked to join (REST venues/user) and requests to join, reported issues, resource types, resources with their
// booking policies, the listing filters and the partner apps (GraphQL). Also the helpers the bookings part
// shares: resources as GraphQL reads them, and their service hours.
package prilatia.net.optixapp.stubs

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/** A span of time in epoch seconds, end exclusive; a time slot has a name. */
data class Span(val start: Long, val end: Long, val name: Any? = null) {
    fun json() = mapOf<String, Any?>("start_timestamp" to start, "end_timestamp" to end, "name" to name)
}

/** Spans that touch or overlap, joined. */
internal fun merge(spans: List<Span>): List<Span> = spans.sortedBy { it.start }.fold(ArrayList<Span>()) { merged, s ->
    val last = merged.lastOrNull()
    if (last != null && s.start <= last.end) merged[merged.size - 1] = Span(last.start, maxOf(last.end, s.end)) else merged += s
    merged
}

internal fun Any?.long(): Long = toString().toDouble().toLong()

internal fun Any?.num(): Double = toString().toDouble()

internal fun Any?.int(): Int = num().toInt()

@Suppress("UNCHECKED_CAST")
internal fun Any?.rows(): MutableList<Row> = this as MutableList<Row>

internal fun round2(x: Double) = Math.round(x * 100) / 100.0

internal fun now() = System.currentTimeMillis() / 1000

/** A REST answer: the payload inside the envelope the app's RetrofitResponse reads. */
internal fun ok(payload: Any?) = mapOf("response" to payload)

@Suppress("UNCHECKED_CAST")
internal fun Any?.rowList(): List<Row> = (this as List<Row>?).orEmpty()

@Suppress("UNCHECKED_CAST")
internal fun Row.sub(key: String): Row = this[key] as Row

/** A path of the stand-in's files as a URL the app can load. */
internal fun StandInServer.url(path: Any?): String? = path?.let { "http://127.0.0.1:$port/$it" }

internal fun StandInServer.location(resource: Row): Row = row("locations", "location_id", resource["location_id"])!!

internal fun StandInServer.zone(resource: Row): ZoneId = ZoneId.of(location(resource)["timezone"].toString())

internal fun StandInServer.resourceType(resource: Row): Row = row("resource_types", "resource_type_id", resource["resource_type_id"])!!

/** The hours a resource is served: its type's own hours when it has them, else its location's opening hours. */
internal fun StandInServer.weeklyHours(resource: Row): List<Row> {
    val type = resourceType(resource)
    return (if (type["use_custom_service_hours"] == true) type["time_within_week_days"] else location(resource)["opening_hours"]).rowList()
}

/** The spans of weekly hours (day_of_week, start_time, end_time) that fall in [from, to), in zone. */
internal fun hoursIn(hours: List<Row>, zone: ZoneId, from: Long, to: Long): List<Span> {
    val spans = ArrayList<Span>()
    var day = Instant.ofEpochSecond(from).atZone(zone).toLocalDate().minusDays(1)
    val last = Instant.ofEpochSecond(to).atZone(zone).toLocalDate()
    while (!day.isAfter(last)) {
        hours.filter { it["day_of_week"] == day.dayOfWeek.name }.forEach { h ->
            val start = day.atTime(LocalTime.parse(h["start_time"].toString())).atZone(zone).toEpochSecond()
            val end = day.atTime(LocalTime.parse(h["end_time"].toString())).atZone(zone).toEpochSecond()
            if (end > from && start < to) spans += Span(maxOf(start, from), minOf(end, to), h["name"])
        }
        day = day.plusDays(1)
    }
    return spans
}

/**
 * When the resource may be booked within [from, to): its service hours, or, when it may be booked outside them, any
 * minute of the days its location opens (a day without opening hours is closed, as the app reads them).
 */
internal fun StandInServer.serviceHours(resource: Row, from: Long, to: Long): List<Span> {
    val zone = zone(resource)
    if (resource.sub("booking_policy")["is_bookable_outside_service_hours"] != true) return hoursIn(weeklyHours(resource), zone, from, to)
    val open = location(resource)["opening_hours"].rowList().map { it["day_of_week"] }
    return merge(generateSequence(Instant.ofEpochSecond(from).atZone(zone).toLocalDate()) { it.plusDays(1) }
        .takeWhile { it.atStartOfDay(zone).toEpochSecond() < to }.filter { it.dayOfWeek.name in open }
        .map { Span(maxOf(from, it.atStartOfDay(zone).toEpochSecond()), minOf(to, it.plusDays(1).atStartOfDay(zone).toEpochSecond())) }.toList())
}

private fun StandInServer.images(paths: Any?) = (paths as List<*>?).orEmpty().map { mapOf<String, Any?>("url" to url(it)) }

private fun StandInServer.typeGroup(id: Any?): Map<String, Any?>? = row("resource_type_groups", "resource_type_group_id", id)?.let {
    it + mapOf<String, Any?>("main_image" to it["main_image"]?.let { path -> mapOf<String, Any?>("url" to url(path)) }, "images" to images(it["images"]))
}

private fun StandInServer.amenity(id: Any?): Map<String, Any?> = row("amenities", "amenity_id", id)!!.let { it + ("image" to url(it["image"])) }

/** A resource as GraphQL reads it, for the user (whose favourite it may be). */
internal fun StandInServer.resourceNode(resource: Row, user: Row): Map<String, Any?> = resource + mapOf<String, Any?>(
    "location" to location(resource),
    "images" to images(resource["images"]),
    "amenities" to (resource["amenity_ids"] as List<*>).map { amenity(it) },
    "is_favorite" to table("favorites").any { it["user_id"] == user["user_id"] && it["workspace_id"] == resource["resource_id"] },
    "type" to resourceType(resource),
    "type_group" to typeGroup(resource["resource_type_group_id"]))

private fun calendarDay(weekDay: Any?) = DayOfWeek.valueOf(weekDay.toString()).value % 7 + 1

private fun dayMinutes(time: Any?) = LocalTime.parse(time.toString()).toSecondOfDay() / 60

private fun StandInServer.locationJson(location: Row): Map<String, Any?> {
    val resources = table("resources").filter { it["location_id"] == location["location_id"] }
    fun allDay(bookedAs: String?) = resources.any {
        (bookedAs == null || it["booked_as"] == bookedAs) && it.sub("booking_policy")["is_bookable_outside_service_hours"] == true
    }
    return mapOf<String, Any?>("location_id" to location["location_id"].long(), "name" to location["name"], "timezone" to location["timezone"],
        "address" to location["address"], "city" to location["city"], "latitude" to location["latitude"], "longitude" to location["longitude"],
        "coordinates_overridden" to 1,
        "operation_hours" to location["opening_hours"].rowList().associate {
            calendarDay(it["day_of_week"]).toString() to mapOf<String, Any?>("opening_at_day_minutes" to dayMinutes(it["start_time"]),
                "closing_at_day_minutes" to dayMinutes(it["end_time"]))
        },
        "has_workspaces_24_7" to allDay(null), "has_workspaces_24_7_room" to allDay("ROOM"), "has_workspaces_24_7_desk" to allDay("DESK"),
        "marketplace" to mapOf<String, Any?>("collection_count" to location["product_collection_count"]),
        "host" to location["host_user_id"]?.let { id -> row("users", "user_id", id)!!.let {
            mapOf<String, Any?>("user_id" to id.long(), "name" to it["name"], "surname" to it["surname"], "round_image" to url(it["image"].toString().ifEmpty { null }))
        } })
}

fun StandInServer.venueData() {
    route("GET", "venues/get/{venueId}") { call ->
        val venue = row("organizations", "organization_id", call.need("venueId")) ?: throw StandInError(404, "Venue not found")
        val scope = call.param("scope").orEmpty().split(',')
        val json = mutableMapOf<String, Any?>("venue_id" to venue["organization_id"].long(), "name" to venue["name"],
            "currency_symbol" to venue["currency_symbol"], "skype_business" to venue["skype_business"])
        if ("settings" in scope) listOf("specialities", "features", "member_tracking_level", "payment_methods").forEach { json[it] = venue[it] }
        if ("plans" in scope) json["plans"] = venuePlans(venue, call.param("portal") == "1")
        if ("locations" in scope) json["locations"] = table("locations").filter { it["organization_id"] == venue["organization_id"] }.map { locationJson(it) }
        ok(json)
    }
    route("GET", "venues/user") { call ->
        val user = table("users").firstOrNull { it["email"].toString().equals(call.need("email"), true) }
        val members = table("members").filter { it["user_id"] == user?.get("user_id") }.map { mapOf<String, Any?>("venue_id" to it["organization_id"].long(), "requested_timestamp" to 0) }
        val requests = table("access_requests").filter { it["email"].toString().equals(call.need("email"), true) }
            .map { mapOf<String, Any?>("venue_id" to it["venue_id"].long(), "requested_timestamp" to it["requested_timestamp"].long()) }
        ok(members + requests)
    }
    route("POST", "venues/access/request") { call ->
        val venueId = call.need("venue_id")
        if (table("members").any { it["user_id"] == call.userId() && it["organization_id"] == venueId })
            throw StandInError(409, "Already a member", "You are a member of this venue.")
        table("access_requests") += hashMapOf("venue_id" to venueId, "email" to call.need("email"), "name" to call.need("name"),
            "surname" to call.need("surname"), "requested_timestamp" to now())
        ok(true)
    }
    route("POST", "issues/create") { call ->
        val location = row("locations", "location_id", call.need("location_id")) ?: throw StandInError(404, "Location not found")
        table("issues") += hashMapOf("issue_id" to nextId("issues", "issue_id"), "venue_id" to call.need("venue_id"), "location_id" to location["location_id"],
            "resource_id" to call.param("resource_id")?.takeIf { it != "-1" }, "category" to call.need("category"),
            "description" to call.need("description"), "user_id" to call.userId(), "created" to now())
        ok(true)
    }
    field("Query", "resourceTypes") { env ->
        val ids: List<String>? = env.getArgument("resource_type_id")
        mapOf<String, Any?>("data" to table("resource_types").filter {
            it["organization_id"] == env.getArgument<String>("organization_id") && (ids == null || it["resource_type_id"] in ids)
        })
    }
    field("Query", "resources") { env ->
        mapOf<String, Any?>("data" to table("resources").filter { it["organization_id"] == env.getArgument<String>("organization_id") }.map { resourceNode(it, env.user()) })
    }
    field("Query", "resourceFilters") { env ->
        val types: List<String>? = env.getArgument("resource_type_id")
        val resources = table("resources").filter {
            it["organization_id"] == env.getArgument<String>("organization_id") &&
                (env.getArgument<String>("location_id") ?: it["location_id"]) == it["location_id"] &&
                (types.isNullOrEmpty() || it["resource_type_id"] in types) &&
                (!types.isNullOrEmpty() || env.getArgument<String>("booked_as") == null || it["booked_as"] == env.getArgument("booked_as"))
        }
        fun values(key: String) = resources.mapNotNull { it.sub("booking_policy")[key] ?: it[key] }.distinct()
        fun numbers(key: String) = values(key).sortedBy { it.num() }
        val resourceTypes = resources.map { resourceType(it) }.distinct()
        val hours = resourceTypes.singleOrNull()?.takeIf { it["use_custom_service_hours"] == true }?.get("time_within_week_days")
            ?: resources.firstOrNull()?.let { location(it)["opening_hours"] }
        mapOf<String, Any?>("resource_types" to resourceTypes,
            "resource_type_groups" to resources.groupBy { it["resource_type_group_id"] }.filterKeys { it != null }
                .map { (id, members) -> mapOf<String, Any?>("resource_type_group" to typeGroup(id), "quantity" to members.size) },
            "time_slots" to resourceTypes.filter { it["time_selection_type"] == "TIME_SLOTS" }.flatMap { it["time_within_week_days"].rowList() },
            "time_within_week_days" to hours.rowList(),
            "capacity" to numbers("capacity"), "price_hour" to numbers("booking_price_hour"),
            "min_booking_duration_sec" to numbers("min_booking_duration_sec"), "max_booking_duration_sec" to numbers("max_booking_duration_sec"),
            "booked_as" to values("booked_as"), "is_bookable_outside_service_hours" to values("is_bookable_outside_service_hours"),
            "amenities" to resources.flatMap { it["amenity_ids"] as List<*> }.distinct().map { amenity(it) })
    }
    field("Query", "appCanvases") { env ->
        table("app_canvases").filter { it["organization_id"] == env.getArgument<String>("organization_id") }.map {
            it + mapOf<String, Any?>("url" to url(it["url"]), "personal_token" to "${it["client_id"]}-${env.user()["user_id"]}")
        }
    }
}
