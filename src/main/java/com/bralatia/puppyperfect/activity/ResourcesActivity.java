/*
 * Hosts a ViewPager with one page per entry in Constants.RESOURCE_LIST. Each page is a
 * PlaceholderFragment listing title/URL pairs, and a tap on an item opens its URL in
 * WebViewActivity. The dog id and image path from the launching intent are kept in static fields
 * so the static fragment class can forward them. A welcome dialog appears for each dog id until
 * the user picks "Don't show again".
 */
package com.bralatia.puppyperfect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.ResourceAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.Constants;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.Universal;

public class ResourcesActivity extends AppCompatActivity {

    public static final String EXTRA_DOG = "extra.dog";
    private static final String WELCOME_MSG = "Press each section to be taken to an example product for reference purposes.";
    /**
     * The dog id is appended to this prefix so the dialog choice is remembered per dog.
     * getPreferences keeps it in this activity's own preferences file.
     */
    private static final String KEY_SHOW_WC_DIALOG = "show.wc.dialog.resources.";
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private CircularImageView ivProfile;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private Cursor mCursor;
    private Database db;
    /**
     * Static so the nested static fragment can read these values. Each onCreate overwrites them,
     * so all live instances share the latest values.
     */
    private static String dogId, path;
    private SharedPreferences preferences;
    private static Dog dog;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        Universal.setNavColor(this, R.color.navBarResource);
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        dogId = intent.getStringExtra("dog_id");
        path = intent.getStringExtra("path");
        db = new Database(this);

        ivProfile = findViewById(R.id.ivProfile);
        dog = intent.getParcelableExtra(EXTRA_DOG);
        preferences = getPreferences(MODE_PRIVATE);
        // The default of true makes the dialog show until the negative button stores false.
        if (preferences.getBoolean(KEY_SHOW_WC_DIALOG + dogId, true)) showWcDialog();

        // The image is decoded only when a path was passed; otherwise ivProfile keeps its layout
        // default.
        if (path != null) {
            Bitmap myBitmap = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(myBitmap);
        }

        // The cursor is used only to count profiles, and the image is hidden when none exist. It
        // is closed right away because nothing else reads it.
        mCursor = db.getAllProfiles();
        if (mCursor.getCount() == 0) {
            ivProfile.setVisibility(View.GONE);
        }
        mCursor.close();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    private void showWcDialog() {
        new AlertDialog.Builder(this)
                .setMessage(WELCOME_MSG)
                .setPositiveButton("OK", null)
                .setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_SHOW_WC_DIALOG + dogId, false).apply();
                    }
                })
                .show();
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment implements AdapterView.OnItemClickListener {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private ListView listView;
        /**
         * Page index taken from the arguments, used to select this page's list in RESOURCE_LIST.
         */
        private int argument;
        private ResourceAdapter adapter;

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is kept in the arguments bundle, which the framework restores
            // when it recreates the fragment, rather than in a field.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // getArguments is non-null only for fragments made through newInstance.
            argument = bundle.getInt(ARG_SECTION_NUMBER);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_resources, container, false);
            listView = rootView.findViewById(R.id.listView);
            // The index runs from 0 to getCount() - 1 as the pager supplies it, so it stays inside
            // RESOURCE_LIST.
            adapter = new ResourceAdapter(getActivity(), Constants.RESOURCE_LIST[argument].getList());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            return rootView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each item is an array with the title at index 0 and the URL at index 1. An empty URL
            // marks an entry with no link, and the tap is ignored.
            String[] strings = adapter.getItem(position);
            String title = strings[0];
            String nextUrl = strings[1];
            if (nextUrl.isEmpty()) return;
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("Form", "Resources");
            intent.putExtra("Title", title);
            intent.putExtra("URL", nextUrl);
            // Forwards the static values set by the most recent onCreate.
            intent.putExtra("dog_id", dogId);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count equals the length of RESOURCE_LIST, so every position given to
            // getItem and getPageTitle is a valid index.
            return Constants.RESOURCE_LIST.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constants.RESOURCE_LIST[position].getTitle();
        }
    }
}
