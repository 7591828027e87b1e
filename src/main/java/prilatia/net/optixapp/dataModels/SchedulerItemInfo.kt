package prilatia.net.optixapp.dataModels

/** A block of a day scheduler: from startMinute to endMinute of the day (0-1440), with its title. */
data class SchedulerItemInfo(val startMinute: Int, val endMinute: Int, val title: String?)
