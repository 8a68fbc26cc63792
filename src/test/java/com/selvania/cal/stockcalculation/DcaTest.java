/*
 * Robolectric tests for the DCA screens: a first buy from DCA_mainActivity, further buys through
 * DCA_AddtoBuy, the per-stock summary list, the per-purchase DCA_DetailList, and deletes from both
 * lists. Stored purchases are checked straight through StockDatabaseHelper via purchases, whose
 * rows hold units, price, cost and a date-time string at indexes 1 to 4. Every test starts with
 * the network reported absent by offline, and only the fetch test puts it back. firstBuy is the
 * one path that asks for a stock name; other buys pass Name in the intent.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DcaTest {

    /**
     * The active network seen before offline clears it, kept so the fetch test can restore it.
     */
    private NetworkInfo network;

    /** The main screen's price fetch finds no network, so no late toast reaches another test. */
    @Before
    public void offline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void pricesAreFetchedOffTheMainThread() throws Exception {
        // Restores the network so the main screen goes on to fetch prices.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so a
        // proxied connection to it fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        List<Thread> fetchers = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // Connections that consult the default ProxySelector pass through here, which records the
        // calling thread and routes them to the closed port.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                fetchers.add(Thread.currentThread());
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Ui.start(DCA_mainActivity.class);
            // Waits up to 100 × 50 ms = 5 s for the first proxy lookup; if none comes,
            // fetchers.get(0) throws IndexOutOfBoundsException and the test fails.
            for (int i = 0; i < 100 && fetchers.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertNotSame(Looper.getMainLooper().getThread(), fetchers.get(0));
            // Waits up to 10 s for the fetching thread, then idles the main looper so anything it
            // posted runs, expected to be the Error toast.
            fetchers.get(0).join(10000);
            ShadowLooper.idleMainLooper();
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the closed-port proxy never outlives this test.
            ProxySelector.setDefault(system);
        }
    }

    static void buy(DCA_AddtoBuy screen, String money, String price) {
        ((EditText) screen.findViewById(R.id.editText_Unit)).setText(money);
        ((EditText) screen.findViewById(R.id.editText_PriceBuy)).setText(price);
        screen.findViewById(R.id.button_OK).performClick();
    }

    static String[][] purchases(String name) {
        // Returns null when the name has no purchases, which the missing-price and delete tests
        // rely on.
        return new StockDatabaseHelper(RuntimeEnvironment.getApplication()).queryDcaByName(name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Buys from the main screen's button, naming the stock in the dialog. */
    static void firstBuy(String name, String money, String price) {
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        main.findViewById(R.id.button_buy1).performClick();
        DCA_AddtoBuy screen = Ui.next(main, DCA_AddtoBuy.class);
        buy(screen, money, price);
        // Only on this path does OK lead to a dialog asking for the stock name; the Successful
        // toast follows its buttonOK.
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText_StockName)).setText(name);
        Ui.click(dialog, R.id.buttonOK);
    }

    @Test
    public void firstBuyAsksTheNameAndStoresUnitsCostAndToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        main.findViewById(R.id.button_buy1).performClick();
        DCA_AddtoBuy screen = Ui.next(main, DCA_AddtoBuy.class);
        // The date field starts at today in the Thai form produced by
        // SettingsManager.formatThaiDate.
        assertEquals(SettingsManager.formatThaiDate(today), text(screen.getWindow().getDecorView(), R.id.editText_Date));
        buy(screen, "1000", "3.3");
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText_StockName)).setText("PTT");
        Ui.click(dialog, R.id.buttonOK);
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // 1000 at 3.3 would buy 303.03 units, yet the row is expected to hold 300 units and a cost
        // of 990.0 (300 × 3.3), with today's date followed by a space and a time.
        String[] row = purchases("PTT")[0];
        assertEquals("300", row[1]);
        assertEquals("3.3", row[2]);
        assertEquals("990.0", row[3]);
        assertTrue(row[4], row[4].startsWith(today + " "));
    }

    @Test
    public void missingPriceStoresNothing() {
        DCA_AddtoBuy screen = Ui.start(DCA_AddtoBuy.class, new Intent().putExtra("Name", "PTT"));
        // An empty price gives the Error toast and stores no row at all.
        buy(screen, "1000", "");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(purchases("PTT"));
    }

    @Test
    public void mainListSumsEachStockAndEmptyListSaysSo() {
        DCA_mainActivity empty = Ui.start(DCA_mainActivity.class);
        assertEquals("No data yet, please check", text(empty.getWindow().getDecorView(), R.id.textView_CheckDataDCA));

        firstBuy("PTT", "1000", "3.3");
        DCA_AddtoBuy more = Ui.start(DCA_AddtoBuy.class, new Intent().putExtra("Name", "PTT"));
        buy(more, "1000", "5");
        // PTT now has 300 units for 990 and 200 units for 1,000, so one row shows 500 units
        // costing 1,990, an average of 1,990 / 500 = 3.98 and a buy count of 2.
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        ListView list = main.findViewById(R.id.swipeListView_DCA);
        assertEquals(1, list.getAdapter().getCount());
        View row = Ui.row(list, 0);
        assertEquals("PTT", text(row, R.id.text_header));
        assertEquals("3.98 Baht", text(row, R.id.textView_Average));
        assertEquals("500", text(row, R.id.textView_TotalUnit));
        assertEquals("2", text(row, R.id.textView_BuyCount));
        assertTrue(text(row, R.id.textView_Total_Amount).contains("1,990 Baht"));
    }

    @Test
    public void buyLinkSkipsTheNameAndStoresThePickedDate() {
        firstBuy("PTT", "1000", "3.3");
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        // The buy link in a stock's row opens DCA_AddtoBuy with the name already filled, so no
        // name dialog follows this buy.
        Ui.row((ListView) main.findViewById(R.id.swipeListView_DCA), 0).findViewById(R.id.textView_Buymore).performClick();
        DCA_AddtoBuy screen = Ui.next(main, DCA_AddtoBuy.class);
        assertEquals("PTT", text(screen.getWindow().getDecorView(), R.id.textView36));

        screen.findViewById(R.id.editText_Date).performClick();
        AlertDialog picker = (AlertDialog) Ui.dialog();
        ((DatePicker) picker.findViewById(R.id.dp)).updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the picked date reach the date field before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("5 ม.ค. 2569", text(screen.getWindow().getDecorView(), R.id.editText_Date));

        // 500 at 5 buys 100 units, stored under the picked day in yyyy-MM-dd form rather than
        // today.
        buy(screen, "500", "5");
        assertEquals(2, purchases("PTT").length);
        boolean found = false;
        for (String[] purchase : purchases("PTT")) {
            found |= purchase[4].startsWith("2026-01-05 ") && purchase[1].equals("100");
        }
        assertTrue(found);
    }

    @Test
    public void tappingAStockListsItsPurchases() {
        firstBuy("PTT", "1000", "3.3");
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        // Tapping the stock row opens its purchase list; with a single buy the average and amount
        // equal its price 3.3 and cost 990.
        Ui.tapRow((ListView) main.findViewById(R.id.swipeListView_DCA), 0);
        DCA_DetailList detail = Ui.next(main, DCA_DetailList.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("PTT", text(screen, R.id.textView_Stockname));
        assertEquals("3.3", text(screen, R.id.textView_Average));
        assertEquals("990 บาท", text(screen, R.id.textViewAmount));
        ListView list = detail.findViewById(R.id.swipeListView_DCADetaillist);
        assertEquals(1, list.getAdapter().getCount());
        View row = Ui.row(list, 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Each purchase row is headed by its buy date in the Thai form.
        assertEquals("ซื้อวันที่ " + SettingsManager.formatThaiDate(today), text(row, R.id.text_header));
        assertTrue(text(row, R.id.textView_Old_Unit).contains("300"));
        assertTrue(text(row, R.id.textView_New_Unit).contains("3.3"));
        assertTrue(text(row, R.id.textView_Total_Unit).contains("990 Baht"));
    }

    @Test
    public void deletingAStockRemovesItsPurchasesOnlyAndItsRow() {
        firstBuy("PTT", "1000", "3.3");
        firstBuy("AOT", "5000", "61.25");
        StockDatabaseHelper database = new StockDatabaseHelper(RuntimeEnvironment.getApplication());
        // A separate record under the name PTT with kind Average must survive deleting the PTT
        // stock.
        database.insertSimple("PTT", "100", "10", "Average");
        DCA_mainActivity main = Ui.start(DCA_mainActivity.class);
        ListView list = main.findViewById(R.id.swipeListView_DCA);
        // The test does not fix the order of the two stocks, so PTT's position is found from the
        // row header.
        int ptt = text(Ui.row(list, 0), R.id.text_header).equals("PTT") ? 0 : 1;
        Ui.swipeAndTapMenu(list, ptt);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("AOT", text(Ui.row(list, 0), R.id.text_header));
        // Only PTT's purchases go; AOT's purchases and the other PTT record stay.
        assertNull(purchases("PTT"));
        assertNotNull(purchases("AOT"));
        assertNotNull(database.queryIdAndName("PTT", "Average"));
    }

    @Test
    public void deletingAPurchaseRemovesThatOneOnly() {
        firstBuy("PTT", "1000", "3.3");
        // The second buy, 2000 at 4, is 500 units, so the two rows show different unit counts.
        buy(Ui.start(DCA_AddtoBuy.class, new Intent().putExtra("Name", "PTT")), "2000", "4");
        DCA_DetailList detail = Ui.start(DCA_DetailList.class, new Intent().putExtra("Name", "PTT"));
        ListView list = detail.findViewById(R.id.swipeListView_DCADetaillist);
        String deleted = text(Ui.row(list, 0), R.id.textView_Old_Unit);
        Ui.swipeAndTapMenu(list, 0);
        // Cancel in the confirm dialog must leave both purchases stored.
        Ui.click(Ui.dialog(), R.id.buttonCancel);
        assertEquals(2, purchases("PTT").length);
        Ui.swipeAndTapMenu(list, 0);
        Ui.click(Ui.dialog(), R.id.buttonOK);
        assertEquals(1, list.getAdapter().getCount());
        // The unit count still stored must be absent from the deleted row's text and present in
        // the row now at the top, which shows the chosen row was the one removed.
        String kept = purchases("PTT")[0][1];
        assertFalse(deleted.contains(kept));
        assertTrue(text(Ui.row(list, 0), R.id.textView_Old_Unit).contains(kept));
    }
}
