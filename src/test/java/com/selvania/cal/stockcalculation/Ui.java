/*
 * Helpers shared by the tests. They start activities with intents addressed to the app's package,
 * pick up the screen another activity started, fetch the latest dialog, and lay out a ListView so
 * that its rows exist for taps and swipes. Every helper idles the main looper after acting, so
 * posted work has run before the caller asserts.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: start screens as the app starts them, and touch them as a user does.
 */
final class Ui {

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Setting the component makes the intent look like one the app sent, so a screen reading
        // its component or extras sees real values.
        intent.setClassName("com.selvania.cal.stockcalculation", screen.getName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during creation, such as dialogs or list updates.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the screen that from asked for, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // Fails if a different screen was started. The intent has already been consumed by
        // getNextStartedActivity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static Dialog dialog() {
        // Idling first lets a posted dialog be shown before the latest one is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Shows a row of the list on screen, returns its view. */
    static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        // A ListView has no row views until it is measured and laid out. The fixed 480x800 size
        // decides how many rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // getChildAt indexes only the rows on screen, so the position is offset by the first
        // visible one. The result is null for a row that is off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tapRow(ListView list, int position) {
        // Clicks the row as the list itself would, passing its view, its position and the
        // adapter's id for it.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Swipes the row left with the finger, then taps the first button of its menu. */
    static void swipeAndTapMenu(ListView list, int position) {
        View row = row(list, position);
        // The touch is at the row's vertical middle and moves left from x=400 to x=100 over 150
        // ms, so every event stays on the same row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        // Takes the row's second child as its swipe menu, which must be visible once the swipe
        // ends.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
