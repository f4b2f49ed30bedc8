package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.db.ModelHomeMenu;

import java.util.Map;

/**
 * A web tile of the home grid (HomeFragment): extras headerName and url, the tile's web link; with
 * url "" the extra menu_id names the tile, whose HTML text (webview_html_text of its home-menu row
 * in the selected expo) is shown instead.
 */
public class WebViewActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String url = b.getString("url", "");
        String html = "";
        if (url.equals("")) {
            for (Map<String, String> menu : new ModelHomeMenu(this).getHomeMenuData(mStore.get("selected_expo_id", ""), mStore.get("user_type", ""))) {
                if (("" + menu.get("menu_id")).equals(b.getString("menu_id"))) {
                    html = menu.get("webview_html_text");
                }
            }
        }
        WebViewCommon.showPage(this, b.getString("headerName"), url, html);
    }
}
