package prilatia.net.optixapp.homepage.model.sections

import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.model.WorkspaceItem

/** The home screen's availability cards: workspaces of the selected location free today. */
class WorkspacesSection(title: String?, val items: List<WorkspaceItem>) : Group("availability", title)
