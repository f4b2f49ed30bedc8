/*
 * Shows an empty full-screen FrameLayout with the id android.R.id.content and reads an ExpoEntity
 * and an ExhibitorEntity from the starting intent's extras. Its lifecycle methods log each step
 * and start or stop analytics.
 */
package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvalor.gpca2021.entities.ExhibitorEntity;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.Utils;

public class ProductCatalogueActivity extends XPBase
{

    private ExpoEntity expoEntity;
    private ExhibitorEntity exhibitorEntity;
    public static final int CONTENT_VIEW_ID = 10101010;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.content);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle extras = getIntent().getExtras();
        // Both extras are cast from getSerializable: a missing key leaves the field null, and a
        // value of another type throws ClassCastException.
        expoEntity = (ExpoEntity)extras.getSerializable("expoEntity");
        exhibitorEntity = (ExhibitorEntity)extras.getSerializable("exhibitorEntity");
    }



    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i("","ProductCatalogueActivity onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i("","ProductCatalogueActivity onPause");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Pairs with Utils.stopAnalytics in onStop.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    public void onBackPressed()
    {
        Log.i("","ProductCatalogueActivity onBack");
        super.onBackPressed();
    }
}
