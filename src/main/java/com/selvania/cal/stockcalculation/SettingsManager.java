/*
 * Reads and writes app settings kept in two preference groups. "Group_Setting" holds display and
 * calculation options. "Group_Ad" holds the coin count, the last coin date and the "EnableAd" flag
 * that CoinManager also writes. Ad and reward switches come from Firebase Remote Config and fall
 * back to false when a lookup throws. The number formatters choose two or four fraction digits by
 * the length of the pattern stored under decimalFormatKey: 10 characters for "###,###.##" and 12
 * for "###,###.####". The constructor casts its context to Activity, so it must be given one.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class SettingsManager {
    DateFormat dateFormat;
    SharedPreferences settingsPrefs;
    SharedPreferences.Editor editor;
    /**
     * This field is static and set only by the constructor, so the static isAdEnabled works only
     * after an instance exists. Before that, the null reference throws and the method returns
     * true.
     */
    static SharedPreferences adPrefs;
    SharedPreferences.Editor adEditor;
    String percentList, stockList;
    String percentAverKey = "SettingPercentAver";
    String decimalFormatKey = "final_setDecimalFormat";
    String adminKey = "final_setAdmin";
    private Context context = null;
    /**
     * Running total for addCoinsWithDate. It starts at 0 for every new instance.
     */
    private int coinCount = 0;
    String lastCoinDate;
    Activity activity;
    boolean isYes = false;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Turns a "yyyy-MM-dd" string into the day, the Thai month abbreviation and the Buddhist-era
     * year, which is the Gregorian year plus 543. If parsing fails the numbers stay 0, giving day
     * 0, the first month's abbreviation and year 543.
     */
    public static String formatThaiDate(String dataString) {
        // list of months
        String[] arraymonth = new String[]
                {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.", "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};

        // change the string into date
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int monthInt = 0;
        int dayInt = 0;
        int yearInt = 0;
        Calendar cal = null;

        try {
            java.util.Date date = formatter.parse(dataString);
            cal = Calendar.getInstance();
            cal.setTime(date);
            yearInt = cal.get(Calendar.YEAR);
            monthInt = cal.get(Calendar.MONTH);
            dayInt = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Buddhist era year
        return String.format("%s %s %s", dayInt, arraymonth[monthInt], yearInt + 543);
    }

    private void fetchRemoteConfig() {
        // Results cached within the last 3600 seconds are reused. Calling activate on success
        // makes the fetched values visible to the getters, which until then see the XML defaults.
        remoteConfig.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("FETCH", "Succeeded");
                    remoteConfig.activate();
                } else {
                    Log.d("FETCH", "Failed");
                }
            }
        });
    }

    public SettingsManager(Context context) {
        this.context = context;
        activity = (Activity) context;
        // The hour pattern HH must match currentDateTime, Getcoin and CoinManager, because dates
        // written there are parsed back with this format.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        settingsPrefs = context.getSharedPreferences("Group_Setting", Context.MODE_PRIVATE);
        editor = settingsPrefs.edit();

        adPrefs = context.getSharedPreferences("Group_Ad", Context.MODE_PRIVATE);
        adEditor = adPrefs.edit();

        adPrefs.getString("PremiumDateCoin", "");

        // If Remote Config cannot be set up, remoteConfig stays null and each getter that reads it
        // returns the fallback from its catch.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the flag that CoinManager.updateAdState writes. Ads count as enabled when the flag is
     * absent.
     */
    public static Boolean isAdEnabled() {
        try {
            return adPrefs.getBoolean("EnableAd", true);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Rounds to a whole number with US grouping, half-even by default, so 1234567.5 gives
     * "1,234,568". The fallback formats with the default locale.
     */
    public static String formatInteger(double profit) {
        try {
            Locale locale = new Locale("en", "US");
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            formatter.applyPattern("###,###");
            return formatter.format(profit);
        } catch (Exception ex) {
        }

        DecimalFormat formatter = new DecimalFormat("###,###");
        return formatter.format(profit);
    }

    public Boolean isCacheCleared() {
        return settingsPrefs.getBoolean("ClearCache", false);
    }

    /**
     * Entries are stored joined by "<<" with a trailing "<<", which split drops. Entries that do
     * not parse or that equal zero are skipped, so "1.0<<0.0<<x<<" yields ["1.0"] and an empty
     * store yields an empty list.
     */
    public ArrayList<String> getBudgetList() {
        ArrayList<String> budgetlist = new ArrayList<String>();
        String dataList = settingsPrefs.getString("SaveBudgetList", "");
        dataList = dataList.replaceAll("\\[", "").replaceAll("\\]", "");
        String[] splitData = dataList.split("<<");
        for (int i = 0; i < splitData.length; i++) {
            Double parsedValue = 0.0;
            try {
                parsedValue = new Double(splitData[i]);
            } catch (Exception ex) {
            }
            if (parsedValue != 0.0)
                budgetlist.add(splitData[i]);
        }
        return budgetlist;
    }

    /**
     * The TAG argument is not read. reward_day defaults to 20 when Remote Config is unavailable.
     * Once more than that many whole days have passed since DateGetCoin, addCoins(0) stamps the
     * date again. The count returned is the one read before that write.
     */
    public int getCoins(String TAG) {
        int coins = adPrefs.getInt("Coin_Defualt", 0);
        long rewardDays = 20;
        try {
            rewardDays = remoteConfig.getLong("reward_day");
        } catch (Exception ex) {
        }
        try {
            int diff = Integer.parseInt(daysSinceLastCoin(""));
            if (diff > rewardDays) {
                addCoins(0);
            }
        } catch (Exception ex) {
        }
        return coins;
    }

    /**
     * Returns the default locale's currency text for the amount, with the code "THB" replaced by
     * the baht sign and a space.
     */
    public String formatCurrency(Double amount) {
        String decimalFormat = "###,##0.##";
        String decimalFormatSetting = settingsPrefs.getString(decimalFormatKey, "###,###.##");
        if (decimalFormatSetting.length() > 9) {
            decimalFormat = "###,##0.####";
        }

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
        formatter.applyPattern(decimalFormat);
        try {
            if (NumberFormat.getCurrencyInstance().format(amount).contains("THB")) {
                return NumberFormat.getCurrencyInstance().format(amount).replaceAll("THB", "฿ ");
            } else {
                return NumberFormat.getCurrencyInstance().format(amount);
            }
        } catch (Exception ex) {
            return NumberFormat.getCurrencyInstance().format(amount);
        }
    }

    /**
     * The argument is not read. Returns the current time in the pattern that dateFormat parses,
     * which daysSinceLastCoin and the stored coin date rely on.
     */
    public String currentDateTime(String date) {
        String realDate = "";
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        realDate = df.format(c.getTime());
        return realDate;
    }

    /**
     * Rounds to a whole number, drops the grouping, then zeroes the last digit. For example,
     * 1234.6 becomes "1,235", then "1235", then "1230"; 57 gives "50", and a single digit gives an
     * empty string. A formatting failure returns the number's plain text.
     */
    public String truncateToTens(Double number) {
        try {
            String data = "";
            Locale locale = new Locale("en", "US");
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            formatter.applyPattern("###,###");
            char[] ch = formatter.format(number).trim().replaceAll(",", "").toCharArray();
            int len = ch.length;
            if (len > 2) {
                for (int i = 0; i < len - 1; i++) {
                    data += ch[i];
                }
                data += "0";
            } else if (len == 2) {
                for (int i = 0; i < len - 1; i++) {
                    data += ch[i];
                }
                data += "0";
            } else if (len >= 1) {
                data = "";
            } else {
                data = "";
                data += "0";
            }
            return data;
        } catch (Exception ex) {
            return String.valueOf(number);
        }
    }

    /**
     * Returns the raw stored timestamp, or an empty string when none is stored.
     */
    public String getLastCoinDate() {
        try {
            return adPrefs.getString("DateGetCoin", "");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The argument is not read. With no stored DateGetCoin the default is the current time, giving
     * "0". The difference is cut to whole days, so 47 hours gives "1". Any parse failure returns
     * null.
     */
    public String daysSinceLastCoin(String lastDate) {
        String realDate = null;
        try {
            realDate = "";
            Date currentDate = null, myDate = null;
            Calendar mydate = null, mycurrentdate = null;
            String temp = adPrefs.getString("DateGetCoin", currentDateTime(null));
            String now = currentDateTime(null);
            currentDate = dateFormat.parse(now);
            myDate = dateFormat.parse(temp);
            mydate = Calendar.getInstance();
            mydate.setTime(currentDate);
            mycurrentdate = Calendar.getInstance();
            mycurrentdate.setTime(myDate);
            long differentseconds = mydate.getTimeInMillis() - mycurrentdate.getTimeInMillis();
            long days = differentseconds / (24 * 60 * 60 * 1000);
            realDate = String.valueOf(days);
        } catch (Exception ex) {
            realDate = null;
        }
        return realDate;
    }

    /**
     * Uses the stored pattern as it stands, with four fraction places by default. The device
     * locale supplies the separator symbols.
     */
    public DecimalFormat getPreciseFormat() {
        String defaultPattern = "###,###.####";
        String savedPattern = settingsPrefs.getString(decimalFormatKey, defaultPattern);
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        formatter.applyPattern(savedPattern);
        return formatter;
    }

    /**
     * Always shows two fraction digits, and with the four-place setting keeps up to two more. So 5
     * gives "5.00", and 1.23456 gives "1.2346".
     */
    public DecimalFormat getTwoDecimalFormat() {
        String pattern = "###,##0.00";
        String decimalFormatSetting = settingsPrefs.getString(decimalFormatKey, "###,###.##");
        if (decimalFormatSetting.length() > 10) {
            pattern = "###,##0.00##";
        }

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        formatter.applyPattern(pattern);
        return formatter;
    }

    /**
     * Uses a fixed maximum of two fraction places and does not read the stored setting.
     */
    public DecimalFormat getDefaultFormat() {
        String pattern = "###,###.##";
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        formatter.applyPattern(pattern);
        return formatter;
    }

    public Boolean isCalButtonHidden() {
        return settingsPrefs.getBoolean("HiddenCalbutton_Setting", false);
    }

    public Boolean isKeyboardHidden() {
        // The keyboard counts as hidden unless the setting says otherwise.
        return settingsPrefs.getBoolean("HidenKeyboardset", true);
    }

    /**
     * Fixed to US symbols, so the grouping mark is a comma whatever the device locale.
     */
    public DecimalFormat getIntegerFormat() {
        Locale locale = new Locale("en", "US");
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        formatter.applyPattern("###,###");
        return formatter;
    }

    public String getPercentAverage() {
        percentList = settingsPrefs.getString(percentAverKey, "5,10,15,20,25,30");
        return percentList;
    }

    public Boolean isBudgetListShown() {
        return settingsPrefs.getBoolean("ShowBudgetlist", true);
    }

    /**
     * StringTokenizer skips empty pieces, so "A,,B" yields two names and an empty store yields a
     * zero-length array.
     */
    public String[] getStockNames() {
        stockList = settingsPrefs.getString("kepStock", "");
        StringTokenizer st = new StringTokenizer(stockList, ",");
        String[] list = new String[st.countTokens()];
        int i = 0;

        try {
            while (st.hasMoreTokens()) {
                try {
                    list[i] = st.nextToken();
                } catch (Exception ex) {
                }
                i++;
            }
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    public DecimalFormat getWholeFormat() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        formatter.applyPattern("###,##0");
        return formatter;
    }

    public boolean isAdmin() {
        return settingsPrefs.getBoolean(adminKey, false);
    }

    /**
     * An empty value is written and then removed, so getPercentAverage falls back to its default
     * list.
     */
    void setPercentAverage(String percent) {
        editor = settingsPrefs.edit();
        editor.putString(percentAverKey, percent);
        editor.commit();
        if (percent.length() == 0) {
            editor = settingsPrefs.edit();
            editor.remove(percentAverKey);
            editor.commit();
        }
    }

    void setKeyboardHidden(boolean hiddenKeyboard) {
        editor = settingsPrefs.edit();
        editor.putBoolean("HidenKeyboardset", hiddenKeyboard);
        editor.commit();
    }

    /**
     * chars is a regular expression, not a set of literal characters. "," removes commas, but "."
     * would remove every character.
     */
    public String removeChars(String data, String chars) {
        return data.replaceAll(chars, "");
    }

    /**
     * Like the other Remote Config switches below, returns false when remoteConfig is null or the
     * lookup throws.
     */
    public boolean isCalProfitAdsEnabled() {
        boolean enableadscal = false;
        try {
            enableadscal = remoteConfig.getBoolean("EnableAds_calprofit");
        } catch (Exception ex) {
        }
        return enableadscal;
    }

    public boolean isStockNameLoadEnabled() {
        boolean loadstockname = false;
        try {
            loadstockname = remoteConfig.getBoolean("is_loadstockname_on");
        } catch (Exception ex) {
        }
        return loadstockname;
    }

    public boolean isTextBuyTouchAdsEnabled() {
        boolean enableadstextbuytouch = false;
        try {
            enableadstextbuytouch = remoteConfig.getBoolean("EnableAds_Textbuytouch");
        } catch (Exception ex) {
        }
        return enableadstextbuytouch;
    }

    public boolean isRewardEnabled() {
        boolean isRewardEnable = false;
        try {
            isRewardEnable = remoteConfig.getBoolean("reward_enable");
        } catch (Exception ex) {
        }
        return isRewardEnable;
    }

    /**
     * Reports "4" or "2" from the stored pattern's length. With nothing stored, it first saves the
     * four-place pattern so that later reads agree.
     */
    public String getDecimalFormatSetting() {
        String format = settingsPrefs.getString(decimalFormatKey, "");
        if (format.isEmpty()) {
            saveDecimalFormat("4");
            return "4";
        }
        if (format.length() > 10) {
            return "4";
        } else {
            return "2";
        }
    }

    Boolean readAdEnabled() {
        try {
            return adPrefs.getBoolean("EnableAd", true);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * The dialog can be closed only by its buttons. YES finishes the activity when exit_onYes is
     * set, and each button records its answer in isYes.
     */
    public boolean showConfirmDialog(String text, boolean exit_onYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(text);
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (exit_onYes) {
                    activity.finish();
                }
                isYes = true;
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                isYes = false;
            }
        });
        builder.show();
        return isYes;
    }

    public boolean isBigAdsEnabled() {
        try {
            return remoteConfig.getBoolean("EnableAds_Bigads");
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Returns the raw text stored by setQuickSave, or an empty string when nothing is saved or
     * after clearQuickSave.
     */
    String getQuickSave() {
        return settingsPrefs.getString("QuickSaveAver", "");
    }

    public void clearQuickSave() {
        editor = settingsPrefs.edit();
        editor.remove("QuickSaveAver");
        editor.commit();
    }

    public void setQuickSave(String quickSave) {
        editor = settingsPrefs.edit();
        editor.putString("QuickSaveAver", quickSave);
        editor.commit();
    }

    /**
     * Removing both keys makes getCoins read 0 and daysSinceLastCoin count from the current time.
     */
    public void resetCoins() {
        adEditor = adPrefs.edit();
        adEditor.remove("Coin_Defualt");
        adEditor.commit();
        adEditor = adPrefs.edit();
        adEditor.remove("DateGetCoin");
        adEditor.commit();
    }

    /**
     * Each entry that parses is written in Double's own text form followed by "<<", and the others
     * are dropped. For example, ["5", "x", "2.50"] is stored as "5.0<<2.5<<", and an empty list
     * stores an empty string.
     */
    public void saveBudgetList(ArrayList<String> list) {
        String allValue = "";
        try {
            for (int i = 0; i < list.size(); i++) {
                try {
                    Double parsedValue = new Double(list.get(i));
                    allValue = allValue + parsedValue + "<<";
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        editor = settingsPrefs.edit();
        editor.putString("SaveBudgetList", allValue);
        editor.commit();
    }

    public void setAdmin(Boolean admin) {
        if (admin) {
            editor = settingsPrefs.edit();
            editor.putBoolean(adminKey, true);
            editor.commit();
        } else {
            editor = settingsPrefs.edit();
            editor.putBoolean(adminKey, false);
            editor.commit();
        }
    }

    public void requestClearCache() {
        editor = settingsPrefs.edit();
        editor.putBoolean("ClearCache", true);
        editor.commit();
    }

    /**
     * With the action "Setting", the data is stored and returned. Any other action returns the
     * stored value, ".25" by default.
     */
    public String calProfitDayOfMonth(String action, String data) {
        String currentData = settingsPrefs.getString("CalProfit_DayofMonth", ".25");
        if (action.equals("Setting")) {
            editor = settingsPrefs.edit();
            editor.putString("CalProfit_DayofMonth", data);
            editor.commit();
            return data;
        } else {
            return currentData;
        }
    }

    /**
     * Follows the same read-or-store rule as calProfitDayOfMonth, with a default of ".0025".
     */
    public String calProfitVat(String action, String data) {
        String currentData = settingsPrefs.getString("CalProfit_VAT", ".0025");
        if (action.equals("Setting")) {
            editor = settingsPrefs.edit();
            editor.putString("CalProfit_VAT", data);
            editor.commit();
            return data;
        } else {
            return currentData;
        }
    }

    /**
     * Only "2" and "4" are recognised. Any other value leaves the stored pattern unchanged.
     */
    public void saveDecimalFormat(String decimal) {
        if (decimal.equals("2")) {
            editor = settingsPrefs.edit();
            editor.putString(decimalFormatKey, "###,###.##");
            editor.commit();
        }

        if (decimal.equals("4")) {
            editor = settingsPrefs.edit();
            editor.putString(decimalFormatKey, "###,###.####");
            editor.commit();
        }
    }

    /**
     * Returns the value read before any write, so a "Setting" call reports the previous state. The
     * default is true.
     */
    public boolean calProfitSwitch(String action, Boolean enabled) {
        Boolean isSwitchOn = settingsPrefs.getBoolean("CalProfit_Swith", true);
        if (action.equals("Setting")) {
            if (enabled) {
                editor = settingsPrefs.edit();
                editor.putBoolean("CalProfit_Swith", true);
                editor.commit();
            } else {
                editor = settingsPrefs.edit();
                editor.putBoolean("CalProfit_Swith", false);
                editor.commit();
            }
            return isSwitchOn;
        }
        return isSwitchOn;
    }

    /**
     * Removes the first entry equal to the text. For example, "1.0<<2.0<<12.0<<" without "2.0"
     * becomes "1.0<<12.0<<".
     */
    public boolean removeFromBudgetList(String removeItem) {
        try {
            ArrayList<String> list = getBudgetList();
            // Matching is by exact text against the stored form, so "2" does not remove a stored
            // "2.0".
            list.remove(removeItem);
            saveBudgetList(list);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Hands the count straight to addCoinsWithDate, so a count of 0 only writes the running total
     * and stamps the date again.
     */
    public void addCoins(int count) {
        addCoinsWithDate(count);
    }

    /**
     * The stored count becomes this instance's running total. DateGetCoin is stamped with the
     * current time, which restarts the count in daysSinceLastCoin.
     */
    public void addCoinsWithDate(int count) {
        coinCount += count;
        adEditor = adPrefs.edit();
        adEditor.putInt("Coin_Defualt", coinCount);
        adEditor.commit();
        lastCoinDate = currentDateTime(null);
        adEditor = adPrefs.edit();
        adEditor.putString("DateGetCoin", lastCoinDate);
        adEditor.commit();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise, only a "Click" action
     * asks the system, whose answer arrives later in the activity's onRequestPermissionsResult
     * with permissionCode; the method returns false in the meantime.
     */
    public boolean requestPermission(String permission, Integer permissionCode, String action) {
        try {
            if (ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                if (action.equals("Click")) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission},
                                permissionCode);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{permission},
                                permissionCode);
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Input that does not parse comes back unchanged. From API 21 on, the pattern is replaced by
     * the locale's default number format, so the two-place minimum applies only below that level.
     */
    public String formatTwoDecimals(String income) {
        try {
            String decimalFormat = "###,##0.00";
            String decimalFormatSetting = settingsPrefs.getString(decimalFormatKey, "###,###.##");
            if (decimalFormatSetting.length() > 10) {
                decimalFormat = "###,##0.00##";
            }

            double incomeInt = Double.parseDouble(income);
            DecimalFormat formatter = new DecimalFormat(decimalFormat);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                formatter = (DecimalFormat) DecimalFormat
                        .getNumberInstance();
            }
            return formatter.format(incomeInt);
        } catch (Exception ex) {
            return income;
        }
    }

    /**
     * Shows at most two fraction digits, or four with the four-place setting, and drops trailing
     * zeros, so 1.50 gives "1.5".
     */
    public String formatDecimal(double incomeInt) {
        try {
            String decimalFormat = "###,###.##";
            String decimalFormatSetting = settingsPrefs.getString(decimalFormatKey, "###,###.##");
            if (decimalFormatSetting.length() > 10) {
                decimalFormat = "###,###.####";
            }
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();

            formatter.applyPattern(decimalFormat);
            return formatter.format(incomeInt);
        } catch (Exception ex) {
            DecimalFormat formatter = new DecimalFormat("###,###.##");
            return formatter.format(incomeInt);
        }
    }
}
