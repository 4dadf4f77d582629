/*
 * Maps a view id on the home screen's circle to that menu item's title, background and bar
 * colours, and activity class. The constructor resolves the colours once through
 * Universal.parseColor, so the getters return colour values ready to apply, not resource ids. The
 * item stays fixed after construction.
 */
package com.bralatia.puppyperfect.model;

import android.content.Context;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.activity.CommandActivity;
import com.bralatia.puppyperfect.activity.InfoActivity;
import com.bralatia.puppyperfect.activity.NotesActivity;
import com.bralatia.puppyperfect.activity.NotificationActivity;
import com.bralatia.puppyperfect.activity.ResourcesActivity;
import com.bralatia.puppyperfect.activity.RoutineActivity;
import com.bralatia.puppyperfect.activity.TrainingActivity;
import com.bralatia.puppyperfect.utils.Universal;

/**
 * One item of the home screen's circle, found by its view id: its title, colours and screen.
 */
public class MainMenu {

    /**
     * The only field not written by set(); the others are assigned once, from the constructor.
     */
    private final int id;
    private String title;
    private int bgColor, navColor;
    private Class<?> mClass;

    /** The item that the circle selects first: its first child, Notes. */
    public MainMenu(Context context) {
        // Same as passing R.id.mainNotes, which the switch's default turns into Notes.
        this(context, R.id.mainNotes);
    }

    public MainMenu(Context context, int viewId) {
        id = viewId;
        // Each case calls set() once with its title, two colour resources and target screen.
        switch (viewId) {
            case R.id.mainResources:
                set(context, "Resources", R.color.menuResources, R.color.navBarResource, ResourcesActivity.class);
                break;
            case R.id.mainNotification:
                set(context, "Notifications", R.color.menuNotification, R.color.navBarNotification,
                        NotificationActivity.class);
                break;
            case R.id.mainCommands:
                set(context, "Commands", R.color.menuCommands, R.color.navBarCommand, CommandActivity.class);
                break;
            case R.id.mainTraining:
                set(context, "Training", R.color.menuTraining, R.color.navBarTraining, TrainingActivity.class);
                break;
            case R.id.mainInfo:
                set(context, "Info", R.color.menuInfo, R.color.navBarInfo, InfoActivity.class);
                break;
            case R.id.mainRoutine:
                set(context, "Routine", R.color.menuRoutine, R.color.navBarRoutine, RoutineActivity.class);
                break;
            // mainNotes and any id not listed above both end here. Every id therefore yields a
            // complete item, falling back to Notes.
            default:
                set(context, "Notes", R.color.menuNotes, R.color.navBarNotes, NotesActivity.class);
        }
    }

    /**
     * Resolves both colour resources with this context and stores the results.
     */
    private void set(Context context, String title, int bgColorRes, int navColorRes, Class<?> mClass) {
        this.title = title;
        bgColor = Universal.parseColor(context, bgColorRes);
        navColor = Universal.parseColor(context, navColorRes);
        this.mClass = mClass;
    }

    /** The item's view id. */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getNavColor() {
        return navColor;
    }

    /** The screen that the item opens. */
    public Class<?> getmClass() {
        return mClass;
    }
}
