/*
 * Supplies a ViewPager with one inflated page per ad map. Each page loads its banner image through
 * a shared ImageLoader and gets a click handler. Each page is added to the container when it is
 * created and removed when it is destroyed. The page view itself serves as the page's key object.
 * The ads list is held as given, so the page count follows that list's current size.
 */
package com.zenvalor.gpca2021.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.imageloadingutility.ImageLoader;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages of banner ads, one tbl_ads row each ("ads_banner_id", "banner_image", "link"). Tapping a
 * banner counts a click and opens its link, if it has one.
 */
public class AdsAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Map<String, String>> mAds;
    /**
     * One loader for all pages, built from the adapter's context.
     */
    private final ImageLoader imageLoader;

    public AdsAdapter(Context context, ArrayList<Map<String, String>> ads) {
        mContext = context;
        mAds = ads;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return mAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a view matches only the object that
        // is itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Map<String, String> ad = mAds.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ads, container, false);
        ImageView imageView = view.findViewById(R.id.img_ad_banner);
        String image = ad.get("banner_image");
        // A missing banner_image is passed as an empty string, so the loader never receives null.
        imageLoader.DisplayImage(image == null ? "" : image, imageView, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted before the link check, so a banner without a link still
                // reaches this call.
                Utils.updateImpressionDB(mContext, ad.get("ads_banner_id"), true);
                String link = ad.get("link");
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // mContext may be any Context, and starting an activity from one that is not
                    // an Activity requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        // PagerAdapter expects instantiateItem itself to attach the page to the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
