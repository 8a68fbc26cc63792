/*
 * Robolectric tests for the CalculateProfit screen, which turns a capital, a percent and a number
 * of periods into a compounding list followed by a total row and a month/year row. Inputs go in
 * through type, each list row is read back as four pipe-joined texts by row, and settings changes
 * VAT and days per month through the menu dialog before any figures are checked. One test reopens
 * the screen without calling settings to show those choices are kept.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculateProfitTest {

    static void type(CalculateProfit c, String capital, String percent, String periods) {
        ((EditText) c.findViewById(R.id.editText_Profit_Capital)).setText(capital);
        ((EditText) c.findViewById(R.id.editText_Profit_Percent)).setText(percent);
        ((EditText) c.findViewById(R.id.editText_Profit_Wood)).setText(periods);
    }

    /** The four texts of a row: balance, profit, VAT, net. */
    static String row(CalculateProfit c, int position) {
        View row = Ui.row((ListView) c.findViewById(R.id.listviewProfit), position);
        return text(row, R.id.textView_Balance) + " | " + text(row, R.id.textView_ProfitAmount) + " | "
                + text(row, R.id.textView_Vat) + " | " + text(row, R.id.textView_Net);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the settings dialog, sets VAT on or off with its percent and the days per month. */
    static void settings(CalculateProfit c, boolean vat, String vatPercent, String days) {
        shadowOf(c).clickMenuItem(R.id.Setting);
        Dialog dialog = Ui.dialog();
        Switch vatSwitch = dialog.findViewById(R.id.switch_changeVat);
        // performClick toggles the switch, so clicking only when the state differs leaves it at
        // the requested value whatever was saved before.
        if (vatSwitch.isChecked() != vat) {
            vatSwitch.performClick();
        }
        ((EditText) dialog.findViewById(R.id.editText_vat)).setText(vatPercent);
        ((EditText) dialog.findViewById(R.id.editText_dayofmonth)).setText(days);
        Ui.click(dialog, R.id.button_ok);
    }

    @Test
    public void periodsCompoundIntoTotalsMonthAndYear() {
        CalculateProfit c = Ui.start(CalculateProfit.class);
        settings(c, false, "", "25");
        type(c, "1000", "10", "3");
        assertEquals(View.VISIBLE, c.findViewById(R.id.listviewProfit).getVisibility());
        // With VAT off each period earns 10 % of a balance that grows by the whole profit: 1,000
        // earns 100, 1,100 earns 110, 1,210 earns 121.
        assertEquals("1,000 | 100 | 0 | 100", row(c, 0));
        assertEquals("1,100 | 110 | 0 | 110", row(c, 1));
        assertEquals("1,210 | 121 | 0 | 121", row(c, 2));
        // The total row sums the balances (3,310) and the profits (331); the month figure is 331 ×
        // 25 days = 8,275 and the year is 8,275 × 12 = 99,300.
        assertEquals("Total : 3,310 |  | 0 | 331", row(c, 3));
        assertEquals("Month : $8,275.00 |  |  | Year : $99,300.00", row(c, 4));
    }

    @Test
    public void vatAndDaysPerMonthChangeTheFiguresAndAreKept() {
        CalculateProfit c = Ui.start(CalculateProfit.class);
        settings(c, true, "0.25", "20");
        type(c, "1000", "10", "2");
        // VAT of 0.25 percent on a profit of 100 is 0.25, leaving a net of 99.75.
        assertEquals("1,000 | 100 | 0.25 | 99.75", row(c, 0));
        // The next period compounds on the net profit only.
        assertEquals("1,099.75", row(c, 1).split(" \\| ")[0]);

        // This screen gets no settings call, so VAT and 20 days must have been kept; with one
        // period the month row sits at position 2 and shows 99.75 × 20 = 1,995, the year 1,995 ×
        // 12 = 23,940.
        CalculateProfit reopened = Ui.start(CalculateProfit.class);
        type(reopened, "1000", "10", "1");
        assertEquals("1,000 | 100 | 0.25 | 99.75", row(reopened, 0));
        assertEquals("Month : $1,995.00 |  |  | Year : $23,940.00", row(reopened, 2));
    }

    @Test
    public void listHiddenWithoutCapitalOrPercent() {
        CalculateProfit c = Ui.start(CalculateProfit.class);
        // A blank capital or a blank percent hides the list even when periods are given.
        type(c, "", "10", "3");
        assertEquals(View.GONE, c.findViewById(R.id.listviewProfit).getVisibility());
        type(c, "1000", "", "3");
        assertEquals(View.GONE, c.findViewById(R.id.listviewProfit).getVisibility());
    }

    @Test
    public void keyboardTypesIntoTheFieldsAndMovesBetweenThem() {
        CalculateProfit c = Ui.start(CalculateProfit.class);
        // Clicking the capital field brings up the in-screen keyboard; Down and UP then move
        // between capital, percent and periods in that order.
        c.findViewById(R.id.editText_Profit_Capital).performClick();
        View keyboard = c.findViewById(R.id.keyboard);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        keyboard.findViewById(R.id.button5).performClick();
        keyboard.findViewById(R.id.button0).performClick();
        c.findViewById(R.id.button_Down).performClick();
        keyboard.findViewById(R.id.button2).performClick();
        c.findViewById(R.id.button_Down).performClick();
        keyboard.findViewById(R.id.button3).performClick();
        // UP returns to the percent field, where buttonDelAll clears only that field: the 2 goes
        // while 50 and 3 stay.
        c.findViewById(R.id.button_UP).performClick();
        c.findViewById(R.id.buttonDelAll).performClick();
        assertEquals("50", text(c.getWindow().getDecorView(), R.id.editText_Profit_Capital));
        assertEquals("", text(c.getWindow().getDecorView(), R.id.editText_Profit_Percent));
        assertEquals("3", text(c.getWindow().getDecorView(), R.id.editText_Profit_Wood));
        // Back hides the keyboard first rather than leaving the screen.
        c.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
    }
}
