package prilatia.net.optixapp.homepage.model

import prilatia.net.optixapp.bookings.model.ResourceAvailability

/** An availability card of the home screen: a workspace and when it is free. */
class WorkspaceItem(val workspace: ResourceAvailability)
