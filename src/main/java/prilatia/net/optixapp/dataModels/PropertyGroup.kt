package prilatia.net.optixapp.dataModels

/**
 * A group of the venue's custom properties with their values for one reference (e.g. a member),
 * read by Gson under the server's own names.
 */
class PropertyGroup(val property_group_id: Int, val name: String, val display_order: Int, val properties: List<Property>) {

    /** values: the chosen options' names, or the text typed. */
    class Property(val property_id: Int, val name: String, val required: Boolean, val options: List<Option>, val values: List<String>)

    /**
     * The field names match the server's keys because Gson reads by name; renaming one leaves it
     * unset.
     */
    class Option(val property_option_id: Int, val name: String)
}
