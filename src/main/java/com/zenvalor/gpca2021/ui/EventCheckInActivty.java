package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelEventCheckIn;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The user's check-ins at the expo (whichFrag "eventChkIn"): each badge checked in, the user's own
 * and its family members', and whether it was scanned or entered by hand. The stored ones show at
 * once and are replaced by the server's.
 */
public class EventCheckInActivty extends XPBase {

    private ModelEventCheckIn dbCheckIn;
    private String expoId = "", userId = "";
    private ListView listView;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        userId = mStore.get("end_user_id", "");
        listView = findViewById(R.id.listModule);
        txtNoData = findViewById(R.id.txtNoData);
        dbCheckIn = new ModelEventCheckIn(this);
        showCheckIns();
        if (NetworkUtils.isConnectingToInternet(this)) {
            getCheckIns();
        }
    }

    private void showCheckIns() {
        ArrayList<Map<String, String>> aList = dbCheckIn.getCheckIns(expoId, userId);
        for (Map<String, String> row : aList) {
            row.put("detail", (row.get("family_member") + " " + row.get("scan_manual")).trim());
        }
        txtNoData.setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SimpleAdapter(this, aList, android.R.layout.simple_list_item_2,
                new String[]{"badge_number", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void getCheckIns() {
        String url = "https://api.events.example/api/user.php?operation=getEventCheckIn&event_id=" + expoId + "&user_id=" + userId;
        Utils.clearVollyCache();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        dbCheckIn.insert(response, expoId, userId);
                        showCheckIns();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.handleError(EventCheckInActivty.this, error, 0);
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(req, "getEventCheckIn");
    }
}
