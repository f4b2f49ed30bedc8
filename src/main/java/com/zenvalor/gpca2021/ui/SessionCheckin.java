package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * Session check-in of the expo (whichFrag "session_chec_in"): the expo's session check-in page
 * (session_checkin_url of tbl_expo, stored by the event sync), or the no-data text without one.
 */
public class SessionCheckin extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_web);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        String expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        String url = new ModelExpo(this).getSessionCheckinUrl(expoId);
        if (url == null || url.equals("")) {
            findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
            return;
        }
        WebView webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
