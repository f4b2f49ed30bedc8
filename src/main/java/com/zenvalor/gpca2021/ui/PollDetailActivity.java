/*
 * Shows one live-poll question with its answer choices as radio buttons and sends the chosen
 * answer to the server. onResume reads the question and session ids from the intent and the
 * selected expo id from local storage. It then loads the question text and the option JSON from
 * the local poll table and rebuilds the radio group inside lin. The submit button reads the
 * checked button from lin's second child, asks for confirmation, and calls sendAnsToServer. That
 * method issues a GET request; on a success code it records the answer text in the local table and
 * shows a confirmation dialog. Theme colours for the selected expo are applied each time the
 * screen resumes.
 */
package com.zenvalor.gpca2021.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelPollQnA;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollDetailActivity extends XPBase {

    /**
     * Because this field is static, each new instance replaces it. onCreate sets it before
     * onResume reads it, and sendAnsToServer sets it again before building its request.
     */
    public static LocalStorage mStore;
    /**
     * Supplies the question and options in onResume and stores the submitted answer text after a
     * successful response.
     */
    ModelPollQnA dbPollQnA;
    private Context mContext;
    private RelativeLayout rlMain, rlNoInternet;
    /**
     * These values stay empty until onResume fills queId and sessionId from the intent. The submit
     * path then sends queId and sessionId as they are at that moment.
     */
    private String queId = "", question = "", optionsArray = "", expoId = "",
            sessionId = "", from = "";
    /**
     * Shown while an answer is being sent and closed on every outcome: response, error, offline,
     * or a missing resource.
     */
    ProgressDialog pd;
    /**
     * After addRadioButtons runs, child 0 is tvQue and child 1 is the RadioGroup. The submit
     * handler depends on that index.
     */
    private LinearLayout lin;
    private TextView tvQue, lbl_question, tvHeader;
    private ImageView imgHome, imgBack, imgSearch;
    private Button btnSubmit;
    private RelativeLayout rlheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_detail);

        mContext = this;
        mStore = new LocalStorage(this);

        dbPollQnA = new ModelPollQnA(mContext);

        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);

        pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);

        lin = (LinearLayout) findViewById(R.id.lin_livepoll);

        tvQue = (TextView) findViewById(R.id.tv_que);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        lbl_question = (TextView) findViewById(R.id.lbl_que);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);

        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Live Poll");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus() can return null. The resulting exception is caught here, so
                // finish() still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PollDetailActivity.this.finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no options were built, child 1 does not exist. The exception that follows
                    // is caught at the bottom of this handler, so the tap does nothing.
                    RadioGroup rg = (RadioGroup) lin.getChildAt(1);
                    // The checked id is the option id that addRadioButtons assigned from the JSON,
                    // or -1 when nothing is checked.
                    final int ANSWERID = rg.getCheckedRadioButtonId();
                    Log.i("=====>", "on btn_submit===>" + ANSWERID);
                    if (ANSWERID == -1) {
                        Log.e("Nothing selected",
                                "Nothing selected");
                        justToast(getResources().getString(R.string.select_option_first));
                    } else {
                        RadioButton radioButton = (RadioButton) rg
                                .findViewById(ANSWERID);
                        final String ANS_TEXT = radioButton.getText()
                                .toString();
                        Log.e("RadioString id", "" + ANSWERID);
                        Log.e("RadioString", "" + ANS_TEXT);

                        try {
                            // Connectivity is checked before the confirmation is shown, so an
                            // offline user sees the no-internet dialog and is never asked to
                            // confirm.
                            if (Utils.checkeInternetConnection(mContext)) {
                                final Dialog dialog = new Dialog(
                                        PollDetailActivity.this);
                                // A window feature must be requested before setContentView, which
                                // is why this call comes first.
                                dialog.getWindow().requestFeature(
                                        Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.custom_dialog);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
                                dialog.setTitle("");
                                TextView tv = (TextView) dialog
                                        .findViewById(R.id.lbl_title);
                                tv.setTextColor(getResources().getColor(R.color.black));
                                tv.setText("Alert");
                                TextView msg = (TextView) dialog
                                        .findViewById(R.id.message);
                                msg.setText(getResources().getString(R.string.alert_submit));
                                // The shared dialog layout includes an email field that this
                                // confirmation does not use.
                                EditText edtm = (EditText) dialog
                                        .findViewById(R.id.edtEmail);
                                edtm.setVisibility(View.GONE);
                                Button dialogButton = (Button) dialog
                                        .findViewById(R.id.dialogButtonOK);
                                dialogButton.setText(getResources().getString(R.string.yes));
                                // on confirm, close the dialog and submit the answer
                                dialogButton
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // The answer id and text captured at tap time are
                                                // sent together with the current queId.
                                                sendAnsToServer(ANSWERID, ANS_TEXT, queId);
                                            }
                                        });
                                Button btncancel = (Button) dialog
                                        .findViewById(R.id.dialogButtoncancel);
                                btncancel.setText(getResources().getString(R.string.no));
                                btncancel
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.show();
                            } else {
                                Utils.commonDialog(
                                        (Activity) mContext,
                                        mContext.getResources().getString(R.string.app_name_sha),
                                        mContext.getResources().getString(R.string.no_internet),
                                        "Ok", "", "just close");
                            }
                        } catch (Resources.NotFoundException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the spinner, then builds the request from the question, the session field, the option
     * id and the stored user id. When online it clears the Volley cache and queues a non-cached
     * GET; when offline it closes the spinner and shows a toast. The response decides whether the
     * answer is stored locally and which dialog appears.
     */
    private void sendAnsToServer(int answers_id, String Ans_text, String que) {

        try {
            // Showing the spinner sits in its own try block, so a failure to show it does not stop
            // the request.
            try {
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                pd.setMessage("Please wait...");
                pd.setCancelable(false);
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mStore = new LocalStorage(mContext);
            boolean connected = NetworkUtils.isConnectingToInternet(mContext);
            // For example, que "12", sessionId "5" and answers_id 3 give
            // ...question_id=12&session_id=5&answer_id=3&user_id= followed by the stored id, or
            // nothing when none is stored.
            String load = "https://app.eventapp.example/EVENT/API/user.php?operation=updatePollQuesAnswer&question_id=" + que + "&session_id=" + sessionId + "&answer_id=" + answers_id + "&user_id=" + mStore.get("end_user_id", "");
            Log.i("updatePollQuesAnswer", "load-->" + load);
            if (connected) {
                // Clearing the cache here and calling setShouldCache(false) below means the result
                // always comes from the server, never from an earlier stored response.
                Utils.clearVollyCache();
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.GET,
                        load,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(final JSONObject response) {
                                Log.i("updatePollQuesAnswer", "response load-->" + response);
                                try {
                                    // A missing or non-numeric "status" or "message" throws
                                    // JSONException. It is caught below, and the spinner is still
                                    // closed afterwards.
                                    int status = response.getInt("status");
                                    int message = response.getInt("message");
                                    // Only status 1 together with message 6 counts as success.
                                    // Otherwise, message 2, 3 or 13 shows nothing, while 12 or any
                                    // other code, such as 7, shows the something-wrong dialog.
                                    if (status == 1 && message == 6) {
                                        try {
                                            // The result of the local update is only logged. The
                                            // confirmation dialog appears whether or not the row
                                            // changed.
                                            boolean update = dbPollQnA.updateAnswer(
                                                    que,
                                                    Ans_text);
                                            if (update) {
                                                Log.i("resp--getPushNoti", "ans updated");
                                            }
                                            Utils.commonDialog(
                                                    PollDetailActivity.this,
                                                    getResources().getString(R.string.app_name_sha),
                                                    getResources().getString(R.string.submit_poll),
                                                    getResources().getString(R.string.ok), "",
                                                    "submit poll");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (message != 2 && message != 13) {
                                        if (message == 12) {
                                            Utils.commonDialog((Activity) mContext, mContext.getResources().getString(R.string.app_name_sha), mContext.getResources().getString(R.string.something_wrong), "Ok", "", "submit poll");

                                        } else if (message != 3) {
                                            Utils.commonDialog((Activity) mContext, mContext.getResources().getString(R.string.app_name_sha), mContext.getResources().getString(R.string.something_wrong), "Ok", "", "submit poll");

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This sits outside the inner try, so the spinner closes even when
                                // parsing or the dialog throws.
                                if (pd.isShowing())
                                    pd.dismiss();
                            }

                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("onErrorResponse ", "load-->" + error);
                                Utils.handleError(mContext, error, 0);
                                if (pd.isShowing())
                                    pd.dismiss();
                            }

                        });


                request.setShouldCache(false);
                // The timeout is Globals.timeOutLimit, with one retry and a backoff multiplier of
                // 1.0. The retry therefore waits for the same timeout, allowing at most two
                // attempts in total.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        Globals.timeOutLimit,
                        1,
                        1.0f
                ));

                AppController.getInstance().addTorequestQueue(request, "Expo");
            } else {
                if (pd.isShowing())
                    pd.dismiss();
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            if (pd.isShowing())
                pd.dismiss();
        }
    }

    /**
     * Holds the option array parsed most recently in onResume.
     */
    JSONArray jsonArray = null;

    /**
     * Runs on every return to the screen, so the theme and options are rebuilt each time.
     * addRadioButtons clears lin first, so repeated resumes do not stack groups.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTheme();
        Bundle extras = getIntent().getExtras();
        queId = extras.getString("question_id");
        sessionId = extras.getString("session_id");

        expoId = mStore.get("selected_expo_id", "");

        lbl_question.setText("Question");

        // The map is expected to carry "option" and "question". When it is empty, nothing is
        // rebuilt and the views from earlier stay as they were.
        Map<String, String> map_option = dbPollQnA.getPollQuestionOptions(
                sessionId, expoId, queId);
        if (!map_option.isEmpty()) {
            optionsArray = map_option.get("option");
            question = map_option.get("question");
            System.out.println("Data from push noti(onResume)::optionsArray"
                    + optionsArray);

            try {
                // An empty option string skips building the group, so lin keeps whatever it held
                // before.
                if (!optionsArray.equalsIgnoreCase("")) {
                    jsonArray = new JSONArray(optionsArray);
                    addRadioButtons(jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("data from question list----" + queId + "--" + question + "--"
                + sessionId + "--" + optionsArray);
    }

    @SuppressLint("ResourceType")
    public void addRadioButtons(JSONArray options) {
        lin.removeAllViews();
        tvQue.setText(question);
        RadioButton[] rb = new RadioButton[options.length()];
        RadioGroup rg = new RadioGroup(this); // create the RadioGroup
        rg.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        RadioGroup.LayoutParams rprms2 = (RadioGroup.LayoutParams) rg
                .getLayoutParams();
        // setMargins works in raw pixels, so the group sits 20 px below the question on any screen
        // density.
        rprms2.setMargins(0, 20, 0, 0);
        rg.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < options.length(); i++) {
            rb[i] = new RadioButton(this);
            rb[i].setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            RadioGroup.LayoutParams rprms = (RadioGroup.LayoutParams) rb[i]
                    .getLayoutParams();
            rprms.setMargins(0, 10, 0, 0);
            // getDimension already returns pixels, so using the PX unit applies the dimension
            // without scaling it a second time.
            rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_size22));

            rg.addView(rb[i]);
            try {
                rb[i].setText(options.getJSONObject(i).getString("value"));
                // The server id becomes the view id, and that is the value the submit handler
                // reads back through getCheckedRadioButtonId.
                rb[i].setId(Integer.parseInt(options.getJSONObject(i).getString("id")));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        // removeAllViews above also removed the question view, so it goes back at index 0 and the
        // group at index 1, matching getChildAt(1) in the submit handler.
        lin.addView(tvQue, 0);
        lin.addView(rg, 1);

    }

    /**
     * Reads the stored theme JSON for the selected expo, defaulting each known key to an empty
     * string. Of the keys read, only the drawer icon colour, the button background (which also
     * needs list_bg_color), and the header background and text colours are applied here.
     */
    private void setTheme() {
        Res mRes;
        try {
            mRes = new Res(mContext.getResources());
            ModelExpoTheme dbExpoThemes = new ModelExpoTheme(mContext);
            // Concatenating with "" turns a null theme into the text "null". JSONObject then
            // rejects it, the JSONException is caught at the end, and the screen keeps its default
            // look.
            String colorstring = "" + dbExpoThemes.getExpoTheme(mStore.get("selected_expo_id", ""));
            String event_detail_page_subtab_header_bg_color = "";
            String event_detail_page_subtab_header_text_color = "";
            String list_bg_color = "";
            String list_txt_color = "";
            String list_subtxt_color = "";
            String button_bg_color = "";
            String button_bg_color_active = "";
            String button_text_color = "";
            String button_text_color_active = "";
            String session_strip_color = "";
            String drawer_icon_color = "";
            String event_detail_page_header_bg_color = "";
            String event_detail_page_header_text_color = "";

            Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + colorstring);
            JSONObject json = new JSONObject(colorstring);
            if (json.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = ""
                        + json.getString("event_detail_page_subtab_header_bg_color");
            if (json.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = ""
                        + json.getString("event_detail_page_subtab_header_text_color");
            if (json.has("list_bg_color"))
                list_bg_color = "" + json.getString("list_bg_color");
            if (json.has("list_txt_color"))
                list_txt_color = "" + json.getString("list_txt_color");
            if (json.has("list_subtxt_color"))
                list_subtxt_color = "" + json.getString("list_subtxt_color");
            if (json.has("button_bg_color"))
                button_bg_color = "" + json.getString("button_bg_color");
            if (json.has("button_bg_color_active"))
                button_bg_color_active = ""
                        + json.getString("button_bg_color_active");
            if (json.has("button_text_color"))
                button_text_color = "" + json.getString("button_text_color");
            if (json.has("button_text_color_active"))
                button_text_color_active = ""
                        + json.getString("button_text_color_active");
            if (json.has("session_strip_color"))
                session_strip_color = ""
                        + json.getString("session_strip_color");
            if (json.has("drawer_icon_color"))
                drawer_icon_color = ""
                        + json.getString("drawer_icon_color");

            if (json.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = ""
                        + json.getString("event_detail_page_header_bg_color");
            if (json.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = ""
                        + json.getString("event_detail_page_header_text_color");

            // The drawer icon colour tints the home_menu drawable, and the result is shown on the
            // back button.
            if (!drawer_icon_color.equals("")) {
                Bitmap bmp;
                try {
                    bmp = Utils.changeImageColor(mContext,
                            R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The submit button is recoloured only when both button_bg_color and list_bg_color are
            // non-empty.
            if (!("" + button_bg_color).equals("")) {
                if (!TextUtils.isEmpty(list_bg_color)) {
                    Drawable drawable = Utils.changeButtonBgColor(mContext,mRes,
                            R.drawable.selector_button_rounded_outline_hotel,
                            R.color.hotel_button, Color
                                    .parseColor(button_bg_color));
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                    // earlier setter.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnSubmit
                                .setBackgroundDrawable(drawable);
                    } else {
                        btnSubmit
                                .setBackground(drawable);
                    }
                }
            }

            if (!event_detail_page_header_bg_color.equals("")) {
                // The same header colour is also applied to the status bar, so the two match.
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color
                        .parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(this, mRes.setNewColor(R.color.hotel_header, Color
                        .parseColor(event_detail_page_header_bg_color)));
            }

            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color
                        .parseColor(event_detail_page_header_text_color)));
            }

        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
