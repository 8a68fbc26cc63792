/*
 * Computes the average cost of a stock holding after a new purchase. The user enters old units and
 * price, new units (or a money amount when unitSwitch is checked) and price, and a goal price.
 * Text watchers and the calculate, enter and switch handlers call readInputs, calculateNewStocks
 * and refreshResults, which share the activity's numeric fields instead of passing values. The
 * results are combined units, average price, total cost, gain at the goal and a table of target
 * prices. One quick-save string in SettingsManager drives the star icon. Named records go to
 * StockDatabaseHelper and come back from the list screen through onActivityResult.
 */
package com.selvania.cal.stockcalculation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import mykeyboard.Keyboard;
import mykeyboard.KeyboardBinder;

public class AverageActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Static so that the static hideSoftKeyboard can read the keyboard-hidden setting. onCreate
     * assigns it, and a call made before that throws inside hideSoftKeyboard's try and is ignored.
     */
    static SettingsManager utils;
    boolean showAds;
    AdManager adLoader;
    AdView adView;

    /**
     * Static for the same reason as utils: hideSoftKeyboard hides this custom keyboard view when
     * the isKeyboardHidden setting is on.
     */
    static Keyboard keyboard;
    Button enterButton, upButton, downButton, delAllButton;
    ImageView clearOldUnitIcon,
            clearNewUnitIcon,
            clearOldPriceIcon, clearNewPriceIcon, clearGoalIcon;

    Switch unitSwitch;
    ScrollView scrollView;
    EditText oldUnitInput, newUnitInput, oldPriceInput, newPriceInput, goalInput;
    TextView averageView, totalStocksView, totalMoneyView, salesDifferenceView, balanceView, priceLabel, receivedNameView,
            oldSumPriceView, newSumPriceView, percentView;
    /**
     * Set by the save dialog while the user types a name; saveRecord receives it as exist, and
     * true makes it update the matching record instead of inserting a new one.
     */
    Boolean duplicateName;
    /**
     * recordName is the name last received from the list screen, and the save dialog looks it up
     * to prefill itself. inputName holds the first element returned by queryIdAndName, which
     * updateShare receives as its first argument.
     */
    String recordName = "", inputName = "";
    TableRow tableHead;
    ConstraintLayout tableLayout, bottomLayout;
    ListView listView;
    DecimalFormat priceFormat, percentFormat;
    LinearLayout balanceLayout;
    /**
     * Numbers shared across methods. readInputs fills oldUnitCount, oldPrice, newUnitCount,
     * newPrice and goalPercent from the fields, and calculateNewStocks sets newAmount, the money
     * spent on the new purchase. refreshResults fills totalStocks, averagePrice, totalValue,
     * difference, currentValue and percentDiff, which saveRecord then stores.
     */
    Double difference = 0.0, currentValue = 0.0, averagePrice = 0.0, percentDiff = 0.0, totalStocks = 0.0,
            oldUnitCount = 0.0, newUnitCount = 0.0,
            oldPrice = 0.0, newPrice = 0.0, goalPercent = 0.0, newAmount = 0.0, totalValue = 0.0;
    /**
     * isSaved drives both the on-screen star toggle and the menu icon, and loadFavorite keeps it in
     * step with the shown star.
     */
    boolean isSaved = false, adsEnabled;
    /**
     * The new unit count as text, as last computed by calculateNewStocks, and emptied when that
     * computation throws. saveRecord stores this text and refuses to save while it is empty.
     */
    String newStocksText = "";
    KeyboardBinder keyboardHelper;
    Button calculateButton;
    /**
     * One map per percentage from the settings, holding the keys TargetPrice, Percent, Diff_Sell
     * and Balance. TargetAdapter reads this field each time it draws a row.
     */
    ArrayList<HashMap<String, String>> targetRows;
    LocaleNumberHelper calculator;
    HashMap<String, String> targetRow;
    private RewardedVideoAd adManager;
    /**
     * Field that the up and down buttons move to: 1 old units, 2 old price, 3 new units, 4 new
     * price, 5 goal. The buttons keep it within 1 to 5, and clicking a field sets it directly.
     */
    int selectedField = 1;

    StockDatabaseHelper database;
    /**
     * Set to true once a rewarded ad has loaded. Both the list menu item and onPrepareOptionsMenu
     * read it to choose between opening the list and showing the ad.
     */
    Boolean rewardUnlocked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        utils = new SettingsManager(this);
        calculator = new LocaleNumberHelper(this);
        database = new StockDatabaseHelper(this);
        priceFormat = utils.getWholeFormat();
        percentFormat = utils.getTwoDecimalFormat();
        Intent in = getIntent();
        // The flag from the starting intent is kept only to be forwarded as the "Ads" extra when
        // the list is opened from the menu.
        adsEnabled = in.getBooleanExtra("AdsIsnable", false);
        listView = findViewById(R.id.Listview2);
        targetRows = new ArrayList<HashMap<String, String>>();
        keyboard = findViewById(R.id.keyboard);
        delAllButton = findViewById(R.id.buttonDelAll);
        enterButton = findViewById(R.id.button_enter);
        upButton = findViewById(R.id.button_UP);
        downButton = findViewById(R.id.button_Down);
        // KeyboardBinder ties the custom keyboard to the delete-all button; each field's touch and
        // click handler later calls showKeyboard with that field.
        keyboardHelper = new KeyboardBinder(this, delAllButton, keyboard);
        showAds = utils.readAdEnabled();
        // When no coin date has been stored yet, ten coins are granted; the menu lock icon and the
        // list menu item both read this coin count.
        if (utils.getLastCoinDate().equals("")) {
            utils.addCoins(10);
        }

        bottomLayout = findViewById(R.id.Average_buttom_layout);


        clearOldUnitIcon = findViewById(R.id.imageViewAver_Close1);
        clearNewUnitIcon = findViewById(R.id.imageViewAver_Close2);
        clearOldPriceIcon = findViewById(R.id.imageViewAver_Close3);
        clearNewPriceIcon = findViewById(R.id.imageViewAver_Close4);
        clearGoalIcon = findViewById(R.id.imageViewAver_Close5);

        unitSwitch = findViewById(R.id.switch_SelUnit);
        scrollView = findViewById(R.id.scrollView2);
        oldUnitInput = findViewById(R.id.editTextStockUnitold);
        oldPriceInput = findViewById(R.id.editTextStockoldPrice);
        newUnitInput = findViewById(R.id.editTextStockUnitnew);
        newPriceInput = findViewById(R.id.editTextStocknewPrice);
        goalInput = findViewById(R.id.editTextGoal);
        calculateButton = findViewById(R.id.button1);
        ImageView favImage = findViewById(R.id.image_Fav);
        priceLabel = findViewById(R.id.textView11);
        oldSumPriceView = findViewById(R.id.textView_SumPriceOld);
        newSumPriceView = findViewById(R.id.textView_SumPriceNew);
        percentView = findViewById(R.id.textViewPercen);
        totalStocksView = findViewById(R.id.editText_result1);
        averageView = findViewById(R.id.editText_result2);
        totalMoneyView = findViewById(R.id.editText_result3);
        balanceView = findViewById(R.id.editText_result4);
        salesDifferenceView = findViewById(R.id.editText_result5);
        receivedNameView = findViewById(R.id.textView_recieveName);
        tableHead = findViewById(R.id.tablehead);
        tableLayout = findViewById(R.id.tableRowRadius);
        ImageView imageView_Save = findViewById(R.id.imageView_Save);
        ImageView imageView_List = findViewById(R.id.imageView_List);
        ImageView imageView_Setting = findViewById(R.id.imageView_Setting);
        balanceLayout = findViewById(R.id.LinearIDBalance);

        // Results, percentage and target table start hidden; refreshResults makes them visible
        // once it has inputs to show.
        percentView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tableHead.setVisibility(View.GONE);
        tableLayout.setVisibility(View.GONE);

        // Hide SoftKeyBoard

        EditTextHelper.suppressSoftKeyboard(oldUnitInput);
        EditTextHelper.suppressSoftKeyboard(newUnitInput);
        EditTextHelper.suppressSoftKeyboard(oldPriceInput);
        EditTextHelper.suppressSoftKeyboard(newPriceInput);
        EditTextHelper.suppressSoftKeyboard(goalInput);

        // Parses the still-empty fields once so the shared numbers are set before any listener
        // reads them.
        readInputs();


        try {
            adLoader = AdManager.getInstance();
            adView = findViewById(R.id.adView2);

            // An interstitial held by AdManager is shown on entry when ads are on and it has
            // already loaded. Any exception in this block, such as a missing ad view, is caught
            // and ignored.
            InterstitialAd mInterstitialAd = AdManager.getSecondAd();
            if (showAds) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    receivedNameView.setText("");
                }
            }
        } catch (Exception e) {

        }


        // The result views are made not focusable in touch mode, so touching them does not take
        // focus from the input the custom keyboard is typing into.
        totalStocksView.setFocusableInTouchMode(false);
        averageView.setFocusableInTouchMode(false);
        totalMoneyView.setFocusableInTouchMode(false);
        balanceView.setFocusableInTouchMode(false);
        salesDifferenceView.setFocusableInTouchMode(false);

        // A long press on the name view resets the coin count. Returning false leaves the press
        // unconsumed.
        receivedNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                utils.resetCoins();
                return false;
            }
        });


        // Starts with old units focused and the custom keyboard shown, then hides the system soft
        // keyboard. When the isKeyboardHidden setting is on, hideSoftKeyboard hides the custom
        // keyboard as well.
        try {
            oldUnitInput.requestFocus();
            keyboardHelper.showKeyboard(oldUnitInput);
            hideSoftKeyboard(this, oldUnitInput);
        } catch (Exception e) {
        }


        // A setting can hide the calculate button; the enter button on the custom keyboard still
        // runs the same refreshResults("Calculate").
        if (utils.isCalButtonHidden()) {
            calculateButton.setVisibility(View.GONE);
        } else calculateButton.setVisibility(View.VISIBLE);

        try {
            // Hints use the same whole-number and two-decimal formats that the results use, so
            // sample values look like real input.
            oldUnitInput.setHint(utils.getWholeFormat().format(10000) + " (unit)");
            newUnitInput.setHint(utils.getWholeFormat().format(50000) + " (unit)");
            oldPriceInput.setHint(utils.getTwoDecimalFormat().format(4.56));
            newPriceInput.setHint(utils.getTwoDecimalFormat().format(5.7582));
            goalInput.setHint(utils.getTwoDecimalFormat().format(7.75));
        } catch (Exception e) {
        }


        // An empty argument makes loadFavorite restore the quick-saved inputs into the fields and
        // compute results, rather than only comparing them with the saved string.
        loadFavorite("");
        try {
            if (utils.isAdmin()) {
                // Admin-only diagnostic text: current time, last coin date, coin count and days
                // since the last coin.
                receivedNameView.setText("today __" + utils.currentDateTime("") + "\nDate Coin __" + utils.getLastCoinDate()
                        + "\n Coin __" + utils.getCoins("") + "\nDate diff __" + utils.daysSinceLastCoin("")
                );
            }
        } catch (Exception e) {

        }
        try {
            setupAds();
        } catch (Exception e) {
        }


        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the previous field and stops at 1. focusSelectedField then focuses that
                // field, puts the caret at its end and shows its clear icon.
                if (selectedField > 1) {
                    selectedField--;
                }
                focusSelectedField();

            }
        });


        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the next field and stops at 5, the goal field.
                if (selectedField < 5) {
                    selectedField++;
                }
                focusSelectedField();
            }
        });


        calculateButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // touch listener for hide keyboard

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area hides the keyboards and every clear icon. Returning
                // false lets the scroll view still handle the touch.
                hideKeyboardAndIcons(v);
                return false;
            }
        });

        /*button List Item**/

        imageView_List.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(AverageActivity.this, AverageDataList.class);

                // Request code 90 routes the list screen's answer to onActivityResult, which loads
                // the chosen record into the fields.
                startActivityForResult(i, 90);
            }
        });


        /*button Setting**/
        imageView_Setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(AverageActivity.this, Setting_Average.class);

                // Started without a result here, unlike the settings menu item, which uses request
                // code 90 so that onActivityResult recalculates on return.
                startActivity(i);
            }
        });


        /*button Save**/

        imageView_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        /******FavoriteButton*********/
        favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the menu action, the star saves even when fields are empty, storing
                    // "0" for each empty one. The string is
                    // oldUnits:oldPrice:newUnits:newPrice:goal:switch, for example
                    // "100:10:100:20:18:false", which loadFavorite splits on the colons.
                    if (!isSaved) {
                        String stockUnit = zeroIfEmpty(oldUnitInput.getText().toString());
                        String stockOldPrice = zeroIfEmpty(oldPriceInput.getText().toString());
                        String stockNewUnit = zeroIfEmpty(newUnitInput.getText().toString());
                        String stockNewPrice = zeroIfEmpty(newPriceInput.getText().toString());
                        String stockGoal = zeroIfEmpty(goalInput.getText().toString());
                        String quickSaveString = stockUnit + ":" + stockOldPrice + ":"
                                + stockNewUnit + ":" + stockNewPrice + ":" + stockGoal + ":"
                                + unitSwitch.isChecked();
                        utils.setQuickSave(quickSaveString);

                        isSaved = true;
                        favImage.setImageResource(R.drawable.fav_2);

                    } else {
                        // A second tap clears the quick save and shows the empty star again.
                        utils.clearQuickSave();
                        favImage.setImageResource(R.drawable.fav_1);
                        isSaved = false;
                    }

                } catch (Exception e) {
                }
            }
        });


        /**********Button Clear***************/
        clearOldUnitIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptying the field also fires its text watchers. The explicit loadFavorite call
                // rechecks the star even when the field was already empty.
                if (oldUnitInput.getText().length() > 0) {
                    oldUnitInput.setText("");
                    clearOldUnitIcon.setVisibility(View.GONE);
                }
                loadFavorite("TextChange");
            }
        });


        clearNewUnitIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (newUnitInput.getText().length() > 0) {
                    newUnitInput.setText("");
                    clearNewUnitIcon.setVisibility(View.GONE);
                }
                loadFavorite("TextChange");
            }
        });


        clearOldPriceIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (oldPriceInput.getText().length() > 0) {
                    oldPriceInput.setText("");
                    clearOldPriceIcon.setVisibility(View.GONE);
                }
                loadFavorite("TextChange");
            }
        });


        clearNewPriceIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (newPriceInput.getText().length() > 0) {
                    newPriceInput.setText("");
                    clearNewPriceIcon.setVisibility(View.GONE);
                }
                loadFavorite("TextChange");
            }
        });

        clearGoalIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (goalInput.getText().length() > 0) {
                    goalInput.setText("");
                    clearGoalIcon.setVisibility(View.GONE);
                }
                loadFavorite("TextChange");
            }
        });

        unitSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch changes what the new-units field means, units or a money amount. So
                // the new purchase is recomputed first, then the results without validation
                // toasts.
                calculateNewStocks();
                refreshResults("");
            }
        });


        //Custom behaviour when text is changed

        AmountTextWatcher oldUnitWatcher = new AmountTextWatcher(oldUnitInput, this);
        // Each field gets an AmountTextWatcher in addition to the result-updating watcher added
        // further down.
        oldUnitInput.addTextChangedListener(oldUnitWatcher);
        AmountTextWatcher newUnitWatcher = new AmountTextWatcher(newUnitInput, this);
        newUnitInput.addTextChangedListener(newUnitWatcher);
        AmountTextWatcher oldPriceWatcher = new AmountTextWatcher(oldPriceInput, this);
        oldPriceInput.addTextChangedListener(oldPriceWatcher);
        AmountTextWatcher newPriceWatcher = new AmountTextWatcher(newPriceInput, this);
        newPriceInput.addTextChangedListener(newPriceWatcher);
        AmountTextWatcher goalWatcher = new AmountTextWatcher(goalInput, this);
        goalInput.addTextChangedListener(goalWatcher);

        oldUnitInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Shows the custom keyboard for this field and only this field's clear icon, if it
                // has text. Returning false lets normal touch handling go on, so the click
                // listener below still runs and sets selectedField.
                keyboardHelper.showKeyboard(oldUnitInput);
                showClearIcon(clearOldUnitIcon, oldUnitInput);
                return false;
            }
        });


        oldPriceInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(oldPriceInput);
                showClearIcon(clearOldPriceIcon, oldPriceInput);
                return false;
            }
        });

        newUnitInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(newUnitInput);
                showClearIcon(clearNewUnitIcon, newUnitInput);
                return false;
            }
        });


        newPriceInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(newPriceInput);
                showClearIcon(clearNewPriceIcon, newPriceInput);
                return false;
            }
        });

        goalInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(goalInput);
                showClearIcon(clearGoalIcon, goalInput);
                return false;
            }
        });


        oldUnitInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a field records its position so the up and down buttons continue from
                // here.
                oldUnitInput.requestFocus();

                keyboardHelper.showKeyboard(oldUnitInput);
                selectedField = 1;
            }
        });


        oldPriceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPriceInput.requestFocus();
                keyboardHelper.showKeyboard(oldPriceInput);
                selectedField = 2;

            }
        });


        newUnitInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUnitInput.requestFocus();

                keyboardHelper.showKeyboard(newUnitInput);
                selectedField = 3;
            }
        });


        newPriceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPriceInput.requestFocus();

                keyboardHelper.showKeyboard(newPriceInput);
                selectedField = 4;
            }
        });

        goalInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalInput.requestFocus();
                keyboardHelper.showKeyboard(goalInput);
                selectedField = 5;
            }
        });

        /** TextWatcher**/
        oldUnitInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    clearOldUnitIcon.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {

                    // The old amount is parsed straight from both fields, for example 100 units ×
                    // 10 = 1000, shown after the P2_Amount label. If parsing throws, the sum text
                    // is cleared.
                    Double iNumb1 = calculator.parseDouble(oldUnitInput.getText().toString());
                    Double iNumb2 = calculator.parseDouble(oldPriceInput.getText().toString());
                    Double iResult = (iNumb1 * iNumb2);
                    String disRes = getResources().getString(R.string.P2_Amount);

                    oldSumPriceView.setText(disRes + " : " + utils.formatCurrency(iResult));

                    // After the field is cleared the icon shown just above is hidden again, so an
                    // empty field never shows a clear icon.
                    if (oldUnitInput.getText().length() == 0) {
                        clearOldUnitIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    oldSumPriceView.setText("");
                }
                // Every edit is compared with the quick save, so the star and isSaved turn off as
                // soon as a field differs.
                loadFavorite("TextChange");
            }
        });

        oldPriceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearOldPriceIcon.setVisibility(View.VISIBLE);
                try {
                    // readInputs refreshes oldUnitCount first, so the amount uses the current
                    // units together with the just-typed price.
                    readInputs();
                    String textPriceOld = s.toString();
                    Double NnumbPriceOld = calculator.parseDouble(textPriceOld);
                    Double iNumb1 = oldUnitCount;
                    Double iNumb2 = NnumbPriceOld;
                    Double iResult = (iNumb1 * iNumb2);
                    String disRes = getResources().getString(R.string.P2_Amount);

                    oldSumPriceView.setText(disRes + " : " + utils.formatCurrency(iResult));
                } catch (Exception e) {
                    oldSumPriceView.setText("");
                }
                loadFavorite("TextChange");

            }
        });


        newPriceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearNewPriceIcon.setVisibility(View.VISIBLE);
                // A new price changes either the new amount or, in money mode, the number of new
                // units, so calculateNewStocks runs on every edit.
                calculateNewStocks();
                loadFavorite("TextChange");
            }
        });

        newUnitInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    clearNewUnitIcon.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                calculateNewStocks();
                loadFavorite("TextChange");
            }
        });

        goalInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearGoalIcon.setVisibility(View.VISIBLE);
                // The goal only rechecks the star; the target numbers are recomputed by the
                // calculate or enter button.
                loadFavorite("TextChange");
            }
        });


        /*Button Calulate****/
        calculateButton.setOnClickListener(new View.OnClickListener() {

            // The vibrator is fetched once when the listener is created. Each click gives a 50 ms
            // pulse before computing.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            public void onClick(View v) {
                if (v == calculateButton) {
                    vibrator.vibrate(50);
                }
                // A non-empty message type makes refreshResults show a toast and stop at the first
                // missing input instead of silently hiding the results.
                refreshResults("Calculate");

                try {
                    hideKeyboardAndIcons(v);
                } catch (Exception e) {
                }

            }
        });
        /*Button Enter****/
        enterButton.setOnClickListener(new View.OnClickListener() {

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            public void onClick(View v) {
                if (v == enterButton) {
                    vibrator.vibrate(50);
                }
                refreshResults("Calculate");

                try {
                    hideKeyboardAndIcons(v);
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Static so it can run with any context, but it reads the static utils and keyboard set in
     * onCreate. Every exception, including the one from an unset field, is caught and ignored.
     */
    public static void hideSoftKeyboard(Context activity, View view) {
        try {

            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
            if (utils.isKeyboardHidden()) {
                keyboard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Maps an empty field to "0", which matches how zeroIfEmpty wrote empty fields into the quick
     * save, so an empty field compares equal to a saved "0".
     */
    private String defaultZero(String stockUnit) {
        if (stockUnit.equals("") || stockUnit.length() == 0) return "0";
        else return stockUnit;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_average, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Unlike the star image, the menu action refuses to save when old units or old price is
        // the text "0" and returns unchanged. The check compares strings, so "0.0" is accepted.
        if (id == R.id.action_Fav) try {

            String stockUnit = zeroIfEmpty(oldUnitInput.getText().toString());
            String stockOldPrice = zeroIfEmpty(oldPriceInput.getText().toString());
            String stockNewUnit = zeroIfEmpty(newUnitInput.getText().toString());
            String stockNewPrice = zeroIfEmpty(newPriceInput.getText().toString());
            String stockGoal = zeroIfEmpty(goalInput.getText().toString());
            if (!isSaved) {

                String quickSaveString = stockUnit + ":" + stockOldPrice + ":" + stockNewUnit + ":" + stockNewPrice + ":" + stockGoal + ":" + unitSwitch.isChecked();
                if (stockUnit.equals("0") || stockOldPrice.equals("0")) {
                    return super.onOptionsItemSelected(item);
                } else {
                    utils.setQuickSave(quickSaveString);

                    isSaved = true;
                }
            } else {
                utils.clearQuickSave();
                isSaved = false;

            }
            // Makes onPrepareOptionsMenu redraw the star icon from the new isSaved value.
            invalidateOptionsMenu();
        } catch (Exception e) {
        }

        else if (id == R.id.action_Save) {

            // The custom keyboard is hidden first so it does not cover the save dialog.
            hideKeyboard();
            showSaveDialog();


        } else if (id == R.id.action_Itemlist) {


            try {

                Intent nextScreen;
                // Copied here so the "Ads" extra carries the value from the starting intent
                // whichever branch builds the intent.
                boolean ads = adsEnabled;


                if (showAds) {

                    // The list opens directly when ads are off, when coins exceed 2, or while
                    // rewardUnlocked is false. Only the adManager.show() path returns without opening
                    // it.
                    if (utils.getCoins("") > 2 || !rewardUnlocked) {
                        invalidateOptionsMenu();

                        nextScreen = new Intent(AverageActivity.this, AverageDataList.class);
                    } else {
                        // With no loaded ad the list opens anyway. With a loaded ad but rewards
                        // turned off in settings, the list also opens without showing it.
                        if (adManager.isLoaded()) {
                            if (utils.isRewardEnabled()) {
                                adManager.show();
                                invalidateOptionsMenu();
                                return super.onOptionsItemSelected(item);
                            } else {
                                nextScreen = new Intent(AverageActivity.this, AverageDataList.class);
                            }
                        } else {
                            invalidateOptionsMenu();
                            nextScreen = new Intent(AverageActivity.this, AverageDataList.class);
                        }

                    }
                } else nextScreen = new Intent(AverageActivity.this, AverageDataList.class);


                nextScreen.putExtra("Ads", ads);
                startActivityForResult(nextScreen, 90);


            } catch (Exception e) {
            }

        } else if (id == R.id.SettingAverage) {


            Intent i = new Intent(AverageActivity.this, Setting_Average.class);

            // Request code 90 makes onActivityResult run; a "Setting" result skips loading fields
            // but still recalculates.
            startActivityForResult(i, 90);

        }

        return super.onOptionsItemSelected(item);
    }


    private void showSaveDialog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);

        Switch switch_uppercase = (Switch) dialog.findViewById(R.id.switch_uppercase);

        final EditText editText_StockName = (EditText) dialog.findViewById(R.id.editText_StockName);


        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

        final TextView textView_description = (TextView) dialog.findViewById(R.id.dialog_description);


        try {
            // Prefills the dialog from recordName: the second element of the lookup goes into the
            // name box with the caret at its end. When recordName is not empty, the duplicate
            // warning shows and duplicateName is true, so OK updates that record unless the name
            // is changed. A lookup that throws clears the warning and inputName.
            String[] recordValue = database.queryIdAndName(recordName, "Average");
            if (!recordName.equals("")) {
                textView_description.setText(getResources().getString(R.string.TextMsg_DuplicateName));
                textView_description.setTextColor(Color.parseColor("#FFD81B24"));
                duplicateName = true;

            }
            inputName = recordValue[0];
            editText_StockName.setText(recordValue[1]);
            editText_StockName.setSelection(editText_StockName.getText().length());

        } catch (Exception e) {
            textView_description.setText("");
            inputName = "";
        }

        switch_uppercase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /*START UP LOWE CASE */
                if (switch_uppercase.isChecked()) {
                    editText_StockName.setText(editText_StockName.getText().toString().toUpperCase());
                    editText_StockName.setSelection(editText_StockName.getText().toString().length());
                    editText_StockName.setFilters(
                            new InputFilter[]{new InputFilter.AllCaps()});
                    switch_uppercase.setText(getResources().getString(R.string.CheckUppercase));
                } else {
                    editText_StockName.setText(editText_StockName.getText().toString().toLowerCase());
                    editText_StockName.setSelection(editText_StockName.getText().toString().length());
                    editText_StockName.setFilters(
                            new InputFilter[]{});
                    switch_uppercase.setText(getResources().getString(R.string.CheckLowpercase));
                }
            }

        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        editText_StockName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String existingName;
                try {

                    // Each keystroke looks up the typed name. duplicateName becomes true only when
                    // the returned second element equals the typed text exactly, and inputName
                    // then holds that record's first element for updateShare.
                    String[] recordValue = database.queryIdAndName(editable.toString(), "Average");

                    inputName = recordValue[0];
                    existingName = recordValue[1];
                } catch (Exception e) {

                    try {
                        inputName = "";
                        existingName = "";
                    } catch (Exception e1) {
                        return;
                    }
                }
                try {


                    if (!existingName.equals("")) {
                        if (existingName.equals(editText_StockName.getText().toString())) {
                            textView_description.setText(getResources().getString(R.string.TextMsg_DuplicateName));
                            textView_description.setTextColor(Color.parseColor("#FFD81B24"));
                            duplicateName = true;
                        } else {
                            textView_description.setText("");
                            textView_description.setTextColor(Color.parseColor("#020202"));
                            duplicateName = false;
                        }
                    } else {
                        textView_description.setText("");
                        textView_description.setTextColor(Color.parseColor("#020202"));
                        duplicateName = false;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
        Button buttonOK = (Button) dialog.findViewById(R.id.buttonOK);

        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Requires a non-empty name. The dialog closes only when saveRecord returns true,
                // so a failed check leaves it open behind that method's toast.
                if (editText_StockName.getText().length() > 0) {

                    if (saveRecord(editText_StockName.getText().toString(), duplicateName)) {
                        hideKeyboardAndIcons(v);
                        dialog.cancel();
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * Parses the quick-save string into six tokens. Any argument compares five fields, the switch
     * excluded, with the saved values, setting the star and isSaved. An empty argument also writes
     * the saved values into the fields, restores the switch and computes results.
     */
    private void loadFavorite(String TypeDate) {

        String quickSaveStr;
        String stockUnit = "";
        String stockOldPrice = "";
        String stockNewUnit = "";
        String stockNewPrice = "";
        String stockGoal = "";
        String unitSwitchCheck = "";

        ImageView favImage = findViewById(R.id.image_Fav);
        try {
            quickSaveStr = utils.getQuickSave();
            // A stored string of 10 or fewer characters counts as no quick save. Six values with
            // five separators are longer, for example "0:0:0:0:0:false" has 15 characters.
            if (quickSaveStr.length() > 10) {

                try {
                    StringTokenizer tokens = new StringTokenizer(quickSaveStr, ":");
                    try {
                        stockUnit = tokens.nextToken();


                        stockOldPrice = tokens.nextToken();

                        stockNewUnit = tokens.nextToken();

                        stockNewPrice = tokens.nextToken();

                        stockGoal = tokens.nextToken();

                        // A missing token throws NoSuchElementException, caught just below. The
                        // comparison is then skipped, but the restore still runs with the tokens
                        // read so far.
                        unitSwitchCheck = tokens.nextToken();

                        // The first field that differs decides: the star goes empty and isSaved
                        // false. Only when all five match does it fill.
                        if (!defaultZero(oldUnitInput.getText().toString()).equals(stockUnit)) {

                            favImage.setImageResource(R.drawable.fav_1);
                            isSaved = false;
                        } else if (!defaultZero(oldPriceInput.getText().toString()).equals(stockOldPrice)) {

                            favImage.setImageResource(R.drawable.fav_1);
                            isSaved = false;
                        } else if (!defaultZero(newUnitInput.getText().toString()).equals(stockNewUnit)) {

                            favImage.setImageResource(R.drawable.fav_1);
                            isSaved = false;
                        } else if (!defaultZero(newPriceInput.getText().toString()).equals(stockNewPrice)) {

                            favImage.setImageResource(R.drawable.fav_1);
                            isSaved = false;
                        } else if (!defaultZero(goalInput.getText().toString()).equals(stockGoal)) {


                            favImage.setImageResource(R.drawable.fav_1);
                            isSaved = false;
                        } else {

                            favImage.setImageResource(R.drawable.fav_2);
                            isSaved = true;
                        }

                        invalidateOptionsMenu();
                    } catch (Exception e) {
                    }


                    // Each setText fires that field's watchers, which call
                    // loadFavorite("TextChange") and compare while the fields are only partly
                    // restored. The star and isSaved end as the comparison after the goal field,
                    // the last one set, leaves them.
                    if (TypeDate.equals("")) {

                        isSaved = true;
                        favImage.setImageResource(R.drawable.fav_2);
                        oldUnitInput.setText(stockUnit);
                        oldPriceInput.setText(stockOldPrice);
                        newUnitInput.setText(stockNewUnit);
                        newPriceInput.setText(stockNewPrice);
                        goalInput.setText(stockGoal);

                        // Only a true token changes the switch, to checked; any other value leaves
                        // it as it is.
                        if (unitSwitchCheck.equals("true") || unitSwitchCheck.equals("True")) {

                            unitSwitch.setChecked(true);
                        }

                        // readInputs runs after all fields are restored, so the old amount uses
                        // the restored units and price.
                        readInputs();

                        try {
                            Double iNumb1 = oldUnitCount;
                            Double iNumb2 = oldPrice;
                            Double iResult = (iNumb1 * iNumb2);
                            String disRes = getResources().getString(R.string.P2_Amount);
                            oldSumPriceView.setText(disRes + " : " + utils.formatCurrency(iResult));

                            if (oldUnitInput.getText().length() == 0) {
                                clearOldUnitIcon.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                            oldSumPriceView.setText("");
                        }
                    }

                    if (TypeDate.equals("")) {
                        // An empty message type computes results without toasts for fields that
                        // the saved string left empty.
                        refreshResults("");
                    }


                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * In unit mode the field holds units: newAmount = units × price, for example 100 × 20 = 2000,
     * and the unit count goes through truncateToTens. In money mode the field holds money, the
     * hint shows the currency symbol, and units = money / price, for example 2000 / 20 = 100. The
     * sum line then shows units instead of an amount.
     */
    private void calculateNewStocks() {
        String dislabel = getResources().getString(R.string.P2_Number_new_Stocks);
        String dislabel2 = getResources().getString(R.string.P2_Price_new_shares);
        readInputs();
        if (!unitSwitch.isChecked()) {
            priceLabel.setText(dislabel);
            try {
                Double iNumb1 = newUnitCount;
                Double iNumb2 = newPrice;

                Double iResult = (iNumb1 * iNumb2);
                newAmount = iResult;
                String disRes = getResources().getString(R.string.P2_Amount);

                newSumPriceView.setText(disRes + " : " + utils.formatCurrency(iResult));
                newUnitCount = Double.valueOf(utils.truncateToTens(iNumb1));
                newStocksText = String.valueOf(newUnitCount);
            } catch (Exception e) {
                newStocksText = "";
            }
        } else {
            priceLabel.setText(dislabel2);

            String symbol = calculator.getLocaleSymbol("CurrencySymbol");

            newUnitInput.setHint(utils.getWholeFormat().format(50000) + " (" + symbol + ")");
            try {

                // Both fields first get the money amount. newAmount keeps it, while newUnitCount
                // is replaced two lines down by the computed unit count.
                newAmount = newUnitCount = calculator.parseDouble(newUnitInput.getText().toString());
                Double iNumb2 = newPrice;
                Double iResult = newUnitCount / iNumb2;
                newUnitCount = Double.valueOf(utils.truncateToTens(iResult));

                String disRes = getResources().getString(R.string.P2_Number_new_Stocks);
                Double newStocks = Double.valueOf(utils.truncateToTens(iResult));
                newSumPriceView.setText(disRes + " : " + utils.formatTwoDecimals(String.valueOf(newStocks)) + " " + getResources().getString(R.string.Unit));
                newStocksText = String.valueOf(newStocks);

            } catch (Exception e) {
                newStocksText = "";
            }
        }
    }

    private void hideKeyboard() {
        try {
            // Hides only the custom keyboard view; the system soft keyboard is handled by
            // hideSoftKeyboard.
            keyboard.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    private void showTargetList() {
        ListView list = (ListView) findViewById(R.id.Listview2);
        // A new adapter reads the current targetRows field. setListViewHeight then adjusts the
        // list's height for the new rows.
        list.setAdapter(new TargetAdapter(this));
        ListViewHeightUtils.setListViewHeight(list);
    }

    @Override
    public void onRewardedVideoStarted() {

    }


    @Override
    public void onBackPressed() {
        // The first back press only hides a visible custom keyboard; the next one leaves through
        // finishWithResult.
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
            return;
        }
        finishWithResult();
    }


    private void readInputs() {
        // Fills the shared numbers from the five fields through the locale-aware parser.
        oldUnitCount = calculator.parseDouble(oldUnitInput.getText().toString());

        // In money mode newUnitCount is not read from the field. calculateNewStocks has already
        // set it to the computed units, and refreshResults calls calculateNewStocks before
        // readInputs, so reading the field here would replace those units with the money amount.
        if (!unitSwitch.isChecked()) newUnitCount = calculator.parseDouble(newUnitInput.getText().toString());

        oldPrice = calculator.parseDouble(oldPriceInput.getText().toString());
        newPrice = calculator.parseDouble(newPriceInput.getText().toString());
        goalPercent = calculator.parseDouble(goalInput.getText().toString());

    }

    private void setupAds() {
        try {

            MobileAds.initialize(this, getResources().getString(R.string.Ads_ID));
            final AdView mAdView = (AdView) findViewById(R.id.adView_Aver);
            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.banner_Aver);

            mAdView.loadAd(new AdRequest.Builder().build());


            // The banner reloads after being closed, hides when a load fails and shows again once
            // a load succeeds.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mAdView.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    mAdView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {
                    if (mAdView.getVisibility() == View.GONE) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdOpened() {

                }
            });

            // The banner container is shown only when the ads setting is on.
            if (showAds) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }

            // The rewarded ad reports back to this activity's RewardedVideoAdListener methods,
            // which unlock the list, add coins and load the next ad.
            adManager = MobileAds.getRewardedVideoAdInstance(this);
            adManager.setRewardedVideoAdListener(this);

        } catch (Exception e) {
        }
        // Called outside the try, so a rewarded load is still attempted when banner setup throws;
        // showRewardAd has its own try.
        showRewardAd();
    }

    private void showRewardAd() {
        try {
            // A rewarded ad is requested only when rewards are enabled in settings;
            // onRewardedVideoAdLoaded then sets rewardUnlocked.
            if (utils.isRewardEnabled()) {
                adManager.loadAd(getResources().getString(R.string.Ads_Reward), new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        try {
            // The try covers the case where adManager is still null because setupAds threw before
            // creating it; the same holds in onResume and onDestroy.
            adManager.pause(this);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            adManager.resume(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            adManager.destroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(),
                message, Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Draws the target table from the activity's targetRows, read each time a row is drawn.
     * getItem and getItemId both return the position.
     */
    public class TargetAdapter extends BaseAdapter {

        private Context context;

        public TargetAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {

            return targetRows.size();   //returns total of items in the list
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused as is, so its background is set again below. Otherwise it
            // could keep the other row's colour or the last-row drawable.
            if (convertView == null)    //Checking if a row is displayed for the first time

                convertView = inflater.inflate(R.layout.layout_column_average, null);


            // Even positions get one colour and odd positions the other. The last row then
            // replaces its colour with the listviewstyle2_1 drawable.
            int rowPos = position % 2;
            if (rowPos == 0) convertView.setBackgroundColor(Color
                    .parseColor("#ccebff"));
            else         //Set color for all other rows
                convertView.setBackgroundColor(Color
                        .parseColor("#e6f5ff"));

            if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable
                        .listviewstyle2_1);         //Set background  for the last row
            }

            String disLabel = getResources().getString(R.string.P2_Target_price);
            String disLabel1 = getResources().getString(R.string.P2_Sales_Difference);

            try {

                TextView tv2 = (TextView) convertView.findViewById(R.id.artist2);
                // The label, "@" and target price are first written as HTML markup, then read back
                // and parsed with Html.fromHtml, so the view shows the formatted text.
                tv2.setText("  <font size='24dip'><b>" + disLabel
                        + "&nbsp;@&nbsp;" + targetRows.get(position).get("TargetPrice") + "</b></font>");
                tv2.setText(Html.fromHtml(tv2.getText().toString()));

                ImageView imageView = (ImageView) convertView.findViewById
                        (R.id.imageview2);

                TextView duration = (TextView) convertView
                        .findViewById(R.id.duration2);
                duration.setText(targetRows.get(position).get("Percent")
                        + " %");


                TextView head2 = (TextView) convertView.findViewById(R.id.head2);

                // The sales difference gets the same markup-then-parse treatment as the target
                // price above.
                String str3 = "  <font size='26dip'><b>" + targetRows.get(position).get("Diff_Sell") + "</b></font>&nbsp; ";
                head2.setText(disLabel1 + " : &nbsp;" + str3);
                head2.setText(Html.fromHtml(head2.getText().toString()));


                TextView textTotal = (TextView) convertView.findViewById(R.id.textView_resultTotal);
                disLabel1 = getResources().getString(R.string.balance);
                textTotal.setText(disLabel1 + " : " + targetRows.get(position).get("Balance"));


            } catch (Exception e) {
            }

            return convertView;
        }

    }

    /**
     * Recomputes the new purchase and rereads inputs, shows the result areas, then checks inputs
     * in order: old price, new price, old units, new units. With a non-empty message type the
     * first missing one gives a toast and returns. With an empty one the bottom area is hidden and
     * computation continues.
     */
    void refreshResults(String messageType) {
        calculateNewStocks();
        readInputs();
        balanceLayout.setVisibility(View.VISIBLE);
        percentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        tableHead.setVisibility(View.VISIBLE);
        tableLayout.setVisibility(View.VISIBLE);

        String oldUnitLabel = getResources().getString(R.string.msg_P2_oldUnit);
        String newUnitLabel = getResources().getString(R.string.msg_P2_newUnit);
        // The totals table and percentage stay hidden while new units or new price is empty.
        if (newUnitInput.getText().toString().equals("") || newPriceInput.getText().toString().equals("")) {
            tableLayout.setVisibility(View.GONE);
            percentView.setVisibility(View.GONE);
        }

        if (oldPriceInput.getText().toString().length() == 0) {
            bottomLayout.setVisibility(View.GONE);
            if (!messageType.equals("")) {
                showToast(getResources().getString(R.string.msg_P2_pricePershares));
                return;
            }

        } else if (newPriceInput.getText().toString().length() == 0) {
            bottomLayout.setVisibility(View.GONE);
            if (!messageType.equals("")) {
                showToast(getResources().getString(R.string.msg_P2_pricePershares));
                return;
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        try {
            if (oldUnitInput.getText().toString().length() == 0) {
                bottomLayout.setVisibility(View.GONE);
                if (!messageType.equals("")) {
                    showToast(oldUnitLabel);
                    return;
                }
            } else if (newUnitInput.getText().toString().length() == 0) {
                bottomLayout.setVisibility(View.GONE);
                if (!messageType.equals("")) {
                    showToast(newUnitLabel);
                    return;
                }
            }
            // With 100 old units at 10 and 100 new units costing 2000, totalStocks is 200.
            // averagePrice = (1000 + 2000) / 200 = 15, and totalValue = 15 × 200 = 3000.
            Double iNumb1 = oldUnitCount;

            Double iNumb2 = oldPrice;

            Double newAmountRef = newAmount;

            totalStocks = 0d;
            totalValue = 0d;
            difference = 0d;
            currentValue = 0d;

            Double iResult = iNumb1 * iNumb2;

            Double newStockUnitRef = newUnitCount;

            totalStocks = (iNumb1 + newStockUnitRef);


            averagePrice = ((iResult + newAmountRef) / totalStocks);
            totalValue = (averagePrice * totalStocks);


            String unitLabel = getResources().getString(R.string.Unit);
            totalStocksView.setText(priceFormat.format(totalStocks) + " " + unitLabel);


            averageView.setText(percentFormat.format(averagePrice));

            totalMoneyView.setText(utils.formatCurrency(totalValue));

            TextView textView_result = (TextView) findViewById(R.id.textView31);

            textView_result.setVisibility(View.GONE);

            TextView textView_result1 = (TextView) findViewById(R.id.textView42);

            // The average is narrowed to float here, and the target prices below are computed from
            // that float.
            Float testAveragePrice = 0f;
            Double testNewStocks;
            try {
                testNewStocks = new Double(totalStocks.doubleValue());
            } catch (Exception e) {
                testNewStocks = 0d;
            }
            try {
                testAveragePrice = new Float(averagePrice.doubleValue());


                Double testAverageTotal = testNewStocks * goalPercent;
                // With goal 18 and average 15, percentDiff = (18 − 15) × 100 / 15 = 20.
                // currentValue = 200 × 18 = 3600 is the holding's value at the goal, and
                // difference = 3600 − 3000 = 600 is the gain.
                this.percentDiff = (goalPercent - testAveragePrice) * 100 / testAveragePrice;
                difference = testAverageTotal - totalValue;
                currentValue = testAverageTotal;
                // The goal results show only when a goal was entered and the totals table is
                // visible; otherwise the balance area hides and shows the not-targeted message.
                if (goalPercent.doubleValue() != 0.0 && tableLayout.getVisibility() == View.VISIBLE) {
                    balanceView.setText(utils.formatCurrency(difference));
                    salesDifferenceView.setText(utils.formatCurrency(currentValue));
                    percentView.setText(utils.getDefaultFormat().format(this.percentDiff) + " %");
                    percentView.setVisibility(View.VISIBLE);
                    balanceLayout.setVisibility(View.VISIBLE);
                } else {
                    balanceLayout.setVisibility(View.GONE);
                    balanceView.setText(getResources().getString(R.string.msg_Nottargeted));
                    percentView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // The list is replaced just before it is rebuilt, and showTargetList sets a new adapter
            // that reads this field, so no rows from the previous run survive. An early return
            // above leaves the shown rows and their adapter as they were.
            targetRows.clear();
            targetRows = new ArrayList<HashMap<String, String>>();        //Initialize targetRows
            try {
                Float gainPer = 0.0f;

                // Percentages come from a comma-separated setting. For "5,10" with average 15 and
                // 200 units, the 5 row has target price 15.75, Diff_Sell 200 × 15.75 − 3000 = 150
                // and Balance 3150.
                String[] arr = (utils.getPercentAverage()).split(",");

                for (String w : arr) {
                    // On a bad value the previous percentage is reused
                    try {
                        gainPer = new Float(w);
                    } catch (Exception e) {
                    }

                    Float targetPrice = testAveragePrice + ((testAveragePrice * gainPer) / 100F);
                    Double avePriceRef = new Double(targetPrice.floatValue());
                    Double diff1 = ((totalStocks * avePriceRef) - totalValue);
                    // Balance equals totalValue plus the difference, which is the holding's value
                    // at the target price.
                    Double diff2 = (totalValue + diff1);

                    targetRow = new HashMap<String, String>();        //Creating an empty template for the list item

                    targetRow.put("TargetPrice", ""
                            + percentFormat.format(avePriceRef));
                    targetRow.put("Percent", "" + w);
                    targetRow.put("Diff_Sell", utils.formatCurrency(diff1));
                    targetRow.put("Balance", utils.formatCurrency(diff2));

                    targetRows.add(targetRow);
                }
            } catch (Exception e) {
                percentView.setVisibility(View.GONE);
                balanceView.setText(getResources().getString(R.string.msg_Nottargeted));
                balanceLayout.setVisibility(View.GONE);
                tableHead.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception in the computation clears every result and hides the result areas. The
            // early return skips showTargetList, so the table is not redrawn.
            totalStocksView.setText("");
            averageView.setText("");
            totalMoneyView.setText("");
            balanceView.setText("");
            salesDifferenceView.setText("");


            listView.setVisibility(View.GONE);
            tableHead.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);

            percentView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            return;
        }

        showTargetList();
    }


    /**
     * Turns an empty field into "0" for the quick-save string; defaultZero applies the same rule
     * when comparing.
     */
    private String zeroIfEmpty(String Value1) {
        if (Value1.equals("")) Value1 = "0";
        return Value1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Only request code 90 with RESULT_OK is handled. A result whose param_result is "Setting"
        // skips loading fields but still refreshes the menu and results.
        if (requestCode == 90) {
            if (resultCode == RESULT_OK) {
                if (!data.getExtras().getString("param_result").equals(
                        "Setting")) {
                    try {
                        // A NewUnit value that Double.parseDouble accepts is reformatted.
                        // Otherwise the raw extra goes into the field unchanged.
                        String money = data.getExtras().getString("NewUnit");
                        double irece = Double.parseDouble(money);
                        newUnitInput
                                .setText(utils.formatDecimal(irece));
                    } catch (Exception e) {
                        newUnitInput.setText(data.getExtras().getString(
                                "NewUnit"));
                    }

                    try {
                        // Setting each field fires its watchers, so sums and the star update as
                        // the record loads; a parse failure stops loading the remaining fields.
                        recordName = data.getExtras().getString("Name");

                        receivedNameView.setText(recordName);
                        oldUnitInput
                                .setText(utils.formatDecimal(Double.parseDouble(data.getExtras().getString("OldUnit"))));
                        oldPriceInput
                                .setText(utils.formatDecimal(Double.parseDouble(data.getExtras().getString("OldPrice"))));
                        newPriceInput
                                .setText(utils.formatDecimal(Double.parseDouble(data.getExtras().getString("newPrice"))));
                        goalInput
                                .setText(utils.formatDecimal(Double.parseDouble(data.getExtras().getString("goal"))));
                        try {
                            boolean unitSwitchCheck2 = Boolean.parseBoolean(data.getExtras().getString("switch"));
                            // A record saved in money mode has its units turned back into an
                            // amount: price × units, for example 20 × 100 = 2000. The switch is
                            // set after that, so the field holds money in money mode.
                            if (unitSwitchCheck2) {
                                Double Price = calculator.parseDouble(data.getExtras().getString("newPrice"));
                                Double Amount = Price * calculator.parseDouble(data.getExtras().getString("NewUnit"));
                                newPrice = calculator.parseDouble(newPriceInput.getText().toString());
                                newUnitInput.setText(utils.getWholeFormat().format(Amount));
                            }
                            unitSwitch.setChecked(unitSwitchCheck2);

                        } catch (Exception e) {

                            unitSwitch.setChecked(false);
                        }
                    } catch (Exception e) {

                    }
                }
                invalidateOptionsMenu();
                refreshResults("");
            }
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.action_Fav) != null) {
            try {

                // Icons are chosen by menu position: index 2 is the star and index 1 the list
                // item, so reordering menu_average changes which item each line updates.
                if (isSaved)
                    menu.getItem(2).setIcon(R.drawable.fav_2);
                else
                    menu.getItem(2).setIcon(R.drawable.fav_1);

                // With rewards and ads both on, the list icon is unlocked only when coins remain
                // and a rewarded ad has loaded; otherwise the lock icon shows.
                if (utils.isRewardEnabled() && showAds) {
                    if (utils.getCoins("") > 0 && rewardUnlocked) {
                        menu.getItem(1).setIcon(R.drawable.list_item);
                    } else
                        menu.getItem(1).setIcon(R.drawable.list_item_lock);
                } else
                    menu.getItem(1).setIcon(R.drawable.list_item);
            } catch (Exception e) {
            }
        }

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Hides the keyboards and then every clear icon that is showing, so no clear icon stays on
     * screen.
     */
    private void hideKeyboardAndIcons(View view) {
        try {
            hideSoftKeyboard(this, view);

            if (clearOldUnitIcon.getVisibility() == View.VISIBLE) {
                clearOldUnitIcon.setVisibility(View.GONE);
            }
            if (clearNewUnitIcon.getVisibility() == View.VISIBLE) {
                clearNewUnitIcon.setVisibility(View.GONE);
            }
            if (clearOldPriceIcon.getVisibility() == View.VISIBLE) {
                clearOldPriceIcon.setVisibility(View.GONE);
            }
            if (clearNewPriceIcon.getVisibility() == View.VISIBLE) {
                clearNewPriceIcon.setVisibility(View.GONE);
            }
            if (clearGoalIcon.getVisibility() == View.VISIBLE) {
                clearGoalIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides all five clear icons, then shows the given one only when its field has text, so at
     * most one icon is visible.
     */
    private void showClearIcon(ImageView clearIcon, EditText numbPad) {
        try {
            clearOldUnitIcon.setVisibility(View.GONE);
            clearNewUnitIcon.setVisibility(View.GONE);
            clearOldPriceIcon.setVisibility(View.GONE);
            clearNewPriceIcon.setVisibility(View.GONE);
            clearGoalIcon.setVisibility(View.GONE);
            if (numbPad.getText().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Focuses the field numbered by selectedField, moves the caret to its end, shows the custom
     * keyboard for it and shows only its clear icon.
     */
    private void focusSelectedField() {
        if (selectedField == 1) {
            oldUnitInput.requestFocus();
            oldUnitInput.setSelection(oldUnitInput.getText().toString().length());
            keyboardHelper.showKeyboard(oldUnitInput);
            showClearIcon(clearOldUnitIcon, oldUnitInput);
        }
        if (selectedField == 2) {
            oldPriceInput.requestFocus();
            oldPriceInput.setSelection(oldPriceInput.getText().toString().length());
            keyboardHelper.showKeyboard(oldPriceInput);
            showClearIcon(clearOldPriceIcon, oldPriceInput);
        }
        if (selectedField == 3) {
            newUnitInput.requestFocus();
            newUnitInput.setSelection(newUnitInput.getText().toString().length());
            keyboardHelper.showKeyboard(newUnitInput);
            showClearIcon(clearNewUnitIcon, newUnitInput);
        }
        if (selectedField == 4) {
            newPriceInput.requestFocus();
            newPriceInput.setSelection(newPriceInput.getText().toString().length());
            keyboardHelper.showKeyboard(newPriceInput);
            showClearIcon(clearNewPriceIcon, newPriceInput);
        }
        if (selectedField == 5) {
            goalInput.requestFocus();
            goalInput.setSelection(goalInput.getText().toString().length());
            keyboardHelper.showKeyboard(goalInput);
            showClearIcon(clearGoalIcon, goalInput);
        }

    }


    /**
     * Recomputes through refreshResults("Calculate"), which also shows a toast for a missing
     * input. It then checks the inputs and inserts a new record or updates the one matched by
     * name. Returns true only after a successful database write.
     */
    private boolean saveRecord(String name, Boolean exist) {
        readInputs();
        refreshResults("Calculate");
        Float iAveStockPrice1 = 0.0f;

        Float total = 0.0f;
        Double diff = 0.0;
        Double target = 0.0;
        Double percentTarget = 0.0;
        try {
            // String.valueOf then Float.valueOf narrows the double average and total to float
            // precision before they are stored.
            iAveStockPrice1 = Float.valueOf(String.valueOf(averagePrice));
            total = Float.valueOf(String.valueOf(totalValue));
            diff = difference;

            target = currentValue;

        } catch (Exception e) {
        }


        try {
            percentTarget = goalPercent.doubleValue();
        } catch (Exception e) {
            percentTarget = 0.0;
        }

        // With no goal, or the text "0", the stored difference and goal are zero.
        if (goalInput.getText().toString().equals("") || goalInput.getText().toString().equals("0")) {

            diff = 0.0;
            percentTarget = 0.0;

        }

        String text;
        // The first failing check picks the toast: old units, old price, computed new units, new
        // price, then name. For example, an empty new price gives the price-per-share message and
        // returns false.
        if (!oldUnitInput.getText().toString().equals("0") && !oldUnitInput.getText().toString().equals("")) {
            if (oldPriceInput.getText().toString().length() != 0 && !oldPriceInput.getText().toString().equals("")) {
                if (newStocksText.length() != 0 && !newStocksText.equals("")) {
                    if (newPriceInput.getText().toString().length() != 0 && !newPriceInput.getText().toString().equals("")) {

                        if (!name.equals("")) {

                            if (!exist) {


                                long id = database.insertShare(
                                        name,
                                        oldUnitCount.toString(),
                                        oldPrice.toString(),
                                        newStocksText,
                                        newPrice.toString(),
                                        String.valueOf(percentTarget),
                                        String.valueOf(totalStocks),
                                        String.valueOf(iAveStockPrice1),
                                        String.valueOf(total),
                                        String.valueOf(diff),
                                        String.valueOf(target),
                                        percentDiff.toString(),
                                        String.valueOf(unitSwitch.isChecked())
                                );
                                // An id of zero or less from insertShare is treated as a failure,
                                // leaving the dialog open.
                                if (id <= 0) {
                                    showToast("Error");
                                    return false;
                                }
                            } else {        // Name already exists: update that record
                                String ddate = utils.currentDateTime("");
                                // Updates the record matched by inputName and stamps it with the
                                // current date and time; a result of zero or less counts as
                                // failure.
                                long i2 = database.updateShare(
                                        inputName,
                                        oldUnitCount.toString(),
                                        oldPrice.toString(),
                                        newStocksText,
                                        newPrice.toString(),
                                        String.valueOf(percentTarget),
                                        String.valueOf(totalStocks),
                                        String.valueOf(iAveStockPrice1),
                                        String.valueOf(total),
                                        String.valueOf(diff),
                                        String.valueOf(target),
                                        percentDiff.toString(),
                                        String.valueOf(unitSwitch.isChecked()),
                                        ddate);
                                if (i2 <= 0) {
                                    showToast("Error");
                                    return false;
                                }

                            }
                            showToast(getResources().getString(R.string.Msg_Sussesfull));
                            return true;
                        }
                        else {
                            text="Please input name";
                        }

                    } else
                        text=getResources().getString(R.string.msg_P2_pricePershares);

                } else
                    text=getResources().getString(R.string.msg_P2_newUnit);
            } else
                text=getResources().getString(R.string.msg_P2_pricePershares);
        } else
            text=getResources().getString(R.string.msg_P2_oldUnit);

        showToast(text);
        return false;
    }


    /**
     * Returns RESULT_OK with "param_result" and "ReloadAds" extras to the starting screen.
     * AppUpdateHelper.checkForUpdate runs before finish, and any exception from it is ignored.
     */
    private void finishWithResult() {
        //Create bundle
        Bundle conData = new Bundle();
        conData.putString("param_result", "Thanks Thanks");
        conData.putBoolean("ReloadAds", true);
        Intent intent = new Intent();                //Create intent
        intent.putExtras(conData);                                //Put bundle in intent
        setResult(RESULT_OK, intent);
        try {
            AppUpdateHelper.checkForUpdate(this);
        } catch (Exception e) {
        }


        finish();                                        //finish this Activity
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Redraws the menu so the list icon reflects the finished video.
        invalidateOptionsMenu();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next rewarded ad as soon as the current one closes.
        showRewardAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }


    @Override
    public void onRewardedVideoAdLoaded() {
        // A loaded rewarded ad unlocks the list menu path; the redraw updates its icon.
        rewardUnlocked = true;
        invalidateOptionsMenu();
    }


    @Override
    public void onRewarded(RewardItem reward) {

        // Adds the reward's amount to the coin count and records the date with it.
        utils.addCoinsWithDate(reward.getAmount());
    }
}
