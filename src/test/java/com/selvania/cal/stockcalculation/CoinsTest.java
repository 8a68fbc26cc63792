/*
 * Robolectric tests for the coin and premium logic, which keeps its state in the private Group_Ad
 * preferences read through ads. Getcoin's buttons and its onRewarded callback change the coin
 * balance and stamp dates, and starting Getcoin again charges premium days and enables the
 * get-coin button by the hours since the last stamp. Dates are stored as local yyyy-MM-dd HH:mm:ss
 * strings, so ago back-dates them and zoneAt shifts the default time zone to fake a wall-clock
 * time. Preference keys are read by their exact spelling, so Coin_Defualt must stay as written.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    static SharedPreferences ads() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Group_Ad", Context.MODE_PRIVATE);
    }

    static String ago(long millis) {
        // Formats in the default time zone, the same form the stored dates take, so the result
        // reads as that many milliseconds in the past.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    static final long HOUR = 3600_000L;

    @Test
    public void addSetRemoveAndRewardChangeTheBalance() {
        Getcoin screen = Ui.start(Getcoin.class);
        screen.findViewById(R.id.button_Addcoin).performClick();
        assertEquals(1, ads().getInt("Coin_Defualt", 0));
        assertFalse(ads().getString("DateGetCoin", "").isEmpty());
        assertEquals("You have coins : 1", ((TextView) screen.findViewById(R.id.textView_Coin)).getText().toString());

        ((EditText) screen.findViewById(R.id.editText2)).setText("14");
        screen.findViewById(R.id.button_CurrentContTest).performClick();
        assertEquals(14, ads().getInt("Coin_Defualt", 0));
        assertEquals("", ads().getString("PremiumDateCoin", ""));
        screen.findViewById(R.id.button_Addcoin).performClick();
        String premium = ads().getString("PremiumDateCoin", "");
        assertFalse(premium.isEmpty());
        // An existing premium date is overwritten with a fixed value so the next add can be shown
        // to leave it alone.
        ads().edit().putString("PremiumDateCoin", "2026-01-01 00:00:00").commit();
        screen.findViewById(R.id.button_Addcoin).performClick();
        assertEquals("2026-01-01 00:00:00", ads().getString("PremiumDateCoin", ""));

        // The two adds after setting 14 give 16, and the reward amount of 5 makes 21.
        screen.onRewarded(() -> 5);
        assertEquals(21, ads().getInt("Coin_Defualt", 0));

        // RemoveAll deletes the three keys rather than zeroing them.
        screen.findViewById(R.id.button_RemoveAll).performClick();
        assertFalse(ads().contains("Coin_Defualt"));
        assertFalse(ads().contains("DateGetCoin"));
        assertFalse(ads().contains("PremiumDateCoin"));
    }

    @Test
    public void removeAllShowsZeroAndTheNextAddGivesOne() {
        Getcoin screen = Ui.start(Getcoin.class);
        ((EditText) screen.findViewById(R.id.editText2)).setText("23");
        screen.findViewById(R.id.button_CurrentContTest).performClick();
        screen.findViewById(R.id.button_RemoveAll).performClick();
        assertEquals("You have coins : 0", ((TextView) screen.findViewById(R.id.textView_Coin)).getText().toString());
        // After RemoveAll an add starts again from one and does not begin a premium date.
        screen.findViewById(R.id.button_Addcoin).performClick();
        assertEquals(1, ads().getInt("Coin_Defualt", 0));
        assertFalse(ads().contains("PremiumDateCoin"));
    }

    /** A zone whose clock now shows the given time of day. */
    static TimeZone zoneAt(long timeOfDay) {
        long day = 24 * HOUR;
        // The offset is the wanted time of day minus the current UTC time of day, folded into −12
        // h to +12 h: with UTC at 23:00 and 3:30 wanted, −19.5 h becomes +4.5 h. Half a day in
        // milliseconds fits in an int, so the cast loses nothing.
        return new SimpleTimeZone((int) (Math.floorMod(timeOfDay - System.currentTimeMillis() % day + day / 2, day) - day / 2), "test");
    }

    @Test
    public void coinTakenAtHalfPastMidnightCountsThreeHoursAtHalfPastThree() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            // The coin is stamped while the clock reads 00:30 and read back while it reads 03:30,
            // so only the local strings are three hours apart; finally restores the saved zone for
            // later tests.
            TimeZone.setDefault(zoneAt(HOUR / 2));
            new SettingsManager(Ui.start(MainActivity.class)).addCoins(1);
            TimeZone.setDefault(zoneAt(3 * HOUR + HOUR / 2));
            Getcoin screen = Ui.start(Getcoin.class);
            assertEquals("3", screen.hoursBetween(ads().getString("DateGetCoin", "")));
            assertTrue(screen.findViewById(R.id.button_Getcoin).isEnabled());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void getCoinWaitsThreeWholeHours() {
        // One minute short of three hours keeps the button disabled; exactly three hours enables
        // it.
        ads().edit().putString("DateGetCoin", ago(3 * HOUR - 60_000)).commit();
        assertFalse(Ui.start(Getcoin.class).findViewById(R.id.button_Getcoin).isEnabled());
        ads().edit().putString("DateGetCoin", ago(3 * HOUR)).commit();
        assertTrue(Ui.start(Getcoin.class).findViewById(R.id.button_Getcoin).isEnabled());
    }

    @Test
    public void premiumDaysCostTwoCoinsEachUntilTheCoinsRunOut() {
        // Three premium days at two coins each take 10 down to 4, move the premium date on and
        // turn ads off.
        ads().edit().putInt("Coin_Defualt", 10).putString("PremiumDateCoin", ago(3 * 24 * HOUR)).commit();
        Ui.start(Getcoin.class);
        assertEquals(4, ads().getInt("Coin_Defualt", 0));
        assertNotEquals(ago(3 * 24 * HOUR), ads().getString("PremiumDateCoin", ""));
        // Each getBoolean default is the opposite of the expected value, so the assertion passes
        // only if EnableAd was really written.
        assertFalse(ads().getBoolean("EnableAd", true));

        // The next three days would cost 6 with only 4 coins left, so premium ends: its date is
        // removed and ads are turned back on.
        ads().edit().putString("PremiumDateCoin", ago(3 * 24 * HOUR)).commit();
        Ui.start(Getcoin.class);
        assertFalse(ads().contains("PremiumDateCoin"));
        assertTrue(ads().getBoolean("EnableAd", false));
    }

    @Test
    public void failedBannersAreHidden() {
        // Both banner views are expected GONE straight after their screens start.
        Cal cal = Ui.start(Cal.class);
        assertEquals(View.GONE, cal.findViewById(R.id.banner_Cal).getVisibility());
        AverageActivity average = Ui.start(AverageActivity.class);
        assertEquals(View.GONE, average.findViewById(R.id.adView_Aver).getVisibility());
    }

    @Test
    public void remoteConfigFlagsComeFromTheXmlDefaults() {
        // Two flags are expected on and three off right after MainActivity starts.
        SettingsManager settings = new SettingsManager(Ui.start(MainActivity.class));
        assertTrue(settings.isCalProfitAdsEnabled());
        assertTrue(settings.isRewardEnabled());
        assertFalse(settings.isBigAdsEnabled());
        assertFalse(settings.isStockNameLoadEnabled());
        assertFalse(settings.isTextBuyTouchAdsEnabled());
    }
}
