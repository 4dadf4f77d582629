/*
 * Fills in a dog profile form and saves it as a new profiles row or as an update of an existing
 * one, then closes the screen. All three clickable views share onClick. The date picker reports
 * back through onDateSet and the image picker through onActivityResult. Both write into the fields
 * that save() reads later. The Database is opened at the end of onCreate and closed in onDestroy,
 * so save() can only run between the two.
 */
package com.bralatia.puppyperfect.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.DateChooser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates a dog profile, or with a "DOG_ID" extra edits that one, starting from "extra.dog". The
 * photo is copied into the app's files, since every screen decodes it from its path.
 */
public class CreateProfile extends AppCompatActivity
	implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Request code that onActivityResult checks to tell the image pick apart from other results.
	 */
	private static final int PICK_IMAGE = 1;

	CircularImageView ivPhoto;
	EditText etName;
	TextView tvBirth;
	RadioButton rbMale, rbFemale;

	/**
	 * -1 means save() inserts a new row; any other value is the _id of the row to update.
	 */
	private int dogId;
	/**
	 * Path of the photo copy in the app's files. It is null until an image is picked or an edited
	 * dog brings its own.
	 */
	private String path;
	private Database database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_profile);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ivPhoto = findViewById(R.id.ivPhoto);
		etName = findViewById(R.id.etName);
		tvBirth = findViewById(R.id.tvBirth);
		rbMale = findViewById(R.id.rbMale);
		rbFemale = findViewById(R.id.rbFemale);
		ivPhoto.setOnClickListener(this);
		tvBirth.setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);

		dogId = getIntent().getIntExtra("DOG_ID", -1);
		Dog dog = getIntent().getParcelableExtra("extra.dog");
		// Without "extra.dog" the form starts empty, even when DOG_ID is set.
		if(dog != null){
			path = dog.getPath();
			ivPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
			etName.setText(dog.getName());
			tvBirth.setText(dog.getBirth());
			(dog.getGender() == 1 ? rbMale : rbFemale).setChecked(true);
		}

		// The null check in onDestroy covers an onCreate that stopped before this line.
		database = new Database(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(database != null) database.close();
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view saves; only the save button remains.
		if(v == ivPhoto)
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
		else if(v == tvBirth)
			DateChooser.getInstance(this).show(getSupportFragmentManager(), "DatePicker.Profile");
		else
			save();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		tvBirth.setText(DateChooser.getFormattedDate(year, month, day));
		// Clears the error that save() puts on an empty date.
		tvBirth.setError(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no content URI, keeps the previous photo and path.
		if(requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		// The timestamp gives each pick a new file, so a copy that another profile still points at
		// is not overwritten.
		File file = new File(getFilesDir(), "dog_" + System.currentTimeMillis() + ".jpg");
		try(InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file)){
			byte[] buffer = new byte[8192];
			// Copies 8192 bytes at a time until read reports the end of the stream.
			for(int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		}catch(IOException e){
			Toast.makeText(this, "Could not read that image", Toast.LENGTH_SHORT).show();
			// On failure the earlier path and photo stay as they were.
			return;
		}
		path = file.getPath();
		ivPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	/** An empty name or birth date flags its field and saves nothing. */
	private void save() {
		String name = etName.getText().toString().trim();
		String birth = tvBirth.getText().toString();
		// Both checks run before the return, so two empty fields show both errors at once.
		if(name.isEmpty()) etName.setError("Please write the name here.");
		if(birth.isEmpty()) tvBirth.setError("Please pick the birth date.");
		if(name.isEmpty() || birth.isEmpty()) return;
		// 1 is male and 0 female, the same coding that Dog.getGender and onCreate use.
		int gender = rbMale.isChecked() ? 1 : 0;
		if(dogId == -1)
			database.insertProfile(path, name, birth, gender);
		else
			database.updateProfile(dogId, path, name, birth, gender);
		finish();
	}
}
