package prilatia.net.optixapp.connect.chat

import prilatia.net.optixapp.utilities.Lifecycle

/** Contract between the conversation list and its view model. */
interface ChatConversationsLifecycle {
    /**
     * The screen side of the contract: it gets the conversations as a whole list.
     */
    interface View : Lifecycle.View {
        fun showConversations(conversations: List<ChatConversation>)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun loadConversations()
    }
}
