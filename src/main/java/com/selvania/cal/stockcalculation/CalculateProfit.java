/*
 * Projects compounding profit on a capital amount over a number of periods, takes a VAT share from
 * each period's profit, and lists every row plus totals and monthly/yearly figures. The capital,
 * percent and period-count fields feed calculate(), which reruns on text edits, on the enter and
 * delete-all buttons, and after the settings dialog's OK. The VAT switch, VAT rate and
 * day-of-month multiplier are read from SettingsManager in onCreate and passed back to it from the
 * dialog. A custom on-screen keyboard stands in for the system one, and the up/down buttons move
 * focus through the three fields using activeField. Banner and interstitial ads are loaded, and
 * the big banner is asked to show when there is nothing to list.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mykeyboard.Keyboard;
import mykeyboard.KeyboardBinder;

public class CalculateProfit extends AppCompatActivity {

    EditText woodInput;
    Button delAllButton;

    /**
     * Custom on-screen keyboard; onBackPressed closes it before it lets the activity finish.
     */
    static Keyboard keyboard;
    Button enterButton;
    Button upButton;
    Button downButton;
    KeyboardBinder keyboardBinder;

    SettingsManager formatter;

    AdView adView;
    LinearLayout adBigLayout;

    LocaleNumberHelper numberHelper;
    LinearLayout adListLayout;
    EditText capitalInput;
    EditText percentInput;
    ListView listView;
    StockResultAdapter adapter;
    /**
     * Static because the static hideKeyboard hides it, so onCreate must assign it before
     * hideKeyboard first runs or that call throws.
     */
    static ImageView closeButton;
    TextView percentLabel;
    boolean vatEnabled;

    /**
     * Table built by calculate: one row per period holding balance, profit, VAT and net as
     * strings, then a totals row marked "x" in column 1, then a row marked "month" in column 0.
     */
    String[][] rows = null;

    /**
     * Kept as a fraction: calculate divides the entered percent by 100, so 2 becomes 0.02.
     */
    double profitPercent = 0.02;

    /**
     * VAT as a fraction of each period's profit, so 0.0025 is 0.25%; it is static and set to 0
     * whenever the switch is off.
     */
    public static double vatRate = .0025;
    /**
     * Multiplies the summed net profit into the monthly figure; the yearly figure is that result
     * times 12.
     */
    public static int dayOfMonth = 25;
    /**
     * Period count from the wood field; calculate assigns it only when the field has text, so it
     * keeps its last value after the field is emptied.
     */
    int woodCount=0;
    ArrayList<CalcResult> results = new ArrayList<>();
    int activeField = 1; // 1=Capital, 2=Percent, 3=Wood

    /**
     * Initialises the ads SDK, shows the shared interstitial only when ads are enabled and it has
     * already loaded, then loads the big banner. Any exception is swallowed so an ad failure never
     * stops the screen from opening.
     */
    private void initAds() {
        try {
            MobileAds.initialize(this, this.getResources().getString(R.string.Ads_ID));

            InterstitialAd mInterstitialAd = AdManager.getSecondAd();
            if (formatter.readAdEnabled() && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            adView = (AdView) this.findViewById(R.id.adView2);
            adListLayout = (LinearLayout) findViewById(R.id.layoutlistview_adview);

            final AdView adViewBig = (AdView) this.findViewById(R.id.adView_big);
            AdRequest adRequestBig = new AdRequest.Builder().build();
            adViewBig.loadAd(adRequestBig);
            // Listener for the big banner
            adViewBig.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adViewBig.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adViewBig.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                    if (adViewBig.getVisibility() == View.GONE) {
                        adViewBig.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdOpened() {
                }
           });


            setAdBigVisible(true);


        } catch (Exception e) {
        }
    }

    /**
     * The big banner layout shows only when the caller asks for it and both the screen-specific
     * and the global ad settings allow it; visible=true with ads disabled still hides it.
     */
    private void setAdBigVisible(boolean visible) {
        try {
            boolean enabled = visible && formatter.isCalProfitAdsEnabled() && formatter.readAdEnabled();
            adBigLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Restricts the period-count field; with (2,2) the pattern accepts at most one digit,
     * optionally followed by a point and at most one more digit, or an empty string, or a lone
     * point.
     */
    class DecimalInputFilter implements InputFilter {
        private Pattern pattern;

        DecimalInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
            pattern = Pattern.compile("[0-9]{0," + (digitsBeforePoint - 1)
                    + "}+((\\.[0-9]{0," + (digitsAfterPoint - 1) + "})?)||(\\.)?");
        }

        /**
         * Tests the field's current text (dest), not the incoming source: if that text already
         * breaks the pattern the insertion is replaced by "", otherwise null keeps the input as
         * typed.
         */
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(dest);
            if (!matcher.matches()) return "";
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes the custom keyboard when it is open; only a press while it is hidden
        // finishes the activity.
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Hides the system soft keyboard for the view's window and also hides the capital field's
     * clear button.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Hides the system keyboard first so only the custom keyboard is bound to the field, then
     * refreshes the clear button for it.
     */
    private void focusField(final ImageView el, EditText field) {
        hideKeyboard(this, field);
        field.requestFocus();
        keyboardBinder.showKeyboard(field);
        updateClearButton(el, field);
    }

    /**
     * Hides the clear button, then shows el only when the field has text. The percent and period
     * callers pass null, so with text the call on el throws and the catch ends it; only the
     * capital field can end with the button shown.
     */
    private void updateClearButton(final ImageView el, EditText field) {
        try {
closeButton.setVisibility(View.GONE);
            if (field.getText().length() > 0) {
                el.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    // Focus the active field again
    private void refocusActiveField() {
        // Each branch puts the caret at the end of its field so custom-keyboard input appends; the
        // up/down buttons keep activeField within 1..3.
        if (activeField == 1) {
            capitalInput.requestFocus();
            capitalInput.setSelection(capitalInput.getText().toString().length());
            keyboardBinder.showKeyboard(capitalInput);
            updateClearButton(closeButton, capitalInput);
        }
        if (activeField == 2) {
            percentInput.requestFocus();
            percentInput.setSelection(percentInput.getText().toString().length());

            keyboardBinder.showKeyboard(percentInput);
            updateClearButton(null, percentInput);
        }
        if (activeField == 3) {
            woodInput.requestFocus();
            woodInput.setSelection(woodInput.getText().toString().length());
            keyboardBinder.showKeyboard(woodInput);
            updateClearButton(null, woodInput);
        }
    }

    /**
     * Builds the dialog for the VAT switch, the VAT rate shown as a percent, and the day-of-month
     * multiplier. The switch changes vatEnabled on each click, while the rate and day are applied
     * only when OK is pressed.
     */
    private void showSettingsDialog() {
        final Dialog dialog = new Dialog(CalculateProfit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cal_profit);


        final Switch vatSwitch = (Switch) dialog.findViewById(R.id.switch_changeVat);

        final EditText editvat = (EditText) dialog.findViewById(R.id.editText_vat);
        final EditText dayofmonth = (EditText) dialog.findViewById(R.id.editText_dayofmonth);

        final Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
        final Button buttoncancel = (Button) dialog.findViewById(R.id.button_cancel);

        TextView vatLabel = (TextView) dialog.findViewById(R.id.textView55);
        vatLabel.setText(vatLabel.getText() + " %");
        editvat.setHint(formatter.getTwoDecimalFormat().format(4.567));
        dayofmonth.setHint("5");
        editvat.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        editvat.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editvat.addTextChangedListener(new AmountTextWatcher(editvat, this));

        if (vatEnabled) {
            vatSwitch.setChecked(true);
            // The stored fraction is shown as a percent, so 0.0025 appears as 0.25.
            double vatPercent = vatRate * 100;
            editvat.setText(formatter.formatDecimal(vatPercent));
            editvat.setEnabled(true);
            editvat.setSelection(editvat.getText().length());
        } else {
            vatSwitch.setChecked(false);
            editvat.setEnabled(false);
        }
        dayofmonth.setText(String.valueOf(dayOfMonth));


        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed once and reused for both rate assignments below.
                Double tempValue = numberHelper.parseDouble(editvat.getText().toString());

                try {
                    if (!editvat.getText().toString().trim().isEmpty()) {

                        // Turns the entered percent back into a fraction, 0.25 into 0.0025; the
                        // switch branch below sets it again or zeroes it.
                        vatRate = (tempValue / 100);
                    }

                    if (!dayofmonth.getText().toString().trim().isEmpty()) {
                        // Updates the static dayOfMonth and passes the same value to the settings
                        // store.
                        int day = dayOfMonth = Integer.valueOf(dayofmonth.getText().toString().trim());
                        formatter.calProfitDayOfMonth("Setting", String.valueOf(day));
                    }

                } catch (Exception ex) {
                }


                try {


                    // vatEnabled holds the switch's last click, so this decides whether the rate
                    // is kept and stored or set to 0.
                    if (vatEnabled) {

                        editvat.setEnabled(true);
                        editvat.setSelection(editvat.getText().length());
                        vatRate = (tempValue / 100);

                        formatter.calProfitSwitch("Setting", true);

                        formatter.calProfitVat("Setting", String.valueOf(vatRate));

                    } else {
                        editvat.setEnabled(false);
                        vatRate = 0;
                        formatter.calProfitSwitch("Setting", false);
                        formatter.calProfitVat("Setting", String.valueOf(vatRate));
                    }
                    hideKeyboard(CalculateProfit.this, capitalInput);
                    capitalInput.requestFocus();
                    keyboardBinder.showKeyboard(capitalInput);

                } catch (Exception e) {
                }

                // The dialog closes before the recalculation, so the list shows the new rate and
                // day count straight away.
                dialog.cancel();
                calculate();
                try {

                    hideKeyboard(CalculateProfit.this, capitalInput);
                    capitalInput.requestFocus();
                    keyboardBinder.showKeyboard(capitalInput);


                } catch (Exception e) {

                }

            }
        });

        // Turning the switch off zeroes vatRate at once, so the next calculate runs without VAT
        // even if the dialog is then cancelled.
        vatSwitch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                if (vatSwitch.isChecked()) {
                    vatEnabled = true;
                    editvat.setEnabled(true);
                    editvat.setSelection(editvat.getText().length());
                } else {
                    vatEnabled = false;
                    editvat.setEnabled(false);
                    vatRate = 0;
                }
            }
        });

        buttoncancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                hideKeyboard(CalculateProfit.this, capitalInput);
                capitalInput.requestFocus();
                keyboardBinder.showKeyboard(capitalInput);
                dialog.cancel();
                hideKeyboard(CalculateProfit.this, capitalInput);


            }
        });

        dialog.show();

    }

    /**
     * Rebuilds rows and results from the three inputs. If parsing fails, capital stays 0,
     * profitPercent keeps its previous value and the list is hidden; an empty or non-integer
     * period count gives zero rows.
     */
    public void calculate() {
        rows=null;
        double dCap = 0;
        double nTotal;
        double nTotalNet;
        double nVat;
        double dVat=0;
        double dNet;
        double dTotal;
        // monthly and yearly results
        double dMresult = 0;
        double dYresult = 0;


        results.clear();
        // fix the listview if no result
        listView.setVisibility(View.VISIBLE);

        try {
            dCap = numberHelper.parseDouble(capitalInput.getText().toString());

        } catch (Exception e) {
            listView.setVisibility(View.GONE);
            setAdBigVisible(true);
        }
        try {
            profitPercent = numberHelper.parseDouble(percentInput.getText().toString());
            profitPercent = profitPercent / 100;
        } catch (Exception e) {
            listView.setVisibility(View.GONE);
            setAdBigVisible(true);
        }
        // one row per period plus the totals row and the month row
        int rowCount;
        try {
            if(woodInput.getText().length()!=0) {
                woodCount = Integer.valueOf(numberHelper.normalizeNumber(woodInput.getText().toString()));
                rowCount = woodCount + 2;
            } else {
                rowCount = 0;
            }
        } catch (Exception e) {
            listView.setVisibility(View.GONE);
            setAdBigVisible(true);
            rowCount = 0;
        }

        rows = new String[rowCount][4];

        nVat = 0;
        dNet = 0;
        dTotal = 0;
        nTotal = 0;
        nTotalNet = 0;


        dVat = 0;

        double amountInvest = 0;
        // Period 0 uses the raw capital; each later period first adds the previous profit minus
        // its VAT to the balance, then takes profit on that balance. Capital 1000, 2%, VAT 0.0025
        // and two periods give row 0 as 1000, 20, 0.05, 19.95, and row 1 as 1019.95, 20.399, about
        // 0.051, about 20.348.
        for (int i = 0; i < woodCount; i++) {
            // capital plus profit for this period
            if (amountInvest == 0) {
                amountInvest = dCap * profitPercent;
                nVat = amountInvest * vatRate;
                dNet = amountInvest - nVat;
                // The try absorbs index errors when rows is shorter than woodCount, as when the
                // field is empty but woodCount still holds an earlier value.
                try {
                    rows[i][0] = String.valueOf(dCap);
                    rows[i][1] = String.valueOf(amountInvest);
                    rows[i][2] = String.valueOf(nVat);
                    rows[i][3] = String.valueOf(dNet);
                } catch (Exception e) {
                }
                dTotal = dCap;
            } else {
                dTotal = dTotal + amountInvest - (amountInvest * vatRate);
                amountInvest = dTotal * profitPercent;
                nVat = amountInvest * vatRate;
                dNet = amountInvest - nVat;
                try {
                    rows[i][0] = String.valueOf(dTotal);
                    rows[i][1] = String.valueOf(amountInvest);
                    rows[i][2] = String.valueOf(nVat);
                    rows[i][3] = String.valueOf(dNet);
                } catch (Exception e) {
                }
            }

            // nTotal sums the balances, not the profits: 1000 + 1019.95 = 2019.95 in the example;
            // nTotalNet and dVat sum the net profit and the VAT.
            nTotal = nTotal + dTotal;
            nTotalNet = nTotalNet + dNet;
            dVat = dVat + nVat;
        }

        // The totals row goes at index woodCount and the month marker row after it; the try covers
        // rowCount 0, where neither index exists.
        try {
            rows[woodCount][0] = String.valueOf(nTotal);
            rows[woodCount][1] = "x";
            rows[woodCount][2] = String.valueOf(dVat);
            rows[woodCount][3] = String.valueOf(nTotalNet);

            rows[woodCount + 1][0] = "month";
            rows[woodCount + 1][1] = "m";
            rows[woodCount + 1][2] = "";
            rows[woodCount + 1][3] = "";
        } catch (Exception e) {
        }

        // Every row except the month row becomes a list item; the "x" totals row also seeds
        // dMresult with its net sum, which the month row right after it multiplies.
        for (int y = 0; y <= rows.length - 1; y++) {
            String balance = rows[y][0];
            String profit = rows[y][1];
            String vat = rows[y][2];
            String net = rows[y][3];

            try {
                if (!rows[y][0].equals("month")) {
                    results.add(new CalcResult(balance, profit, vat, net));
                }
            } catch (Exception e) {
            }
            try {
                if (rows[y][1].equals("x")) {
                    dMresult = Double.parseDouble(net);
                }
            } catch (Exception e) {
            }

            try {
                if (rows[y][0].equals("month")) {
                    // With a net sum of 19.95 + 20.348 = 40.298 and dayOfMonth 25, the month
                    // figure is about 1007.45 and the year figure about 12089.4.
                    dMresult = dMresult * dayOfMonth;
                    dYresult = dMresult * 12;

                    String mR = formatter.formatCurrency(dMresult);
                    String yR = formatter.formatCurrency(dYresult);
                    // The month row passes the "m" marker from its profit column on to the
                    // adapter.
                    results.add(new CalcResult(mR, profit, "", yR));
                }
            } catch (Exception e) {
            }
        }


        adapter = new StockResultAdapter(this, R.layout.layout_calculate_profit, results);
        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);

        // The list is hidden and the big banner requested when nothing was produced or when
        // capital or percent is blank.
        if (results.isEmpty() || capitalInput.getText().toString().trim().isEmpty() || percentInput.getText().toString().trim().isEmpty()) {
            setAdBigVisible(true);
            listView.setVisibility(View.GONE);
        } else {
            setAdBigVisible(false);
        }
    }

    /**
     * Reruns calculate after every edit; onCreate attaches it to the percent and period fields
     * only.
     */
    public class RecalcWatcher implements TextWatcher {
        public void afterTextChanged(Editable editable) {

            calculate();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_profit);

        formatter = new SettingsManager(this);
        numberHelper = new LocaleNumberHelper(this);

        keyboard = (Keyboard) findViewById(R.id.keyboard);
        delAllButton = (Button) findViewById(R.id.buttonDelAll);
        enterButton = (Button) findViewById(R.id.button_enter);
        upButton = (Button) findViewById(R.id.button_UP);
        downButton = (Button) findViewById(R.id.button_Down);
        keyboardBinder = new KeyboardBinder(this, delAllButton, keyboard);
        enterButton = (Button) findViewById(R.id.button_enter);

        // load the VAT switch and its rate
        try {
            // Reads the saved VAT switch, rate (default ".0025") and day multiplier (default
            // "25"); a stored value that fails to parse throws and leaves the remaining static
            // values unchanged.
            vatEnabled = formatter.calProfitSwitch("", false);
            if (vatEnabled) {
                vatRate = Double.valueOf(formatter.calProfitVat("", ".0025"));
            } else {
                vatRate = 0;
            }
            dayOfMonth = Integer.valueOf(formatter.calProfitDayOfMonth("", "25"));
        } catch (Exception ignored) {
        }

        try {
            initAds();
        } catch (Exception e) {
        }
        capitalInput = (EditText) findViewById(R.id.editText_Profit_Capital);
        percentInput = (EditText) findViewById(R.id.editText_Profit_Percent);
        woodInput = (EditText) findViewById(R.id.editText_Profit_Wood);
        listView = (ListView) findViewById(R.id.listviewProfit);
        percentLabel = (TextView) findViewById(R.id.textView_viewpercent);
        adBigLayout = (LinearLayout) findViewById(R.id.layoutlistview_adviewBig);
        closeButton = (ImageView) this.findViewById(R.id.imageButton_Close);
        percentLabel.setText(getResources().getString(R.string.Profit) + " %");


        capitalInput.setHint(formatter.getWholeFormat().format(250000L));
        percentInput.setHint(formatter.getTwoDecimalFormat().format(4.567));
        woodInput.setHint("5");
        EditTextHelper.suppressSoftKeyboard(capitalInput);
        EditTextHelper.suppressSoftKeyboard(percentInput);
        EditTextHelper.suppressSoftKeyboard(woodInput);
        try {
            // The screen starts with both the system and the custom keyboard hidden.
            hideKeyboard(CalculateProfit.this, capitalInput);
            keyboard.setVisibility(View.GONE);

        } catch (Exception e) {
        }


        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideKeyboard(CalculateProfit.this, v);
                } catch (Exception e) {
                }
                closeButton.setVisibility(View.GONE);
                calculate();
            }
        });

        // Delete-all hides the clear button and recalculates.
        delAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    closeButton.setVisibility(View.GONE);
                    calculate();
                } catch (Exception e) {
                }
            }
        });

        // Moves focus up through capital (1), percent (2) and period (3), stopping at the first
        // field.
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeField > 1) {
                    activeField--;
                }
                refocusActiveField();
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeField < 3) {
                    activeField++;
                }
                refocusActiveField();
            }
        });

        percentInput.addTextChangedListener(new AmountTextWatcher(percentInput, this));
        capitalInput.addTextChangedListener(new AmountTextWatcher(capitalInput, this));

        RecalcWatcher recalcWatcher = new RecalcWatcher();

        percentInput.addTextChangedListener(recalcWatcher);
        woodInput.addTextChangedListener(recalcWatcher);
        // The period field goes through the decimal filter, but calculate still needs a whole
        // number and treats anything else as zero rows.
        woodInput.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});
        percentInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        percentInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // Touch records the field as active so up/down continue from it; returning false lets
        // normal touch handling go on.
        capitalInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeField = 1;
                focusField(closeButton, capitalInput);
                return false;
            }
        });
        percentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeField = 2;
                focusField(null, percentInput);
                return false;
            }
        });
        woodInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeField = 3;
                focusField(null, woodInput);
                return false;
            }
        });

        capitalInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                focusField(closeButton, capitalInput);

            }
        });

        percentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                focusField(null, percentInput);

            }
        });

        woodInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                focusField(null, woodInput);

            }
        });


        // Shows the clear button while the capital field has text and hides it when the field is
        // empty.
        capitalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (capitalInput.getText().length() > 0) {
                        closeButton.setVisibility(View.VISIBLE);

                    } else {
                        closeButton.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Clears the capital field and hides the button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                capitalInput.setText("");
                closeButton.setVisibility(View.GONE);
            }
        });

        // Touching the list hides the system keyboard; returning false keeps scrolling working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    hideKeyboard(CalculateProfit.this, view);
                } catch (Exception e) {
                }

                return false;
            }
        });


        // First calculation, so the loaded settings and any restored text fill the list, or the
        // banner shows when there is nothing.
        calculate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item opens the dialog; the click is still passed on to the superclass.
        if (id == R.id.Setting) {
            showSettingsDialog();

        }


        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the first menu item; the try covers a menu with no items.
        try {
            menu.getItem(0).setVisible(false);
        } catch (Exception e) {
        }

        super.onPrepareOptionsMenu(menu);

        return true;
    }
}
