/*
 * Manages a local SQLite database with one student table holding name, language, device id,
 * address and date as text, plus an auto-incremented ID. The table is created on first open and
 * dropped and recreated on a version change; rows are added one at a time and read back all
 * together.
 */
package bme.aright.blastingguide.activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudentDatabaseHelper extends SQLiteOpenHelper {

	public StudentDatabaseHelper(Context context) {
		super(context, "student.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create the table with columns

		db.execSQL("create table student (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "NAME TEXT," + "LANG TEXT," + "DEVICEID TEXT,"
				+ "ADDRESS TEXT," + "DATE TEXT" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every stored row on an upgrade.
		db.execSQL("DROP TABLE IF EXISTS student");
		onCreate(db);
	}

	public boolean insertStudent(String name, String lang, String deviceid,
			String address, String date) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("NAME", name);
		contentValues.put("LANG", lang);
		contentValues.put("DEVICEID", deviceid);
		contentValues.put("ADDRESS", address);
		contentValues.put("DATE", date);

		// insert returns -1 on failure, so the result is true only when a row was written.
		return db.insert("student", null, contentValues) != -1L;
	}

	public Cursor getAllStudents() {

		SQLiteDatabase db = this.getReadableDatabase();

		// The caller owns the returned cursor and has to close it.
		return db.rawQuery("select * from student", null);

	}
}
