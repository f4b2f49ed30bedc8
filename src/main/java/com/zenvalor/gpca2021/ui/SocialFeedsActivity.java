/*
 * Turns the stored list string of social media titles into two parallel lists, titles and urls,
 * and shows each URL in its own WebView page of a ViewPager. Only titles that feedKey knows become
 * pages; when none does, just the no-data text is shown and the pager stays hidden. The pager
 * adapter builds a WebView for a page when the pager asks for it and removes it from the container
 * when the pager destroys that page.
 */
package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.utils.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The expo's social feeds, one page per title that HomeFragment stored under
 * Globals.socialMediaTitles ("[twitter, linkedin]"), each showing the URL stored under that
 * title's Globals key.
 */
public class SocialFeedsActivity extends XPBase {

    /**
     * Parallel lists: the same index is the same feed, and the adapter reads both by page
     * position.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_web);
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(getIntent().getStringExtra("headerName"));
        // Brackets are stripped and the rest split on commas, e.g. "[twitter, linkedin]" gives
        // "twitter" and " linkedin", trimmed below; an unset value yields a single empty title
        // that feedKey rejects.
        String stored = mStore.get(Globals.socialMediaTitles, "").replace("[", "").replace("]", "");
        for (String title : stored.split(",")) {
            String key = feedKey(title.trim());
            if (key != null) {
                titles.add(title.trim());
                // A known title becomes a page even when no URL is stored under its key.
                urls.add(mStore.get(key, ""));
            }
        }
        if (titles.isEmpty()) {
            findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
            // Returning here leaves the pager hidden and without an adapter.
            return;
        }
        ViewPager pager = findViewById(R.id.pagerFeeds);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WebView webView = new WebView(SocialFeedsActivity.this);
                webView.getSettings().setJavaScriptEnabled(true);
                // With a WebViewClient set, followed links load inside this page instead of being
                // handed to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(urls.get(position));
                container.addView(webView);
                // The WebView itself is the page's key object, which isViewFromObject compares by
                // identity.
                return webView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /** The Globals key of a stored title, as HomeFragment names them. */
    private static String feedKey(String title) {
        // Matches the trimmed title exactly and case-sensitively, so e.g. "Twitter" gets null and
        // no page.
        switch (title) {
            case "twitter":
                return Globals.twitterScreenName;
            case "facebook":
                return Globals.facebookScreenName;
            case "linkedin":
                return Globals.linkedInScreenName;
            case "youtube":
                return Globals.youTubeScreenName;
            case "instagram":
                return Globals.instagramScreenName;
            case "pinterest":
                return Globals.pinterestScreenName;
            default:
                return null;
        }
    }
}
