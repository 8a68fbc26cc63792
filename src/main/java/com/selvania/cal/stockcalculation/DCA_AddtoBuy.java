/*
 * Records one purchase of kind "DCA" for a stock. The value typed in the unit field is divided by
 * the typed price, cut to a whole unit count, and saved with the price, the amount actually spent
 * and a date-time. When the launching intent carries a non-empty "Name", the OK button saves under
 * that name at once. With an empty name, a dialog first asks for the stock name and warns when it
 * matches a stored "Average" entry. The date field shows formatted text, while dateValue keeps the
 * yyyy-MM-dd text that is stored.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DCA_AddtoBuy extends AppCompatActivity {
    StockDatabaseHelper database;
    SettingsManager formatter;
    Calendar calendar;
    TextView nameLabel;
    EditText unitInput;
    EditText priceBuyInput;
    EditText dateInput;
    DateFormat dateFormat;
    DateFormat timeFormat;
    /**
     * Empty means no stock was passed in, which routes the OK button to the name dialog instead of
     * saving directly.
     */
    String stockName = "";
    /**
     * Holds the date as yyyy-MM-dd for storage; dateInput only shows the version produced by
     * SettingsManager.formatThaiDate.
     */
    String dateValue = "";

    /**
     * Asks for a stock name when none was passed in. The dialog stays open until addPurchase
     * reports a successful insert or the user cancels.
     */
    private void showConfirmDialog() {
        // Custom Dialog

        final Dialog dialog = new Dialog(DCA_AddtoBuy.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);

        final TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
        final Switch uppercase = (Switch) dialog.findViewById(R.id.switch_uppercase);
        final EditText stock_title = (EditText) dialog.findViewById(R.id.editText_StockName);
        Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);

        uppercase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching on rewrites the current text in upper case, moves the cursor to the
                // end and adds an AllCaps filter so later typing stays upper case. Switching off
                // lowercases the text and removes all filters. Each setText here also fires the
                // duplicate-name check below.
                if(uppercase.isChecked()){

                    stock_title.setText(stock_title.getText().toString().toUpperCase());
                    stock_title.setSelection(stock_title.getText().toString().length());
                    stock_title.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                    uppercase.setText(getResources().getString(R.string.CheckUppercase));

                } else {

                    stock_title.setText(stock_title.getText().toString().toLowerCase());
                    stock_title.setSelection(stock_title.getText().toString().length());
                    stock_title.setFilters(new InputFilter[] { });
                    uppercase.setText(getResources().getString(R.string.CheckLowpercase));

                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        stock_title.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Check name already exist on database

                String check = "";

                try {
                    // Looks up the typed name among "Average" entries and keeps element 1 of the
                    // result. Any exception, including a null array, leaves check as the empty
                    // string, so no warning is shown.
                    check = database.queryIdAndName(String.valueOf(s), "Average")[1];
                } catch (Exception ignored) {
                }

                try{
                    if(!check.equals("")){ // check not empty
                        // The red warning appears only when the stored name equals the text
                        // exactly, including case. The warning does not block the OK button.
                        if(check.equals(stock_title.getText().toString())){ // check is match
                            description.setText(getResources().getString(R.string.TextMsg_DuplicateName));
                            description.setTextColor(Color.parseColor("#FFD81B24"));
                        } else {
                            description.setText("");
                            description.setTextColor(Color.parseColor("#020202"));
                        }
                    } else {
                        description.setText("");
                        description.setTextColor(Color.parseColor("#020202"));
                    }
                } catch (Exception ignored){

                }
            }
        });

        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name is ignored without a message. The dialog closes only when
                // addPurchase returns true, so a failed save leaves it open for another try.
                if(stock_title.getText().length() > 0) {

                    if (addPurchase(stock_title.getText().toString(), true)){

                        dialog.cancel();

                    }
                }

            }
        });

        dialog.show();
    }

    private void showToast(String text){
        Toast.makeText(getApplication(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Converts the entered sum into whole units at the entered price and inserts one DCA row.
     * Returns true only when the database returns a positive insert result; it shows a success
     * toast or "Error" either way.
     */
    private boolean addPurchase(String stockName, Boolean addCostTrade){
        Boolean result = false;
        Double value = 0.0;
        Double newUnit = 0.0;

        String getCheck = "";

        // If the unit field fails to parse, newUnit and value both stay 0.0; if only the price
        // fails, value stays 0.0. Parsing follows the device locale's grouping and decimal
        // separators.
        try {
            newUnit = NumberFormat.getInstance().parse(unitInput.getText().toString()).doubleValue();

            // The price is read only when the unit input parses
            try {
                value = NumberFormat.getInstance().parse(priceBuyInput.getText().toString()).doubleValue();
            } catch (Exception e){

            }
        } catch (Exception e){

        }

        try{
            // Example: a sum of 1000 at price 3 gives 333.33. If truncateToTens returns "330", the
            // unit count is 330 and newUnit becomes 330 * 3 = 990.0, the part of the sum actually
            // spent.
            Double newUnits = newUnit/value;
            getCheck = formatter.truncateToTens(newUnits);
            // A string that is not a plain integer makes Integer.valueOf throw, which sets result
            // to false and skips the insert.
            int getUnits = Integer.valueOf(getCheck).intValue();
            newUnit = getUnits*value;

            result = true;
        } catch (Exception er){

            result = false;
        }

        // The time comes from the Calendar captured in onCreate, not from the moment of saving.
        // Every row saved from one opening of this screen therefore gets the same time.
        String setTime = timeFormat.format(calendar.getTime());
        String dateTime = dateValue+" "+setTime;

        if(result)  {
            // The argument order is name, unit count, price, spent amount, kind and date-time.
            // Both numbers are written with Double.toString, such as "990.0".
            long insertSuccess = database.insertWithTime(stockName, getCheck, String.valueOf(value), String.valueOf(newUnit), "DCA", dateTime);

            if (insertSuccess > 0) {
                showToast(getResources().getString(R.string.Msg_Sussesfull));
                return true;

            } else {
                showToast("Error");
            }
        } else {
            showToast("Error");
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dca__addto_buy);

        // Connect to Database
        database = new StockDatabaseHelper(this);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        calendar = Calendar.getInstance();

        // Create instance of SettingsManager
        formatter = new SettingsManager(this);

        // Obtain passed in parameters
        try {
            stockName = getIntent().getStringExtra("Name");
        }
        catch(Exception ex){
            stockName = "";
        }

        // Find Views
        nameLabel = (TextView) findViewById(R.id.textView36);
        unitInput = (EditText) findViewById(R.id.editText_Unit);
        dateInput = (EditText) findViewById(R.id.editText_Date);
        priceBuyInput = (EditText) findViewById(R.id.editText_PriceBuy);

        Button buttonOK = (Button) findViewById(R.id.button_OK);
        // Stops the field from taking focus on touch, so a tap reaches the click listener that
        // opens the date picker instead of the keyboard.
        dateInput.setFocusableInTouchMode(false);

        // Set labels
        nameLabel.setText(stockName);

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name, as sent by the list screen's buy button, asks for the name first.
                // Otherwise the purchase is saved under the passed name and this screen stays
                // open.
                if(stockName.equals("")){
                    showConfirmDialog();
                } else {
                    addPurchase(stockName, true);
                }

            }
        });

        // Get Date to Data Entry
        try {
            String datetime = dateFormat.format(calendar.getTime());

            // On first creation dateValue is still empty, so today's date is used both for display
            // and as the stored value. An exception here leaves the field blank and dateValue
            // empty.
            if (dateValue.isEmpty()) {
                String datetime_formated = SettingsManager.formatThaiDate(datetime);
                dateInput.setText(datetime_formated);
                dateValue = datetime;
            } else {
                String datetime_formated = SettingsManager.formatThaiDate(dateValue);
                dateInput.setText(datetime_formated);
            }
        } catch (Exception er) {

        }

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.datepickerdialog, null);
                final DatePicker datePicker = (DatePicker) dialoglayout.findViewById(R.id.dp);

                AlertDialog.Builder builder = new AlertDialog.Builder(DCA_AddtoBuy.this);
                builder.setView(dialoglayout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        int getYear = datePicker.getYear();
                        // DatePicker months are zero-based, so index 0 becomes month 1.
                        int getMonth = datePicker.getMonth()+1;
                        int getDay = datePicker.getDayOfMonth();

                        String addMonth = String.valueOf(getMonth);
                        String addDay = String.valueOf(getDay);
                        // Zero-padding keeps dateValue in yyyy-MM-dd form; for example, month 3
                        // and day 7 become "03" and "07".
                        if(addMonth.length() == 1){
                            addMonth = "0"+getMonth;
                        }
                        if(addDay.length() == 1){
                            addDay = "0"+getDay;
                        }

                        dateValue = getYear+"-"+addMonth+"-"+addDay; //Take formated value.

                        String datetime_formated = SettingsManager.formatThaiDate(getYear + "-" + addMonth + "-" + addDay);
                        dateInput.setText(datetime_formated);

                        dialogInterface.dismiss();
                    }
                });

                // This handler does nothing: the dialog closes on its own and the previous date
                // stays.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.create().show();

            }
        });





    }
}
