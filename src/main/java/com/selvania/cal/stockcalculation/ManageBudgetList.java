/*
 * Shows a sorted, swipeable list of budget amounts kept by SettingsManager, and lets the user add
 * an amount, delete one, or delete all. savedValues mirrors the stored string list, and
 * budgetItems holds the rows built from it. Each change writes through budgetStore and then
 * rebuilds or updates the adapter. Swiping a row opens a confirm dialog whose OK asks the store to
 * remove the value, and the row is dropped only if that succeeds. Delete all saves an empty list
 * after YES is chosen in an alert.
 */
package com.selvania.cal.stockcalculation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageBudgetList extends AppCompatActivity {

    SwipeMenuListView swipeListView;
    EditText editNumber;
    Button buttonAdd;
    Button buttonDeleteAll;
    TextView textGetData;
    /**
     * refreshList builds a new adapter on every refresh, so handlers read this field when they run
     * rather than keeping a copy.
     */
    UnitAdapter budgetAdapter;
    ArrayList<UnitItem> budgetItems = new ArrayList<>();
    List<String> entries = new ArrayList<>();

    ArrayList<String> savedValues =new ArrayList<String>();
    /**
     * Static, so one store reference is shared by all instances; each onCreate replaces it.
     */
    static SettingsManager budgetStore ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_budget_list);

        budgetStore = new SettingsManager(this);

        swipeListView = (SwipeMenuListView) findViewById(R.id.swipeListView);
        editNumber = (EditText) findViewById(R.id.editTextNumberDecimal);
        buttonAdd  = (Button) findViewById(R.id.button_Add);
        buttonDeleteAll  = (Button) findViewById(R.id.button_Deleteall);
        textGetData  = (TextView) findViewById(R.id.textView_GetdataArr);
        savedValues = budgetStore.getBudgetList();

        Double value;
        // Only entries that parse to a non-zero number become rows; unreadable text and zero are
        // skipped but stay in savedValues. Example: ["1500.0", "abc", "0"] yields one row, built
        // from the whole-number format of 1500.0 and its raw string.
        for (int i=0;i<savedValues.size();i++) {
            value = 0.0;
            try {
                 value = new  Double(savedValues.get(i));
            } catch (Exception e) {
            }
            if (value !=0) {
                budgetItems.add(new UnitItem(budgetStore.getWholeFormat().format(value) ,  savedValues.get(i),"" ));

            }
        }

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Text of three or more characters is accepted, so "50" is ignored while "500" or
                // "5.5" passes.
                if (editNumber.getText().toString().length() > 2) {
                    Double num = new  Double(editNumber.getText().toString());
                    // The raw value is Double.toString, so a typed "500" is saved and carried as
                    // "500.0".
                    budgetItems.add(new UnitItem(budgetStore.getWholeFormat().format(num) ,  num.toString(),""));

                    savedValues.add(num.toString());
                    budgetStore.saveBudgetList(savedValues);

                    editNumber.setText("");

                    refreshList();
                }
            }
        });

        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder build = new AlertDialog.Builder(ManageBudgetList.this);
                build.setTitle("Do you want to Delete all?");
                build.setCancelable(false);
                build.setPositiveButton("YES" ,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    savedValues.clear();
                                } catch (Exception e) {
                                }
                                // The store is read back after saving the empty list, so
                                // savedValues matches what the store returns.
                                budgetStore.saveBudgetList(savedValues);
                                savedValues = budgetStore.getBudgetList();
                                budgetAdapter.clear();
                                budgetAdapter.notifyDataSetChanged();    // Refresh UI
                            }
                        });
                build.setNegativeButton("NO" ,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                build.show();

            }
        });



        textGetData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a number is taken; empty or other text is ignored.
                try {
                    Double num = new  Double(editNumber.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                 entries.add(editNumber.getText().toString());
                refreshList();
            }
        });

        setupSwipeMenu();
        swipeListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {

                    }
                });
        // Returning false leaves the touch to the list's own handling, including the swipe.
        swipeListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                return false;
            }
        });

        refreshList();

        // position indexes budgetItems directly, which matches the list rows because refreshList
        // sorts budgetItems before handing it to the adapter.
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                final Dialog dialog = new Dialog(ManageBudgetList.this);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                dialog_title.setText(getResources().getString(R.string.TextMsg_Delete) );
                TextView dialog_description = (TextView) dialog.findViewById(R.id.dialog_description);
                // The dialog shows the raw stored string, the same value later passed to the store
                // for removal.
                dialog_description.setText(budgetItems.get(position).getValue());

                Button Cancel = (Button) dialog.findViewById(R.id.buttonCancel);
                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                Button OK = (Button) dialog.findViewById(R.id.buttonOK);
                OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal matches the raw string; when the store reports nothing was
                        // removed, the row and savedValues stay as they are.
                        if (removeValue(budgetItems.get(position).getValue())) {
                            try {
                                UnitAdapter.removeItem(String.valueOf(position));
                                budgetAdapter.notifyDataSetChanged();    // Refresh
                                // Reloaded so the next add saves what the store now holds.
                                savedValues = budgetStore.getBudgetList();
                            } catch (Exception e) {
                            }
                        }
                        dialog.cancel();
                    }
                });
                dialog.show();

                // Returning false lets the list close the swiped menu.
                return false;
            }
        });

    }

    private boolean removeValue(final String valuesForSave) {
        return budgetStore.removeFromBudgetList(valuesForSave);
    }

    /**
     * Gives every row one delete action: a red background and a bin icon, 170 px wide.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    ManageBudgetList.this);
            deleteItem.setBackground(new ColorDrawable(
                    getResources().getColor(R.color.red)));
            deleteItem.setWidth(170);
            deleteItem.setIcon(R.drawable.ic_bin);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(getResources().getColor(R.color.gray));
            menu.addMenuItem(deleteItem);
        }
    };

    private void setupSwipeMenu() {
        swipeListView.setMenuCreator(creator);
    }


    void refreshList() {

        try {
            // Sort failures are swallowed, so the list is still shown, unsorted.
            Collections.sort(budgetItems, new LabelComparator(0));
        } catch (Exception ex) {
        }
        // A new adapter is built over budgetItems each time and replaces the old one, both in the
        // field and in the list.
        budgetAdapter = new UnitAdapter(this, R.layout.layout_rowlist, budgetItems);
        // Row children are kept from taking focus, so taps reach the list's own item handling.
        swipeListView.setItemsCanFocus(false);
        swipeListView.setAdapter(budgetAdapter);
    }
}
