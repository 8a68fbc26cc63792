/*
 * Lists the individual DCA purchases of one stock and lets the user delete them by swiping. The
 * stock name, average price and total amount arrive as intent extras from the summary screen and
 * are only displayed. The rows come from queryDcaByName and are copied into StockHolding items in
 * the order returned. A delete first removes the row in the database and only then removes it from
 * items and refreshes the adapter, so the list never drops a row that the delete did not remove.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class DCA_DetailList extends AppCompatActivity {
    SwipeMenuListView listView;
    ArrayList<StockHolding> items = new ArrayList<>();
    private DcaDetailAdapter adapter;
    StockDatabaseHelper database;
    String stockName = "";
    TextView stockNameView;
    TextView averageView;
    TextView amountView;

    /**
     * Performs the delete, not only a check. It passes the row's name and the values read through
     * getOldUnit, getOldPrice, getAmount and getNewUnit to deleteDcaPurchase. It returns true with
     * a success toast only when the helper returns a positive number; otherwise no message is
     * shown.
     */
    private boolean isDeletable(int position){
        Boolean isok = false;
        StockHolding row = items.get(position);
        if (database.deleteDcaPurchase(row.getName(), row.getOldUnit(), row.getOldPrice(), row.getAmount(), row.getNewUnit()) > 0) {
            showToast(getResources().getString(R.string.Msg_Sussesfull));
            isok = true;
        }
        return isok;
    }

    private void showToast(String text){
        Toast.makeText(getApplication(), text, Toast.LENGTH_LONG).show();
    }

    /** Required methods for loading items into listview */
    private void loadItems(){
        // Row columns are 0 name, 1 units, 2 price, 3 amount, 4 date. The reads below are not in
        // column order, so keep the indexes matched to the constructor slots.
        String[][] data = database.queryDcaByName(stockName);

        // A null result leaves the list empty with no message. The loop index becomes the row id,
        // and "0" fills the slots this screen does not use.
        if(data != null) {
            try {

                for (int loop = 0; loop <= data.length - 1; loop++) {
                    String getName = data[loop][0].toString();
                    String getUnits = data[loop][1].toString();
                    String getDate = data[loop][4].toString();
                    String getPrice = data[loop][2].toString();
                    String getAmount = data[loop][3].toString();

                    items.add(new StockHolding(String.valueOf(loop), getName, getUnits, getPrice, getDate, "0", "0", "0", "0", getAmount, "0", "0", "0", "0"));

                }
            } catch (Exception ex) {
                // An exception stops the loop, and the rows already added stay in the list.
                showToast("Can't load data");
            }
        }
    }

    /**
     * Builds the single Delete action shown on every swiped row. The click listener does not check
     * the index, so any menu click opens the delete dialog.
     */
    private void setupSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(DCA_DetailList.this);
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
        setContentView(R.layout.activity_dca__detail_list);
        database = new StockDatabaseHelper(this);

        listView = (SwipeMenuListView) findViewById(R.id.swipeListView_DCADetaillist);

        stockNameView = (TextView) findViewById(R.id.textView_Stockname);
        averageView = (TextView) findViewById(R.id.textView_Average);
        amountView = (TextView) findViewById(R.id.textViewAmount);

        // Obtain passed in parameters
        try {
            stockName = getIntent().getStringExtra("Name");
            stockNameView.setText(getIntent().getStringExtra("Name"));
            averageView.setText(getIntent().getStringExtra("PriceAverage"));
            // The amount arrives already formatted by the summary screen; a fixed suffix is
            // appended for display.
            amountView.setText(getIntent().getStringExtra("Amount")+" บาท");
        }
        catch(Exception ex){
            stockName = "";
        }

        // Fills items before the adapter is created over the list. Later removals depend on
        // notifyDataSetChanged to redraw the list.
        loadItems();

        // set creator
        setupSwipeMenu();
        adapter = new DcaDetailAdapter(this, R.layout.layout_swipelistview, items);
        listView.setAdapter(adapter);

        // set menu item click listener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Custom Dialog
                final Dialog dialog = new Dialog(DCA_DetailList.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                title.setText(getResources().getString(R.string.TextMsg_Delete));

                TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
                // position is the swiped row; the dialog shows its name before anything is
                // deleted.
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

                        // The list entry is removed only after the database delete succeeded. The
                        // dialog closes either way.
                        if (isDeletable(position)) {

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
    }
}
