/*
 * Exercises the reminders screen and the resources screen, each reached through Fixtures.open from
 * the home screen, with one dog added before every test. The reminder tests long-press rows to
 * dismiss them and then read row visibility, sometimes on a freshly opened screen, which shows
 * whether a dismissal outlives the activity that made it. The resources tests check the welcome
 * dialog, the pager's section titles and the lists inside its fragments. They also check that
 * clicking an item starts WebViewActivity only when that entry has a page.
 */
package com.bralatia.puppyperfect;

import static com.bralatia.puppyperfect.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bralatia.puppyperfect.activity.NotificationActivity;
import com.bralatia.puppyperfect.activity.ResourcesActivity;
import com.bralatia.puppyperfect.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens that a dog opens from the home screen: reminders and resources. */
@RunWith(RobolectricTestRunner.class)
public class DogScreensTest {

    /**
     * The five question rows, matching the five reminders that Fixtures.dismissQuestions clears in
     * the database.
     */
    private static final int[] QUESTIONS = {R.id.parentInsured, R.id.parentDogTag, R.id.parentMicroChip,
            R.id.parentVaccination, R.id.parentEverything};

    @Before
    public void addRex() {
        // Runs before every test, so every screen below opens with this one dog on the home
        // screen.
        addDog("Rex", bornAgo(5, 0), 1);
    }

    private static NotificationActivity notifications() {
        // Builds a new activity on every call, so a second call shows whether a change made on the
        // first instance was kept.
        return open(R.id.mainNotification, NotificationActivity.class).get();
    }

    private static int visibility(NotificationActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void aNewDogIsAskedEachQuestionByName() {
        NotificationActivity screen = notifications();
        for (int id : QUESTIONS) assertEquals(View.VISIBLE, visibility(screen, id));
        // The question text is built from the dog's name.
        assertEquals("Does Rex wear his tag with your phone number?", text(screen, R.id.tvDogTag));
        // The "none left" notice stays hidden while any row is visible.
        assertEquals(View.GONE, visibility(screen, R.id.textViewNN));
    }

    @Test
    public void dismissedRowsStayHiddenAndNoneLeftSaysSo() {
        // The row is dismissed on one instance and checked on a fresh one, so this passes only if
        // the dismissal is stored.
        notifications().findViewById(R.id.parentInsured).performLongClick();
        NotificationActivity screen = notifications();
        assertEquals(View.GONE, visibility(screen, R.id.parentInsured));
        // Every remaining row is long-pressed, including the birthday and Christmas rows, so
        // nothing is left and the notice appears.
        for (int id : QUESTIONS) screen.findViewById(id).performLongClick();
        screen.findViewById(R.id.parentBirthday).performLongClick();
        screen.findViewById(R.id.parentChristmas).performLongClick();
        assertEquals(View.GONE, visibility(screen, R.id.parentChristmas));
        assertEquals(View.VISIBLE, visibility(screen, R.id.textViewNN));
    }

    @Test
    public void dismissingTheMindsetRowHidesThatRowOnly() {
        NotificationActivity screen = notifications();
        screen.findViewById(R.id.parentMindsetApp).performLongClick();
        assertEquals(View.GONE, visibility(screen, R.id.parentMindsetApp));
        // The neighbouring app row stays visible, so each app row is dismissed on its own.
        assertEquals(View.VISIBLE, visibility(screen, R.id.parentWeightlessApp));
    }

    @Test
    public void learnMoreActionsOpenTheirPageAdviceMailAndStore() {
        NotificationActivity screen = notifications();
        click(screen, R.id.ivLearnMoreInsured);
        // follow asserts the started activity's class, so a learn-more action that opens another
        // screen fails here.
        follow(screen, WebViewActivity.class);
        click(screen, R.id.ivLearnMoreDogTag);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.iv_couldBeBetter);
        // The mail intent is carried inside the started intent's EXTRA_INTENT, so it has to be
        // unwrapped before its data can be read.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI, the scheme-specific part is the recipient.
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        click(screen, R.id.iv_loveIt);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The yes button on the sheet that love-it opened starts the store page for this app's own
        // package.
        sheet.findViewById(R.id.btn_yes).performClick();
        assertEquals("market://details?id=" + context().getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    private static ResourcesActivity resources() {
        return open(R.id.mainResources, ResourcesActivity.class).get();
    }

    /** The list of the page of that section, which the pager creates beside the shown one. */
    private static ListView page(ResourcesActivity resources, int section) {
        // Index 0 is the shown page and index 1 is the neighbour that the pager creates in
        // advance; a section beyond the pager's offscreen limit has no fragment yet, so get would
        // throw.
        return (ListView) resources.getSupportFragmentManager().getFragments().get(section).getView();
    }

    @Test
    public void theWelcomeShowsUntilDontShowAgain() {
        resources();
        // Opening the screen shows the welcome as an AlertDialog.
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // The negative button is the don't-show-again choice.
        welcome.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        resources();
        // assertSame holds only if the second opening created no new dialog.
        assertSame(welcome, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEntryOpensItsPageOnTheWeb() {
        ResourcesActivity resources = resources();
        ViewPager pager = resources.findViewById(R.id.container);
        assertEquals("Toys", pager.getAdapter().getPageTitle(1));
        ListView food = page(resources, 0);
        assertEquals(3, food.getCount());
        // A click at position 0 with a null view still reaches the list's item listener.
        food.performItemClick(null, 0, 0);
        WebViewActivity web = follow(resources, WebViewActivity.class).get();
        assertEquals("Puppy food", web.getTitle());
        // The loaded URL shows that the WebView received the entry's address, not just the title.
        assertEquals("https://www.example.com/food/puppy",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anEntryWithoutUrlOpensNothing() {
        ResourcesActivity resources = resources();
        // Position 2 of section 1 has no page, so nothing is started and getNextStartedActivity
        // returns null.
        page(resources, 1).performItemClick(null, 2, 0);
        assertNull(shadowOf(resources).getNextStartedActivity());
    }
}
