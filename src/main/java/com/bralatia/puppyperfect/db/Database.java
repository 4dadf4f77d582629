/*
 * Keeps dog profiles and their notes in one SQLite file with two tables. Profile methods take or
 * return the integer _id. Note methods take ids as Strings, since the notes' dog_id column is
 * text. Query methods return open cursors that the caller must close, except getDog, which copies
 * its row into a Dog first.
 */
package com.bralatia.puppyperfect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralatia.puppyperfect.model.Dog;

/**
 * The dog profiles and their notes. A profile's reminder flags are 0 while the reminder is still
 * to show and 1 once it is dismissed.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * Table names, joined into the SQL and passed to every query.
     */
    private static final String PROFILES = "profiles";
    private static final String NOTES = "notes";

    public Database(Context context) {
        // Opens or creates "dogs.db" at schema version 1, using the default cursor factory.
        super(context, "dogs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The photo path is column 1: MainActivity reads it by index for the next profile.
        db.execSQL("CREATE TABLE " + PROFILES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT,"
                + " name TEXT, birth TEXT, gender INTEGER, insured INTEGER DEFAULT 0,"
                + " dog_tag INTEGER DEFAULT 0, microchip INTEGER DEFAULT 0, vaccin INTEGER DEFAULT 0,"
                + " everything INTEGER DEFAULT 0)");
        // dog_id is TEXT, so notes match a profile by the string form of its _id, for example "7".
        db.execSQL("CREATE TABLE " + NOTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dog_id TEXT,"
                + " date TEXT, title TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getAllProfiles() {
        // Every profile ordered by _id ascending; AUTOINCREMENT makes that creation order.
        return getReadableDatabase().query(PROFILES, null, null, null, null, null, "_id");
    }

    public Dog getDog(int id) {
        try (Cursor cursor = getReadableDatabase().query(PROFILES, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Returns null when no row has that id. The Dog copies the row, so closing the cursor
            // here leaves it usable.
            return cursor.moveToFirst() ? Dog.getDog(cursor) : null;
        }
    }

    public void insertProfile(String path, String name, String birth, int gender) {
        // Sets only the four form columns, so the five reminder flags start at their default 0 and
        // a new dog shows every reminder.
        getWritableDatabase().insert(PROFILES, null, profile(path, name, birth, gender));
    }

    public void updateProfile(int id, String path, String name, String birth, int gender) {
        // Rewrites only the form columns and leaves the reminder flags as they are.
        getWritableDatabase().update(PROFILES, profile(path, name, birth, gender), "_id = ?",
                new String[]{String.valueOf(id)});
    }

    private static ContentValues profile(String path, String name, String birth, int gender) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        values.put("birth", birth);
        values.put("gender", gender);
        return values;
    }

    /** Dismisses the reminder stored under column for that dog. */
    public void updateQues(int id, String column) {
        ContentValues values = new ContentValues();
        // The column name becomes the ContentValues key, so it must be one of the five flag
        // columns, for example "microchip".
        values.put(column, 1);
        getWritableDatabase().update(PROFILES, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public Cursor getAllNotes(String dogId) {
        // Matches dog_id as text and orders by _id, so notes come out oldest first.
        return getReadableDatabase().query(NOTES, null, "dog_id = ?", new String[]{dogId},
                null, null, "_id");
    }

    public void insertNote(String dogId, String date, String title, String content) {
        // dog_id is set only on insert; updateNote never moves a note to another dog.
        ContentValues values = note(date, title, content);
        values.put("dog_id", dogId);
        getWritableDatabase().insert(NOTES, null, values);
    }

    public void updateNote(String id, String date, String title, String content) {
        getWritableDatabase().update(NOTES, note(date, title, content), "_id = ?", new String[]{id});
    }

    private static ContentValues note(String date, String title, String content) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("title", title);
        values.put("content", content);
        return values;
    }

    /** False when nothing was deleted, as for a note that was never saved and has no id. */
    public boolean deleteNote(String id) {
        return id != null
                && getWritableDatabase().delete(NOTES, "_id = ?", new String[]{id}) > 0;
    }
}
