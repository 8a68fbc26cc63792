/*
 * Wraps a Firebase Analytics instance taken from the given context and logs two kinds of event.
 * The first is the standard select-content event with content type "image". The second is a custom
 * "Detail" event that carries two free-text parameters.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {


    private FirebaseAnalytics mAnalytics ;

    public AnalyticsLogger(Context ctx){
        mAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void logContentSelect(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id );
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }
    /**
     * The two strings go into the bundle under the keys "Event" and "full_Detail".
     */
    public void logDetailEvent(String getContent, String fullDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("Event", getContent);
        bundle.putString("full_Detail",fullDetail);
        mAnalytics.logEvent("Detail", bundle);
    }
}
