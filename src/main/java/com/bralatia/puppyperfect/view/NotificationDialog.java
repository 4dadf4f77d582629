/*
 * Static helpers that each open a one-button alert with a fixed title and advice text, from the
 * reminders' learn-more actions.
 */
package com.bralatia.puppyperfect.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The advice that the reminders' learn-more actions show.
 */
public class NotificationDialog {

    public static void showDogTag(Activity activity) {
        show(activity, "Dog tag", "A tag with your phone number brings a lost dog home fast.");
    }

    public static void showMicroChipped(Activity activity) {
        show(activity, "Microchip", "A vet fits one in minutes. Keep your details on its record current.");
    }

    public static void showVaccine(Activity activity) {
        show(activity, "Vaccination", "Puppies need a first course of vaccines, then boosters. Ask your vet.");
    }

    private static void show(Activity activity, String title, String message) {
        // A null listener still dismisses the dialog when OK is pressed; nothing else happens.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
