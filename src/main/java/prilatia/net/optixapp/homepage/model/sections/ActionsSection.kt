package prilatia.net.optixapp.homepage.model.sections

import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.ui.adapters.action.ActionItemUIModel
import prilatia.net.optixapp.user.model.CheckIn

/** The home screen's action tiles, with the member's check-in status at the selected location once known. */
class ActionsSection(val isLoadingItem: Boolean, val actions: List<ActionItemUIModel>) : Group("actions") {
    /**
     * Set after the section is built, once the status arrives. While null, no check-in row is
     * shown.
     */
    var checkIn: CheckIn? = null
}
