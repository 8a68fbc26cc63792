/*
 * Covers the remaining screens. webViewStock shows built-in widget pages for known URI keys and
 * hands any other address to an outside viewer before finishing. View_html_Code copies its text,
 * and PDFActivity copies a bundled PDF, reports status on the main thread and starts viewer
 * intents. The test screen groups and reformats numbers, and SearchResultsActivity accepts search
 * intents. Screens are started through Ui.start, so their creation work has run before any
 * assertion.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Passes the key under the "URI" extra, which webViewStock reads to choose what to show.
     */
    static webViewStock web(String uri) {
        return Ui.start(webViewStock.class, new Intent().putExtra("URI", uri));
    }

    /**
     * Returns the HTML last given to loadDataWithBaseURL, which is how the built-in pages reach
     * the WebView.
     */
    static String page(webViewStock screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void builtInPagesAreShown() {
        webViewStock market = web("widget_Market_Overview");
        assertEquals("Market Overview", market.getTitle().toString());
        // Widget pages are checked only by the script they embed, not by their full content.
        assertTrue(page(market).contains("embed-widget-market-overview.js"));
        webViewStock screener = web("Screener_Widget");
        assertEquals("Screener Stock", screener.getTitle().toString());
        assertTrue(page(screener).contains("embed-widget-screener.js"));
        webViewStock gold = web("Gold");
        assertTrue(page(gold).contains("money.kapook.com/iframe/gold.php"));
        assertFalse(gold.isFinishing());

        // A frame with a bad certificate is refused whatever button the user taps.
        WebView view = gold.findViewById(R.id.webview1);
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals.
        boolean[] proceeded = {false};
        // Overrides only proceed, to record whether anything called it.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        // A certificate paired with SSL_UNTRUSTED, so the client's warning dialog shows the
        // untrusted-certificate text.
        SslCertificate certificate = new SslCertificate("money.kapook.com", "unknown", new Date(), new Date());
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, "https://money.kapook.com/iframe/gold.php"));
        AlertDialog warning = (AlertDialog) Ui.dialog();
        assertTrue(showsText(warning.getWindow().getDecorView(), "The certificate is untrusted."));
        // Both buttons are pressed in turn, and neither may lead to proceed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(proceeded[0]);
    }

    @Test
    public void otherAddressesOpenOutsideAndClose() {
        webViewStock screen = web("https://www.settrade.com");
        // A non-built-in address finishes the screen during start, after it starts an ACTION_VIEW
        // intent for the same string.
        assertTrue(screen.isFinishing());
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.settrade.com", view.getDataString());
        assertEquals("ข้อมูลหุ้น", screen.getTitle().toString());
    }

    @Test
    public void pageSourceCopyNeedsText() {
        View_html_Code screen = Ui.start(View_html_Code.class);
        TextView body = screen.findViewById(R.id.textView_getHtml);
        // Idled so any posted load has run. With nothing loaded, the body stays empty.
        ShadowLooper.idleMainLooper();
        assertEquals("", body.getText().toString());
        screen.findViewById(R.id.button_Copy).performClick();
        assertEquals("Nothing to Copy", ShadowToast.getTextOfLatestToast());
        body.setText("<html></html>");
        screen.findViewById(R.id.button_Copy).performClick();
        assertEquals("Text Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds exactly the text that was in the body.
        assertEquals("<html></html>", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the string exactly.
     * Views that are neither a TextView nor a ViewGroup add nothing, and the result is false when
     * nothing matches.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pdfScreenButtons() throws Exception {
        // Queues the AsyncTask work instead of running it, so the test chooses which thread runs
        // the download.
        List<Runnable> download = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        PDFActivity screen = Ui.start(PDFActivity.class);
        // The "OK " toast is shown during start, before any queued work runs.
        assertTrue(ShadowToast.showedToast("OK "));
        TextView status = screen.findViewById(R.id.textView6);
        List<Thread> writers = new ArrayList<>();
        // Records the thread of every status change, to show that updates reach the TextView on
        // the main thread.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                writers.add(Thread.currentThread());
            }
        });
        // Runs the queued task on a plain thread, as a background executor would. join waits for
        // it, then idling runs the result posted to the main looper. get(0) throws if nothing was
        // queued.
        Thread background = new Thread(download.get(0));
        background.start();
        background.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Download OK", status.getText().toString());
        // A write from the background thread would add that thread here and fail the comparison.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), writers);

        File copy = new File(screen.getFilesDir(), "example.pdf");
        // The copy in filesDir must match the bundled asset byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Files/example.pdf")), Files.readAllBytes(copy.toPath()));
        screen.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The fab's message is found by searching the decor view for its text rather than by id.
        assertTrue(showsText(screen.getWindow().getDecorView(), "Replace with your own action"));

        screen.findViewById(R.id.next).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.youtube.com/user/examplechannel/videos", video.getDataString());

        screen.findViewById(R.id.previous).performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // The PDF is shared through the app's FileProvider authority under the files path, and the
        // viewer is granted read permission on the URI.
        assertEquals("content://com.selvania.cal.stockcalculation.fileprovider/files/example.pdf", pdf.getDataString());
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the screen's fallback toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.previous).performClick();
        assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void numberTestScreenGroupsAndReports() {
        test screen = Ui.start(test.class);
        EditText first = screen.findViewById(R.id.editText3);
        first.setText("1234567");
        // The field regroups its own text as it changes, using ',' even under the German locale.
        assertEquals("1,234,567", first.getText().toString());
        screen.findViewById(R.id.button_clear_cache).performClick();
        String formatted = ((TextView) screen.findViewById(R.id.textView48)).getText().toString();
        assertTrue(formatted.startsWith("error : 1,234,567"));
        assertTrue(formatted, formatted.endsWith("\n 1,234,567"));
        // Swaps ',' and '.', so "1,234.5" becomes "1.234,5".
        assertEquals("1.234,5", screen.replaceGroupingSeparators("1,234.5"));
        screen.findViewById(R.id.button1_multi).performClick();
        // After a format, the convert report lists a double of 0.0, a null Long, and the number
        // grouped with '.'.
        assertEquals("double 0.0\nLong null\n1.234.567", ((TextView) screen.findViewById(R.id.textView52)).getText().toString());
    }

    @Test
    public void convertBeforeFormatGivesAnEmptyReport() {
        test screen = Ui.start(test.class);
        screen.findViewById(R.id.button1_multi).performClick();
        // Without a format first, the report stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.textView52)).getText().toString());
    }

    @Test
    public void searchScreenTakesSearchIntents() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "PTT");
        search.setClassName("com.selvania.cal.stockcalculation", SearchResultsActivity.class.getName());
        // Proves the manifest declares an activity in the package that resolves ACTION_SEARCH.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_SEARCH).setPackage("com.selvania.cal.stockcalculation"), 0));
        ActivityController<SearchResultsActivity> controller = Robolectric.buildActivity(SearchResultsActivity.class, search).setup();
        // newIntent delivers a second query to the running instance, which must stay open.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "SCB"));
        assertFalse(controller.get().isFinishing());
    }
}
