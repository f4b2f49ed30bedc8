/*
 * Shows the live poll questions of one session as a list that can be pulled down to refresh. On
 * each resume it reads the expoId and sessionId extras and asks the poll service for questions
 * changed since the latest modification date held in ModelPollQnA. It stores the reply in that
 * model and rebuilds the list from the stored rows, not from the reply. Each successful reply
 * replaces the fields aList and pollListAdapter together, so the touch listener's positions always
 * index the list the adapter is showing. Tapping a question whose stored answer is empty opens
 * PollDetailActivity with that question's id, text, session id and options.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.PollListAdapter;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelPollQnA;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.RecyclerTouchListener;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The starting intent must carry the extras expoId and sessionId: onResume and onRefresh read them
 * through getIntent().getExtras() with no null check.
 */
public class PollingListActivity extends XPBase implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;
    PollListAdapter pollListAdapter;
    TextView txtNoData;
    private Context mContext;
    /**
     * Rows read back from dbPollQnA.getAllPollQuestions, each a map read here by the keys
     * question_id, question, session_id, option and answer_option_value; the whole list is
     * replaced after each stored reply.
     */
    ArrayList<Map<String, String>> aList = new ArrayList<>();
    private String expoId="", sessionId="";
    ModelPollQnA dbPollQnA;
    private TextView tvHeader;
    private ImageView imgBack, imgHome, imgAppNetStatus;
    private RelativeLayout rlheader;
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The style is set before setContentView so the inflated layout uses it.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_polling_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtNoData = (TextView) findViewById(R.id.txtNoData);

        mContext = PollingListActivity.this;
        dbPollQnA = new ModelPollQnA(mContext);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        imgHome = findViewById(R.id.img_home);
        imgBack = findViewById(R.id.img_back);
        tvHeader = findViewById(R.id.tvheaderTitle);
        tvHeader.setText("Live Poll");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        rlheader = findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when nothing has focus; the catch absorbs
                    // that, and finish() runs either way.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }

        });


        // Taps are handled by a touch listener on the RecyclerView instead of the adapter, so the
        // position it reports is used directly as an index into aList.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Only unanswered questions open the poll screen
                if (aList.get(position).get("answer_option_value").equalsIgnoreCase("")){
                    Bundle bundle = new Bundle();
                    // The detail screen gets the raw option string under the key options, taken
                    // from the row key option.
                    bundle.putString("question_id", aList.get(position).get("question_id"));
                    bundle.putString("question", aList.get(position).get("question"));
                    bundle.putString("session_id", aList.get(position).get("session_id"));
                    bundle.putString("options", aList.get(position).get("option"));
                    Intent intent = new Intent(PollingListActivity.this, PollDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

            } else{
                    // Answered questions only log and stay on this screen.
                    Log.i("Question----------", "==>>getAllPollQnA-->" + "already answered");
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the private no-argument overload below that recolours the header, not the
        // framework's setTheme(int).
        setTheme();
        // The extras are read again on every resume, so coming back from PollDetailActivity also
        // triggers a new fetch.
        Bundle bundle = getIntent().getExtras();
        expoId = bundle.getString("expoId");
        sessionId = bundle.getString("sessionId");
        getAllPollQnA(expoId, sessionId);
    }

    /**
     * Parses the theme JSON stored for the expo id kept under selected_expo_id and applies three
     * of its keys. drawer_icon_color tints the back icon, event_detail_page_header_bg_color
     * colours the header and the status bar, and event_detail_page_header_text_color colours the
     * title. A key that is absent stays an empty string, so its step is skipped.
     */
    private void setTheme(){
        try {

            Res res = new Res(mContext.getResources());
            String colorstring = "";
            ModelExpoTheme mTheme = new ModelExpoTheme(mContext);
            // Prefixing with "" turns a null theme into the text "null", which new JSONObject
            // rejects with a JSONException; the catch below then leaves every colour unchanged.
            colorstring = "" + mTheme.getExpoTheme(mStore.get("selected_expo_id",""));
            Log.d(EventListFragment.class.getSimpleName(), "========" + colorstring);
            JSONObject jsonColor = new JSONObject(colorstring);
            String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = ""
                    , list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = "",
                    button_bg_color_active = "", button_text_color = "", button_text_color_active = "", session_strip_color = "",
                    drawer_icon_color = "", event_detail_page_header_bg_color = "", event_detail_page_header_text_color = "";

            if (jsonColor.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = "" + jsonColor.getString("event_detail_page_subtab_header_bg_color");
            if (jsonColor.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = "" + jsonColor.getString("event_detail_page_subtab_header_text_color");
            if (jsonColor.has("list_bg_color"))
                list_bg_color = "" + jsonColor.getString("list_bg_color");
            if (jsonColor.has("list_txt_color"))
                list_txt_color = "" + jsonColor.getString("list_txt_color");
            if (jsonColor.has("list_subtxt_color"))
                list_subtxt_color = "" + jsonColor.getString("list_subtxt_color");
            if (jsonColor.has("button_bg_color"))
                button_bg_color = "" + jsonColor.getString("button_bg_color");
            if (jsonColor.has("button_bg_color_active"))
                button_bg_color_active = "" + jsonColor.getString("button_bg_color_active");
            if (jsonColor.has("button_text_color"))
                button_text_color = "" + jsonColor.getString("button_text_color");
            if (jsonColor.has("button_text_color_active"))
                button_text_color_active = "" + jsonColor.getString("button_text_color_active");
            if (jsonColor.has("session_strip_color"))
                session_strip_color = "" + jsonColor.getString("session_strip_color");
            if (jsonColor.has("drawer_icon_color"))
                drawer_icon_color = "" + jsonColor.getString("drawer_icon_color");
            if (jsonColor.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = "" + jsonColor.getString("event_detail_page_header_bg_color");
            if (jsonColor.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = "" + jsonColor.getString("event_detail_page_header_text_color");

            if(!drawer_icon_color.equals("")){
                try {
                    // The home_menu drawable is tinted and shown on the back button; its own try
                    // lets the header colours still apply if tinting fails.
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            if(!event_detail_page_header_bg_color.equals("")){
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // which the second catch handles; any later colour step is then skipped.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(PollingListActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if(!event_detail_page_header_text_color.equals("")){
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches only questions modified after the newest date already stored for this session and
     * expo. With nothing stored, the date falls back to "1", so the first open sends
     * last_modified_date=1. When offline it does nothing and shows no message, leaving the current
     * list as it is.
     */
    private void getAllPollQnA(final String expoId, final String sessionId) {
        String lastModifiedDate =TextUtils.isEmpty(dbPollQnA.getLastMDateQuestion(sessionId, expoId))?"1": dbPollQnA.getLastMDateQuestion(sessionId, expoId);

        boolean isOnline = NetworkUtils.isConnectingToInternet(mContext);

        // Query parameters are session_id, event_id (the expoId), user_id (from the stored
        // end_user_id) and last_modified_date.
        String uri = "https://app.events-api.example/polls/user.php?operation=getPollsQuestion&session_id="
                + sessionId + "&event_id="
                + expoId+"&user_id="+(mStore.get("end_user_id", ""))+"&"+"last_modified_date="+lastModifiedDate;
        Log.i("url get  ", "==>>getAllPollQnA-->" + uri);

        if (isOnline) {
            Utils.clearVollyCache();
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, uri, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("resp--getAllPollQnA ", "getAllPollQnA-->" + response);

                    try {

                        // getInt throws JSONException when status or message is missing; the outer
                        // catch then leaves the list untouched.
                        int status = response.getInt("status");
                        int message = response.getInt("message");
                        // Only status 1 with message 6 stores and redraws. Message 2 shows a toast
                        // whatever the status is, and every other pair is ignored.
                        if (status == 1 && message == 6) {
                            try {
                                // The list is redrawn only when insert reports success, and it is
                                // read back from the store. It therefore shows all stored
                                // questions for the session, not just the changed ones in this
                                // reply.
                                if (dbPollQnA.insert(response, expoId, sessionId)) {
                                    aList = dbPollQnA.getAllPollQuestions(sessionId, expoId);
                                    if (aList.size() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        txtNoData.setVisibility(View.GONE);
                                        // A new adapter is built on the new aList, keeping adapter
                                        // rows and tap positions in step.
                                        pollListAdapter = new PollListAdapter(mContext, aList);
                                        recyclerView.setAdapter(pollListAdapter);
                                    } else {
                                        // An empty stored list swaps the RecyclerView for the
                                        // txtNoData message.
                                        txtNoData.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }

                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } else if (message == 2) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged; the list keeps its previous contents.
                    Log.d(" upcomimg", "load-->" + error);
                }

            });
            // Uses Globals.timeOutLimit as the initial timeout, allows one retry and uses Volley's
            // default backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued under the tag "Expo" through AppController.
            AppController.getInstance()
                    .addTorequestQueue(jsonRequest, "Expo");
        }
    }

    @Override
    public void onRefresh() {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                Bundle bundle = getIntent().getExtras();
                expoId = bundle.getString("expoId");
                sessionId = bundle.getString("sessionId");
                getAllPollQnA(expoId, sessionId);
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }

            // The spinner is hidden after a fixed 5000 ms, whether or not the request has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
