/*
 * Stores the media files attached to tips in a local SQLite table so they can be queued and their
 * upload status tracked. Each row holds the media URI, upload status, media type, owning tip
 * (event) id and server media id. A single instance is created by init(Context), which opens the
 * database through the inner helper, and getInstance() only works after that. Read methods rebuild
 * Media objects from rows, and insert writes the generated row id back onto the Media. The upload
 * callbacks update a row's status by row id and then emit a Media on the subjects inherited from
 * UploadTable.
 */
package com.dorralio.livesafesdk.tip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.common.UploadTable;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;

/**
 * The database field, the upload subjects and the getLong/getString/getInt cursor helpers used
 * below are inherited from UploadTable.
 */
final class MediaTable extends UploadTable<Media> {
	private static final String DATABASE_NAME = "com.dorralio.livesafesdk.media.db";
    private static final String TABLE_NAME = "mediaTable";
	private static final String ID_COLUMN = "_id";
    private static final String URI_COLUMN = "filePath";
    private static final String STATUS_COLUMN = "status";
    private static final String TYPE_COLUMN = "type";
    private static final String EVENT_ID_COLUMN = "eventId";
    private static final String MEDIA_ID_COLUMN = "mediaId";

	/**
	 * Null until init runs; every later init call reuses this first instance.
	 */
	private static MediaTable INSTANCE;
	/**
	 * Raising this makes onUpgrade drop and recreate the table, which discards every queued media
	 * row.
	 */
	private static final int VERSION = 1;
	private static final String TAG = "MediaTable";

	/**
	 * Declared as an inner class so it can call the enclosing getCreateTableSql for both creation
	 * and upgrade.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(getCreateTableSql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The old table is dropped before it is recreated, so no rows survive an upgrade.
			db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
			db.execSQL(getCreateTableSql());
		}
	}

	private MediaTable(Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		// getWritableDatabase opens the file, or creates it and runs onCreate the first time, so
		// the table exists as soon as init returns.
		this.database = dbHelper.getWritableDatabase();
	}

	/**
	 * _id is an autoincrement primary key, the URI is stored as text, and status, type, event id
	 * and media id are integers.
	 */
	private String getCreateTableSql() {
		return String.format(
			"CREATE TABLE %s (%s integer PRIMARY KEY AUTOINCREMENT, %s string, %s integer, %s integer, %s integer, %s integer);",
			TABLE_NAME,
            ID_COLUMN,
            URI_COLUMN,
            STATUS_COLUMN,
            TYPE_COLUMN,
			EVENT_ID_COLUMN,
			MEDIA_ID_COLUMN
		);
	}

	public static MediaTable getInstance() {
		// Validate.notNull rejects a null INSTANCE, so calls made before init fail here instead of
		// later on a null table.
		Validate.notNull(INSTANCE, "TipTable INSTANCE");
		return INSTANCE;
	}

	/**
	 * Only the context passed on the first call is used; later calls return the existing instance.
	 */
	public static MediaTable init(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new MediaTable(context);
		}
		return getInstance();
	}

    /**
     * Sets the status of the row whose _id equals mediaRowId. When media is given, its row id is
     * also written into _id. Returns true when at least one row changed.
     */
    private boolean updateStatus(long mediaRowId, @Nullable Media media, @NonNull UploadStatus status) {
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, status.getValue());
        if(media != null) {
            values.put(ID_COLUMN, media.getRowId());
        }

        final String whereClause = String.format("%s = ?", ID_COLUMN);
        final String[] whereArgs = {Long.toString(mediaRowId)};

        // SQLiteDatabase.update returns the number of rows affected, not a row id, so a value
        // above 0 means the row existed.
        long idOfRow = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return idOfRow > 0;
    }

	/**
	 * Returns the number of rows deleted, which is 0 when no row has this id.
	 */
	public int delete(long id) {
		String[] whereArgs = {Long.toString(id)};
		return database.delete(TABLE_NAME, ID_COLUMN + " = ?", whereArgs);
	}

	/**
	 * Loads one row by its _id and converts the stored ints back to MediaType and UploadStatus.
	 */
	public Media get(final long id) {
		String[] columns = {ID_COLUMN, URI_COLUMN, STATUS_COLUMN, TYPE_COLUMN, EVENT_ID_COLUMN, MEDIA_ID_COLUMN};

		String whereClause = ID_COLUMN + " = ?";
		String[] whereArgs = {Long.toString(id)};

		Cursor cursor = database.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null, null);
		try {

		// _id is the primary key, so the count is 0 or 1 and this throws only when the row is
		// missing.
		if(cursor.getCount() != 1) {
			throw new IllegalStateException("invalid row id: " + id);
		}

		cursor.moveToFirst();

		long mediaId = getLong(cursor, MEDIA_ID_COLUMN);
		long tipId = getLong(cursor, EVENT_ID_COLUMN);
		String uriString = getString(cursor, URI_COLUMN);
		// Reverses insert, which stored uri.toString().
		Uri mediaUri = Uri.parse(uriString);
		Media.MediaType mediaType = Media.MediaType.from(getInt(cursor, TYPE_COLUMN));
		UploadStatus status = UploadStatus.from(getInt(cursor, STATUS_COLUMN));

		return new Media(mediaId, tipId, mediaUri, mediaType, status);
		} finally {
			cursor.close();
		}
	}
    /**
     * Same lookup as get, but keyed on the server media id column. That column is not unique, so
     * two rows sharing a media id also throw.
     */
    public Media getByMediaId(final long mediaId) {
		String[] columns = {ID_COLUMN, URI_COLUMN, STATUS_COLUMN, TYPE_COLUMN, EVENT_ID_COLUMN, MEDIA_ID_COLUMN};

		String whereClause = MEDIA_ID_COLUMN + " = ?";
		String[] whereArgs = {Long.toString(mediaId)};

		Cursor cursor = database.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null, null);
		try {

		if(cursor.getCount() != 1) {
			throw new IllegalStateException("invalid mediaid: " + mediaId);
		}

		cursor.moveToFirst();

		long mId = getLong(cursor, MEDIA_ID_COLUMN);
		long tipId = getLong(cursor, EVENT_ID_COLUMN);
		String uriString = getString(cursor, URI_COLUMN);
		Uri mediaUri = Uri.parse(uriString);
		Media.MediaType mediaType = Media.MediaType.from(getInt(cursor, TYPE_COLUMN));
		UploadStatus status = UploadStatus.from(getInt(cursor, STATUS_COLUMN));

		return new Media(mId, tipId, mediaUri, mediaType, status);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns every row for one tip in the given status, in whatever order SQLite yields, since no
	 * ORDER BY is given.
	 */
	public ArrayList<Media> getByTipIdAndStatus(long tipId, @NonNull UploadStatus status) {
		String[] columns = {ID_COLUMN, URI_COLUMN, STATUS_COLUMN, TYPE_COLUMN, EVENT_ID_COLUMN, MEDIA_ID_COLUMN};

		String whereClause = EVENT_ID_COLUMN + " = ? AND " + STATUS_COLUMN + " = ?";
		String[] whereArgs = {Long.toString(tipId), Integer.toString(status.getValue())};

		Cursor cursor = database.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null, null);

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();

		ArrayList<Media> medias = new ArrayList<>();

		while (cursor.isAfterLast() == false) {
			long mediaId = getLong(cursor, MEDIA_ID_COLUMN);
			long id = getLong(cursor, EVENT_ID_COLUMN);
			String path = getString(cursor, URI_COLUMN);
			Uri mediaUri = Uri.parse(path);
			Media.MediaType type = Media.MediaType.from(getInt(cursor, TYPE_COLUMN));
			UploadStatus s = UploadStatus.from(getInt(cursor, STATUS_COLUMN));

			Media media = new Media(mediaId, id, mediaUri, type, s);
			medias.add(media);

			cursor.moveToNext();
		}

		cursor.close();
		return medias;
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is also stored
	 * on media through setRowId.
	 */
	public long insert(@NonNull Media media) {
		Validate.notNull(media, "media");

		ContentValues values = new ContentValues();
		values.put(URI_COLUMN, media.getUri().toString());
		values.put(STATUS_COLUMN, media.getStatus().getValue());
		values.put(TYPE_COLUMN, media.getMediaType().getValue());
		values.put(EVENT_ID_COLUMN, media.getTipId());
		values.put(MEDIA_ID_COLUMN, media.getMediaId());

		long id = database.insert(TABLE_NAME, null, values);
		media.setRowId(id);

		return id;
	}

	/**
	 * Replaces the server media id of one row and returns true if that row existed.
	 */
	public boolean updateMediaId(long rowId, long newMediaId) {
		ContentValues values = new ContentValues();
		values.put(MEDIA_ID_COLUMN, newMediaId);

		final String whereClause = String.format("%s = ?", ID_COLUMN);
		final String[] whereArgs = {Long.toString(rowId)};

		long idOfRow = database.update(TABLE_NAME, values, whereClause, whereArgs);
		return idOfRow > 0;
	}

    /**
     * Marks the row FAILED and emits the caller's item as given, without re-reading the row.
     */
    public void onUploadFail(Media item, long mediaId) {
        updateStatus(mediaId, null, UploadStatus.FAILED);
        uploadFailSubject.onNext(item);
    }

    /**
     * The status is written before get re-reads the row, so subscribers see IN_PROGRESS. get
     * throws if the row no longer exists.
     */
    public void onUploadStart(long mediaId) {
        updateStatus(mediaId, null, UploadStatus.IN_PROGRESS);
        uploadStartSubject.onNext(this.get(mediaId));
    }

    /**
     * Passes item so its row id is written along with SUCCEEDED, then emits the freshly read row.
     */
    public void onUploadSuccess(Media item, long mediaId) {
        updateStatus(mediaId, item, UploadStatus.SUCCEEDED);
        uploadSuccessSubject.onNext(this.get(mediaId));
    }
}
