/*
 * Sets up the Mobile Ads SDK when a manager is made, then loads a banner into a given AdView. When
 * the load ends, it switches the view and its container between shown and gone. Visibility changes
 * only in the listener, so until a load ends both keep whatever visibility the layout gave them.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads the banner of the on-screen keyboard. The container shows only when an ad loads and ads
 * are enabled; a failed load hides it.
 */
public class BannerAdManager {

    public BannerAdManager(Context context) {
        MobileAds.initialize(context, context.getString(R.string.Ads_ID));
    }

    public AdView loadBanner(Context context, final FrameLayout container, final AdView adView, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // With ads disabled a loaded ad changes nothing, so the banner stays as it was.
                if (SettingsManager.isAdEnabled()) {
                    container.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        });
        // The listener is set before loadAd, so the outcome of this request always reaches it.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
