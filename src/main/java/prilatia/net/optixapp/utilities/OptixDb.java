/*
 * Keeps the app's local SQLite store of directory members, chat conversations and chat messages.
 * onCreate builds all three tables the first time the database file is opened. clearAll empties
 * them in place, so the schema survives and later writes need no re-creation. The nested contracts
 * hold the column names that queries select from these tables.
 */
package prilatia.net.optixapp.utilities;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prilatia.net.optixapp.PrilatiaApplication;

/** The app's local SQLite database; each part of the app adds the tables it stores. */
public class OptixDb extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper calls onCreate only when no database file exists, so a changed schema
     * reaches existing installs only if this number is raised, which makes onUpgrade run instead.
     */
    private static final int VERSION = 1;

    public OptixDb(PrilatiaApplication app) {
        super(app, "optix.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY is the row id, so each user_id has at most one row here.
        db.execSQL("CREATE TABLE venue_members (user_id INTEGER PRIMARY KEY, member_id INTEGER, name TEXT, surname TEXT,"
                + " email TEXT, image_url TEXT, status TEXT, type TEXT, company TEXT, title TEXT, city TEXT, sync_timestamp INTEGER)");
        // Keyed by the other person's user id, which gives one conversation row for each person.
        db.execSQL("CREATE TABLE chat_conversations (chat_person_user_id INTEGER PRIMARY KEY, name TEXT, image TEXT,"
                + " last_message TEXT, created_at INTEGER, unread_count INTEGER)");
        db.execSQL("CREATE TABLE chat_messages (message_id INTEGER PRIMARY KEY, to_user_id INTEGER, from_user_id INTEGER,"
                + " message TEXT, status INTEGER, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Empties every table. */
    public void clearAll() {
        // Opens the database, creating it and running onCreate on first use.
        SQLiteDatabase db = getWritableDatabase();
        // The names must match the tables made in onCreate, or delete fails on a table that does
        // not exist.
        for (String table : new String[]{"venue_members", "chat_conversations", "chat_messages"}) {
            db.delete(table, null, null);
        }
    }

    /** The directory's members (connect). */
    public static final class MemberContract {
        /**
         * The column names must match the CREATE statement in onCreate.
         */
        public static final String[] SELECTION = {"member_id", "user_id", "name", "surname", "email", "image_url", "status",
                "type", "company", "title", "city"};
    }

    /** The member's chat conversations, one a person. */
    public static final class ChatConversationContract {
        public static final String[] SELECTION = {"chat_person_user_id", "name", "image", "last_message", "created_at", "unread_count"};
    }

    public static final class ChatMessageContract {
        public static final String[] SELECTION = {"message_id", "to_user_id", "from_user_id", "message", "status", "created"};
    }
}
