package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvalor.gpca2021.R;

/**
 * One info page of the expo (InfoActivity): extras infoName (the header), web_view_url (the page's
 * address) and page (its HTML content). The address is shown when there is one, else the content;
 * InfoActivity passes a missing value as "null".
 */
public class WebViewCommon extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String url = b.getString("web_view_url", "");
        showPage(this, b.getString("infoName"), url.equals("null") ? "" : url, b.getString("page"));
    }

    /**
     * Shows the web layout under header in activity: the page at url when it is not empty, else
     * the HTML html. The header's back closes the screen.
     */
    static WebView showPage(XPBase activity, String header, String url, String html) {
        activity.setThemedContent(R.style.hotel, R.layout.activity_webview_common, header);
        WebView webView = activity.findViewById(R.id.webViewCommon);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, "" + html, "text/html", "UTF-8", null);
        }
        return webView;
    }
}
