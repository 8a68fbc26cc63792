/*
 * Robolectric tests that drive the Average2 screen and its saved-list screen through their real
 * views. They check both the shown text and the rows StockDatabaseHelper stores. Rows added on the
 * screen go under the name "Temp" with type "Average2" until the list is saved under a name. The
 * list screen returns a picked name as an activity result, which the tests hand back themselves.
 * Each test relies on starting with no stored rows.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Average2Test {

    /**
     * Types into the unit and price fields and presses OK, the same path a user takes to add one
     * row.
     */
    static void add(Average2 a, String unit, String price) {
        ((EditText) a.findViewById(R.id.editText_Unit)).setText(unit);
        ((EditText) a.findViewById(R.id.editText_Price)).setText(price);
        a.findViewById(R.id.button_OK).performClick();
    }

    /** Saves the shown list under the name through the Save button's dialog. */
    static void saveAs(Average2 a, String name) {
        a.findViewById(R.id.button_Save).performClick();
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText_StockName)).setText(name);
        Ui.click(dialog, R.id.buttonOK);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.swipeListView);
    }

    /**
     * 100 units at 10 and 300 at 20 cost 1,000 and 6,000, so the header shows 7,000 over 400
     * units, an average of 17.50. The unit field is cleared after each add.
     */
    @Test
    public void rowsGiveTheWeightedAverage() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        add(a, "300", "20");
        assertEquals(2, list(a).getAdapter().getCount());
        View row = Ui.row(list(a), 1);
        assertEquals("300", text(row, R.id.textView_Unit));
        assertEquals("20.00", text(row, R.id.textView_Price));
        assertTrue(text(row, R.id.textView_SumPrice).contains("6,000"));
        String header = text(a.getWindow().getDecorView(), R.id.textView_viewDetail);
        assertTrue(header, header.startsWith("Average : 17.50"));
        assertTrue(header, header.contains("Unit : 400"));
        assertTrue(header, header.contains("Amount : $7,000.00"));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.editText_Unit));
    }

    /**
     * With the capital box ticked the unit field holds money: 1,000 at a price of 8 buys 125
     * units, cut down to the whole ten, 120.
     */
    @Test
    public void capitalModeBuysWholeTensOfUnits() {
        Average2 a = Ui.start(Average2.class);
        a.findViewById(R.id.checkBox_aver_capital).performClick();
        add(a, "1000", "8");
        assertEquals("120", text(Ui.row(list(a), 0), R.id.textView_Unit));
    }

    /**
     * An empty price shows a toast and stores no row.
     */
    @Test
    public void missingPriceAddsNothing() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "");
        assertEquals("Specify investment units / Price per investment unit", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(a).getAdapter().getCount());
    }

    /**
     * The edit dialog opens with the row's values. After saving 200 at 15, that only row sets the
     * average to 15.00.
     */
    @Test
    public void tappingARowEditsIt() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        Ui.tapRow(list(a), 0);
        Dialog edit = Ui.dialog();
        assertEquals("100", text(edit.getWindow().getDecorView(), R.id.editText_alog_Unit));
        ((EditText) edit.findViewById(R.id.editText_alog_Unit)).setText("200");
        ((EditText) edit.findViewById(R.id.editText_alog_price)).setText("15");
        Ui.click(edit, R.id.buttonOK);
        assertEquals("200", text(Ui.row(list(a), 0), R.id.textView_Unit));
        assertTrue(text(a.getWindow().getDecorView(), R.id.textView_viewDetail).startsWith("Average : 15.00"));
    }

    /**
     * The date is read from the stored Temp row, since the confirm dialog names the row by that
     * date. After the delete, the query returns null rather than an empty array.
     */
    @Test
    public void swipeDeleteNamesTheRowByDateAndRemovesIt() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        String date = new StockDatabaseHelper(a).querySharesByNameAndType("Temp", "Average2")[0][1];
        Ui.swipeAndTapMenu(list(a), 0);
        Dialog confirm = Ui.dialog();
        assertEquals(date, text(confirm.getWindow().getDecorView(), R.id.dialog_description));
        Ui.click(confirm, R.id.buttonOK);
        assertEquals(0, list(a).getAdapter().getCount());
        assertNull(new StockDatabaseHelper(a).querySharesByNameAndType("Temp", "Average2"));
    }

    /**
     * Covers the whole life of a named list: save, the duplicate-name warning, the count on the
     * list screen, reopening and delete.
     */
    @Test
    public void namedListsAreSavedListedReopenedAndDeleted() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        add(a, "300", "20");
        saveAs(a, "SCB");
        assertEquals("SCB", text(a.getWindow().getDecorView(), R.id.textView_viewName));

        // A second list under a name that exists is warned about.
        add(a, "50", "30");
        a.findViewById(R.id.button_Save).performClick();
        Dialog again = Ui.dialog();
        ((EditText) again.findViewById(R.id.editText_StockName)).setText("SCB");
        assertEquals("This name already exists", text(again.getWindow().getDecorView(), R.id.dialog_description));
        again.cancel();

        a.findViewById(R.id.textView_viewName).performClick();
        Average2_Namelist names = Ui.next(a, Average2_Namelist.class);
        View row = Ui.row(list(names), 0);
        assertEquals("SCB", text(row, R.id.textView_Name));
        // The count is 3 because the row added after saving went into the shown list, SCB, not
        // into Temp.
        assertEquals("3", text(row, R.id.textView_Count));

        Ui.tapRow(list(names), 0);
        // Robolectric does not pass a finished activity's result back, so the test feeds the name
        // list's result intent to Average2 itself.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(names).getResultIntent());
        assertEquals(3, list(a).getAdapter().getCount());

        // A fresh name list is started because the first one finished when its row was tapped.
        Average2_Namelist again2 = Ui.start(Average2_Namelist.class);
        Ui.swipeAndTapMenu(list(again2), 0);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertEquals(0, list(again2).getAdapter().getCount());
        assertNull(new StockDatabaseHelper(a).querySharesByNameAndType("SCB", "Average2"));
    }

    /**
     * Back works in three steps: first it hides the number keyboard, then it switches from a named
     * list to Temp, and only then it finishes the screen.
     */
    @Test
    public void backHidesKeyboardThenReturnsToTempThenCloses() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        saveAs(a, "KBANK");
        a.findViewById(R.id.editText_Unit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard).getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.keyboard).getVisibility());
        a.onBackPressed();
        assertEquals("Temp >", text(a.getWindow().getDecorView(), R.id.textView_viewName));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    static String header(Average2 a) {
        return text(a.getWindow().getDecorView(), R.id.textView_viewDetail);
    }

    /**
     * The edit and the new row are checked on the child views the ListView lays out after the
     * looper idles, not through the adapter, so the shown rows must follow the data.
     */
    @Test
    public void listFollowsEditsAndNewRowsAfterARowTap() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        add(a, "300", "20");
        Ui.tapRow(list(a), 1);
        Dialog edit = Ui.dialog();
        ((EditText) edit.findViewById(R.id.editText_alog_Unit)).setText("200");
        ((EditText) edit.findViewById(R.id.editText_alog_price)).setText("25");
        Ui.click(edit, R.id.buttonOK);
        add(a, "50", "4");
        // Runs the pending layout pass so the list has attached its row views.
        ShadowLooper.idleMainLooper();
        // The rows the window itself lays out, without a forced measure.
        assertEquals(3, list(a).getChildCount());
        assertEquals("200", text(list(a).getChildAt(1), R.id.textView_Unit));
        assertEquals("25.00", text(list(a).getChildAt(1), R.id.textView_Price));
        assertEquals("50", text(list(a).getChildAt(2), R.id.textView_Unit));
    }

    /**
     * After deleting 300 at 20, the header counts only the 100 units left. Once no row is left,
     * the header is empty.
     */
    @Test
    public void headerShowsTheTotalsOfTheRowsLeftAfterADelete() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        add(a, "300", "20");
        Ui.swipeAndTapMenu(list(a), 1);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertTrue(header(a), header(a).contains("Unit : 100\n"));
        Ui.swipeAndTapMenu(list(a), 0);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertEquals("", header(a));
    }

    /**
     * Cancelling the name list puts the screen back on Temp, and the next row is stored under
     * Temp. Temp then holds just that one row, so saving as Beta left Temp empty.
     */
    @Test
    public void backingOutOfTheNameListShowsTheListEntriesGoTo() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        saveAs(a, "Beta");
        a.findViewById(R.id.textView_viewName).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Temp >", text(a.getWindow().getDecorView(), R.id.textView_viewName));
        add(a, "50", "4");
        assertEquals(1, new StockDatabaseHelper(a).querySharesByNameAndType("Temp", "Average2").length);
        assertEquals("Temp >", text(a.getWindow().getDecorView(), R.id.textView_viewName));
    }

    /**
     * A long press on the list name also switches back to Temp. The new row goes there, and the
     * saved list Gamma keeps its single row.
     */
    @Test
    public void longPressOnANamedListGoesBackToTempForNewEntries() {
        Average2 a = Ui.start(Average2.class);
        add(a, "100", "10");
        saveAs(a, "Gamma");
        a.findViewById(R.id.textView_viewName).performLongClick();
        add(a, "50", "4");
        assertEquals("Temp >", text(a.getWindow().getDecorView(), R.id.textView_viewName));
        assertEquals(1, new StockDatabaseHelper(a).querySharesByNameAndType("Temp", "Average2").length);
        assertEquals(1, new StockDatabaseHelper(a).querySharesByNameAndType("Gamma", "Average2").length);
    }

    /**
     * Two lists are written straight to the database, so the count comes from the stored names.
     * The one-second idle lets the update after the delete run before the toolbar title is read.
     */
    @Test
    public void nameListTotalCountsDownAfterADelete() {
        StockDatabaseHelper database = new StockDatabaseHelper(RuntimeEnvironment.getApplication());
        database.insertSimple("Alpha", "100", "10", "Average2");
        database.insertSimple("Beta", "100", "10", "Average2");
        Average2_Namelist names = Ui.start(Average2_Namelist.class);
        Toolbar bar = names.findViewById(R.id.action_bar);
        assertEquals("Total  :  2", bar.getMenu().findItem(R.id.list_count).getTitle().toString());
        Ui.swipeAndTapMenu(list(names), 0);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Total  :  1", bar.getMenu().findItem(R.id.list_count).getTitle().toString());
    }
}
