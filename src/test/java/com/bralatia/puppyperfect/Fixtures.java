/*
 * Shared helpers that drive the app the way a user would under Robolectric. Dogs are inserted and
 * read back through the app's own Database, and screens are reached the same way each time: build
 * MainActivity, turn its circle to an item, press continue, then build whatever activity that
 * started. Every step that posts work to the main looper is followed by idle, so assertions see
 * the settled state. Tests add their dogs before calling home or open, because the home screen
 * shows what it reads when it is set up.
 */
package com.bralatia.puppyperfect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.bralatia.puppyperfect.activity.MainActivity;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.DateChooser;
import com.szugyi.circlemenu.view.CircleLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The tests' shared steps: dogs in the app's database, and screens opened as the app opens them. */
final class Fixtures {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A birth date that many months, less that many days, before today. */
    static String bornAgo(int months, int days) {
        Calendar c = Calendar.getInstance();
        // Months are subtracted first and days added back after. So bornAgo(12, 1) lands one day
        // after the date twelve months ago.
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, days);
        // The zero-based Calendar month is passed on exactly as read.
        return DateChooser.getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    static Dog addDog(String name, String birth, int gender) {
        // try-with-resources closes the database helper after every call.
        try (Database db = new Database(context())) {
            db.insertProfile(null, name, birth, gender);
            try (Cursor c = db.getAllProfiles()) {
                // The last row is taken to be the one just inserted, which holds while
                // getAllProfiles lists rows in insertion order.
                c.moveToLast();
                return Dog.getDog(c);
            }
        }
    }

    /** Dismisses the five reminders that the database keeps; returns the dog as stored then. */
    static Dog dismissQuestions(Dog dog) {
        try (Database db = new Database(context())) {
            for (String flag : new String[]{"insured", "dog_tag", "microchip", "vaccin", "everything"})
                db.updateQues(dog.getId(), flag);
            // The dog is reloaded so that the result reflects the updates; the Dog passed in keeps
            // its old values.
            return db.getDog(dog.getId());
        }
    }

    static int profileCount() {
        try (Database db = new Database(context()); Cursor c = db.getAllProfiles()) {
            return c.getCount();
        }
    }

    /** The home screen, with the storage permissions already granted. */
    static ActivityController<MainActivity> home() {
        // The permissions are granted before setup, so they are already in place when the activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Turns the circle until the item is selected. */
    static void select(MainActivity home, int itemId) {
        ((CircleLayout) home.findViewById(R.id.circle_layout)).rotateViewToCenter(home.findViewById(itemId));
        // The main looper is advanced three seconds so the rotation, which runs over time,
        // finishes and the new selection takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Picks the circle item on the home screen, presses continue and opens what it starts. */
    static <T extends Activity> ActivityController<T> open(int itemId, Class<T> cls) {
        MainActivity home = home().get();
        select(home, itemId);
        click(home, R.id.imageButton);
        // follow checks that continue started the expected class.
        return follow(home, cls);
    }

    /** Starts the screen that the activity started, which must be of that class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different class fails this assertion, and no started activity at all gives a null
        // intent, which throws here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it receives the same extras the app
        // put in.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every main-looper task that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that any screen or dialog the click posts exists before the caller looks for
        // it.
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the date in the date picker that the tap on the view opened. */
    static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        click(activity, viewId);
        // The latest dialog is the picker that the click has just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button hands the updated date to the app's listener.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
