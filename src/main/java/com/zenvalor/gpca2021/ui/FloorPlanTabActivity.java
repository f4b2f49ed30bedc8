package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenvalor.gpca2021.db.ModelFloorPlan;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The floor plans of the expo (whichFrag "floorMap"): the stored ones at once, then those the
 * server changed since the last fetch. Tapping a plan opens its document.
 */
public class FloorPlanTabActivity extends XPBase {

    private ModelFloorPlan dbFloorPlan;
    private String expoId = "";
    private ListView listView;
    private TextView txtNoData;
    private ArrayList<Map<String, String>> aList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        listView = findViewById(R.id.listModule);
        txtNoData = findViewById(R.id.txtNoData);
        dbFloorPlan = new ModelFloorPlan(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aList.get(position).get("document_url"))));
            }
        });
        showFloorPlans();
        if (NetworkUtils.isConnectingToInternet(this)) {
            getFloorPlans();
        }
    }

    private void showFloorPlans() {
        aList = dbFloorPlan.getFloorPlans(expoId);
        txtNoData.setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SimpleAdapter(this, aList, android.R.layout.simple_list_item_2,
                new String[]{"document_name", "document_type"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void getFloorPlans() {
        String url = "https://api.events.example/api/user.php?operation=getFloorPlan&event_id=" + expoId
                + "&last_modified_date=" + dbFloorPlan.getLastMDate(expoId);
        Utils.clearVollyCache();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        dbFloorPlan.updateOrInsert(response, expoId);
                        showFloorPlans();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.handleError(FloorPlanTabActivity.this, error, 0);
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(req, "getFloorPlan");
    }
}
