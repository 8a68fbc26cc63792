/*
 * Checks the budget list screen and the SettingsManager store behind it. Values typed and added
 * show up ordered by their grouped label and are kept across restarts. They are removed either one
 * at a time, through a swipe menu and a confirmation dialog, or all at once after an alert. The
 * store is read back through new SettingsManager instances, so the tests check what persists and
 * not only the adapter.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManageBudgetListTest {

    /**
     * Types a value and presses Add as a user does. Each call adds one row unless the screen
     * refuses the value.
     */
    static void add(ManageBudgetList screen, String value) {
        ((EditText) screen.findViewById(R.id.editTextNumberDecimal)).setText(value);
        screen.findViewById(R.id.button_Add).performClick();
    }

    /**
     * Reads the label through Ui.row, so the position must be on screen in the 480x800 layout that
     * helper uses.
     */
    static String label(ListView list, int position) {
        return ((TextView) Ui.row(list, position).findViewById(R.id.textView_Unit)).getText().toString();
    }

    @Test
    public void valuesAreSortedByLabelAndKept() {
        ManageBudgetList screen = Ui.start(ManageBudgetList.class);
        // Taps textView_GetdataArr before adding. Three values are then added but only two rows
        // are expected, so 99 does not end up in the list.
        screen.findViewById(R.id.textView_GetdataArr).performClick();
        add(screen, "250");
        add(screen, "1500");
        add(screen, "99");
        ListView list = screen.findViewById(R.id.swipeListView);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are ordered by label text, not by value: "1,500" comes before "250" because '1'
        // sorts before '2'.
        assertEquals("1,500", label(list, 0));
        assertEquals("250", label(list, 1));

        // A fresh activity instance reads the store and must show the same two rows in the same
        // order.
        ManageBudgetList reopened = Ui.start(ManageBudgetList.class);
        ListView again = reopened.findViewById(R.id.swipeListView);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("1,500", label(again, 0));
    }

    @Test
    public void swipeDeleteRemovesTheSwipedValue() {
        ManageBudgetList screen = Ui.start(ManageBudgetList.class);
        add(screen, "250");
        add(screen, "1500");
        ListView list = screen.findViewById(R.id.swipeListView);
        Ui.swipeAndTapMenu(list, 0);
        Dialog confirm = Ui.dialog();
        // The dialog shows the stored form "1500.0" while the row shows "1,500". Stored values are
        // doubles written as strings; labels are grouped.
        assertEquals("1500.0", ((TextView) confirm.findViewById(R.id.dialog_description)).getText().toString());
        Ui.click(confirm, R.id.buttonOK);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("250", label(list, 0));
        // Only "250.0" is left in the store after 1500 is removed.
        assertEquals(Arrays.asList("250.0"), new SettingsManager(screen).getBudgetList());
    }

    @Test
    public void swipeDeleteLeavesValuesThatContainTheSwipedOne() {
        ManageBudgetList screen = Ui.start(ManageBudgetList.class);
        add(screen, "250");
        add(screen, "500");
        add(screen, "1500");
        ListView list = screen.findViewById(R.id.swipeListView);
        // After adding 250, 500 and 1500, the label order is "1,500", "250", "500", so position 2
        // is 500. "500.0" is a substring of "1500.0", so removal must match whole values for both
        // 250 and 1500 to remain.
        assertEquals("500", label(list, 2));
        Ui.swipeAndTapMenu(list, 2);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertEquals(Arrays.asList("250.0", "1500.0"), new SettingsManager(screen).getBudgetList());
        ListView reopened = Ui.start(ManageBudgetList.class).findViewById(R.id.swipeListView);
        assertEquals(2, reopened.getAdapter().getCount());
        assertEquals("1,500", label(reopened, 0));
        assertEquals("250", label(reopened, 1));
    }

    @Test
    public void deleteAllAsksAndEmptiesListAndStore() {
        ManageBudgetList screen = Ui.start(ManageBudgetList.class);
        add(screen, "250");
        add(screen, "1500");
        screen.findViewById(R.id.button_Deleteall).performClick();
        // The delete-all alert is a framework AlertDialog, so it is read through ShadowAlertDialog
        // rather than Ui.dialog.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) screen.findViewById(R.id.swipeListView)).getAdapter().getCount());
        assertTrue(new SettingsManager(screen).getBudgetList().isEmpty());
    }

    @Test
    public void storeSkipsBadValuesDropsZerosAndRemovesByValue() {
        SettingsManager store = new SettingsManager(Ui.start(ManageBudgetList.class));
        // For the input "1", "abc", "0", "2", "3": "abc" is skipped, "0" is dropped, and the rest
        // are stored as "1.0", "2.0", "3.0" in input order.
        store.saveBudgetList(new ArrayList<>(Arrays.asList("1", "abc", "0", "2", "3")));
        assertEquals(Arrays.asList("1.0", "2.0", "3.0"), store.getBudgetList());
        // Removal matches the stored string "2.0" and returns true when an entry was taken out.
        assertTrue(store.removeFromBudgetList("2.0"));
        assertEquals(Arrays.asList("1.0", "3.0"), store.getBudgetList());
    }
}
