/*
 * Shows one summary row per stock from queryDcaSummary and leads to the other two screens. The buy
 * button opens DCA_AddtoBuy with an empty name, and tapping a row opens DCA_DetailList with the
 * name, the average price and the formatted total. Swiping a row and confirming deletes by stock
 * name through deleteDcaByName, then removes the row. On start, a background thread requests a
 * fixed remote address when a network is connected, with an error toast if the request or JSON
 * parse fails. The list is built once in onCreate, so rows added elsewhere appear after the
 * activity is recreated.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.BufferedReader;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DCA_mainActivity extends AppCompatActivity {
    TextView emptyText;
    SwipeMenuListView listView;
    ArrayList<StockHolding> items = new ArrayList<>();
    SettingsManager formatter;
    StockDatabaseHelper database;
    DecimalFormat priceFormat;
    DecimalFormat amountFormat;
    private DcaMainAdapter adapter;

    /**
     * Performs the delete by stock name alone. It returns true with a success toast only when the
     * helper returns a positive number.
     */
    private boolean isDeletable(String name){
        Boolean isok = false;
        if (database.deleteDcaByName(name) > 0) {
            showToast(getResources().getString(R.string.Msg_Sussesfull));
            isok = true;
        }
        return isok;
    }

    /**
     * This is a blocking GET, so it must not run on the main thread. It waits up to 15 seconds to
     * connect and 10 seconds between reads. It joins every line with a trailing newline and parses
     * the whole body as one JSON object, so any other body throws JSONException. The reader is
     * closed and the connection dropped in finally, even when reading fails.
     */
    public static JSONObject fetchJson(String url) throws IOException, JSONException {

        URL urls = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urls.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setReadTimeout(10000); //milliseconds
        urlConnection.setConnectTimeout(15000); //milliseconds
        urlConnection.connect();

        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String inputStr;
        String jsonFeedback = new String();

        StringBuilder builder = new StringBuilder();
        try {
            while ((inputStr = streamReader.readLine()) != null)
                builder.append(inputStr + "\n");
        } finally {
            streamReader.close();
            urlConnection.disconnect();
        }
        jsonFeedback = builder.toString();

        System.out.println("JSON: " + jsonFeedback);

        return new JSONObject(jsonFeedback);
    }

    private void fetchOnlineData()  {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active. Without a connection
            // the method returns without any message.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            Boolean isConnected = (activeNetwork != null
                    && activeNetwork.isConnected());

            if (isConnected) {

                try {
                    String urls = "https://query1.finance.yahoo.com/v7/finance/download/PTG.BK?period1=1544708324&period2=1547386724&interval=1d&events=history&crumb=YOUR_CRUMB";
                    fetchJson(urls);
                    // Success returns here, so only a failed fetch or parse reaches the toast
                    // below.
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                // This runs on a background thread; a toast needs the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("Error");
                    }
                });
            }

        } catch (IOError e){
        }
    }

    private void showToast(String text){
        Toast.makeText(getApplication(), text, Toast.LENGTH_LONG).show();
    }

    /** Required methods for loading items into listview */
    private void loadItems(){
        // Columns are 0 name, 1 units, 2 amount, 3 purchase count. The count goes into the slot
        // DCA_DetailList fills with the price, and the amount into the amount slot.
        String[][] data = database.queryDcaSummary();

        // A null result shows the empty-data message; otherwise the message is hidden before rows
        // are added. An exception stops the loop and keeps the rows added so far.
        if(data != null){
            emptyText.setText("");
            emptyText.setVisibility(View.GONE);

            try{

                for(int loop = 0; loop <= data.length - 1; loop++){
                    String getName = data[loop][0].toString();
                    String getUnits = data[loop][1].toString();
                    String getBuyCount = data[loop][3].toString();
                    String getAmount = data[loop][2].toString();

                    // The loop index becomes the row id, and "0" fills the unused slots.
                    // onItemClick later reads the amount and units back from this item.
                    items.add(new StockHolding(String.valueOf(loop), getName, getUnits, getBuyCount, "0", "0", "0", "0", "0", getAmount, "0", "0", "0", "0"));

                }
            }catch (Exception ex){
                showToast("Can't load data");
            }

        } else {
            emptyText.setText(getResources().getString(R.string.TextCheckdata));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void setupSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(DCA_mainActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_bin);
                // set item title
                deleteItem.setTitle("Delete");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.gray));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dca_mainactivity);
        database = new StockDatabaseHelper(this);
        formatter = new SettingsManager(this);
        // Whole numbers with grouping; for example, 12345.6 prints as "12,346".
        amountFormat = new DecimalFormat("###,##0");

        listView = (SwipeMenuListView) findViewById(R.id.swipeListView_DCA);
        emptyText = (TextView) findViewById(R.id.textView_CheckDataDCA);
        Button buttonBuy = (Button) findViewById(R.id.button_buy1);

        // Falls back to at most four decimal places if the settings format can't be read.
        try {
            priceFormat = formatter.getPreciseFormat();
        } catch (Exception e){
            priceFormat = new DecimalFormat("###,###.####");
        }

        // Network work may not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchOnlineData();
            }
        }).start();

        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DCA_mainActivity.this, DCA_AddtoBuy.class);
                // The empty name makes DCA_AddtoBuy ask for the stock name in its dialog.
                intent.putExtra("Name", "");
                startActivity(intent);
            }
        });

        // Items are loaded before the adapter is created over the list.
        loadItems();

        // set creator
        setupSwipeMenu();
        adapter = new DcaMainAdapter(this, R.layout.layout_swipelistview, items);
        listView.setAdapter(adapter);

        // set menu item click listener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Custom Dialog
                final Dialog dialog = new Dialog(DCA_mainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                title.setText(getResources().getString(R.string.TextMsg_Delete));

                TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
                // position is the swiped row. Its name is shown here and, on OK, used for the
                // delete.
                description.setText(items.get(position).getName());

                Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row leaves the list only after the database delete succeeded. The
                        // dialog closes in every case.
                        if (isDeletable(items.get(position).getName())) {

                            try {

                                items.remove(position);
                                adapter.notifyDataSetChanged();
                            } catch (Exception er) {

                            }
                        }

                        dialog.cancel();

                    }
                });

                dialog.show();

                // false : close the menu; true : not close the menu
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The average is total amount divided by units, both parsed with the device
                    // locale. For example, amount "1000" and units "250" give 4.0, printed with
                    // priceFormat. A parse failure is caught and nothing opens.
                    Double dcaPrice = NumberFormat.getInstance().parse(items.get(position).getAmount()).doubleValue();
                    Double getUnit = NumberFormat.getInstance().parse(items.get(position).getUnits()).doubleValue();
                    String setAverage = priceFormat.format(dcaPrice / getUnit);


                    Intent intent = new Intent(DCA_mainActivity.this, DCA_DetailList.class);
                    intent.putExtra("Name", items.get(position).getName());
                    intent.putExtra("PriceAverage", setAverage);
                    // The total is passed already formatted, so the detail screen only displays
                    // it.
                    intent.putExtra("Amount", amountFormat.format(dcaPrice));
                    startActivity(intent);

                } catch (Exception e){

                }

            }
        });
    }
}
