/*
 * Shows the expo's feedback page: the expo row is read by id, and its expo_feedback link is opened
 * in a WebView with JavaScript on.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * The expo's feedback page (tbl_expo expo_feedback) in a web view.
 */
public class FeedbackFragment extends XPFragment {

    private final ExpoEntity expoEntity;

    public FeedbackFragment(ExpoEntity expoEntity) {
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is the WebView itself, so the cast holds and the view is
        // returned as the whole fragment.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_section_web, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        String url = new ModelExpo(getActivity()).getExpoMap(expoEntity.getExpoId()).get("expo_feedback");
        // With no link (null or empty) the view stays blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
