/*
 * Shows the home screen of the selected expo: a three-column grid of menu tiles read from the
 * local home menu table, a rotating banner-ad pager and a themed background, and routes each tile
 * tap to its screen. onCreateView reads the menu rows into two lists kept in step by position:
 * menu ids in web, and icon sources in imageId, each either a drawable id written as a decimal
 * string or an icon URL. The adapter reads both lists, plus the theme fields that setMenuTheme
 * fills in onResume, each time it binds a tile. URL icons are fetched off the main thread by
 * loadIcon into memoryCache, after which the grid is bound again. onResume restarts the ad timer,
 * starts the data and ad sync services when online and pushes unsynced ratings and favorites, and
 * onPause stops the timer and services. The QR scanner tile runs a permission flow: the static
 * isPermissionGranted writes permissionFlag, and schedulePermissionChk polls it once a second to
 * open the scanner or show a denied or settings dialog.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.AdsAdapter;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelCategorySession;
import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.db.ModelMenuCategories;
import com.zenvalor.gpca2021.db.ModelSessionRating;
import com.zenvalor.gpca2021.db.ModelSpeakerRating;
import com.zenvalor.gpca2021.db.ModelSpeakerType;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.imageloadingutility.FileCache;
import com.zenvalor.gpca2021.imageloadingutility.ImageLoader;
import com.zenvalor.gpca2021.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.gpca2021.imageloadingutility.MemoryCache;
import com.zenvalor.gpca2021.service.GetAllDataService;
import com.zenvalor.gpca2021.service.SyncAllDataActiveService;
import com.zenvalor.gpca2021.ui.AgendaActivity;
import com.zenvalor.gpca2021.ui.CategoryListActivity;
import com.zenvalor.gpca2021.ui.DelegatesTabActivity;
import com.zenvalor.gpca2021.ui.EventCheckInActivty;
import com.zenvalor.gpca2021.ui.ExhiLiveDemoActivity;
import com.zenvalor.gpca2021.ui.FloorPlanTabActivity;
import com.zenvalor.gpca2021.ui.HolderActivity;
import com.zenvalor.gpca2021.ui.HomeActivity;
import com.zenvalor.gpca2021.ui.InfoActivity;
import com.zenvalor.gpca2021.ui.LeadsTabActivity;
import com.zenvalor.gpca2021.ui.MeetingActivity;
import com.zenvalor.gpca2021.ui.MyAgendaActivity;
import com.zenvalor.gpca2021.ui.OrgRegistrationWeb;
import com.zenvalor.gpca2021.ui.ProductActivity;
import com.zenvalor.gpca2021.ui.SessionCategoryActivity;
import com.zenvalor.gpca2021.ui.SessionCheckin;
import com.zenvalor.gpca2021.ui.SocialFeedsActivity;
import com.zenvalor.gpca2021.ui.WebViewActivity;
import com.zenvalor.gpca2021.ui.XPQRScanner;
import com.zenvalor.gpca2021.utils.DeviceUtils;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.NonSwipeableViewPager;
import com.zenvalor.gpca2021.utils.PermissionResultCallback;
import com.zenvalor.gpca2021.utils.PermissionUtils;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callbacks so a grant reported to the fragment can open the scanner,
 * but the denied and never-ask dialogs below report to the host activity's callback captured in
 * onCreate, not to this fragment.
 */
public class HomeFragment extends XPFragment implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    GridView grid;
    NonSwipeableViewPager mViewPager;
    LinearLayout ll_Ads;
    /**
     * Decoded URL icons keyed by their URL. onCreateView creates it, loadIcon fills it from the
     * icon thread, and both adapters read it on the main thread while binding.
     */
    MemoryCache memoryCache;
    /**
     * Disk cache of downloaded icons; getBitMap reads the file for a URL first and downloads into
     * that same file on a miss.
     */
    FileCache fileCache;
    /** Fetches URL icons for loadIcon, one at a time, off the main thread. */
    private static final ExecutorService iconLoader = Executors.newSingleThreadExecutor();
    /**
     * Drives the banner rotation. showBannerAds cancels any earlier timer before scheduling a new
     * one, and onPause cancels it, so at most one rotation posts updates at a time.
     */
    Timer t;
    /**
     * Kept so onPause can stop the sync service that onResume starts; it stays null until the
     * first resume with a connection.
     */
    Intent intentAds;
    /**
     * Intent of the GetAllDataService started by callGetAllData, kept for onPause; null until that
     * method has run.
     */
    Intent serviceIntent;
    String expoId = "";
    /**
     * Index of the banner now in the pager. The ad timer advances it and saves it under
     * ads_banner_lastindex after each step, and showBannerAds restores it from there.
     */
    int position = 0;
    /**
     * Menu ids in menu order, one per tile; both adapters take their item count from this list.
     */
    ArrayList<String> web = new ArrayList<String>();
    /**
     * Icon source for the tile at the same index in web. onCreateView first fills 25 default slots
     * so the mapping loop can call set(i) for each tile.
     */
    ArrayList<String> imageId = new ArrayList<String>();
    ImageLoader imLoader;
    private LocalStorage mStore;
    private TextView menuPageTitle;
    ModelExpo dbExpo;
    ModelAds dbAds;
    private ModelSessionRating dbSessionRating;
    private ModelSpeakerRating dbSpeakerRating;
    private ModelAllFavorites dbAllFavorite;
    private ModelHomeMenu dbHomeMenu;
    private ModelSpeakerType dbSpeakerType;
    RecyclerView recyclerView;
    CustomMenuAdapter customMenuAdapter;
    private WeakReference<Context> contextReference;
    PermissionResultCallback permissionResultCallback;
    PermissionUtils permissionUtils;
    /**
     * Rows of the home menu table in the same order as web, so one tile position indexes both; the
     * click handler reads menu_title, webview_url and webview_html_text from the row at that
     * position.
     */
    ArrayList<Map<String, String>> menuList;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private ModelMenuCategories dbMenuCategories;
    private ExpoEntity expoEntitynew;
    private ModelExhibitor dbexhibitor;
    /**
     * Drawable shown while a URL icon loads, and decoded as the fallback bitmap when getBitMap
     * hits an error.
     */
    int stub_id = R.drawable.thumbnail;
    private ImageView ivBackground;
    private String imgBgUrl = "";
    /**
     * Theme values read at bind time. An empty value means not set: no shape overlay, no icon tint
     * and no text color change. setMenuTheme fills them from the expo theme JSON.
     */
    private String homeFrgMenuShape = "", homeFrgMenuShapeColor = "", homeFrgMenuColor = "", homeFrgMenuTxtColor = "";
    /**
     * Permissions the QR scanner needs. checkPermissions rebuilds the list, and the denied
     * dialog's Ok button and the return from the settings page request it again.
     */
    ArrayList<String> permissions = new ArrayList<String>();
    /**
     * Storage permissions that gate both the creation of the menu adapter in onCreateView and the
     * theming in onResume.
     */
    ArrayList<String> permissionStorage = new ArrayList<String>();
    RelativeLayout rl;
    /**
     * Static so the static isPermissionGranted can check permissions and rationale against the
     * current activity. onCreate and onCreateView set it, and checkPermissions replaces it with
     * the value held in contextReference.
     */
    public static Context mContext;
    Handler handler = new Handler();
    /**
     * Carries the permission outcome from isPermissionGranted to the poll in
     * schedulePermissionChk. Grant, DENIED and NEVER each trigger an action, the two Showing forms
     * end the poll quietly, and any other value, such as the initial empty string, keeps it
     * polling. The poll resets each handled value to empty.
     */
    public static String permissionFlag = "";
    /**
     * Kept in a field so the Ok button of the denied dialog can pass the same message on to
     * check_permission.
     */
    String dialog_content = "";
    /**
     * Request code handed to permissionUtils and to the host callbacks; every path that sets it
     * uses 1.
     */
    int req_code;
    /**
     * elapsedRealtime of the last accepted tile tap. A tap within 3000 ms of it is ignored.
     * onResume and setUserVisibleHint reset it to 0 so the first tap after returning is accepted.
     */
    private long lastClickTime = 0L;
    /**
     * Title passed to the scanner screen; set by the scan tile before the permission check so that
     * a later openQRScan from the poll still has it.
     */
    String headerMenuName = "";
    private String requestPermissionFlag = "";

    /**
     * Captures the host activity as the static context and as the PermissionResultCallback that
     * deniedDialog and neverAskDialog report to. The cast throws ClassCastException, which fails
     * creation, if the host does not implement that interface. permissionUtils is created here,
     * before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        permissionResultCallback = (PermissionResultCallback) getActivity();
        permissionUtils = new PermissionUtils(getActivity());
    }

    /**
     * Builds the screen from local data only: expo title, theme, tile lists, adapter and banner
     * ads. An exception in the outer block returns the view before the recycler and ads are wired.
     * One thrown in the icon mapping shows a toast, and the rest of the setup goes on. The
     * returned view is null only when inflation itself failed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = null;
        try {
            System.gc();
            v = inflater.inflate(R.layout.fragment_home, container, false);
            System.out.println("MenuList menuTitle onCreateView--------- ");
            mContext = getActivity();
            // checkPermissions and openQRScan read the activity through this weak reference; it
            // yields null once the activity has been collected.
            contextReference = new WeakReference<>(mContext);
            imLoader = new ImageLoader(mContext);
            ivBackground = (ImageView) v.findViewById(R.id.ivBackground);
            menuPageTitle = (TextView) v.findViewById(R.id.txtTitle);
            mStore = new LocalStorage(mContext);
            dbExpo = new ModelExpo(mContext);
            dbSessionRating = new ModelSessionRating(mContext);
            dbSpeakerRating = new ModelSpeakerRating(mContext);
            dbAllFavorite = new ModelAllFavorites(mContext);
            dbMenuCategories = new ModelMenuCategories(mContext);
            dbexhibitor = new ModelExhibitor(mContext);
            dbHomeMenu = new ModelHomeMenu(mContext);
            dbSpeakerType = new ModelSpeakerType(mContext);

            // Each query below is scoped to this stored expo id; an empty string is used when none
            // is stored.
            expoId = mStore.get("selected_expo_id", "");
            Log.i("#################", "HomeFrag expoId====>" + expoId);
            expoEntitynew = dbExpo.getExpoDetails1(expoId);
            // The welcome title is set only when the expo name is not empty; otherwise the
            // layout's own text stays.
            if (!(expoEntitynew.getExpoName() + "").equals("")) {
                menuPageTitle.setText("Welcome to " + expoEntitynew.getExpoName());
            }
            // document the keyhash for any social
            DeviceUtils.getKeyHashForFB(mContext);

            memoryCache = new MemoryCache();
            fileCache = new FileCache(mContext);
            Log.d(HomeFragment.class.getSimpleName(), "Expo logo colorstring=>>" + dbExpo.getExpoLogo(mStore.get("selected_expo_id", "")));
            // Pushes the expo name and logo to the host before the grid is built. changetheme is
            // called statically, so it does not need the activity reference taken below.
            HomeActivity.changetheme("1", dbExpo.getExpoName(mStore.get("selected_expo_id", "")), dbExpo.getExpoLogo(mStore.get("selected_expo_id", "")));

            HomeActivity activity = (HomeActivity) getActivity();

            ll_Ads = (LinearLayout) v.findViewById(R.id.ll_Ads);
            mViewPager = (NonSwipeableViewPager) v.findViewById(R.id.pagerAd);
            mViewPager.setScrollDurationFactor(8);
            rl = (RelativeLayout) v.findViewById(R.id.rl_bg);
            // Defaults in a fixed order. They give the list 25 slots so the mapping loop below can
            // overwrite slot i for tile i with set(i).
            imageId.add("" + R.drawable.menu_leads);
            imageId.add("" + R.drawable.menu_floor_plan);
            imageId.add("" + R.drawable.menu_exhibitors);
            imageId.add("" + R.drawable.menu_products);
            imageId.add("" + R.drawable.menu_agenda);
            imageId.add("" + R.drawable.menu_speakers);
            imageId.add("" + R.drawable.menu_event_info);
            imageId.add("" + R.drawable.menu_social);
            imageId.add("" + R.drawable.menu_news);
            imageId.add("" + R.drawable.menu_meetings);
            imageId.add("" + R.drawable.menu_scan_qr);
            imageId.add("" + R.drawable.menu_sponsors);
            imageId.add("" + R.drawable.menu_exhibitors);
            imageId.add("" + R.drawable.menu_abstracts);
            imageId.add("" + R.drawable.menu_services);
            imageId.add("" + R.drawable.menu_event_checkin);
            imageId.add("" + R.drawable.menu_tile_more);
            imageId.add("" + R.drawable.menu_tile_other);
            imageId.add("" + R.drawable.menu_register);
            imageId.add("" + R.drawable.menu_session_checkin);
            imageId.add("" + R.drawable.menu_agenda);
            imageId.add("" + R.drawable.menu_leads);
            imageId.add("" + R.drawable.menu_live_demo);
            imageId.add("" + R.drawable.menu_my_agenda);
            imageId.add("" + R.drawable.menu_delegates);
            // Rows are queried by the selected expo id and the stored user_type. Their order
            // becomes the tile order, since web and menuList are both built from this one list.
            menuList = dbHomeMenu.getHomeMenuData(mStore.get("selected_expo_id", ""), mStore.get("user_type", ""));
            if (menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    String menuId = menuList.get(i).get("menu_id");
                    System.out.println("MenuList menuTitle--------- " + menuId);
                    web.add(menuId);
                }
            }
            // Maps each menu id to its icon by position. Ids 1 to 22 and the Print Badge label
            // have built-in drawables; any other id takes the icon value from its own menu row.
            // For ids 4, 7 and 99, slots 0, 1 and 2 become menu_agenda, menu_social and row 2's
            // icon URL.
            try {
                if (web.size() > 0) {
                    for (int i = 0; i < web.size(); i++) {
                        if (web.get(i).equalsIgnoreCase("1")) {
                            imageId.set(i, "" + R.drawable.menu_floor_plan);
                        } else if (web.get(i).equalsIgnoreCase("2")) {
                            imageId.set(i, "" + R.drawable.menu_exhibitors);
                        } else if (web.get(i).equalsIgnoreCase("3")) {
                            imageId.set(i, "" + R.drawable.menu_products);
                        } else if (web.get(i).equalsIgnoreCase("4")) {
                            imageId.set(i, "" + R.drawable.menu_agenda);
                        } else if (web.get(i).equalsIgnoreCase("5")) {
                            imageId.set(i, "" + R.drawable.menu_speakers);
                        } else if (web.get(i).equalsIgnoreCase("6")) {
                            imageId.set(i, "" + R.drawable.menu_event_info);
                        } else if (web.get(i).equalsIgnoreCase("7")) {
                            imageId.set(i, "" + R.drawable.menu_social);
                        } else if (web.get(i).equalsIgnoreCase("8")) {
                            imageId.set(i, "" + R.drawable.menu_news);
                        } else if (web.get(i).equalsIgnoreCase("9")) {
                            imageId.set(i, "" + R.drawable.menu_meetings);
                        } else if (web.get(i).equalsIgnoreCase("10")) {
                            imageId.set(i, "" + R.drawable.menu_scan_qr);
                        } else if (web.get(i).equalsIgnoreCase("11")) {
                            imageId.set(i, "" + R.drawable.menu_sponsors);
                        } else if (web.get(i).equalsIgnoreCase("12")) {
                            imageId.set(i, "" + R.drawable.menu_exhibitors);
                        } else if (web.get(i).equalsIgnoreCase("13")) {
                            imageId.set(i, "" + R.drawable.menu_abstracts);
                        } else if (web.get(i).equalsIgnoreCase("14")) {
                            imageId.set(i, "" + R.drawable.menu_leads);
                        } else if (web.get(i).equalsIgnoreCase("15")) {
                            imageId.set(i, "" + R.drawable.menu_services);
                        } else if (web.get(i).equalsIgnoreCase("16")) {
                            imageId.set(i, "" + R.drawable.menu_event_checkin);
                        } else if (web.get(i).equalsIgnoreCase("17")) {
                            imageId.set(i, "" + R.drawable.menu_register);
                        } else if (web.get(i).equalsIgnoreCase("18")) {
                            imageId.set(i, "" + R.drawable.menu_session_checkin);
                        } else if (web.get(i).equalsIgnoreCase("19")) {
                            imageId.set(i, "" + R.drawable.menu_agenda);
                        } else if (web.get(i).equalsIgnoreCase("Print Badge")) {
                            imageId.set(i, "" + R.drawable.menu_leads);
                        } else if (web.get(i).equalsIgnoreCase("20")) {
                            imageId.set(i, "" + R.drawable.menu_live_demo);
                        } else if (web.get(i).equalsIgnoreCase("21")) {
                            imageId.set(i, "" + R.drawable.menu_my_agenda);
                        } else if (web.get(i).equalsIgnoreCase("22")) {
                            imageId.set(i, "" + R.drawable.menu_delegates);
                        } else if (menuList.size() > 0) {
                            // Custom tiles use their row's icon value. The adapters load it
                            // through loadIcon when it is a URL on the image host, and otherwise
                            // parse it as a drawable id.
                            String iconUrl = "" + menuList.get(i).get("icon");
                            // The value is appended to the end of the list and also written into
                            // slot i, which is the slot the adapters read for this tile.
                            imageId.add("" + iconUrl);
                            imageId.set(i, "" + iconUrl);
                        }
                    }

                    // The adapter is created only when both storage permissions are already
                    // granted. Otherwise customMenuAdapter stays null, the recycler gets no
                    // adapter and the grid has no tiles for this view.
                    permissionStorage.clear();
                    permissionStorage.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionStorage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ArrayList<String> permissionsNeeded = new ArrayList<String>();
                    // collect permissions not yet granted
                    for (int i = 0; i < permissionStorage.size(); i++) {
                        int result1 = ContextCompat.checkSelfPermission(mContext, permissionStorage.get(i));
                        if (result1 != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add(permissionStorage.get(i));
                        }
                    }
                    if (permissionsNeeded.isEmpty()) {
                        customMenuAdapter = new CustomMenuAdapter(getActivity(),
                                web, imageId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Something went wrong !!! Please try again later", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return v;
        }
        try {
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            // Three tiles per row. The application context is enough for a layout manager, which
            // holds no UI of its own.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext.getApplicationContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(customMenuAdapter);
            // Starts the banner rotation at once. When onResume calls showBannerAds again, the
            // timer started here is cancelled and replaced.
            showBannerAds(mStore.get("selected_expo_id", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Stops the ad rotation, which onResume starts again, and both services that onResume starts,
     * but the services only when a connection is reported at pause time. Any exception here,
     * including one from a missing intent, is logged and dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (t != null) {
            t.cancel();
        }
        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");
            // Cleared at pause. onResume calls showBannerAds, which restores the index from
            // ads_banner_lastindex, so the rotation goes on from the last ad shown.
            position = 0;
            // Stopping background services
            if (NetworkUtils.isConnectingToInternet(getActivity())) {
                getActivity().stopService(serviceIntent);
                getActivity().stopService(intentAds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner ads of expoId from the local table. If there are any, it shows the strip,
     * puts the ads in the pager and starts a timer that moves one ad forward per tick and records
     * an impression for each ad it shows. With no ads the strip is hidden. A later call replaces
     * the running timer instead of adding a second one.
     */
    public void showBannerAds(String expoId) {
        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            // The adapter holds the same list the timer indexes, so pager pages and impression ids
            // line up by position.
            final AdsAdapter adsAdapter = new AdsAdapter(getActivity(), alist);
            mViewPager.setAdapter(adsAdapter);

            // The stored index may come from an earlier, longer ad list; it wraps into this one.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            // Jumps to the restored ad with animation before the first tick.
            mViewPager.setCurrentItem(position, true);

            /*After setting the adapter use the timer */
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    try {
                        // With three ads and a start at 1, ticks give 2 with animation, then 3,
                        // which wraps to 0 and jumps there without animation instead of scrolling
                        // back through every page.
                        position = position + 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        // Saved on every tick so a new view or a resume continues from this ad.
                        mStore.set("ads_banner_lastindex", position);
                        // record an impression for the shown ad
                        String id = alist.get(position).get("ads_banner_id");
                        Utils.updateImpressionDB(mContext, id, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Replaces any rotation left from an earlier call so two timers never advance the same
            // pager.
            if (t != null) {
                t.cancel();
            }
            t = new Timer(); // This will create a new Thread
            // The first advance comes after 10 seconds, then one every Globals.adsRollTime
            // milliseconds; each run only posts Update to the main-thread handler.
            t.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            ll_Ads.setVisibility(View.GONE);
        }


    }


    /**
     * GridView adapter that draws tiles with the same rules as CustomMenuAdapter's binding but
     * sets no click handling. It keeps its own references to the id and icon lists it is given.
     */
    public class CustomGrid extends BaseAdapter {
        private Context mContext;
        private final ArrayList<String> web;
        private final ArrayList<String> Imageid;

        public CustomGrid(Context c, ArrayList<String> web, ArrayList<String> imageId) {
            mContext = c;
            this.Imageid = imageId;
            this.web = web;
        }

        @Override
        public int getCount() {
            // One tile per menu id; the icon list must hold at least as many entries as web.
            return web.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Res res = new Res(getActivity().getResources());
            ImageView iv;
            TextView tv;
            ImageView btnDiamond, btnCircle;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled view from the GridView is used as it is, so each child view below must be
            // reset rather than taken as fresh.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_home, null);
            }

            tv = (TextView) convertView
                    .findViewById(R.id.TextView07);
            iv = (ImageView) convertView
                    .findViewById(R.id.ImageView09);
            btnDiamond = (ImageView) convertView
                    .findViewById(R.id.btndiamond);
            btnCircle = (ImageView) convertView
                    .findViewById(R.id.btncircle);
            // Hidden first because a recycled view may still show the circle from an earlier tile;
            // the shape code below turns it back on when it applies.
            btnCircle.setVisibility(View.GONE);
            // The label comes from the menu table by expo and menu id, one query per bind.
            tv.setText("" + dbHomeMenu.getMenuName(mStore.get("selected_expo_id", ""), web.get(position)));
            try {
                iv.setTag(position);
                // Values containing the image host are URLs. A memory cache hit is tinted with
                // homeFrgMenuColor. A miss shows the stub while loadIcon fetches the icon into the
                // cache.
                if (Imageid.get(position).toString().contains("events-app.example")) {
                    try {
                        Bitmap loadedBitmap = memoryCache.get("" + (Imageid.get(position).toString()));
                        if (loadedBitmap != null) {
                            Bitmap b = Utils.changeImageColor(mContext, loadedBitmap, homeFrgMenuColor);
                            iv.setImageBitmap(b);
                        } else {
                            iv.setImageResource(stub_id);
                            loadIcon("" + (Imageid.get(position).toString()));
                        }
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                } else if (!imageId.get(position).equalsIgnoreCase("")) {
                    iv.setImageResource(Integer.parseInt(Imageid.get(position)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                Log.i("@@@@@@@", "homeFrgMenuShape==>" + homeFrgMenuShape);
                // Shape codes: empty or any unknown value hides both overlays, 1 shows the circle
                // and 2 the diamond. The shape color may be an image URL on the image host or a
                // color string for Color.parseColor such as #1E88E5. An unparsable color throws
                // IllegalArgumentException, which the enclosing catch handles, and the overlay
                // keeps its layout background.
                if ((homeFrgMenuShape + "").equals("")) {
                    btnDiamond.setVisibility(View.GONE);
                    btnCircle.setVisibility(View.GONE);
                } else if (homeFrgMenuShape.equals("1")) {
                    btnDiamond.setVisibility(View.GONE);
                    btnCircle.setVisibility(View.VISIBLE);
                    ImageLoaderFrmUrl ibForBg = null;
                    if (!homeFrgMenuShapeColor.equals("")) {
                        try {
                            if (homeFrgMenuShapeColor.contains("events-app.example")) {
                                try {
                                    ibForBg = new ImageLoaderFrmUrl(mContext);
                                    try {
                                        // A URL value is shown as an image inside the overlay. If
                                        // ImageLoaderFrmUrl returns nothing, imLoader displays the
                                        // URL into the view instead.
                                        Bitmap b = ibForBg.getBitmap(homeFrgMenuShapeColor);
                                        if (b != null) {
                                            btnCircle.setBackgroundResource(0);
                                            btnCircle.setImageBitmap(b);
                                        } else if (!(homeFrgMenuShapeColor + "").equals("")) {
                                            imLoader.DisplayImage("" + homeFrgMenuShapeColor, btnCircle, 0);
                                        } else {
                                            btnCircle.setBackgroundResource(R.color.menu_background_default);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            } else {
                                Drawable drawable = Utils.changeButtonBgColor(mContext, res, R.drawable.bg_circle_shape,
                                        R.color.menu_background_circle, Color.parseColor(homeFrgMenuShapeColor));
                                // setBackground exists from API 16, Jelly Bean; older devices take
                                // the same drawable through setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    btnCircle.setBackgroundDrawable(drawable);
                                } else {
                                    btnCircle.setBackground(drawable);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (homeFrgMenuShape.equals("2")) {
                    btnDiamond.setVisibility(View.VISIBLE);
                    btnCircle.setVisibility(View.GONE);
                    ImageLoaderFrmUrl ibForBg = null;
                    if (!homeFrgMenuShapeColor.equals("")) {
                        try {
                            if (homeFrgMenuShapeColor.contains("events-app.example")) {
                                try {
                                    ibForBg = new ImageLoaderFrmUrl(mContext);
                                    try {
                                        Bitmap b = ibForBg.getBitmap(homeFrgMenuShapeColor);
                                        if (b != null) {
                                            btnDiamond.setBackgroundResource(0);
                                            btnDiamond.setImageBitmap(b);
                                        } else if (!(homeFrgMenuShapeColor + "").equals("")) {
                                            imLoader.DisplayImage("" + homeFrgMenuShapeColor, btnDiamond, 0);
                                        } else {
                                            btnDiamond.setBackgroundResource(R.color.menu_background_default);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            } else {
                                // The diamond gets a plain background color built from the parsed
                                // theme color.
                                btnDiamond.setBackgroundColor(res.setNewColor(R.color.menu_background_diamond,
                                        Color.parseColor(homeFrgMenuShapeColor)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    btnDiamond.setVisibility(View.GONE);
                    btnCircle.setVisibility(View.GONE);
                }


                // When a tint color is set, this replaces the icon set above. A URL icon that is
                // not yet in the memory cache shows the stub until loadIcon has cached it.
                if (!homeFrgMenuColor.equals("")) {

                    if (Imageid.get(position).toString().contains("events-app.example")) {
                        try {
                            Bitmap loadedBitmap = memoryCache.get("" + (Imageid.get(position).toString()));
                            if (loadedBitmap != null) {
                                Bitmap b = Utils.changeImageColor(mContext, loadedBitmap, homeFrgMenuColor);
                                iv.setImageBitmap(b);
                            } else {
                                iv.setImageResource(stub_id);
                                loadIcon("" + (Imageid.get(position).toString()));
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    } else if (!Imageid.get(position).equalsIgnoreCase("")) {
                        Bitmap b = Utils.changeImageColor(mContext, Integer.parseInt(Imageid.get(position)), homeFrgMenuColor);
                        iv.setImageBitmap(b);
                    }

                }

                // Applied only when the theme sets a text color; otherwise the label keeps
                // whatever color it already has.
                if (!homeFrgMenuTxtColor.equals("")) {
                    tv.setTextColor(res.setNewColor(R.color.white,
                            Color.parseColor(homeFrgMenuTxtColor)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Refreshes the theme, ads and server data each time the fragment comes back. Theming runs
     * only when both storage permissions are granted, the same gate that adapter creation has. An
     * OutOfMemoryError or any other failure while theming falls back to the bundled background
     * image. Network work starts only when connected, while syncUnsyncedData runs every time and
     * checks the connection itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mStore.set(Globals.XPBASE_OF,"xpexpodetails");

            try {
                System.gc();
                this.lastClickTime = 0L;
                try {
                    permissionStorage.clear();
                    permissionStorage.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionStorage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ArrayList<String> permissionsNeeded = new ArrayList<String>();
                    // collect permissions not yet granted
                    for (int i = 0; i < permissionStorage.size(); i++) {
                        int result1 = ContextCompat.checkSelfPermission(mContext, permissionStorage.get(i));
                        if (result1 != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add(permissionStorage.get(i));
                        }
                    }
                    if (permissionsNeeded.isEmpty()) {
                        setMenuTheme();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
                try {
                    System.gc();
                    imLoader.DisplayImage("", ivBackground, R.drawable.bg_image);
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    imLoader.DisplayImage("", ivBackground, R.drawable.bg_image);
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // The ad rotation that onPause stopped goes on from the last shown ad.
            showBannerAds(mStore.get("selected_expo_id", ""));
            if (NetworkUtils.isConnectingToInternet(getActivity())) {
                // Starts GetAllDataService and keeps its intent in serviceIntent for onPause.
                callGetAllData();

                Bundle bundle = new Bundle();
                // The sync service receives updateAds under the action extra; its intent is kept
                // in intentAds so onPause can stop it.
                bundle.putString("action", "updateAds");

                intentAds = new Intent(getActivity(), SyncAllDataActiveService.class);
                intentAds.putExtras(bundle);
                getActivity().startService(intentAds);
            }
            /* post offline data to the server which is not synced */
            syncUnsyncedData();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the icon of url through getBitMap off the main thread into memoryCache, then binds
     * the grid again, which shows it from there.
     */
    private void loadIcon(final String url) {
        // The executor runs one fetch at a time in submission order. A tile bound again before its
        // fetch ends queues another task; after a successful download, that task finds the file in
        // the disk cache and does not download again.
        iconLoader.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap b = getBitMap(url);
                // Whatever getBitMap returns is stored under the URL, including the stub bitmap
                // that comes back after a failed download.
                memoryCache.put(url, b);
                // Null comes from having no connection or from a download that does not decode.
                // The grid is then not bound again, so the tile keeps the stub until a later bind
                // queues the fetch once more.
                if (b != null) {
                    // notifyDataSetChanged must run on the main thread, so it is posted to the
                    // recycler; the rebind then finds the bitmap in memoryCache.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the bitmap for Url from the disk cache, or else downloads it into that cache file
     * and decodes it. Returns null when offline or when the file does not decode, and the decoded
     * stub drawable when any Throwable is thrown. It does network I/O, so callers keep it off the
     * main thread, as loadIcon does.
     */
    public Bitmap getBitMap(String Url) {

        // The cache file for the URL is both the place looked in and the place the download is
        // written to.
        File f1 = fileCache.getFile(Url);

        System.gc();
        Bitmap b1 = imLoader.decodeFile(f1);
        if (b1 != null)
            return b1;
        try {
            if (Utils.checkeInternetConnection(getActivity())) {
                // The connection goes to the address AppController.rewriteServerUrl returns, while
                // the cache file stays keyed by the original Url.
                URL imageUrl = new URL(AppController.rewriteServerUrl(Url));
                HttpURLConnection conn = (HttpURLConnection)
                        imageUrl.openConnection();
                // 30-second connect and read limits bound how long one slow image can hold the
                // single icon thread.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                // Both streams are closed before disconnect, so the file is decoded only once it
                // is fully written and closed.
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f1)) {
                    Utils.CopyStream(is, os);
                } finally {
                    conn.disconnect();
                }
                return imLoader.decodeFile(f1);
            } else
                return null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            // An OutOfMemoryError empties the memory cache to free space before the stub is
            // decoded.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            Bitmap bitmapFromRes = BitmapFactory.decodeResource(mContext.getResources(), stub_id);
            Log.w("url image====> ", "" + Url);
            return bitmapFromRes;
        }
    }


    /**
     * Reads the expo theme JSON, stores the tile shape, shape color, icon tint and text color for
     * the adapters, then paints the background. Keys are read in order with getString, so a
     * missing key throws JSONException and leaves that field and every later one at its earlier
     * value, empty on the first run. The adapter is not notified here; new values show on the next
     * bind.
     */
    private void setMenuTheme() {
        ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
        // A missing theme becomes the text null, which JSONObject cannot parse; the catch below
        // then leaves every theme field as it was.
        String colorstring = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
        Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + colorstring);
        try {
            JSONObject jsonObject = new JSONObject(colorstring);
            imgBgUrl = jsonObject.getString("detail_page_bg_img") + "";
            homeFrgMenuShape = jsonObject.getString("menu_icon_shape") + "";
            homeFrgMenuShapeColor = jsonObject.getString("menu_icon_shape_bg_color") + "";
            homeFrgMenuColor = jsonObject.getString("menu_icon_shape_color") + "";
            homeFrgMenuTxtColor = jsonObject.getString("menu_text_color") + "";
            // Background rule: empty uses the bundled image, a URL on the image host is loaded as
            // an image, and anything else is parsed as a color.
            if ((imgBgUrl + "").equals("")) {
                imLoader.DisplayImage("", ivBackground, R.drawable.bg_image);
            } else {
                if (imgBgUrl.toString().contains("events-app.example")) {
                    ImageLoaderFrmUrl m = new ImageLoaderFrmUrl(mContext);
                    Bitmap b = null;
                    try {
                        b = m.getBitmap(imgBgUrl);
                        if (b != null) {
                            ivBackground.setBackgroundResource(0);
                            ivBackground.setImageBitmap(b);
                        } else if (!(imgBgUrl + "").equals("")) {
                            imLoader.DisplayImage("" + imgBgUrl, ivBackground, 0);
                        } else {
                            imLoader.DisplayImage("", ivBackground, R.drawable.bg_image);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Trimmed because Color.parseColor does not accept surrounding spaces; a value
                    // such as " #FFFFFF " would otherwise throw.
                    ivBackground.setBackgroundColor(Color.parseColor(imgBgUrl.trim()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts GetAllDataService to fetch all data in the background
     */
    private void callGetAllData() {
        try {
            String strlastdate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
            // A missing or empty last modification date is sent to the service as the string 1.
            if (strlastdate == null || strlastdate.length() == 0) {
                strlastdate = "1";
            }
            Log.i("-------> in scope ", "in getAllData scope XPExpoDetailTabsActivity====>");
            Bundle extras = new Bundle();
            // Putting key/value in intent to be used in service for background call
            extras.putString("expoid", "" + mStore.get("selected_expo_id", ""));
            extras.putString("lastModifiedDate", "" + strlastdate);
            serviceIntent = new Intent(mContext, GetAllDataService.class);
            // Putting bundle in intent
            serviceIntent.putExtras(extras);
            // Starting the GetAllDataService
            getActivity().startService(serviceIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Analytics start here and stop in onStop, so they run only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        // start analytics
        Utils.startAnalytics(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    /* Code to sync non-synced user data to server */
    protected void syncUnsyncedData() {
        // The connection is checked once up front. Each table is still queried when offline, but
        // nothing is sent.
        boolean isNet = NetworkUtils.isConnectingToInternet(mContext);

	/* <-------------------------- SESSION RATING TABLE -------------------> */
        ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<Map<String, String>>();
        // getting arraylist which has sessionId and unsynced rating
        sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i("-------> .size()", "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());

        if (sessionIdAndIsRatingList.size() > 0) {
            if (isNet) {
                // Each sync call gets the stored end_user_id and the key from
                // Utils.getsecuritykey1 along with the unsynced rows.
                Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList,Utils.getsecuritykey1(mContext));
            }
        }
	/* <-------------------------- FAVORITE TABLE -------------------> */
        ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<Map<String, String>>();
        // getting arraylist which has expoId and unsynced favorite type
        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
        Log.i("-------> .size()", "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());

        if (expoIdAndFavTypeList.size() > 0) {
            if (isNet) {
                Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList,Utils.getsecuritykey1(mContext));
            }
        }
       /* <-------------------------- SPEAKER RATING TABLE -------------------> */
        ArrayList<Map<String, String>> speakerIdAndIsRatingList = new ArrayList<Map<String, String>>();
        // getting arraylist which has speakerId and unsynced rating
        speakerIdAndIsRatingList = dbSpeakerRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i("-------> .size()", "speakerIdAndIsRatingList.size()====>" + speakerIdAndIsRatingList.size());

        if (speakerIdAndIsRatingList.size() > 0) {
            if (isNet) {
                Utils.syncUnSyncedSpeakerRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), speakerIdAndIsRatingList,Utils.getsecuritykey1(mContext));
            }
        }
    }

    /**
     * Fetches all data modified since the last stored date
     */
    protected void getAllDataLastMDate(Context context) {
        boolean isNet = NetworkUtils.isConnectingToInternet(context);
        String strlastdate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
        if (strlastdate == null || strlastdate.length() == 0) {
            strlastdate = "1";
        }
        if (isNet) {
            Log.i("-------> in scope ", "in getAllData scope XPExpoDetailTabsActivity====>");
            // Unlike callGetAllData, this calls Utils.getAllData directly with the context given,
            // instead of starting GetAllDataService.
            Utils.getAllData(strlastdate, mStore.get("selected_expo_id", ""), context);
        }
    }

    /**
     * Fetches the expo's social feed URLs, saves each network's URL in local storage and opens
     * SocialFeedsActivity when at least one network has a URL; with none it shows the no-data
     * toast. The progress dialog shown first is hidden on every outcome, including parse failures
     * and network errors.
     */
    private void getSocialMediaDetails(final String headerTitle) {
        // get social feed urls
        showProgressDialog("Please wait...");
        String sUrl = "https://app.events-app.example/api/user.php?operation=getSocialFeedURL&event_id=" + mStore.get("selected_expo_id", "");
        Log.i("url ", "getSocialMediaDetails-->" + sUrl);
        Utils.clearVollyCache();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, sUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp-->  ", "getSocialMediaDetails-->" + response);
                        try {
                            int status = response.getInt("status");
                            int message = response.getInt("message");
                            // Only a reply with status 1 and message 6 is read for data; message 2
                            // and every other combination show the no-data toast.
                            if (status == 1 && message == 6) {
                                try {
                                    JSONArray data = response.getJSONArray("data");
                                    if (data.length() > 0) {
                                        String isTwitterPresent = "";
                                        String isFacebookPresent = "";
                                        String isLinkedInPresent = "";
                                        String isYoutubePresent = "";
                                        String isInstagramPresent = "";
                                        String isPinterestPresent = "";
                                        // Each entry is matched by its title. A non-empty
                                        // social_feed_url is stored and marks that network
                                        // present; an empty one stores an empty value and clears
                                        // the mark. If a title repeats, the last entry decides
                                        // both the stored URL and the mark.
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject object = data.getJSONObject(i);
                                            if (object.get("title").equals("Twitter")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    isTwitterPresent = "twitter";
                                                    mStore.set(Globals.twitterScreenName, object.getString("social_feed_url"));
                                                } else {
                                                    mStore.set(Globals.twitterScreenName, "");
                                                    isTwitterPresent = "";
                                                }
                                            } else if (object.getString("title").equals("Facebook")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    mStore.set(Globals.facebookScreenName, object.getString("social_feed_url"));
                                                    isFacebookPresent = "facebook";
                                                } else {
                                                    mStore.set(Globals.facebookScreenName, "");
                                                    isFacebookPresent = "";
                                                }
                                            }
                                            // A second, separate chain of checks handles LinkedIn,
                                            // matched as Linkdin, and Youtube, Instagram and
                                            // Pinterest, so each entry is tested against both
                                            // chains.
                                            if (object.get("title").equals("Linkdin")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    mStore.set(Globals.linkedInScreenName, object.getString("social_feed_url"));
                                                    isLinkedInPresent = "linkedin";
                                                } else {
                                                    mStore.set(Globals.linkedInScreenName, "");
                                                    isLinkedInPresent = "";
                                                }
                                            } else if (object.get("title").equals("Youtube")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    mStore.set(Globals.youTubeScreenName, object.getString("social_feed_url"));
                                                    isYoutubePresent = "youtube";
                                                } else {
                                                    mStore.set(Globals.youTubeScreenName, "");
                                                    isYoutubePresent = "";
                                                }
                                            } else if (object.get("title").equals("Instagram")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    mStore.set(Globals.instagramScreenName, object.getString("social_feed_url"));
                                                    isInstagramPresent = "instagram";
                                                } else {
                                                    mStore.set(Globals.instagramScreenName, "");
                                                    isInstagramPresent = "";
                                                }
                                            } else if (object.get("title").equals("Pinterest")) {
                                                if (!(object.getString("social_feed_url") + "").equals("")) {
                                                    mStore.set(Globals.pinterestScreenName, object.getString("social_feed_url"));
                                                    isPinterestPresent = "pinterest";
                                                } else {
                                                    mStore.set(Globals.pinterestScreenName, "");
                                                    isPinterestPresent = "";
                                                }
                                            }
                                        }
                                        // Network names are collected in a fixed order whatever
                                        // the reply order; entries for Youtube and Twitter store
                                        // [twitter, youtube] through List.toString.
                                        List<String> list = new ArrayList<String>();
                                        if (!isTwitterPresent.equals("")) {
                                            list.add(isTwitterPresent);
                                        }
                                        if (!isFacebookPresent.equals("")) {
                                            list.add(isFacebookPresent);
                                        }
                                        if (!isLinkedInPresent.equals("")) {
                                            list.add(isLinkedInPresent);
                                        }
                                        if (!isYoutubePresent.equals("")) {
                                            list.add(isYoutubePresent);
                                        }
                                        if (!isInstagramPresent.equals("")) {
                                            list.add(isInstagramPresent);
                                        }
                                        if (!isPinterestPresent.equals("")) {
                                            list.add(isPinterestPresent);
                                        }
                                        Log.i("@@@@@", "getSocialTitle==>" + list.toString());
                                        // Titles are saved under Globals.socialMediaTitles only
                                        // when at least one network is present; otherwise that key
                                        // is set to empty.
                                        if (list.size() > 0) {
                                            hideProgressDialog();
                                            mStore.set(Globals.socialMediaTitles, list.toString());
                                            String expoId = mStore.get("selected_expo_id", "");
                                            ExpoEntity expoEntity = dbExpo.getExpoDetails1(expoId);
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("catId", "");
                                            bundle1.putString("speakerId", "");
                                            bundle1.putString("from", "");
                                            bundle1.putSerializable("expoEntity", expoEntity);
                                            bundle1.putString("whichFrag", "feedback");
                                            bundle1.putString("headerName", "" + headerTitle);
                                            Intent intent2 = new Intent(mContext, SocialFeedsActivity.class);
                                            intent2.putExtras(bundle1);
                                            startActivity(intent2);
                                        } else {
                                            hideProgressDialog();
                                            mStore.set(Globals.socialMediaTitles, "");
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        hideProgressDialog();
                                    }
                                } catch (Exception e) {
                                    hideProgressDialog();
                                    e.printStackTrace();
                                }
                            } else if (message == 2) {
                                hideProgressDialog();
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
                            } else {
                                hideProgressDialog();
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply without an int status or message throws here; the dialog is
                            // hidden and nothing else is shown.
                            hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(" get notifi", "load-->" + error);
                Utils.handleError(mContext, error, 0);
                hideProgressDialog();
            }
        }
        );
        // Timeout comes from Globals.timeOutLimit, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(
                new DefaultRetryPolicy(
                        Globals.timeOutLimit,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );

        // Queued under the getSocialFeedURL tag on the shared request queue.
        AppController.getInstance().addTorequestQueue(req, "getSocialFeedURL");
    }

    /**
     * Clears the tap debounce when the fragment becomes visible to the user, so a tap right after
     * switching to it is accepted.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.lastClickTime = 0L;
            System.out.println("setUserVisibleHint--------if" + isVisibleToUser);
        } else {
            System.out.println("setUserVisibleHint--------else" + isVisibleToUser);
        }
    }


    /**
     * RecyclerView adapter for the home grid. Each tile shows its label, icon and theme shape from
     * the lists it holds, and opens the screen for its menu id when tapped. A position must refer
     * to the same menu row in web, Imageid and the outer menuList.
     */
    public class CustomMenuAdapter extends RecyclerView.Adapter<CustomMenuAdapter.MyViewHolder> {
        private Context mContext;
        private final ArrayList<String> web;
        private final ArrayList<String> Imageid;

        public CustomMenuAdapter(Context c, ArrayList<String> web, ArrayList<String> imageId) {
            mContext = c;
            this.Imageid = imageId;
            this.web = web;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the grid's layout params apply to
            // the tile.
            View gridViews = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_home, parent, false);
            return new MyViewHolder(gridViews);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            Res res = new Res(getActivity().getResources());
            // Hidden first because a recycled holder may still show the circle from an earlier
            // tile.
            holder.btnCircle.setVisibility(View.GONE);
            // The label comes from the menu table by expo and menu id, one query per bind.
            holder.textView.setText("" + dbHomeMenu.getMenuName(mStore.get("selected_expo_id", ""), web.get(position)));
            try {
                holder.imageView.setTag(position);
                // Same icon rule as CustomGrid. URL icons come from the memory cache, tinted, or
                // through loadIcon on a miss.
                if (Imageid.get(position).toString().contains("events-app.example")) {
                    try {
                        Bitmap loadedBitmap = memoryCache.get("" + (Imageid.get(position).toString()));
                        if (loadedBitmap != null) {
                            Bitmap b = Utils.changeImageColor(mContext, loadedBitmap, homeFrgMenuColor);
                            holder.imageView.setImageBitmap(b);
                        } else {
                            holder.imageView.setImageResource(stub_id);
                            loadIcon("" + (Imageid.get(position).toString()));
                        }
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                } else if (!imageId.get(position).equalsIgnoreCase("")) {
                    holder.imageView.setImageResource(Integer.parseInt(Imageid.get(position)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                Log.i("@@@@@@@", "homeFrgMenuShape==>" + homeFrgMenuShape);
                // Same shape codes as CustomGrid: empty or unknown hides both overlays, 1 shows
                // the circle, 2 the diamond, colored from an image URL or a color string.
                if ((homeFrgMenuShape + "").equals("")) {
                    holder.btnDiamond.setVisibility(View.GONE);
                    holder.btnCircle.setVisibility(View.GONE);
                } else if (homeFrgMenuShape.equals("1")) {
                    holder.btnDiamond.setVisibility(View.GONE);
                    holder.btnCircle.setVisibility(View.VISIBLE);
                    ImageLoaderFrmUrl ibForBg = null;
                    if (!homeFrgMenuShapeColor.equals("")) {
                        try {
                            if (homeFrgMenuShapeColor.contains("events-app.example")) {
                                try {
                                    ibForBg = new ImageLoaderFrmUrl(mContext);
                                    try {
                                        Bitmap b = ibForBg.getBitmap(homeFrgMenuShapeColor);
                                        if (b != null) {
                                            holder.btnCircle.setBackgroundResource(0);
                                            holder.btnCircle.setImageBitmap(b);
                                        } else if (!(homeFrgMenuShapeColor + "").equals("")) {
                                            imLoader.DisplayImage("" + homeFrgMenuShapeColor, holder.btnCircle, 0);
                                        } else {
                                            holder.btnCircle.setBackgroundResource(R.color.menu_background_default);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            } else {
                                Drawable drawable = Utils.changeButtonBgColor(getActivity(), res, R.drawable.bg_circle_shape,
                                        R.color.menu_background_circle, Color.parseColor(homeFrgMenuShapeColor));
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.btnCircle.setBackgroundDrawable(drawable);
                                } else {
                                    holder.btnCircle.setBackground(drawable);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (homeFrgMenuShape.equals("2")) {
                    holder.btnDiamond.setVisibility(View.VISIBLE);
                    holder.btnCircle.setVisibility(View.GONE);
                    ImageLoaderFrmUrl ibForBg = null;
                    if (!homeFrgMenuShapeColor.equals("")) {
                        try {
                            if (homeFrgMenuShapeColor.contains("events-app.example")) {
                                try {
                                    ibForBg = new ImageLoaderFrmUrl(mContext);
                                    try {
                                        Bitmap b = ibForBg.getBitmap(homeFrgMenuShapeColor);
                                        if (b != null) {
                                            holder.btnDiamond.setBackgroundResource(0);
                                            holder.btnDiamond.setImageBitmap(b);
                                        } else if (!(homeFrgMenuShapeColor + "").equals("")) {
                                            imLoader.DisplayImage("" + homeFrgMenuShapeColor, holder.btnDiamond, 0);
                                        } else {
                                            holder.btnDiamond.setBackgroundResource(R.color.menu_background_default);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            } else {
                                holder.btnDiamond.setBackgroundColor(res.setNewColor(R.color.menu_background_diamond,
                                        Color.parseColor(homeFrgMenuShapeColor)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    holder.btnDiamond.setVisibility(View.GONE);
                    holder.btnCircle.setVisibility(View.GONE);
                }


                // When a tint color is set, this replaces the icon set above. A URL icon not yet
                // cached shows the stub until loadIcon has cached it.
                if (!homeFrgMenuColor.equals("")) {

                    if (Imageid.get(position).toString().contains("events-app.example")) {
                        try {
                            Bitmap loadedBitmap = memoryCache.get("" + (Imageid.get(position).toString()));
                            if (loadedBitmap != null) {
                                Bitmap b = Utils.changeImageColor(getActivity(), loadedBitmap, homeFrgMenuColor);
                                holder.imageView.setImageBitmap(b);
                            } else {
                                holder.imageView.setImageResource(stub_id);
                                loadIcon("" + (Imageid.get(position).toString()));
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    } else if (!Imageid.get(position).equalsIgnoreCase("")) {
                        Bitmap b = Utils.changeImageColor(getActivity(), Integer.parseInt(Imageid.get(position)), homeFrgMenuColor);
                        holder.imageView.setImageBitmap(b);
                    }

                }

                // Applied only when the theme sets a text color; a recycled holder otherwise keeps
                // the color it had.
                if (!homeFrgMenuTxtColor.equals("")) {
                    holder.textView.setTextColor(res.setNewColor(R.color.white,
                            Color.parseColor(homeFrgMenuTxtColor)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Routes the tap by menu id once the debounce lets it through. Ids with a fixed screen
            // open it with extras such as expoEntity, whichFrag and headerName. Any other id falls
            // to the webview_url and HTML text rules at the end.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        System.gc();
                        // With taps at 10000, 11500 and 13000 ms, the first opens, the second is
                        // ignored because 1500 is below 3000, and the third opens because 3000 is
                        // not below 3000. An ignored tap does not move lastClickTime.
                        if (SystemClock.elapsedRealtime() - HomeFragment.this.lastClickTime < 3000L)
                            return;
                        HomeFragment.this.lastClickTime = SystemClock.elapsedRealtime();

                        // Every accepted tap, including one that opens nothing, first stores Time
                        // as selected_session_type and the serialized expo under expo_entity_data.
                        mStore.set("selected_session_type", "Time");
                        String expoEntitystr = expoEntitynew.serialize();
                        mStore.set("expo_entity_data", expoEntitystr);

                        Bundle b = new Bundle();
                        b.putString("catId", "");
                        b.putString("speakerId", "");
                        b.putString("from", "");
                        if (web.get(position).equalsIgnoreCase("1")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "floorMap");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), FloorPlanTabActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("2")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "exhibitor");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("3")) {
                            // Products get no expoEntity or whichFrag extra, only the three shared
                            // keys and headerName.
                            b.putString("from", "");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), ProductActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("4")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "session");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            // More than one session category opens the category picker; exactly
                            // one opens the agenda with that category id; none opens nothing.
                            Intent i = null;
                            try {
                                ArrayList<Map<String, String>> list_agenda_category = new ArrayList<>();
                                ModelCategorySession mcs = new ModelCategorySession(mContext);
                                list_agenda_category.clear();
                                list_agenda_category = mcs.getAllSessionsCategory(expoEntitynew.getExpoId(), "session");
                                System.out.println("getAllSessionsCategory------" + list_agenda_category.size());
                                if (list_agenda_category.size() > 1) {
                                    i = new Intent(mContext, SessionCategoryActivity.class);
                                    i.putExtras(b);
                                    startActivity(i);
                                } else if (list_agenda_category.size() == 1) {
                                    b.putString("sessionCategoryId", list_agenda_category.get(0).get("session_category_id"));
                                    i = new Intent(getActivity(), AgendaActivity.class);
                                    i.putExtras(b);
                                    startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (web.get(position).equalsIgnoreCase("5")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "speaker");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("6")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "event");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), InfoActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("7")) {
                            // The social tile needs a connection because getSocialMediaDetails
                            // fetches the feed URLs from the server before opening anything.
                            if (NetworkUtils.isConnectingToInternet(getActivity())) {
                                getSocialMediaDetails("" + menuList.get(position).get("menu_title"));
                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        } else if (web.get(position).equalsIgnoreCase("8")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "news");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("9")) {
                            // A login_mode of GuestUser gets the login prompt instead of meetings;
                            // the same check guards ids 10, 13, 21 and 22.
                            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                b.putSerializable("expoEntity", expoEntitynew);
                                b.putString("whichFrag", "meetings");
                                b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                Intent i = new Intent(getActivity(), MeetingActivity.class);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Utils.commonDialog(getActivity(),
                                        "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.login_text), "YES",
                                        "NO", "login");
                            }
                        } else if (web.get(position).equalsIgnoreCase("10")) {
                            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                //Scan QR
                                headerMenuName = "Scan QR";
                                // Opens the scanner at once if its permissions are held, or else
                                // starts the request and the polling flow.
                                checkPermissions();
                            } else {
                                Utils.commonDialog(getActivity(),
                                        "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.login_text), "YES",
                                        "NO", "login");
                            }
                        } else if (web.get(position).equalsIgnoreCase("11")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "sponsors");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("12")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "partners");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("13")) {
                            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                b.putSerializable("expoEntity", expoEntitynew);
                                b.putString("whichFrag", "Abstracts");
                                b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                Intent i = new Intent(getActivity(), HolderActivity.class);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Utils.commonDialog(getActivity(),
                                        "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.login_text), "YES",
                                        "NO", "login");
                            }
                        } else if (web.get(position).equalsIgnoreCase("14")) {
                            // Leads open only when user_type is 2. Other users get a dialog with
                            // just an Ok button, and a missing user_type is read as 0.
                            if (mStore.get("user_type", "0").equals("2")) {
                                b.putSerializable("expoEntity", expoEntitynew);
                                b.putString("whichFrag", "leads");
                                b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                Intent i = new Intent(getActivity(), LeadsTabActivity.class);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Utils.commonDialog(getActivity(),
                                        getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.lead_common_dialog), "Ok",
                                        "", "just close");
                            }
                        } else if (web.get(position).equalsIgnoreCase("15")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "services");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), HolderActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("16")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "eventChkIn");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), EventCheckInActivty.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("17")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "register");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), OrgRegistrationWeb.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("18")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "session_chec_in");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), SessionCheckin.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("19")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "conference");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), AgendaActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("20")) {
                            b.putSerializable("expoEntity", expoEntitynew);
                            b.putString("whichFrag", "live demo");
                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                            Intent i = new Intent(getActivity(), ExhiLiveDemoActivity.class);
                            i.putExtras(b);
                            startActivity(i);
                        } else if (web.get(position).equalsIgnoreCase("21")) {
                            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                b.putSerializable("expoEntity", expoEntitynew);
                                b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                b.putString("whichFrag", "session");
                                Intent i = new Intent(getActivity(), MyAgendaActivity.class);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Utils.commonDialog(getActivity(),
                                        "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.login_text), "YES",
                                        "NO", "login");
                            }
                        }  else if (web.get(position).equalsIgnoreCase("22")) {
                            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                                b.putSerializable("expoEntity", expoEntitynew);
                                b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                b.putString("whichFrag", "delegates");
                                Intent i = new Intent(getActivity(), DelegatesTabActivity.class);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Utils.commonDialog(getActivity(),
                                        "Login " + getActivity().getResources().getString(R.string.app_name_sha),
                                        getResources().getString(R.string.login_text), "YES",
                                        "NO", "login");
                            }
                        } else {
                            // Custom tiles. A non-empty webview_url is checked for markers in this
                            // order: conference, investor hub, speaker, exb-, and otherwise opened
                            // as a web page when online. With no URL but HTML text,
                            // WebViewActivity gets an empty url and the menu id. With neither,
                            // nothing opens.
                            if (menuList.size() > 0) {
                                String WebURL = "" + menuList.get(position).get("webview_url");
                                String webview_html_text = "" + menuList.get(position).get("webview_html_text");
                                if (!WebURL.equals("")) {
                                    if (WebURL.contains("zenvalor-action=conference")) {
                                        try {
                                            b.putSerializable("expoEntity", expoEntitynew);
                                            b.putString("whichFrag", "pd_courses");
                                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                            Intent i = null;
                                            ArrayList<Map<String, String>> list_agenda_category = new ArrayList<>();
                                            ModelCategorySession mcs = new ModelCategorySession(mContext);
                                            list_agenda_category.clear();
                                            list_agenda_category = mcs.getAllSessionsCategory(expoEntitynew.getExpoId(), "session");
                                            System.out.println("getAllSessionsCategory------" + list_agenda_category.size());
                                            // Category 2 is dropped before counting, so the
                                            // one-or-many rule of tile 4 applies to the categories
                                            // left.
                                            for (int j = 0; j < list_agenda_category.size(); j++) {
                                                if (list_agenda_category.get(j).get("session_category_id").equalsIgnoreCase("2")) {
                                                    list_agenda_category.remove(j);
                                                }
                                            }

                                            if (list_agenda_category.size() > 1) {
                                                i = new Intent(getActivity(), SessionCategoryActivity.class);
                                                i.putExtras(b);
                                                startActivity(i);
                                            } else if (list_agenda_category.size() == 1) {
                                                b.putString("sessionCategoryId", list_agenda_category.get(0).get("session_category_id"));
                                                i = new Intent(getActivity(), AgendaActivity.class);
                                                i.putExtras(b);
                                                startActivity(i);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (WebURL.contains("zenvalor-action=invester_hub")) {
                                        b.putSerializable("expoEntity", expoEntitynew);
                                        b.putString("whichFrag", "inverstor_hub");
                                        b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                        Intent i = new Intent(getActivity(), HolderActivity.class);
                                        i.putExtras(b);
                                        startActivity(i);
                                    } else if (WebURL.contains("speaker")) {
                                        // speaker menu linked to a menu category
                                        String[] arr = WebURL.split("=");
                                        if (arr.length == 2) {
                                            Map<String, String> speakerCatInfo = dbMenuCategories.getAllCategories(expoId, arr[1]);
                                            if (!speakerCatInfo.isEmpty()) {
                                                b.putSerializable("expoEntity", expoEntitynew);
                                                // With show_by_category_id set to Yes, the speaker
                                                // types of that category decide: any found opens the
                                                // category list, none opens nothing. Otherwise the
                                                // speaker list opens filtered by that menu category.
                                                if (speakerCatInfo.get("show_by_category_id").equalsIgnoreCase("Yes")) {
                                                    // get speaker categories
                                                    String speakerCatId = speakerCatInfo.get("menu_category_id");

                                                    ArrayList<Map<String, String>> listSpeakerTypes = dbSpeakerType.getAllSpeakerType(speakerCatId, expoEntitynew.getExpoId());
                                                    if (listSpeakerTypes.size() > 0) {
                                                        b.putSerializable("expoEntity", expoEntitynew);
                                                        b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                                        b.putString("menuCategoryId", speakerCatId);
                                                        Intent intent1 = new Intent(getActivity(), CategoryListActivity.class);
                                                        intent1.putExtras(b);
                                                        startActivity(intent1);
                                                    }
                                                } else {
                                                    b.putString("whichFrag", "speaker_list");
                                                    b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                                    b.putString("menu_category_id", speakerCatInfo.get("menu_category_id"));
                                                    Intent intent = new Intent(getActivity(), HolderActivity.class);
                                                    intent.putExtras(b);
                                                    startActivity(intent);
                                                }

                                            }
                                        }
                                    } else if (WebURL.contains("exb-")) {
                                        String[] arr = WebURL.split("=");
                                        if (arr.length == 2) {
                                            b.putSerializable("expoEntity", expoEntitynew);
                                            b.putString("whichFrag", "exhibitor");
                                            b.putString("exbCatType", arr[1]);
                                            b.putString("headerName", "" + menuList.get(position).get("menu_title"));
                                            Intent intent = new Intent(getActivity(), HolderActivity.class);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Plain web pages open only when connected; offline, the
                                        // no-internet toast is shown and nothing opens.
                                        if (NetworkUtils.isConnectingToInternet(getActivity())) {
                                            Intent i = new Intent(getActivity(), WebViewActivity.class);
                                            i.putExtra("url", "" + WebURL);
                                            i.putExtra("headerName", "" + menuList.get(position).get("menu_title"));
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else if (!webview_html_text.equalsIgnoreCase("")) {
                                    // HTML-only tiles pass the menu id so the web view can load
                                    // the stored HTML for that menu instead of a URL.
                                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                                    i.putExtra("url", "");
                                    i.putExtra("menu_id", "" + web.get(position));
                                    i.putExtra("headerName", "" + menuList.get(position).get("menu_title"));
                                    startActivity(i);
                                }
                            }
                        }

                    }catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts from web, so the icon list and menuList must hold at least as many entries.
            return web.size();
        }

        /**
         * Looks up the four child views of a tile once per holder so binds reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView, btnDiamond, btnCircle;

            public MyViewHolder(View view) {
                super(view);
                textView = (TextView) view
                        .findViewById(R.id.TextView07);
                imageView = (ImageView) view
                        .findViewById(R.id.ImageView09);
                btnDiamond = (ImageView) view
                        .findViewById(R.id.btndiamond);
                btnCircle = (ImageView) view
                        .findViewById(R.id.btncircle);

            }
        }
    }

    /**
     * Opens the QR scanner at once when the camera and both contacts permissions are granted.
     * Otherwise it asks for all three through permissionUtils with request code 1 and starts
     * polling permissionFlag with only the missing ones, which the denied and never-ask dialogs
     * then name.
     */
    public void checkPermissions() {
        try {
            // Re-reads the activity from the weak reference; this also replaces the static
            // mContext used by isPermissionGranted.
            mContext = contextReference.get();
            Activity mActivity = null;
            if (mContext != null) {
                mActivity = (Activity) mContext;
            }
            permissions.clear();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);
            ArrayList<String> permissionsNeeded = new ArrayList<String>();
            // collect permissions not yet granted
            for (int i = 0; i < permissions.size(); i++) {
                int result1 = ContextCompat.checkSelfPermission(mContext, permissions.get(i));
                if (result1 != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permissions.get(i));
                }
            }

            if (!permissionsNeeded.isEmpty()) {
                requestPermissionFlag = "ScanQR";
                // Asks for the full list, not only the missing permissions.
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                System.out.println("schedulePermissionChk permissions array-----------" + permissionsNeeded.size());
                schedulePermissionChk(permissionsNeeded);
            } else {
                openQRScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the scanner through the activity rather than the fragment, so the result with code
     * 8000 goes to the activity's onActivityResult, not the one in this fragment. Does nothing
     * once the weak reference has been cleared.
     */
    protected void openQRScan() {
        try {
            Context context = contextReference.get();
            if (context != null) {
                Intent i = new Intent(context, XPQRScanner.class);
                i.putExtra("headerName", "" + headerMenuName);
                i.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                ((Activity) context).startActivityForResult(i, 8000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Polls permissionFlag every second until the permission request has been answered
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
        try {
            // The runnable posts itself again while the flag holds none of the handled values, so
            // a request that is never answered keeps it polling on the fragment's handler.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (permissionFlag.equalsIgnoreCase("Grant")) {
                        Log.i("------>>", "GRANTED permission... hurreyyy...");
                        openQRScan();
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED")) {
                        Log.i("------>>", "GRANTED permission... DENIED...");
                        deniedDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("NEVER")) {
                        Log.i("------>>", "GRANTED permission... NEVER...");
                        neverAskDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED Showing") ||
                            permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
                        permissionFlag = "";
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains which denied permissions the scanner needs and offers to ask again. The loop names
     * each kind once: camera, read contacts and write contacts give " Camera and Contact" and " to
     * capture photos/scan leads, to add contact", because the second contacts entry is skipped.
     */
    private void deniedDialog(ArrayList<String> listPermissionsDenied) {
        try {
            String tittle = "";
            String subTittle = "";
            for (int ip = 0; ip < listPermissionsDenied.size(); ip++) {
                if (tittle.equals("")) {
                    if (listPermissionsDenied.get(ip).contains("CAMERA")) {
                        tittle = " Camera";
                        subTittle = " to capture photos/scan leads";
                    } else if (listPermissionsDenied.get(ip).contains("CONTACT")) {
                        tittle = " Contact";
                        subTittle = " to add contact";
                    }
                } else {
                    if (listPermissionsDenied.get(ip).contains("CAMERA")) {
                        tittle += " and Camera";
                        subTittle += ", to capture photos/scan leads";
                    } else if (listPermissionsDenied.get(ip).contains("CONTACT") && !tittle.contains("Contact")) {
                        tittle += " and Contact";
                        subTittle += ", to add contact";
                    }
                }
            }
            // Kept in dialog_content so the Ok button can hand the same text to check_permission.
            dialog_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big> need" + tittle + " permission," + subTittle + ". <br><br>Grant the permission to use these features.";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialogBuilder.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialogBuilder.setMessage(Html.fromHtml(dialog_content));
            }
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Asks again for the full permissions list and restarts polling with
                            // it, so a later dialog names all three permissions, granted or not.
                            permissionUtils.check_permission(permissions, dialog_content, req_code);
                            req_code = 1;
                            System.out.println("schedulePermissionChk permissions array-----------" + permissions.size());
                            schedulePermissionChk(permissions);
                        }
                    });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Log.i("permisson", "not fully given");
                    // Cancel reports to the host activity's callback: PermissionDenied when every
                    // requested permission was denied, otherwise PartialPermissionGranted with the
                    // denied ones.
                    if (permissions.size() == listPermissionsDenied.size()) {
                        permissionResultCallback.PermissionDenied(req_code);
                    } else {
                        permissionResultCallback.PartialPermissionGranted(req_code, listPermissionsDenied);
                    }
                }
            });
            alertDialogBuilder.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user to turn the permissions on in Settings after they were refused without
     * further prompts. The host's NeverAskAgain is notified before the dialog is shown; the name
     * list is built as in deniedDialog.
     */
    private void neverAskDialog(ArrayList<String> listPermissionsNever) {
        try {
            Log.i("Go to settings", "and enable permissions");
            String tittle = "";
            String subTittle = "";
            for (int ip = 0; ip < listPermissionsNever.size(); ip++) {
                if (tittle.equals("")) {
                    if (listPermissionsNever.get(ip).contains("CAMERA")) {
                        tittle = " Camera";
                        subTittle = " to capture photos/scan leads";
                    } else if (listPermissionsNever.get(ip).contains("CONTACT")) {
                        tittle = " Contact";
                        subTittle = " to add contact";
                    }
                } else {
                    if (listPermissionsNever.get(ip).contains("CAMERA")) {
                        tittle += " and Camera";
                        subTittle += ", to capture photos/scan leads";
                    } else if (listPermissionsNever.get(ip).contains("CONTACT") && !tittle.contains("Contact")) {
                        tittle += " and Contact";
                        subTittle += ", to add contact";
                    }
                }
            }
            req_code = 1;
            permissionResultCallback.NeverAskAgain(req_code);
            String neverMsg = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big> need" + tittle + " permission," + subTittle + ".<br><br>Allow the app permission from Settings and try again. <br><br>Tap Settings > Permissions, and turn on all permissions.";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialogBuilder.setMessage(Html.fromHtml(neverMsg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialogBuilder.setMessage(Html.fromHtml(neverMsg));
            }
            alertDialogBuilder.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens this app's details page. Because the fragment's own
                                // startActivityForResult is used, onActivityResult below runs the
                                // request again when the user returns.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            } else {
                                // Below API 23, Marshmallow, permissions are granted at install
                                // time, so there is no settings page to open.
                                Log.v("App", "We already have permission for it.");
                            }
                        }
                    });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When a grant is reported to this fragment, the scanner opens at once without waiting for the
     * poll.
     */
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED in frag ");
        openQRScan();
    }

    /**
     * Only logged; the partial, denied and never-ask cases are shown by the dialogs that the poll
     * opens.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    /**
     * Static entry that records the permission outcome in permissionFlag for the poll, using the
     * static mContext as the activity. DENIED and NEVER become their Showing forms, which end the
     * poll without a dialog. Any other action checks the camera and both contacts permissions
     * again.
     */
    public static void isPermissionGranted(String action) {
        try {
            if (action.equalsIgnoreCase("DENIED")) {
                permissionFlag = "DENIED Showing";
            } else if (action.equalsIgnoreCase("NEVER")) {
                permissionFlag = "NEVER Showing";
            } else {
                System.out.println("Action is--------" + action);
                ArrayList<String> list = new ArrayList<String>();
                list.add(Manifest.permission.CAMERA);
                list.add(Manifest.permission.READ_CONTACTS);
                list.add(Manifest.permission.WRITE_CONTACTS);
                ArrayList<String> listPermissionsNeeded = new ArrayList<String>();
                ArrayList<String> listPermissionsDenied = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    int hasPermission = ContextCompat.checkSelfPermission(mContext, list.get(i));
                    System.out.println("Action Click is--------" + hasPermission);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(list.get(i));
                    }
                }
                // All granted gives Grant. Otherwise any missing permission for which Android
                // would show a rationale gives DENIED, and none gives NEVER: a camera permission
                // denied once has a rationale, while one denied with do not ask again has none.
                if (!listPermissionsNeeded.isEmpty()) {
                    for (int ip = 0; ip < listPermissionsNeeded.size(); ip++) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, listPermissionsNeeded.get(ip)))
                            listPermissionsDenied.add(listPermissionsNeeded.get(ip));
                    }
                    if (!listPermissionsDenied.isEmpty()) {
                        permissionFlag = "DENIED";
                    } else {
                        permissionFlag = "NEVER";
                    }
                } else {
                    permissionFlag = "Grant";
                }
            }

            Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the result on to permissionUtils unchanged, together with its request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions1, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive frag=======>" + grantResults.toString());
        permissionUtils.onRequestPermissionsResult(requestCode, permissions1, grantResults);
    }

    /**
     * Only the return from the app settings page, REQUEST_PERMISSION_SETTING, triggers a fresh
     * request for the scanner permissions with code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            permissionUtils.check_permission(permissions, "", 1);
        }
    }
}
