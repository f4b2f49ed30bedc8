/*
 * Sends the device's counts and fetches the ads in two server steps. Both steps share the expo id,
 * the database handle and the counts map read at the start. The unsynced counts are read before
 * any request, updateAdsCount goes out only when there are some, and getAds follows only once the
 * server accepts them. Both callbacks run later, so they use these final locals rather than
 * reading storage again.
 */
package com.zenvalor.gpca2021.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ads of the selected expo current while HomeFragment is resumed (it stops this in
 * onPause): posts the impressions and clicks counted on the device (Utils.updateImpressionDB) that
 * the server does not have yet, then fetches the expo's ads, stores them and broadcasts the
 * intent's "action" ("updateAds") with the extra "updateAds" = "updateAds" that the ad screens'
 * receivers read.
 */
public class SyncAllDataActiveService extends Service {

    private static final String TAG = SyncAllDataActiveService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        // The same string becomes the broadcast's action and its "updateAds" extra, so receivers
        // must register for whatever action the starter passes.
        final String action = intent.getStringExtra("action");
        final LocalStorage store = new LocalStorage(context);
        final String expoId = store.get("selected_expo_id", "");
        final SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();

        // Keyed by ads_banner_id, so a duplicate id keeps only its last row; e.g. row (7, 3, 1)
        // becomes {"7":{"impressions":"3","clicks":"1"}}, the JSON sent as the data parameter.
        final Map<String, Map<String, String>> counts = new HashMap<>();
        Cursor c = db.rawQuery("SELECT ads_banner_id, impressions, clicks FROM " + ModelAds.TBL_NAME
                + " WHERE expo_id=? AND is_synced='0'", new String[]{expoId});
        while (c.moveToNext()) {
            Map<String, String> count = new HashMap<>();
            count.put("impressions", c.getString(1));
            count.put("clicks", c.getString(2));
            counts.put(c.getString(0), count);
        }
        c.close();

        final Map<String, String> adsParams = new HashMap<>();
        adsParams.put("operation", "getAds");
        adsParams.put("event_id", expoId);
        adsParams.put("user_id", store.get("end_user_id", ""));
        final ResponseListener ads = new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    // getInt throws when status or message is missing or not numeric, which lands
                    // in the catch; only status 1 with message 6 stores the ads and broadcasts.
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        Utils.storeRows(context, ModelAds.TBL_NAME, new String[]{"ads_banner_id"}, expoId, response.getJSONArray("data"));
                        context.sendBroadcast(new Intent(action).putExtra("updateAds", action));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "getAds: " + e);
                }
            }
        };
        // With nothing unsynced, the counts step is skipped and the ads are fetched at once.
        if (counts.isEmpty()) {
            XLogic.getCountry(ads, adsParams);
            return START_NOT_STICKY;
        }
        // This is a copy, so changing operation here leaves adsParams as the later getAds request
        // needs it.
        Map<String, String> params = new HashMap<>(adsParams);
        params.put("operation", "updateAdsCount");
        params.put("data", new JSONObject(counts).toString());
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                // optInt yields 0 for a missing field, so an incomplete answer marks nothing and
                // fetches no ads; the error path only logs, so the counts stay unsynced for the
                // next start.
                if (response.optInt("status") == 1 && response.optInt("message") == 6) {
                    ContentValues synced = new ContentValues();
                    synced.put("is_synced", "1");
                    for (Map.Entry<String, Map<String, String>> sent : counts.entrySet()) {
                        // IS ? matches only rows whose counts still equal what was sent: if an
                        // impression was counted meanwhile (3 sent, 4 stored), the row stays '0'
                        // and goes out next time.
                        db.update(ModelAds.TBL_NAME, synced, "expo_id=? AND ads_banner_id=? AND impressions IS ? AND clicks IS ?",
                                new String[]{expoId, sent.getKey(), sent.getValue().get("impressions"), sent.getValue().get("clicks")});
                    }
                    XLogic.getCountry(ads, adsParams);
                }
            }
        }, params);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
