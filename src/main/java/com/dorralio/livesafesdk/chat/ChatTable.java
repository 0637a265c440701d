/*
 * Persists chats in a single SQLite table and announces each change to subscribers through the
 * subjects inherited from UploadTable. init creates one shared instance with the first context it
 * is given, and getInstance only returns that instance, so init must run before getInstance.
 * insert writes a row and, if the write succeeded, reads it back and emits it as an insert. The
 * upload start, success and fail calls rewrite the row's status and then emit the chat. get turns
 * rows back into Chat objects and rebuilds a minimal Tip for each.
 */
package com.dorralio.livesafesdk.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

public final class ChatTable extends UploadTable<Chat>
{
    private static final String TAG = "ChatTable";

    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.chat.db";
    /**
     * Raising this version makes onUpgrade drop and recreate the table, which deletes every stored
     * chat.
     */
    private static final int VERSION = 2;

    private static final String TABLE_NAME = "chatTable";

    private static final String ID_COLUMN = "_id";

    private static final String CHAT_COLUMN = "chat";
    private static final String DATE_CREATED_COLUMN = "dateCreated";
    private static final String USERNAME_COLUMN = "username";
    private static final String USER_ID_COLUMN = "userId";
    private static final String TIP_ID_COLUMN = "tipId";
    private static final String TIP_TYPE_ID_COLUMN = "tipTypeId";
    private static final String CHAT_TYPE_COLUMN = "chatType";

    private static final String UPLOAD_STATUS_COLUMN = "uploadStatus";

    private static ChatTable INSTANCE;

    private Context context;

    private String getCreateTableSql()
    {
        // Each %s is filled in argument order, so the column list below must keep the same order
        // as these placeholders and their inline comments.
        return String.format("CREATE TABLE %s (" +
                        "%s integer PRIMARY KEY AUTOINCREMENT, " + //id
                        "%s integer, " + //tip id
                        "%s integer, " + //user id
                        "%s string, " + //chat
                        "%s long, " + //dateCreated
                        "%s string, "+ //username
                        "%s integer, " + //upload status
                        "%s string, " + // chat type
                        "%s integer);" // tip type id
                , TABLE_NAME, ID_COLUMN, TIP_ID_COLUMN, USER_ID_COLUMN, CHAT_COLUMN, DATE_CREATED_COLUMN, USERNAME_COLUMN, UPLOAD_STATUS_COLUMN, CHAT_TYPE_COLUMN, TIP_TYPE_ID_COLUMN);
    }

    public class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(getCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
            db.execSQL(getCreateTableSql());
        }
    }

    private ChatTable(Context context)
    {
        // Opening the writable database creates or upgrades the table through DatabaseHelper
        // before any query runs.
        database = new DatabaseHelper(context).getWritableDatabase();
        this.context = context;
    }

    /**
     * The rebuilt Tip carries only its id and the type looked up by id in TipTypeTable; other tip
     * fields are not stored in this table.
     */
    private Chat buildChat(long id, String chat, long tipId, int tipTypeId, long userId, String username, long dateCreated, UploadStatus uploadStatus, Chat.ChatType chatType)
    {
        Tip tip = new Tip.Builder().setId(tipId).setType(TipTypeTable.init(context).get(tipTypeId)).build();

        Chat.Builder builder = new Chat.Builder(tip);
        builder.setMessage(chat).setDateCreated(new Date(dateCreated)).setId(id).setChatType(chatType).setStatus(uploadStatus).setSender(userId, username);

        return builder.build();
    }

    /**
     * Only the first call creates the instance; later contexts are ignored, and the first one
     * stays held in the static field.
     */
    public static ChatTable init(Context context)
    {
        if(INSTANCE == null)
        {
            INSTANCE = new ChatTable(context);
        }

        return INSTANCE;
    }

    public static ChatTable getInstance()
    {
        Validate.notNull(INSTANCE, "ChatTable INSTANCE");
        return INSTANCE;
    }

    public Chat get(long id)
    {
        String[] whereArgs = new String[]{ Long.toString(id) };

        Cursor cursor = database.query(TABLE_NAME, null, ID_COLUMN + " = ?",
                whereArgs, null, null, null, null);

        try
        {
            // Exactly one row must match; zero rows, for example with a row id of -1 from a failed
            // insert, throws instead of returning null.
            if(cursor.getCount() != 1)
            {
                throw new IllegalStateException("invalid row id: " + id);
            }

            cursor.moveToFirst();

            return buildChat(getInt(cursor, ID_COLUMN),
                    getString(cursor, CHAT_COLUMN),
                    getInt(cursor, TIP_ID_COLUMN),
                    getInt(cursor, TIP_TYPE_ID_COLUMN),
                    getInt(cursor, USER_ID_COLUMN),
                    getString(cursor, USERNAME_COLUMN),
                    getLong(cursor, DATE_CREATED_COLUMN),
                    UploadStatus.from(getInt(cursor, UPLOAD_STATUS_COLUMN)),
                    Chat.ChatType.from(getString(cursor, CHAT_TYPE_COLUMN))
            );
        }
        finally
        {
            cursor.close();
        }
    }

    public long insert(Chat chat, UploadStatus status)
    {
        Validate.notNull(chat, "chat");
        Validate.notNull(status, "status");

        ContentValues values = new ContentValues();

        // Tip id and tip type are written only for a chat with a tip; otherwise both columns are
        // left null.
        if(chat.getTip() != null)
        {
            values.put(TIP_ID_COLUMN, chat.getTip().getId());
            values.put(TIP_TYPE_ID_COLUMN, (long) chat.getTip().getType().getValue());
        }

        values.put(USER_ID_COLUMN, chat.getSenderId());

        if(chat.getSenderName() != null)
        {
            values.put(USERNAME_COLUMN, chat.getSenderName());
        }

        values.put(CHAT_COLUMN,chat.getMessage());
        values.put(DATE_CREATED_COLUMN, chat.getDateCreated().getTime());
        values.put(UPLOAD_STATUS_COLUMN, status.getValue());
        values.put(CHAT_TYPE_COLUMN, chat.getChatType().get());

        // SQLiteDatabase.insert returns -1 when the row could not be written; in that case nothing
        // is emitted and the caller gets -1.
        long id = database.insert(TABLE_NAME, null, values);

        if(id != -1)
        {
            // The row is read back so subscribers get the chat with its new row id and stored
            // status.
            onInsertSubject.onNext(get(id));
        }

        return id;
    }

    public void onUploadFail(Chat chat, long id)
    {
        updateStatus(id, UploadStatus.FAILED);
        uploadFailSubject.onNext(get(id));
    }

    /**
     * Unlike success and fail, the emitted chat is a copy of the one passed in with its status
     * set, not a read-back of the row.
     */
    public void onUploadStart(Chat chat, long id)
    {
        Chat inProgressChat = new Chat
                .Builder(chat)
                .setStatus(UploadStatus.IN_PROGRESS)
                .build();

        updateStatus(id, UploadStatus.IN_PROGRESS);
        uploadStartSubject.onNext(inProgressChat);
    }

    public void onUploadSuccess(Chat chat, long id)
    {
        // Stores the date created of the chat passed in along with the success status, so the row
        // takes that chat's time before it is re-read and emitted.
        updateStatus(id, chat.getDateCreated().getTime(), UploadStatus.SUCCEEDED);
        uploadSuccessSubject.onNext(get(id));
    }

    /*
     * This will clear the persisted data for this table.
    */
    public void reset()
    {
        // Drops and recreates the table, deleting every row; no subject emits, so open adapters
        // keep showing their current rows until reloaded.
        String dropIfExists = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);
        database.execSQL(dropIfExists);
        database.execSQL(getCreateTableSql());
    }

    /**
     * Returns true when at least one row matched the id; this overload also replaces the stored
     * date created.
     */
    private boolean updateStatus(long rowId, long newDateCreated, UploadStatus status)
    {
        ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS_COLUMN, status.getValue());
        values.put(DATE_CREATED_COLUMN, newDateCreated);

        String where = String.format("%s = ?", ID_COLUMN);
        String[] whereArgs = new String[] {Long.toString(rowId) };

        int rowsUpdated = database.update(TABLE_NAME, values, where, whereArgs);

        return  rowsUpdated > 0;
    }

    private boolean updateStatus(long rowId, UploadStatus status)
    {
        ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS_COLUMN, status.getValue());

        String where = String.format("%s = ?", ID_COLUMN);
        String[] whereArgs = new String[] {Long.toString(rowId) };

        int rowsUpdated = database.update(TABLE_NAME, values, where, whereArgs);

        return rowsUpdated > 0;
    }
}
