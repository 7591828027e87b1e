package prilatia.net.optixapp.homepage.model

/**
 * A section of a screen built of groups: the home screen's sections, and the connect screen's
 * groups, which Gson reads from the REST members/mobile/connect answer. type names the kind of
 * section; a group without one is of a kind the app cannot show.
 */
open class Group(val type: String? = null, val title: String? = null) {
    /**
     * An empty type counts the same as a missing one.
     */
    val isInvalidGroup: Boolean
        get() = type.isNullOrEmpty()
}
