/*
 * SQLite store of image blobs keyed by integer id, kept in one table named widget. Saving inserts
 * a new row and lets SQLite choose the id; loading and deleting address a row by that id.
 */
package pl.sybebex.flashlight.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetDatabase extends SQLiteOpenHelper {

	public WidgetDatabase(Context context) {
		super(context, "contactsManager", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE widget" + "(id INTEGER PRIMARY KEY,image BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, so every stored image is lost when the
		// version changes.
		db.execSQL("DROP TABLE IF EXISTS widget");
		onCreate(db);
	}

	public void saveImage(byte[] image) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// No id is put, so the INTEGER PRIMARY KEY column takes the next rowid; the id that insert
		// returns is not kept.
		values.put("image", image);

		// Inserting Row
		db.insert("widget", null, values);
		db.close(); // Closing database connection
	}

	public byte[] loadImage(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The id goes in as a bound argument for the ? placeholder instead of being placed into
		// the SQL text.
		Cursor cursor = db.query("widget", new String[] { "id", "image" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		byte[] image = null;
		if (cursor != null) {
			// An id without a row, e.g. after deleteImage, gives null.
			if (cursor.moveToFirst())
				image = cursor.getBlob(1);
			cursor.close();
		}

		return image;
	}

	public void deleteImage(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deleting an id that has no row changes nothing.
		db.delete("widget", "id" + " = ?", new String[] { String.valueOf(id) });
		db.close();

	}
}
