/*
 * Reads every object of the required "settings" array into a NotificationSettingItem, in order;
 * getJSONArray throws when the array is missing.
 */
package prilatia.net.optixapp.dataModels

import org.json.JSONObject

/** The user's notification settings: {"settings": [NotificationSettingItem]}. */
class NotificationSettings(json: JSONObject) {
    val items: List<NotificationSettingItem> = json.getJSONArray("settings").let { array ->
        (0 until array.length()).map { NotificationSettingItem(array.getJSONObject(it)) }
    }
}
