/*
 * Opens web pages in a browser's custom tab or, when no browser supports them, in the app's own
 * screen. The builder keeps one service connection at a time. bind stores the connection, the
 * connect callback fills in the client and session, and unbind or a disconnect clears them again,
 * notifying an optional listener. prefetchUrl needs the session, so it only works between the
 * connect callback and the next unbind or disconnect.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

/**
 * Custom tabs on androidx.browser: a builder that binds a browser's custom-tab service and
 * prefetches pages, and the fallback that shows a page in Chrome_tab when no browser offers
 * custom tabs.
 */
public class CustomTabs {

    public static class CustomTabsBuilder {

        public interface TabListener {
            void onConnected();

            void onDisconnected();
        }

        private CustomTabsClient client;
        private CustomTabsSession session;
        private CustomTabsServiceConnection connection;
        private TabListener tabListener;

        public void setTabListener(TabListener listener) {
            this.tabListener = listener;
        }

        /**
         * Opens uri in a browser that offers custom tabs, or hands it to the fallback when none
         * does.
         */
        public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                         CustomTabsCallback fallback) {
            // Passing null asks androidx for the default browser's package among those offering
            // custom tabs; null back means none does.
            String packageName = CustomTabsClient.getPackageName(activity, null);
            if (packageName == null) {
                // With no fallback given the page is simply not opened.
                if (fallback != null) {
                    fallback.openUri(activity, uri);
                }
            } else {
                // Pinning the intent to the found package keeps the tab in that browser instead of
                // letting the system choose one.
                customTabsIntent.intent.setPackage(packageName);
                customTabsIntent.launchUrl(activity, uri);
            }
        }

        /**
         * Connects to the custom-tab service of a browser that offers one, and does nothing when
         * already connected or when no browser does.
         */
        public void bind(Activity activity) {
            // A live client means a connection is already up, so no second binding is made.
            if (client != null) {
                return;
            }
            String packageName = CustomTabsClient.getPackageName(activity, null);
            if (packageName == null) {
                return;
            }
            connection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient tabsClient) {
                    client = tabsClient;
                    // Warming up and opening a session here lets prefetchUrl use the session at
                    // once. The session gets no callback, so navigation events are not reported
                    // back.
                    client.warmup(0L);
                    session = client.newSession(null);
                    if (tabListener != null) {
                        tabListener.onConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing both makes prefetchUrl return false until a new connection arrives.
                    client = null;
                    session = null;
                    if (tabListener != null) {
                        tabListener.onDisconnected();
                    }
                }
            };
            // When binding fails the connection is dropped, so unbind does not try to unbind a
            // service that was never bound.
            if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
                connection = null;
            }
        }

        public void unbind(Activity activity) {
            if (connection == null) {
                return;
            }
            // Must get the same activity that bind used, since a binding is released through the
            // context that made it.
            activity.unbindService(connection);
            client = null;
            session = null;
            connection = null;
        }

        /**
         * Tells the connected browser that uri is likely to open next. Returns false while no
         * session is open.
         */
        public boolean prefetchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
            return session != null && session.mayLaunchUrl(uri, extras, otherLikelyBundles);
        }
    }

    /**
     * The fallback: shows the page in the app's own WebView screen.
     */
    public static class CustomTabsCallback {
        /**
         * Uses the same "URI" extra key that the start screen's web entries use.
         */
        public void openUri(Activity activity, Uri uri) {
            Intent intent = new Intent(activity, Chrome_tab.class);
            intent.putExtra("URI", uri.toString());
            activity.startActivity(intent);
        }
    }
}
