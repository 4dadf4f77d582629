/*
 * Base screen for the plain text lists. Each subclass passes its title, bar colour resource and
 * string-array resource to the constructor, and onCreate applies them to one shared layout.
 * Subclasses add nothing else, so every list screen looks and behaves the same.
 */
package com.bralatia.puppyperfect.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.utils.Universal;

/**
 * A screen that lists the items of one string-array. Up leads to the home screen, the parent
 * that the manifest gives.
 */
public abstract class TextListActivity extends AppCompatActivity {

	/**
	 * Set once by the subclass constructor and read only in onCreate.
	 */
	private final String title;
	private final int navColorRes, arrayRes;

	/**
	 * Package-private, so only activities in this package can be list screens.
	 */
	TextListActivity(String title, int navColorRes, int arrayRes) {
		this.title = title;
		this.navColorRes = navColorRes;
		this.arrayRes = arrayRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Resolves the colour resource and paints both the status bar and the navigation bar with
		// it.
		Universal.setNavColor(this, navColorRes);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Runs after setSupportActionBar, so the title shows on the toolbar.
		setTitle(title);

		ListView lv = findViewById(R.id.listView);
		// Each array item becomes one single-line row in the order the resource gives.
		lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(arrayRes)));
	}
}
