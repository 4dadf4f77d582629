/*
 * Tests the notes list and the single-note screen, reached from the home screen with one dog
 * added. The list's last row is a footer that starts a new note, and saved notes come before it as
 * Bundles. A note is saved when its screen goes back, and the list shows changes only after the
 * list activity pauses and resumes. AsyncTask work runs inline, so its results are ready for the
 * next line.
 */
package com.bralatia.puppyperfect;

import static com.bralatia.puppyperfect.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.bralatia.puppyperfect.activity.NoteActivity;
import com.bralatia.puppyperfect.activity.NotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Item ids passed to clickMenuItem; the tests below check the discard and delete behaviour
     * that each one triggers.
     */
    private static final int DISCARD = 3472273, DELETE = 335;
    private ActivityController<NotesActivity> notes;
    private ListView list;

    @Before
    public void openNotes() {
        // The executor runs each task on the calling thread, so database work has finished before
        // the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addDog("Rex", bornAgo(5, 0), 1);
        notes = open(R.id.mainNotes, NotesActivity.class);
        list = notes.get().findViewById(R.id.listView);
    }

    private NoteActivity newNote() {
        // The footer's view is taken from the adapter and clicked directly.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        return follow(notes.get(), NoteActivity.class).get();
    }

    private NoteActivity listedNote(int position) {
        list.performItemClick(null, position, 0);
        return follow(notes.get(), NoteActivity.class).get();
    }

    /** Writes the fields and goes back, which saves. */
    private NoteActivity write(NoteActivity note, String title, String content) {
        ((EditText) note.findViewById(R.id.etTitle)).setText(title);
        ((EditText) note.findViewById(R.id.etContent)).setText(content);
        // Going back saves the note; if either field is empty, the screen stays open with errors
        // instead.
        note.onBackPressed();
        idle();
        // The pause and resume make the list reload its notes.
        notes.pause().resume();
        return note;
    }

    private String listed(int position, String key) {
        // Each list entry is a Bundle of the note's fields.
        return ((Bundle) list.getItemAtPosition(position)).getString(key);
    }

    @Test
    public void theFooterWritesANoteThatOpensFromTheListAndSavesInPlace() {
        // One saved note plus the footer makes two rows.
        assertTrue(write(newNote(), "Vet", "Tuesday").isFinishing());
        assertEquals(2, list.getCount());
        NoteActivity note = listedNote(0);
        assertEquals("Vet", text(note, R.id.etTitle));
        assertEquals("Tuesday", text(note, R.id.etContent));
        // Saving an opened note updates it in place, so the count stays at two.
        write(note, "Vet", "Friday");
        assertEquals(2, list.getCount());
        assertEquals("Friday", listed(0, "content"));
    }

    @Test
    public void anEmptyNoteIsFlaggedAndDiscardLeavesWithoutSaving() {
        NoteActivity note = write(newNote(), "", "");
        assertNotNull(((EditText) note.findViewById(R.id.etTitle)).getError());
        assertNotNull(((EditText) note.findViewById(R.id.etContent)).getError());
        assertFalse(note.isFinishing());
        ((EditText) note.findViewById(R.id.etTitle)).setText("Vet");
        // Discard leaves even though a title has been typed, and saves nothing, so only the footer
        // remains.
        shadowOf(note).clickMenuItem(DISCARD);
        assertTrue(note.isFinishing());
        notes.pause().resume();
        assertEquals(1, list.getCount());
    }

    @Test
    public void deleteRemovesASavedNoteAndFailsForAnUnsavedOne() {
        NoteActivity unsaved = newNote();
        // A note that was never saved has nothing to delete.
        shadowOf(unsaved).clickMenuItem(DELETE);
        assertEquals("Failed to delete", ShadowToast.getTextOfLatestToast());
        write(unsaved, "Vet", "Tuesday");
        NoteActivity saved = listedNote(0);
        // Deleting the saved note leaves only the footer in the list.
        shadowOf(saved).clickMenuItem(DELETE);
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        notes.pause().resume();
        assertEquals(1, list.getCount());
    }

    @Test
    public void thePickedDateIsShown() {
        NoteActivity note = newNote();
        pickDate(note, R.id.imageViewCalendar, 2020, 0, 2);
        // The date shows day first, then the month, and the zero-based month 0 shows as 01.
        assertEquals("02/01/2020", text(note, R.id.tvDate));
    }
}
