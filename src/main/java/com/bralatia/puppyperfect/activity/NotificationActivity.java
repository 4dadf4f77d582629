/*
 * Shows a set of reminder cards for the one dog passed in the launching intent, and lets a long
 * press dismiss any card. Whether a card shows depends on flags kept in three places: fields on
 * the Dog model (insurance, tag, microchip, vaccination, everything), the "notification" shared
 * preferences keyed by dog name for birthday and Christmas, and SessionManager for the app and
 * feedback cards. onLongClick writes the dismissal to the matching store. It then reloads the dog
 * from the Database opened in onResume and runs setVisibility again, so the card disappears at
 * once. onLearnMoreClick switches on the tapped view's id to open a web page, a dialog, a store
 * link or an email.
 */
package com.bralatia.puppyperfect.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.snackbar.Snackbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;
import com.bralatia.puppyperfect.view.NotificationDialog;

public class NotificationActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Intent key for the Parcelable Dog read in onCreate. setVisibility, setText and onLongClick
     * all dereference the dog, so the extra is required.
     */
    public static final String EXTRA_DOG = "extra.dog";
    /**
     * Indexed by a stored flag: 0 maps to VISIBLE and 1 maps to GONE. Any other flag value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] VISIBILITIES = {View.VISIBLE, View.GONE};
    /**
     * Suffixes appended to the dog's name to build preference keys that hold the year of
     * dismissal. For a dog named Max, a birthday dismissal is stored under "Max_birthday".
     */
    public static final String CHRISTMAS = "_christmas";
    public static final String BIRTHDAY = "_birthday";
    /**
     * Name of the private SharedPreferences file that onLongClick writes and that setVisibility
     * hands to Dog.getShowBirthday and Dog.getShowChristmas.
     */
    public static final String PREF_NOTIFICATION = "notification";
    /**
     * Opened in onResume and closed in onPause, so onLongClick can only use it while the activity
     * is resumed.
     */
    private Database database;
    private Dog dog;
    /**
     * Card containers: each one is a long-press target and has its visibility set in
     * setVisibility.
     */
    private RelativeLayout insured, dogTag, microchip, vaccine, everything, birthday, christmas,
            parentWeightlessApp, parentMindsetApp, parentEbook, parentFeedBack;
    private SessionManager sessionManager;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getApplicationContext());
        // The same preferences object is both read for visibility and written on dismissal, so a
        // dismissal is seen on the next setVisibility call.
        preferences = getSharedPreferences(PREF_NOTIFICATION, MODE_PRIVATE);

        Window window = getWindow();
        // The status bar and navigation bar colour setters exist only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Universal.parseColor(this, R.color.navBarNotification));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_discard);
        }

        Intent intent = getIntent();
        // The dog may be null here; only the image step below checks for that.
        dog = intent.getParcelableExtra(EXTRA_DOG);
        // Decodes the profile picture from the stored file path, and leaves the image unset when
        // there is no path.
        if (dog != null && dog.getPath() != null)
            ((CircularImageView) findViewById(R.id.ivProfile)).setImageBitmap(BitmapFactory.decodeFile(dog.getPath()));

        insured = findViewById(R.id.parentInsured);
        dogTag = findViewById(R.id.parentDogTag);
        microchip = findViewById(R.id.parentMicroChip);
        vaccine = findViewById(R.id.parentVaccination);
        everything = findViewById(R.id.parentEverything);
        birthday = findViewById(R.id.parentBirthday);
        christmas = findViewById(R.id.parentChristmas);
        parentWeightlessApp = findViewById(R.id.parentWeightlessApp);
        parentMindsetApp = findViewById(R.id.parentMindsetApp);
        parentEbook = findViewById(R.id.parentEbook);
        parentFeedBack = findViewById(R.id.parentFeedBack);

        // Every card shares this activity as its long-press listener, and onLongClick tells cards
        // apart by comparing view references.
        insured.setOnLongClickListener(this);
        dogTag.setOnLongClickListener(this);
        microchip.setOnLongClickListener(this);
        vaccine.setOnLongClickListener(this);
        everything.setOnLongClickListener(this);
        birthday.setOnLongClickListener(this);
        christmas.setOnLongClickListener(this);
        parentWeightlessApp.setOnLongClickListener(this);
        parentMindsetApp.setOnLongClickListener(this);
        parentEbook.setOnLongClickListener(this);
        parentFeedBack.setOnLongClickListener(this);

        // Must run after all card fields are assigned, because it sets visibility on each of them.
        setVisibility();


        // Each label's layout text is used as a format string once per creation. Formatting it a
        // second time would run on text that has already been substituted.
        setText(findViewById(R.id.tvInsured));
        setText(findViewById(R.id.tvDogTag));
        setText(findViewById(R.id.tvMicroChip));
        setText(findViewById(R.id.tvVaccination));
        setText(findViewById(R.id.tvEverything));
        setText(findViewById(R.id.tvBirthday));
        setText(findViewById(R.id.tvChristmas));

        Snackbar.make(toolbar, "Press and hold any notification to dismiss it.", Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh Database is created on each resume to pair with the close in onPause.
        database = new Database(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (database != null)
            database.close();
    }

    /**
     * Shows the "no notifications" text only when Dog.isNotificationAvailable reports none, given
     * the birthday and Christmas preference flags. Most cards map a stored 0/1 flag through
     * VISIBILITIES. The birthday and Christmas cards need both the date check and the preference
     * flag to be true.
     */
    private void setVisibility() {
        boolean showChristmas = dog.getShowChristmas(preferences);
        boolean showBirthday = dog.getShowBirthday(preferences);
        if (dog.isNotificationAvailable(showBirthday, showChristmas)) {
            findViewById(R.id.textViewNN).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textViewNN).setVisibility(View.VISIBLE);
        }
        // For example, getInsurance() returning 1 indexes GONE and hides the insurance card.
        insured.setVisibility(VISIBILITIES[dog.getInsurance()]);
        dogTag.setVisibility(VISIBILITIES[dog.getDogTag()]);
        microchip.setVisibility(VISIBILITIES[dog.getMicroChip()]);
        vaccine.setVisibility(VISIBILITIES[dog.getVaccination()]);
        everything.setVisibility(VISIBILITIES[dog.getEverything()]);
        birthday.setVisibility(dog.isBirthday() && showBirthday ? View.VISIBLE : View.GONE);
        christmas.setVisibility(Dog.isChristmas() && showChristmas ? View.VISIBLE : View.GONE);
        // The app and feedback flags are kept per dog id in SessionManager. onLongClick sets them
        // to 1, which maps to GONE here.
        parentWeightlessApp.setVisibility(VISIBILITIES[sessionManager.getParentWeightlessApp(dog.getId())]);
        parentMindsetApp.setVisibility(VISIBILITIES[sessionManager.getParentMindsetApp(dog.getId())]);
        // The ebook card is hidden whatever its stored flag says.
        parentEbook.setVisibility(View.GONE);
        parentFeedBack.setVisibility(VISIBILITIES[sessionManager.getParentFeedBack(dog.getId())]);

    }

    /**
     * Formats the label's own text with the dog's name as the first argument and a pronoun as the
     * second. For example, "Has %s got %s tag?" for a dog named Max with gender 1 becomes "Has Max
     * got his tag?".
     */
    private void setText(TextView textView) {
        // Gender 1 gives "his"; any other value gives "her".
        String pronoun = dog.getGender() == 1 ? "his" : "her";
        String s = textView.getText().toString();
        textView.setText(String.format(s, dog.getName(), pronoun));
    }

    /**
     * Public handler taking the tapped view; the cases are chosen by view id, and unknown ids do
     * nothing.
     */
    public void onLearnMoreClick(View view) {
        switch (view.getId()) {
            case R.id.ivLearnMoreInsured:
                // WebViewActivity receives a form name, title and URL, plus the dog id as a string
                // and the image path, the same extras that ResourcesActivity passes.
                Intent intent = new Intent(NotificationActivity.this, WebViewActivity.class);
                intent.putExtra("Form", "Notification");
                intent.putExtra("Title", "Insured");
                intent.putExtra("URL", "https://track.omguk.com/?PID=32478&AID=2159777");
                intent.putExtra("dog_id", dog.getId() + "");
                intent.putExtra("path", dog.getPath());
                startActivity(intent);
                break;
            case R.id.ivLearnMoreDogTag:
                NotificationDialog.showDogTag(NotificationActivity.this);
                break;
            case R.id.ivLearnMoreMicroChip:
                NotificationDialog.showMicroChipped(NotificationActivity.this);
                break;
            case R.id.ivLearnMoreVaccination:
                NotificationDialog.showVaccine(NotificationActivity.this);
                break;
            case R.id.ivLearnMoreEverything:
                StartActivity.openGetPuppyPerfect(this);
                break;
            case R.id.ivBirthday:
                StartActivity.openGetPuppyPerfect(this);
                break;
            case R.id.ivChristmas:
                StartActivity.openGetPuppyPerfect(this);
                openLink("https://play.google.com/store/apps/details?id=com.lrodlor.hungerdiagnosistool&hl=en_GB");
                break;
            case R.id.ivLearnMoreMindSetApp:
                openLink("https://play.google.com/store/apps/details?id=com.mindsetapp.lite&hl=en_GB");
                break;
            case R.id.ivLearnMoreWeightlessApp:
                openLink("https://play.google.com/store/apps/details?id=com.lrodlor.hungerdiagnosistool&hl=en_GB");
                break;
            case R.id.ivLearnMoreEbook:
                Universal.sendEBookEmail(NotificationActivity.this);
                break;
            case R.id.iv_couldBeBetter:
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The address,
                // subject and body come from string resources.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getString(R.string.mail_id), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_content));
                startActivity(Intent.createChooser(emailIntent, null));
                break;
            case R.id.iv_loveIt:
                giveFeedBack();
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to StartActivity.go with this activity as the context.
     */
    public void openLink(String link) {
        StartActivity.go(this, link);
    }

    /**
     * Empty handler: views routed here take the tap and do nothing.
     */
    public void onNoHandleClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button, shown with the discard icon set in onCreate, closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == birthday)
            preferences.edit().putInt(dog.getName() + BIRTHDAY, Dog.getYearNow()).apply();
        else if (view == christmas)
            preferences.edit().putInt(dog.getName() + CHRISTMAS, Dog.getYearNow()).apply();
        else if (view == insured)
            database.updateQues(dog.getId(), "insured");
        else if (view == dogTag)
            database.updateQues(dog.getId(), "dog_tag");
        else if (view == microchip)
            database.updateQues(dog.getId(), "microchip");
        else if (view == vaccine)
            database.updateQues(dog.getId(), "vaccin");
        else if (view == everything)
            database.updateQues(dog.getId(), "everything");
        else if (view == parentWeightlessApp)
            sessionManager.setParentWeightlessApp(dog.getId(), 1);
        else if (view == parentMindsetApp)
            sessionManager.setParentMindsetApp(dog.getId(), 1);
        else if (view == parentEbook)
            sessionManager.setParentEbook(dog.getId(), 1);
        else if (view == parentFeedBack)
            sessionManager.setParentFeedBack(dog.getId(), 1);


        // Reloads the dog so the Database-backed flags reflect the update; the preference and
        // SessionManager flags are re-read inside setVisibility. Returning true consumes the long
        // press.
        dog = database.getDog(dog.getId());
        setVisibility();
        return true;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen. Its layout params are
     * copied from the window's current attributes before width, height, gravity and animation are
     * overridden, so any other attributes are kept.
     */
    private void giveFeedBack() {
        final Dialog dlg = new Dialog(this);
        dlg.setContentView(R.layout.feedback_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dlg.getWindow().setAttributes(lp);
        // A transparent window background lets the dialog layout's own shape show.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivClose = dlg.findViewById(R.id.iv_close);
        Button btnYes = dlg.findViewById(R.id.btn_yes);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI asks a store app for this package's page. If no app handles that
                // scheme, ActivityNotFoundException is caught and a toast is shown. The dialog is
                // dismissed either way.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                dlg.dismiss();
            }
        });

        dlg.show();
    }
}
