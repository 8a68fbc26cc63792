/*
 * Tracks a coin balance in the "Group_Ad" preferences, under "Coin_Defualt" and "PremiumDateCoin".
 * The static coins and adEnabled fields are shared by every instance and reloaded by each
 * constructor. deductUsedDays charges two coins per whole day since the premium date, then stamps
 * that date with the current time, so the next call only charges days after this one. Its paths
 * finish with updateAdState, which writes the "EnableAd" flag that SettingsManager.isAdEnabled
 * reads.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CoinManager {
    public static int coins = 0;
    public static boolean adEnabled = true;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    DateFormat dateFormat;
    String currentDate;
    String premiumDate;
    private Context context = null;

    public CoinManager(Context context) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        prefs = context.getSharedPreferences("Group_Ad", Context.MODE_PRIVATE);
        editor = prefs.edit();
        coins = prefs.getInt("Coin_Defualt", coins);
        if (coins < 0) {
            coins = 0;
            coins = 0;
        }
        currentDate = getCurrentDate(null);
        prefs.getString("DateGetCoin", "");
        premiumDate = prefs.getString("PremiumDateCoin", "0");
        updateAdState();
    }

    private void updateAdState() {
        // Ads stay on while there is no premium date or no coins. A premium date together with at
        // least one coin turns them off.
        adEnabled = premiumDate.equals("") || premiumDate.equals("0") || coins <= 0;
        editor = prefs.edit();
        editor.putBoolean("EnableAd", adEnabled);
        editor.commit();
    }

    private void clearExpiredPremium() {
        try {
            // Only a spent balance drops the premium date, so the following updateAdState turns
            // ads back on.
            if (coins <= 0) {
                premiumDate = "";
                currentDate = getCurrentDate(null);
                editor = prefs.edit();
                editor.remove("PremiumDateCoin");
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    private void saveCoins() {
        currentDate = getCurrentDate(null);
        editor = prefs.edit();
        // Stamping the premium date with the current time makes it the base for the next day
        // count.
        editor.putString("PremiumDateCoin", currentDate);
        editor.commit();
        editor = prefs.edit();
        editor.putInt("Coin_Defualt", coins);
        editor.commit();
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The argument is not read. The result is the current local time in the same pattern that
     * dateFormat parses.
     */
    public String getCurrentDate(String inputDate) {
        String realDate = "";
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        realDate = sdf.format(c.getTime());
        return realDate;
    }

    public String daysSince(String lastDate) {
        String realDate = null;
        try {
            realDate = "";
            Date currentDate = null, myDate = null;
            Calendar mydate = null, mycurrentdate = null;

            String temp = getCurrentDate(null);

            currentDate = dateFormat.parse(temp);
            myDate = dateFormat.parse(lastDate);

            mydate = Calendar.getInstance();
            mydate.setTime(currentDate);

            mycurrentdate = Calendar.getInstance();
            mycurrentdate.setTime(myDate);

            long differentseconds = mydate.getTimeInMillis() - mycurrentdate.getTimeInMillis();
            // Counts whole days, truncated, so 47 hours gives 1. Any parse failure, including a
            // stored "0", returns null.
            long days = differentseconds / (24 * 60 * 60 * 1000);
            realDate = String.valueOf(days);
        } catch (Exception ex) {
            realDate = null;
        }
        return realDate;
    }

    public String deductUsedDays() {
        int diff = 0;
        try {
            // A null from daysSince makes parseInt throw, which leaves diff at 0, so no coins are
            // charged.
            diff = Integer.parseInt(daysSince(premiumDate));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        try {
            if ((!premiumDate.equals("") || !premiumDate.equals("0")) && coins > 0) {
                // two coins are used up for every day since the premium date
                int deduction = diff * 2;
                // Example: 3 days with 10 coins deducts 6, leaving 4 and returning that summary. A
                // balance that drops to zero or below then has its premium date cleared.
                if (deduction > 0) {
                    coins -= deduction;
                    showToast("Run Remove");
                    saveCoins();
                    clearExpiredPremium();
                    updateAdState();
                    return String.valueOf("\nDay diff " + diff + "\nCurrent Coin : " + coins);
                }
            }
        } catch (Exception ex) {
        }
        clearExpiredPremium();
        updateAdState();
        return "";
    }
}
