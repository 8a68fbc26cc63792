package com.selvania.cal.stockcalculation;

import android.content.Context;

import com.google.android.gms.ads.c_2;

/**
 * Keeps both ad objects in static fields built from R.string.Ads_keyfull. Errors during setup are
 * swallowed, so the getters can return null or a partly set up object.
 */
public class AdManager {

    private static AdManager instance;
    static com.google.android.gms.ads.k interstitialAd,    secondAd;

    public static void initAds(Context context) {


        try {
            interstitialAd = new com.google.android.gms.ads.k(context);
            interstitialAd.f(context.getResources().getString(R.string.Ads_keyfull));

            interstitialAd.c(new com.google.android.gms.ads.e_2.a().d());

            interstitialAd.d(new c_2() {
                @Override
                public void f() {
                }
            });
        } catch (Exception ignored) {
        }
        // Runs outside the try, so the second ad is set up even if the first failed.
        loadSecondAd(context);
    }

    public static void loadSecondAd(Context context) {
        try {
            secondAd = new com.google.android.gms.ads.k(context);
            secondAd.f(context.getResources().getString(R.string.Ads_keyfull));

            secondAd.c(new com.google.android.gms.ads.e_2.a().d());

            // Request a new ad each time the listener callback fires.
            secondAd.d(new c_2() {
                @Override
                public void f() {
                    secondAd.c(new com.google.android.gms.ads.e_2.a().d());
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static com.google.android.gms.ads.k getFirstAd() {
        return interstitialAd;
    }

    public static com.google.android.gms.ads.k getSecondAd() {
        return secondAd;
    }

    /**
     * The instance holds no state of its own. The ads live in static fields.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
