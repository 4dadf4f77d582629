package com.bralatia.puppyperfect.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The advice shown by the reminders' learn-more actions.
 */
public class NotificationDialog {

    public static void showDogTag(Activity activity) {
        show(activity, "Dog tag", "A tag on the collar with your name and phone number brings a lost dog home fast.");
    }

    public static void showMicroChipped(Activity activity) {
        show(activity, "Microchip", "A vet can fit a microchip in minutes. Keep your details on its record up to date.");
    }

    public static void showVaccine(Activity activity) {
        show(activity, "Vaccination", "Puppies need a first course of vaccines and boosters after it. Ask your vet for a plan.");
    }

    private static void show(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
