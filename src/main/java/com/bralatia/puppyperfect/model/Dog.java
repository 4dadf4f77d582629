package com.bralatia.puppyperfect.model;

import android.content.SharedPreferences;
import android.database.Cursor;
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

    private final int id;
    private final String path, name, birth;
    private final int gender, insurance, dogTag, microChip, vaccination, everything;

    private Dog(int id, String path, String name, String birth, int gender, int insurance,
                int dogTag, int microChip, int vaccination, int everything) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.birth = birth;
        this.gender = gender;
        this.insurance = insurance;
        this.dogTag = dogTag;
        this.microChip = microChip;
        this.vaccination = vaccination;
        this.everything = everything;
    }

    /** Reads the cursor's current row of the profiles table. */
    public static Dog getDog(Cursor c) {
        return new Dog(c.getInt(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("path")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("birth")),
                c.getInt(c.getColumnIndexOrThrow("gender")),
                c.getInt(c.getColumnIndexOrThrow("insured")),
                c.getInt(c.getColumnIndexOrThrow("dog_tag")),
                c.getInt(c.getColumnIndexOrThrow("microchip")),
                c.getInt(c.getColumnIndexOrThrow("vaccin")),
                c.getInt(c.getColumnIndexOrThrow("everything")));
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getBirth() {
        return birth;
    }

    /** 1 for male. */
    public int getGender() {
        return gender;
    }

    public int getInsurance() {
        return insurance;
    }

    public int getDogTag() {
        return dogTag;
    }

    public int getMicroChip() {
        return microChip;
    }

    public int getVaccination() {
        return vaccination;
    }

    public int getEverything() {
        return everything;
    }

    private Calendar getBirthCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DateChooser.PATTERN, Locale.US).parse(birth));
        } catch (ParseException e) {
            throw new IllegalStateException("Birth date not in " + DateChooser.PATTERN + ": " + birth, e);
        }
        return calendar;
    }

    /** The age in whole years and months, e.g. "2 years 3 months", "1 year" or "5 months". */
    public String getAge() {
        Calendar born = getBirthCalendar(), now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) months--;
        int years = months / 12;
        months %= 12;
        String age = years == 0 ? "" : years + (years == 1 ? " year" : " years");
        if (months > 0 || years == 0)
            age += (age.isEmpty() ? "" : " ") + months + (months == 1 ? " month" : " months");
        return age;
    }

    public boolean isBirthday() {
        Calendar born = getBirthCalendar(), now = Calendar.getInstance();
        return born.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                && born.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    public static boolean isChristmas() {
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
    }

    public static int getYearNow() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** False once the birthday reminder was dismissed this year. */
    public boolean getShowBirthday(SharedPreferences prefs) {
        return prefs.getInt(name + NotificationActivity.BIRTHDAY, 0) != getYearNow();
    }

    /** False once the Christmas reminder was dismissed this year. */
    public boolean getShowChristmas(SharedPreferences prefs) {
        return prefs.getInt(name + NotificationActivity.CHRISTMAS, 0) != getYearNow();
    }

    public boolean isNotificationAvailable(boolean showBirthday, boolean showChristmas) {
        return insurance == 0 || dogTag == 0 || microChip == 0 || vaccination == 0 || everything == 0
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
        out.writeInt(id);
        out.writeString(path);
        out.writeString(name);
        out.writeString(birth);
        out.writeInt(gender);
        out.writeInt(insurance);
        out.writeInt(dogTag);
        out.writeInt(microChip);
        out.writeInt(vaccination);
        out.writeInt(everything);
    }

    public static final Creator<Dog> CREATOR = new Creator<Dog>() {
        @Override
        public Dog createFromParcel(Parcel in) {
            return new Dog(in.readInt(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Dog[] newArray(int size) {
            return new Dog[size];
        }
    };
}
