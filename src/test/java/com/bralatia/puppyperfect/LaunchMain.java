/*
 * Runs the app under Robolectric as a small program. It looks up the launcher activity from the
 * package manager and starts it. It then prints the home screen's menu text, and the dog's name
 * and age when a profile card is showing.
 */
package com.bralatia.puppyperfect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, Robolectric as the host: opens the launcher activity and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is resolved from the manifest through the launcher intent rather than
        // named; the first match is used.
        String main = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // asSubclass fails at once if the resolved class is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(main).asSubclass(Activity.class), launcher)
                .setup().get();
        // Idles so that the home screen has finished filling its views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Menu: " + text(home, R.id.mainTextView));
        // isShown is true only when the card and all of its parents are visible, which happens
        // only when a dog is shown.
        if (home.findViewById(R.id.imageViewProfileMainBg).isShown())
            System.out.println("Dog: " + text(home, R.id.mainProfileName) + ", " + text(home, R.id.mainProfileAge));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
