package com.selvania.cal.stockcalculation;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads text on a background thread. On the UI thread it then pulls a JSON object out of the
 * text and passes it to the callback, or null when the download or the JSON failed.
 */
public class JsonDownloadTask extends AsyncTask<String, Void, String>

{
      JsonCallback callback;
      public JsonDownloadTask(JsonCallback callback) {
          this.callback = callback;
      }
      /**
       * Joins lines with "\n". If an IOException happens partway, the text read so far is
       * returned.
       */
      private String readStream(InputStream is) {
          BufferedReader br = new BufferedReader(new InputStreamReader(is));
          String line = null;
          StringBuilder sb = new StringBuilder();
          try {
              while ((line = br.readLine()) != null) {
                  sb.append(line + "\n");
              }
          } catch (IOException e) {
              e.printStackTrace();
          } finally {
              try {
                  is.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }
          return sb.toString() ;
    }
	  /**
	   * Waits up to 15 s to connect and 10 s between reads.
	   */
	  private String fetchUrl(String urlAdress) throws IOException {
	    InputStream is = null;
        try {
            // 拿到網址
            URL url = new URL(urlAdress);
            // 取得連結
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 設定讀取時間
            conn.setReadTimeout(10000);
            // 設定連往線時間
            conn.setConnectTimeout(15000);
            // 設定請求方式為GET
            conn.setRequestMethod("GET");
            // 進行資料的讀取與取得
            conn.setDoInput(true);
            conn.connect();
            // The status code is ignored. For an error status, getInputStream throws an
            // IOException, and doInBackground turns that into its message.
            conn.getResponseCode();
            is = conn.getInputStream();
            return readStream(is);
        } // Makes sure that the InputStream is closed after the app is
        // finished using it.
        finally {
            if (is != null) {
                is.close();
            }
        }
    }
    @Override
    protected String doInBackground(String... urls) {
        // params comes from the execute() call: params[0] is the url.
        try {
            return fetchUrl(urls[0]);
        } catch (IOException e) {
            // This message contains no '{', so onPostExecute reports it to the callback as null.
            return "Unable to download the requested page.";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        try {
            // Takes the second '{' up to, but not including, the last '}'. For {"a":{"b":1}} this
            // yields {"b":1}, the object nested last inside the outer one.
            int fIdx = result.indexOf("{");//json內容第一個{出現的索引位置
            fIdx = result.indexOf("{",fIdx + 1);
            int lIdx = result.lastIndexOf("}");//json內容最後一個}出現的索引位置
            String jsonString = null;//要轉為JSONObject的字串
            if(fIdx > 0 && lIdx > fIdx)
            {
                jsonString = result.substring(fIdx,lIdx);
                JSONObject jsonObject = new JSONObject(jsonString);
                // 完成下載的joson資料後，進行callback中資料處理
                callback.onResponse(jsonObject);
                return;
            }else{
                // On any failure the callback gets null, so the caller learns the request failed.
                callback.onResponse(null);
                return;
            }

        } catch (JSONException jse) {
            jse.printStackTrace();
        } catch (OutOfMemoryError me) {
            me.printStackTrace();
        }
        callback.onResponse(null);
    }
}
