/*
 * Checks the settings screen against the "Group_Setting" preferences it writes. Switches and
 * decimal choices are stored on each click, while text fields are stored on back together with a
 * result intent. The clear-data button, after an alert, deletes the app's files except the lib
 * directory and resets stored values, so defaults return on the next open. prefs reads the file
 * directly to show the raw stored strings, while SettingsManager shows how the rest of the app
 * reads them.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Group_Setting", Context.MODE_PRIVATE);
    }

    @Test
    public void switchesAndDecimalsAreSavedAtOnce() {
        Setting s = Ui.start(Setting.class);
        // Each click flips a switch and writes its key at once, without a back press.
        s.findViewById(R.id.switch1).performClick();
        s.findViewById(R.id.switch3).performClick();
        s.findViewById(R.id.switch_HideKeyboard).performClick();
        assertTrue(prefs(s).getBoolean("HiddenCalbutton_Setting", false));
        // The default passed is true, so this fails unless the click actually wrote false.
        assertFalse(prefs(s).getBoolean("ShowBudgetlist", true));
        assertFalse(new SettingsManager(s).isKeyboardHidden());

        s.findViewById(R.id.radioButton_Two).performClick();
        // Two decimals round 1234.5678 to "1,234.57"; four keep "1,234.5678".
        assertEquals("1,234.57", new SettingsManager(s).getPreciseFormat().format(1234.5678));
        s.findViewById(R.id.radioButton_Four).performClick();
        assertEquals("1,234.5678", new SettingsManager(s).getPreciseFormat().format(1234.5678));
        // The review prompt fails cleanly without a Play Store.
        s.findViewById(R.id.textViewBugetlist).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fieldsAreSavedOnBackAndEmptyOnesFallBack() {
        Setting s = Ui.start(Setting.class);
        ((EditText) s.findViewById(R.id.editText_Min)).setText("20000");
        ((EditText) s.findViewById(R.id.editText_MAX)).setText("");
        ((EditText) s.findViewById(R.id.editText_DefualtCost)).setText("15");
        ((EditText) s.findViewById(R.id.editTextPercentCal)).setText("");
        s.findViewById(R.id.switch2).performClick();
        s.onBackPressed();
        // The typed "20000" is stored grouped as "20,000".
        assertEquals("20,000", prefs(s).getString("MinStepDefualt", ""));
        // Empty fields write nothing, so their keys stay absent.
        assertFalse(prefs(s).contains("MAXDefualt"));
        assertEquals("15", prefs(s).getString("DefualtCost", ""));
        assertFalse(prefs(s).contains("SettingPercentCal"));

        // Back sets a result intent and finishes. The switch2 click shows up as resultMini true,
        // next to the min value.
        Intent result = shadowOf(s).getResultIntent();
        assertTrue(s.isFinishing());
        assertTrue(result.getBooleanExtra("resultMini", false));
        assertEquals("20,000", result.getStringExtra("_MinStepDefualt"));

        Setting reopened = Ui.start(Setting.class);
        // With nothing stored, MAX shows its default "1000000" ungrouped, and the percent field
        // shows its default list.
        assertEquals("1000000", ((EditText) reopened.findViewById(R.id.editText_MAX)).getText().toString());
        assertEquals("2,5,7,10,12,15,17,20", ((EditText) reopened.findViewById(R.id.editTextPercentCal)).getText().toString());
    }

    @Test
    public void clearDataAsksThenDeletesAllButLibAndResets() throws Exception {
        Setting s = Ui.start(Setting.class);
        // The data directory is the cache directory's parent. lib is made there to show that it
        // survives the clear.
        File dataDir = new File(s.getCacheDir().getParent());
        File lib = new File(dataDir, "lib");
        // mkdirs returns false when the directory already exists, and isDirectory covers that
        // case.
        assertTrue(lib.mkdirs() || lib.isDirectory());
        File notes = new File(s.getFilesDir(), "notes.txt");
        assertTrue(notes.createNewFile());
        new SettingsManager(s).setQuickSave("1:2:3:4:5:false");
        prefs(s).edit().putString("DefualtCost", "15").commit();

        s.findViewById(R.id.button_clear_cache).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is deleted until the alert's positive button is pressed.
        assertTrue(notes.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(notes.exists());
        assertTrue(lib.exists());
        SettingsManager settings = new SettingsManager(s);
        // After the reset, quick save and DefualtCost are empty strings rather than absent. With
        // empty arguments, calProfitSwitch gives false and calProfitVat gives "0.0025".
        assertEquals("", settings.getQuickSave());
        assertEquals("", prefs(s).getString("DefualtCost", null));
        assertFalse(settings.calProfitSwitch("", true));
        assertEquals("0.0025", settings.calProfitVat("", ""));
    }

    @Test
    public void clearDataLeavesOnlyTheResetPreferences() {
        Setting s = Ui.start(Setting.class);
        ((EditText) s.findViewById(R.id.editText_MAX)).setText("2000000");
        ((EditText) s.findViewById(R.id.editText_DefualtCost)).setText("15000");
        s.findViewById(R.id.switch2).performClick();
        s.onBackPressed();
        Setting again = Ui.start(Setting.class);
        new SettingsManager(again).saveBudgetList(new java.util.ArrayList<>(java.util.Arrays.asList("250")));
        again.findViewById(R.id.button_clear_cache).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Keys saved before the clear, including ListviewMini from switch2, are gone afterwards.
        assertFalse(prefs(again).contains("MAXDefualt"));
        assertFalse(prefs(again).contains("ListviewMini"));
        assertTrue(new SettingsManager(again).getBudgetList().isEmpty());
        // The clear starts a new Setting screen. Backing out of it writes its fields, so
        // DefualtCost comes out as an empty string.
        Ui.next(again, Setting.class).onBackPressed();
        assertEquals("", prefs(again).getString("DefualtCost", ""));
        Setting reopened = Ui.start(Setting.class);
        // On a reopened screen, MAX shows "1,000,000" grouped, unlike the ungrouped default in the
        // earlier test, and switch2 is unchecked.
        assertEquals("1,000,000", ((EditText) reopened.findViewById(R.id.editText_MAX)).getText().toString());
        assertFalse(((Switch) reopened.findViewById(R.id.switch2)).isChecked());
    }
}
