/*
 * Static launchers for the app's screens and for outside links. The class overloads build explicit
 * intents, with no extras, with a dog's id, name and photo path, or with a whole Bundle. The
 * String overload sends a view intent for any link.
 */
package com.bralatia.puppyperfect.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the app's screens and outside links.
 */
public class StartActivity {

    public static void go(Context context, Class<?> cls) {
        // Explicit intent: opens that activity with no extras.
        context.startActivity(new Intent(context, cls));
    }

    /** The dog's id goes as a String under "dog_id", the form that every screen reads. */
    public static void go(Context context, Class<?> cls, int dogId, String name, String path) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("dog_id", String.valueOf(dogId));
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    public static void go(Context context, Class<?> cls, Bundle extras) {
        // putExtras copies every key of the Bundle, for example the note Bundle from
        // NotesAdapter.getItem.
        context.startActivity(new Intent(context, cls).putExtras(extras));
    }

    /** Opens the link in the app that views it, a browser or the store. */
    public static void go(Context context, String link) {
        // The link's scheme decides the handler: http links go to a browser, market links to the
        // store.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Opens this app's own page in the store. */
    public static void openGetPuppyPerfect(Context context) {
        // Builds the store link from the running package name.
        go(context, "market://details?id=" + context.getPackageName());
    }
}
