/*
 * Lists products for the base list: loadRows reads them through ProductModel, either the
 * favourites or those of the expo stored under selected_expo_id. It copies their columns to the
 * title, subtitle and expo_id keys that the row lines and the star use. A tap shows the product
 * and its exhibitor's text, joined by blank lines.
 */
package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.ProductModel;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * The products of the selected expo (tbl_product), or with from "fav" the favourite products of
 * every expo, kept as "product"; a tapped row shows the product and its exhibitor.
 */
public class ProductsFragment extends SectionFragment {

    public ProductsFragment(String from) {
        this.from = from;
        favType = "product";
        idKey = "product_id";
    }

    /**
     * True while this class's details view is on screen.
     */
    public static boolean chkVisibilityBtn() {
        return isDetailShown(ProductsFragment.class);
    }

    public static void setVisibilityBtn() {
        hideDetail(ProductsFragment.class);
    }

    @Override
    protected void loadRows() {
        // The expo comes from storage, not the constructor, so the last selected expo is listed.
        expoEntity = new ExpoEntity();
        expoEntity.setExpoId(mStore.get("selected_expo_id", ""));
        ProductModel dbProduct = new ProductModel(getActivity());
        rows = isFavMode() ? dbProduct.getFavProducts() : dbProduct.getProducts(expoId());
        for (Map<String, String> row : rows) {
            // The star's listener writes row "expo_id", so each favourite is kept under its own
            // product's event, which matters in the all-expo favourites.
            row.put("expo_id", row.get("product_event_id"));
            row.put("title", row.get("product_name"));
            row.put("subtitle", row.get("product_feature"));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        // join drops null or blank parts, so a product without a description shows no gap for it.
        showDetail(join("\n\n", row.get("product_name"), row.get("product_feature"), row.get("product_description"),
                ExhibitorTabFragment.detailText(getActivity(), row.get("product_exhibitor_id"), row.get("product_event_id"))));
    }
}
