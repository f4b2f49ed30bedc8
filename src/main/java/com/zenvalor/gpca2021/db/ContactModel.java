package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Contacts saved by the user, in tbl_contacts.
 */
public class ContactModel {

    public static final String TBL_NAME = "tbl_contacts";

    private IceDBHelper mHelper;

    public ContactModel(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Keeps the person whose badge QR was scanned (HomeActivity, request 8000). The code carries
     * MyQRCodeFragment's profile string "id:$badge:$name:$mobile:$type" (type "v" for user type "1",
     * "e" for "2"); the contact is stored or updated by user_id. Returns false for any other code.
     */
    public boolean insertScannedContact(String profile) {
        String[] fields = profile.split(":\\$", -1);
        if (fields.length != 5) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_id", fields[0]);
        cv.put("user_name", fields[2]);
        cv.put("user_mobile", fields[3]);
        cv.put("user_contact_type", fields[4]);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (db.update(TBL_NAME, cv, "user_id=?", new String[]{fields[0]}) == 0) {
            db.insert(TBL_NAME, null, cv);
        }
        return true;
    }
}
