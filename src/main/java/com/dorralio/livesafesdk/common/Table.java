/*
 * Base for database tables. It reads typed column values from a Cursor by column name and checks
 * whether a table has rows. The database field is left for subclasses or callers to set.
 */
package com.dorralio.livesafesdk.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Table {
    public SQLiteDatabase database;

    /**
     * Any nonzero stored integer reads as true, so 2 gives true and 0 gives false.
     */
    public final boolean getBoolean(Cursor cursor, String key) {
        return 0 != cursor.getInt(cursor.getColumnIndex(key));
    }

    public final double getDouble(Cursor cursor, String key) {
        return cursor.getDouble(cursor.getColumnIndex(key));
    }

    public final int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    public final long getLong(Cursor cursor, String key) {
        return cursor.getLong(cursor.getColumnIndex(key));
    }

    public final String getString(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }

    /**
     * returns whether the given table has no rows
     */
    public boolean isDbEmpty(SQLiteDatabase db, String tableName) {
        // tableName is placed straight into the SQL text, so it must be a literal table name
        // rather than a bound value.
        String count = "SELECT COUNT(*) FROM " + tableName;
        Cursor mcursor = db.rawQuery(count, null);
        // Starts as true, so a null cursor or one with no first row reports the table as empty.
        boolean empty = true;

        if (mcursor != null && mcursor.moveToFirst()) {
            int icount = mcursor.getInt(0);
            if(icount != 0) {
                empty = false;
            }
            mcursor.close();
        }
        return empty;
    }
}
