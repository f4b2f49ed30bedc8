package com.zenvalor.gpca2021.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvalor.gpca2021.utils.Utils;

/**
 * The data refresh in the background, started by HomeFragment while it is resumed (and stopped in
 * its onPause): Utils.getAllData fetches everything of the expo "expoid" changed since
 * "lastModifiedDate", stores it and tells the screens.
 */
public class GetAllDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Utils.getAllData(intent.getStringExtra("lastModifiedDate"), intent.getStringExtra("expoid"), getApplicationContext());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
