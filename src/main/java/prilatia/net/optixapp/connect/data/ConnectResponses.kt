package prilatia.net.optixapp.connect.data

import prilatia.net.optixapp.connect.chat.ChatConversation
import prilatia.net.optixapp.connect.chat.ChatMessage
import prilatia.net.optixapp.connect.directory.Member

// The REST answers of ConnectAPI's messages and directory calls: their keys at the top level, not
// wrapped in {"response": ...} as the connect groups are.

class ChatMessageResponse(val message: ChatMessage?)

/**
 * Gson reads these from the top-level keys; a missing key leaves null despite the non-null type.
 */
class ChatMessagesResponse(val messages: List<ChatMessage>)

class ChatConversationsResponse(val conversations: List<ChatConversation>)

class UnreadCountResponse(val count: Int)

class DirectoryResponse(val members: List<Member>)
