/*
 * Tests the home screen's circle menu, profile card and side actions, and the CreateProfile screen
 * it opens. Robolectric starts every test with fresh app storage. Screens are reached through
 * Fixtures.home, select, click and follow. Changes made outside the home screen, such as a new dog
 * or a dismissed reminder, show there only after its controller pauses and resumes. Started
 * intents are read from the shadow activity in the order they were started.
 */
package com.bralatia.puppyperfect;

import static com.bralatia.puppyperfect.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralatia.puppyperfect.activity.*;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.Universal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The home screen, and the profile screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickingAnItemShowsItsTitleAndColours() {
        MainActivity home = home().get();
        // Notes is the item selected when the screen opens.
        assertEquals("Notes", text(home, R.id.mainTextView));
        select(home, R.id.mainTraining);
        assertEquals("Training", text(home, R.id.mainTextView));
        // Selecting an item recolours both the layout background and the status bar with that
        // item's colours.
        assertEquals(Universal.parseColor(home, R.color.menuTraining),
                ((ColorDrawable) home.findViewById(R.id.mainRelativeLayout).getBackground()).getColor());
        assertEquals(Universal.parseColor(home, R.color.navBarTraining), home.getWindow().getStatusBarColor());
    }

    @Test
    public void withoutProfileCommandsOpensAndNotesAsksForAProfile() {
        // Commands opens with no profile at all, and open asserts the class it started.
        open(R.id.mainCommands, CommandActivity.class);
        MainActivity home = home().get();
        click(home, R.id.imageButton);
        // Notes needs a profile, so continue shows a snackbar instead of starting an activity.
        assertEquals("Please create a dog profile in order to access Notes.",
                text(home, com.google.android.material.R.id.snackbar_text));
        click(home, com.google.android.material.R.id.snackbar_action);
        // The snackbar's action leads to CreateProfile.
        follow(home, CreateProfile.class);
    }

    @Test
    public void aTapInTheCircleMiddlePressesContinue() {
        MainActivity home = home().get();
        select(home, R.id.mainInfo);
        View circle = home.findViewById(R.id.circle_layout);
        // A tap in the corner starts nothing; only a tap in the middle counts as continue.
        touch(circle, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        touch(circle, circle.getWidth() / 2f, circle.getHeight() / 2f);
        follow(home, InfoActivity.class);
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theSelectorShowsTheNextProfileAndTheShownOneIsKept() {
        addDog("Rex", bornAgo(27, 0), 1);
        addDog("Bella", bornAgo(5, 0), 0);
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        // With two dogs stored, the first one added is shown first.
        assertEquals("Rex", text(home, R.id.mainProfileName));
        assertEquals("2 years 3 months", text(home, R.id.mainProfileAge));
        // The selector moves the card on to the next profile.
        click(home, R.id.imageViewProfileMainSelect);
        assertEquals("Bella", text(home, R.id.mainProfileName));
        // After this home screen is destroyed, a newly built one still shows Bella, so the shown
        // profile is kept outside the activity.
        controller.pause().stop().destroy();
        assertEquals("Bella", text(home().get(), R.id.mainProfileName));
        try (Database db = new Database(context())) {
            // Once the remembered profile is deleted, the home screen falls back to the first one.
            db.getWritableDatabase().delete("profiles", "name = ?", new String[]{"Bella"});
        }
        assertEquals("Rex", text(home().get(), R.id.mainProfileName));
    }

    @Test
    public void continueHandsTheShownDogOn() {
        Dog rex = addDog("Rex", bornAgo(27, 0), 1);
        MainActivity home = home().get();
        click(home, R.id.imageButton);
        Intent notes = follow(home, NotesActivity.class).get().getIntent();
        // Notes receives the id as a String under dog_id, while the reminders screen receives the
        // whole Dog as a Parcelable under extra.dog.
        assertEquals(String.valueOf(rex.getId()), notes.getStringExtra("dog_id"));
        assertTrue(notes.hasExtra("path"));
        select(home, R.id.mainNotification);
        click(home, R.id.imageButton);
        Intent notification = follow(home, NotificationActivity.class).get().getIntent();
        assertEquals(rex.getId(), notification.<Dog>getParcelableExtra("extra.dog").getId());
    }

    @Test
    public void theNotificationsItemTellsWhetherTheDogHasAReminder() {
        Dog rex = addDog("Rex", bornAgo(27, 0), 1);
        ActivityController<MainActivity> controller = home();
        View item = controller.get().findViewById(R.id.mainNotification);
        // While the reminders are open, the item uses the available drawable.
        assertEquals(R.drawable.notification_available, shadowOf(item.getBackground()).getCreatedFromResId());
        dismissQuestions(rex);
        // With the questions and this year's Christmas dismissed, no reminder is left, because a
        // dog 27 months old has no birthday today.
        context().getSharedPreferences("notification", 0).edit()
                .putInt("Rex" + NotificationActivity.CHRISTMAS, Dog.getYearNow()).commit();
        // The pause and resume make the home screen read the reminders again.
        controller.pause().resume();
        assertEquals(R.drawable.notification, shadowOf(item.getBackground()).getCreatedFromResId());
    }

    @Test
    public void everyListScreenOpensFromItsItemAndListsItsItems() {
        addDog("Rex", bornAgo(27, 0), 1);
        int[] items = {R.id.mainCommands, R.id.mainTraining, R.id.mainInfo, R.id.mainRoutine};
        Class<?>[] screens = {CommandActivity.class, TrainingActivity.class, InfoActivity.class, RoutineActivity.class};
        for (int i = 0; i < items.length; i++) {
            // asSubclass narrows each class so that it satisfies open's Activity bound; all four
            // screens are TextListActivity.
            ListView list = (ListView) open(items[i], screens[i].asSubclass(TextListActivity.class))
                    .get().findViewById(R.id.listView);
            // Each list holds five entries.
            assertEquals(5, list.getAdapter().getCount());
        }
    }

    @Test
    public void shopMoreAndShareStartTheirIntents() {
        MainActivity home = home().get();
        click(home, R.id.ivShop);
        assertEquals("market://details?id=" + context().getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_more);
        assertEquals("market://search?q=pub:Example+Developer",
                shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_share);
        // The share intent is also carried inside EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + context().getPackageName()));
    }

    @Test
    public void aNewProfileShowsOnTheHomeScreenWithItsPhotoCopied() throws Exception {
        ActivityController<MainActivity> home = home();
        click(home.get(), R.id.mainAddProfile);
        CreateProfile create = follow(home.get(), CreateProfile.class).get();
        click(create, R.id.ivPhoto);
        // Tapping the photo asks for content through startActivityForResult, so the request is
        // read from the for-result queue.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(context().getCacheDir(), "picked.jpg");
        // A three-byte file stands in as the picked content, so the copy can be compared byte for
        // byte.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result is delivered as if the picker had returned this file's URI.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) create.findViewById(R.id.etName)).setText("Rex");
        // Month 0 is the first month, because DatePickerDialog months are zero-based.
        pickDate(create, R.id.tvBirth, 2020, 0, 2);
        click(create, R.id.btnSave);
        // A successful save finishes the create screen.
        assertTrue(create.isFinishing());
        home.pause().resume();
        assertEquals("Rex", text(home.get(), R.id.mainProfileName));
        try (Database db = new Database(context())) {
            // Id 1 is the first row in the fresh database. The photo copy must sit directly in the
            // files directory and hold the same bytes.
            assertEquals(db.getDog(1).getAge(), text(home.get(), R.id.mainProfileAge));
            File copy = new File(db.getDog(1).getPath());
            assertEquals(context().getFilesDir(), copy.getParentFile());
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void aLongPressEditsTheShownProfile() {
        addDog("Rex", bornAgo(5, 0), 1);
        ActivityController<MainActivity> home = home();
        // A long press on the profile card opens CreateProfile filled with that dog.
        home.get().findViewById(R.id.imageViewProfileMainBg).performLongClick();
        CreateProfile edit = follow(home.get(), CreateProfile.class).get();
        EditText name = edit.findViewById(R.id.etName);
        assertEquals("Rex", name.getText().toString());
        name.setText("Max");
        click(edit, R.id.btnSave);
        home.pause().resume();
        assertEquals("Max", text(home.get(), R.id.mainProfileName));
        // Only one profile remains, so saving an edit updates the row rather than inserting a new
        // one.
        assertEquals(1, profileCount());
    }

    @Test
    public void anEmptyNameSavesNothing() {
        // Opened directly with no intent, so the screen starts as a new, empty profile.
        CreateProfile create = Robolectric.setupActivity(CreateProfile.class);
        pickDate(create, R.id.tvBirth, 2020, 0, 2);
        click(create, R.id.btnSave);
        // An empty name sets an error on the field, keeps the screen open and stores nothing.
        assertNotNull(((EditText) create.findViewById(R.id.etName)).getError());
        assertFalse(create.isFinishing());
        assertEquals(0, profileCount());
    }
}
