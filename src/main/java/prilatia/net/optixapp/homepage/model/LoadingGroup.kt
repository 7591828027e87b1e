package prilatia.net.optixapp.homepage.model

/** A placeholder section shown while the real ones load. */
class LoadingGroup(val items: List<LoadingItem>) : Group("loading")

/** A placeholder card of a LoadingGroup. */
class LoadingItem
