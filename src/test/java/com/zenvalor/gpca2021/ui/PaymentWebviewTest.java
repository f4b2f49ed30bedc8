/*
 * Starts PaymentWebview on a payment URL served by the local EventServer, then plays the WebView's
 * part by hand: it fetches the URL without following redirects and passes the Location header to
 * the page's WebViewClient. An unpaid answer must open PaymentFailActivity with a message naming
 * the event. A success-scheme URL must open PaymentDoneActivity, which records the payment mode in
 * XPBase's store.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.EventServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebviewTest {

    /**
     * One server per test instance, stopped after each test.
     */
    private final EventServer server = EventServer.start(0);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unpaidAnswerLeadsToFailAndSuccessRedirectToDone() throws Exception {
        ExpoEntity expo = new ExpoEntity();
        expo.setExpoName("Petrochemicals Forum 2021");
        String url = server.base() + "/payment/pay.php?expo_id=45&user_id=1001";
        Intent start = new Intent().putExtra("urlPayment", url).putExtra("expoEntity", expo);
        PaymentWebview page = Robolectric.buildActivity(PaymentWebview.class, start).setup().get();
        WebView webView = page.findViewById(R.id.webView1);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The WebView's part: fetch the page and hand its redirect to the page's client.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so that the 302 and its Location header can be read and
        // handed to the client, since Robolectric's WebView does not fetch anything itself.
        http.setInstanceFollowRedirects(false);
        assertEquals(302, http.getResponseCode());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Called before the redirect, in the order a real WebView calls them.
        client.onPageStarted(webView, url, null);
        client.shouldOverrideUrlLoading(webView, http.getHeaderField("Location"));
        // The last loaded URL is still the payment URL, so the client handled the redirect by
        // starting an activity instead of loading it.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.dialog.isShowing());

        Intent fail = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentFailActivity.class.getName(), fail.getComponent().getClassName());
        PaymentFailActivity failed = Robolectric.buildActivity(PaymentFailActivity.class, fail).setup().get();
        assertEquals("Payment for Petrochemicals Forum 2021 was not completed",
                ((android.widget.TextView) failed.findViewById(R.id.tv_payment_result)).getText().toString());

        client.shouldOverrideUrlLoading(webView, "success://eventapp.example");
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentDoneActivity.class.getName(), done.getComponent().getClassName());
        Robolectric.buildActivity(PaymentDoneActivity.class, done).setup();
        assertEquals("paid", XPBase.mStore.get("payment_mode", ""));
    }
}
