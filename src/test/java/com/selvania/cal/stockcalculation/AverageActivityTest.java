/*
 * Robolectric tests for AverageActivity, which averages an old and a new purchase, weighs a goal
 * price against the total cost and lists target prices. They also cover its on-screen keyboard,
 * the star that keeps the fields, saving under a name and the saved-list screen AverageDataList.
 * The tests type into the fields, press the calculate button and read the shown, grouped text.
 * Results from AverageDataList are handed back by hand, and the options menu is rebuilt in a
 * RoboMenu to read the count title.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AverageActivityTest {

    /**
     * Sets all five inputs in screen order: old units and price, new units or amount, new price,
     * and goal price.
     */
    static void fill(AverageActivity a, String oldUnit, String oldPrice, String newUnit, String newPrice, String goal) {
        ((EditText) a.findViewById(R.id.editTextStockUnitold)).setText(oldUnit);
        ((EditText) a.findViewById(R.id.editTextStockoldPrice)).setText(oldPrice);
        ((EditText) a.findViewById(R.id.editTextStockUnitnew)).setText(newUnit);
        ((EditText) a.findViewById(R.id.editTextStocknewPrice)).setText(newPrice);
        ((EditText) a.findViewById(R.id.editTextGoal)).setText(goal);
    }

    static String text(AverageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Old 10,000 at 4.56 cost 45,600, and new 50,000 at 5.7582 cost 287,910. That makes 333,510
     * over 60,000 units, 5.5585 shown as 5.56. The goal, 7.75 times 60,000, is 465,000, which is
     * 131,490 above the cost, or 39.43 % of it. The six target rows come from the default percent
     * list.
     */
    @Test
    public void calculateGivesTotalsGoalAndTargets() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        a.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("60,000 Unit", text(a, R.id.editText_result1));
        assertEquals("5.56", text(a, R.id.editText_result2));
        assertTrue(text(a, R.id.editText_result3), text(a, R.id.editText_result3).contains("333,510"));
        assertTrue(text(a, R.id.editText_result5).contains("465,000"));
        assertTrue(text(a, R.id.editText_result4).contains("131,490"));
        assertEquals("39.43 %", text(a, R.id.textViewPercen));
        assertEquals(6, ((ListView) a.findViewById(R.id.Listview2)).getAdapter().getCount());
    }

    /**
     * With the switch on, the new field holds money: 287,910 divided by 5.7582 gives the same
     * 50,000 units, so every total matches the unit case.
     */
    @Test
    public void moneyModeTurnsTheNewAmountIntoUnits() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "287910", "5.7582", "7.75");
        a.findViewById(R.id.switch_SelUnit).performClick();
        a.findViewById(R.id.button1).performClick();
        assertEquals("60,000 Unit", text(a, R.id.editText_result1));
        assertEquals("5.56", text(a, R.id.editText_result2));
        assertTrue(text(a, R.id.textView_SumPriceNew).contains("50,000"));
        assertEquals("39.43 %", text(a, R.id.textViewPercen));
    }

    /**
     * A missing old price stops the calculation with a toast and leaves the result fields empty.
     */
    @Test
    public void missingOldPriceAsksForItAndShowsNoResult() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "", "50000", "5.7582", "7.75");
        a.findViewById(R.id.button1).performClick();
        assertEquals("Specify the price per share", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.editText_result1));
    }

    /**
     * A second calculation with an emptied field must only toast. The Save menu item can then be
     * used, and the six target rows of the first result are still laid out.
     */
    @Test
    public void emptiedFieldAfterAResultAsksAgainWithoutACrash() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        a.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.editTextStockoldPrice)).setText("");
        a.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Specify the price per share", ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.action_Save);
        ShadowLooper.idleMainLooper();
        assertEquals(6, ((ListView) a.findViewById(R.id.Listview2)).getChildCount());
    }

    /**
     * Five new units at 20 add 100 to the old 1,000, and 1,100 over 105 units gives 10.48. The
     * five units are kept as typed, not cut down to a whole ten.
     */
    @Test
    public void fewerThanTenNewUnitsKeepTheirAmount() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "100", "10", "5", "20", "12");
        a.findViewById(R.id.button1).performClick();
        assertEquals("10.48", text(a, R.id.editText_result2));
        assertTrue(text(a, R.id.editText_result3), text(a, R.id.editText_result3).contains("1,100"));
    }

    /**
     * The first target row's label must begin with the label beside the gap value followed by "
     * :", and the goal value's label reads "Balance". Each label is the first child of its value's
     * parent.
     */
    @Test
    public void goalLabelsUseTheWordsOfTheTargetRows() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        a.findViewById(R.id.button1).performClick();
        View gap = a.findViewById(R.id.editText_result4);
        View goalValue = a.findViewById(R.id.editText_result5);
        String rowGapLabel = ((TextView) Ui.row((ListView) a.findViewById(R.id.Listview2), 0).findViewById(R.id.head2)).getText().toString();
        String gapLabel = ((TextView) ((ViewGroup) gap.getParent()).getChildAt(0)).getText().toString();
        assertTrue(rowGapLabel, rowGapLabel.startsWith(gapLabel + " :"));
        assertEquals("Balance", ((TextView) ((ViewGroup) goalValue.getParent()).getChildAt(0)).getText().toString());
    }

    /**
     * Focus starts on the old-unit field. Down moves to the old price, where 7 is added after
     * "4.56". Down again reaches the new units, where 1 makes 500001, shown grouped as 500,001.
     */
    @Test
    public void keysGoAtTheEndOfAFieldReachedWithUpAndDown() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "", "");
        View keyboard = a.findViewById(R.id.keyboard);
        a.findViewById(R.id.button_Down).performClick();
        keyboard.findViewById(R.id.button7).performClick();
        assertEquals("4.567", text(a, R.id.editTextStockoldPrice));
        a.findViewById(R.id.button_Down).performClick();
        keyboard.findViewById(R.id.button1).performClick();
        assertEquals("500,001", text(a, R.id.editTextStockUnitnew));
    }

    /**
     * Keys 1, 2, delete, 5 give "15", and on the next field 4, dot, 5 give "4.5". Delete-all
     * clears only the focused field, and Up returns to the old units, which still hold 15 and take
     * the 0.
     */
    @Test
    public void keyboardEditsTheFocusedFieldAndMovesBetweenFields() {
        AverageActivity a = Ui.start(AverageActivity.class);
        View keyboard = a.findViewById(R.id.keyboard);
        keyboard.findViewById(R.id.button1).performClick();
        keyboard.findViewById(R.id.button2).performClick();
        keyboard.findViewById(R.id.button_delete).performClick();
        keyboard.findViewById(R.id.button5).performClick();
        assertEquals("15", text(a, R.id.editTextStockUnitold));
        a.findViewById(R.id.button_Down).performClick();
        keyboard.findViewById(R.id.button4).performClick();
        keyboard.findViewById(R.id.button_dot).performClick();
        keyboard.findViewById(R.id.button5).performClick();
        assertEquals("4.5", text(a, R.id.editTextStockoldPrice));
        a.findViewById(R.id.buttonDelAll).performClick();
        assertEquals("", text(a, R.id.editTextStockoldPrice));
        a.findViewById(R.id.button_UP).performClick();
        keyboard.findViewById(R.id.button0).performClick();
        assertEquals("150", text(a, R.id.editTextStockUnitold));
    }

    /**
     * The star stores the inputs. A new screen shows them and has already calculated, as its
     * 60,000-unit result shows.
     */
    @Test
    public void starKeepsTheFieldsForTheNextOpening() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        a.findViewById(R.id.image_Fav).performClick();
        AverageActivity again = Ui.start(AverageActivity.class);
        assertEquals("10,000", text(again, R.id.editTextStockUnitold));
        assertEquals("5.7582", text(again, R.id.editTextStocknewPrice));
        assertEquals("7.75", text(again, R.id.editTextGoal));
        assertEquals("60,000 Unit", text(again, R.id.editText_result1));
    }

    /**
     * An empty goal comes back either empty or as "0", and the unit/money switch comes back off.
     */
    @Test
    public void starWithAnEmptyGoalKeepsTheGoalEmpty() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "2000", "15.5", "1000", "12.25", "");
        a.findViewById(R.id.image_Fav).performClick();
        AverageActivity again = Ui.start(AverageActivity.class);
        String goal = text(again, R.id.editTextGoal);
        assertTrue(goal, goal.isEmpty() || goal.equals("0"));
        assertEquals("12.25", text(again, R.id.editTextStocknewPrice));
        assertFalse(((Switch) again.findViewById(R.id.switch_SelUnit)).isChecked());
    }

    /**
     * Opens the Save dialog from the menu, types the name and confirms.
     */
    static void save(AverageActivity a, String name) {
        shadowOf(a).clickMenuItem(R.id.action_Save);
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText_StockName)).setText(name);
        Ui.click(dialog, R.id.buttonOK);
    }

    /**
     * Saving again under an existing name warns in the dialog, and confirming updates that row in
     * place. There is still one row, with 20000.0 at index 3 and 70000.0 at index 8, the new total
     * of 20,000 and 50,000 units.
     */
    @Test
    public void saveInsertsAndAnExistingNameUpdatesItsRow() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        save(a, "PTT");
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        StockDatabaseHelper db = new StockDatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, db.queryAverageShares().length);

        fill(a, "20000", "4.56", "50000", "5.7582", "7.75");
        shadowOf(a).clickMenuItem(R.id.action_Save);
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText_StockName)).setText("PTT");
        assertEquals("This name already exists", ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString());
        Ui.click(dialog, R.id.buttonOK);
        String[][] rows = db.queryAverageShares();
        assertEquals(1, rows.length);
        assertEquals("20000.0", rows[0][3]);
        assertEquals("70000.0", rows[0][8]);
    }

    @Test
    public void savedListHandsTheRecordBackAndDeletes() {
        AverageActivity a = Ui.start(AverageActivity.class);
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        save(a, "PTT");
        // Clearing the fields shows that the values checked later come from the record handed
        // back, not from what was typed.
        fill(a, "", "", "", "", "");
        shadowOf(a).clickMenuItem(R.id.action_Itemlist);
        AverageDataList list = Ui.next(a, AverageDataList.class);
        ListView rows = list.findViewById(R.id.swipeListView);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(((TextView) Ui.row(rows, 0).findViewById(R.id.text_header)).getText().toString().startsWith("PTT"));
        assertEquals("Total  :  1", menuTitle(list));

        // Tapping a row finishes the list with the record as its result intent, which the test
        // passes to AverageActivity itself.
        Ui.tapRow(rows, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("PTT", text(a, R.id.textView_recieveName));
        assertEquals("10,000", text(a, R.id.editTextStockUnitold));
        assertEquals("4.56", text(a, R.id.editTextStockoldPrice));
        assertEquals("50,000", text(a, R.id.editTextStockUnitnew));
        assertEquals("7.75", text(a, R.id.editTextGoal));

        // A fresh list is started because the first one has finished.
        AverageDataList again = Ui.start(AverageDataList.class);
        ListView againRows = again.findViewById(R.id.swipeListView);
        Ui.swipeAndTapMenu(againRows, 0);
        Dialog confirm = Ui.dialog();
        assertEquals("PTT", ((TextView) confirm.findViewById(R.id.dialog_description)).getText().toString());
        Ui.click(confirm, R.id.buttonOK);
        assertEquals(0, againRows.getAdapter().getCount());
        // With no rows left the query returns null, not an empty array.
        assertNull(new StockDatabaseHelper(again).queryAverageShares());
        assertEquals("Total  :  0", menuTitle(again));
    }

    /**
     * Runs both the create and the prepare step on a hand-built menu, so the title holds whatever
     * either step sets.
     */
    static String menuTitle(Activity activity) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.list_count).getTitle().toString();
    }

    /**
     * The setting screen starts with six percents. Changing them to "5,10" and pressing back makes
     * the next calculation list two target rows.
     */
    @Test
    public void percentSettingSetsTheTargetRows() {
        AverageActivity a = Ui.start(AverageActivity.class);
        shadowOf(a).clickMenuItem(R.id.SettingAverage);
        Setting_Average setting = Ui.next(a, Setting_Average.class);
        EditText percents = setting.findViewById(R.id.editText_Average_Percent);
        assertEquals("5,10,15,20,25,30", percents.getText().toString());
        percents.setText("5,10");
        setting.onBackPressed();
        fill(a, "10000", "4.56", "50000", "5.7582", "7.75");
        a.findViewById(R.id.button1).performClick();
        assertEquals(2, ((ListView) a.findViewById(R.id.Listview2)).getAdapter().getCount());
    }

    /**
     * With an empty adapter and a divider of 1 the computed height is 0, so no divider height is
     * added when there are no rows.
     */
    @Test
    public void targetListWithNoRowsTakesNoHeight() {
        ListView list = Ui.start(AverageActivity.class).findViewById(R.id.Listview2);
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1));
        list.setDividerHeight(1);
        ListViewHeightUtils.setListViewHeight(list);
        assertEquals(0, list.getLayoutParams().height);
    }
}
