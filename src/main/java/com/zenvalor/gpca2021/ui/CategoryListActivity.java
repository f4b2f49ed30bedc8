/*
 * Lists the speaker types stored for one menu category of the selected expo, and opens
 * HolderActivity for the tapped type. onCreate wires the header and back button, reads the expo
 * entity and the selected expo id, then fills aList from the database and hands that same list to
 * the adapter, so a tapped row's position indexes aList directly. onResume repaints the back icon,
 * header bar, status bar and title from the expo's stored theme JSON. The launching intent must
 * carry extras, because headerName, expoEntity and menuCategoryId are read from them with no null
 * check.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.CategoryListAdatper;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelMenuCategories;
import com.zenvalor.gpca2021.db.ModelSpeaker;
import com.zenvalor.gpca2021.db.ModelSpeakerType;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.utils.RecyclerTouchListener;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends XPBase {
    ModelMenuCategories dbMenuCategories;
    ModelSpeaker dbSpeaker;
    ModelSpeakerType dbSpeakerType;
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the database result in getAllSpeakerTypes; the click handler
     * reads rows from whichever list is current, which is the one given to the adapter.
     */
    ArrayList<Map<String, String>> aList = new ArrayList<>();
    CategoryListAdatper adapter;
    private ImageView imgBack, imgHome, imgAppNetStatus;
    /**
     * Static, so one value is shared by every instance of this activity; each onCreate overwrites
     * it from the intent, and each click forwards it to HolderActivity.
     */
    public static ExpoEntity expoEntity;
    private Context mContext;
    private SwipeRefreshLayout swipeLayout;
    private TextView tvHeader;
    CategoryListAdatper categoryListAdapter;
    private String expoId = "";
    private RelativeLayout rlheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base style is set before setContentView so the inflated views take it; onResume
        // later overrides single colours from the theme JSON.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_category_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mContext = this;
        dbMenuCategories = new ModelMenuCategories(mContext);
        dbSpeaker = new ModelSpeaker(mContext);
        dbSpeakerType = new ModelSpeakerType(mContext);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        tvHeader.setText(getIntent().getExtras().getString("headerName"));
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() returns null when no view has focus; the resulting exception
                // is caught so finish() still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // Taps are routed through RecyclerTouchListener, not the adapter; position is the row's
        // index in aList.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Map<String, String> data = aList.get(position);
                Bundle b = new Bundle();
                // Category, speaker and source ids are sent blank, while whichFrag carries the
                // fixed value category_list for this screen.
                b.putString("catId", "");
                b.putString("speakerId", "");
                b.putString("from", "");
                b.putString("whichFrag", "category_list");
                b.putSerializable("expoEntity", expoEntity);
                // The "" + prefix turns a missing value into the text "null" instead of a null
                // extra. Speaker-type rows carry no menu category: it is this screen's own.
                b.putString("headerName", "" + getIntent().getExtras().getString("headerName"));
                b.putString("speaker_type", "" + data.get("speaker_type"));
                // No "" prefix here, so a missing menuCategoryId stays a null extra instead of the
                // text "null".
                b.putString("menu_category_id", getIntent().getExtras().getString("menuCategoryId"));
                Intent intent = new Intent(mContext, HolderActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Read after the listener is attached, which works because taps are only delivered after
        // onCreate returns.
        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");
        // An absent key yields an empty id, which is passed to the speaker-type query as is.
        expoId = mStore.get("selected_expo_id", "");
        getAllSpeakerTypes(expoId, getIntent().getExtras().getString("menuCategoryId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a theme stored while the screen was paused is applied on
        // return.
        setTheme();
    }

    private void getAllSpeakerTypes(String expoId, String menuCategoryId) {
        // Replaces aList rather than adding to it, so the click handler and the adapter share this
        // one list.
        aList = dbSpeakerType.getAllSpeakerType(menuCategoryId, expoId); //get all speaker types from database
        // On an empty result no adapter is attached and visibility is left as the layout sets it,
        // so no rows appear and no clicks reach the handler.
        if (aList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            categoryListAdapter = new CategoryListAdatper(mContext, aList);
            recyclerView.setAdapter(categoryListAdapter);
        }
    }

    private void setTheme() {
        String subTabHeaderBgColor, subTabHeaderTextColor, listBgColor;
        String listTextColor, listSubTextColor, buttonBgColor, buttonBgColorActive, buttonTextColor, buttonTextColorActive;
        String sessionStripColor, drawerIconColor, headerColor, headerTextColor;
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
            // A null theme becomes the text "null", which JSONObject rejects as not an object; the
            // JSONException handler then skips all theming.
            String modelTheme = "" + dbTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "========" + modelTheme);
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
            headerColor = "";
            if (jo.has("event_detail_page_header_bg_color")) {
                headerColor = "" + jo.getString("event_detail_page_header_bg_color");
            }
            headerTextColor = "";
            if (jo.has("event_detail_page_header_text_color")) {
                headerTextColor = "" + jo.getString("event_detail_page_header_text_color");
            }

            if (!drawerIconColor.equals("")) {
                try {
                    // The back button gets the home_menu drawable recoloured with drawerIconColor;
                    // a failure here is caught locally so the header colours are still applied.
                    Bitmap img1 = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(img1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!headerColor.equals("")) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on text like "#12345"; the same parsed colour paints
                // both the header bar and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerColor)));
                Utils.setStatusBarColor(CategoryListActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerColor)));
            }
            if (!headerTextColor.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }


    }
}
