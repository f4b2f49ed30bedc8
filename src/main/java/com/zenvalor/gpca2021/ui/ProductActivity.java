/*
 * Hosts ProductsFragment in a screen whose look depends on the from extra. The value "fav" uses
 * the common style and theme, prefixes the title with "Favourite " and hides the ad strip; any
 * other value uses the hotel style, the expo theme and the headerName text as given. onResume
 * registers a receiver for the updateAds broadcast and onPause unregisters it, so the two calls
 * must stay paired. Back navigation first asks ProductsFragment's static chkVisibilityBtn; when
 * that is true it calls setVisibilityBtn and stays on the screen, and otherwise it closes.
 * showBannerAds fills the ad pager from ModelAds for a given key.
 */
package com.zenvalor.gpca2021.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.AdsAdapter;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.ui.fragments.ProductsFragment;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NonSwipeableViewPager;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The starting intent must carry the extras from and headerName; onCreate reads both without null
 * checks.
 */
public class ProductActivity extends XPBase {
	
	 private Context mContext;
	private String fromScope = "";
	private TextView tvHeader;
	String headerText = "";
	private ImageView imgBack, imgHome, imgSearch;
	 int position = 0;
		 private static final String TAG = "ProductActivity";

	 NonSwipeableViewPager mViewPager;
	 ModelAds dbAds;
	 LinearLayout ll_Ads;
	 private RelativeLayout rlheader;
	 /**
	  * Reacts to intents whose updateAds extra equals "updateAds". In the favourites scope it
	  * hides the ad strip again, even if showBannerAds made it visible.
	  */
	 private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String message = intent.getStringExtra("updateAds");
	            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + message);

	            if (message.equals("updateAds")) {
	            	
	                if(fromScope.equalsIgnoreCase("fav"))
	                	ll_Ads.setVisibility(View.GONE);
	            }
	        }
	    };

	/***
	 * @Description This method is used to render the product screen
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	    // requestWindowFeature must run before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // mStore belongs to XPBase and is also written through XPBase.mStore in showBannerAds, so
	    // this assignment replaces the store those reads and writes use.
	    mStore = new LocalStorage(this);
	    Bundle bundle = getIntent().getExtras();
	    fromScope = bundle.getString("from");
	    headerText = bundle.getString("headerName");
	    // The style is chosen before setContentView so the inflated layout picks it up.
	    if(fromScope.equalsIgnoreCase("fav")) {
	        setTheme(R.style.common);
	    }
	    else {
	        setTheme(R.style.hotel);
	    }
		setContentView(R.layout.product_activity);

		mContext = ProductActivity.this;
		// The fragment receives the same scope string. The transaction is committed
		// asynchronously, so the fragment is not yet attached when the lines below run.
		ProductsFragment fragm = new ProductsFragment(fromScope);
		getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent1,fragm).commit();

		ll_Ads = (LinearLayout)findViewById(R.id.ll_Ads);
		 if(fromScope.equalsIgnoreCase("fav"))
         	ll_Ads.setVisibility(View.GONE);
	    imgHome = (ImageView)findViewById(R.id.img_home);
	    imgBack = (ImageView)findViewById(R.id.img_back);
	    imgSearch =(ImageView)findViewById(R.id.ImgSearch);
	    tvHeader = (TextView)findViewById(R.id.tvheaderTitle);
        // The search icon is hidden even though an image is assigned to it.
        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.ic_search);
	    if(fromScope.equalsIgnoreCase("fav"))
        tvHeader.setText("Favourite "+headerText);
        else {
            tvHeader.setText(headerText);
        }

	    imgBack.setVisibility(View.VISIBLE);
	    imgHome.setVisibility(View.GONE);
		 rlheader = (RelativeLayout)findViewById(R.id.rl_header);
	        
	    // When ProductsFragment reports its button state as visible, the first back press only
	    // calls setVisibilityBtn. Otherwise it hides the keyboard and finishes. If either static
	    // call throws, the outer catch also hides the keyboard and finishes, so the screen can
	    // still close.
	    imgBack.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick( View view )
	            {
	            	try
					{
						if(ProductsFragment.chkVisibilityBtn()){
                            ProductsFragment.setVisibilityBtn();
                        }
                        else{
						try {
							InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e){
							e.printStackTrace();
						}
							  finish();
                        }
					}catch (Exception e){
						try {
							InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception ek){
							ek.printStackTrace();
						}
						finish();
						e.printStackTrace();
					}

	            }
	        });
	 
	    
	}
	@Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so ad updates are received only while the
        // screen is in the foreground.
        registerReceiver(broadcastReceiverUpdateAds, new IntentFilter("updateAds"));
        try {
        	Bundle bundle = getIntent().getExtras();
            fromScope = bundle.getString("from");
            // Re-reads the scope on every resume: "fav" uses the stored common theme and anything
            // else uses the expo theme. Any exception from either path is caught here.
            if(fromScope.equalsIgnoreCase("fav")) {
                setCommonTheme();
            }
            else {
                setTheme();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the theme JSON of the expo kept under selected_expo_id and applies only three of its
     * keys. drawer_icon_color tints the back icon, event_detail_page_header_bg_color colours the
     * header and the status bar, and event_detail_page_header_text_color colours the title. Keys
     * that are absent remain empty strings, so their steps are skipped.
     */
    private void setTheme(){
        try {

            Res res = new Res(mContext.getResources());
            String colorstring = "";
            ModelExpoTheme mTheme = new ModelExpoTheme(mContext);
            // A null theme becomes the text "null", which fails JSON parsing and lands in the
            // JSONException catch with no colour changed.
            colorstring = "" + mTheme.getExpoTheme(mStore.get("selected_expo_id",""));
			Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + colorstring);
			JSONObject jsonColor = new JSONObject(colorstring);
            String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = ""
                    , list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = "",
                    button_bg_color_active = "", button_text_color = "", button_text_color_active = "", session_strip_color = "",
                    drawer_icon_color = "", event_detail_page_header_bg_color = "", event_detail_page_header_text_color = "";

            if (jsonColor.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = "" + jsonColor.getString("event_detail_page_subtab_header_bg_color");
            if (jsonColor.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = "" + jsonColor.getString("event_detail_page_subtab_header_text_color");
            if (jsonColor.has("list_bg_color"))
                list_bg_color = "" + jsonColor.getString("list_bg_color");
            if (jsonColor.has("list_txt_color"))
                list_txt_color = "" + jsonColor.getString("list_txt_color");
            if (jsonColor.has("list_subtxt_color"))
                list_subtxt_color = "" + jsonColor.getString("list_subtxt_color");
            if (jsonColor.has("button_bg_color"))
                button_bg_color = "" + jsonColor.getString("button_bg_color");
            if (jsonColor.has("button_bg_color_active"))
                button_bg_color_active = "" + jsonColor.getString("button_bg_color_active");
            if (jsonColor.has("button_text_color"))
                button_text_color = "" + jsonColor.getString("button_text_color");
            if (jsonColor.has("button_text_color_active"))
                button_text_color_active = "" + jsonColor.getString("button_text_color_active");
            if (jsonColor.has("session_strip_color"))
                session_strip_color = "" + jsonColor.getString("session_strip_color");
            if (jsonColor.has("drawer_icon_color"))
                drawer_icon_color = "" + jsonColor.getString("drawer_icon_color");
            if (jsonColor.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = "" + jsonColor.getString("event_detail_page_header_bg_color");
            if (jsonColor.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = "" + jsonColor.getString("event_detail_page_header_text_color");

            if(!drawer_icon_color.equals("")){
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            if(!event_detail_page_header_bg_color.equals("")){
                // An unreadable colour string makes Color.parseColor throw
                // IllegalArgumentException. That is not caught in this method, so it reaches the
                // catch in onResume.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(ProductActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if(!event_detail_page_header_text_color.equals("")){
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the JSON stored under common_theme and reads only listing_header_bg_color, which then
     * colours both the header and the status bar. getString throws JSONException when the key is
     * missing, so the header keeps its layout colour.
     */
    private void setCommonTheme(){
        try {

            Res res = new Res(mContext.getResources());
            String colorstring = "";
            colorstring = mStore.get("common_theme", "");
            JSONObject jsonColor = new JSONObject(colorstring);
            String listing_header_bg_color = "";

            listing_header_bg_color = "" + jsonColor.getString("listing_header_bg_color");

            if(!listing_header_bg_color.equals("")){
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
                Utils.setStatusBarColor(ProductActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(broadcastReceiverUpdateAds);
	   }

	/**
	 * @Description This method is used show Dynamic Banner Ads
	 */
	public void showBannerAds(final String bannerKey) {
		mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
		dbAds = new ModelAds(mContext);
		ArrayList<Map<String, String>> alist= dbAds.getBannerAds(bannerKey);
		  if(alist.size() != 0){
			  ll_Ads.setVisibility(View.VISIBLE);
			AdsAdapter adapter = new AdsAdapter(ProductActivity.this, alist);
				mViewPager.setAdapter(adapter);
		  position = mStore.get("ads_banner_lastindex", 0);
		mViewPager.setCurrentItem(position,true);
        final Handler handler = new Handler();
           @SuppressWarnings("unused")
		final Runnable Update = new Runnable()
		{
			@Override
			public void run() {
				Log.i(TAG + mViewPager.getCurrentItem(),
						"alist.size()" + (alist.size() - 1));
				try {
					position++;
					if (position % alist.size() == 0) {
						position = 0;
						mViewPager.setCurrentItem(position, false);
					} else {

						Log.i("slid show", "start");
						mViewPager.setCurrentItem(position,true);
					}
					XPBase.mStore.set("ads_banner_lastindex",position);
					//impression update in ads table
					Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
			}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		};

		}else{
			ll_Ads.setVisibility(View.GONE);
		}
		 
		
		
	}
	

	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		 // Analytics are started here and stopped in onStop, bracketing the visible lifetime.
		 Utils.startAnalytics(this);
	   }
	
	@Override
	protected void onStop()
	{
		super.onStop();
		 Utils.stopAnalytics(this);
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	   }
	@Override
	public void onBackPressed() {
		try{
			if(ProductsFragment.chkVisibilityBtn()){
                ProductsFragment.setVisibilityBtn();
            }
            else{
				super.onBackPressed();
            }
		}catch (Exception e){
			super.onBackPressed();
			e.printStackTrace();
		}

	}
	
	
}
