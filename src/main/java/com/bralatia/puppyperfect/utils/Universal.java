/*
 * Colour and e-mail helpers. setNavColor has two forms: one takes a resolved colour value, the
 * other a colour resource, which it resolves through parseColor first. sendEBookEmail starts the
 * e-book request e-mail.
 */
package com.bralatia.puppyperfect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.bralatia.puppyperfect.R;

public class Universal {

    /** Colours the status and navigation bars. */
    public static void setNavColor(Window window, int color) {
        // Takes a colour value, not a resource id, and applies it to both system bars.
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    public static void setNavColor(Activity activity, int colorRes) {
        setNavColor(activity.getWindow(), parseColor(activity, colorRes));
    }

    public static int parseColor(Context context, int colorRes) {
        // Resolves a colour resource against the context's theme on every API level.
        return ContextCompat.getColor(context, colorRes);
    }

    public static void sendEBookEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", activity.getString(R.string.mail_id), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "E-book request");
        intent.putExtra(Intent.EXTRA_TEXT, "Please send me the e-book on puppy care.");
        // A chooser with no title, so the user picks the mail app each time.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
