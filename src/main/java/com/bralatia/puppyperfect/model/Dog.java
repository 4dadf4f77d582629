/*
 * Holds one row of the profiles table as a ContentValues. A cursor fills it, and the Parcelable
 * methods pass it between screens whole. Getters read columns by name. Age and birthday come from
 * parsing the birth text. The notification checks combine the five database flags with the
 * birthday and Christmas dismissals, which SharedPreferences holds per dog name and year.
 */
package com.bralatia.puppyperfect.model;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralatia.puppyperfect.activity.NotificationActivity;
import com.bralatia.puppyperfect.utils.DateChooser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One dog profile. The reminder flags are 0 while the reminder is to show and 1 once dismissed.
 * The birth date is text in DateChooser's pattern.
 */
public class Dog implements Parcelable {

    /** The profile's row: _id, path, name, birth, gender and the five reminder flags. */
    private final ContentValues row;

    /**
     * Private, so instances come only from getDog or CREATOR.
     */
    private Dog(ContentValues row) {
        this.row = row;
    }

    /** Reads the cursor's current row of the profiles table. */
    public static Dog getDog(Cursor cursor) {
        ContentValues row = new ContentValues();
        // Copies every column of the current row, so the Dog stays valid after the cursor moves or
        // closes.
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        return new Dog(row);
    }

    public int getId() {
        return row.getAsInteger("_id");
    }

    public String getPath() {
        return row.getAsString("path");
    }

    public String getName() {
        return row.getAsString("name");
    }

    public String getBirth() {
        return row.getAsString("birth");
    }

    /** 1 for male. */
    public int getGender() {
        return row.getAsInteger("gender");
    }

    public int getInsurance() {
        return row.getAsInteger("insured");
    }

    public int getDogTag() {
        return row.getAsInteger("dog_tag");
    }

    public int getMicroChip() {
        return row.getAsInteger("microchip");
    }

    public int getVaccination() {
        return row.getAsInteger("vaccin");
    }

    public int getEverything() {
        return row.getAsInteger("everything");
    }

    private Calendar getBirthCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Uses the same pattern and locale as DateChooser's formatting, so any birth text that
            // DateChooser wrote parses back.
            calendar.setTime(new SimpleDateFormat(DateChooser.PATTERN, Locale.US).parse(getBirth()));
        } catch (ParseException e) {
            // Birth text in another form, or empty, fails here instead of yielding a wrong age or
            // birthday.
            throw new IllegalStateException("Birth date not in " + DateChooser.PATTERN + ": " + getBirth(), e);
        }
        return calendar;
    }

    /** The age in whole years and months, e.g. "2 years 3 months", "1 year" or "5 months". */
    public String getAge() {
        Calendar born = getBirthCalendar(), now = Calendar.getInstance();
        // Whole months between the two dates. Born 15/03/2020 and now 10/06/2022 gives 24 + 5 - 2
        // = 27.
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        // The current month is not complete before the birth day of month comes round, so in that
        // example 27 becomes 26, which is 2 years 2 months.
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) months--;
        int years = months / 12;
        months %= 12;
        String age = years == 0 ? "" : years + (years == 1 ? " year" : " years");
        // With zero years the months always print, so a dog born this month shows "0 months"
        // rather than an empty string.
        if (months > 0 || years == 0)
            age += (age.isEmpty() ? "" : " ") + months + (months == 1 ? " month" : " months");
        return age;
    }

    public boolean isBirthday() {
        Calendar born = getBirthCalendar(), now = Calendar.getInstance();
        // The year is ignored, so this holds on the same day and month every year.
        return born.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                && born.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    public static boolean isChristmas() {
        // True on every day of December, not just one date.
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
    }

    public static int getYearNow() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** False once the birthday reminder was dismissed this year. */
    public boolean getShowBirthday(SharedPreferences prefs) {
        // The stored int is the year the reminder was dismissed, under the dog's name plus the
        // constant. The default 0 never equals the current year, so the reminder shows until
        // dismissed and shows again the next year.
        return prefs.getInt(getName() + NotificationActivity.BIRTHDAY, 0) != getYearNow();
    }

    /** False once the Christmas reminder was dismissed this year. */
    public boolean getShowChristmas(SharedPreferences prefs) {
        return prefs.getInt(getName() + NotificationActivity.CHRISTMAS, 0) != getYearNow();
    }

    public boolean isNotificationAvailable(boolean showBirthday, boolean showChristmas) {
        // Any one database flag still at 0 is enough. The birthday and Christmas count only when
        // their show flags allow it.
        return getInsurance() == 0 || getDogTag() == 0 || getMicroChip() == 0 || getVaccination() == 0
                || getEverything() == 0
                || (showBirthday && isBirthday()) || (showChristmas && isChristmas());
    }

    public boolean isNotificationAvailable(SharedPreferences prefs) {
        return isNotificationAvailable(getShowBirthday(prefs), getShowChristmas(prefs));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the row; createFromParcel reads the same ContentValues back.
        row.writeToParcel(out, flags);
    }

    public static final Creator<Dog> CREATOR = new Creator<Dog>() {
        @Override
        public Dog createFromParcel(Parcel in) {
            return new Dog(ContentValues.CREATOR.createFromParcel(in));
        }

        @Override
        public Dog[] newArray(int size) {
            return new Dog[size];
        }
    };
}
