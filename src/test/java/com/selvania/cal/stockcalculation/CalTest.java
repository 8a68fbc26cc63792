/*
 * Robolectric tests that drive the Cal calculator screen through its own buttons and check what
 * its text views, toasts and launched activities show. Each test turns a key string into clicks
 * with press, which maps every character to a button id through id, and reads results back with
 * shown. The memory test expects a value stored on one Cal to be there on the next. The two help
 * tests differ only in whether the package manager reports a browser with a custom-tabs service,
 * which decides between the in-app web view and a view intent sent to that browser.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalTest {

    /** Presses the keys named in order: digits, ".", + - * / % = C M, D for Del. */
    static void press(Cal cal, String keys) {
        // Clicks run in string order and each performClick finishes before the next character, so
        // an operator key after D acts on the already shortened number.
        for (char key : keys.toCharArray()) {
            cal.findViewById(id(key)).performClick();
        }
    }

    static int id(char key) {
        switch (key) {
            case '+': return R.id.buttonadd;
            case '-': return R.id.buttonSubtract;
            case '*': return R.id.buttonMultiply;
            case '/': return R.id.buttonDivide;
            case '%': return R.id.buttonPercen;
            case '=': return R.id.buttonEqual;
            case '.': return R.id.buttonDot;
            // 'C' is the clear key here; the memory test also long-clicks this same buttonZero to
            // wipe memory.
            case 'C': return R.id.buttonZero;
            case 'M': return R.id.buttonMem;
            case 'D': return R.id.button_del;
            // Any character other than the named ones falls through to the digit table, so a
            // letter such as 'x' gives index 72 and throws ArrayIndexOutOfBoundsException; only
            // '0' to '9' are valid here.
            default: return new int[]{R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                    R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9}[key - '0'];
        }
    }

    static String shown(Cal cal, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) cal.findViewById(id)).getText().toString();
    }

    @Test
    public void basicOperationsAndDigitsAfterEquals() {
        Cal cal = Ui.start(Cal.class);
        press(cal, "12+3=");
        assertEquals("15", shown(cal, R.id.textViewShow));
        // A digit typed right after = is expected to leave the result untouched rather than start
        // a new number, so C is needed before the next sum.
        press(cal, "9");
        assertEquals("15", shown(cal, R.id.textViewShow));
        press(cal, "C7*6=");
        assertEquals("42", shown(cal, R.id.textViewShow));
        press(cal, "C10/4=");
        // 10 / 4 shows as 2.5 while 15 and 42 show with no decimal part, so only needed fraction
        // digits appear.
        assertEquals("2.5", shown(cal, R.id.textViewShow));
    }

    @Test
    public void stockLineGivesUnitsDifferenceAndProfit() {
        Cal cal = Ui.start(Cal.class);
        // Keys in the shape amount / first price * second price - = give the stock line: 10000 / 5
        // = 2,000 units, 6 − 5 is the difference 1, and 1 / 5 is the 20 % profit.
        press(cal, "10000/5*6-=");
        assertEquals(View.VISIBLE, cal.findViewById(R.id.textView_Unit).getVisibility());
        assertEquals("2,000  Unit, difference  1", shown(cal, R.id.textView_Unit));
        assertEquals("20 % Profit", shown(cal, R.id.textView_profit));
    }

    @Test
    public void deleteThenOperatorLeavesTheLinesOfTheSameKeysWithoutDelete() {
        Cal cal = Ui.start(Cal.class);
        // D removes the 3, so the expression line records 12+8 and the result is 20, exactly as if
        // only 12 had been typed.
        press(cal, "123D+8=");
        assertEquals("12+8 = ", shown(cal, R.id.infoTextView));
        assertEquals("20", shown(cal, R.id.textViewShow));
        // With the 3 deleted, * and / arrive back to back and the info line keeps only the last
        // operator, giving 12÷.
        press(cal, "C12+3D*/");
        assertEquals("12÷", shown(cal, R.id.infoTextView));
        // The same stock line as the earlier test, reached through a deleted 5, so a deletion must
        // not break the shape that triggers it.
        press(cal, "C10000/55D*6-=");
        assertEquals("2,000  Unit, difference  1", shown(cal, R.id.textView_Unit));
        assertEquals("20 % Profit", shown(cal, R.id.textView_profit));
    }

    @Test
    public void otherShapesGiveNoStockLine() {
        Cal cal = Ui.start(Cal.class);
        // Multiplying before dividing is not the stock shape, so both stock labels stay INVISIBLE
        // rather than GONE.
        press(cal, "10000*5/6-=");
        assertEquals(View.INVISIBLE, cal.findViewById(R.id.textView_Unit).getVisibility());
        assertEquals(View.INVISIBLE, cal.findViewById(R.id.textView_profit).getVisibility());
    }

    @Test
    public void fourDecimalsAtMost() {
        Cal cal = Ui.start(Cal.class);
        // 3.14159 shows as 3.1415, not 3.1416, so the fifth decimal digit is refused rather than
        // rounded.
        press(cal, "3.14159");
        assertEquals("3.1415", shown(cal, R.id.textViewShow));
    }

    @Test
    public void memoryStoresRecallsAndClears() {
        Cal cal = Ui.start(Cal.class);
        // With nothing stored, M only toasts and changes no display.
        press(cal, "M");
        assertEquals("Empty memory", ShadowToast.getTextOfLatestToast());
        press(cal, "12+3=");
        // A long click on M stores the current result, 15, and shows the memory indicator.
        cal.findViewById(R.id.buttonMem).performLongClick();
        assertEquals(View.VISIBLE, cal.findViewById(R.id.textView_Showmem).getVisibility());

        // The memory stored on the first Cal is expected on this one too, and M puts it into the
        // display so +5= gives 20.
        Cal reopened = Ui.start(Cal.class);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.textView_Showmem).getVisibility());
        press(reopened, "M");
        assertEquals("15", shown(reopened, R.id.textViewShow));
        press(reopened, "+5=");
        assertEquals("20", shown(reopened, R.id.textViewShow));

        // Long-clicking the clear key wipes memory: the indicator goes GONE and a following M
        // toasts again.
        reopened.findViewById(R.id.buttonZero).performLongClick();
        assertEquals(View.GONE, reopened.findViewById(R.id.textView_Showmem).getVisibility());
        press(reopened, "CM");
        assertEquals("Empty memory", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpFallsBackToChromeTabWithoutACustomTabBrowser() {
        Cal cal = Ui.start(Cal.class);
        cal.findViewById(R.id.imageView_help1).performClick();
        // No browser is registered in this test, so help opens Chrome_tab, whose WebView is
        // expected to load the help document address.
        Chrome_tab tab = Ui.next(cal, Chrome_tab.class);
        WebView web = tab.findViewById(R.id.wevviewChrome);
        assertEquals("https://docs.google.com/document/d/YOUR_HELP_DOC_ID", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpOpensInACustomTabWhenABrowserOffersOne() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // These registrations make a browser answer an http view intent and list a service under
        // the custom-tabs action, so help finds a custom-tab browser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(
                new ComponentName("org.example.browser", "org.example.browser.Tabs"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(
                new ComponentName("org.example.browser", "org.example.browser.Tabs"),
                new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        // Robolectric's binding would hand back no binder at all; this browser's service stays unbound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");

        Cal cal = Ui.start(Cal.class);
        cal.findViewById(R.id.imageView_help1).performClick();
        // Even with the service left unbound, the started intent targets the browser's package and
        // carries the session extra key, which sets it apart from a plain view intent.
        Intent tab = shadowOf(cal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("https://docs.google.com/document/d/YOUR_HELP_DOC_ID", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
