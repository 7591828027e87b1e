package prilatia.net.optixapp.bookings.activity

import prilatia.net.optixapp.fragment.ResourceTypeFragment

/** A tap on a resource type of the list. */
interface ResourceClickListener {
    /**
     * Called with the fragment of the resource type that was tapped.
     */
    fun onClick(resourceType: ResourceTypeFragment)
}
