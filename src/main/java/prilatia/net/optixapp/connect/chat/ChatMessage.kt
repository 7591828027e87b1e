package prilatia.net.optixapp.connect.chat

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.annotations.SerializedName

/**
 * One chat message, as the REST messages answers give it and as table chat_messages keeps it
 * (created: epoch seconds). A message stored before the server has it has status Int.MIN_VALUE
 * and no id until it is stored.
 */
class ChatMessage(
        @SerializedName("message_id") var messageId: Long,
        @SerializedName("to_user_id") val toUserId: Int,
        @SerializedName("from_user_id") val fromUserId: Int,
        val message: String,
        val status: Int,
        val created: Long
) {
    /** A message made on the device with the server's sender fields (names, type, system id), which the app does not keep. */
    constructor(messageId: Long, toUserId: Int, fromUserId: Int, message: String, status: Int, created: Long,
                firstName: String?, lastName: String?, type: String?, systemId: Int) : this(messageId, toUserId, fromUserId, message, status, created)

    /**
     * Reads the columns toPair writes; a missing column throws.
     */
    constructor(cursor: Cursor) : this(
            cursor.getLong(cursor.getColumnIndexOrThrow("message_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("to_user_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("from_user_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("message")),
            cursor.getInt(cursor.getColumnIndexOrThrow("status")),
            cursor.getLong(cursor.getColumnIndexOrThrow("created")))

    fun toPair() = ContentValues().apply {
        // An id of 0 or less (a local message) leaves message_id out, so the table assigns one on
        // insert.
        if (messageId > 0) put("message_id", messageId)
        put("to_user_id", toUserId)
        put("from_user_id", fromUserId)
        put("message", message)
        put("status", status)
        put("created", created)
    }

    companion object {
        @JvmStatic
        fun createLocalMessage(fromUserId: Int, toUserId: Int, message: String) =
                ChatMessage(0, toUserId, fromUserId, message, Int.MIN_VALUE, System.currentTimeMillis() / 1000)
    }
}
