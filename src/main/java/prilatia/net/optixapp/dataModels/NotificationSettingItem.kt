package prilatia.net.optixapp.dataModels

import org.json.JSONObject

/** One kind of e-mail or push notification the user can turn on or off. */
class NotificationSettingItem(json: JSONObject) {
    /**
     * getInt throws when the id is missing, unlike the other fields, which default.
     */
    val notificationTypeId = json.getInt("notification_type_id")
    val name: String = json.optString("name")
    /**
     * Only 1 is ON; any other value, or none, is OFF.
     */
    val status = if (json.optInt("status") == 1) NotificationStatus.ON else NotificationStatus.OFF

    /** Sent to the server as 1 (ON) and 0 (OFF). */
    enum class NotificationStatus { ON, OFF }
}
