package prilatia.net.optixapp.utilities

/** The app-wide events sent on RxBus. */
object Events {
    /** Chat messages changed (sent or received). */
    class ChatMessage

    /**
     * JvmStatic lets Java call Events.chatMessage() without INSTANCE.
     */
    @JvmStatic
    fun chatMessage() = ChatMessage()
}
