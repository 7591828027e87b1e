package prilatia.net.optixapp.dataModels

/** A group of custom properties as shown on a profile: the properties that have a value, as text. */
class PropertyDisplayGroup(val name: String, val items: List<Item>) {
    /**
     * One property that has a value: its label and that value as text.
     */
    class Item(val label: String, val value: String)
}
