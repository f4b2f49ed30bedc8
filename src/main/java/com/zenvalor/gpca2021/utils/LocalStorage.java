/*
 * Wraps one private SharedPreferences file for string, int and boolean values, and also empties
 * the local SQLite database. Reads return the stored value or the caller's default. Writes go
 * through apply, so a read sees them at once while they reach disk later.
 */
package com.zenvalor.gpca2021.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvalor.gpca2021.db.IceDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key/value storage: one SharedPreferences file that every instance shares.
 */
public class LocalStorage {

    private static final String PREFS_NAME = "gpca2021_store";

    private final SharedPreferences mPrefs;

    public LocalStorage(Context context) {
        // The application context keeps a long-lived instance from holding on to an Activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void set(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void set(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /** Removes every stored value. */
    public void clearAll(Context context) {
        mPrefs.edit().clear().apply();
    }

    /** Deletes the rows of every table of the local database; the tables stay. */
    public void cleadAllFromDB(Context context) {
        SQLiteDatabase db = IceDBHelper.getInstance(context).getWritableDatabase();
        List<String> tables = new ArrayList<>();
        // Android and SQLite keep android_metadata and sqlite_sequence themselves, so those tables
        // are skipped and AUTOINCREMENT counters go on counting after the wipe.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        // The names are collected and the cursor closed before any delete runs, and each delete
        // runs on its own, outside a transaction.
        for (String table : tables) {
            db.delete(table, null, null);
        }
    }
}
