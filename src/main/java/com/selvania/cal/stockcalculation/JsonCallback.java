package com.selvania.cal.stockcalculation;

import org.json.JSONObject;

/**
 * Receives the JSON object JsonDownloadTask found, on the UI thread.
 */
public interface JsonCallback {
    void onResponse(JSONObject jsonObject);
}
