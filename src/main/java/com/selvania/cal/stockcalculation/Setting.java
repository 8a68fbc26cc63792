/*
 * A settings screen that loads the "Group_Setting" preferences into switches, text fields and
 * radio buttons. Each switch writes its preference as soon as it is clicked, while the text fields
 * are saved only when leaving with Back. Back also returns the current flags and the min and max
 * text to the caller as RESULT_OK extras. Decimal places and keyboard hiding go through
 * SettingsManager. A clear-data button wipes the preference groups and app files, resets a few
 * defaults and restarts this screen.
 */
package com.selvania.cal.stockcalculation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Setting extends AppCompatActivity {


    boolean hiddenCalButton = false,listMini = false;
    /**
     * The fee rate as a fraction: 0.25 / 100 = 0.0025, that is 0.25 percent. resetSettings stores
     * it as a string through calProfitVat.
     */
    public static double defaultFeeRate = 0.25 / 100;
    SharedPreferences settingPrefs;
    /**
     * editor is taken anew before each write, and each write ends in commit, so the change is
     * stored synchronously.
     */
    SharedPreferences.Editor editor;
    /**
     * These are the defaults used when a key is absent. The stored keys keep the spelling
     * "Defualt", so changing those strings would stop the saved values from being found.
     */
    String minStepDefault = "10000",   maxDefault = "1000000", defaultCost = "", percentCalList;
    Switch hiddenCalSwitch, miniListSwitch,budgetListSwitch,hiddenSearchSwitch,topTickerSwitch,hideKeyboardSwitch;
    String switchLabel, listviewLabel;
    EditText  minStepInput, maxInput, defaultCostInput,percentInput;
    RadioButton radioTwo, radioFour;
    SettingsManager preferenceStore;
    LocaleNumberHelper numberHelper;

    boolean hiddenSearchStock  = false,hiddenTopTicker  = false;
TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        preferenceStore = new SettingsManager(this);
        numberHelper = new LocaleNumberHelper(this);
        settingPrefs = getSharedPreferences("Group_Setting", MODE_PRIVATE);
        editor = settingPrefs.edit();


        // Each read passes the field's current value as its default, so an absent key keeps the
        // initial value declared above.
        hiddenCalButton = settingPrefs.getBoolean("HiddenCalbutton_Setting", hiddenCalButton);
        listMini = settingPrefs.getBoolean("ListviewMini", listMini);
        minStepDefault = settingPrefs.getString("MinStepDefualt", minStepDefault);
        maxDefault = settingPrefs.getString("MAXDefualt", maxDefault);
        // A comma-separated percent list that defaults to 2,5,7,10,12,15,17,20. It is shown and
        // saved as raw text and is not parsed here.
        percentCalList = settingPrefs.getString("SettingPercentCal", "2,5,7,10,12,15,17,20");
        hiddenSearchStock = settingPrefs.getBoolean("HiddenSearchStock", hiddenSearchStock);
        hiddenTopTicker = settingPrefs.getBoolean("HiddenTopTicker", hiddenTopTicker);
        defaultCost = settingPrefs.getString("DefualtCost", defaultCost);
        infoText= (TextView) findViewById(R.id.textView4);
        hiddenCalSwitch = (Switch) findViewById(R.id.switch1);
        miniListSwitch = (Switch) findViewById(R.id.switch2);
        budgetListSwitch = (Switch) findViewById(R.id.switch3);
        hideKeyboardSwitch = (Switch) findViewById(R.id.switch_HideKeyboard);
        hiddenSearchSwitch = (Switch) findViewById(R.id.switch_Hidden_Search);
        topTickerSwitch = (Switch) findViewById(R.id.switch_TopTicker);

        minStepInput = (EditText) findViewById(R.id.editText_Min);
        maxInput = (EditText) findViewById(R.id.editText_MAX);
        defaultCostInput = (EditText) findViewById(R.id.editText_DefualtCost);
        percentInput= (EditText) findViewById(R.id.editTextPercentCal);
        radioTwo = (RadioButton) findViewById(R.id.radioButton_Two);
        radioFour = (RadioButton) findViewById(R.id.radioButton_Four);
        Button clearCache = (Button) findViewById(R.id.button_clear_cache);
        TextView egTV = (TextView) findViewById(R.id.textView_eg);
        egTV.setText("");


        TextView tViewBugetlist=(TextView) findViewById(R.id.textViewBugetlist);
        TextView tViewTargetCal=(TextView) findViewById(R.id.textView60);
        // A long press on the budget list label asks AppUpdateHelper for a review, and any failure
        // is ignored. Returning false leaves the press unconsumed.
        tViewBugetlist.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                try {
                    AppUpdateHelper update = new AppUpdateHelper(getBaseContext());

                    update.requestReview(Setting.this);
                } catch (Exception e) {

                }
                return false;
            }
        });
        tViewTargetCal.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return false;
            }
        });
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDataDialog();

            }
        });

        // Both keys were already read into hiddenTopTicker and hiddenSearchStock above, so the
        // switches show those values for this visit. The stored values are gone, though, until the
        // matching switch is clicked again.
        try {
            editor = settingPrefs.edit();
            editor.remove("HiddenTopTicker");
            editor.commit();
            editor = settingPrefs.edit();
            editor.remove("HiddenSearchStock");
            editor.commit();
        } catch (Exception e) {

        }

        /// get separator
        try {
            // The sample labels use the locale's decimal separator, for example "10,45" where that
            // separator is a comma. If anything throws, the dot form is shown.
            radioTwo.setText("10" + numberHelper.getLocaleSymbol("DecimalSeparator") + "45");
            radioFour.setText("10" + numberHelper.getLocaleSymbol("DecimalSeparator") + "4542");

        } catch (Exception e) {

            radioTwo.setText("10.45");
            radioFour.setText("10.4542");
        }

        defaultCostInput.setText(defaultCost);
        percentInput.setText(percentCalList);
        // Any stored value other than "4" selects two places. If the lookup throws, for example on
        // a null setting, neither button is checked.
        try {
            if (preferenceStore.getDecimalFormatSetting().equals("4")) {
                radioFour.setChecked(true);
            } else {
                radioTwo.setChecked(true);
            }
        } catch (Exception e) {

        }
        // The choice is stored at once on click, as "2" or "4", not on Back.
        radioTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String DecimalFormatSetting = "2";
                preferenceStore.saveDecimalFormat(DecimalFormatSetting);

            }
        });
        radioFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String decimalFormatSetting = "4";
                preferenceStore.saveDecimalFormat(decimalFormatSetting);
            }
        });
        // The Long parses only check that both stored strings are plain integers. If either fails,
        // for example on text saved with grouping separators, the raw strings are shown instead.
        // Otherwise each value is normalized, parsed and shown as SettingsManager.formatInteger
        // renders it.
        Long minAmt;
        Long maxAmt;
        try {

            minAmt = Long.parseLong(minStepDefault);
            maxAmt = Long.parseLong(maxDefault);
            double minStepFormat = Double.valueOf(numberHelper.normalizeNumber(minStepDefault));
            minStepInput.setText(SettingsManager.formatInteger(minStepFormat));
            double maxFo = Double.valueOf(numberHelper.normalizeNumber(maxDefault));
            maxInput.setText(SettingsManager.formatInteger(maxFo));
        } catch (Exception e) {
            minStepInput.setText(minStepDefault);
            maxInput.setText(maxDefault);
        }

        hiddenCalSwitch.setChecked(hiddenCalButton);
        miniListSwitch.setChecked(listMini);
        // ShowBudgetlist has no field here. It defaults to true when absent and is not sent back
        // in the result.
        budgetListSwitch.setChecked(settingPrefs.getBoolean("ShowBudgetlist",true));
        hideKeyboardSwitch.setChecked(preferenceStore.isKeyboardHidden());

        hiddenSearchSwitch.setChecked(hiddenSearchStock);
        topTickerSwitch.setChecked(hiddenTopTicker);

        // Each switch listener commits its key on every click and mirrors the value in the
        // matching field, which finishWithResult sends back. switchLabel and listviewLabel only
        // keep the switch's on or off text.
        hiddenCalSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hiddenCalSwitch.isChecked()) {
                    switchLabel = hiddenCalSwitch.getTextOn().toString();

                    editor = settingPrefs.edit();

                    editor.putBoolean("HiddenCalbutton_Setting", true);
                    editor.commit();
                    hiddenCalButton = true;
                } else {
                    switchLabel = hiddenCalSwitch.getTextOff().toString();
                    editor = settingPrefs.edit();
                    editor.putBoolean("HiddenCalbutton_Setting", false);
                    editor.commit();
                    hiddenCalButton = false;
                }
            }
        });

        miniListSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (miniListSwitch.isChecked()) {
                    listviewLabel = miniListSwitch.getTextOn().toString();
                    editor = settingPrefs.edit();
                    editor.putBoolean("ListviewMini", true);
                    editor.commit();
                    listMini = true;
                } else {
                    listviewLabel = miniListSwitch.getTextOff().toString();
                    editor = settingPrefs.edit();
                    editor.putBoolean("ListviewMini", false);
                    editor.commit();
                    listMini = false;
                }
            }
        });
        budgetListSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (budgetListSwitch.isChecked()) {
                    editor = settingPrefs.edit();
                    editor.putBoolean("ShowBudgetlist", true);
                    editor.commit();

                } else {
                    editor = settingPrefs.edit();
                    editor.putBoolean("ShowBudgetlist", false);
                    editor.commit();

                }
            }
        });
        hiddenSearchSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hiddenSearchSwitch.isChecked()) {
                    editor = settingPrefs.edit();
                    editor.putBoolean("HiddenSearchStock", true);
                    editor.commit();
                    hiddenSearchStock = true;
                } else {
                    editor = settingPrefs.edit();
                    editor.putBoolean("HiddenSearchStock", false);
                    editor.commit();
                    hiddenSearchStock = false;
                }
            }
        });
        topTickerSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (topTickerSwitch.isChecked()) {
                    editor = settingPrefs.edit();
                    editor.putBoolean("HiddenTopTicker", true);
                    editor.commit();
                    hiddenTopTicker = true;
                } else {
                    editor = settingPrefs.edit();
                    editor.putBoolean("HiddenTopTicker", false);
                    editor.commit();
                    hiddenTopTicker = false;
                }
            }
        });
        // Stored through SettingsManager rather than written to Group_Setting here.
        hideKeyboardSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hideKeyboardSwitch.isChecked()) {

                    preferenceStore.setKeyboardHidden(true);
                } else {

                    preferenceStore.setKeyboardHidden(false);
                }
            }
        });
        // The watchers are attached to the cost, min and max fields only, and after the setText
        // calls above, so the initial values do not trigger them. The percent field gets no
        // watcher.
        AmountTextWatcher defaultCostInputWatcher = new AmountTextWatcher(defaultCostInput, this);
        defaultCostInput.addTextChangedListener(defaultCostInputWatcher);
        AmountTextWatcher minWatcher = new AmountTextWatcher(minStepInput,this);
        minStepInput.addTextChangedListener(minWatcher);

        AmountTextWatcher maxInputWatcher = new AmountTextWatcher(maxInput,this);

        maxInput.addTextChangedListener(maxInputWatcher);
    }

    /**
     * Runs after clearAppData in the clear-data dialog. It writes an empty DefualtCost, clears the
     * quick-saved data, turns the profit switch off and sets the fee to defaultFeeRate, which is
     * stored as the string "0.0025".
     */
    private void resetSettings() {

        editor = settingPrefs.edit();
        editor.putString("DefualtCost", "");
        editor.commit();

        preferenceStore.clearQuickSave();

        preferenceStore.calProfitSwitch("Setting", false);
        preferenceStore.calProfitVat("Setting", String.valueOf(defaultFeeRate));

    }
    /**
     * After clearAppData, whether every entry was deleted. deleteRecursive also sets it to the
     * result of its most recent child deletion. It is static and shared across calls.
     */
    static boolean lastDeleteSucceeded;
    /**
     * Works depth-first: a directory's children are deleted before the directory itself. The first
     * child that fails stops the walk and returns false, and its later siblings are left. For
     * example, if dir/a cannot be deleted, dir/b is not tried and dir remains. A plain file
     * returns the result of File.delete().
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {

                lastDeleteSucceeded = deleteRecursive(new File(fileOrDirectory, children[i]));

                if (!lastDeleteSucceeded) {
                    Log.i("OKClearcache", "**************** File /data/data/APP_PACKAGE/" + children[i] + " DELETED *******************");
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }


    @Override
    protected  void onActivityResult(  int requestCode,  int resultCode,   Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * On OK, files are deleted first and the preferences are rewritten afterwards. The toast
     * appears only if every entry was deleted.
     */
    private void showClearDataDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_MsgTitle_ClearData))
                .setMessage(getResources().getString(R.string.dialog_Msg_confirmdellData))
                .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
                .setPositiveButton(getResources().getString(R.string.dialog_MsgButton_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearAppData();
                        resetSettings();
                        // If the app directory did not exist, clearAppData does not set
                        // lastDeleteSucceeded, so this reads its earlier value.
                        if(lastDeleteSucceeded )
                        {
                            showToast("Finish");
                        }
                        // The open fields still hold the old values, so the screen reloads from the
                        // cleared preferences and Back stores those.
                        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        // Finishing leaves only the restarted instance open.
                        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
                        // that instance, so its Back result still reaches the original caller.
                        finish();

                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_MsgButton_Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();

    }



    @Override
    public void onBackPressed() {
        finishWithResult();

    }

    /**
     * The min and max extras are the edited text, which saveInputs also stores in the
     * preferences.
     */
    private void finishWithResult() {
        // The flags come from the fields that the switch listeners keep current. "param_result"
        // always carries the same fixed string.
        Bundle conData = new Bundle();
        String data = "Thanks Thanks";
        conData.putString("param_result", data);
        conData.putBoolean("resultMini", listMini);


        conData.putBoolean("resultButtonCal", hiddenCalButton);
        conData.putBoolean("resultHiddenSearchStock_kep", hiddenSearchStock);
        conData.putBoolean("resultHiddenTopTicker", hiddenTopTicker);
        conData.putString("_MinStepDefualt", minStepInput.getText().toString());
        conData.putString("_MAXDefualt", maxInput.getText().toString());
        // saveInputs runs before setResult and finish, and it commits synchronously, so the caller
        // can read the new preferences when the result arrives.
        saveInputs();


        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);

        // An exception from the update check does not stop the screen from finishing.
        try {

            AppUpdateHelper.checkForUpdate(this);
        } catch (Exception e) {

        }
        finish();
    }

    /**
     * Writes the four text fields as separate commits, then removes each key whose field is empty.
     * An empty field therefore makes later reads fall back to the onCreate defaults, such as
     * "10000" for the min step, instead of a blank.
     */
    private void saveInputs() {
        editor = settingPrefs.edit();
        editor.putString("DefualtCost", defaultCostInput.getText().toString());
        editor.commit();

        editor = settingPrefs.edit();
        editor.putString("SettingPercentCal", percentInput.getText().toString());
        editor.commit();

        editor = settingPrefs.edit();
        editor.putString("MinStepDefualt", minStepInput.getText().toString());
        editor.commit();


        editor = settingPrefs.edit();
        editor.putString("MAXDefualt", maxInput.getText().toString());
        editor.commit();
        if (defaultCostInput.getText().equals("") || defaultCostInput.getText().length() == 0) {
            editor = settingPrefs.edit();
            editor.remove("DefualtCost");
            editor.commit();
        }
        if (percentInput.getText().equals("") || percentInput.getText().length() == 0) {
            editor = settingPrefs.edit();
            editor.remove("SettingPercentCal");
            editor.commit();
        }
        if (minStepInput.getText().equals("") || minStepInput.getText().length() == 0) {
            editor = settingPrefs.edit();
            editor.remove("MinStepDefualt");
            editor.commit();
        }

        if (maxInput.getText().equals("") || maxInput.getText().length() == 0) {
            editor = settingPrefs.edit();
            editor.remove("MAXDefualt");
            editor.commit();
        }
    }
/**
 * Uses the application context, so the toast can outlive this activity, which finishes right after
 * it is shown.
 */
private    void showToast(String mess){
    Toast toast = Toast.makeText(getApplication(), mess, Toast.LENGTH_LONG);
    toast.show();

}
    /**
     * Empties the preference groups, so that no cached value is written back, then deletes every
     * entry in the app data directory (the parent of the cache directory) except "lib". Each entry
     * is handled on its own, so one failure does not stop the rest. lastDeleteSucceeded then
     * tells whether every entry went.
     */
    public void clearAppData() {
        getSharedPreferences("Group_Setting", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Group_Ad", MODE_PRIVATE).edit().clear().commit();
        File appDir = new File(getCacheDir().getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            boolean allDeleted = true;
            for (String s : children) {
                if (!s.equals("lib")) {
                    // &= is not short-circuit, so deleteRecursive still runs for each remaining
                    // entry, while allDeleted stays false once any entry fails.
                    allDeleted &= deleteRecursive(new File(appDir, s));
                    Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
            lastDeleteSucceeded = allDeleted;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
