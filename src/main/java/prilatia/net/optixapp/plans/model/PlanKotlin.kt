package prilatia.net.optixapp.plans.model

/** A plan of the venue's whole list (REST plans/), which the app does not fetch. */
class PlanKotlin
