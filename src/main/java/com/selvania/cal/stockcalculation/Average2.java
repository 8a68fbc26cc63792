/*
 * Records share purchases, each a unit count and a price, into a named list that is stored in the
 * database under the type "Average2". The screen shows each entry's investment (unit times price),
 * plus the weighted average price, total units and total amount. New entries go to the list in
 * currentName, which starts as the scratch list "Temp". The save dialog renames that list, and the
 * name-list screen, opened with request code 90, returns another list to load. Swipe-to-delete and
 * tap-to-edit dialogs first change the database and then call refreshList, which rebuilds the rows
 * and the totals. A custom keyboard replaces the system one, and up/down buttons move focus
 * between the two input fields.
 */
package com.selvania.cal.stockcalculation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import mykeyboard.Keyboard;
import mykeyboard.KeyboardBinder;

/**
 * Screen state shared by the listeners created in onCreate and by the dialogs. Every database
 * change is followed by refreshList(currentName), so the rows and totals always come from stored
 * data.
 */
public class Average2 extends AppCompatActivity {
    // request code for permissions
    static final Integer writeStorageRequestCode = 3;
    static final Integer readStorageRequestCode = 4;

    /**
     * Every read and write in this screen goes through this helper, and each row it writes is
     * tagged with the type "Average2".
     */
    StockDatabaseHelper database;

    /**
     * Rebuilt by refreshList. Indexes match the list view rows, so item clicks and swipe positions
     * index straight into it.
     */
    ArrayList<NameItem> items = new ArrayList<>();
    SumPriceAdapter adapter;
    SwipeMenuListView listView;

    /**
     * Static because the static hideKeyboard reads it. It is assigned in onCreate.
     */
    static SettingsManager formatter;

    LocaleNumberHelper numberParser;

    public int itemCount = 0;

    /**
     * Name returned by the name-list screen. It stays "" until a list is picked.
     * showSaveNameDialog uses it to prefill the name and to decide whether to show the
     * duplicate-name warning.
     */
    String selectedName = "";
    /**
     * Id from the last lookup in the save dialog's text watcher, or "" when nothing matched.
     */
    String matchedName;
    /**
     * List that saveEntry writes to and that refreshList reloads. The back button and a long press
     * on the name label both reset it to "Temp".
     */
    String currentName  = "Temp";

    Button deleteAllButton, enterButton, saveButton, upButton, downButton, okButton;
    CheckBox capitalCheckBox;
    EditText unitEditText, priceEditText;
    TextView detailText, nameText, noDataText;

    LinearLayout keyboardLayout;

    /**
     * Static because the static hideKeyboard hides it when the setting asks for that.
     */
    static Keyboard keyboard;
    KeyboardBinder keyboardHelper;

    /**
     * 1 means the unit field and 2 the price field. The up/down buttons keep the value within
     * 1..2.
     */
    int focusIndex = 1; // default focus on unit input field

    /**
     * Returns true only when deleteById reports more than zero rows removed. An exception shows
     * "error Delete" and returns false, and the caller then skips the refresh.
     */
    private boolean deleteName(String indata) {
        boolean delete=false;
        try {
            final long checkvalue = database.deleteById(indata);
            if ( checkvalue > 0) {
                showToast(getResources().getString(R.string.Msg_Sussesfull));
                itemCount--;
                delete = true;
            }
        } catch (Exception e) {
            showToast("error Delete");
            delete = false;
        }
        return  delete;
    }


    /**
     * Hides the system input method for the window of the given view, and also hides the custom
     * keyboard when the settings say it should be hidden. Any exception is ignored, such as one
     * from the static fields not yet being set.
     */
    public static void hideKeyboard(Context context, View addLayout) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(addLayout.getWindowToken(), 0);
            if (formatter.isKeyboardHidden())
                keyboard.setVisibility(View.GONE);
        } catch (Exception ignored) {}
    }

    /**
     * Called by the OK button only after both fields are non-empty. Inserts one row into
     * currentName; on success it reloads the list and clears both fields, otherwise it shows
     * "Error".
     */
    private void saveEntry() {
        String amount = "";

        Double inUnit = numberParser.parseDouble(unitEditText.getText().toString());
        Double inPrice = numberParser.parseDouble(priceEditText.getText().toString());

        if (capitalCheckBox.isChecked()) {
            try {
                // In capital mode the unit field holds money, not shares. It is rounded to a whole
                // number and divided by the price to get the share count. For example, 1000.4 at
                // price 8 rounds to 1000, and 1000 / 8 = 125.0. An int divided by a Double is
                // floating-point division. A null or unparseable input unboxes into an exception,
                // which leaves the amount empty, and an empty amount is not stored.
                Double cal = ((int) (Math.round(inUnit)) / inPrice);
                amount = formatter.truncateToTens(cal);
            } catch (Exception e) {
                amount = "";
            }
        } else
            amount = String.valueOf(inUnit);

        // Because of the short-circuit, an empty amount from the capital-mode catch never reaches
        // the insert.
        if (!amount.equals("") && database.insertSimple(currentName, amount, String.valueOf(inPrice), "Average2") > 0) {
            refreshList(currentName);
            unitEditText.setText("");
            priceEditText.setText("");
        }
        else
            showToast("Error");
    }

    /**
     * Dialog that renames the current list. The name field is prefilled from the list picked
     * earlier, and a red warning is shown while the typed name already exists.
     */
    private void showSaveNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);

        final Switch uppercaseSwitch = (Switch) dialog.findViewById(R.id.switch_uppercase);
        final EditText textGroupName = (EditText) dialog.findViewById(R.id.editText_StockName);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        final TextView duplicateMessage = (TextView) dialog.findViewById(R.id.dialog_description);

        // Duplicate Name message
        try {
            String strDuplicateName;
            // The returned array holds the id at index 0 and the name at index 1. If the lookup
            // fails or returns nothing usable, the catch clears the warning and the field stays
            // empty.
            String[] value = database.queryIdAndName(selectedName, "Average2");
            // The warning shows whenever a list was picked from the name list, because that name
            // already exists in the database.
            if (!selectedName.equals("")) {
                duplicateMessage.setText(getResources().getString(R.string.TextMsg_DuplicateName));
                duplicateMessage.setTextColor(Color.parseColor("#FFD81B24"));
            }
            strDuplicateName = value[1];

            //initial name edit text
            textGroupName.setText(strDuplicateName);
            textGroupName.setSelection(textGroupName.getText().length());

        } catch (Exception e) {
            duplicateMessage.setText("");
        }

        // Turning the switch on converts the existing text to upper case and adds an AllCaps
        // filter, so later typing stays upper case. Turning it off lowercases the text and removes
        // every filter. Both branches call setText, which also fires the duplicate check below.
        uppercaseSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (uppercaseSwitch.isChecked()) {
                    textGroupName.setText(textGroupName.getText().toString().toUpperCase());
                    textGroupName.setSelection(textGroupName.getText().toString().length());
                    textGroupName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    uppercaseSwitch.setText(getResources().getString(R.string.CheckUppercase));
                } else {
                    textGroupName.setText(textGroupName.getText().toString().toLowerCase());
                    textGroupName.setSelection(textGroupName.getText().toString().length());
                    textGroupName.setFilters(new InputFilter[]{});
                    uppercaseSwitch.setText(getResources().getString(R.string.CheckLowpercase));
                }
            }

        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        textGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strDuplicateName;
                try {
                    String[] value = database.queryIdAndName(s.toString(), "Average2");
                    matchedName = value[0];
                    strDuplicateName = value[1];
                } catch (Exception e) {
                    strDuplicateName = "";
                    matchedName = "";
                }
                try {
                    if (!strDuplicateName.equals("")) {

                        // String.equals is case-sensitive, so the warning shows only when the
                        // stored name and the typed text match exactly, case included.
                        if (strDuplicateName.equals(textGroupName.getText().toString())) {
                            duplicateMessage.setText(getResources().getString(R.string.TextMsg_DuplicateName));
                            duplicateMessage.setTextColor(Color.parseColor("#FFD81B24"));
                        } else {
                            duplicateMessage.setText("");
                            duplicateMessage.setTextColor(Color.parseColor("#020202"));
                        }
                    } else {


                        duplicateMessage.setText("");
                        duplicateMessage.setTextColor(Color.parseColor("#020202"));
                    }
                } catch(Exception ignored){}
            }
        });

        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing, and a failed rename also leaves the dialog open,
                // because saveName has already shown "Error".
                if (textGroupName.getText().length() > 0) {
                    // Passing true always goes through to renameShare, which renames the rows of
                    // currentName.
                    if (saveName(textGroupName.getText().toString(), true)) {
                        hideKeyboard(Average2.this, v);
                        // Updated only after a successful rename, so later saves and refreshes use
                        // the new name.
                        currentName = textGroupName.getText().toString();
                        unitEditText.setText("");
                        priceEditText.setText("");

                        dialog.cancel();
                    }
                }
            }


        });


        dialog.show();
    }

    /**
     * N_name is the row id. item1 and item2 are the unit and price strings as refreshList
     * formatted them, and numberParser parses them back on OK.
     */
    private void showEditDialog(final String N_name, String item1, String item2) {
        final Dialog dialog = new Dialog(this);
        // Not cancelable, so the back key and outside touches don't close it; only OK or Cancel
        // do.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_edit);

        final EditText unit = (EditText) dialog.findViewById(R.id.editText_alog_Unit);
        final EditText price = (EditText) dialog.findViewById(R.id.editText_alog_price);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        final TextView duplicateMessage = (TextView) dialog.findViewById(R.id.dialog_description);

        // The key listener limits the price to digits, point and comma, while the raw input type
        // asks for a numeric keyboard with sign and decimal keys.
        price.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        price.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        unit.setText(item1);
        price.setText(item2);
        unit.setSelection(unit.getText().length());
        unit.addTextChangedListener(new AmountTextWatcher(unit, this));
        price.addTextChangedListener(new AmountTextWatcher(price, this));

        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty unit keeps the dialog open. A parse or update exception still closes
                // it, with the "Error" message.
                if (unit.getText().length() > 0) {
                    try {
                        Double inUnit = numberParser.parseDouble(unit.getText().toString());
                        Double inPrice = numberParser.parseDouble(price.getText().toString());
                        // Rewrites the unit and price of that one row. The refresh then recomputes
                        // every total from the database.
                        if (database.updatePriceById(N_name, String.valueOf(inUnit), String.valueOf(inPrice)) > 0) {
                            showToast(getResources().getString(R.string.Msg_Sussesfull));
                            hideKeyboard(Average2.this, v);
                            refreshList(currentName);
                        } else showToast("Error");
                    } catch (Exception ignored) {
                        showToast("Error");
                    }
                    dialog.cancel();
                }
                // Runs on every OK click, including the one with an empty unit that leaves the
                // dialog open.
                hideKeyboard(Average2.this, unitEditText);
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(Average2.this, price);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Loads all rows of listName and accumulates units and unit times price. Example: rows of 100
     * at 10 and 300 at 20 give total units 400 and amount 1000 + 6000 = 7000, so the weighted
     * average is 7000 / 400 = 17.5. When the database returns null, the rows stay empty, the
     * detail text stays blank and the "no data" label shows.
     */
    private void refreshList(String listName) {
        items.clear();
        String nameId;
        nameText.setText(listName + " >");
        detailText.setText("");
        String[][] value = database.querySharesByNameAndType(listName, "Average2");
        NameItem nameitem;
        Double sumPriceUnit = 0.0;
        Double sumPriceAmount = 0.0;

        if (value != null) {
            try {
                for (int i = 0; i <= value.length - 1; i++) {
                    // Columns used from each row: 0 is the id, 1 the date, 3 the unit and 4 the
                    // price. Column 2, the list name, is not read here.
                    nameId = value[i][0];
                    String date = value[i][1];
                    String unitString = value[i][3];
                    String priceString = value[i][4];

                    Double tmpUnit = 0.0;
                    Double tmpPrice = 0.0;
                    // Starts at 0.0, so a row whose numbers fail to parse shows a zero investment.
                    Double sumInvestment = tmpUnit;

                    try {
                        // If the unit parses but the price throws, the row shows the parsed unit
                        // with price 0 and investment 0. It is also left out of both totals,
                        // because the sums are only updated after both parses succeed.
                        tmpUnit = new Double(unitString);
                        tmpPrice = new Double(priceString);
                        sumInvestment = tmpUnit * tmpPrice;

                        sumPriceUnit += tmpUnit;
                        sumPriceAmount += sumInvestment;

                    } catch (Exception ignored) {
                    }

                    // Arguments are the id, the date, the unit with no decimals, the price with
                    // two decimals and the investment as currency, followed by three empty
                    // strings.
                    nameitem = new NameItem(
                            nameId,
                            date,
                            formatter.getWholeFormat().format(tmpUnit), formatter.getTwoDecimalFormat().format(tmpPrice), formatter.formatCurrency(sumInvestment),
                            "", "", "");
                    items.add(nameitem);

                }
            } catch (Exception ignored) {
            }
            try {
                // Double division by zero throws nothing. An empty result gives 0.0 / 0.0 = NaN,
                // which is passed on to the formatter.
                Double average = sumPriceAmount / sumPriceUnit;
                detailText.setText(getString(R.string.P2_Average) + " : " +
                        formatter.getTwoDecimalFormat().format(average) + "  \n" +
                        getString(R.string.Unit) + " : " +
                        formatter.getWholeFormat().format(sumPriceUnit) + "\n" +
                        getString(R.string.P2_Amount) + " : " +
                        formatter.formatCurrency(sumPriceAmount));
            } catch (Exception ignored) {
            }
        }
        // A new adapter is built and attached on every refresh.
        adapter = new SumPriceAdapter(this, R.layout.layout_average2, items);
        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);
        // Check nodta column
        if (items.isEmpty())
            noDataText.setVisibility(View.VISIBLE);
        else
            noDataText.setVisibility(View.GONE);
    }

    /**
     * Uses the application context with a long duration.
     */
    private void showToast(String showText) {
        Toast.makeText(getApplication(), showText, Toast.LENGTH_LONG).show();
    }

    /**
     * Moves focus to the field picked by focusIndex, puts the cursor at the end, and binds the
     * custom keyboard to that field.
     */
    private void focusInput() {
        if (focusIndex == 1) {
            unitEditText.requestFocus();
            unitEditText.setSelection(unitEditText.getText().toString().length());
            keyboardHelper.showKeyboard(unitEditText);
        }
        if (focusIndex == 2) {
            priceEditText.requestFocus();
            priceEditText.setSelection(priceEditText.getText().toString().length());
            keyboardHelper.showKeyboard(priceEditText);
        }
    }

    /**
     * Gives every row a single delete item. Its click is handled by the menu item listener set in
     * onCreate, which ignores the index because there is only this one item.
     */
    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(Average2.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_bin);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(getResources().getColor(R.color.gray));

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * With btnSave false it returns true without touching the database. Otherwise it renames the
     * rows of currentName to strGroupName and counts success as more than zero rows changed.
     */
    private boolean saveName(String strGroupName, Boolean btnSave) {
        long dbReturn;
        if (!btnSave) return true;
        dbReturn = database.renameShare(currentName, strGroupName);
        if (dbReturn > 0) {
            showToast(getResources().getString(R.string.Msg_Sussesfull));
            // The label gets the bare name here, while refreshList writes the name followed by "
            // >".
            nameText.setText(strGroupName);
            return true;
        } else {
            showToast("Error");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 90 matches the request code used when opening Average2_Namelist. On OK the list name
        // comes from the "Name" extra. If that read fails, the method falls through and
        // selectedName becomes "". Any other result resets both names to "Temp" and shows it.
        if (requestCode == 90) {
            if (resultCode == RESULT_OK) {
                try {
                    selectedName = data.getExtras().getString("Name");
                    currentName = selectedName;
                    nameText.setText(selectedName);
                    refreshList(selectedName);
                    return;
                } catch (Exception ignored) {
                }
                selectedName = "";
            } else {
                currentName = "Temp";
                selectedName = "Temp";
                refreshList(currentName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
            return;
        }
        // The check looks at the label text, so a list whose name contains "Temp", for example
        // "Temp2", counts as the scratch list and the back press exits.
        if (!nameText.getText().toString().contains("Temp")) {
            currentName = "Temp";
            refreshList(currentName);
            return;
        }


        try {
            // An update-check failure is ignored, and the activity finishes anyway.
            AppUpdateHelper.checkForUpdate(this);
        } catch (Exception ignored) { }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average2);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
        }
        // initial database
        database = new StockDatabaseHelper(this);

        // initial price formatter
        formatter = new SettingsManager(this);
        numberParser = new LocaleNumberHelper(this);

        // initial listView
        deleteAllButton = (Button) findViewById(R.id.buttonDelAll);
        upButton = (Button) findViewById(R.id.button_UP);
        downButton = (Button) findViewById(R.id.button_Down);
        capitalCheckBox = (CheckBox) findViewById(R.id.checkBox_aver_capital);

        listView = (SwipeMenuListView) findViewById(R.id.swipeListView);

        unitEditText = (EditText) findViewById(R.id.editText_Unit);
        priceEditText = (EditText) findViewById(R.id.editText_Price);

        detailText = (TextView) findViewById(R.id.textView_viewDetail);
        nameText = (TextView) findViewById(R.id.textView_viewName);
        noDataText = (TextView) findViewById(R.id.textView_Nodata);

        keyboardLayout = findViewById(R.id.linearLayout2);

        detailText.setText("");
        nameText.setText("");

        // suppress OS built in keyboard and bind custom keyboard event
        EditTextHelper.suppressSoftKeyboard(unitEditText);
        EditTextHelper.suppressSoftKeyboard(priceEditText);

        AmountTextWatcher unitWatcher = new AmountTextWatcher(unitEditText, this);
        unitEditText.addTextChangedListener(unitWatcher);
        AmountTextWatcher priceWatcher = new AmountTextWatcher(priceEditText, this);
        priceEditText.addTextChangedListener(priceWatcher);

        // initial permission request
        try {
            // The settings helper makes the request with the two codes above. Any exception is
            // ignored, so the screen still opens.
            formatter.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, writeStorageRequestCode, "Click");
            formatter.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, readStorageRequestCode, "Click");
        } catch (Exception e) {
        }

        keyboard = (Keyboard) findViewById(R.id.keyboard);
        enterButton = (Button) findViewById(R.id.button_enter);

        keyboardHelper = new KeyboardBinder(this, deleteAllButton, keyboard);

        // avoid keyboard popup
        try {
            // Hides the system input method, then focuses the unit field and shows the custom
            // keyboard for it.
            hideKeyboard(this, unitEditText);
            unitEditText.requestFocus();
            keyboardHelper.showKeyboard(unitEditText);
        } catch (Exception ignored) {
        }

        // A long press goes back to "Temp", where new entries then go.
        nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                currentName = "Temp";
                refreshList(currentName);
                return false;
            }
        });

        capitalCheckBox.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Checking the box clears the unit field, so a share count typed earlier is not
                // read as a capital amount. Unchecking only changes the hint.
                if(capitalCheckBox.isChecked())
                {
                    unitEditText.setHint(R.string.CapitalAmount);
                    unitEditText.setText("");
                } else
                {
                    unitEditText.setHint(R.string.NumberOfshares);
                }

            }
        });

        // Returns false so the field still gets the touch for cursor placement and focus after the
        // custom keyboard is bound to it.
        unitEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(unitEditText);
                return false;
            }
        });

        priceEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(priceEditText);
                return false;
            }
        });

        unitEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(Average2.this, v);
                unitEditText.requestFocus();
                keyboardHelper.showKeyboard(unitEditText);
            }
        });

        priceEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(Average2.this, v);
                priceEditText.requestFocus();
                keyboardHelper.showKeyboard(priceEditText);
            }
        });

        // keyboard "up" button
        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops at 1, and the focus is reapplied even when the index did not change.
                if (focusIndex > 1)
                    focusIndex--;
                focusInput();
            }
        });

        // keyboard "down" button
        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (focusIndex < 2)
                    focusIndex++;
                focusInput();
            }
        });


        // keyboard enter button
        okButton = (Button) findViewById(R.id.button_OK);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields must hold text. Parsing and capital-mode conversion happen in
                // saveEntry.
                if (!unitEditText.getText().toString().isEmpty() &&
                        !priceEditText.getText().toString().isEmpty())
                    saveEntry();
                else
                    showToast("Specify investment units / Price per investment unit");
            }
        });

        // save button
        saveButton = (Button) findViewById(R.id.button_Save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog opens only when the current list has rows.
                if (!items.isEmpty())
                    showSaveNameDialog();
                else
                    showToast("No Data");
            }
        });

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The chosen list comes back through onActivityResult, which matches request code
                // 90.
                Intent i = new Intent(Average2.this, Average2_Namelist.class);
                startActivityForResult(i, 90);
            }
        });

        setupSwipeMenu();

        // Touching the list hides both keyboards. Returning false lets the list still handle
        // swipes and item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(Average2.this, v);
                return false;
            }
        });

        // Opens the edit dialog for the row at the same index in items. Any exception, such as
        // from a stale position, is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    showEditDialog(items.get(position).getId(),
                                    items.get(position).getUnit(), items.get(position).getPrice());
                } catch (Exception ignored) {
                }
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                final Dialog dialog = new Dialog(Average2.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_data);

                TextView dialogTitle  = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView duplicateMessage = (TextView) dialog.findViewById(R.id.dialog_description);

                dialogTitle.setText(getResources().getString(R.string.TextMsg_Delete));
                // The confirmation text is the row's description from NameItem.
                String strDelete = items.get(position).getDescription();
                duplicateMessage.setText(strDelete);

                Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database row is deleted first. The list and its totals are reloaded
                        // only when that succeeds.
                        if (deleteName(String.valueOf(items.get(position).getId()))){
                            refreshList(currentName);
                        }
                        dialog.cancel();
                    }
                });

                dialog.show();
                // Returning false closes the swipe menu while the dialog is shown.
                return false;
            }
        });

        // First load of the scratch list. currentName is already "Temp" at this point.
        refreshList("Temp");
    }

}
