/*
 * Edits one note for a dog. Extras fill in the title, body, date and ids, and leaving with back or
 * the up arrow saves the note. A null "_id" means a new note is inserted under "dog_id"; otherwise
 * the note with that id is updated. Saving checks that the title and body are filled, writes on a
 * background task behind a non-cancelable progress dialog, and closes the screen when done. The
 * menu can discard changes or delete the note, and the date text or calendar icon opens a date
 * picker.
 */
package com.bralatia.puppyperfect.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.DateChooser;
import com.bralatia.puppyperfect.utils.Universal;

public class NoteActivity extends AppCompatActivity
	implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Ids for the two menu items added in onCreateOptionsMenu, compared in onOptionsItemSelected.
	 */
	private static final int ID_DISCARD = 3472273;
	private static final int ID_DEL = 335;

	EditText etTitle;
	EditText etContent;
	TextView tvDate;
	ImageView ivCalendar;

	/**
	 * Set from the extras; id stays null for a new note, which makes saving insert instead of
	 * update.
	 */
	String dogId, id, title, date;
	String content;
	private Database database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		Universal.setNavColor(this, R.color.navBarNotes);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		etTitle = findViewById(R.id.etTitle);
		etContent = findViewById(R.id.etContent);
		tvDate = findViewById(R.id.tvDate);
		ivCalendar = findViewById(R.id.imageViewCalendar);
		tvDate.setOnClickListener(this);
		ivCalendar.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			title = extras.getString("title", null);
			content = extras.getString("content", null);
			// A note without a date gets DateChooser's default formatted date.
			date = extras.getString("date", DateChooser.getFormattedDate());
			id = extras.getString("_id", null);
			dogId= extras.getString("dog_id", null);
			if(title != null){
				setTitle(title);
				etTitle.setText(title);
				etTitle.setSelection(title.length());
			}
			if(content != null){
				etContent.setText(content);
				etContent.setSelection(content.length());
			}
			tvDate.setText(date);
		}

		database = new Database(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(database != null) database.close();
	}

	protected void onSaveAndExit() {
		// Reads all three values from the views at save time, so typed edits and a picked date are
		// included.
		title = etTitle.getText().toString();
		content = etContent.getText().toString();
		date = tvDate.getText().toString();
		// Refuses to save and marks each empty field; the activity stays open, so back has no
		// effect until both fields are filled or the note is discarded.
		if(content.isEmpty() || title.isEmpty()){
			if(title.isEmpty()) etTitle.setError("Please write title here.");
			if(content.isEmpty()) etContent.setError("Please write notes here.");
			return;
		}
		final Activity activity = this;
		//do saving
		new AsyncTask<Void, Void, Void>(){
			private ProgressDialog pd;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog cannot be dismissed by the user while the write runs.
				pd = new ProgressDialog(activity);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setCancelable(false);
				pd.setMessage("Saving...");
				pd.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread using the fields read in onSaveAndExit.
				if(id == null)
					database.insertNote(dogId, date, title, content);
				else{
					database.updateNote(id, date, title, content);
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Closes the editor only after the write has completed.
				if(pd != null){
					pd.dismiss();
					activity.finish();
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// Back saves instead of closing; super is not called, so the screen closes only through a
		// successful save.
		onSaveAndExit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ID_DISCARD, 1, "Discard")
				.setIcon(R.drawable.ic_action_discard)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, ID_DEL, 17, "DELETE")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			onSaveAndExit();
			return true;
		}
		// Discard closes without writing anything.
		if(item.getItemId() == ID_DISCARD){
			finish();
			return true;
		}
		if(item.getItemId() == ID_DEL){
			// deleteNote's boolean result decides between closing with a confirmation and staying
			// open with a failure message.
			if(database.deleteNote(id)){
				Toast.makeText(this, "Deleted!", Toast.LENGTH_SHORT).show();
				finish();
			}
			else Toast.makeText(this, "Failed to delete", Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Shared by the date text and the calendar icon. This activity is passed to DateChooser
		// and receives the chosen date in onDateSet.
		DateChooser.getInstance(this)
				.show(getSupportFragmentManager(), "DatePicker.Note");
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Updates both the field and the shown text; onSaveAndExit reads the shown text.
		date = DateChooser.getFormattedDate(year, month, day);
		tvDate.setText(date);
	}
}
