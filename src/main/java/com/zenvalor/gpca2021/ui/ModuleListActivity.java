package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A module's list of the expo's rows (extras headerName and expoEntity), two lines a row, with the
 * no-data text when there are none; the modules that fetch their rows do it through fetch.
 */
public abstract class ModuleListActivity extends XPBase {

    protected String expoId = "";
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        listView = findViewById(R.id.listModule);
    }

    /** Lists rows, the value of key line1 above that of key line2. */
    protected void showRows(List<? extends Map<String, ?>> rows, String line1, String line2) {
        findViewById(R.id.txtNoData).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{line1, line2}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /** When online, GETs user.php with params; a good answer (status 1, message 6) goes to onFetched. */
    protected void fetch(Map<String, String> params) {
        if (!NetworkUtils.isConnectingToInternet(this)) {
            return;
        }
        Utils.clearVollyCache();
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        onFetched(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.handleError(ModuleListActivity.this, error, 0);
            }
        }, params);
    }

    /** Stores a good answer of fetch and lists the rows again. */
    protected void onFetched(JSONObject response) throws JSONException {
    }
}
