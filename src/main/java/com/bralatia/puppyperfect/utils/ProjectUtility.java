/*
 * Store and sharing helpers used from menus: one opens the store search for a developer's apps,
 * the other sends the app's store link through a chooser.
 */
package com.bralatia.puppyperfect.utils;

import android.app.Activity;
import android.content.Intent;

public class ProjectUtility {

    /** Opens the store's list of that developer's apps. */
    public static void moreApp(Activity activity, String developer) {
        StartActivity.go(activity, "market://search?q=pub:" + developer);
    }

    /** Offers the app's store link to whichever app the user picks. */
    public static void Share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it always names the installed app.
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser lists every app that accepts plain text and lets the user pick one.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
