/*
 * Keeps tip types in a one-table SQLite database, one row per type value, and rebuilds TipType
 * objects from those rows. init creates the shared instance once by opening the writable database
 * through the helper. getInstance checks INSTANCE with Validate.notNull, so init has to run first.
 * replace writes every TipType field into a row, overwriting any row with the same value, and get
 * reads one row back through read, using the column helpers of Table.
 */
package com.dorralio.livesafesdk.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorralio.livesafesdk.common.Table;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Validate;

/**
 * Local copy of the tip types fetched from the server (with the organization's customizations),
 * keyed by type value; bare type ids in server answers are resolved from here.
 */
public final class TipTypeTable extends Table {
    private static final String DATABASE_NAME = "com.dorralio.livesafesdk.tiptype.db";
    private static final String TABLE_NAME = "tipTypeTable";
    private static final String VALUE_COLUMN = "value";
    private static final String NAME_COLUMN = "name";
    private static final String ICON_COLUMN = "icon";
    private static final String MAP_ICON_COLUMN = "mapIcon";
    private static final String HINT_COLUMN = "hintText";
    private static final String CHAT_COLUMN = "chatText";
    private static final String ANONYMOUS_DISABLED_COLUMN = "anonymousDisabled";
    private static final String VISIBLE_COLUMN = "visible";
    /**
     * Projection used by get; every column that read asks the cursor for must appear here.
     */
    private static final String[] COLUMNS = {VALUE_COLUMN, NAME_COLUMN, ICON_COLUMN, MAP_ICON_COLUMN, HINT_COLUMN,
            CHAT_COLUMN, ANONYMOUS_DISABLED_COLUMN, VISIBLE_COLUMN};
    /**
     * Raising VERSION makes onUpgrade drop and recreate the table, discarding all stored types
     * until they are written again.
     */
    private static final int VERSION = 1;

    private static TipTypeTable INSTANCE;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // value is the INTEGER PRIMARY KEY, so it is unique and lets replace detect
            // collisions; booleans are stored as integers 0 and 1.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + VALUE_COLUMN + " integer PRIMARY KEY, "
                    + NAME_COLUMN + " text, " + ICON_COLUMN + " text, " + MAP_ICON_COLUMN + " text, "
                    + HINT_COLUMN + " text, " + CHAT_COLUMN + " text, " + ANONYMOUS_DISABLED_COLUMN + " integer, "
                    + VISIBLE_COLUMN + " integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table rather than migrating it, so any stored types are lost and
            // must be written again.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    private TipTypeTable(Context context) {
        // getWritableDatabase opens or creates the file, running onCreate the first time, and does
        // this disk work on the calling thread.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    public static TipTypeTable init(Context context) {
        // The first context passed wins; later calls return the existing instance and ignore their
        // context.
        if (INSTANCE == null) {
            INSTANCE = new TipTypeTable(context);
        }
        return INSTANCE;
    }

    public static TipTypeTable getInstance() {
        Validate.notNull(INSTANCE, "TipTypeTable INSTANCE");
        return INSTANCE;
    }

    /**
     * Inserts the type or overwrites the stored one with the same value.
     */
    public void replace(TipType type) {
        ContentValues values = new ContentValues();
        values.put(VALUE_COLUMN, type.getValue());
        values.put(NAME_COLUMN, type.getName());
        values.put(ICON_COLUMN, type.getIcon());
        values.put(MAP_ICON_COLUMN, type.getMapIcon());
        values.put(HINT_COLUMN, type.getHintText());
        values.put(CHAT_COLUMN, type.getChatText());
        values.put(ANONYMOUS_DISABLED_COLUMN, type.isAnonymousDisabled() ? 1 : 0);
        values.put(VISIBLE_COLUMN, type.isVisible() ? 1 : 0);
        // SQLite REPLACE deletes a row whose value collides before inserting, so each value has at
        // most one row; for example, replacing type 3 twice leaves one row with the second call's
        // fields.
        database.replace(TABLE_NAME, null, values);
    }

    /**
     * null when no type with this value is stored.
     */
    public TipType get(long value) {
        // The value is bound as a string, but the column's integer affinity converts it before
        // comparing, so get(3) finds the row written for value 3.
        Cursor cursor = database.query(TABLE_NAME, COLUMNS, VALUE_COLUMN + " = ?",
                new String[]{Long.toString(value)}, null, null, null);
        try {
            // The cursor is closed in finally whether a row was found, none was, or read threw.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private TipType read(Cursor cursor) {
        // Fields go to the TipType constructor in the order replace took them from the getters,
        // and the flags come back from the 0 or 1 that replace stored.
        return new TipType(getLong(cursor, VALUE_COLUMN), getString(cursor, NAME_COLUMN), getString(cursor, ICON_COLUMN),
                getString(cursor, MAP_ICON_COLUMN), getString(cursor, HINT_COLUMN), getString(cursor, CHAT_COLUMN),
                getBoolean(cursor, ANONYMOUS_DISABLED_COLUMN), getBoolean(cursor, VISIBLE_COLUMN));
    }
}
