package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * The registration tile of the home grid (HomeFragment, whichFrag "register"): the expo's
 * registration page (reg_url of tbl_expo, stored by the event sync) under headerName.
 */
public class OrgRegistrationWeb extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        ExpoEntity expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
        String url = new ModelExpo(this).getExpoMap(expoEntity.getExpoId()).get("reg_url");
        WebViewCommon.showPage(this, b.getString("headerName"), url, "");
    }
}
