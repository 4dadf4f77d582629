/*
 * Wraps the "session" SharedPreferences file. It stores the current dog's id and, per dog, the
 * reminder flags kept outside the database. Each flag key is a prefix followed by the dog's id,
 * and a missing key reads as 0. Writes use apply, so they return before the file is saved.
 */
package com.bralatia.puppyperfect.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the dog on screen, and per dog whether each of the reminders that are
 * not kept in the database was dismissed (1) or not (0).
 */
public class SessionManager {

    /**
     * Key prefixes; the dog's id is appended to each.
     */
    private static final String WEIGHTLESS_APP = "parent.weightless.app.";
    private static final String MINDSET_APP = "parent.mindset.app.";
    private static final String EBOOK = "parent.ebook.";
    private static final String FEEDBACK = "parent.feedback.";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setCurrentDogId(String dogId) {
        // Stored as a String under "current.dog.id".
        preferences.edit().putString("current.dog.id", dogId).apply();
    }

    private int get(String key, int dogId) {
        // FEEDBACK with dog 7 reads the key "parent.feedback.7". It returns 0 until set() writes
        // that key.
        return preferences.getInt(key + dogId, 0);
    }

    private void set(String key, int dogId, int value) {
        // apply stores the value in memory at once, so a get() right after sees it, and writes it
        // to disk in the background.
        preferences.edit().putInt(key + dogId, value).apply();
    }

    public int getParentWeightlessApp(int dogId) {
        return get(WEIGHTLESS_APP, dogId);
    }

    public void setParentWeightlessApp(int dogId, int value) {
        set(WEIGHTLESS_APP, dogId, value);
    }

    public int getParentMindsetApp(int dogId) {
        return get(MINDSET_APP, dogId);
    }

    public void setParentMindsetApp(int dogId, int value) {
        set(MINDSET_APP, dogId, value);
    }

    public void setParentEbook(int dogId, int value) {
        set(EBOOK, dogId, value);
    }

    public int getParentFeedBack(int dogId) {
        return get(FEEDBACK, dogId);
    }

    public void setParentFeedBack(int dogId, int value) {
        set(FEEDBACK, dogId, value);
    }
}
