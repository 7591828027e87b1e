/*
 * Narrows a desk selection adapter's list to items whose title contains the query, ignoring case,
 * always searching a snapshot of the adapter's items rather than the list currently shown. The
 * snapshot is taken at construction and replaced by resetState; publishing writes either the
 * matches or the full snapshot back into the adapter.
 */
package prilatia.net.optixapp.bookings.desk

import android.widget.Filter

import prilatia.net.optixapp.bookings.model.AvailableResourceListItem

class DeskListFilter(private val adapter: MultiDeskSelectionActivity.DeskSelectionAdapter) {

    private var originals: List<AvailableResourceListItem> = adapter.items

    fun getFilter(): FilterImpl = FilterImpl()

    inner class FilterImpl : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint.toString()
            return FilterResults().apply {
                // An empty query gives null values, which publishResults turns back into the full
                // snapshot.
                if (query.isEmpty())
                    values = null
                else {
                    val filteredItems = mutableListOf<AvailableResourceListItem>()
                    for (avail in originals) {
                        // Items with a null title never match.
                        if (avail.availability.title?.lowercase()?.contains(query.lowercase()) == true)
                            filteredItems.add(avail)
                    }
                    values = filteredItems.toList()
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            adapter.items = results?.values as List<AvailableResourceListItem>? ?: originals
            adapter.notifyDataSetChanged()
        }
    }

    fun resetState() {
        originals = adapter.items
    }

    fun originals(): List<AvailableResourceListItem> = originals
}
