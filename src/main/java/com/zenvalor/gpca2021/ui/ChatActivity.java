/*
 * Hosts a group chat screen: the channel URL from the launching intent goes to a GroupChatFragment
 * placed in the tabcontent container, and the delegate name becomes the header title. onStart and
 * onStop start and stop analytics, and onResume recolours the back icon, header bar, status bar
 * and title from the selected expo's theme JSON. When the screen was opened with fromGCM equal to
 * "yes", back closes it and starts HomeActivity instead of returning to the previous screen.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.GroupChatFragment;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends XPBase {

    //views ...
    private Context mContext;
    private ImageView imgBack, imgHome, imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    private ExpoEntity expoEntity;

    //data ...
    private String channelUrl = "", delegateName = "", fromGCM = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate and before setTheme runs in onResume, which reads the
        // selected expo id through it.
        mStore = new LocalStorage(ChatActivity.this);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_chat_window);
        mContext = this;
        if (mContext == null)
            mContext = getApplicationContext();

        //Intialize Widgets ...
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A null current focus throws here; the catch lets finish() still run.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        //retreive bundel data ...
        Bundle b = getIntent().getExtras();
        channelUrl = b.getString("channelUrl");
        delegateName = b.getString("delegateName");
        fromGCM = b.getString("fromGCM");
        // The "" prefix shows the text "null" when delegateName is absent.
        tvHeader.setText("" + delegateName);

        try {
            // A failure creating or committing the fragment is caught, leaving a header with no
            // chat below it.
            GroupChatFragment fragment = GroupChatFragment.newInstance(channelUrl);
            FragmentTransaction ftRoom = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container, so only this chat is shown
            // there.
            ftRoom.replace(android.R.id.tabcontent, fragment);
            ftRoom.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(ChatActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(ChatActivity.this);
        // System.gc() is only a request; the runtime may ignore it.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setTheme catches only NotFoundException and JSONException, so an
        // IllegalArgumentException from Color.parseColor on a bad colour is caught here instead.
        try {
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        //theme json keys
        String subTabHeaderBgColor, subTabHeaderTextColor, listBgColor, listTextColor, listSubTextColor, buttonBgColor;
        String buttonBgColorActive, buttonTextColor, buttonTextColorActive, sessionStripColor;
        String drawerIconColor, headerBgColor, headerTextColor;
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
            // A null stored theme becomes the text "null", which does not parse as an object, so
            // theming is skipped.
            String modelTheme = "" + dbTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            JSONObject jo = new JSONObject(modelTheme);
            if (jo.has("event_detail_page_subtab_header_bg_color")) {
                subTabHeaderBgColor = "" + jo.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jo.has("event_detail_page_subtab_header_text_color")) {
                subTabHeaderTextColor = "" + jo.getString("event_detail_page_subtab_header_text_color");
            }
            if (jo.has("list_bg_color")) {
                listBgColor = "" + jo.getString("list_bg_color");
            }
            if (jo.has("list_txt_color")) {
                listTextColor = "" + jo.getString("list_txt_color");
            }
            if (jo.has("list_subtxt_color")) {
                listSubTextColor = "" + jo.getString("list_subtxt_color");
            }
            if (jo.has("button_bg_color")) {
                buttonBgColor = "" + jo.getString("button_bg_color");
            }
            if (jo.has("button_bg_color_active")) {
                buttonBgColorActive = "" + jo.getString("button_bg_color_active");
            }
            if (jo.has("button_text_color")) {
                buttonTextColor = "" + jo.getString("button_text_color");
            }
            if (jo.has("button_text_color_active")) {
                buttonTextColorActive = "" + jo.getString("button_text_color_active");
            }
            if (jo.has("session_strip_color")) {
                sessionStripColor = "" + jo.getString("session_strip_color");
            }

            // These three colours default to empty so a missing key keeps the layout's colour;
            // only they are applied to views below.
            drawerIconColor = "";
            if (jo.has("drawer_icon_color")) {
                drawerIconColor = "" + jo.getString("drawer_icon_color");
            }

            headerBgColor = "";
            if (jo.has("event_detail_page_header_bg_color")) {
                headerBgColor = "" + jo.getString("event_detail_page_header_bg_color");
            }
            headerTextColor = "";
            if (jo.has("event_detail_page_header_text_color")) {
                headerTextColor = "" + jo.getString("event_detail_page_header_text_color");
            }

            // Recolours the home_menu drawable for the back button; errors stay local so the
            // header colours still apply.
            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap img1 = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(img1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (!headerBgColor.equals("")) {
                // The same parsed colour is used for the header bar and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(ChatActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }
            if (!headerTextColor.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Matches "yes" in any case, such as "YES"; finish() and startActivity both take
            // effect after this method returns, so HomeActivity opens as this screen closes.
            if (fromGCM.equalsIgnoreCase("yes")) {
                finish();
                Intent intent = new Intent(ChatActivity.this, HomeActivity.class);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
