/*
 * Runs the home screen, which has a circular menu and a profile panel. The selected menu item sets
 * the title, the colours and where the continue button goes. The panel shows one dog from the
 * profile table and previews the next one. onResume opens a cursor over all profiles and places it
 * at the remembered row. setImagePosition shows that row and leaves the cursor on the following
 * row, so each tap on the preview steps through the profiles in a loop. The shown row is kept in
 * the static mPosition, saved to the activity's preferences in onDestroy and read back in
 * onCreate.
 */
package com.bralatia.puppyperfect.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.snackbar.Snackbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.model.MainMenu;
import com.bralatia.puppyperfect.utils.ProjectUtility;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;
import com.bralatia.puppyperfect.view.CenterTapListener;
import com.szugyi.circlemenu.view.CircleLayout;

/**
 * mCursor is reopened in each onResume and closed in onPause, so it is open only while the
 * activity is in the foreground, which is when its click handlers run.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity
        implements CircleLayout.OnItemSelectedListener, View.OnClickListener, View.OnLongClickListener{

    private  SharedPreferences mPref;
    /**
     * Key under which mPosition is stored in this activity's private preferences.
     */
    private static final String KEY_POSITION = "profileCursorPosition";

    /**
     * Row index of the profile shown in the panel, or -1 before any has been shown. Being static,
     * it outlives a recreated activity in the same process, and it is also written to preferences
     * in onDestroy.
     */
    public static int mPosition = -1;

    private SessionManager sessionManager;

    private CircleLayout circleLayout;
    private TextView tvTitle;
    private ImageButton btContinue;

    private RelativeLayout bgProfile, bgText;
    private CircularImageView ivProfile, ivProfileSelect;
    private TextView tvName, tvAge;

    /**
     * Current circle-menu entry that supplies the title, colours and target activity; a new one
     * replaces it on every selection.
     */
    private MainMenu mainMenu;
    private Database db;
    private Cursor mCursor;

    private Window window;
    private Dog mDog;
    private View viewNotif;
    /**
     * Preferences file "notification", handed to Dog.isNotificationAvailable to choose the
     * notification icon.
     */
    private SharedPreferences mPrefNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPref = getPreferences(Context.MODE_PRIVATE);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Requests both storage permissions together whenever either one is missing.
        if (!hasPermissions(this,perms))
            ActivityCompat.requestPermissions(this,perms,
                    1);

        sessionManager = new SessionManager(this);

        mPrefNotif = getSharedPreferences("notification",MODE_PRIVATE);

        // Restores the last shown profile row; -1 means nothing was saved yet, which onResume
        // treats as "start at the first profile".
        mPosition = mPref.getInt(KEY_POSITION, -1);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        findViewById(R.id.mainAddProfile).setOnClickListener(this);

        findViewById(R.id.ivShop).setOnClickListener(this);


        bgText = findViewById(R.id.mainRelativeLayout);

        tvTitle = findViewById(R.id.mainTextView);
        tvName = findViewById(R.id.mainProfileName);
        tvAge = findViewById(R.id.mainProfileAge);

        btContinue = findViewById(R.id.imageButton);
        btContinue.setOnClickListener(this);

        circleLayout = findViewById(R.id.circle_layout);
        viewNotif = circleLayout.findViewById(R.id.mainNotification);
        circleLayout.setOnItemSelectedListener(this);
        circleLayout.setOnTouchListener(new CenterTapListener());

        window = getWindow();

        mainMenu = new MainMenu(this);

        db = new Database(this);

        // Applies the default entry's title and colours before the user selects anything.
        setMenuItem();

        bgProfile = findViewById(R.id.imageViewProfileMainBg);
        bgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hints only when a profile exists; with two or more, a second, longer hint about
                // the preview on the right is shown after the first.
                int size = mCursor.getCount();
                if(size > 0){
                    Snackbar.make(toolbar,"Press & Hold This Image to Edit Profile",
                            Snackbar.LENGTH_LONG).show();
                    if(size > 1)
                    Snackbar.make(toolbar,
                            "Press & Hold This Image to Edit Profile or Select Another Profile on Right",
                            Snackbar.LENGTH_LONG).show();
                }
            }
        });
        ivProfile = findViewById(R.id.imageViewProfileMain);
        ivProfileSelect = findViewById(R.id.imageViewProfileMainSelect);
        ivProfileSelect.setOnClickListener(this);

        // A long press on the panel opens the profile editor for the shown dog.
        bgProfile.setOnLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries afresh on every return to the screen, so profiles added or edited elsewhere
        // appear; the previous cursor was closed in onPause.
        mCursor = db.getAllProfiles();
        int size = mCursor.getCount();
        if(size > 0){
            bgProfile.setVisibility(View.VISIBLE);
            // The preview of another profile is shown only when there are at least two profiles.
            if(size > 1)
            ivProfileSelect.setVisibility(View.VISIBLE);
            else
                ivProfileSelect.setVisibility(View.INVISIBLE);
            // Picks the starting row. A saved -1 starts at row 0. A saved value of 1 or more is
            // clamped to the last row, so with 3 profiles a saved 5 becomes row 2. The remaining
            // case, a saved 0, moves to row 0.
            if(mCursor != null && mCursor.moveToFirst() && mPosition == -1){
                setImagePosition();
            }else if(mCursor != null && mCursor.moveToFirst() && mPosition >= 1){
                mCursor.moveToPosition(Math.min(mPosition, size - 1));
                setImagePosition();
            }else{
                mCursor.moveToPosition(mPosition);
                setImagePosition();
            }
        }else {
            bgProfile.setVisibility(View.INVISIBLE);
            ivProfileSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the cursor while the screen is hidden; onResume opens a new one.
        if(mCursor != null)
            mCursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the shown row so the next launch starts on the same profile.
        mPref.edit().putInt(KEY_POSITION, mPosition).apply();
        if (db != null) db.close();
    }

    private void log(String s){
    }

    // Shows the dog at the cursor position and previews the next profile in the selector.
    private void setImagePosition(){
        log("set img pos");
        // Records the row being shown before the cursor moves below; with a single profile this is
        // forced to 0.
        mPosition = mCursor.getPosition();
        if(mCursor.getCount()==1)mPosition=0;
        if(mPosition== -1 && mCursor.getCount()>0)mPosition=0;
        log("mPos = "+mPosition);
        mDog = Dog.getDog(mCursor);
        // Makes the shown dog the session's current dog, stored as a string id.
        sessionManager.setCurrentDogId(String.valueOf(mDog.getId()));
        log("dog init");
        Bitmap bmpProfile = BitmapFactory.decodeFile(mDog.getPath());
        ivProfile.setImageBitmap(bmpProfile);

        tvName.setText(mDog.getName());
        tvAge.setText(mDog.getAge());

        log("set img text");

        // Advances one row and wraps past the last row to the first. With 3 profiles and row 2
        // shown, the preview shows row 0. The cursor stays there, so the next call shows the
        // previewed profile.
        mCursor.moveToNext();
        log("move cursor");
        if(mCursor.isAfterLast()){
            mCursor.moveToFirst();
            log("move cursor to first");
        }
        // Column 1 of the profile row is decoded as an image file for the preview.
        Bitmap bmpSelect = BitmapFactory.decodeFile(mCursor.getString(1));
        ivProfileSelect.setImageBitmap(bmpSelect);

        log("set bmp select");

        // The notification item's icon shows whether this dog has a notification available. API 21
        // and above use Context.getDrawable; older versions use the deprecated Resources call.
        if(mDog.isNotificationAvailable(mPrefNotif)){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                viewNotif.setBackground(getDrawable(R.drawable.notification_available));
            }else {
                viewNotif.setBackground(getResources().getDrawable(R.drawable.notification_available));
            }
        }else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                viewNotif.setBackground(getDrawable(R.drawable.notification));
            }else {
                viewNotif.setBackground(getResources().getDrawable(R.drawable.notification));
            }
        }
    }

    @Override
    public void onItemSelected(View view) {
        int id = view.getId();
        // Builds a new menu entry from the tapped child view's id, then refreshes the title and
        // colours.
        mainMenu = new MainMenu(this, id);
        setMenuItem();
    }

    /**
     * Copies the entry's title and background colour to the header and its navigation colour to
     * the window.
     */
    private void setMenuItem(){
        tvTitle.setText(mainMenu.getTitle());
        bgText.setBackgroundColor(mainMenu.getBgColor());
        Universal.setNavColor(window, mainMenu.getNavColor());
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: the add-profile, shop and preview buttons come first, then the
        // continue button's routing. With no profiles, only the command, training, resources and
        // info screens open. Any other destination shows a hint whose OK action opens profile
        // creation.
        int size = mCursor.getCount();
        if(v.getId() == R.id.mainAddProfile){
            StartActivity.go(this, CreateProfile.class);
        } else if (v.getId() == R.id.ivShop) {
            StartActivity.openGetPuppyPerfect(this);
        }
        else if(v.getId() == R.id.imageViewProfileMainSelect){
            swapWithAnimation();
        }
        else if(size == 0){
            if(CommandActivity.class.equals(mainMenu.getmClass()))
                StartActivity.go(this, mainMenu.getmClass());
            else if(TrainingActivity.class.equals(mainMenu.getmClass()))
                StartActivity.go(this, mainMenu.getmClass());
            else if(ResourcesActivity.class.equals(mainMenu.getmClass()))
                StartActivity.go(this, mainMenu.getmClass());
            else if(InfoActivity.class.equals(mainMenu.getmClass()))
                StartActivity.go(this, mainMenu.getmClass());
            else
                Snackbar.make(v, String.format("Please create a dog profile in order to access %s.",
                        mainMenu.getTitle()), Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivity.go(v.getContext(), CreateProfile.class);
                    }
                }).show();
        }else if(tvName.isShown() && mDog != null && mainMenu.getmClass()!=null){
            // The notification screen gets the whole Dog under "extra.dog"; every other
            // destination receives the dog's id, name and image path through StartActivity.go.
            if(mainMenu.getId()==R.id.mainNotification){
                Intent notification = new Intent(this,mainMenu.getmClass());
                notification.putExtra("extra.dog",mDog);
                startActivity(notification);
            }else {
                StartActivity.go(this, mainMenu.getmClass(), mDog.getId(),
                        mDog.getName(), mDog.getPath());
            }
        }
        else if(InfoActivity.class.equals(mainMenu.getmClass()) )
            StartActivity.go(this, mainMenu.getmClass());
        else if(RoutineActivity.class.equals(mainMenu.getmClass()) )
            StartActivity.go(this, mainMenu.getmClass());
        else if(mainMenu.getmClass() == null)
            Snackbar.make(v, String.format("%s is under construction.", mainMenu.getTitle()),
                    Snackbar.LENGTH_SHORT).show();
        else if(mDog == null && mainMenu.getmClass() != null)
            Snackbar.make(v, String.format("Please create a dog profile in order to access %s.",
                    mainMenu.getTitle()), Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivity.go(v.getContext(), CreateProfile.class);
                }
            }).show();
    }

    /**
     * Slides the panel from the preview's horizontal screen position back to its own place. If the
     * preview sits 300 px to the right, the panel starts 300 px right and moves to 0 over 500 ms.
     */
    private  void swapWithAnimation(){
        int[] locationSelect = new int[2];
        int[] locationProfile = new int[2];

        ivProfileSelect.getLocationOnScreen(locationSelect);
        ivProfile.getLocationOnScreen(locationProfile);

        int xSelect = locationSelect[0];

        int xProfile = locationProfile[0];

        int differenceX = xSelect - xProfile;

        TranslateAnimation tl = new TranslateAnimation(differenceX,0,0,0);

        tl.setDuration(500);

        tl.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Swaps the content as the slide begins, so the panel already shows the previewed
                // profile while it moves in.
                setImagePosition();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgProfile.startAnimation(tl);
    }

    @Override
    public boolean onLongClick(View view) {
        // Opens the profile editor with the shown dog passed both as the "extra.dog" object and as
        // "DOG_ID". The listener sits on the panel, which is visible only when at least one
        // profile exists.
        Intent intent = new Intent(MainActivity.this, CreateProfile.class);
        intent.putExtra("extra.dog",mDog);
        intent.putExtra("DOG_ID", mDog.getId());
        startActivity(intent);
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The handled items still return the superclass result rather than true.
        switch (item.getItemId()) {
            case R.id.menu_more:
                ProjectUtility.moreApp(MainActivity.this, "Example+Developer");
                break;
            case R.id.menu_share:
                ProjectUtility.Share(MainActivity.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * array, it returns true without checking, since runtime permission checks start at API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
