package prilatia.net.optixapp.connect.chat

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.annotations.SerializedName

/**
 * The member's conversation with one person (chatPersonUserId), as REST messages/history gives it
 * and as table chat_conversations keeps it: the last message, when it was sent (epoch seconds) and
 * how many of the person's messages the member has not read.
 */
class ChatConversation(
        @SerializedName("user_id") val chatPersonUserId: Int,
        val name: String,
        val image: String?,
        @SerializedName("last_message") val lastMessage: String,
        val created: Int,
        @SerializedName("unread_count") val unreadMessagesCount: Int
) {
    /**
     * Reads the columns toPairs writes; a missing column throws. created is stored as created_at.
     */
    constructor(cursor: Cursor) : this(
            cursor.getInt(cursor.getColumnIndexOrThrow("chat_person_user_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getString(cursor.getColumnIndexOrThrow("image")),
            cursor.getString(cursor.getColumnIndexOrThrow("last_message")),
            cursor.getInt(cursor.getColumnIndexOrThrow("created_at")),
            cursor.getInt(cursor.getColumnIndexOrThrow("unread_count")))

    /**
     * Keys must match the cursor constructor's columns, created under created_at.
     */
    fun toPairs() = ContentValues().apply {
        put("chat_person_user_id", chatPersonUserId)
        put("name", name)
        put("image", image)
        put("last_message", lastMessage)
        put("created_at", created)
        put("unread_count", unreadMessagesCount)
    }
}
