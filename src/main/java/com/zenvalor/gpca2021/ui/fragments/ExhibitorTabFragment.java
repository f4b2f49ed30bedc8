package com.zenvalor.gpca2021.ui.fragments;

import android.content.Context;

import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.db.ModelExhibitorBrandMap;
import com.zenvalor.gpca2021.db.ModelExhibitorDocuments;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The exhibitors of the expo (forWhich "exhibitor", rows with is_exhibitor "1") or its investor
 * hub ("inverstor_hub", is_exhibitor "0"): type "all" lists those of the menu slug exbCatType
 * (none given: the "Exhibitor" rows), a catId lists those of that product category, from "fav"
 * lists the favourites. A tapped row shows its details, brands and documents.
 */
public class ExhibitorTabFragment extends SectionFragment {

    private final String type, catId, exbCatType, forExhi;

    public ExhibitorTabFragment(ExpoEntity expoEntity, String type, String catId, String from, String forWhich,
                                String headerText, String exbCatType) {
        this.expoEntity = expoEntity;
        this.type = type;
        this.catId = catId;
        this.from = from;
        // HolderActivity passes the text "null" when the menu gave no type.
        this.exbCatType = "null".equals(exbCatType) ? "" : exbCatType;
        forExhi = "inverstor_hub".equalsIgnoreCase(forWhich) ? "0" : "1";
        favType = "exhibitor";
        idKey = "exhibitor_id";
    }

    public static boolean chkVisibilityBtn() {
        return isDetailShown(ExhibitorTabFragment.class);
    }

    public static void setVisibilityBtn() {
        hideDetail(ExhibitorTabFragment.class);
    }

    @Override
    protected void loadRows() {
        ModelExhibitor dbExhibitor = new ModelExhibitor(getActivity());
        if (isFavMode()) {
            rows = dbExhibitor.getFavExhibitor(forExhi);
        } else {
            rows = dbExhibitor.getExhibitor(expoId(), type, catId, "", forExhi, exbCatType);
        }
        setTitles(rows);
    }

    static void setTitles(ArrayList<Map<String, String>> rows) {
        for (Map<String, String> row : rows) {
            row.put("title", row.get("company_name"));
            row.put("subtitle", join(" ", row.get("exb_sponsor_type"), join(" / ", row.get("hall_number"), row.get("stall_number"))));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        showDetail(detailText(getActivity(), row.get("exhibitor_id"), row.get("expo_id")));
    }

    /** An exhibitor's details from tbl_exhibitor, with its brands and documents. */
    static String detailText(Context context, String exhibitorId, String expoId) {
        Map<String, String> d = new ModelExhibitor(context).getExhibitorDetail(exhibitorId);
        StringBuilder sb = new StringBuilder(join("\n", d.get("company_name"),
                join(" ", d.get("name"), d.get("last_name")),
                join(" / ", d.get("hall_number"), d.get("stall_number")),
                join(", ", d.get("address"), d.get("city_name"), d.get("country_name")),
                d.get("phone"), d.get("email_id"), d.get("website"), d.get("description")));
        ArrayList<Map<String, String>> brands = new ModelExhibitorBrandMap(context).getBrandNameFrmExhId(exhibitorId);
        for (Map<String, String> brand : brands) {
            sb.append("\n").append(brand.get("brands"));
        }
        ArrayList<Map<String, String>> docs = new ModelExhibitorDocuments(context).getExhibitorDocument(exhibitorId, expoId);
        for (Map<String, String> doc : docs) {
            sb.append("\n").append(join(": ", doc.get("title"), doc.get("short_description")));
        }
        return sb.toString();
    }
}
