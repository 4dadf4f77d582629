/*
 * Checks three rules of Dog: its age text, its reminder rules and its round trip through a Parcel.
 * Each dog is written to the app database through Fixtures.addDog. Dismissals of seasonal
 * reminders live in the "notification" preferences, under the dog's name plus a
 * NotificationActivity constant, and each holds a year.
 */
package com.bralatia.puppyperfect;

import static com.bralatia.puppyperfect.Fixtures.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.Parcel;

import com.bralatia.puppyperfect.activity.NotificationActivity;
import com.bralatia.puppyperfect.model.Dog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The rules of the dog model that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DogTest {

    /**
     * These are the same preferences the screens write to, so values put here change what Dog
     * reports.
     */
    private final SharedPreferences prefs = context().getSharedPreferences("notification", 0);

    @Test
    public void theAgeCountsWholeYearsAndMonths() {
        // 27 months is 2 years and 3 months. Twelve months less one day is only 11 whole months,
        // because a part month is not counted.
        assertEquals("2 years 3 months", addDog("A", bornAgo(27, 0), 1).getAge());
        assertEquals("1 year", addDog("B", bornAgo(12, 0), 1).getAge());
        assertEquals("5 months", addDog("C", bornAgo(5, 0), 1).getAge());
        assertEquals("11 months", addDog("D", bornAgo(12, 1), 1).getAge());
    }

    @Test
    public void remindersShowWhileLeftAndSeasonalOnesUntilDismissedThisYear() {
        Dog rex = addDog("Rex", bornAgo(48, 0), 1);
        // Exactly 48 months back lands on today's day and month, so today is the birthday.
        assertTrue(rex.isBirthday());
        assertFalse(addDog("Max", bornAgo(5, 0), 1).isBirthday());
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER, Dog.isChristmas());
        // A birthday dismissed last year shows again, while a Christmas reminder dismissed this
        // year stays hidden.
        prefs.edit().putInt("Rex" + NotificationActivity.BIRTHDAY, Dog.getYearNow() - 1)
                .putInt("Rex" + NotificationActivity.CHRISTMAS, Dog.getYearNow()).commit();
        assertTrue(rex.getShowBirthday(prefs));
        assertFalse(rex.getShowChristmas(prefs));
        // While the five questions are open, there is a reminder even with both flags false.
        assertTrue(rex.isNotificationAvailable(false, false));
        // The returned Dog is the one reloaded from storage; the old rex still holds the values
        // read before the dismissal.
        rex = dismissQuestions(rex);
        assertFalse(rex.isNotificationAvailable(false, false));
        // Once the questions are dismissed, the first flag alone gives a reminder, while the
        // second gives one only in December.
        assertTrue(rex.isNotificationAvailable(true, false));
        assertEquals(Dog.isChristmas(), rex.isNotificationAvailable(false, true));
    }

    @Test
    public void aDogComesBackWholeThroughAParcel() {
        Dog rex = addDog("Rex", "01/02/2020", 1);
        Parcel parcel = Parcel.obtain();
        rex.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or createFromParcel would start at the end of what
        // was written.
        parcel.setDataPosition(0);
        Dog back = Dog.CREATOR.createFromParcel(parcel);
        assertEquals(rex.getId(), back.getId());
        assertEquals("Rex", back.getName());
        assertEquals("01/02/2020", back.getBirth());
        assertEquals(1, back.getGender());
        // A new dog has none of its reminders dismissed, so this count reads 0.
        assertEquals(0, back.getEverything());
    }
}
