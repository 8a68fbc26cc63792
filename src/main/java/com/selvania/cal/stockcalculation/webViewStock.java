/*
 * Shows a stock-related page chosen by the "URI" intent extra. Three exact keys load embedded HTML
 * into a WebView with JavaScript on. Any other value is treated as an address and opened in a
 * Custom Tab while this activity finishes. Every create sets up banner and interstitial ads, but
 * the banner and a shared interstitial from AdManager are shown only when the "EnableAd"
 * preference is on. A progress dialog covers loading. The WebViewClient callbacks share pageLoaded
 * and redirectPending, and these decide when the dialog closes. Certificate errors open a dialog
 * whose only button cancels the load.
 */
package com.selvania.cal.stockcalculation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;

public class webViewStock extends AppCompatActivity {
    AdView mAdView;
    private WebView webView;
    /**
     * Holds either one of the three embedded-page keys or an address. Substrings of it also pick
     * the screen title.
     */
    String uri = "";
    /**
     * Used when the preference file has no stored value.
     */
    boolean adEnabledByDefault = true;
    SharedPreferences prefs;
    boolean adEnabled;
    private ProgressDialog progressDialog;
    /**
     * Cleared when a page starts and set again when it finishes without a pending redirect.
     */
    boolean pageLoaded = true;
    /**
     * Set when a navigation is requested while a page is still loading, so that page's finish does
     * not count as loaded.
     */
    boolean redirectPending = false;
    AdManager adManager;
    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();
    private InterstitialAd mInterstitialAd;

    TextView adLabelView;




    /**
     * Loads the banner and this activity's own interstitial whatever the preference says, and only
     * switches the banner's visibility. When ads are enabled, it also shows AdManager's second
     * interstitial if it has already loaded and sets the label to "-". Any exception there is
     * ignored.
     */
    private void setupAds() {
        mAdView = findViewById(R.id.adView_webview);
        LinearLayout bannerLayout = findViewById(R.id.banner_webview);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Ads_keysmall));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        MobileAds.initialize(this, getResources().getString(R.string.Ads_ID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad as soon as one is closed, so a fresh one is ready for the next
                // show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        if (this.adEnabled) {
            bannerLayout.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);


            try {
                // adLabelView must already be set at this point; onCreate assigns it before
                // calling setupAds.
                InterstitialAd sharedAd = AdManager.getSecondAd();
                if (sharedAd.isLoaded()) {
                    sharedAd.show();
                    adLabelView.setText("-");
                }
            } catch (Exception e) {

            }


        } else {
            bannerLayout.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);


        }


    }

    /**
     * Adds nothing beyond the superclass, since handleConfigChange has an empty body.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleConfigChange(newConfig);
    }

    private void handleConfigChange(Configuration newConfig) {
    }

    @Override
    @SuppressLint({"JavascriptInterface", "WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_stock);
        adLabelView = findViewById(R.id.textView_showad);
        webView = findViewById(R.id.webview1);

        // A plain WebViewClient keeps navigation inside this WebView. It is replaced by the custom
        // client further down.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        prefs = getSharedPreferences(
                "Group_Ad", MODE_PRIVATE);

        // Read from the private "Group_Ad" preference file, and true when no value is stored.
        adEnabled = prefs.getBoolean("EnableAd", adEnabledByDefault);

        Intent intent = getIntent();
        uri = intent.getStringExtra("URI");
        // The caller must supply the "URI" extra: getStringExtra returns null without it, and
        // contains would then throw outside any try. The first matching substring sets the title.
        // The embedded-page keys match none of these, so their titles are set in their own
        // branches.
        if (uri.contains("settrade")) {
            setTitle("ข้อมูลหุ้น");
        } else if (uri.contains("yahoo")) {
            setTitle("Stock information");
        } else if (uri.contains("facebook")) {
            setTitle("facebook news");
        } else if (uri.contains("hoon")) {
            setTitle("ข่าวหุ้น");
        }


        adLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        adManager = AdManager.getInstance();

            setupAds();


        // Shown before any load starts. It is dismissed by onPageFinished, or at once in the
        // Custom Tab branch.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        showProgress();


        try {
            webView.getSettings().setJavaScriptEnabled(true);
            // Keys are matched exactly and with case. Each key loads fixed markup instead of a
            // remote page.
            if (uri.equals("widget_Market_Overview")) {
                try {
                    setTitle("Market Overview");

                    String html_data = "<!-- TradingView Widget BEGIN -->\n" +
                            "<div class=\"tradingview-widget-container\">\n" +
                            "  <div class=\"tradingview-widget-container__widget\"></div>\n" +
                            "  <div class=\"tradingview-widget-copyright\"><a href=\"https://www.tradingview.com\" rel=\"noopener\" target=\"_blank\"><span class=\"blue-text\">Market Data</span></a> by TradingView</div>\n" +
                            "  <script type=\"text/javascript\" src=\"https://s3.tradingview.com/external-embedding/embed-widget-market-overview.js\" async>\n" +
                            "  {\n" +
                            "  \"showChart\": true,\n" +
                            "  \"locale\": \"en\",\n" +
                            "  \"largeChartUrl\": \"\",\n" +
                            "  \"width\": \"400\",\n" +
                            "  \"height\": \"600\",\n" +
                            "  \"plotLineColorGrowing\": \"rgba(60, 188, 152, 1)\",\n" +
                            "  \"plotLineColorFalling\": \"rgba(255, 74, 104, 1)\",\n" +
                            "  \"gridLineColor\": \"rgba(233, 233, 234, 1)\",\n" +
                            "  \"scaleFontColor\": \"rgba(214, 216, 224, 1)\",\n" +
                            "  \"belowLineFillColorGrowing\": \"rgba(60, 188, 152, 0.05)\",\n" +
                            "  \"belowLineFillColorFalling\": \"rgba(255, 74, 104, 0.05)\",\n" +
                            "  \"symbolActiveColor\": \"rgba(242, 250, 254, 1)\",\n" +
                            "  \"tabs\": [\n" +
                            "    {\n" +
                            "      \"title\": \"Indices\",\n" +
                            "      \"symbols\": [\n" +
                            "        {\n" +
                            "          \"s\": \"INDEX:SPX\",\n" +
                            "          \"d\": \"S&P 500\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"INDEX:IUXX\",\n" +
                            "          \"d\": \"Nasdaq 100\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"INDEX:DOWI\",\n" +
                            "          \"d\": \"Dow 30\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"INDEX:NKY\",\n" +
                            "          \"d\": \"Nikkei 225\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"INDEX:DAX\",\n" +
                            "          \"d\": \"DAX Index\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"OANDA:UK100GBP\",\n" +
                            "          \"d\": \"FTSE 100\"\n" +
                            "        }\n" +
                            "      ],\n" +
                            "      \"originalTitle\": \"Indices\"\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"title\": \"Commodities\",\n" +
                            "      \"symbols\": [\n" +
                            "        {\n" +
                            "          \"s\": \"CME_MINI:ES1!\",\n" +
                            "          \"d\": \"E-Mini S&P\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"CME:E61!\",\n" +
                            "          \"d\": \"Euro\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"COMEX:GC1!\",\n" +
                            "          \"d\": \"Gold\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"NYMEX:CL1!\",\n" +
                            "          \"d\": \"Crude Oil\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"NYMEX:NG1!\",\n" +
                            "          \"d\": \"Natural Gas\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"CBOT:ZC1!\",\n" +
                            "          \"d\": \"Corn\"\n" +
                            "        }\n" +
                            "      ],\n" +
                            "      \"originalTitle\": \"Commodities\"\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"title\": \"Bonds\",\n" +
                            "      \"symbols\": [\n" +
                            "        {\n" +
                            "          \"s\": \"CME:GE1!\",\n" +
                            "          \"d\": \"Eurodollar\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"CBOT:ZB1!\",\n" +
                            "          \"d\": \"T-Bond\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"CBOT:UD1!\",\n" +
                            "          \"d\": \"Ultra T-Bond\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"EUREX:GG1!\",\n" +
                            "          \"d\": \"Euro Bund\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"EUREX:II1!\",\n" +
                            "          \"d\": \"Euro BTP\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"EUREX:HR1!\",\n" +
                            "          \"d\": \"Euro BOBL\"\n" +
                            "        }\n" +
                            "      ],\n" +
                            "      \"originalTitle\": \"Bonds\"\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"title\": \"Forex\",\n" +
                            "      \"symbols\": [\n" +
                            "        {\n" +
                            "          \"s\": \"FX:EURUSD\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"FX:GBPUSD\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"FX:USDJPY\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"FX:USDCHF\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"FX:AUDUSD\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "          \"s\": \"FX:USDCAD\"\n" +
                            "        }\n" +
                            "      ],\n" +
                            "      \"originalTitle\": \"Forex\"\n" +
                            "    }\n" +
                            "  ]\n" +
                            "}\n" +
                            "  </script>\n" +
                            "</div>\n" +
                            "<!-- TradingView Widget END -->";
                    // With a null base URL, relative links in the markup would not resolve, so
                    // every script and link source in it is absolute. A failure, including
                    // OutOfMemoryError, is ignored and leaves a blank page.
                    webView.loadDataWithBaseURL(null, html_data, "text/html", "utf-8", null);
                } catch (Exception | OutOfMemoryError e) {
                }
            } else if (uri.equals("Screener_Widget")) {
                try {
                    setTitle("Screener Stock");
                    // A full HTML document that embeds a screener widget with a fixed 1100 by 512
                    // size.
                    String html_data = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "<title>Page Title</title>\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "<!-- TradingView Widget BEGIN -->\n" +
                            "<div class=\"tradingview-widget-container\">\n" +
                            "  <div class=\"tradingview-widget-container__widget\"></div>\n" +
                            "  <div class=\"tradingview-widget-copyright\"><a href=\"https://www.tradingview.com/screener/\" rel=\"noopener\" target=\"_blank\"><span class=\"blue-text\">Stock Screener</span></a> by TradingView</div>\n" +
                            "  <script type=\"text/javascript\" src=\"https://s3.tradingview.com/external-embedding/embed-widget-screener.js\" async>\n" +
                            "  {\n" +
                            "  \"width\": 1100,\n" +
                            "  \"height\": 512,\n" +
                            "  \"defaultColumn\": \"overview\",\n" +
                            "  \"defaultScreen\": \"most_capitalized\",\n" +
                            "  \"market\": \"america\",\n" +
                            "  \"showToolbar\": true,\n" +
                            "  \"locale\": \"en\"\n" +
                            "}\n" +
                            "  </script>\n" +
                            "</div>\n" +
                            "<!-- TradingView Widget END -->\n" +
                            "</body></html>\n" +
                            "</body>\n" +
                            "</html>\n";
                    webView.loadDataWithBaseURL(null, html_data, "text/html", "utf-8", null);
                } catch (Exception | OutOfMemoryError e) {
                }

            } else if (uri.equals("Gold")) {
                try {
                    setTitle("อัตราแลกเปลี่ยนเงิน, ราคาทองคำ");
                    // Three fixed-size iframes that float left, so they wrap to the screen width.
                    String html_data = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "\n" +
                            "<div class=\"container\"> <font size=\"2\" > ที่มา : www.kapook.com</font><br /><br />  " +
                            "      <div style=\"display:inline; float:left; width:300px;\"><iframe frameborder=\"0\" scrolling=\"no\" width=\"300\" height=\"300\" src=\"https://money.kapook.com/iframe/exchangerate.php\"></iframe></div>\n " +
                            "        <div style=\"display:inline; float:left; width:300px;\"><iframe frameborder=\"0\" scrolling=\"no\" width=\"300\" height=\"300\" src=\"https://money.kapook.com/iframe/gold.php\"></iframe></div>\n" +
                            "        <div style=\"display:inline; float:left; width:600px;\"><iframe frameborder=\"0\" scrolling=\"no\" width=\"600\" height=\"300\" src=\"https://money.kapook.com/iframe/gasoline.php\"></iframe> </div> " +
                            "      \n" +
                            "    </div></body>\n" +
                            "</html>\n";
                    webView.loadDataWithBaseURL(null, html_data, "text/html", "utf-8", null);
                } catch (Exception | OutOfMemoryError e) {
                }

            } else {
                // finish() only schedules the close after onCreate returns, so the custom tab can
                // still be started from this context. No page loads here, so the dialog goes first.
                dismissProgress();
                finish();
                openInCustomTab(uri);
            }



            // Installed after the load has been requested. The page callbacks for that load come
            // later on the UI thread, so they reach this client.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // With no redirect pending, the page counts as loaded and the dialog closes.
                    // The second check either clears a pending redirect or calls dismissProgress
                    // again, which does nothing once the dialog is gone.
                    if (!redirectPending) {
                        pageLoaded = true;
                        dismissProgress();
                    }

                    // When a redirect was pending, this finish only clears the flag, and the
                    // dialog stays open for the next page.
                    if (!pageLoaded || redirectPending) {
                        redirectPending = false;
                    } else {
                        dismissProgress();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The flag is cleared at every page start, so a navigation requested before
                    // this page finishes is seen as a redirect.
                    pageLoaded = false;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // The message comes from the primary error only. Codes that describeSslError
                    // does not list get its generic text.
                    String message = describeSslError(error);

                    // A certificate that fails its check is never accepted: the dialog only says
                    // why, and its button cancels the load.
                    AlertDialog.Builder builder = new AlertDialog.Builder(webViewStock.this);
                    builder.setMessage(message);
                    builder.setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true means the WebView does not load the requested URL itself. A
                    // request that arrives while a page is still loading is marked as a redirect,
                    // and the page is treated as not loaded either way.
                    if (!pageLoaded) {
                        redirectPending = true;
                    }
                    pageLoaded = false;
                    return true;
                }

            });


        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Turns the primary SslError code into the dialog text. Codes not listed fall through to the
     * generic message.
     */
    private String describeSslError(SslError error) {
        int error_val = error.getPrimaryError();
        switch (error_val) {
            case SslError.SSL_DATE_INVALID:
                return "The certificate date is invalid.";
            case SslError.SSL_EXPIRED:
                return "The certificate has expired.";
            case SslError.SSL_IDMISMATCH:
                return "The certificate hostname mismatch.";
            case SslError.SSL_NOTYETVALID:
                return "The certificate is not yet valid";
            case SslError.SSL_UNTRUSTED:
                return "The certificate is untrusted.";
            case SslError.SSL_INVALID:
                return "The certificate is invalid.";
        }

        return "SSL Certificate error.";
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its background thread along with the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back steps through the WebView's history first and leaves the activity only when
            // there is none. An exception here is swallowed, and the press then does nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // If not, then the default functionality will
                // be applied
                super.onBackPressed();
            }
        } catch (Exception e) {
        }

    }

    private void dismissProgress() {
        // The isShowing check lets each page callback call this many times; calls after the first
        // have no effect.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // The check keeps a second show from acting on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds a Custom Tab with the app's primary toolbar color, a close icon, the page title,
     * slide animations and a share item, then launches the address in it. On any exception it
     * falls back to a plain ACTION_VIEW intent. That fallback reads the uri field rather than
     * data, which are the same value at the only call site.
     */
    private void openInCustomTab(String data) {
        try {
            Context context = this;
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addDefaultShareMenuItem();
            builder.setToolbarColor(this.getResources().getColor(R.color.colorPrimary));
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.closebutton24));
            builder.setShowTitle(true);
            // Start and exit use the same pair of slide animations.
            builder.setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(data));

        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }
}
