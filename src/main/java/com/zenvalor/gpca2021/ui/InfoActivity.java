/*
 * Lists the info pages stored for one expo and opens whichever the user picks. onCreate reads the
 * expo entity and header title from the launching intent and wires the header, the info row and
 * the list. Each onResume reloads the pages into mapList, which the item listener reads, then
 * restyles the header from the expo's JSON theme. Picking a page opens WebViewCommon. The info row
 * or tv_info1 opens HolderActivity on its event fragment. With no pages, the "is_map_empty" flag
 * in mStore makes one resume open HolderActivity and the next finish this screen.
 */
package com.zenvalor.gpca2021.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.AdsAdapter;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelInfoPages;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.imageloadingutility.ImageLoader;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.ListSizeHelper;
import com.zenvalor.gpca2021.utils.NonSwipeableViewPager;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header views and expoEntity are bound once in onCreate. mapList is replaced on every resume.
 * position and the banner views are set only by showBannerAds.
 */
public class InfoActivity extends XPBase implements View.OnClickListener {

    private static final String TAG = "InfoActivity";
    private TextView tv1;
    private RelativeLayout rlheader;
    private LinearLayout llInfo;
    ModelInfoPages dbInfoPages;
    /**
     * Rows shown in the list, as column maps with "page_name", "page_content" and "web_view_url"
     * keys; the item click listener indexes it by the clicked row position.
     */
    private ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
    private ImageView imgBack, imgSearch, imgHome;
    private TextView tvHeader;
    private ExpoEntity expoEntity;
    ListView lv;

    private Context mContext;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    int position = 0;
    String headerText = "";

    /**
     * The launching intent must carry extras holding "expoEntity" and "headerName", since
     * getExtras() is dereferenced without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        headerText = bundle.getString("headerName");
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_info);
        mContext = this;
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        dbInfoPages = new ModelInfoPages(mContext);

        lv = (ListView) findViewById(R.id.listView1);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);

        tvHeader.setText(headerText);

        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        tv1 = (TextView) findViewById(R.id.tv_info1);
        tv1.setOnClickListener(this);
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        // Opens the event fragment in HolderActivity, passing the text of tv1 as the info name.
        llInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("catId", "");
                bundle.putString("speakerId", "");
                bundle.putString("infoName", "" + tv1.getText().toString());
                // An empty header or exactly "Info" becomes "Event Info"; any other header is
                // replaced by the text of tv1.
                if (!("" + headerText).equals("")) {
                    if (headerText.equals("Info")) {
                        bundle.putString("headerName", "Event Info");
                    } else {
                        bundle.putString("headerName", "" + tv1.getText().toString());
                    }
                } else {
                    bundle.putString("headerName", "Event Info");
                }
                bundle.putSerializable("expoEntity", expoEntity);
                bundle.putString("whichFrag", "event");
                bundle.putString("from", "");
                Intent intent = new Intent(mContext, HolderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The clicked position is used directly as the mapList index, so the list and its adapter
        // must hold the same rows. onResume keeps them in step by giving the new adapter the
        // reloaded list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebViewCommon.class);
                // Each value is prefixed with "" so that a missing key reaches WebViewCommon as
                // the string "null" rather than a null extra.
                intent.putExtra("page", "" + mapList.get(position).get("page_content"));
                intent.putExtra("infoName", "" + mapList.get(position).get("page_name"));
                intent.putExtra("web_view_url", "" + mapList.get(position).get("web_view_url"));

                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // getCurrentFocus() can be null when no view holds focus. The catch keeps that
                // failure from skipping finish().
                try {
                    InputMethodManager imm = (InputMethodManager) InfoActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Fills the ad pager with the banners stored for the given screen name, starting from the last
     * index saved in mStore. With no banners the container is hidden.
     */
    public void showBannerAds(String whichscreen) {
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(whichscreen);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adsAdapter = new AdsAdapter(this, alist);
            mViewPager.setAdapter(adsAdapter);
            // Restores the slide index saved across screens, so the banner rotation resumes where
            // it last stopped.
            position = mStore.get("ads_banner_lastindex", 0);
            mViewPager.setCurrentItem(position, true);
            final Handler handler = new Handler();
            // Advances one slide per run. With three ads, index 2 becomes 3, and 3 % 3 == 0 resets
            // it to 0, jumping back without animation. Other steps animate. The new index is then
            // saved and an impression is recorded for that ad.
            final Runnable runnable = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {
                        position = position + 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        mStore.set("ads_banner_lastindex", position);
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads and rebinds the list on every resume, so pages changed while another screen was in
     * front show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setTheme();
            // The old list is cleared before the field points at the freshly loaded one.
            mapList.clear();
            mapList = dbInfoPages.getInfoPages(expoEntity.getExpoId());
            InfoAdapter adapter = new InfoAdapter(mContext, mapList);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Sizes the ListView to fit its rows, which is needed again each time the adapter
            // changes.
            ListSizeHelper.getListViewSize(lv);
            // An empty list alternates between two outcomes through the "is_map_empty" flag. On
            // the first empty resume the flag is false, so it is set to true and HolderActivity
            // opens. When the user comes back, the flag is true, so it is reset and this screen
            // finishes instead of reopening HolderActivity in a loop.
            if (mapList.isEmpty()) {
                if (mStore.get("is_map_empty", false)) {
                    mStore.set("is_map_empty", false);
                    finish();
                } else {
                    mStore.set("is_map_empty", true);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", "");
                    bundle.putString("speakerId", "");
                    bundle.putString("infoName", "Event Info");
                    // Same header rule as the info row, except that a custom header passes
                    // headerText itself instead of the text of tv1.
                    if (!("" + headerText).equals("")) {
                        if (headerText.equals("Info")) {
                            bundle.putString("headerName", "Event Info");
                        } else {
                            bundle.putString("headerName", "" + headerText);
                        }
                    } else {
                        bundle.putString("headerName", "Event Info");
                    }
                    bundle.putSerializable("expoEntity", expoEntity);
                    bundle.putString("whichFrag", "event");
                    bundle.putString("from", "");
                    Intent intent = new Intent(mContext, HolderActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the theme JSON of the expo selected in mStore and recolours the back icon, the header
     * bar, the status bar and the header text. A colour key that is absent yields "" and its step
     * is skipped.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
            // The "" prefix turns a null theme into the text "null". That text fails to parse as
            // JSON, the JSONException is caught below, and nothing is restyled.
            String themeCode = "" + dbTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + themeCode);
            JSONObject jThemeObject = new JSONObject(themeCode);
            String subtab_header_bg_color = (jThemeObject.has("event_detail_page_subtab_header_bg_color")) ? "" + jThemeObject.getString("event_detail_page_subtab_header_bg_color") : "";
            String subtab_header_text_color = (jThemeObject.has("event_detail_page_subtab_header_text_color")) ? "" + jThemeObject.getString("event_detail_page_subtab_header_text_color") : "";
            String list_bg_color = (jThemeObject.has("list_bg_color")) ? "" + jThemeObject.getString("list_bg_color") : "";
            String list_txt_color = (jThemeObject.has("list_txt_color")) ? "" + jThemeObject.getString("list_txt_color") : "";
            String list_subtxt_color = (jThemeObject.has("list_subtxt_color")) ? "" + jThemeObject.getString("list_subtxt_color") : "";
            String button_bg_color = (jThemeObject.has("button_bg_color")) ? "" + jThemeObject.getString("button_bg_color") : "";
            String button_bg_color_active = (jThemeObject.has("button_bg_color_active")) ? "" + jThemeObject.getString("button_bg_color_active") : "";
            String button_text_color = (jThemeObject.has("button_text_color")) ? "" + jThemeObject.getString("button_text_color") : "";
            String button_text_color_active = (jThemeObject.has("button_text_color_active")) ? "" + jThemeObject.getString("button_text_color_active") : "";
            String session_strip_color = (jThemeObject.has("session_strip_color")) ? "" + jThemeObject.getString("session_strip_color") : "";
            String drawer_icon_color = (jThemeObject.has("drawer_icon_color")) ? "" + jThemeObject.getString("drawer_icon_color") : "";
            String header_bg_color = (jThemeObject.has("event_detail_page_header_bg_color")) ? "" + jThemeObject.getString("event_detail_page_header_bg_color") : "";
            String header_txt_color = (jThemeObject.has("event_detail_page_header_text_color")) ? "" + jThemeObject.getString("event_detail_page_header_text_color") : "";

            // This catch covers only the icon tint, so a failure there still lets the header
            // colours apply.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bm = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!header_bg_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed colour string.
                // It is caught at the end, which also skips any later steps.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                // The same header colour is applied to the status bar, so the two match.
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
            }

            if (!header_txt_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_txt_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Adapts the list of page maps to rows that show only the page name.
     */
    public class InfoAdapter extends BaseAdapter {

        private ArrayList<Map<String, String>> mapList;
        private LayoutInflater mInflator;
        ImageLoader imgLoader;

        public InfoAdapter(Context mContext,
                           ArrayList<Map<String, String>> pageList) {
            this.mapList = pageList;
            mInflator = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            imgLoader = new ImageLoader(mContext);
        }

        public class Holder1 {
            public TextView lblCatName;
            public ImageView imgLogo;
        }

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mapList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Holder1 holder;

            // A new row is inflated only when no recycled view is offered. Its two child views are
            // cached in a Holder1 tag, so later rebinds skip findViewById.
            if (v == null) {
                v = mInflator.inflate(R.layout.listview_item_row, parent, false);
                holder = new Holder1();

                holder.lblCatName = (TextView) v.findViewById(R.id.textViewName);
                holder.imgLogo = (ImageView) v.findViewById(R.id.imageViewIcon);

                v.setTag(holder);
            } else {
                holder = (Holder1) v.getTag();
            }

            holder.lblCatName.setText(mapList.get(position).get("page_name"));
            // The icon is hidden on every bind, because a recycled row could still have it
            // showing.
            holder.imgLogo.setVisibility(View.GONE);

            return v;
        }

    }

    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context pContext, Intent pIntent) {

            String token = pIntent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + token);
            if (token.equals("updateAds")) {

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);

    }

    /**
     * Analytics stop here, pairing with the start in onStart, and then a garbage collection is
     * requested.
     */
    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Assumes the clicked view sits in a LinearLayout whose first child is a TextView; that
        // child's text becomes the info name.
        LinearLayout ll = (LinearLayout) v.getParent();
        TextView tv = (TextView) ll.getChildAt(0);
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // Only tv_info1 is handled; clicks from any other id build nothing and start no
            // activity.
            case R.id.tv_info1:
                bundle.putString("catId", "");
                bundle.putString("speakerId", "");
                bundle.putString("infoName", "" + tv.getText().toString());
                if (!("" + headerText).equals("")) {
                    if (headerText.equals("Info")) {
                        bundle.putString("headerName", "Event Info");
                    } else {
                        // As with the info row, a custom header is replaced by the text of tv1,
                        // not by headerText.
                        bundle.putString("headerName", "" + tv1.getText().toString());
                    }
                } else {
                    bundle.putString("headerName", "Event Info");
                }
                bundle.putSerializable("expoEntity", expoEntity);
                bundle.putString("whichFrag", "event");
                bundle.putString("from", "");
                Intent intent = new Intent(mContext, HolderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }
}
