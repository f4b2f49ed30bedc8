package com.zenvalor.gpca2021.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Products of exhibitors in tbl_product, one row per product and event.
 */
public class ProductModel {

    public static final String TBL_NAME = "tbl_product";
    public static final String COL_PRODUCT_ID = "product_id";
    public static final String COL_PRODUCT_EXHIBITOR_ID = "product_exhibitor_id";
    public static final String COL_PRODUCT_EVENT_ID = "product_event_id";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "PRODUCT_MODEL";

    public ProductModel(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * The exhibitors offering one product in one event, as maps with "product_exhibitor_id".
     */
    public ArrayList<Map<String, String>> getProductExhibitorId(String productId, String expoId) {
        return query("SELECT DISTINCT " + COL_PRODUCT_EXHIBITOR_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_PRODUCT_ID + "=? AND " + COL_PRODUCT_EVENT_ID + "=?", new String[]{String.valueOf(productId), String.valueOf(expoId)});
    }

    /** The product categories of one expo (tbl_product_category) by name, as maps keyed by column name (ProductCategoriesFragment). */
    public ArrayList<Map<String, String>> getProductCategories(String expoId) {
        return query("SELECT * FROM tbl_product_category WHERE expo_id=? ORDER BY category_name", new String[]{String.valueOf(expoId)});
    }

    /** The products of one event by name, as maps keyed by column name (ProductsFragment). */
    public ArrayList<Map<String, String>> getProducts(String expoId) {
        return query("SELECT * FROM " + TBL_NAME + " WHERE " + COL_PRODUCT_EVENT_ID + "=? ORDER BY product_name", new String[]{String.valueOf(expoId)});
    }

    /** The products marked favourite (ModelAllFavorites type "product") in every event. */
    public ArrayList<Map<String, String>> getFavProducts() {
        return query("SELECT p.*, f.is_favourite FROM " + TBL_NAME + " p JOIN tbl_all_fav f ON f.fav_action_id = p." + COL_PRODUCT_ID
                + " AND f.expo_id = p." + COL_PRODUCT_EVENT_ID + " WHERE f.fav_type = 'product' AND f.is_favourite = '1' ORDER BY p.product_name", null);
    }

    private ArrayList<Map<String, String>> query(String sql, String[] args) {
        open();
        return IceDBHelper.rows(db.rawQuery(sql, args));
    }
}
