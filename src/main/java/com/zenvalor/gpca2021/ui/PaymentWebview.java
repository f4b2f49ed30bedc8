/*
 * Displays an external payment page in a WebView and turns the page's final redirect into an app
 * screen. The page address comes from the "urlPayment" intent extra, and the expo entity from the
 * same intent is passed on to whichever outcome screen opens. The Callback client shows a shared,
 * non-cancelable progress dialog on every page load and closes it when the load finishes. It also
 * intercepts each navigation: http/https addresses load in place, and three exact outcome
 * addresses open the paid screen, the failure screen or the home screen. Analytics run between
 * onStart and onStop.
 */
package com.zenvalor.gpca2021.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.Utils;

public class PaymentWebview extends XPBase {

    WebView webView;
    PopupWindow window = null;
    View popupView = null;
    /**
     * Created once in onCreate and reused by every page load; onPageStarted shows it and
     * onPageFinished or an outcome branch closes it.
     */
    ProgressDialog dialog;
    ProgressBar progressBar;
    String from;
    int animnext = 0;
    /**
     * Filled in loadPaymentPage and forwarded unchanged to PaymentDoneActivity or
     * PaymentFailActivity.
     */
    private ExpoEntity expoEntity;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // The client is installed before loadPaymentPage runs, so the first load already shows the
        // spinner and its redirects are intercepted.
        webView.setWebViewClient(new Callback());
        webView.setWebChromeClient(new WebChromeClient());

        loadPaymentPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }
    /**
     * Reads both intent extras before loading, so expoEntity is set before any outcome redirect
     * can arrive.
     */
    private void loadPaymentPage() {

        String url = getIntent().getStringExtra("urlPayment");

        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");
        Log.i("=====>>", "------>>>" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            dialog.setMessage(Html.fromHtml("<b>Loading...</b>"));
            dialog.setIndeterminate(true);
            // Not cancelable, so the spinner stays until onPageFinished or an outcome address
            // dismisses it. Each web redirect starts and finishes its own page load.
            dialog.setCancelable(false);
            dialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The outcome addresses below use the app's own schemes, which the WebView cannot load.
            if (URLUtil.isNetworkUrl(url)) {
                // The method returns true for every address, so the WebView never navigates on its
                // own. Only network addresses are loaded here, and any other address that is not
                // one of the outcomes below is dropped.
                view.loadUrl(url);
            }

            // The outcome addresses are compared without regard to case, so a capitalised scheme
            // still matches.
            if (url.equalsIgnoreCase("success://eventapp.example")) {
                // finish() only schedules teardown, so starting the next screen afterwards still
                // works. The spinner of the page load closes with the page.
                dialog.dismiss();
                finish();
                Bundle bundle = new Bundle();
                bundle.putSerializable("expoEntity", expoEntity);
                // Only the success path adds a payment mode, so PaymentDoneActivity receives
                // "paid" under "payment_mode".
                bundle.putString("payment_mode", "paid");
                Intent i = new Intent(getApplicationContext(), PaymentDoneActivity.class);
                i.putExtras(bundle);
                startActivity(i);
                animnext = 1;
            } else if (url.equalsIgnoreCase("fail://eventapp.example")) {
                dialog.dismiss();
                finish();

                Bundle bundle = new Bundle();
                bundle.putSerializable("expoEntity", expoEntity);
                Intent i = new Intent(getApplicationContext(), PaymentFailActivity.class);
                i.putExtras(bundle);
                startActivity(i);
                animnext = 1;
            } else if (url.equalsIgnoreCase("RecordNotExist://eventapp.example")) {
                Log.i("Payment webview", "RecordNotExist://eventapp.example");
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.expo_removed), Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP brings an existing home screen to the front
                // and removes the screens above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getApplicationContext().startActivity(i);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs for every finished load, including each hop of a redirect chain.
            dialog.dismiss();

        }
    }
}
