/*
 * Drives the main menu under Robolectric. One test clicks each of the fifteen buttons in
 * main_buttons and starts whatever screen its intent names. The other checks that back shows a
 * dialog and that only its positive button ends the activity. Screens are built from the intents
 * the menu produced, so they get the same extras the app passes.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void everyButtonOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, so the DCA screen's price fetch cannot end in a later test.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LinearLayout buttons = main.findViewById(R.id.main_buttons);
        // The count is fixed, so adding or removing a menu button means changing this number.
        assertEquals(15, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            // Each click must start exactly one activity. getNextStartedActivity consumes it, so
            // the next pass sees only its own button's intent. The button text is the failure
            // message, naming the button that started nothing.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(button.getText().toString(), next);
            // The class is resolved from the intent by reflection, so new screens need no change
            // here. asSubclass throws if the intent names a class that is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, next).setup();
            // Runs the new screen's posted main-looper work before the next button is clicked.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void backAsksThenEndsTheApp() {
        MainActivity main = Ui.start(MainActivity.class);
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) Ui.dialog();
        assertFalse(main.isFinishing());
        // The negative button must leave the activity running; idling first runs any work the
        // click posted before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
