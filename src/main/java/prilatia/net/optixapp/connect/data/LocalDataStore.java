package prilatia.net.optixapp.connect.data;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

import prilatia.net.optixapp.connect.chat.ChatConversation;
import prilatia.net.optixapp.connect.chat.ChatMessage;
import prilatia.net.optixapp.connect.directory.Member;
import prilatia.net.optixapp.homepage.model.Group;

/**
 * Local cache for the connect feature: members, chat conversations, chat messages and the unread
 * message count.
 */
public interface LocalDataStore {

  /** @return an observable of list of members */
  Observable<List<Member>> listMembersObservable();

  /** @return an observable of chat historical conversations */
  Observable<List<ChatConversation>> listChatConversationsObservable();

  /**
   * @param personUserId the ID of the other user
   * @return an observable of List of {@link ChatMessage}
   */
  Observable<List<ChatMessage>> listChatMessagesObservable(int personUserId);

  /**  Insert and return a list of member stored */
  List<Member> insertMembers(final List<Member> members);

  /**  Insert and return a list of chat conversations stored */
  List<ChatConversation> insertChatConversations(List<ChatConversation> chatConversations);

  /**
   * @param chatMessages list
   * @param personUserId the ID of the other user
   * @return the synchronised list of chat messages between two users
   */
  List<ChatMessage> insertChatMessages(List<ChatMessage> chatMessages, int personUserId);

  /**
   * Stores one message and returns it with its stored row id set.
   */
  ChatMessage insertChatMessage(ChatMessage chatMessage);

  /**
   * Overwrites the stored unread count with the given value.
   */
  void insertUnreadCount(int unreadCount);

  int getUnreadMessageCount();

  /**
   * Closes the underlying storage; calls made afterwards depend on that storage reopening.
   */
  void release();

  /**
   * Removes all cached data and resets the unread count.
   */
  void flush();

  /**
   * Groups cached for the given location, if any.
   */
  Maybe<List<Group>> getConnectGroups(int locationId);

  void insertConnectGroups(int locationId, List<Group> groups);

}
