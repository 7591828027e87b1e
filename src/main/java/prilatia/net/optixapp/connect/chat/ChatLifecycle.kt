/*
 * The contract between the chat screen and its view model: the view shows the other person,
 * errors, a full list or one appended message, and the view model sends and loads messages.
 */
package prilatia.net.optixapp.connect.chat

import prilatia.net.optixapp.utilities.Lifecycle

interface ChatLifecycle {
    interface View : Lifecycle.View {
        fun showPersonName(userId: Int, name: String, imageUrl: String?)

        fun showError(code: Int, errorMessage: String, detail: String)

        fun showMessages(messages: List<ChatMessage>)

        fun addNewMessage(sentMessage: ChatMessage)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun sendMessage(message: String)

        fun loadMessages()
    }
}
