package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a banner is a plain
 * View usable in layouts. With no ad server, a load reports no fill to the listener on the main
 * thread, after the caller's code has run, as the real load answers later.
 */
public class AdView extends View {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // An unset ad unit or size passes here, whereas the SDK throws IllegalStateException.
        AdRequest.reportNoFill(() -> adListener);
    }
}
