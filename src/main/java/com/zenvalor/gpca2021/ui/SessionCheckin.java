package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * Session check-in of the expo (whichFrag "session_chec_in"): the expo's session check-in page
 * (session_checkin_url of tbl_expo, stored by the event sync), or the no-data text without one.
 */
public class SessionCheckin extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        String url = new ModelExpo(this).getExpoMap(expoId).get("session_checkin_url");
        WebViewCommon.showPage(this, b.getString("headerName"), url, getString(R.string.modules_no_data));
    }
}
