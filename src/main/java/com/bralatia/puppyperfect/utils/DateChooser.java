/*
 * Shows a DatePickerDialog preset to today and formats dates in the one fixed pattern. getInstance
 * stores the listener that onCreateDialog later hands to the dialog, so it, not the bare
 * constructor, must create the fragment. The formatting methods are static and work without a
 * dialog.
 */
package com.bralatia.puppyperfect.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that opens on today and hands the picked date to its listener.
 */
public class DateChooser extends DialogFragment {

    /** The one pattern of every date the app shows and stores. */
    public static final String PATTERN = "dd/MM/yyyy";

    /**
     * The callback that receives the picked year, month and day. It is set only through
     * getInstance.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public static DateChooser getInstance(DatePickerDialog.OnDateSetListener listener) {
        DateChooser chooser = new DateChooser();
        chooser.listener = listener;
        return chooser;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Opens on today's date, whatever date the field already shows.
        return new DatePickerDialog(requireContext(), listener, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public static String getFormattedDate() {
        // Today's date, for example "05/01/2021" on 5 January 2021.
        return format(Calendar.getInstance());
    }

    /** The month counts from 0, as the picker gives it. */
    public static String getFormattedDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The Calendar is lenient, so a day past the month's end rolls forward: (2021, 1, 31)
        // formats as "03/03/2021".
        calendar.set(year, month, day);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        // Locale.US keeps the numbers in the pattern the same on every device; Dog parses them
        // with the same locale.
        return new SimpleDateFormat(PATTERN, Locale.US).format(calendar.getTime());
    }
}
