/*
 * Builds the start screen's button column at run time, pairing each prepared Intent with the label
 * at the same index of a string array. A static reference to the live instance lets killApp close
 * the whole task from elsewhere. onDestroy clears that reference only for the instance that set
 * it, so a newer screen's reference survives when an older one is destroyed.
 */
package com.selvania.cal.stockcalculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen: one button for each screen that no other screen opens. Back asks before the app
 * ends.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy. It is null whenever no start screen is alive, and
     * then killApp does nothing.
     */
    static MainActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        current = this;
        AdManager.initAds(this);

        // The labels in R.array.main_screens follow this order.
        Intent[] screens = {
                new Intent(this, AverageActivity.class),
                new Intent(this, Average2.class),
                new Intent(this, Cal.class),
                new Intent(this, CalculateProfit.class),
                new Intent(this, DCA_mainActivity.class),
                new Intent(this, Setting.class),
                new Intent(this, ManageBudgetList.class),
                webPage("widget_Market_Overview"),
                webPage("Screener_Widget"),
                webPage("Gold"),
                webPage("https://www.settrade.com"),
                new Intent(this, View_html_Code.class),
                new Intent(this, PDFActivity.class),
                new Intent(this, test.class),
                new Intent(this, Getcoin.class)};
        String[] labels = getResources().getStringArray(R.array.main_screens);
        LinearLayout buttons = findViewById(R.id.main_buttons);
        // The loop runs over screens, so the label array needs at least as many entries, or
        // labels[i] throws.
        for (int i = 0; i < screens.length; i++) {
            // Copied to a final local so each listener starts its own Intent; the same Intent
            // object is reused on every click of that button.
            final Intent screen = screens[i];
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(screen);
                }
            });
            buttons.addView(button);
        }
    }

    /**
     * The value is passed unchanged as the "URI" extra, whether it is a key such as "Gold" or a
     * full web address.
     */
    private Intent webPage(String uri) {
        return new Intent(this, webViewStock.class).putExtra("URI", uri);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so pressing back alone never closes this screen.
        new LocaleNumberHelper(this).showConfirmDialog(getString(R.string.app_name),
                getString(R.string.msg_exit), "kill", "Yes");
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already be current, and this check keeps its reference from being
        // cleared.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Ends the app: closes every screen of its task.
     */
    static void killApp() {
        if (current != null) {
            current.finishAffinity();
        }
    }
}
