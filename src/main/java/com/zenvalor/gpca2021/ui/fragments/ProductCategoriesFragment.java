/*
 * Lists the expo's product categories from ProductModel, using each category's name and
 * description as title and subtitle; a tap opens HolderActivity with the exhibitor list filtered
 * to that category.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.zenvalor.gpca2021.db.ProductModel;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.HolderActivity;

import java.util.Map;

/**
 * The product categories of the expo (tbl_product_category), favourites kept as
 * "productCategory"; a tapped category opens the exhibitors of that category.
 */
public class ProductCategoriesFragment extends SectionFragment {

    public ProductCategoriesFragment(ExpoEntity expoEntity, String from) {
        this.expoEntity = expoEntity;
        this.from = from;
        // The favourite type and id key tie this list's favourites to category_id under
        // "productCategory".
        favType = "productCategory";
        idKey = "category_id";
    }

    @Override
    protected void loadRows() {
        rows = new ProductModel(getActivity()).getProductCategories(expoId());
        for (Map<String, String> row : rows) {
            row.put("title", row.get("category_name"));
            row.put("subtitle", row.get("category_description"));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        Bundle b = new Bundle();
        // HolderActivity reads these extras: whichFrag "exhibitor" picks the exhibitor list and
        // catId restricts it to this category; speakerId and from are empty.
        b.putString("catId", row.get("category_id"));
        b.putString("speakerId", "");
        b.putString("from", "");
        b.putString("whichFrag", "exhibitor");
        b.putString("headerName", row.get("category_name"));
        // The ExpoEntity is passed along as a Serializable so the new screen works on the same
        // expo.
        b.putSerializable("expoEntity", expoEntity);
        startActivity(new Intent(getActivity(), HolderActivity.class).putExtras(b));
    }
}
