/*
 * Shows a "My favourites" screen that lists favourite categories, each with a live count, and
 * opens the matching detail screen when a row is tapped. generateOptions builds the list from six
 * fixed entries plus the home-menu rows of every event id stored under "app_event_id". It removes
 * duplicates, keeps only a fixed set of menu ids, and splits the result into two parallel arrays
 * of titles and ids that back MyAdapter1. Each time a row is drawn, the adapter queries the
 * favourites and session tables for its count. A tap starts the target activity with a bundle and
 * then pushes unsynced favourites when online. The back arrow and the back key both return to
 * HomeActivity.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ContactModel;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.XPMessageDialog;
import com.zenvalor.gpca2021.ui.fragments.XProgressDialog;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the list screen, it implements the XPBase dialog and navigation hooks: a progress
 * dialog, a message dialog, and two ways to start another activity.
 */
public class MyFavouriteTabsActivity extends XPBase {
    private static final String TAG = MyFavouriteTabsActivity.class.getSimpleName();

    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    ModelSession dbSession;
    private Context mContext;
    CallbackManager callbackManager;
    ModelAllFavorites dbAllFavorite;
    private ModelExpo dbExpo;
    private ModelHomeMenu dbHomeMenu;
    private ListView listView;
    MyAdapter1 adapter;
    public LocalStorage mStore;
    public static int count = 0;
    /**
     * Working list of menu rows, each a map with "menu_id", "menu_title" and "webview_url".
     * generateOptions fills it and then replaces it with a de-duplicated copy.
     */
    ArrayList<Map<String, String>> web = new ArrayList<Map<String, String>>();
    /**
     * slidingArray holds row titles and slidingIDsArr holds the matching menu ids at the same
     * index. The click handler and the adapter both read them by list position.
     */
    private String[] slidingArray;
    private String[] slidingIDsArr;
    ArrayList<String> myList;
    private ContactModel mContactModel;
    /**
     * Held so hideProgressDialog can dismiss the dialog that showProgressDialog opened; it stays
     * null until a dialog is shown.
     */
    public XProgressDialog mDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The theme is set before setContentView so the layout inflates with the "common"
            // style.
            setTheme(R.style.common);
            setContentView(R.layout.s_fragment_expodetail_tabs);

            mContext = MyFavouriteTabsActivity.this;

            mStore = new LocalStorage(mContext);
            dbAllFavorite = new ModelAllFavorites(mContext);
            dbSession = new ModelSession(mContext);
            dbExpo = new ModelExpo(mContext);
            dbHomeMenu = new ModelHomeMenu(mContext);

            // Records "xpexpodetails" under Globals.XPBASE_OF for code that reads that key.
            // onResume and onBackPressed write the same value again.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpexpodetails"));

            // A fresh CallbackManager is created here and again in every onResume.
            callbackManager = CallbackManager.Factory.create();
            imgHome = (ImageView) findViewById(R.id.img_home);
            imgBack = (ImageView) findViewById(R.id.img_back);
            imgSearch = (ImageView) findViewById(R.id.ImgSearch);
            tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
            rlheader = (RelativeLayout) findViewById(R.id.rl_header);
            imgSearch.setVisibility(View.GONE);
            tvHeader.setText("My favourites");
            imgBack.setVisibility(View.VISIBLE);
            imgHome.setVisibility(View.GONE);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCurrentFocus() can return null when no view has focus. The try lets that
                    // failure be logged so finish() and the return to HomeActivity still run.
                    try {

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The screen is finished before HomeActivity starts, so this screen is not
                    // left on the back stack.
                    finish();

                    startActivity(new Intent(MyFavouriteTabsActivity.this, HomeActivity.class));
                }
            });
            mContactModel = new ContactModel(mContext);

            LinearLayout ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            ll_Ads.setVisibility(View.GONE);

            listView = (ListView) findViewById(R.id.listview);
            // Must run after listView is looked up, because generateOptions attaches the adapter
            // to it.
            generateOptions();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                    try {

                        // Connectivity is read before navigating and is used at the end of the
                        // handler to decide whether to push unsynced favourites.
                        boolean isConnectionAvailable = NetworkUtils.isConnectingToInternet(mContext);
                        // pos indexes both parallel arrays, so the id and the title come from the
                        // same row.
                        String id = slidingIDsArr[pos];
                        String title = slidingArray[pos];
                        String headerNameNew = slidingArray[pos];
                        // headerName is the lowercased title and headerNameNew keeps the original
                        // case; each target screen receives one or both of them.
                        String headerName = title.toLowerCase();

                        Bundle bundle = new Bundle();
                        if (id.equals("Event")) {
                            bundle.putString("whichFrag", "event");
                            bundle.putString("headerNameNew", headerNameNew);
                            Intent i2 = new Intent(mContext, MyFavouriteActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("2")) {

                        } else if (id.equals("104")) {
                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "inverstor_hub");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("15")) {
                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "services");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("3")) {
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, ProductActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("101")) {
                            // The agenda is opened with the session type set to "Time".
                            mStore.set("selected_session_type", "Time");
                            String expoId = mStore.get("selected_expo_id", "");
                            ExpoEntity expoEntity = null;
                            // With no selected expo, the first event id is used instead. For
                            // example, "app_event_id" = "[7,9]" becomes "7,9" after the brackets
                            // are stripped, splits into ["7","9"], and "7" is looked up.
                            if (expoId.equals("")) {
                                mStore.get("app_event_id", "");
                                String event_expo_ids_string = mStore.get("app_event_id", "").replace("[", "");
                                System.out.println(event_expo_ids_string);
                                event_expo_ids_string = event_expo_ids_string.replace("]", "");
                                System.out.println(event_expo_ids_string);
                                ArrayList<String> myList = new ArrayList<String>(Arrays.asList(event_expo_ids_string.split(",")));
                                expoEntity = dbExpo.getExpoDetails1(myList.get(0));
                            } else {
                                expoEntity = dbExpo.getExpoDetails1(expoId);
                            }
                            // The looked-up expo entity travels to MyAgendaActivity under
                            // "expoEntity".
                            bundle.putSerializable("expoEntity", expoEntity);
                            bundle.putString("whichFrag", "session");
                            Intent i2 = new Intent(mContext, MyAgendaActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("4")) {
                            bundle.putString("whichFrag", "conference");
                            bundle.putString("headerName", headerName);
                            bundle.putString("headerNameNew", headerNameNew);
                            Intent i2 = new Intent(mContext, MyFavouriteActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("24")) {
                            bundle.putString("whichFrag", "conference");
                            bundle.putString("headerName", headerName);
                            bundle.putString("headerNameNew", headerNameNew);
                            Intent i2 = new Intent(mContext, MyFavouriteActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("103")) {
                            bundle.putString("whichFrag", "PD Courses");
                            bundle.putString("headerName", headerName);
                            bundle.putString("headerNameNew", headerNameNew);
                            Intent i2 = new Intent(mContext, MyFavouriteActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("5")) {
                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "speaker");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("102")) {

                            bundle.putString("whichFrag", "categories");
                            bundle.putString("headerName", headerName);
                            bundle.putString("headerNameNew", headerNameNew);
                            Intent i2 = new Intent(mContext, MyFavouriteActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("8")) {

                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "news");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("105")) {
                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "speaker");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        } else if (id.equals("106")) {
                            bundle.putSerializable("expoEntity", null);
                            bundle.putString("whichFrag", "exhibitor");
                            bundle.putString("catId", "");
                            bundle.putString("speakerId", "");
                            bundle.putString("from", "fav");
                            bundle.putString("headerName", headerName);
                            Intent i2 = new Intent(mContext, HolderActivity.class);
                            i2.putExtras(bundle);
                            startActivity(i2);
                        }
                        Log.i(TAG, "-->expo id on tab click fav===>"+mStore.get("selected_expo_id", ""));

                        ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<Map<String, String>>();

                        // Runs after every tap, whichever branch was taken, and collects
                        // favourites not yet sent to the server as expo-id and favourite-type
                        // pairs.
                        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();

                        Log.i(TAG, "expoIdAndFavTypeList.size()====>"+expoIdAndFavTypeList.size());

                        // Push any favourites not yet synced to the server when online
                        if(expoIdAndFavTypeList.size() > 0 && isConnectionAvailable ){
                            Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two parallel arrays and attaches the adapter. Each failure is caught and logged.
     * If the filtering step fails, a toast is also shown. When no row survives the filter, no
     * adapter is set and the list stays empty.
     */
    private void generateOptions() {
        try {
            ArrayList<String> optionNames = new ArrayList<String>();
            optionNames.add("My Agenda");

            optionNames.add("Favourite Categories");
            optionNames.add("Favourite PD Courses");
            optionNames.add("Favourite Investor Hub");
            optionNames.add("Favourite Speakers");
            optionNames.add("Favourite Exhibition Members");


            // Each fixed option name is turned into a row with its own menu id. For example,
            // "Favourite Speakers" becomes {menu_id 105, menu_title "Speakers"}.
            if (optionNames.size() > 0) {
                for (int i = 0; i < optionNames.size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (optionNames.get(i).equalsIgnoreCase("My Agenda")) {
                        map.put("menu_id", "101");
                        map.put("menu_title", "My Agenda");
                        map.put("webview_url", "");

                    } else if (optionNames.get(i).equalsIgnoreCase("Favourite Categories")) {
                        map.put("menu_id", "102");
                        map.put("menu_title", "Categories");
                        map.put("webview_url", "");

                    } else if (optionNames.get(i).equalsIgnoreCase("Favourite PD Courses")) {
                        map.put("menu_id", "103");
                        map.put("menu_title", "PD Courses");
                        map.put("webview_url", "");

                    } else if (optionNames.get(i).equalsIgnoreCase("Favourite Investor Hub")) {
                        map.put("menu_id", "104");
                        map.put("menu_title", "Investor Hub");
                        map.put("webview_url", "");

                    } else if (optionNames.get(i).equalsIgnoreCase("Favourite Speakers")) {
                        map.put("menu_id", "105");
                        map.put("menu_title", "Speakers");
                        map.put("webview_url", "");

                    } else if (optionNames.get(i).equalsIgnoreCase("Favourite Exhibition Members")) {
                        map.put("menu_id", "106");
                        map.put("menu_title", "Exhibitors");
                        map.put("webview_url", "");

                    }
                    // Every fixed name matches one branch above, so each of the six rows gets a
                    // filled map.
                    web.add(map);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // "app_event_id" is stored as a bracketed comma list. Stripping "[" and "]" and then
            // splitting on "," gives one id per event, for example "[7, 9]" gives "7" and " 9".
            // Each id is trimmed before the database query.
            mStore.get("app_event_id", "");
            String event_expo_ids_string = mStore.get("app_event_id", "").replace("[", "");
            System.out.println(event_expo_ids_string);
            event_expo_ids_string = event_expo_ids_string.replace("]", "");
            System.out.println(event_expo_ids_string);
            myList = new ArrayList<String>(Arrays.asList(event_expo_ids_string.split(",")));
            for (int i = 0; i < myList.size(); i++) {
                // Reads the home-menu rows for this event and the stored "user_type", and copies
                // each row's id and title into web with an empty URL.
                ArrayList<Map<String, String>> homeMenuList = dbHomeMenu.getHomeMenuData(myList.get(i).trim(), mStore.get("user_type", ""));
                if (homeMenuList.size() > 0) {
                    for (int i1 = 0; i1 < homeMenuList.size(); i1++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("menu_id", homeMenuList.get(i1).get("menu_id"));

                        String menu_title = homeMenuList.get(i1).get("menu_title");
                        System.out.println("Title==" + homeMenuList.get(i1).get("menu_title"));
                        map.put("menu_title", menu_title);
                        map.put("webview_url", "");

                        web.add(map);

                    }
                }

            }

            // Drop duplicate menu entries
            Set<Map<String, String>> set = new HashSet<Map<String, String>>(web);
            // Two maps count as duplicates only when id, title and URL all match, so the same id
            // with two different titles stays twice. The new list follows HashSet iteration order,
            // not insertion order, so the on-screen order of rows is not the order they were
            // added.
            web = new ArrayList<Map<String, String>>(set);

            try {

                String menu_title = "";
                String menu_id = "";
                if (web.size() > 0) {

                    // Only rows whose menu_id is 2, 3, 4, 5, 8, 15, 24, 101, 102, 105 or 106 are
                    // kept. For example, {5, "Speakers"} and {106, "Exhibitors"} give
                    // menu_title "Speakers,Exhibitors" and menu_id "5,106", which are split back
                    // into the two parallel arrays.
                    for (int i = 0; i < web.size(); i++) {
                        if (web.get(i).get("menu_id").equalsIgnoreCase("2")
                                || web.get(i).get("menu_id").equalsIgnoreCase("3")
                                || web.get(i).get("menu_id").equalsIgnoreCase("4")
                                || web.get(i).get("menu_id").equalsIgnoreCase("5")
                                || web.get(i).get("menu_id").equalsIgnoreCase("8")
                                || web.get(i).get("menu_id").equalsIgnoreCase("15")
                                || web.get(i).get("menu_id").equalsIgnoreCase("24")
                                || web.get(i).get("menu_id").equalsIgnoreCase("101")
                                || web.get(i).get("menu_id").equalsIgnoreCase("102")
                                || web.get(i).get("menu_id").equalsIgnoreCase("105")
                                || web.get(i).get("menu_id").equalsIgnoreCase("106")) {

                            // The first kept row starts the string and later rows are appended
                            // after a comma, so neither string has a leading comma.
                            if (!("" + menu_title).equals("")) {
                                menu_title = menu_title + "," + web.get(i).get("menu_title").trim();
                            } else {
                                menu_title = "" + web.get(i).get("menu_title").trim();
                            }
                            if (!("" + menu_id).equals("")) {
                                menu_id = menu_id + "," + web.get(i).get("menu_id").trim();
                            } else {
                                menu_id = "" + web.get(i).get("menu_id").trim();
                            }

                        }
                    }
                    // Splitting on "," turns the joined strings back into arrays, and both arrays
                    // are built in one pass so index i refers to the same row.
                    if (menu_title.length() > 0) {
                        slidingArray = menu_title.split(",");
                        slidingIDsArr = menu_id.split(",");

                        adapter = new MyAdapter1(mContext, slidingArray, slidingIDsArr);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        Log.i("!!!!!!!!!!!!", "adapter size" + adapter.getCount());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Only failures in the filtering and adapter step show this toast; earlier
                // failures are only logged.
                Toast.makeText(mContext, "Something went wrong !!! Please try again later", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics are started here and stopped in onStop, so they are active only while the
        // screen is visible.
        Utils.startAnalytics(MyFavouriteTabsActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(MyFavouriteTabsActivity.this);
    }

    @Override
    public void onPause() {
        Log.i("------>>", "TabActivity onpause()");
        super.onPause();
    }

    /**
     * Reads the JSON stored under "common_theme" and, when "listing_header_bg_color" is non-empty,
     * applies that colour to the header and the status bar through Res.setNewColor. An empty or
     * malformed stored theme throws JSONException, and a colour string Color.parseColor rejects
     * throws IllegalArgumentException. Both are caught, which leaves the default colours.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String commonTheme = mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(commonTheme);
            String listing_header_bg_color = "" + jsonObject.getString("listing_header_bg_color");
            if (!listing_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so a theme stored while the user was on another screen shows up
        // when they come back.
        setCommonTheme();
        try {

            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpexpodetails"));

            Log.i("------>>", "TabActivity onResume()");
            // getView queries the database each time a row is drawn, so this redraw refreshes the
            // counts after a favourite changes on a detail screen.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per title: a "Favourite …" label, an icon and a count chosen by the row's menu
     * id. getItem returns the title, and getItemId returns 0 for every row.
     */
    public class MyAdapter1 extends BaseAdapter {
        private String[] stringArray;
        private String[] stringArrayId;
        private LayoutInflater mInflator;
        private Context context;

        public MyAdapter1(Context context, String[] stringArray, String[] stringArrayId) {
            this.stringArray = stringArray;
            this.stringArrayId = stringArrayId;
            this.context = context;
            mInflator = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The row count comes from the title array alone; the id array must have at least as
            // many entries.
            return stringArray.length;
        }

        @Override
        public Object getItem(int position) {
            return stringArray[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view is inflated on every call, so the counts are queried afresh each
            // time.
            View mView = inflater.inflate(R.layout.list_item_myfav, null);
            try {
                TextView textView = (TextView) mView
                        .findViewById(R.id.textView);
                ImageView imgPic = (ImageView) mView.findViewById(R.id.img_pic);
                TextView textViewCount = (TextView) mView.findViewById(R.id.textView1);

                // Every branch prefixes the lowercased title with "Favourite ". For example,
                // "Speakers" shows as "Favourite speakers". An id with no branch keeps the
                // layout's default text and icon.
                if (stringArrayId[position].equals("2")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myexhibitors);
                    // Ids 2 and 106 both show the exhibitor favourite count with the same icon.
                    textViewCount.setText(dbAllFavorite.getFavCount("exhibitor"));

                } else if (stringArrayId[position].equals("106")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myexhibitors);
                    textViewCount.setText(dbAllFavorite.getFavCount("exhibitor"));

                } else if (stringArrayId[position].equals("15")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.fev_services);

                    textViewCount.setText(dbAllFavorite.getFavCount("service"));

                } else if (stringArrayId[position].equals("3")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.favorite_products);
                    textViewCount.setText(dbAllFavorite.getFavCount("product"));

                } else if (stringArrayId[position].equals("101")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myagenda);

                    // The agenda row shows how many sessions the user is attending, not a
                    // favourites count.
                    textViewCount.setText(dbSession.getAttendingSessionsCount());

                } else if (stringArrayId[position].equals("4")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.favorite_session);
                    // The count is set only when there are favourite "Program" ids to filter by
                    // type; with none, the count view keeps its layout default.
                    ArrayList<String> data = dbAllFavorite.getFavSessionId("Program");
                    if (data.size() > 0) {
                        textViewCount.setText(dbSession.getSessionIdFrmType(data, "Program"));
                    }

                } else if (stringArrayId[position].equals("103")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myagenda);
                    // Favourite ids are read with type "session" and then filtered by the "PD
                    // Course" session type. As with the other session-based rows, no favourites
                    // leaves the layout default.
                    ArrayList<String> data = dbAllFavorite.getFavSessionId("session");
                    if (data.size() > 0) {
                        textViewCount.setText(dbSession.getSessionIdFrmType(data, "PD Course"));
                    }
                } else if (stringArrayId[position].equals("5")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myspeakers);
                    textViewCount.setText(dbAllFavorite.getFavCount("speaker"));

                } else if (stringArrayId[position].equals("102")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.fav_cat);
                    textViewCount.setText(dbAllFavorite.getFavCount("productCategory"));

                } else if (stringArrayId[position].equals("8")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.fev_news);
                    textViewCount.setText(dbAllFavorite.getFavCount("news"));

                } else if (stringArrayId[position].equals("24")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.favorite_products);
                    ArrayList<String> data = dbAllFavorite.getFavSessionId("Workshop");
                    if (data.size() > 0) {
                        // Same pattern as the Program row, but for favourite "Workshop" sessions.
                        textViewCount.setText(dbSession.getSessionIdFrmType(data, "Workshop"));
                    }
                } else if (stringArrayId[position].equals("105")) {
                    textView.setText("Favourite " + stringArray[position].toLowerCase());
                    imgPic.setImageResource(R.drawable.myspeakers);
                    // Ids 5 and 105 both show the speaker favourite count.
                    textViewCount.setText(dbAllFavorite.getFavCount("speaker"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mView;
        }
    }

    /**
     * The dialog cannot be cancelled by the user and stays until hideProgressDialog dismisses it.
     */
    public void showProgressDialog() {
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        // The null check covers a call made before any dialog was shown.
        if (mDlg != null) mDlg.dismiss();
    }

    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String msg) {
        XPMessageDialog.getInstance(type, title, msg).show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    @Override
    public void startActivityAndKeep(Class<?> mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    @Override
    public void startActivity(Class<?> mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed() finishes this screen, and HomeActivity is then started in its
            // place. If anything in this block throws, the catch logs it and calls
            // super.onBackPressed() again so the back key still acts.
            super.onBackPressed();

            startActivity(new Intent(MyFavouriteTabsActivity.this, HomeActivity.class));
            Log.i("222222","<<<<<<----------MyFavouriteTabActivity first back pressed ------->>>>>>");
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ","Globals.XPBASE_OF=========>"+mStore.get(Globals.XPBASE_OF,"xpexpodetails"));

        } catch(Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

}
