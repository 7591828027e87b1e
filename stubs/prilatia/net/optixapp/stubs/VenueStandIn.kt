// The server stand-in's venue part: the organization, its locations and resource types.
package prilatia.net.optixapp.stubs

fun StandInServer.venueData() {
    field("Query", "resourceTypes") { env ->
        val ids: List<String>? = env.getArgument("resource_type_id")
        mapOf("data" to table("resource_types").filter {
            it["organization_id"] == env.getArgument<String>("organization_id") && (ids == null || it["resource_type_id"] in ids)
        })
    }
}
