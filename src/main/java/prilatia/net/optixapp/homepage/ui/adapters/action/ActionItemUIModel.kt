package prilatia.net.optixapp.homepage.ui.adapters.action

/** An action tile of the home screen. */
sealed class ActionItemUIModel {
    /** A placeholder tile, while the actions load. */
    object Blank : ActionItemUIModel()

    /** A tile that opens url, an app link such as "book_desk" or "list_resources?resource_type_id=3&title=Lockers". */
    class Link(val title: String, val url: String) : ActionItemUIModel()
}
