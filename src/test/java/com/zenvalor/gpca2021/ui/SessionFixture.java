package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.gpca2021.AppRunner;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.LocalStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.EventServer;

/**
 * The session screens' test setting: AppRunner's stand-in event server and fresh database, whose
 * given tables hold the stand-in's rows (data/event.json, stored as the sync would store them), and
 * a signed-in delegate (user 1001) in event 45.
 */
public class SessionFixture extends ExternalResource {

    public EventServer server;
    public Context context;
    public LocalStorage store;

    private final String[] tables;
    private AppRunner run;

    public SessionFixture(String... tables) {
        this.tables = tables;
    }

    @Override
    protected void before() throws Exception {
        FirebaseMessaging.TOPICS.clear();
        run = new AppRunner();
        server = run.server;
        context = run.app;
        store = run.store;
        store.set("selected_expo_id", "45");
        store.set("end_user_id", "1001");
        store.set("login_mode", "");
        store.set("user_type", "1");
        for (String table : tables) {
            feed(table);
        }
    }

    @Override
    protected void after() {
        run.stop();
    }

    public ExpoEntity expo() {
        ExpoEntity expo = new ExpoEntity();
        expo.setExpoId("45");
        return expo;
    }

    /** Stores the stand-in's rows of table, keeping the keys that are columns of the app's table. */
    private void feed(String table) throws Exception {
        JSONArray rows;
        try (InputStream in = EventServer.class.getResourceAsStream("data/event.json")) {
            rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("tables").getJSONObject(table).getJSONArray("rows");
        }
        SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues cv = new ContentValues();
            for (String column : columns) {
                if (row.has(column)) {
                    cv.put(column, row.getString(column));
                }
            }
            db.insertOrThrow(table, null, cv);
        }
    }

    /** Runs the main looper until condition holds (server replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The query of the last call of operation the stand-in received, or null. */
    public String request(String operation) {
        List<String> found = server.requests(operation);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
