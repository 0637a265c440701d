/*
 * SQLite-backed singleton queue of tips. insert stores a tip as Gson JSON with status QUEUED, and
 * the upload services then move the row through onUploadStart, onUploadFail or onUploadSuccess.
 * Each of these updates the status column and emits the tip on one of the inherited subjects. The
 * row's _id is the tip's tipTableId; it is not inside the stored JSON but is put back by get and
 * before each emission. init must run before getInstance.
 */
package com.dorralio.livesafesdk.tip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.utils.Validate;

/**
 * Upload queue of tips: each row holds a tip (as JSON) and its upload status. The row id is the
 * tip's tipTableId, by which the upload services and Tip.submit find it.
 */
public final class TipTable extends UploadTable<Tip> {
    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.tip.db";
    private static final String TABLE_NAME = "tipTable";
    private static final String ID_COLUMN = "_id";
    private static final String STATUS_COLUMN = "status";
    private static final String TIP_COLUMN = "tip";
    private static final int VERSION = 1;

    private static TipTable INSTANCE;
    private final Gson gson = new Gson();

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, even after reset, so an
            // old tipTableId never points at a newer tip.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID_COLUMN + " integer PRIMARY KEY AUTOINCREMENT, "
                    + STATUS_COLUMN + " integer, " + TIP_COLUMN + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so queued rows are lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    private TipTable(Context context) {
        // Opens the database on the calling thread and creates the table on first use.
        this.database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Only the first call opens the database; later calls ignore their context.
     */
    public static TipTable init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TipTable(context);
        }
        return getInstance();
    }

    public static TipTable getInstance() {
        Validate.notNull(INSTANCE, "TipTable INSTANCE");
        return INSTANCE;
    }

    /**
     * Queues the tip and returns its row id, which is also set as the tip's tipTableId.
     */
    public long insert(@NonNull Tip tip) {
        Validate.notNull(tip, "tip");
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, UploadStatus.QUEUED.getValue());
        // The JSON is written before the row id exists, so the stored tip carries no tipTableId.
        values.put(TIP_COLUMN, gson.toJson(tip));
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value is
        // returned unchanged.
        long id = database.insert(TABLE_NAME, null, values);
        new Tip.Builder(tip).setTipTableId(id);
        onInsertSubject.onNext(tip);
        return id;
    }

    /**
     * The queued tip with its tipTableId, or null when no row has this id.
     */
    @Nullable
    public Tip get(long id) {
        Cursor cursor = database.query(TABLE_NAME, new String[]{TIP_COLUMN}, ID_COLUMN + " = ?",
                new String[]{Long.toString(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Tip tip = gson.fromJson(getString(cursor, TIP_COLUMN), Tip.class);
            // The id is put back because the stored JSON was written without it.
            return new Tip.Builder(tip).setTipTableId(id).build();
        } finally {
            cursor.close();
        }
    }

    @Nullable
    public UploadStatus getStatus(long id) {
        Cursor cursor = database.query(TABLE_NAME, new String[]{STATUS_COLUMN}, ID_COLUMN + " = ?",
                new String[]{Long.toString(id)}, null, null, null);
        try {
            // UploadStatus.from throws IllegalArgumentException for a stored value it doesn't
            // know.
            return cursor.moveToFirst() ? UploadStatus.from(getInt(cursor, STATUS_COLUMN)) : null;
        } finally {
            cursor.close();
        }
    }

    private void updateStatus(long id, UploadStatus status) {
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, status.getValue());
        // An id with no row updates nothing and raises no error.
        database.update(TABLE_NAME, values, ID_COLUMN + " = ?", new String[]{Long.toString(id)});
    }

    public void onUploadStart(long id) {
        updateStatus(id, UploadStatus.IN_PROGRESS);
        // Emits the stored tip, read back after the status change.
        uploadStartSubject.onNext(get(id));
    }

    /**
     * Emits the given tip (or the stored one when null) carrying the row's tipTableId, so the
     * submitter recognises it.
     */
    public void onUploadFail(@Nullable Tip tip, long id) {
        updateStatus(id, UploadStatus.FAILED);
        // A null tip falls back to the stored row; if that row is gone too, nothing is emitted.
        Tip failed = tip != null ? tip : get(id);
        if (failed != null) {
            uploadFailSubject.onNext(new Tip.Builder(failed).setTipTableId(id).build());
        }
    }

    /**
     * Stores the uploaded tip (now with its server id) and emits it with the row's tipTableId.
     */
    public void onUploadSuccess(@Nullable Tip tip, long id) {
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, UploadStatus.SUCCEEDED.getValue());
        // A null tip leaves the stored JSON as it was, so only the status changes, in the same
        // update call.
        if (tip != null) {
            values.put(TIP_COLUMN, gson.toJson(tip));
        }
        database.update(TABLE_NAME, values, ID_COLUMN + " = ?", new String[]{Long.toString(id)});
        Tip uploaded = tip != null ? tip : get(id);
        if (uploaded != null) {
            uploadSuccessSubject.onNext(new Tip.Builder(uploaded).setTipTableId(id).build());
        }
    }

    public void reset() {
        // Deletes every row but keeps the table.
        database.delete(TABLE_NAME, null, null);
    }
}
