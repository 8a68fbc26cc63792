/*
 * Lists saved average-cost records from the database in a swipeable list with an optional banner
 * ad, and returns the tapped record's inputs to the calling activity. onCreate builds the
 * settings, number helper, database and views, runs initAds, fills records through loadRecords,
 * and only then binds PortfolioAdapter to that list. Clicks and swipes index records by list
 * position. A swipe opens a confirmation dialog that deletes the record by id, lowers count and
 * updates the adapter. count feeds the options menu total through invalidateOptionsMenu and
 * onPrepareOptionsMenu.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class AverageDataList extends AppCompatActivity {


    StockDatabaseHelper database;
    SwipeMenuListView listView ;
    private PortfolioAdapter adapter;

    /**
     * Shared backing list for the adapter; filled once in onCreate before the adapter is created.
     */
    ArrayList<StockHolding> records = new ArrayList<>();
    TextView emptyText;

    /**
     * Used to normalize a stored goal string before parsing it as a number.
     */
    LocaleNumberHelper calculator;



    /**
     * Returns true only when deleteById removes at least one row; zero rows gives false silently
     * and an exception gives false with an error toast. On success it lowers count and refreshes
     * the menu total.
     */
    private boolean deleteRecord(String countID){
        boolean deleted = true;

        try{
            long deletedRows =  database.deleteById(countID);
            if(deletedRows > 0) {
                showToast(getResources().getString(R.string.Msg_Sussesfull));
                count -= 1 ;
                invalidateOptionsMenu();

            }else{
                deleted = false;
            }

        }catch (Exception e){
            showToast("error Delete");
            deleted = false ;
        }

        return deleted;

    }

    /**
     * Initializes the ads SDK with the app's ad id, then loads and shows the banner only when the
     * settings say ads are enabled, otherwise hides it. Any exception is swallowed, leaving the
     * banner as the layout defines it.
     */
    private void initAds(){
        try{
            // Initial AdMob

            MobileAds.initialize(this, getResources().getString(R.string.Ads_ID));
            if (adsSettings.readAdEnabled()) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);

            }
        }catch (Exception e){

        }

    }


    /**
     * Packs the record's fields into the result bundle with RESULT_OK and closes the activity; the
     * keys, including the mixed-case "OldPrice", "newPrice", "goal" and "switch", must match what
     * the caller reads.
     */
    private void returnSelected(String iName
                                ,String oldUnit
                                ,String oldPrice
                                ,String newUnit
                                ,String newPrice
                                ,String Goal
                                ,String swit){

        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        bundle.putString("param_result", "Thanks Thanks");
        bundle.putString("Name", iName );
        bundle.putString("OldUnit", oldUnit );
        bundle.putString("OldPrice", oldPrice );
        bundle.putString("NewUnit", newUnit );
        bundle.putString("newPrice", newPrice );
        bundle.putString("goal", Goal );
        bundle.putString("switch", swit );

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showToast(String msg){
        Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Reads all rows from queryAverageShares and appends one StockHolding per row to records.
     */
    private void loadRecords() {

        String[][] data = database.queryAverageShares();

        try {
            // count comes from the raw row count, set before any row is parsed.
            count = data.length;
            invalidateOptionsMenu();
        } catch (Exception e) {
        }


        if (data != null) {
            // Any non-null result hides the empty message, including an array with zero rows.
            emptyText.setText("");
            emptyText.setVisibility(View.GONE);
            try{
                for (int i = 0; i <= data.length - 1; i++) {

                    // Columns map in order: 0 id, 2 name, 3 to 6 old and new unit and price, 7
                    // target, 8 total units, 9 average price, 10 total amount, 11 profit, 12
                    // percent, 13 switch state, 14 balance.
                    String id = data[i][0].toString();
                    data[i][1].toString();
                    String name = data[i][2].toString();
                    String oldUnit = data[i][3].toString();
                    String oldPrice = data[i][4].toString();
                    String newUnit = data[i][5].toString();
                    String newPrice = data[i][6].toString();
                    String targetPrice = data[i][7].toString();
                    String totalUnit = data[i][8].toString();
                    String averagePrice = data[i][9].toString();
                    String totalAmount = data[i][10].toString();
                    String profit = data[i][11].toString();
                    String percent = data[i][12].toString();
                    String switchState = data[i][13].toString();
                    String balance = data[i][14].toString();


                    StockHolding item = new StockHolding(id, name, oldUnit, oldPrice, newUnit, newPrice, targetPrice, totalUnit, averagePrice,totalAmount,profit,percent,switchState,balance);
                    records.add(item);

                }
            }catch (Exception e){

                // A null cell or short row ends the loop here; records already added stay in the
                // list.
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
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        AverageDataList.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // Same fixed-width delete action as the name list, here with a "Delete" title.
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_bin);
                // Set a text Item
                deleteItem.setTitle("Delete");
                // Set text size item
                deleteItem.setTitleSize(14);
                // Set text color item
                deleteItem.setTitleColor(getResources().getColor(R.color.gray));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);
    }
    AdView adView;
    SettingsManager adsSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average_data_list);

        adsSettings = new SettingsManager(AverageDataList.this);
        calculator = new LocaleNumberHelper(this);
        listView = (SwipeMenuListView) findViewById(R.id.swipeListView);
        emptyText = (TextView) findViewById(R.id.textView_helloData);

        database = new StockDatabaseHelper(this);
        adView = (AdView) findViewById(R.id.adView3);

        // Ads start before the list loads, so an ad failure does not block the data.
        initAds();

        loadRecords();

        setupSwipeMenu();

        // Created after loadRecords so the adapter starts with the full list.
        adapter = new PortfolioAdapter(this, R.layout.layout_swipelistview, records);
        listView.setAdapter(adapter);




        //listview click to delete

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // Builds and shows a confirmation dialog naming the swiped record; Cancel just closes
            // it.
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // open deletedata dialog
                final Dialog dialog = new Dialog(AverageDataList.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                title.setText(getResources().getString(R.string.TextMsg_Delete));


                TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
                description.setText(records.get(position).getName());
                Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel

                        dialog.cancel();
                    }
                });


                Button buttonOK = (Button) dialog.findViewById(R.id.buttonOK);
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DELETE

                        boolean deleted = deleteRecord(String.valueOf(records.get(position).getId()));

                        if (deleted){ // delete sucess

                            try{
                                // The adapter drops and redraws the row only after a successful
                                // delete.
                                PortfolioAdapter.removeItem(String.valueOf(position));
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){

                            }

                        }
                        dialog.cancel();
                    }
                });

                dialog.show();


                // Returning false lets the swipe menu close once the dialog opens.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String goal ="";
                try{
                    // The goal is normalized and parsed only to test for zero; a zero goal such as
                    // "0.00" is sent as blank, while a non-zero one such as "12.5" is sent as the
                    // original stored string. A parse failure leaves goal blank.
                    double dGoal = Double.valueOf(calculator.normalizeNumber(records.get(position).getGoal()));

                    if(dGoal != 0){
                        goal = records.get(position).getGoal();
                    }else{
                        goal = "";
                    }
                }catch (Exception e){

                }

                // Every other field is passed as stored, with no normalization.
                returnSelected(records.get(position).getName()
                        ,records.get(position).getOldUnit()
                        ,records.get(position).getOldPrice()
                        ,records.get(position).getNewUnit()
                        ,records.get(position).getNewPrice()
                        ,goal
                        ,records.get(position).getSwitchState());


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list, menu);

        return true;

    }

    public int count = 0;
    /**
     * Writes the shared count into the menu's count item, e.g. count 7 gives "Total  :  7"; if
     * that item is absent the exception is ignored.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) { // Update count items

        MenuItem countItem = menu.findItem(R.id.list_count);

        try{
            countItem.setTitle("Total  :  " + count);
        }catch (Exception e){

        }

        super.onPrepareOptionsMenu(menu);
        return true;

    }
}
