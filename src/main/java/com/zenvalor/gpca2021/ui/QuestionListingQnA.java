/*
 * Lists the questions asked for one session, keeping them in a local table and refreshing them
 * from the server. The session and expo ids come from the storage keys qna_session_id and
 * qna_expo_id, not from the intent. onResume chooses the source: when qna_from is SessionDetail it
 * clears the flag and shows rows already in ModelQnA; otherwise getAllQnA fetches questions newer
 * than the latest stored modification date, inserts them and rebuilds the list from the table.
 * Pull-to-refresh repeats the fetch. The ask link opens QNAActivity with the same ids, and the
 * next onResume fetches again.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.QuestionListngQnAdapter;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelQnA;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListingQnA extends XPBase implements SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private TextView tvHeader;
    private ImageView imgBack, imgHome, imgAppNetStatus;
    private RelativeLayout rlheader;
    TextView ask_question;
    /**
     * Each load replaces this list with a fresh query result; it is never appended to.
     */
    ArrayList<Map<String,String>> aList = new ArrayList<Map<String, String>>();
    QuestionListngQnAdapter qnAdapter;
    RecyclerView recyclerView;
    ModelQnA dbQnA;
    private SwipeRefreshLayout swipeLayout;
    LinearLayout llView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qusetion_listing_qn);
        mContext = this;
        dbQnA = new ModelQnA(mContext);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(llm);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        tvHeader.setText("QA List");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        llView = (LinearLayout) findViewById(R.id.linQnA);
        ask_question = (TextView) findViewById(R.id.txtQnA);
        llView.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing qna_from makes the onResume that follows QNAActivity fetch from the
                // server instead of only reading the table.
                mStore.set("qna_from","");
                Bundle bundle = new Bundle();
                Intent qna = new Intent(mContext,QNAActivity.class);
                // QNAActivity reads these two extras in onCreate when it has no saved state.
                bundle.putString("sessionId", mStore.get("qna_session_id",""));
                bundle.putString("expoId",mStore.get("qna_expo_id",""));
                qna.putExtras(bundle);
                startActivity(qna);
            }
        });
        // This is the platform setTheme(int) taking a style id; the no-argument setTheme called in
        // onResume is this class's private method.
        setTheme(R.style.hotel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTheme();
        System.out.println("getAllQnA==" + mStore.get("qna_from",""));
        // SessionDetail shows stored rows without a network call. Clearing the flag first means a
        // later resume falls to the fetch branch.
        if (mStore.get("qna_from","").equalsIgnoreCase("SessionDetail"))
        {
            mStore.set("qna_from","");
            aList = dbQnA.getAllQuestions(mStore.get("qna_session_id",""),mStore.get("qna_expo_id",""));
            // An empty result leaves any adapter set earlier in place, so the previous rows stay
            // visible.
            if (aList.size() > 0) {
                qnAdapter = new QuestionListngQnAdapter(mContext, aList);
                recyclerView.setAdapter(qnAdapter);
            }
        }
        else
        {
            getAllQnA(mStore.get("qna_expo_id",""),mStore.get("qna_session_id",""));
        }

    }


    /**
     * Requests only questions changed since the newest modification date stored for the session.
     * When nothing is stored yet, "1" is sent in its place.
     */
    private void getAllQnA(final String expoId, final String sessionId) {
        String ldate;
        // getLastMDateQuestion takes the session id first and the expo id second, the reverse of
        // this method's parameters. The lookup runs once for the test and again for the value.
        if(TextUtils.isEmpty(dbQnA.getLastMDateQuestion(sessionId, expoId)))
        {
            ldate = "1";
        }
        else
        {
            ldate = dbQnA.getLastMDateQuestion(sessionId, expoId);
        }
        // Without a connection the URL is still built and logged, but nothing is sent and the list
        // is left as it is.
        boolean isInternetPresent = NetworkUtils.isConnectingToInternet(mContext);
        String loadUrl = "";
        loadUrl = "https://app.example/api/user.php?operation=GetAllSessionQuestion&session_id=" + sessionId +"&event_id="+expoId +"&user_id="+mStore.get("end_user_id","")+"&last_modified_date="+ldate;
        Log.i("url get  ", "==>>getAllQnA-->" + loadUrl);
        if (isInternetPresent) {
            Utils.clearVollyCache();
            JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, loadUrl, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--getAllQnA ", "getAllQnA-->" + response);
                            try {
                                int status = response.getInt("status");
                                int message = response.getInt("message");
                                // Rows reach the screen only through the table: the list is
                                // rebuilt from the database only when insert returns true.
                                // getAllQuestions takes session then expo.
                                if (status == 1 && message == 6) {
                                    try {


                                        if (dbQnA.insert(response,expoId,sessionId))
                                        {
                                            aList = dbQnA.getAllQuestions(sessionId,expoId);
                                            if (aList.size() > 0) {
                                                qnAdapter = new QuestionListngQnAdapter(mContext, aList);
                                                recyclerView.setAdapter(qnAdapter);
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (message == 2) {
                                    // Only message 2 shows a toast. Any other code that is not a
                                    // success passes without feedback.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError response) {
                            // Errors are only logged. The refresh spinner is stopped by the timer
                            // in onRefresh, not here.
                            Log.d(" upcomimg", "load-->" + response);
                        }
                    }
            );
            getRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
            AppController.getInstance().addTorequestQueue(getRequest, "Expo");
        }
    }


    /**
     * Applies the same three theme keys as QNAActivity: drawer_icon_color to the back icon,
     * event_detail_page_header_bg_color to the header and status bar, and
     * event_detail_page_header_text_color to the title. Here a bad colour string is caught inside
     * the method.
     */
    private void setTheme() {
        try {
            Res mRes = new Res(mContext.getResources());
            ModelExpoTheme mModelExpoTheme = new ModelExpoTheme(mContext);
            // A null theme becomes the text "null", which fails as JSON and leaves the default
            // colours.
            String colorString = "" + mModelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "========" + colorString);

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

            if (!eventDetailIconColor.equals("")) {
                try {
                    Bitmap b = Utils.changeImageColor(mContext, R.drawable.home_menu, eventDetailIconColor);
                    imgBack.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Color.parseColor throws IllegalArgumentException on an unrecognised string. It is
            // caught below, and colours not yet applied keep the layout default.
            if (!eventHeaderBGColor.equals("")) {
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(eventHeaderBGColor)));
                Utils.setStatusBarColor(this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(eventHeaderBGColor)));
            }
            if (!eventHeaderTxtColor.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(eventHeaderTxtColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches when connected and shows a toast otherwise. Either way the spinner stops after a
     * fixed 5 seconds, not when the reply arrives, so a reply that takes 8 seconds updates the
     * list 3 seconds after the spinner has gone.
     */
    @Override
    public void onRefresh() {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                getAllQnA(mStore.get("qna_expo_id",""),mStore.get("qna_session_id",""));
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
            // The Handler is created on the thread running onRefresh, so setRefreshing(false)
            // later runs on that thread's looper.
            Handler refreshHandler = new Handler();
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
