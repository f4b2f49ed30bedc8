package com.zenvalor.gpca2021.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.db.ModelExhibitorBrandMap;
import com.zenvalor.gpca2021.db.ModelExhibitorDocuments;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelMenuCategories;
import com.zenvalor.gpca2021.db.ModelNotif;
import com.zenvalor.gpca2021.db.ModelServices;
import com.zenvalor.gpca2021.db.ModelSessionRating;
import com.zenvalor.gpca2021.db.ModelSpeakerRating;
import com.zenvalor.gpca2021.db.ModelSpeakerType;
import com.zenvalor.gpca2021.db.ModelSponsorsRating;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {

    /**
     * The name under which a downloaded file is kept: callers append it straight to a directory
     * path, so it starts with the separator.
     */
    public static String getFileName(String name) {
        return File.separator + name;
    }

    public static boolean chkIsFileExist(String path) {
        return new File(path).exists();
    }

    private static final String TAG = Utils.class.getSimpleName();

    /** The sign-in screen, opened by commonDialog's "login" action. */
    private static final String XPLOGIN_CLASS = "com.zenvalor.gpca2021.ui.XPLogin";

    /** Empties the cache of the app's request queue, so the next answers come from the server. */
    public static void clearVollyCache() {
        AppController.getInstance().getRequestQueue().getCache().clear();
    }

    /** Same as NetworkUtils.isConnectingToInternet. */
    public static boolean checkeInternetConnection(Context context) {
        return NetworkUtils.isConnectingToInternet(context);
    }

    /** There is no analytics service: the start of a screen's visible time is only logged. */
    public static void startAnalytics(Context context) {
        Log.d(TAG, "analytics start " + context.getClass().getSimpleName());
    }

    /** The end of a screen's visible time, only logged (see startAnalytics). */
    public static void stopAnalytics(Context context) {
        Log.d(TAG, "analytics stop " + context.getClass().getSimpleName());
    }

    /** A copy of bitmap painted in color (a Color.parseColor string) where it is opaque; "" keeps it. */
    public static Bitmap changeImageColor(Context context, Bitmap bitmap, String color) {
        if (TextUtils.isEmpty(color)) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** The drawable resId drawn at its own size and painted in color, as above. */
    public static Bitmap changeImageColor(Context context, int resId, String color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return changeImageColor(context, bitmap, color);
    }

    /** The drawable drawableId painted in the theme's color in place of its colour colorId. */
    public static Drawable changeButtonBgColor(Context context, Res res, int drawableId, int colorId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(res.setNewColor(colorId, color), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * A message with a positive button and, unless negative is "", a negative one that only closes
     * it. The positive button closes it and then does action: "login" opens the sign-in screen,
     * "submit poll" closes the activity, anything else ("just close") nothing more.
     */
    public static void commonDialog(final Activity activity, String title, String msg, String positive,
                                    String negative, final String action) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.lbl_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(msg);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtoncancel = dialog.findViewById(R.id.dialogButtoncancel);
        dialogButton.setText(positive);
        if (TextUtils.isEmpty(negative)) {
            dialogButtoncancel.setVisibility(View.GONE);
        } else {
            dialogButtoncancel.setText(negative);
        }
        dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if ("login".equals(action)) {
                    Intent login = new Intent();
                    login.setClassName(activity, XPLOGIN_CLASS);
                    activity.startActivity(login);
                } else if ("submit poll".equals(action)) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Logs a failed server call and tells the user: no connection or no answer in time gives the
     * no-internet message, anything else the something-wrong one. Callers pass 0 as from.
     */
    public static void handleError(Context context, VolleyError error, int from) {
        Log.e(TAG, "server call failed: " + error);
        boolean offline = error instanceof NoConnectionError || error instanceof TimeoutError;
        Toast.makeText(context, offline ? R.string.no_internet : R.string.something_wrong, Toast.LENGTH_SHORT).show();
    }

    /** A new key for each upload: the MD5 (32 hex) of the app's package name and the time in ms. */
    public static String getsecuritykey1(Context context) {
        return CryptUtils.md5(context.getPackageName() + System.currentTimeMillis());
    }

    /**
     * Counts one showing (isClick false) or one tap (true) of the ad ads_banner_id in tbl_ads and
     * marks the row unsynced ("0") for the upload of ad counts.
     */
    public static void updateImpressionDB(Context context, String adsBannerId, boolean isClick) {
        String column = isClick ? "clicks" : "impressions";
        SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();
        db.execSQL("UPDATE tbl_ads SET " + column + " = IFNULL(" + column + ", 0) + 1, is_synced = '0'"
                + " WHERE ads_banner_id = ?", new Object[]{adsBannerId});
    }

    /** The push topic of an attended session, e.g. "event_12_session_345". */
    public static String getTopicsForAttendingSession(String sessionId, String expoId) {
        return "event_" + expoId + "_session_" + sessionId;
    }

    /** The app's versionCode, 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Encodes text for a URL query value (UTF-8). "%" is kept, so escapes the caller already made,
     * such as "%20" for a space, pass unchanged: "When%20is%20lunch?" gives "When%20is%20lunch%3F".
     */
    public static String urlencode(String text) {
        return Uri.encode(text, "%");
    }

    /**
     * Fetches the info pages of the event and, on a good answer (status 1, message 6), replaces the
     * event's rows of tbl_infopages by the rows under "data" whose status is "1" (keys: the table's columns).
     */
    public static void getInfoPages(final String eventId, final Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "getInfoPages");
        params.put("event_id", eventId);
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        JSONArray data = response.getJSONArray("data");
                        SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();
                        db.beginTransaction();
                        try {
                            db.delete("tbl_infopages", "event_id = ?", new String[]{eventId});
                            String[] columns = {"page_id", "page_name", "page_content", "web_view_url", "last_modified_date"};
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject page = data.getJSONObject(i);
                                if (!"1".equals(page.optString("status"))) {
                                    continue;
                                }
                                ContentValues values = new ContentValues();
                                values.put("event_id", eventId);
                                for (String column : columns) {
                                    values.put(column, page.optString(column, ""));
                                }
                                db.insert("tbl_infopages", null, values);
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getInfoPages: " + e);
                }
            }
        }, params);
    }

    /** Copies everything from is to os. */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes)) != -1) {
            os.write(bytes, 0, count);
        }
    }

    /** The data-changed broadcast: its action, also sent as its "action" extra (HolderActivity). */
    private static final String NEW_DATA_RECEIVED = "com.zenvalor.gpca2021.action.NEW_DATA_RECEIVED_FROM_SERVER";

    /** The refresh's arrays that no Model class reads: array, table, the columns naming a row. */
    private static final String[][] REFRESH_TABLES = {
            {"xp_session_category", "tbl_session_category", "session_category_id"},
            {"xp_session", "tbl_session", "session_id"},
            {"xp_session_speaker", "tbl_session_speaker", "session_id,speaker_id"},
            {"xp_speaker", "tbl_speaker", "speaker_id"},
            {"xp_exhibitor_expo", "tbl_exhibitor_expo", "exhibitor_expo_id"},
            {"xp_product_category", "tbl_product_category", "category_id"},
            {"xp_category_exhibitor_map", "tbl_category_exhibitor_map", "category_id,exhibitor_id"},
            {"xp_product", "tbl_product", "product_id"},
            {"xp_ads", "tbl_ads", "ads_banner_id"},
            {"xp_meeting", "tbl_meeting", "meeting_id"}};

    /**
     * The data refresh: fetches everything of the expo e changed since the date d ("1": all of it)
     * and stores it, on the first fetch through the Model classes' inserts, later through their
     * updateOrInserts, which drop the rows whose status is not "1". The reply's date becomes the
     * expo's last-modified date; when anything changed, the screens get the data-changed broadcast
     * (HolderActivity) and "updateAds" (InfoActivity, ProductActivity).
     */
    public static void getAllData(final String d, final String e, Context c) {
        final Context context = c.getApplicationContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "getAllData");
        params.put("event_id", e);
        params.put("user_id", new LocalStorage(context).get("end_user_id", ""));
        params.put("last_modified_date", d);
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    if (response.getInt("status") != 1 || response.getInt("message") != 6) {
                        return;
                    }
                    if ("1".equals(d)) {
                        new ModelExhibitor(context).insert2(response, e);
                        new ModelExhibitorBrandMap(context).insert(response);
                        new ModelServices(context).insert(response);
                        new ModelSpeakerRating(context).insert(response);
                    } else {
                        new ModelExhibitor(context).updateOrInsertExhibitor(response, e);
                        new ModelExhibitorBrandMap(context).updateOrInsertExhibitorBrand(response);
                        new ModelServices(context).updateOrInsertServices(response);
                        new ModelSpeakerRating(context).updateOrInsertSpeakerRating(response);
                    }
                    new ModelMenuCategories(context).insert(response);
                    new ModelSpeakerType(context).insert(response, e);
                    JSONObject documents = new JSONObject().put("data", response.getJSONArray("xp_exhibitor_documents"));
                    new ModelExhibitorDocuments(context).insert(documents.put("last_modified_date", response.get("last_modified_date")), context);
                    JSONObject notifications = new JSONObject().put("data", response.getJSONArray("xp_notification"));
                    new ModelNotif(context).insert(notifications.put("last_modified_date", response.get("last_modified_date")));
                    for (String[] table : REFRESH_TABLES) {
                        storeRows(context, table[1], table[2].split(","), e, response.getJSONArray(table[0]));
                    }
                    if (new ModelExpo(context).updateLastMDateExpo(e, response.getString("last_modified_date")) == 0) {
                        ContentValues expo = new ContentValues();
                        expo.put("expo_id", e);
                        expo.put("last_modified_date", response.getString("last_modified_date"));
                        IceDBHelper.getInstance(context).getWritableDatabase().insert("tbl_expo", null, expo);
                    }

                    boolean changed = false;
                    for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
                        JSONArray rows = response.optJSONArray(keys.next());
                        changed |= rows != null && rows.length() > 0;
                    }
                    if (changed) {
                        context.sendBroadcast(new Intent(NEW_DATA_RECEIVED).putExtra("action", NEW_DATA_RECEIVED));
                        context.sendBroadcast(new Intent("updateAds").putExtra("updateAds", "updateAds"));
                    }
                } catch (JSONException ex) {
                    Log.e(TAG, "getAllData: " + ex);
                }
            }
        }, params);
    }

    /**
     * Stores rows of a server reply in table: a row whose status is "1" replaces the stored row
     * with the same key columns (or is added), any other removes it. The row's keys that are
     * columns of the table are kept; a missing expo_id or event_id column gets the expo e. An ad
     * whose counts are not yet uploaded (is_synced "0") keeps its own impressions and clicks.
     */
    public static void storeRows(Context context, String table, String[] key, String e, JSONArray rows) throws JSONException {
        SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();
        String[] columns = IceDBHelper.columns(db, table);
        String where = TextUtils.join("=? AND ", key) + "=?";
        db.beginTransaction();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String[] args = new String[key.length];
                for (int k = 0; k < key.length; k++) {
                    args[k] = row.getString(key[k]);
                }
                if (!"1".equals(row.optString("status"))) {
                    db.delete(table, where, args);
                    continue;
                }
                ContentValues values = new ContentValues();
                for (String column : columns) {
                    if (row.has(column) && !column.equals("_id")) {
                        values.put(column, row.getString(column));
                    } else if (column.equals("expo_id") || column.equals("event_id")) {
                        values.put(column, e);
                    }
                }
                if (table.equals("tbl_ads") && DatabaseUtils.queryNumEntries(db, table, where + " AND is_synced = '0'", args) > 0) {
                    values.remove("impressions");
                    values.remove("clicks");
                }
                if (db.update(table, values, where, args) == 0) {
                    db.insert(table, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Posts the device's unsynced session ratings (maps with "sessionId", "userRating"), see syncRating. */
    public static void syncUnSyncedSessionRating(Context c, String u, String e, ArrayList l, String k) {
        syncRating(c, "session", u, e, l, k);
    }

    public static void syncUnSyncedSponsorRating(Context c, String u, String e, ArrayList l, String k) {
        syncRating(c, "sponsor", u, e, l, k);
    }

    public static void syncUnSyncedSpeakerRating(Context c, String u, String e, ArrayList l, String k) {
        syncRating(c, "speaker", u, e, l, k);
    }

    /**
     * Posts the ratings l of one type (maps with "<type>Id" and "userRating") that the user u gave
     * in the expo e, with the security key k; once the server accepts them they are marked synced.
     */
    private static void syncRating(final Context c, final String type, String u, final String e, ArrayList<Map<String, String>> l, String k) {
        final Map<String, String> ratings = new HashMap<>();
        for (Map<String, String> rating : l) {
            ratings.put(rating.get(type + "Id"), rating.get("userRating"));
        }
        Map<String, String> params = uploadParams("syncRating", u, e, k, new JSONObject(ratings));
        params.put("rating_type", type);
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                if (response.optInt("status") == 1 && response.optInt("message") == 6) {
                    String ids = TextUtils.join(",", ratings.keySet());
                    if (type.equals("session")) {
                        new ModelSessionRating(c).updateSyncStatus(e, ids, "1");
                    } else if (type.equals("speaker")) {
                        new ModelSpeakerRating(c).updateSyncStatus(e, ids, "1");
                    } else {
                        new ModelSponsorsRating(c).updateSyncStatus(e, ids, "1");
                    }
                }
            }
        }, params);
    }

    /**
     * For each expo and type in l (maps with "expo_id", "fav_type") that has unsynced changes,
     * posts all of the user u's favourite flags of that type there, with the security key k; once
     * the server accepts them they are marked synced.
     */
    public static void syncParticularUnSyncedFav2(final Context c, String u, ArrayList l, String k) {
        for (Map<String, String> expoAndType : (ArrayList<Map<String, String>>) l) {
            final String expoId = expoAndType.get("expo_id");
            final String favType = expoAndType.get("fav_type");
            Map<String, String> flags = new HashMap<>();
            for (Map<String, String> fav : new ModelAllFavorites(c).getFavAll(expoId, favType)) {
                flags.put(fav.get("actionId"), fav.get("isFav"));
            }
            Map<String, String> params = uploadParams("syncFavourites", u, expoId, k, new JSONObject(flags));
            params.put("fav_type", favType);
            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    if (response.optInt("status") == 1 && response.optInt("message") == 6) {
                        new ModelAllFavorites(c).updateSyncStatus(expoId, favType);
                    }
                }
            }, params);
        }
    }

    private static Map<String, String> uploadParams(String operation, String userId, String expoId, String key, JSONObject data) {
        Map<String, String> params = new HashMap<>();
        params.put("operation", operation);
        params.put("user_id", userId);
        params.put("event_id", expoId);
        params.put("security_key", key);
        params.put("data", data.toString());
        return params;
    }
}
