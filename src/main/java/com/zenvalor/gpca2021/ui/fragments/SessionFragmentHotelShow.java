/*
 * Shows one expo's sessions in a ListView and lets the user search titles, mark favourites and
 * mark attendance. Rows come from the local session table, filtered by date, grouping mode ("Time"
 * or "Heading"), source and category. onCreateView wires the two mode buttons and the search box,
 * and onResume reloads through getSession, which sorts by session timestamp in Time mode and
 * installs a new MyAdapter. Row taps write favourites to the local table, open the details screen,
 * or call callAttending, whose response listener runs a Runnable that updates the row, the
 * reminder alarm and the push topic. The grouping mode and the selected expo id live in the shared
 * mStore, which setTheme also reads to colour the active mode button.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.SessionDetailsTabActivty;
import com.zenvalor.gpca2021.utils.AlarmReceiver;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.IndexableListView;
import com.zenvalor.gpca2021.utils.NotificationScheduler;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android recreates fragments through the no-argument constructor, so values passed to the
 * six-argument constructor are not restored after recreation. In that case expoEntity stays null
 * until onResume loads it from the stored selected_expo_id, and the filters keep their field
 * defaults.
 */
@SuppressLint("ValidFragment")
public class SessionFragmentHotelShow extends XPFragment {
    private Context mContext;
    private ListView list;
    private MyAdapter adapter;
    private LinearLayout llSearch;
    IndexableListView mListView;
    MyAdapter1 adapter1;
    /**
     * Search box. Each non-empty change filters the current adapter by title. Clearing it reloads
     * through getSession, which builds a new adapter with every row.
     */
    public EditText EDT_SEARCH;
    private TextView empty,emptyFound;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Date filter passed to getAllSessionsByTime, to the details screen and to the reminder. It
     * stays empty unless the six-argument constructor sets it.
     */
    private String filterdate = "";
    /**
     * Rows from the last getSession load. getSession replaces this reference with the list
     * returned by the database. onResume checks whether it is empty to decide between reloading
     * and reusing.
     */
    private ArrayList<Map<String, String>> alist = new ArrayList<>();
    private ArrayList<Map<String, String>> sessionsByDtlist = new ArrayList<>();
    private List<Date> datesList = new ArrayList<>();
    public int index = 0;
    /**
     * Header text with one trailing "s" removed, e.g. "Talks" becomes "Talk" while "Keynote" stays
     * as it is. It builds the empty-list messages, including "Talk(s) not found" after a search
     * with no hits.
     */
    public String tempHeaderTxt = "";
    /**
     * Outcome of the last attendance request, "yes" or "no". callAttending sets it before running
     * its callback, and the callback reads it to decide whether the checkbox change is kept or
     * undone.
     */
    private String isSuccessAtt = "yes";
    /**
     * When this equals "heading" (ignoring case), MyAdapter1's checkboxes add or remove the row's
     * heading in listPref. Otherwise they only record "1" or "0" under the row's isChecked key.
     */
    private String whichFilterGlobal = "";
    /**
     * Map key that MyAdapter1's filter reads when the query contains a comma, a whitespace
     * character or text between two @ signs. Every row must carry this key for that path.
     */
    private String whichName = "";
    /**
     * Headings ticked in MyAdapter1. While it has entries, MyAdapter1.getView ticks each row whose
     * heading it contains.
     */
    private ArrayList<String> listPref = new ArrayList<>();
    private ExpoEntity expoEntity;
    private ModelExpo dbExpo;
    private ModelSession dbSession;
    private ModelAllFavorites dbAllFavorite;
    /**
     * Mirror of the rows currently listed. onResume refreshes it from alist, and both adapters'
     * publishResults refresh it with the filter result.
     */
    private ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
    /**
     * Lower-cased search text, stored before the filter starts. getView in both adapters colours
     * the first match of it in each title or heading.
     */
    private String searchedText = "";
    private String headerText = "";
    /**
     * fromWhere and sessionCategoryId go unchanged to getAllSessionsByTime to choose which
     * sessions load, and to the details screen. fromWhere is "session" when the no-argument
     * constructor is used.
     */
    private String fromWhere = "session";
    private String sessionCategoryId = "";

    /**
     * Leaves expoEntity null and every filter at its default; onResume then loads the expo by the
     * stored selected_expo_id.
     */
    public SessionFragmentHotelShow() {

    }

    /**
     * Stores the values used by getSession, the details screen and the reminders. expoEntity must
     * not be null, because its id is logged at once. The type argument is not stored.
     */
    @SuppressLint("ValidFragment")
    public SessionFragmentHotelShow(ExpoEntity expoEntity, String strDate, String type, String headerText, String fromWhere, String sessionCategoryId) {
        this.expoEntity = expoEntity;
        this.filterdate = strDate;
        this.headerText = headerText;
        this.fromWhere = fromWhere;
        this.sessionCategoryId = sessionCategoryId;
        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
    }

    /**
     * Inflates the layout, stores Heading as the grouping mode, and wires the mode buttons and the
     * search box. It also builds the empty-list texts and applies the common colours. It loads no
     * rows itself; that happens in onResume.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialise view
        View view = inflater.inflate(R.layout.list_session_fragment_new, container, false);
        mContext = getActivity();
        dbExpo = new ModelExpo(getActivity());
        // Every new view starts in Heading mode, whatever mode was stored before, so setTheme
        // below marks btnByConf as active.
        mStore.set("selected_session_type", "Heading");
        mStore.get("selected_session_type", "Time");
        btnByTime = view.findViewById(R.id.btntime);
        btnByConf = view.findViewById(R.id.btnconf);
        // Must follow the two findViewById calls, because setTheme writes the buttons' labels and
        // colours.
        setTheme();

        // Heading button: stores Heading, recolours both buttons and reloads. getSession has
        // already installed a new adapter, so the notify call reaches that new one. The catch
        // covers an adapter that is still null because getSession failed before creating it.
        btnByConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStore.set("selected_session_type", "Heading");
                    mStore.get("selected_session_type", "Time");
                    setTheme();
                    getSession();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Time button: the same steps with "Time" stored, so getSession sorts the rows by
        // session_dt_timestamp and getView hides the section headers.
        btnByTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mStore.set("selected_session_type", "Time");
                    mStore.get("selected_session_type", "Time");
                    setTheme();
                    getSession();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dbSession = new ModelSession(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSession = new ModelSession(mContext);
        list = view.findViewById(R.id.listView1);

        llSearch = view.findViewById(R.id.ll_search);
        EDT_SEARCH = view.findViewById(R.id.Search_Exhibitor_EDT);
        empty = view.findViewById(R.id.txtNoExpo);
        emptyFound = view.findViewById(R.id.txtNoExpofound);
        //header text
        try {
            // Builds both empty-list texts from the localized "no" word, the singular header and
            // the layout's own text in empty as a suffix. Without a header, a fixed "No Session"
            // prefix is used instead.
            if (!("" + headerText).equals("")) {
                try {
                    // Only one trailing lower-case "s" is dropped, e.g. "Workshops" gives
                    // "Workshop". "WORKSHOPS" keeps its "S" because endsWith is case-sensitive.
                    if (headerText.endsWith("s")) {
                        tempHeaderTxt = headerText.substring(0, headerText.length() - 1);
                    } else {
                        tempHeaderTxt = headerText;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // emptyFound is set before empty, so both read empty's original suffix. Swapping
                // the two lines would repeat the prefix in emptyFound.
                emptyFound.setText(getActivity().getResources().getString(R.string.no) + " " + tempHeaderTxt + empty.getText().toString());
                empty.setText(getActivity().getResources().getString(R.string.no) + " " + tempHeaderTxt + empty.getText().toString());
            } else {
                emptyFound.setText("No Session" + empty.getText().toString());
                empty.setText("No Session" + empty.getText().toString());
            }
        } catch (Resources.NotFoundException e) {
            // A failed resource lookup falls back to the fixed English prefix for both views.
            emptyFound.setText("No Session" + empty.getText().toString());
            empty.setText("No Session" + empty.getText().toString());
            e.printStackTrace();
        }


        // Only onTextChanged does work. It runs for every edit, including setText from onResume.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Stored before filtering, so the rows redrawn from the filter result highlight
                // the current text.
                searchedText = s.toString().toLowerCase();
                try {
                    // Empty text reloads from the database and recreates the adapter with all
                    // rows, instead of asking the filter for everything.
                    if (s.toString().length() == 0) {
                        getSession();
                    } else {
                        // Text ending in two spaces is ignored and the previous result stays, e.g.
                        // "ai  " is skipped while "ai  x" still filters. Containing "  "
                        // guarantees at least two characters, so the charAt(index - 2) call stays
                        // in range.
                        if (s.toString().contains("  ")) {
                            int index = s.length();
                            char lastChar = s.charAt(index - 1);
                            char preLastChar = s.charAt(index - 2);
                            if (String.valueOf(lastChar).equals(" ") && String.valueOf(preLastChar).equals(" ")) {
                                Log.i("***************** ", "Character sequence contains 2 paces ****************");
                            } else {
                                adapter.getFilter().filter(searchedText);
                            }
                        } else {
                            adapter.getFilter().filter(searchedText);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //set theme
        setCommonTheme();
        return view;
    }

    /**
     * Returns true when Double.parseDouble accepts the text, e.g. "12.5", "-3" or "1e3". It
     * returns false for "12a". A null argument throws NullPointerException, which this method does
     * not catch.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        index = 0;
        Log.i("------>>", "session onpause()");

    }

    /**
     * Runs on every return to the fragment. It clears the search, makes sure an expo is loaded,
     * and then either reloads rows or reuses the last load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // setText fires the TextWatcher, and its empty-text branch calls getSession. That first
        // load runs before the expo lookup below, so it sees a null expoEntity when none was
        // passed in.
        EDT_SEARCH.setText("");

        try {

            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            String expoId;
            try {
                // The expo is looked up by the stored selected_expo_id only when no constructor
                // supplied it. The catch repeats the same lookup once.
                if (expoEntity == null) {
                    expoId = mStore.get("selected_expo_id", "");
                    Log.i("#################", "HomeFrag expoId====>" + expoId);
                    expoEntity = dbExpo.getExpoDetails1(expoId);

                }
            } catch (Exception e) {
                expoId = mStore.get("selected_expo_id", "");
                expoEntity = dbExpo.getExpoDetails1(expoId);
                e.printStackTrace();
            }

            // Reloads only when the last load gave no rows. Otherwise mListItemArrayList is
            // refreshed from alist and the adapter already on the list stays.
            if (alist.isEmpty()) {
                getSession();
            } else {
                mListItemArrayList.clear();
                mListItemArrayList.addAll(alist);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the stored expo's theme JSON and applies the two tab labels and the button colours.
     * The button for the stored mode gets the active colours and the other gets the normal ones:
     * Time makes btnByTime active, and any other mode makes btnByConf active. getString throws
     * JSONException for a missing key, caught at the end, so every later setting is skipped.
     */
    @SuppressLint({"ObsoleteSdkInt", "NewApi"})
    private void setTheme() {

        try {
            Res res = new Res(mContext.getResources());
            String strTheme = "";
            String expo_id = mStore.get("selected_expo_id", "");
            ModelExpoTheme dbEventTheme = new ModelExpoTheme(mContext);
            // The "" prefix turns a null theme into the text "null". JSONObject rejects that with
            // a JSONException, so an expo without a stored theme keeps the layout's look.
            strTheme = "" + dbEventTheme.getExpoTheme(expo_id);
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + strTheme);
            JSONObject jObject = new JSONObject(strTheme);
            String button_bg_color = "" + jObject.getString("button_bg_color");
            String button_bg_color_active = "" + jObject.getString("button_bg_color_active");
            String button_text_color = "" + jObject.getString("button_text_color");
            String button_text_color_active = "" + jObject.getString("button_text_color_active");
            String session_tab1_text = "" + jObject.getString("session_tab1_text");
            String session_tab2_text = "" + jObject.getString("session_tab2_text");

            // Labels change only for non-empty values; otherwise the labels from the layout stay.
            if (!("" + session_tab1_text).equals("")) {
                btnByTime.setText(session_tab1_text);
            }
            if (!("" + session_tab2_text).equals("")) {
                btnByConf.setText(session_tab2_text);
            }
            // Compared ignoring case, while getSession's sort check is case-sensitive. Both agree
            // for the stored values "Time" and "Heading".
            if (mStore.get("selected_session_type", "Time").equalsIgnoreCase("Time")) {
                if (!("" + button_bg_color).equals("")) {
                    // set bg color
                    Drawable color = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(button_bg_color));
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                    // deprecated setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnByConf.setBackgroundDrawable(color);
                    } else {
                        btnByConf.setBackground(color);
                    }
                    if (!("" + button_text_color).equals("")) {
                        // set text color
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(button_text_color)));
                    }
                }

                // btnByTime gets the active colours in Time mode. Text colours are set only inside
                // the background branches, so an empty background value also leaves that button's
                // text colour unchanged.
                if (!("" + button_bg_color_active).equals("")) {
                    // set bg color
                    Drawable color = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button_selected, Color.parseColor(button_bg_color_active));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnByTime.setBackgroundDrawable(color);
                    } else {
                        btnByTime.setBackground(color);
                    }
                    if (!("" + button_text_color_active).equals("")) {
                        // set text color
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(button_text_color_active)));
                    }
                }
            } else {
                // Mirror of the Time branch with the buttons swapped: btnByTime gets the normal
                // colours and btnByConf the active ones.
                if (!("" + button_bg_color).equals("")) {
                    // set bg color
                    Drawable color = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(button_bg_color));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnByTime.setBackgroundDrawable(color);
                    } else {
                        btnByTime.setBackground(color);
                    }
                    if (!("" + button_text_color).equals("")) {
                        // set text color
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(button_text_color)));
                    }
                }

                if (!("" + button_bg_color_active).equals("")) {
                    // set bg color
                    Drawable color = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button_selected, Color.parseColor(button_bg_color_active));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnByConf.setBackgroundDrawable(color);
                    } else {
                        btnByConf.setBackground(color);
                    }
                    if (!("" + button_text_color_active).equals("")) {
                        // set text color
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(button_text_color_active)));
                    }
                }
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the error_text_color from the shared common_theme JSON in mStore to both empty-state
     * texts. onCreateView calls it last, after those views are found. A stored value that is not a
     * JSON object, or one without that key, throws JSONException, which is caught, and the layout
     * colours stay.
     */
    private void setCommonTheme() {

        try {
            String strTheme = "";
            Res res = new Res(mContext.getResources());
            strTheme = mStore.get("common_theme", "");
            JSONObject jObject = new JSONObject(strTheme);

            String error_text_color = "" + jObject.getString("error_text_color");
            if (!error_text_color.equals("")) {
                // set error text color
                emptyFound.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAnalytics in onStop, so analytics run only while the fragment is
        // visible.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    /**
     * Loads the rows for the expo, date, mode, source and category, sorts them in Time mode, and
     * installs a new MyAdapter on the list. Any exception, including a null expoEntity or an
     * unparsable timestamp in the sort, is caught and logged. In that case no new adapter is set.
     */
    @SuppressLint("SetTextI18n")
    private void getSession() {
        try {
            // The previous MyAdapter holds this same list as its stringArray, so clearing it also
            // empties that adapter's unfiltered rows. Its displayed copy stays.
            alist.clear();

            alist = dbSession.getAllSessionsByTime(expoEntity.getExpoId(),
                    filterdate, mStore.get("selected_session_type", "Time"), fromWhere, sessionCategoryId);
            sessionsByDtlist.addAll(alist);

            Log.d(SessionFragmentHotelShow.class.getSimpleName(), "Inside getsession=" + alist.toString());
            // Even with no rows, an empty adapter is installed so the old rows disappear, and
            // empty becomes the list's empty view. ListView keeps that empty view for later
            // adapters, so it shows whenever one of them has no rows.
            if (alist.isEmpty()) {

                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
                if (adapter.isEmpty()) {
                    list.setEmptyView(empty);
                }
            } else {
                Log.i("=============> ", "alist=======>" + alist);
                // Only Time mode sorts. Heading mode keeps the database order, and the section
                // headers in getView rely on that order to group rows with equal headings.
                if (mStore.get("selected_session_type", "Time").equals("Time")) {
                    Collections.sort(alist, new DateTimeComparator("session_dt_timestamp"));
                }
                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders rows by the text under key, ignoring case, e.g. "alpha" sorts before "Bravo". A row
     * without the key throws NullPointerException from toLowerCase.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            Log.i("@@@@@@@@", "MapComparator 1st value==>" + firstValue);
            Log.i("@@@@@@@@", "MapComparator 2nd value==>" + secondValue);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }



    /**
     * Orders rows by the key's value read as a number, so "900" sorts before "1000", which plain
     * text order would reverse. A missing or non-numeric value throws, and getSession's catch ends
     * the load without a new adapter.
     */
    class DateTimeComparator implements Comparator<Map<String, String>> {
        private final String key;

        DateTimeComparator(String key) {
            this.key = key;

        }

        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            Log.i("@@@@@@@@", "DateTimeComparator 1st value==>" + firstValue);
            Log.i("@@@@@@@@", "DateTimeComparator 2nd value==>" + secondValue);
            return Double.compare(Double.parseDouble(firstValue), Double.parseDouble(secondValue));

        }
    }

    /**
     * Session rows adapter. stringArray is the caller's list itself, holding the unfiltered rows,
     * and mListItemsDummy is the list actually shown, which the filter replaces. The row maps are
     * shared between the two lists, so a change written into a map, such as a favourite, survives
     * filtering.
     */
    public class MyAdapter extends BaseAdapter implements SectionIndexer {

        private Context context;
        private ArrayList<Map<String, String>> stringArray;
        private LayoutInflater mInflator;
        /**
         * Shown rows. getCount, getItem and getView read only this list, so each change to it
         * needs notifyDataSetChanged afterwards.
         */
        private ArrayList<Map<String, String>> mListItemsDummy = new ArrayList<>();
        int k = 0;

        /**
         * One value shared by every row. getView overwrites it with the row being bound and the
         * attendance callbacks also set it, so it holds only the last value written.
         */
        String isAttending = "0";

        public MyAdapter(Context context, ArrayList<Map<String, String>> values) {

            this.stringArray = values;
            this.context = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy.addAll(this.stringArray);

        }

        public int getCount() {
            try {
                return mListItemsDummy != null ? mListItemsDummy.size() : 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }


        }

        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }

        /**
         * Every row reports id 0. Rows are told apart by the id entry in their map.
         */
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Appends one row and refreshes, so addAll with n rows triggers n refreshes.
         */
        public void add(Map<String, String> map) {
            mListItemsDummy.add(map);
            notifyDataSetChanged();
        }

        public void addAll(ArrayList<Map<String, String>> data) {
            for (Map<String, String> singleData : data) {
                add(singleData);
            }
        }

        /**
         * Binds one row of mListItemsDummy: the favourite toggle, the attendance box, the section
         * header, the title with search highlight, the time range, the location and the type
         * badge. A recycled view reuses its Holder, so every listener and visibility is set again
         * here for the current position. Each call also runs setTheme, which reads the theme from
         * the database.
         */
        @SuppressLint("SetTextI18n")
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflator.inflate(R.layout.list_item_session, parent, false);
                holder.bfav = (ToggleButton) convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

                holder.rlSession = (RelativeLayout) convertView.findViewById(R.id.relsession);
                holder.chkAttend = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.sectionTextView = (TextView) convertView.findViewById(R.id.sectionTextView);
                holder.header = (LinearLayout) convertView.findViewById(R.id.section);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.tvDate = (TextView) convertView.findViewById(R.id.textView1);
                holder.tvBooth = (TextView) convertView.findViewById(R.id.textView2);
                holder.tvType = (TextView) convertView.findViewById(R.id.textView3);
                convertView.setTag(holder);
            } else {

                holder = (Holder) convertView.getTag();

            }
            // 0--> not fav
            // 1--> fav
            String isCheck = mListItemsDummy.get(position).get("is_favourite");
            Log.i("is fav for pos-- " + position, "   " + isCheck);
            // Every row must carry is_favourite and session_attending, since equals is called on
            // their values. Any value other than "1" shows as unchecked.
            if (isCheck.equals("1")) {
                holder.bfav.setChecked(true);
            } else {
                holder.bfav.setChecked(false);
            }

            // 0--> not attending
            // 1--> attending
            isAttending = mListItemsDummy.get(position).get("session_attending");
            Log.i("isAttending for pos-- " + position, " isAttending " + isAttending);
            if (isAttending.equals("1")) {
                holder.chkAttend.setChecked(true);
            } else {
                holder.chkAttend.setChecked(false);
            }
            // The toggle has already flipped when onClick runs, so isChecked gives the new state.
            // That state is saved for the stored expo in the favourites table and written into the
            // row map, so later redraws and filters keep it.
            holder.bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mState;
                    if (holder.bfav.isChecked()) {
                        mState = "1";
                        String id = mListItemsDummy.get(position).get("id");
                        Log.i("stringArraoy id-- ", id);
                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", mListItemsDummy.get(position).get("id"), "1");

                    } else {

                        Log.i("mListItemsDummy id -- ", mListItemsDummy.get(position).get("id"));
                        mState = "0";
                        dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", mListItemsDummy.get(position).get("id"), "0");
                    }
                    Map<String, String> map = mListItemsDummy.get(position);
                    map.put("is_favourite", mState);
                    mListItemsDummy.set(position, map);
                    mListItemsDummy.get(position).put("is_favourite", mState);
                    adapter.notifyDataSetChanged();

                }
            });


            // Opens SessionDetailsTabActivty only if the session still exists locally for the
            // stored expo. Otherwise it reloads through getSession, which drops rows that no
            // longer exist. The extras carry the expo, the session id, the filters, the header and
            // the row map itself.
            holder.rlSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String session_id;

                        if (dbSession.isSessionExist(mListItemsDummy.get(position).get("id"), mStore.get("selected_expo_id", ""))) {
                            Log.i("", "list clicked" + position);
                            session_id = mListItemsDummy.get(position).get("id");
                            Log.i("***************** ", "session_id onItemClick =====> " + session_id);
                            // The row map is cast to HashMap so it can go into the Bundle as
                            // Serializable. A row held in another Map type would throw
                            // ClassCastException, which the catch below logs.
                            HashMap<String, String> map = (HashMap<String, String>) mListItemsDummy.get(position);
                            Bundle bundle = new Bundle();
                            Intent inDetail = new Intent(getActivity(), SessionDetailsTabActivty.class);
                            bundle.putSerializable("expoEntity", expoEntity);
                            bundle.putString("sessionId", session_id);
                            bundle.putString("filterdate", filterdate);
                            bundle.putString("headerText", headerText);
                            bundle.putString("sessionCategoryId", sessionCategoryId);
                            bundle.putSerializable("map", map);

                            inDetail.putExtras(bundle);
                            startActivity(inDetail);
                        } else {
                            getSession();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // For user_type "7" or "2" the attendance box is hidden.
            if (mStore.get("user_type", "").equals("7") || mStore.get("user_type", "").equals("2")) {
                holder.chkAttend.setVisibility(View.GONE);
            }
            // Guests get a login prompt instead. For everyone else, ticking sends attending "1" at
            // once, while unticking first asks for confirmation. Each path without a connection
            // restores the box's previous state and shows the no-internet toast.
            holder.chkAttend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared ignoring case. Any other login_mode, including an empty one, counts
                    // as a signed-in user.
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        if (((CheckBox) v).isChecked()) {

                            if (Utils.checkeInternetConnection(mContext)) {
                                try {
                                    // The Runnable runs from callAttending's listeners after the
                                    // server answers. The row map is set to "1" only when
                                    // isSuccessAtt is "yes"; otherwise the box is cleared again.
                                    callAttending("1", mListItemsDummy.get(position).get("id"), new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSuccessAtt.equals("yes")) {
                                                holder.chkAttend.setChecked(true);
                                                isAttending = "1";
                                                Map<String, String> map = mListItemsDummy.get(position);
                                                map.put("session_attending", isAttending);
                                                mListItemsDummy.set(position, map);
                                                mListItemsDummy.get(position).put("session_attending", isAttending);
                                                adapter.notifyDataSetChanged();
                                                HashMap<String, String> hashItem = (HashMap<String, String>) mListItemsDummy.get(position);

                                                // Schedules a local reminder from the row's date and
                                                // start time, keyed by the session id, and
                                                // subscribes to the topic built from the session and
                                                // expo ids, so push messages for that session reach
                                                // the device.
                                                NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class, mListItemsDummy.get(position).get("date"), mListItemsDummy.get(position).get("start"), mListItemsDummy.get(position).get("id"), headerText, mListItemsDummy.get(position).get("title"), expoEntity.getExpoId(), filterdate, hashItem);

                                                // Generating Notification topic for firebase
                                                String strToTopic = Utils.getTopicsForAttendingSession(mListItemsDummy.get(position).get("id"), expoEntity.getExpoId());
                                                System.out.println("Generate Topic------" + strToTopic);
                                                FirebaseMessaging.getInstance().subscribeToTopic(strToTopic);
                                            } else {
                                                holder.chkAttend.setChecked(false);
                                                isAttending = "0";
                                            }
                                        }
                                    });
                                    // Runs as soon as the request is queued, before any answer.
                                    // The dialog callAttending shows is separate and is dismissed
                                    // by its own listeners.
                                    try {
                                        hideProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    hideProgressDialog();
                                    e.printStackTrace();
                                }


                            } else {
                                try {
                                    hideProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                holder.chkAttend.setChecked(false);
                                isAttending = "0";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        } else {


                            // The box is already unchecked when this dialog opens. NO ticks it
                            // again, and YES sends attending "0", keeping the box cleared only if
                            // the server confirms.
                            if (Utils.checkeInternetConnection(mContext)) {
                                final Dialog dialog = new Dialog(getActivity());
                                // requestFeature must come before setContentView; calling it after
                                // content is added throws AndroidRuntimeException.
                                Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                // Back and outside taps do not close the dialog, so it ends only
                                // through YES or NO, and each of them sets the box.
                                dialog.setCancelable(false);

                                TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                lbl_title.setText("" + getResources().getString(R.string.app_name_sha));
                                message.setText(getResources().getString(R.string.alert_session_attending));
                                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                                Button dialogButtoncancel = dialog.findViewById(R.id.dialogButtoncancel);
                                dialogButton.setText("YES");
                                dialogButtoncancel.setText("NO");

                                // NO keeps the session as attended, restoring the tick removed by
                                // the user's tap.
                                dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // set toggle button has checked
                                        holder.chkAttend.setChecked(true);
                                        isAttending = "1";
                                        dialog.dismiss();
                                    }
                                });

                                // Checks the connection again, since it may have dropped while the
                                // dialog was open. The dialog is dismissed in every case once the
                                // request is queued or refused.
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (Utils.checkeInternetConnection(mContext)) {
                                                callAttending("0", mListItemsDummy.get(position).get("id"), new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On success the row becomes "0", any pending
                                                        // reminder for the session is cancelled and the
                                                        // topic subscription ends. On failure the box is
                                                        // ticked again.
                                                        if (isSuccessAtt.equals("yes")) {

                                                            holder.chkAttend.setChecked(false);
                                                            isAttending = "0";
                                                            Map<String, String> map = mListItemsDummy.get(position);
                                                            map.put("session_attending", isAttending);
                                                            mListItemsDummy.set(position, map);
                                                            mListItemsDummy.get(position).put("session_attending", isAttending);
                                                            adapter.notifyDataSetChanged();
                                                            // cancel notification
                                                            Intent intent = new Intent(mContext, AlarmReceiver.class);
                                                            // With FLAG_NO_CREATE, getBroadcast returns null
                                                            // instead of creating an intent, so this only tests
                                                            // for an existing alarm. It matches only an alarm
                                                            // registered with the numeric session id as request
                                                            // code and an equal Intent to AlarmReceiver. The id
                                                            // must parse as an int; otherwise
                                                            // NumberFormatException reaches callAttending's catch
                                                            // after the row map is already "0", and the reminder
                                                            // and topic subscription stay.
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(mListItemsDummy.get(position).get("id")), intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

                                                            if (pendingIntent != null) {
                                                                Log.d("myTag", "Alarm is already active");
                                                                NotificationScheduler.cancelReminder(mContext, AlarmReceiver.class, mListItemsDummy.get(position).get("id"));
                                                            } else {
                                                                Log.d("myTag", "Alarm is not active");
                                                                // Alarm is not active
                                                            }

                                                            // unsubscribe from the session topic
                                                            String strToTopic = Utils.getTopicsForAttendingSession(mListItemsDummy.get(position).get("id"), expoEntity.getExpoId());
                                                            System.out.println("Generate Topic not attending------" + strToTopic);
                                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(strToTopic);

                                                        } else {
                                                            // set toggle button has checked
                                                            holder.chkAttend.setChecked(true);
                                                            isAttending = "1";
                                                        }
                                                    }
                                                });
                                            } else {
                                                // set toggle button has checked
                                                holder.chkAttend.setChecked(true);
                                                isAttending = "1";
                                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            } else {
                                // set toggle button has checked
                                holder.chkAttend.setChecked(true);
                                isAttending = "1";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Guests cannot attend: the tap's tick is undone and a login prompt is
                        // shown.
                        holder.chkAttend.setChecked(false);
                        Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
                    }
                }
            });


            String title = mListItemsDummy.get(position).get("title");
            // Touches only the two mode buttons, not this row. It repeats the theme lookup for
            // each bound row.
            setTheme();
            // In Heading mode a section header, the heading with its first letter upper-cased, is
            // drawn on the first row, or when this row's heading differs from the previous row's.
            // Headers appear once per group only as far as rows with equal headings arrive next to
            // each other; this method does not sort them.
            if (("" + mStore.get("selected_session_type", "Heading")).equalsIgnoreCase("Heading")) {
                holder.header.setVisibility(View.VISIBLE);
                if (!("" + mListItemsDummy.get(position).get("heading")).equals("")) {
                    String sectionLabel = Character.toUpperCase(("" + mListItemsDummy.get(position).get("heading")).charAt(0)) +
                            ("" + mListItemsDummy.get(position).get("heading")).substring(1);

                    if (position == 0) {
                        holder.sectionTextView.setVisibility(View.VISIBLE);
                        holder.sectionTextView.setText(sectionLabel);
                    } else {
                        holder.sectionTextView.setVisibility(View.GONE);
                        String preLabel = mListItemsDummy.get(position - 1).get("heading");
                        Log.i("@@@@@@@@@@", "sessionFrg preLabel" + preLabel);
                        Log.i("@@@@@@@@", "sessionFrg firstChar" + sectionLabel);
                        if (!("" + mListItemsDummy.get(position).get("heading")).equals(preLabel)) {
                            holder.sectionTextView.setVisibility(View.VISIBLE);
                            holder.sectionTextView.setText(sectionLabel);
                        } else {
                            // A repeated heading hides the whole header block, not only its text,
                            // so consecutive rows of one group show no gap.
                            holder.header.setVisibility(View.GONE);
                        }

                    }
                } else {
                    holder.header.setVisibility(View.GONE);
                }

            } else {
                // Reached for any stored mode other than Heading. Time mode hides headers, and any
                // other value draws them the same way as the Heading branch.
                if (mStore.get("selected_session_type", "Time").equalsIgnoreCase("Time")) {
                    // case for title in time segment

                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    if (!("" + mListItemsDummy.get(position).get("heading")).equals("")) {
                        String sectionLabel = Character.toUpperCase(mListItemsDummy.get(position).get("heading").charAt(0)) +
                                mListItemsDummy.get(position).get("heading").substring(1);
                        if (position == 0) {
                            holder.sectionTextView.setVisibility(View.VISIBLE);
                            holder.sectionTextView.setText(sectionLabel);
                        } else {
                            holder.sectionTextView.setVisibility(View.GONE);
                            String preLabel = mListItemsDummy.get(position - 1).get("heading");
                            Log.i("@@@@@@@@@@", "sessionFrg preLabel" + preLabel);
                            Log.i("@@@@@@@@", "sessionFrg firstChar" + sectionLabel);
                            if (!mListItemsDummy.get(position).get("heading").equals(preLabel)) {
                                holder.sectionTextView.setVisibility(View.VISIBLE);
                                holder.sectionTextView.setText(sectionLabel);
                            } else {
                                holder.header.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        holder.header.setVisibility(View.GONE);
                    }
                }
            }


            // Only the first match is coloured, e.g. title "Data and data" with search "data"
            // colours characters 0 to 4. The indexes come from the lower-cased title and are
            // applied to the original title. If lower-casing changed the length, the range can
            // fall outside the text; the resulting exception falls back to plain text.
            String lowerTitle = mListItemsDummy.get(position).get("title").toLowerCase(Locale.getDefault());
            if (!searchedText.equals("")) {
                searchedText = searchedText.toString().toLowerCase();
                // highlight the searched text in the title
                if (lowerTitle.contains(searchedText)) {
                    Log.e("test", lowerTitle + " contains: " + searchedText);


                    try {
                        int index = lowerTitle.indexOf(searchedText);
                        int len = searchedText.length();
                        int lastIndex = index + len;
                        Spannable spannableText = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("title"));
                        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.textView.setText(spannableText, TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        holder.textView.setText(mListItemsDummy.get(position).get("title"));
                        e.printStackTrace();
                    }
                } else {
                    holder.textView.setText(mListItemsDummy.get(position).get("title"));
                }
            } else {
                holder.textView.setText(mListItemsDummy.get(position).get("title"));
            }

            System.out.println("######getViewDate is" + mListItemsDummy.get(position).get("start"));
            // The time line appears only when both start and end are filled, e.g. "09:00 to
            // 10:30". Otherwise the whole line is hidden.
            if (!("" + mListItemsDummy.get(position).get("start")).equals("") && !("" + mListItemsDummy.get(position).get("end")).equals("")) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(mListItemsDummy.get(position).get("start") + " to " + mListItemsDummy.get(position).get("end"));
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }


            // The first letter is upper-cased, e.g. "hall A" shows as "Hall A". An empty location
            // clears the text, so a recycled row does not keep the previous row's location.
            if (!("" + mListItemsDummy.get(position).get("location")).equals("")) {
                String location = Character.toUpperCase(mListItemsDummy.get(position).get("location").charAt(0)) +
                        mListItemsDummy.get(position).get("location").substring(1);
                holder.tvBooth.setText(location);
            } else {
                holder.tvBooth.setText("");
            }
            try {
                // A colour without "#" gets one, e.g. "FF0000" becomes "#FF0000". A value
                // Color.parseColor rejects is caught, and the badge keeps the text colour it
                // already had.
                if (!("" + mListItemsDummy.get(position).get("text_color")).equals("")) {
                    String txtColor = "";
                    if (mListItemsDummy.get(position).get("text_color").contains("#")) {
                        txtColor = "" + mListItemsDummy.get(position).get("text_color");
                    } else {
                        txtColor = "#" + mListItemsDummy.get(position).get("text_color");
                    }

                    Log.i("@@@@@@@@@@", "sessionFrg txtColor" + txtColor);
                    if (!("" + txtColor).equals("")) {
                        holder.tvType.setTextColor(Color.parseColor(txtColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A row's own color_code decides the badge colour ahead of the type checks below, with
            // "#" added the same way as for text_color. Without it, the text and colour come from
            // the type, compared after trimming and ignoring case. Unknown types show their own
            // text on the default colour.
            if (!("" + mListItemsDummy.get(position).get("color_code")).equals("")) {
                holder.tvType.setText("  " + mListItemsDummy.get(position).get("type") + "  ".toUpperCase());
                String colorCode = "";
                if (mListItemsDummy.get(position).get("color_code").trim().contains("#")) {
                    colorCode = "" + mListItemsDummy.get(position).get("color_code").trim();
                } else {
                    colorCode = "#" + mListItemsDummy.get(position).get("color_code").trim();
                }

                if (!("" + colorCode).equals("")) {
                    holder.tvType.setBackgroundColor(Color.parseColor(colorCode));
                }
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("College")) {
                holder.tvType.setText(" college ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_college));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("Event")) {
                holder.tvType.setText(" Event ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_event));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("Talk")) {
                holder.tvType.setText(" Talk ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_talk));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("Conference")) {
                holder.tvType.setText("conference".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_conference));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("career")) {
                holder.tvType.setText("career".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_career));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("company")) {
                holder.tvType.setText(" company  ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_company));
            } else if (mListItemsDummy.get(position).get("type").trim().equalsIgnoreCase("workshop")) {
                holder.tvType.setText(" workshop ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_workshop));
            } else {
                holder.tvType.setText("  " + mListItemsDummy.get(position).get("type") + "  ".toUpperCase());
                holder.tvType.setBackgroundColor(getResources().getColor(R.color.color_session_default));
            }


            return convertView;
        }

        /**
         * Returns the first row whose start value, upper-cased, begins with the character whose
         * code is section, e.g. section 49, the code of '1', matches a start of "10:00". A section
         * equal to the row count gives 0, and no match gives -1. The scan uses stringArray, the
         * unfiltered rows.
         */
        public int getPositionForSection(int section) {
            if (section == stringArray.size()) {
                return 0;
            }
            for (int i = 0; i < stringArray.size(); i++) {

                if (stringArray.get(i).get("start").toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Every position maps to section 0, and getSections offers no section list.
         */
        public int getSectionForPosition(int position) {

            return 0;
        }


        public Object[] getSections() {
            return null;
        }


        /**
         * Views of one inflated row, stored with setTag so a recycled row skips the findViewById
         * calls.
         */
        public class Holder {
            public RelativeLayout rlSession;
            public ToggleButton bfav;
            public TextView textView, tvType, tvDate, tvBooth;
            public TextView sectionTextView;
            public LinearLayout header;
            public CheckBox chkAttend;
        }


        /**
         * Each call returns a new Filter over stringArray, the unfiltered rows. performFiltering
         * runs on a worker thread, and publishResults runs on the UI thread, where the result list
         * becomes the shown list.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    try {
                        if (results != null) {
                            // The result list replaces the shown list by reference, and
                            // mListItemArrayList is refreshed to mirror it for the fragment.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            // An empty result rewrites empty's text to e.g. "Talk(s) not found"
                            // and sets it as the list's empty view.
                            if (mListItemsDummy.isEmpty()) {
                                empty.setText(tempHeaderTxt + "(s) not found");
                                list.setEmptyView(empty);
                            }

                        } else {
                            // Without a results object, the shown list stays and is only refreshed
                            // when it has rows.
                            if (!mListItemsDummy.isEmpty()) {
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {

                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    ArrayList<Map<String, String>> tmpList = new ArrayList<>();
                    // Covers an adapter built without a list: the shown rows become the source for
                    // filtering.
                    if (stringArray == null) {
                        stringArray = new ArrayList<>(mListItemsDummy);
                    }
                    Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

                    //constraint is the result from text you want to filter against.
                    //objects is your data set you will filter from
                    if (constraint != null && constraint.length() != 0 && !constraint.equals("")) {
                        // The query is lower-cased once, so each title test below is
                        // case-insensitive.
                        constraint = constraint.toString().toLowerCase();
                        String temp;
                        for (int i = 0; i < stringArray.size(); i++) {
                            String input = constraint.toString();
                            // A query with a comma, a whitespace character or text between two @
                            // signs is matched against the whole lower-cased title. Any other
                            // query is matched against each whitespace-separated word, e.g. "data"
                            // matches "Big Data Day" through "data". Both paths accept substrings,
                            // so "ata" matches as well.
                            String pattern = "[,\\s]|@.*@";

                            Pattern p = Pattern.compile(pattern);
                            Matcher m = p.matcher(input.toString());
                            if (!m.find()) {
                                String inputStr = stringArray.get(i).get("title");
                                String[] words = inputStr.split("\\s+");
                                for (String word : words) {
                                    word = word.toLowerCase();
                                    if (word.contains(constraint.toString())) {
                                        tmpList.add(stringArray.get(i));
                                        break;

                                    } else if (word.toUpperCase().contains(constraint.toString())) {

                                        tmpList.add(stringArray.get(i));
                                        break;
                                    } else {
                                        // Posted once for each word that does not match. Setting
                                        // empty as the empty view shows it only when the final
                                        // list has no rows.
                                        list.post(() -> list.setEmptyView(empty));
                                    }
                                }
                            } else {
                                temp = stringArray.get(i).get("title").toLowerCase();
                                if (temp.contains(constraint.toString())) {
                                    tmpList.add(stringArray.get(i));
                                }
                            }

                        }

                        filterResults.count = tmpList.size();
                        filterResults.values = tmpList;
                    } else {
                        Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
                        // A null or empty query returns all of stringArray.
                        filterResults.count = stringArray.size();
                        filterResults.values = stringArray;
                        notifyDataSetChanged();
                    }

                    return filterResults;
                }
            };
        }

        /**
         * Synchronous filter that rebuilds mListItemsDummy in place from stringArray, keeping
         * titles that contain the lower-cased text. It returns 1 for empty text, with every row
         * shown, and 0 otherwise. Each call starts from the full list, so it replaces the previous
         * result rather than narrowing it, e.g. "ai" on "AI Day" and "Panel" leaves one row.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            if (mListItemsDummy.size() > 0) {
                mListItemsDummy.clear();
            }
            if (charText.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                notifyDataSetChanged();
                return 1;
            } else {
                for (int k = 0; k < (stringArray.size()); k++) {
                    if (stringArray.get(k).get("title")
                            .toLowerCase(Locale.getDefault())
                            .contains(charText)
                            ) {
                        mListItemsDummy.add(stringArray.get(k));
                    }
                }
            }
            notifyDataSetChanged();
            return 0;
        }


    }

    /**
     * Sends the attending status ("1" or "0") for one session with the stored user and expo ids.
     * It shows a non-cancelable progress dialog that both response listeners dismiss; they then
     * run onAnswer, with the server's answer in isSuccessAtt.
     */
    @SuppressLint("SetTextI18n")
    public void callAttending(final String status, final String sesId, final Runnable onAnswer) {
        // A GET request whose query carries the stored end_user_id and selected_expo_id together
        // with sesId and the status.
        String url = "https://api.eventapp.example/api/user.php?operation=userAttendingSession&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + mStore.get("selected_expo_id", "") + "&session_id=" + sesId + "&attending_status=" + status;
        Log.i("---->", "---> getAttendees url ===>" + url);
        Log.i("url i am attending", "->" + url);

        // Not cancelable, so it stays until one of the listeners below dismisses it.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();
        RequestQueue MyRequestQueue;
        MyRequestQueue = AppController.getInstance().getRequestQueue();
        Utils.clearVollyCache();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i("resp--i am attending>  ", "load-->" + response);
                try {
                    // Success is recognised only when the message field is the number 6; then the
                    // local session row also stores the status. Any other number, or a missing or
                    // non-numeric message, sets "no".
                    if (response.getInt("message") == 6) {
                        isSuccessAtt = "yes";
                        dbSession.updateAttending(sesId, status);
                    } else {
                        isSuccessAtt = "no";
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    isSuccessAtt = "no";
                }
                // onAnswer runs after isSuccessAtt is set, on the main thread where Volley
                // delivers responses, so the callback can update views.
                try {
                    onAnswer.run();
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts also set "no" and run onAnswer, so the checkbox
                // callbacks undo the user's change.
                pd.dismiss();

                Log.d("get tips ", "load-->" + error);
                isSuccessAtt = "no";
                onAnswer.run();
            }
        });
        // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(jsonRequest);
    }

    /**
     * Mode buttons: btnByTime stores Time and btnByConf stores Heading; setTheme gives the one
     * matching the stored mode the active colours.
     */
    private Button btnByTime;
    private Button btnByConf;

    /**
     * Checkbox list adapter over rows keyed by heading, built like MyAdapter with its own
     * stringArray and shown list. In heading mode the ticked headings gather in the fragment's
     * listPref; in other modes each row's isChecked value records the choice.
     */
    public class MyAdapter1 extends BaseAdapter {

        private Context context;
        ArrayList<Map<String, String>> mListItemsDummy, mUniqueList;
        private ArrayList<Map<String, String>> stringArray;
        String isCheck = "0";

        public MyAdapter1(Context context, ArrayList<Map<String, String>> values) {
            Log.i("@@@@@@@@", "in my adpter.....");
            this.stringArray = values;
            this.context = context;
            mListItemsDummy = new ArrayList<>();
            mUniqueList = new ArrayList<>();
            mListItemsDummy.addAll(this.stringArray);


        }

        public int getCount() {
            return mListItemsDummy.size();
        }

        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new view for every row, ignoring convertView. The null parent means the
         * layout root's layout parameters are not applied. Any exception returns convertView,
         * which may be null.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {


                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View vi;

                vi = inflater.inflate(R.layout.list_item_filter_activity, null);
                RelativeLayout rl_item = vi.findViewById(R.id.rl_item);
                CheckBox cbMessage = vi.findViewById(R.id.checkBox1);

                // While listPref has entries, a row is ticked when its heading is in it. Outside
                // heading mode, the row's isChecked then decides instead, so each row must carry
                // that key.
                if (listPref.size() > 0) {
                    if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                        cbMessage.setChecked(true);
                    } else {
                        cbMessage.setChecked(false);
                    }

                    notifyDataSetChanged();
                }
                // Only rows outside heading mode read isChecked; any value other than "1" shows as
                // unticked.
                if (!whichFilterGlobal.equalsIgnoreCase("heading")) {

                    isCheck = mListItemsDummy.get(position).get("isChecked");
                    Log.i("is isCheck for pos-- " + position, "   " + isCheck);
                    if (isCheck.equals("1")) {
                        cbMessage.setChecked(true);
                    } else {
                        cbMessage.setChecked(false);
                    }

                }

                final LinearLayout llimg = (LinearLayout) vi.findViewById(R.id.llimg);
                llimg.setVisibility(View.GONE);
                TextView title = (TextView) vi.findViewById(R.id.textView);
                // Highlights the first match of the search in the heading, with the same index
                // logic and fallback as MyAdapter's titles.
                String lowerHeading = mListItemsDummy.get(position).get("heading").toLowerCase(Locale.getDefault());
                if (!searchedText.equals("")) {
                    searchedText = searchedText.toLowerCase();
                    // highlight the searched text in the heading
                    if (lowerHeading.contains(searchedText)) {
                        Log.e("test", lowerHeading + " contains: " + searchedText);


                        try {
                            int index = lowerHeading.indexOf(searchedText);
                            int len = searchedText.length();
                            int lastIndex = index + len;
                            Spannable spannableText = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("heading"));
                            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setText(spannableText, TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            title.setText(mListItemsDummy.get(position).get("heading"));
                            e.printStackTrace();
                        }
                    } else {
                        title.setText(mListItemsDummy.get(position).get("heading"));
                    }

                } else {
                    title.setText(mListItemsDummy.get(position).get("heading"));
                }

                final TextView country = (TextView) vi.findViewById(R.id.textView1);
                country.setVisibility(View.GONE);
                // The second text view stays hidden in every mode; in heading mode it still
                // receives the heading text.
                if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                    country.setVisibility(View.GONE);
                    llimg.setVisibility(View.GONE);
                    country.setText((mListItemsDummy.get(position).get("heading")));
                } else {
                    country.setVisibility(View.GONE);

                    llimg.setVisibility(View.GONE);
                }

                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                // The box has already toggled when onClick runs. In heading mode the heading joins
                // listPref at most once, or leaves it on untick. In every mode the row map's
                // isChecked becomes "1" or "0". The refresh goes through the fragment's adapter1
                // field, which has to point to this adapter.
                cbMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((CheckBox) v).isChecked()) {
                            Log.i("!!!!!!!!!!", "listPref  " + listPref.size());
                            Log.i("!!!!!!!!!!", "mListItemsDummy.size() " + mListItemsDummy.size());

                            if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                                    Log.i("", "exist in listPref country " + mListItemsDummy.get(position).get("heading"));
                                } else {
                                    listPref.add(mListItemsDummy.get(position).get("heading"));
                                    Log.i("", "added in listPref country " + mListItemsDummy.get(position).get("heading"));
                                }
                            }


                            Map<String, String> map = mListItemsDummy.get(position);
                            map.put("isChecked", "1");
                            mListItemsDummy.set(position, map);
                            mListItemsDummy.get(position).put("isChecked", "1");
                            adapter1.notifyDataSetChanged();
                        } else {

                            if (whichFilterGlobal.equalsIgnoreCase("heading")) {
                                if (listPref.contains(mListItemsDummy.get(position).get("heading"))) {
                                    Log.i("", "to remove Country " + mListItemsDummy.get(position).get("heading"));
                                    // remove gets a String, so it removes the first equal entry
                                    // rather than an index.
                                    listPref.remove(mListItemsDummy.get(position).get("heading"));
                                }

                            }
                            Map<String, String> map = mListItemsDummy.get(position);
                            map.put("isChecked", "0");
                            mListItemsDummy.set(position, map);
                            mListItemsDummy.get(position).put("isChecked", "0");
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });

                notifyDataSetChanged();

                return vi;
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }

        /**
         * Same shape as MyAdapter's filter, but the word path splits heading, and the whole-text
         * path reads the key named by whichName.
         */
        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // An empty result also makes empty visible and sets its not-found text; a
                    // non-empty result leaves empty as it was.
                    if (results != null) {
                        try {
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            if (mListItemsDummy.isEmpty()) {
                                empty.setVisibility(View.VISIBLE);
                                list.setEmptyView(empty);
                                empty.setText(tempHeaderTxt + "(s) not found");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {

                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    ArrayList<Map<String, String>> tmpList = new ArrayList<>();
                    if (stringArray == null) {
                        stringArray = new ArrayList<>(mListItemsDummy);
                    }

                    //constraint is the result from text you want to filter against.
                    //objects is your data set you will filter from
                    if (constraint != null && constraint.length() != 0 && !constraint.equals("")) {
                        constraint = constraint.toString().toLowerCase();
                        String temp;
                        for (int i = 0; i < stringArray.size(); i++) {
                            String input = constraint.toString();
                            String pattern = "[,\\s]|@.*@";

                            Pattern p = Pattern.compile(pattern);
                            Matcher m = p.matcher(input.toString());
                            if (!m.find()) {
                                String inputStr = stringArray.get(i).get("heading");
                                String[] words = inputStr.split("\\s+");
                                for (String word : words) {
                                    word = word.toLowerCase();
                                    if (word.contains(constraint.toString())) {
                                        tmpList.add(stringArray.get(i));
                                        break;

                                    } else if (word.toUpperCase().contains(constraint.toString())) {

                                        tmpList.add(stringArray.get(i));
                                        break;
                                    } else {
                                        list.post(() -> {
                                            empty.setVisibility(View.VISIBLE);
                                            list.setEmptyView(empty);
                                            empty.setText(tempHeaderTxt + "(s) not found");
                                        });
                                    }
                                }
                            } else {
                                // Reads whichName, not heading, so a row without that key throws
                                // NullPointerException on this path.
                                temp = stringArray.get(i).get(whichName).toLowerCase();
                                if (temp.contains(constraint.toString())) {
                                    tmpList.add(stringArray.get(i));
                                }
                            }

                        }

                        filterResults.count = tmpList.size();
                        filterResults.values = tmpList;
                    } else {
                        filterResults.count = stringArray.size();
                        filterResults.values = stringArray;
                    }

                    return filterResults;
                }

            };
        }

        /**
         * Synchronous filter on heading with the same return values as MyAdapter.filter: 1
         * restores every row, and 0 keeps only headings that contain the lower-cased text.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            if (mListItemsDummy.size() > 0) {
                mListItemsDummy.clear();
            }
            if (charText.length() == 0) {
                mListItemsDummy.addAll(stringArray);
                notifyDataSetChanged();

                return 1;
            } else {
                for (int k = 0; k < stringArray.size(); k++) {

                    if (stringArray.get(k).get("heading")
                            .toLowerCase()
                            .contains(charText)
                            )
                        mListItemsDummy.add(stringArray.get(k));
                }
            }
            notifyDataSetChanged();


            return 0;
        }


    }


}
