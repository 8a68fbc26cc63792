/*
 * Shows a swipeable list of names read from the database's grouped average query, skipping entries
 * named "Temp", and returns the tapped name to the calling activity as its result. onCreate wires
 * the views, swipe menu and click listeners, then loadNames fills the shared names list and binds
 * a fresh adapter to it. Swiping an item opens a confirmation dialog, and confirming deletes
 * through deleteName using the item's name. The count field is shared by loading, deleting and the
 * options menu, and invalidateOptionsMenu makes onPrepareOptionsMenu redraw the total after each
 * change.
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

import java.util.ArrayList;

public class Average2_Namelist extends AppCompatActivity {

    StockDatabaseHelper database;
    /**
     * Backing list for the adapter; list positions from clicks and swipes index straight into it,
     * so it must stay in step with what the adapter shows.
     */
    ArrayList<NameItem> names = new ArrayList<>();
    SwipeMenuListView listView ;
    NameCountAdapter adapter ;
    TextView emptyText;

    /**
     * Returns true only when deleteByName reports at least one removed row; zero rows gives false
     * silently, and an exception gives false with an error toast. The argument passed in is a
     * name, not an id.
     */
    private boolean deleteName(String countID){
        boolean deleted = true;

        try{
            long deletedRows =  database.deleteByName(countID);
            if(deletedRows > 0) {
                showToast(getResources().getString(R.string.Msg_Sussesfull));
                // Keeps the menu total in step with the list; invalidateOptionsMenu triggers
                // onPrepareOptionsMenu to show the lowered count.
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
     * Hands the chosen name back under the key "Name" with RESULT_OK and closes the activity, so
     * the caller's result handler receives it.
     */
    private void returnResult(String strName){

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("param_result", "Thanks Thanks");
        bundle.putString("Name", strName );
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadNames(){


        // Clearing first keeps a repeated load from appending duplicates of rows already shown.
        if(names.isEmpty()){

        } else {

            names.clear();
        }

        String[][] data = database.queryAverage2Grouped();
        if(data != null){
            try{
                // Column 0 becomes the id, column 2 the name and column 8 the row count; for a row
                // with "5" in column 0, "Gold" in column 2 and "3" in column 8 the item is id 5,
                // name Gold, count 3, with the other five NameItem fields empty. A row that
                // throws, such as one with a null name, ends the loop and keeps the items already
                // added.
                for (int i = 0; i <= data.length - 1; i++) {
                    String id = data[i][0];
                    String name = data[i][2];
                    String rowCount = data[i][8];

                    // skip temporary entries
                    if(name.equals("Temp")){

                    }else{
                        NameItem item = new NameItem(id, name,rowCount,"","","","","");
                        names.add(item);
                    }
                }
            }catch (Exception e){

            }

        }

        adapter = new NameCountAdapter(this, R.layout.layout_namelist, names);

        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);

        // The empty-state text shows only when no item survived the "Temp" filter.
        if (names.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);

        } else {
            emptyText.setVisibility(View.GONE);
            try {
                // count is only set when items exist; an empty load leaves its previous value in
                // place.
                count = names.size();
                invalidateOptionsMenu();
            } catch (Exception e) {

            }
        }
    }

    private void showToast(String msg){
        Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();

    }

    private void setupSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        Average2_Namelist.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // Gives the single swipe action a fixed width of 170, passed straight to the
                // library.
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_bin);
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average2__namelist);



        database = new StockDatabaseHelper(this);
        listView = (SwipeMenuListView) findViewById(R.id.swipeListView);
        emptyText = (TextView) findViewById(R.id.textView_Nodata);

        setupSwipeMenu();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes names, which holds exactly the items given to the
                // adapter.
                returnResult(names.get(position).getName());

            }
        });


        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                final Dialog dialog = new Dialog(Average2_Namelist.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                title.setText(getResources().getString(R.string.TextMsg_Delete));

                TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
                description.setText(names.get(position).getName());
                Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                Button buttonOK = (Button) dialog.findViewById(R.id.buttonOK);
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DELETE

                        boolean deleted = deleteName(String.valueOf(names.get(position).getName()));

                        if (deleted) { // delete sucess

                            try {
                                // The adapter is told to drop and redraw only after a successful
                                // delete; a failure leaves the list untouched.
                                NameCountAdapter.removeItem(String.valueOf(position));
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {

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
        loadNames();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list, menu);
        return true;
    }

    public int count = 0;
    /**
     * Writes the shared count into the menu's count item, e.g. count 4 gives "Total  :  4"; if
     * that item is absent the null title call throws and is ignored.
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
