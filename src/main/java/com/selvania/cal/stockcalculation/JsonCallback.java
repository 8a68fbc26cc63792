/*
 * Lets a caller act on a downloaded JSON object through one method.
 */
package com.selvania.cal.stockcalculation;

import org.json.JSONObject;

/**
 * Receives the JSON object JsonDownloadTask found, on the UI thread, or null when it failed.
 */
public interface JsonCallback {
    void onResponse(JSONObject jsonObject);
}
