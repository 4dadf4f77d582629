/*
 * Binds a dog's rows of the notes table to two-line list rows. getItem turns a row into the Bundle
 * of extras used to open or edit the note. The cursor comes from Database.getAllNotes, already
 * filtered by dog and ordered by _id; CursorAdapter needs its "_id" column to give each row an id.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.bralatia.puppyperfect.db.Database;

/**
 * A dog's notes, a row each with the title and the date.
 */
public class NotesAdapter extends CursorAdapter {

    public NotesAdapter(Context context, Database database, String dogId) {
        // Flag 0 means the cursor is neither requeried nor observed automatically. A changed table
        // shows only after the adapter gets a new cursor.
        super(context, database.getAllNotes(dogId), 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Uses the platform's two-line item, with the title in text1 and the date in text2.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(string(cursor, "title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(string(cursor, "date"));
    }

    /** The note as the extras that NoteActivity reads; "_id" makes it update this note. */
    @Override
    public Bundle getItem(int position) {
        // The superclass moves the cursor to position and returns it, so the reads below come from
        // that row.
        Cursor cursor = (Cursor) super.getItem(position);
        Bundle bundle = new Bundle();
        for (String key : new String[]{"_id", "title", "content", "date", "dog_id"})
            bundle.putString(key, string(cursor, key));
        return bundle;
    }

    private static String string(Cursor cursor, String column) {
        // Throws IllegalArgumentException if the cursor has no column of that name.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
