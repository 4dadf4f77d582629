/*
 * Lists the notes of one dog, named by the "dog_id" extra, with its picture from the "path" extra
 * shown at the top. The adapter gets a fresh notes cursor in every onResume, so notes saved or
 * deleted in NoteActivity show up on return. Tapping a note opens it in NoteActivity. The footer
 * below the list opens NoteActivity with only the dog id, which starts a new note.
 */
package com.bralatia.puppyperfect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.NotesAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;

@SuppressWarnings("deprecation")
public class NotesActivity extends AppCompatActivity
	implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Database db;
	private NotesAdapter adapter;
	private String dogId;
	private View viewFooter;
	private ListView lv;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);
		Universal.setNavColor(this, R.color.navBarNotes);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		dogId = intent.getStringExtra("dog_id");
		path = intent.getStringExtra("path");
		if(path !=  null){
			CircularImageView iv = findViewById(R.id.ivProfile);
			Bitmap bmp = BitmapFactory.decodeFile(path);
			iv.setImageBitmap(bmp);
		}
		getFooterView().setOnClickListener(this);
		lv = findViewById(R.id.listView);
		lv.addFooterView(getFooterView());

		db = new Database(this);

		adapter = new NotesAdapter(this, db, dogId);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries this dog's notes every time the list becomes visible.
		if(adapter != null)
			adapter.changeCursor(db.getAllNotes(dogId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(db != null) db.close();
	}

	/**
	 * Creates the footer once and reuses it, so the view that gets the click listener is the same
	 * one added to the list.
	 */
	private View getFooterView() {
		if(viewFooter == null)
			viewFooter = View.inflate(this, R.layout.footer_notes, null);
		return viewFooter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Passes whatever the adapter returns for this row to NoteActivity.
		StartActivity.go(this, NoteActivity.class, adapter.getItem(position));
	}

	@Override
	public void onClick(View v) {
		// Only "dog_id" is set, so NoteActivity sees no "_id" and inserts a new note.
		Bundle bundle = new Bundle();
		bundle.putString("dog_id", dogId);
		StartActivity.go(this, NoteActivity.class, bundle);
	}
}
