/*
 * Stores venue members, chat conversations and chat messages in SQLite tables reached through
 * OptixDb, and keeps the unread chat count in PersistenceUtil. The public list methods wrap
 * private cursor readers in Observables that run on RxJava's io scheduler. The insert methods
 * write inside a transaction, then re-read the table through those same readers, so callers get
 * rows as stored and in the readers' sort order. flush clears storage and resets the unread count
 * to zero; release closes the database.
 */
package prilatia.net.optixapp.connect.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import prilatia.net.optixapp.connect.chat.ChatConversation;
import prilatia.net.optixapp.connect.chat.ChatMessage;
import prilatia.net.optixapp.connect.directory.Member;
import prilatia.net.optixapp.homepage.model.Group;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;

public class ConnectDatabase implements LocalDataStore {
  private final OptixDb localStorage;
  private PersistenceUtil persistenceUtil;

  @Inject
  public ConnectDatabase(OptixDb optixDatabase, PersistenceUtil persistenceUtil) {
    this.localStorage = optixDatabase;
    this.persistenceUtil = persistenceUtil;
  }

  @Override
  public final Observable<List<Member>> listMembersObservable() {
    // fromCallable waits for a subscription before querying, emits one list and completes;
    // subscribeOn(io) moves the query off the subscribing thread. An exception thrown by the query
    // reaches subscribers as onError.
    return Observable.fromCallable(
        new Callable<List<Member>>() {
          @Override
          public List<Member> call() throws Exception {
            return listMembers();
          }
        })
        .subscribeOn(Schedulers.io());
  }

  @Override
  public final Observable<List<ChatConversation>> listChatConversationsObservable() {
    return Observable.fromCallable(
        new Callable<List<ChatConversation>>() {
          @Override
          public List<ChatConversation> call() throws Exception {
            return listChatConversations();
          }
        })
        .subscribeOn(Schedulers.io());
  }

  @Override
  public Observable<List<ChatMessage>> listChatMessagesObservable(final int personUserId) {
    return Observable.fromCallable(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        return listChatMessages(personUserId);
      }
    })
            .subscribeOn(Schedulers.io());
  }

  /**
   * Sorting on LOWER(name) makes the order case-insensitive, e.g. "alice" comes before "Bob".
   */
  private List<Member> listMembers() {
    Cursor cursor =
        localStorage.getReadableDatabase().query(
            "venue_members",
            OptixDb.MemberContract.SELECTION,
            null,
            null,
            null,
            null,
            "LOWER(name) ASC");

    // moveToFirst returns false for an empty result, so the cursor is closed and an immutable
    // empty list is returned; callers must not add to it.
    if (!cursor.moveToFirst()) {
      cursor.close();
      return Collections.emptyList();
    }

    // getCount sizes the list to the row count; each Member is read from the cursor's current row
    // before moveToNext advances it, and the loop ends once isAfterLast is true.
    List<Member> members = new ArrayList<>(cursor.getCount());

    while (!cursor.isAfterLast()) {
      members.add(new Member(cursor));
      cursor.moveToNext();
    }

    cursor.close();
    return members;
  }

  private List<ChatConversation> listChatConversations() {
    // created_at DESC puts the newest conversation first.
    Cursor cursor =
            localStorage.getReadableDatabase().query(
                    "chat_conversations",
                    OptixDb.ChatConversationContract.SELECTION,
                    null,
                    null,
                    null,
                    null,
                    "created_at DESC");

    if (!cursor.moveToFirst()) {
      cursor.close();
      return Collections.emptyList();
    }

    List<ChatConversation> chatConversations = new ArrayList<>(cursor.getCount());

    while (!cursor.isAfterLast()) {
      chatConversations.add(new ChatConversation(cursor));
      cursor.moveToNext();
    }

    cursor.close();
    return chatConversations;
  }

  private List<ChatMessage> listChatMessages(int personUserId) {
    // Matches messages where the user is either sender or recipient, oldest first by created; the
    // id is bound twice, once for each placeholder, as a string.
    final String selection = "from_user_id = ? OR to_user_id = ?";
    final String[] selectionArgs = { String.valueOf(personUserId), String.valueOf(personUserId)};

    Cursor cursor =
            localStorage.getReadableDatabase().query(
                    "chat_messages",
                    OptixDb.ChatMessageContract.SELECTION,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "created ASC");

    if (!cursor.moveToFirst()) {
      cursor.close();
      return Collections.emptyList();
    }

    List<ChatMessage> chatMessages = new ArrayList<>(cursor.getCount());

    while (!cursor.isAfterLast()) {
      chatMessages.add(new ChatMessage(cursor));
      cursor.moveToNext();
    }

    cursor.close();
    return chatMessages;
  }

  @Override
  public final List<Member> insertMembers(final List<Member> members) {
    SQLiteDatabase db = localStorage.getWritableDatabase();
    // One timestamp taken before the loop is written to every row's sync_timestamp, so all members
    // from one call share the same value.
    long currentTimestamp = Calendar.getInstance().getTimeInMillis();
    // If the delete or an insert throws, the transaction is rolled back and still ended.
    db.beginTransaction();
    try {
      // The whole table is emptied first, so after a successful commit it holds exactly the given
      // members; members missing from the new list are dropped.
      db.delete("venue_members", null, null);

      for (Member member : members) {
        insertMember(db, member, currentTimestamp);
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    return listMembers();
  }

  @Override
  public final List<ChatConversation> insertChatConversations(List<ChatConversation> chatConversations) {
    SQLiteDatabase db = localStorage.getWritableDatabase();
    db.beginTransaction();
    try {
      // Unlike insertMembers, nothing is deleted here: rows are added or replaced on conflict, and
      // older conversations stay.
      for (ChatConversation chatConversation : chatConversations) {
        insertChatConversation(db, chatConversation);
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    return listChatConversations();
  }

  @Override
  public List<ChatMessage> insertChatMessages(final List<ChatMessage> chatMessages, final int personUserId) {
    SQLiteDatabase db = localStorage.getWritableDatabase();
    db.beginTransaction();

    final String selection = "from_user_id = ? OR to_user_id = ? AND status IS NOT ?";

    final String[] selectionArgs = { String.valueOf(personUserId),
            String.valueOf(personUserId),
            String.valueOf(Integer.MIN_VALUE)};

    try {
      db.delete("chat_messages", selection, selectionArgs);

      for (ChatMessage chatMessage : chatMessages) {
        insertChatMessage(db, chatMessage);
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    // Returns this user's messages as re-read from the table, not the input list.
    return listChatMessages(personUserId);
  }

  @Override
  public ChatMessage insertChatMessage(ChatMessage chatMessage) {
    // insertWithOnConflict returns -1 on failure, which becomes a RuntimeException; otherwise the
    // new row id is written back onto the passed message, which is then returned.
    long chatMessageId = insertChatMessage(localStorage.getWritableDatabase(), chatMessage);

    if (chatMessageId == -1) {
      String message = "Saving " + chatMessage.toString() + "to table chat_messages has failed";
      throw new RuntimeException(message);
    }

    chatMessage.setMessageId(chatMessageId);

    return chatMessage;
  }

  @Override
  public void insertUnreadCount(int unreadCount) {
    persistenceUtil.setUnreadChatMessageCount(unreadCount);
  }

  @Override
  public int getUnreadMessageCount() {
    return persistenceUtil.getUnreadMessageCount();
  }

  private long insertMember(
          final SQLiteDatabase db,
          final Member member,
          long timestamp) {
    ContentValues pairs = member.toPairs();
    pairs.put("sync_timestamp", timestamp);
    // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts the new
    // one, so a re-sent record overwrites the stored one.
    return db.insertWithOnConflict("venue_members", null, pairs, SQLiteDatabase.CONFLICT_REPLACE);
  }

  private long insertChatConversation(final SQLiteDatabase db, final ChatConversation chatConversation) {
    return db.insertWithOnConflict("chat_conversations", null, chatConversation.toPairs(), SQLiteDatabase.CONFLICT_REPLACE);
  }

  private long insertChatMessage(final SQLiteDatabase db, final ChatMessage chatMessage) {
    // Uses the same replace-on-conflict rule; inside insertChatMessages the returned id is
    // ignored, while the public insertChatMessage checks it for -1.
    return db.insertWithOnConflict("chat_messages", null, chatMessage.toPair(), SQLiteDatabase.CONFLICT_REPLACE);
  }

  @Override
  public void release() {
    localStorage.close();
  }

  @Override
  public void flush() {
    localStorage.clearAll();
    // Zeroing the unread count together with clearing the database means getUnreadMessageCount
    // returns 0 afterwards.
    this.persistenceUtil.setUnreadChatMessageCount(0);
  }

  @Override
  public Maybe<List<Group>> getConnectGroups(int locationId) {
    throw new UnsupportedOperationException("Unsupported");
  }

  @Override
  public void insertConnectGroups(int locationId, List<Group> groups) {
    throw new UnsupportedOperationException("Unsupported");
  }

}
