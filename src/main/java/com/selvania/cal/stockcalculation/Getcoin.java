/*
 * Lets the user earn coins by watching a rewarded video ad, and keeps three values in the
 * "Group_Ad" preferences: the coin total, the time of the last reward, and the time the total
 * first reached premiumThreshold. onCreate loads these through refreshDisplay and measures the
 * hours since the last reward with hoursBetween. It enables the get-coin button only when more
 * than two whole hours have passed. A click shows the loaded ad, and onRewarded passes the reward
 * amount to addCoins, which saves the new total and time and redraws. Extra buttons set the total
 * from the text field, add one coin, or erase all three stored values.
 */
package com.selvania.cal.stockcalculation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Getcoin extends AppCompatActivity implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedAd;

    TextView textGetcoin;
    TextView textCoin;
    TextView textInfoCoin;
    int savedCoins = 0;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    EditText coinInput;
    String lastGetCoinDate;
    String premiumDate;
    DateFormat dateFormat;
    CoinManager appConfig;
    /**
     * Total at or above which addCoins records PremiumDateCoin; it does so once, while that date
     * is still empty.
     */
    int premiumThreshold = 15;
    String usageInfo="";

    Button buttonGetcoin;
    Button buttonAddcoin;

    /**
     * Whole hours since the last reward, set in onCreate and read again by
     * onRewardedVideoAdLoaded. It is set to 3 when the stored date is empty or cannot be parsed,
     * which satisfies the more-than-two rule.
     */
    int hoursSinceGet = 0;

    ImageView testImageView;
    String currentDate;

    /**
     * Removes the coin total and both times, so the next refreshDisplay reads the defaults: 0 and
     * empty strings.
     */
    private void clearAllData() {
        editor = prefs.edit();
        editor.remove("Coin_Defualt");
        editor.commit();

        editor = prefs.edit();
        editor.remove("DateGetCoin");
        editor.commit();

        editor = prefs.edit();
        editor.remove("PremiumDateCoin");
        editor.commit();

        showToast("Remove All");

    }

    /**
     * Adds the amount to the working total, then saves it with the current time as the last-reward
     * time. Relies on premiumDate already being loaded by refreshDisplay, which onCreate runs
     * before any click or reward can arrive. Example: at 14 coins a reward of 1 gives 15 and
     * premiumDate is empty, so the current time is stored; the following redraw loads it, and
     * later rewards leave it alone.
     */
    private void addCoins(int adjustedDays) {
        coins += adjustedDays;

        textCoin.setText("You have coins : " + coins);
        // save Coin
        editor = prefs.edit();
        editor.putInt("Coin_Defualt", coins);
        editor.commit();

        // save Date
        currentDate = getCurrentDate(null);
        editor = prefs.edit();
        editor.putString("DateGetCoin", currentDate);
        editor.commit();

        if ((coins >= premiumThreshold) && (premiumDate.equals(""))) {
            currentDate = getCurrentDate(null);
            editor = prefs.edit();
            editor.putString("PremiumDateCoin", currentDate);
            editor.commit();
        }
        refreshDisplay();
    }

    /**
     * Working total; refreshDisplay reloads it from "Coin_Defualt", so only changes saved by
     * addCoins survive a redraw.
     */
    private int coins;


    private void refreshDisplay() {

        savedCoins = prefs.getInt("Coin_Defualt", 0);
        coins = savedCoins;
        // A negative stored total is shown and used as 0 but is not written back.
        if (coins < 0) {
            coins = 0;
            savedCoins = 0;
        }

        currentDate = getCurrentDate(null);
        lastGetCoinDate = prefs.getString("DateGetCoin", "");
        premiumDate = prefs.getString("PremiumDateCoin", "");

        // The test image follows CoinManager.adEnabled on every redraw.
        if (CoinManager.adEnabled) {
            testImageView.setVisibility(View.VISIBLE);
        } else {
            testImageView.setVisibility(View.GONE);
        }

        try {
            textCoin.setText("You have coins : " + savedCoins);
            textInfoCoin.setText("รับเหรียญล่าสุด : " + lastGetCoinDate +
                    "\n" +
                    "วันที่รับ Premium : " + premiumDate + "\n " +
                    "วันใช้สิทธิ์ ต่างกัน : " + usageInfo);
        } catch (Exception e) {
        }
    }

    private void showToast(String message) {
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the current local time in the yyyy-MM-dd HH:mm:ss pattern that dateFormat parses, so
     * stored times can be read back by hoursBetween.
     */
    public String getCurrentDate(String dateArg) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    /**
     * Whole hours from date1 to now. Now is formatted and parsed again, so both sides have second
     * precision; the millisecond gap is divided by 3,600,000 and truncated. Example: a gap of 2 h
     * 59 min is 10,740,000 ms, which gives "2". Throws ParseException when date1 is empty or not
     * in the pattern, and needs dateFormat set by onCreate first.
     */
    public String hoursBetween(String date1) throws ParseException {
        String strCurrentDate2 = getCurrentDate(null);
        Date now = dateFormat.parse(strCurrentDate2);
        Date then = dateFormat.parse(date1);

        Calendar c1 = Calendar.getInstance();
        c1.setTime(now); // yes this is now

        Calendar c2 = Calendar.getInstance();
        c2.setTime(then);


        long diff = c1.getTimeInMillis() - c2.getTimeInMillis();
        long diffHour = diff / (60 * 60 * 1000);
        return String.valueOf(diffHour);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcoin);
        // Every read and write of coin data in this class goes through this private preferences
        // file.
        prefs = getSharedPreferences("Group_Ad", MODE_PRIVATE);
        editor = prefs.edit();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        appConfig = new CoinManager(this);
        // Any failure in deductUsedDays leaves usageInfo as an empty string.
        try {
            usageInfo = appConfig.deductUsedDays();
        } catch (Exception ex) {
        }

        textGetcoin = (TextView) findViewById(R.id.textView_Getcoin);
        textCoin = (TextView) findViewById(R.id.textView_Coin);
        textInfoCoin = (TextView) findViewById(R.id.textView_infoCoin);
        buttonGetcoin = (Button) findViewById(R.id.button_Getcoin);
        buttonAddcoin = (Button) findViewById(R.id.button_Addcoin);
        Button buttonCurrentContTest = (Button) findViewById(R.id.button_CurrentContTest);
        Button buttonRemoveAll = (Button) findViewById(R.id.button_RemoveAll);
        coinInput = (EditText) findViewById(R.id.editText2);

        testImageView = (ImageView) findViewById(R.id.imageViewTest);

        com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-3940256099942544/5224354917");

        rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        // Loading starts before the button state is known; onRewardedVideoAdLoaded sets the state
        // again once loading ends.
        loadAd();

        refreshDisplay();

        try {
            hoursSinceGet = Integer.valueOf(hoursBetween(lastGetCoinDate));
        } catch (Exception e) {
            hoursSinceGet = 3;
        }

        // More than two whole hours means at least three, so a gap of 2 h 59 min keeps the button
        // off.
        if (hoursSinceGet > 2) {
            buttonGetcoin.setEnabled(true);
        } else {
            buttonGetcoin.setEnabled(false);
        }


        buttonGetcoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled on each click so it can't be pressed twice. onRewardedVideoAdLoaded
                // re-applies the hour rule using the count computed in onCreate.
                buttonGetcoin.setEnabled(false);
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }
            }
        });

        // Adds one coin and records the last-reward time, just as a real reward does.
        buttonAddcoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addCoins(1);

            }
        });


        buttonCurrentContTest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes the typed number straight in as the total and leaves both stored times
                // unchanged.
                editor = prefs.edit();
                editor.putInt("Coin_Defualt", Integer.valueOf(coinInput.getText().toString()));
                editor.commit();

                refreshDisplay();
            }
        });

        buttonRemoveAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearAllData();
                refreshDisplay();
            }
        });


        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        buttonAddcoin.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                return false;
            }
        });

    }

    @Override
    public void onPause() {
        // The ad object is paused, resumed and destroyed alongside the activity, each time before
        // the superclass call.
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    private void loadAd() {
        rewardedAd.loadAd("ca-app-pub-3940256099942544/5224354917",
                new com.google.android.gms.ads.AdRequest.Builder().build() );
    }

    /**
     * The full reward amount is added as coins through the same path as the add button.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        showToast("You received : "+reward.getAmount() );
        addCoins(reward.getAmount());
    }

    @Override
    public void onRewardedVideoStarted() {
        showToast("onRewardedVideoStarted" );

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (hoursSinceGet>2) {
            buttonGetcoin.setEnabled(true);
        } else {
            buttonGetcoin.setEnabled(false);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        showToast("onRewardedVideoAdOpened" );
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        showToast("onRewardedVideoAdFailedToLoad" );
    }


    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        showToast("onRewardedVideoAdLeftApplication" );
    }

}
