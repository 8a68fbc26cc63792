/*
 * Holds two interstitial ads in static fields, both built with the same ad unit id from resources.
 * initAds creates and loads the first, then calls loadSecondAd for the second, and callers take
 * them from the getters. Only the second ad asks for a new ad after it is closed, so it can be
 * shown again. The first is loaded once per initAds call. Any exception while building either ad
 * is swallowed.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private static AdManager instance;
    /**
     * These are static, so they are shared across the app and replaced each time initAds or
     * loadSecondAd runs.
     */
    static InterstitialAd interstitialAd,    secondAd;

    public static void initAds(Context context) {


        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.Ads_keyfull));

            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }
            });
        } catch (Exception ignored) {
        }
        // This sits outside the try, so the second ad is still attempted when setting up the first
        // one threw.
        loadSecondAd(context);
    }

    public static void loadSecondAd(Context context) {
        try {
            secondAd = new InterstitialAd(context);
            secondAd.setAdUnitId(context.getResources().getString(R.string.Ads_keyfull));

            secondAd.loadAd(new AdRequest.Builder().build());

            // Request a new ad each time the listener callback fires.
            secondAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    secondAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static InterstitialAd getFirstAd() {
        return interstitialAd;
    }

    public static InterstitialAd getSecondAd() {
        return secondAd;
    }

    /**
     * Creates one instance on the first call; the ads themselves live in static fields, not in
     * this object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
