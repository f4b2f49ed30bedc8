/*
 * Screen where a user types a question for one session and sends it to the server. onCreate gets
 * expoId and sessionId from the launching intent's extras or, after recreation, from the state
 * saved in onSaveInstanceState. The submit button checks for a connection and a non-empty question
 * before askQue sends one Volley GET carrying the question, the stored end_user_id and both ids. A
 * reply with status 1 and message 6 clears the field, shows a toast and closes the screen; any
 * other parsed reply shows a failure toast. onResume recolours the header from the theme JSON
 * stored for the selected expo.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.AdsAdapter;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QNAActivity extends XPBase {
    EditText etQuestion;
    Button bSubmit;
    /**
     * Both ids start empty. When the intent has no extras, expoId stays empty and sessionId is set
     * to empty, so a question is still sent with empty ids.
     */
    String expoId = "", sessionId = "";
    Context mContext;
    private TextView tvHeader;
    private ImageView imgBack, imgHome, imgSearch;
    private RelativeLayout rlheader;
    /**
     * Session table helper that dateValidation uses to look up the session row by expo and session
     * id.
     */
    private ModelSession dbSeesion;

    ViewPager mViewPager;  // The pager widget, which handles animation and allows swiping horizontally.
    ImageView imgplay;
    Handler handler;
    Runnable runnable;
    ModelAds dbAds;
    /**
     * Index of the banner page shown. It is read from the stored ads_banner_lastindex value and
     * reset to 0 in onStop.
     */
    int position = 0;
    /**
     * hh is a 12-hour field paired with the a marker, so text such as 02:30 PM parses to 14:30 on
     * the given day.
     */
    SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);

    /**
     * Session start as text in the mFmt pattern. It stays empty until a session row with a
     * non-empty date is read, and parsing an empty value throws ParseException.
     */
    private String startdt = "";
    private static final String TAG = QNAActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStore is inherited from XPBase and is assigned here before any listener, askQue or
        // setTheme reads end_user_id or selected_expo_id from it.
        mStore = new LocalStorage(this);
        // The style must be set before setContentView inflates the layout, or the inflated views
        // will not pick it up.
        setTheme(R.style.hotel);

        setContentView(R.layout.qna_activity);
        mContext = this;

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Ask Question");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() returns null when no view has focus, and the call on it then
                // throws; the catch lets finish() still run.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        dbSeesion = new ModelSession(mContext);

        // A null bundle means a first launch, so the ids come from the intent. Otherwise they come
        // from the bundle written in onSaveInstanceState; getSerializable can read them because
        // String is Serializable.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                sessionId = "";
            } else {
                // getString gives null for a missing key, and a null id is concatenated into the
                // URL as the text "null".
                expoId = extras.getString("expoId");
                sessionId = extras.getString("sessionId");
            }
        } else {
            sessionId = (String) savedInstanceState.getSerializable("sessionId");
            expoId = (String) savedInstanceState.getSerializable("expoId");
        }

        etQuestion = (EditText) findViewById(R.id.etquestion);
        bSubmit = (Button) findViewById(R.id.butSubmit);

        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked first, then the trimmed text, so input of only spaces
                // counts as empty and gets the prompt toast.
                if (Utils.checkeInternetConnection(mContext)) {
                    if (etQuestion.getText().toString().trim().length() != 0) {
                        String questioiin = etQuestion.getText().toString().trim();
                        // Spaces become %20 before the text goes to Utils.urlencode, so for "why
                        // now" the argument passed is "why%20now".
                        questioiin = questioiin.replace(" ", "%20");

                        askQue(Utils.urlencode(questioiin), expoId, sessionId);
                    } else {
                        justToast("Please enter your question");
                    }

                } else {
                    justToast(getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Returns true when the current time is at or after the session start, which is built from the
     * row's date and start fields. For a start of 02:30 PM on the session's date, a call at 3:00
     * PM that day returns true and a call at 2:00 PM returns false. A missing field, an empty
     * startdt or unparseable text ends in a catch, and the method then returns false.
     */
    protected boolean dateValidation()  {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        Map<String, String> sessionlist = new HashMap<String, String>();
        sessionlist = dbSeesion.getSessionFrmSessionId(expoId, sessionId);
        boolean returnType = false;
        try {
            Log.i("====>", "sessionList.get(start)" + sessionlist.get("start"));
            // startdt is rebuilt only when the date is non-empty. Otherwise it keeps its earlier
            // value, which is empty on the first call.
            if (sessionlist.get("date").length() > 0) {
                // Parsing and formatting again puts the combined date and time into the exact mFmt
                // pattern that the comparisons below parse.
                startdt = sf.format(sf.parse(sessionlist.get("date") + " " + sessionlist.get("start")));
                Log.i("************** ", "start11==>>" + startdt);
            }
            Log.i("-222->>", "session=session=>" + mFmt.parse(startdt));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            Date now = new Date();
            String cdt = sdf.format(now);
            Log.i("&&&&&&&&&&&&& ", "current date :" + now);
            // now carries seconds and milliseconds, but the parsed start has nothing below the
            // minute, so the after() test decides nearly every case.
            if (now.equals(mFmt.parse(startdt)) || now.after(mFmt.parse(startdt))) {
                returnType = true;
            } else if (now.before(mFmt.parse(startdt))) {
                returnType = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnType;
    }

    /**
     * Shows a progress dialog and sends one GET with the user id, the encoded question and both
     * ids. Both the success and error callbacks hide the dialog.
     */
    private void askQue(String question, String eventId, String sessoinId) {
        showProgressDialog("Please wait...");
        String loadUrl = "";
        loadUrl = "https://app.example/api/user.php?operation=AskSessionQuestion&user_id=" + mStore.get("end_user_id", "") + "&question=" + question + "&event_id=" + eventId + "&session_id=" + sessoinId;
        Log.i("url enquery", "load-->" + loadUrl);
        Utils.clearVollyCache();
        JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, loadUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        Log.i("resp--enquiry about>  ", "load-->" + response);
                        try {
                            // getInt throws when status or message is missing or not numeric. The
                            // outer catch then ends the callback with the dialog hidden and no
                            // toast.
                            int status = response.getInt("status");
                            int message = response.getInt("message");
                            // Only status 1 together with message 6 takes the success path.
                            // Message 2 and every other combination show the same failure toast.
                            if (status == 1 && message == 6) {
                                try {
                                    etQuestion.setText("");
                                    Toast.makeText(mContext, "Question submitted successfully", Toast.LENGTH_LONG).show();
                                    // Closing the screen returns to the caller. QuestionListingQnA
                                    // then reloads in its onResume.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (message == 2) {
                                Toast.makeText(mContext, "Question failed to submit", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Question failed to submit", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError response) {
                        hideProgressDialog();
                        Log.d("onErrorResponse", "load-->" + response);
                        // The dialog is hidden before the error is handed to Utils.handleError, so
                        // it never stays on screen after a failure.
                        Utils.handleError(mContext, response, 0);
                    }
                }
        );
        // Volley adds the timeout times the multiplier on a retry. With one retry and a multiplier
        // of 1.0, a 10000 ms limit waits 10000 ms, then 20000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(postRequest, "Expo");
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The theme is read again on every resume, so colours saved while this screen was
            // hidden take effect when it returns.
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies three keys from the theme JSON of selected_expo_id: drawer_icon_color tints the back
     * icon, event_detail_page_header_bg_color colours the header bar and status bar, and
     * event_detail_page_header_text_color colours the title. A missing key keeps the layout's
     * colour. An unparseable colour string throws IllegalArgumentException from Color.parseColor;
     * it is not caught here but in onResume.
     */
    private void setTheme() {
        try {
            Res mRes = new Res(mContext.getResources());
            ModelExpoTheme mModelExpoTheme = new ModelExpoTheme(mContext);
            // Prefixing "" turns a null theme into the text "null". JSONObject rejects that with
            // JSONException, and the screen keeps its default colours.
            String colorString = "" + mModelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + colorString);

            String dashboardListBGColor = "";
            String dashboardListTxtColor = "";
            String dashboardListSubTxtColor = "";

            String eventHeaderBGColor = "";
            String eventHeaderTxtColor = "";
            String eventSubTabBGColor = "";
            String eventSubTabTxtColor = "";

            String eventDetailIconColor = "";

            String btnBGColor = "";
            String btnBGColorActive = "";
            String btnTxtColor = "";
            String btnTxtColorActive = "";
            String sessionStripColor = "";

            JSONObject jsonObject = new JSONObject(colorString);

            // getString turns numeric or boolean values into text, so every read value becomes a
            // string.
            if (jsonObject.has("event_detail_page_subtab_header_bg_color")) {
                eventSubTabBGColor = eventSubTabBGColor + jsonObject.getString("event_detail_page_subtab_header_bg_color");
            }

            if (jsonObject.has("event_detail_page_subtab_header_text_color")) {
                eventSubTabTxtColor = eventSubTabTxtColor + jsonObject.getString("event_detail_page_subtab_header_text_color");
            }

            if (jsonObject.has("list_bg_color")) {
                dashboardListBGColor = dashboardListBGColor + jsonObject.getString("list_bg_color");
            }

            if (jsonObject.has("list_txt_color")) {
                dashboardListTxtColor = dashboardListTxtColor + jsonObject.getString("list_txt_color");
            }

            if (jsonObject.has("list_subtxt_color")) {
                dashboardListSubTxtColor = dashboardListSubTxtColor + jsonObject.getString("list_subtxt_color");
            }

            if (jsonObject.has("button_bg_color")) {
                btnBGColor = btnBGColor + jsonObject.getString("button_bg_color");
            }

            if (jsonObject.has("button_bg_color_active")) {
                btnBGColorActive = btnBGColorActive + jsonObject.getString("button_bg_color_active");
            }

            if (jsonObject.has("button_text_color")) {
                btnTxtColor = btnTxtColor + jsonObject.getString("button_text_color");
            }

            if (jsonObject.has("button_text_color_active")) {
                btnTxtColorActive = btnTxtColorActive + jsonObject.getString("button_text_color_active");
            }

            if (jsonObject.has("session_strip_color")) {
                sessionStripColor = sessionStripColor + jsonObject.getString("session_strip_color");
            }

            if (jsonObject.has("drawer_icon_color")) {
                eventDetailIconColor = eventDetailIconColor + jsonObject.getString("drawer_icon_color");
            }

            if (jsonObject.has("event_detail_page_header_bg_color")) {
                eventHeaderBGColor = eventHeaderBGColor + jsonObject.getString("event_detail_page_header_bg_color");
            }

            if (jsonObject.has("event_detail_page_header_text_color")) {
                eventHeaderTxtColor = eventHeaderTxtColor + jsonObject.getString("event_detail_page_header_text_color");
            }

            // Tinting failures are caught here, so the header and title colours below are still
            // applied.
            if (!eventDetailIconColor.equals("")) {
                try {
                    Bitmap b = Utils.changeImageColor(mContext, R.drawable.home_menu, eventDetailIconColor);
                    imgBack.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!eventHeaderBGColor.equals("")) {
                // The same parsed colour goes to the header bar and the status bar, both through
                // the hotel_header resource id.
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(eventHeaderBGColor)));
                Utils.setStatusBarColor(this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(eventHeaderBGColor)));
            }
            if (!eventHeaderTxtColor.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(eventHeaderTxtColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both ids are stored here so onCreate's restore branch can read them back after the
        // activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("sessionId", sessionId);
        outState.putString("expoId", expoId);
    }

    /**
     * Shows the banner ads stored for expoId in the pager and moves to the index saved under
     * ads_banner_lastindex. The runnable adds one to position and wraps it to 0 without animation
     * when position is a multiple of the list size, so with 3 ads it goes 1, 2, 0. It then saves
     * the index and records an impression for that ad. With an empty list the modulo throws
     * ArithmeticException, which the catch absorbs.
     */
    private void showBannerAds() {
        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);

        AdsAdapter mAdapter = new AdsAdapter(this, alist);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        position = mStore.get("ads_banner_lastindex", 0);
        mViewPager.setCurrentItem(position, true);
        new Handler();
        new Runnable() {
            @Override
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
                    /** saved position **/
                    mStore.set("ads_banner_lastindex", position);

                    /** Update ad impression on db **/
                    Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics are started here and stopped in onStop, so the two calls stay paired over each
        // visible period.
        Utils.startAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);

        // reset slider
        position = 0;
    }

    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Logs the updateAds extra carried by a received broadcast.
            String message = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + message);
            message.equals("updateAds");
        }
    };
}
