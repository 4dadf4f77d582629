package com.bralatia.puppyperfect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part on Robolectric's Android and prints what the home screen
 * shows. Not named *Test, so it runs only when asked: mvn -q test -Dtest=LaunchMain
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen: " + text(activity, R.id.mainTextView));
        if (activity.findViewById(R.id.imageViewProfileMainBg).isShown())
            System.out.println("Profile: " + text(activity, R.id.mainProfileName) + ", "
                    + text(activity, R.id.mainProfileAge));
        else
            System.out.println("No profile yet: add one with + Profile");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
