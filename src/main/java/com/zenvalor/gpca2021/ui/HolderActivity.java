/*
 * Hosts one content fragment inside android.R.id.tabcontent, chosen in onCreate from the
 * "whichFrag" and "from" intent extras, and sets the header title and theme to match. A "from"
 * value of "fav" selects the favourites variants, which get no expo entity and use the common
 * theme. Any other value reads the "expoEntity" extra, stores its serialized form and uses the
 * per-expo theme. On each resume the activity re-applies the theme, registers a receiver that
 * requests fresh server data when a new-data broadcast arrives, and sends unsynced ratings and
 * favourites when online; onPause unregisters that receiver. The header back arrow and the system
 * back key both first let the speaker, exhibitor, news and products fragments close their own open
 * state before leaving.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.AdsAdapter;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.db.ModelMenuCategories;
import com.zenvalor.gpca2021.db.ModelSessionRating;
import com.zenvalor.gpca2021.db.ModelSpeakerRating;
import com.zenvalor.gpca2021.db.ModelSpeakerType;
import com.zenvalor.gpca2021.db.ModelSponsorsRating;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.AbstractsFragments;
import com.zenvalor.gpca2021.ui.fragments.DelegatesFragment;
import com.zenvalor.gpca2021.ui.fragments.EventInfoTabFragment;
import com.zenvalor.gpca2021.ui.fragments.EventListFragment;
import com.zenvalor.gpca2021.ui.fragments.ExhibitorTabFragment;
import com.zenvalor.gpca2021.ui.fragments.FeedbackFragment;
import com.zenvalor.gpca2021.ui.fragments.MeetingsFragment;
import com.zenvalor.gpca2021.ui.fragments.NewsFragment;
import com.zenvalor.gpca2021.ui.fragments.ProductCategoriesFragment;
import com.zenvalor.gpca2021.ui.fragments.ProductsFragment;
import com.zenvalor.gpca2021.ui.fragments.ServicesFragment;
import com.zenvalor.gpca2021.ui.fragments.SpeakersFragment;
import com.zenvalor.gpca2021.ui.fragments.SponsorsListFragment;
import com.zenvalor.gpca2021.ui.fragments.XProgressDialog;
import com.zenvalor.gpca2021.utils.AnimeListner;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.LocalStorage;
import com.zenvalor.gpca2021.utils.NetworkUtils;
import com.zenvalor.gpca2021.utils.NonSwipeableViewPager;
import com.zenvalor.gpca2021.utils.Res;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HolderActivity extends XPBase implements View.OnClickListener {
	/**
	 * Static, so it is reachable through the class rather than one instance. In favourites mode
	 * onCreate leaves it untouched, so it keeps whatever an earlier instance set, possibly null.
	 */
	public static ExpoEntity expoEntity;
	public LocalStorage mStore;
	public XProgressDialog mDlg;
	private Context mContext;
	/**
	 * Copied from intent extras in onCreate. fromScope is read again in onResume, and the value
	 * "fav" switches the screen into favourites mode.
	 */
	private String whichFrag = "";
	private String catId = "", exbCatType = "", fromScope = "";
	private RelativeLayout rlheader;
	private TextView tvHeader;
	private ImageView imgBack, imgHome, imgSearch;

	ModelAllFavorites dbAllFavorite;

	ModelSessionRating dbSessionRating;
	CallbackManager callbackManager;
	ModelSponsorsRating dbModelSponsorsRating;
	ModelSpeakerRating dbModelSpeakerRating;
	ModelExhibitor dbexhibitor;
	private ModelExpo dbExpo;
	ModelAds dbAds;
	private ModelMenuCategories dbMenuCategories;
	private ModelSpeakerType dbSpeakerType;
	private static final String TAG = HolderActivity.class.getSimpleName();
	/**
	 * Index of the banner shown by showBannerAds. onPause resets it to 0, while the stored
	 * "ads_banner_lastindex" keeps the last index between instances.
	 */
	int position = 0;
	private LinearLayout ll_Ads;
	private NonSwipeableViewPager mViewPager;
	String headerText = "";
	private ModelHomeMenu dbHomeMenu;
	/**
	 * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
	 * in the foreground. It matches on the "action" extra rather than on the intent's own action.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("action");
			Log.i("!!!!!!!!!!!!!!!!!", "New Message action: " + action);
			if (action.equals("com.zenvalor.gpca2021.action.NEW_DATA_RECEIVED_FROM_SERVER")) {
				//check internet connectivity of app
				boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);

				// The last stored modification date of the selected expo; this is the value handed
				// to Utils.getAllData.
				String m_date = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));

				//set m_date if null
				if (m_date == null || m_date.length() == 0 || m_date.equals("null")) {
					m_date = "1";
				}
				// When offline the broadcast is dropped, and nothing is queued for a later
				// attempt.
				if (isConnected) {
					Log.i(TAG, "in getAllData scope XPExpoDetailTabsActivity====>");

					//call get all data
					Utils.getAllData(m_date, mStore.get("selected_expo_id", ""), mContext);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStore = new LocalStorage(this);

		// getExtras must not be null and the "from" extra must be present, because
		// fromScope.equalsIgnoreCase runs without a null check. The "" prefix on headerText and
		// exbCatType turns a missing extra into the text "null" rather than a null reference.
		Bundle b = getIntent().getExtras();
		whichFrag = b.getString("whichFrag");
		catId = b.getString("catId");
		fromScope = b.getString("from");
		headerText = "" + b.getString("headerName");
		exbCatType = "" + b.getString("exbCatType");
		// The theme is set before setContentView so that the inflated views pick up the chosen
		// style.
		if (fromScope.equalsIgnoreCase("fav")) {
			setTheme(R.style.common);
		} else {
			setTheme(R.style.hotel);
		}
		setContentView(R.layout.activity_holder);
		mContext = HolderActivity.this;
		if (mContext == null) {
			mContext = this.getApplicationContext();
		}
		// The header starts with only the back arrow visible. Search and home stay hidden, and
		// each fragment branch below fills in the title.
		ll_Ads=findViewById(R.id.ll_Ads);
		imgHome = findViewById(R.id.img_home);
		imgBack = findViewById(R.id.img_back);
		imgSearch = findViewById(R.id.ImgSearch);
		tvHeader = findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);


		// The fragments are checked in order, and the first whose chkVisibilityBtn is true only
		// closes its own state. The activity finishes only when none apply. Any exception,
		// including one from those static checks, also ends in finish.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (SpeakersFragment.chkVisibilityBtn()) {
						SpeakersFragment.setVisibilityBtn();
					} else if (ExhibitorTabFragment.chkVisibilityBtn()) {
						ExhibitorTabFragment.setVisibilityBtn();
					} else if (NewsFragment.chkVisibilityBtn()) {
						NewsFragment.setVisibilityBtn();
					} else if (ProductsFragment.chkVisibilityBtn()) {
						ProductsFragment.setVisibilityBtn();
					} else {
						try {
							// getCurrentFocus can be null when no view has focus. The resulting
							// exception is caught here so that finish still runs.
							InputMethodManager imm = (InputMethodManager) HolderActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(HolderActivity.this.getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}
				} catch (Exception e) {
					try {
						InputMethodManager imm = (InputMethodManager) HolderActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(HolderActivity.this.getCurrentFocus().getWindowToken(), 0);
					} catch (Exception er) {
						er.printStackTrace();
					}
					finish();
					e.printStackTrace();
				}
			}
		});

		// All database helpers are built on mContext, which at this point is this activity.
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSessionRating = new ModelSessionRating(mContext);
		dbModelSponsorsRating = new ModelSponsorsRating(mContext);
		dbModelSpeakerRating = new ModelSpeakerRating(mContext);
		dbexhibitor = new ModelExhibitor((mContext));
		dbExpo = new ModelExpo(mContext);
		dbMenuCategories = new ModelMenuCategories(mContext);
		dbSpeakerType = new ModelSpeakerType(mContext);
		dbHomeMenu = new ModelHomeMenu(mContext);
		dbAds = new ModelAds(mContext);

		// Outside favourites mode the "expoEntity" extra is required, because the log line and
		// getFullAds call getExpoId on it directly.
		if (!fromScope.equalsIgnoreCase("fav")) {
			expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
			Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
			Map<String, String> ads = dbAds.getFullAds(expoEntity.getExpoId());
			if (ads!=null && !ads.isEmpty()) {
			}
		}
		dbHomeMenu.getHomeMenuData(mStore.get("selected_expo_id", ""), mStore.get("user_type", ""));
		Log.i("################### ", "whichFrag=========>" + whichFrag);
		// Records the base screen type in storage; onResume writes the same value again.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");

		// A new callback manager is created here and again on every onResume, and onActivityResult
		// forwards results to whichever one is current.
		callbackManager = CallbackManager.Factory.create();
		String endUserType = mStore.get("end_user_type", "1");
		if (endUserType.equals("1")) {
		}
		mContext = this;
		// Every branch that builds a fragment replaces the contents of android.R.id.tabcontent, so
		// at most one fragment is shown. An unmatched whichFrag leaves the area empty under the
		// blank title set earlier. An exception anywhere in this selection is only logged, which
		// leaves the screen partly set up.
		try {
			if (whichFrag.length() > 0) {
				// The favourites variants pass null instead of an expo entity and "fav" as the
				// scope. Only the five keys below are handled in this mode.
				if (fromScope.equalsIgnoreCase("fav")) {
					if (whichFrag.equalsIgnoreCase("exhibitor")) {
						tvHeader.setText("Favourite " + headerText);
						ExhibitorTabFragment fragment = new ExhibitorTabFragment(null, "all", "", "fav", "exhibitor", headerText,
								exbCatType);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					}  else if (whichFrag.equalsIgnoreCase("inverstor_hub")) {
						tvHeader.setText("Favourite " + headerText);
						ExhibitorTabFragment fragment = new ExhibitorTabFragment(null, "all", "", "fav", "inverstor_hub", headerText,
								"");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("news")) {
						tvHeader.setText("Favourite " + headerText);
						imgSearch.setVisibility(View.GONE);
						NewsFragment fragment = new NewsFragment(null, "fav",headerText);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					}  else if (whichFrag.equalsIgnoreCase("services")) {
						tvHeader.setText("Favourite " + headerText);
						ServicesFragment fragment = new ServicesFragment(null, "fav");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("speaker")) {
						tvHeader.setText("Favourite " + headerText);
						SpeakersFragment fragment = new SpeakersFragment(null, "fav",headerText);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					}
				} else {
					// Stores the serialized entity under "expo_entity_data" before any fragment is
					// created. This happens even when whichFrag matches no branch.
					mStore.set("expo_entity_data", expoEntity.serialize());
					if (whichFrag.equalsIgnoreCase("event")) {
						tvHeader.setText(headerText);
						imgSearch.setVisibility(View.GONE);
						EventInfoTabFragment fragment = new EventInfoTabFragment(expoEntity);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("exhibitor")) {
						tvHeader.setText(headerText);
						// An empty catId shows all exhibitors. Otherwise the category id and the
						// caller's scope are passed in place of "all". A missing catId extra is
						// null, so equals throws, and the outer catch logs it.
						if (catId.equals("")) {
							ExhibitorTabFragment fragment = new ExhibitorTabFragment(expoEntity, "all", "", "", "exhibitor", headerText,
									exbCatType);
							getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
						} else {
							ExhibitorTabFragment fragment = new ExhibitorTabFragment(expoEntity, "", catId, fromScope, "exhibitor", headerText,
									exbCatType);
							getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
						}

					} else if (whichFrag.equalsIgnoreCase("inverstor_hub")) {

						tvHeader.setText(headerText);

						ExhibitorTabFragment fragment = new ExhibitorTabFragment(expoEntity, "all", "", "", "inverstor_hub", headerText,
								"");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();

					} else if (whichFrag.equalsIgnoreCase("services")) {
						tvHeader.setText(headerText);
						ServicesFragment fragment = new ServicesFragment(expoEntity, "");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("delegates")) {
						tvHeader.setText(headerText);
						DelegatesFragment fragment = new DelegatesFragment(expoEntity, "");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("speaker")) {
						tvHeader.setText(headerText);
						SpeakersFragment fragment = new SpeakersFragment(expoEntity, "",headerText);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("speaker_list")) {
						// The speaker fragment is attached only when the menu category has at
						// least one speaker type. Otherwise nothing is added and the title stays
						// blank.
						if (getIntent().hasExtra("menu_category_id")) {
							String menuCategoryId = getIntent().getExtras().getString("menu_category_id");
							ArrayList<Map<String, String>> list = new ArrayList<>();
							list = dbSpeakerType.getAllSpeakerType(menuCategoryId, expoEntity.getExpoId());
							System.out.println("getAllSpeakerType size==" + list.size());
							if (list.size() > 0) {
								tvHeader.setText(headerText);
								SpeakersFragment fragment = new SpeakersFragment(expoEntity, "", list, headerText);
								getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
							}
						}
					} else if (whichFrag.equalsIgnoreCase("category_list")) {
						// Runs the same speaker-type lookup, narrowed by the "speaker_type" extra.
						if (getIntent().hasExtra("menu_category_id")) {
							ArrayList<Map<String, String>> list = new ArrayList<>();
							list = dbSpeakerType.getAllSpeakerType(getIntent().getExtras().getString("menu_category_id"), expoEntity.getExpoId(), getIntent().getExtras().getString("speaker_type"));
							ArrayList<Map<String, String>> list2 = new ArrayList<>();
							// Takes the tapped speaker type. An empty list throws here and the
							// catch below handles it.
							list2.add(list.get(0));
							tvHeader.setText(headerText);
							SpeakersFragment fragment = new SpeakersFragment(expoEntity, "", list2,headerText);
							getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
						}
					} else if (whichFrag.equalsIgnoreCase("categories")) {
						tvHeader.setText("Categories");
						ProductCategoriesFragment fragment = new ProductCategoriesFragment(expoEntity, null);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("news")) {
						tvHeader.setText(headerText);
						imgSearch.setVisibility(View.GONE);
						NewsFragment fragment = new NewsFragment(expoEntity, "",headerText);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("sponsors")) {
						tvHeader.setText(headerText);
						imgSearch.setVisibility(View.GONE);
						SponsorsListFragment fragment = new SponsorsListFragment(expoEntity,"Sponsor");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("partners")) {
						tvHeader.setText(headerText);
						imgSearch.setVisibility(View.GONE);
						SponsorsListFragment fragment = new SponsorsListFragment(expoEntity,
								"Exhibitor");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					}else if (whichFrag.equalsIgnoreCase("Abstracts")) {
						tvHeader.setText(headerText);
						imgSearch.setVisibility(View.GONE);
						AbstractsFragments fragment = new AbstractsFragments(expoEntity, "",headerText);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("floorMap")) {
						tvHeader.setText("Floor Map");
					} else if (whichFrag.equalsIgnoreCase("meetings")) {
						tvHeader.setText("Meetings");
						imgSearch.setVisibility(View.GONE);
						MeetingsFragment fragment = new MeetingsFragment(expoEntity, "");
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					} else if (whichFrag.equalsIgnoreCase("feedback")) {
						tvHeader.setText("Feedback");
						imgSearch.setVisibility(View.GONE);
						FeedbackFragment fragment = new FeedbackFragment(expoEntity);
						getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Favourites mode hides the banner area regardless of which fragment was chosen.
		if (fromScope.equalsIgnoreCase("fav")) {
			ll_Ads.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades out the fragment container and opens the given activity only once the animation ends.
	 * Because it launches through startActivityAndKeep, this activity stays on the back stack.
	 */
	public void hideMenu(final Class<?> className) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		anim.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
				startActivityAndKeep(className);
			}
		});
		findViewById(android.R.id.tabcontent).startAnimation(anim);
	}

	public void hideMenu() {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		anim.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	public void showMenu() {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		anim.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Launches clss without finishing, so pressing back returns here.
	 */
	@Override
	public void startActivityAndKeep(Class<?> clss) {
		Intent intent = new Intent(this, clss);
		startActivity(intent);
	}

	/**
	 * Unlike startActivityAndKeep, this finishes the activity after launching, so it leaves the
	 * back stack.
	 */
	@Override
	public void startActivity(Class<?> clss) {
		Intent intent = new Intent(this, clss);
		startActivity(intent);
		finish();
	}

	/**
	 * Each call builds a new dialog and overwrites mDlg, so hideProgressDialog dismisses only the
	 * latest one. Because it is not cancelable, the user cannot dismiss it with back.
	 */
	public void showProgressDialog() {
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
	}

	@Override
	public void hideProgressDialog() {
		if (mDlg != null)
			mDlg.dismiss();
	}

	/**
	 * Called on every resume. Each of the four groups (session ratings, favourites, sponsor
	 * ratings and speaker ratings) is read from its table and sent only when the list is non-empty
	 * and the device was online. Offline, nothing is sent and the next resume tries again. The
	 * favourites query takes no expo id; the three rating queries use the selected expo id.
	 */
	protected void syncUnsyncedData() {
		// Connectivity is checked once, so all four groups see the same answer even if the network
		// changes midway.
		boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
		ArrayList sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i(TAG, "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());

		if (sessionIdAndIsRatingList.size() > 0 && isConnected) {
			//call for unsynced rating
			Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}
		ArrayList expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());

		if (expoIdAndFavTypeList.size() > 0 && isConnected) {
			//call for unsynced favourites
			Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""),
					expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
		}
		ArrayList sponsorIdAndIsRatingList = dbModelSponsorsRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i(TAG, "sponsorIdAndIsRatingList.size()====>" + sponsorIdAndIsRatingList.size());

		if (sponsorIdAndIsRatingList.size() > 0 && isConnected) {
			//call for unsynced rating
			Utils.syncUnSyncedSponsorRating(mContext, mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""), sponsorIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}
		ArrayList speakerIdAndIsRatingList = dbModelSpeakerRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i(TAG, "speakerIdAndIsRatingList.size()====>" + speakerIdAndIsRatingList.size());

		if (speakerIdAndIsRatingList.size() > 0 && isConnected) {
			//call for unsynced rating
			Utils.syncUnSyncedSpeakerRating(mContext, mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""), speakerIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tap on the fragment container calls the no-argument hideMenu.
			case android.R.id.tabcontent:
				hideMenu();
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.i("------>>", "TabActivity onpause()");
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example when onResume failed before registerReceiver. The catch
			// keeps onPause from crashing in that case.
			this.unregisterReceiver(this.updateReceiver);
			position = 0;

		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The theme is rebuilt from stored colours on every resume, so stored changes apply
			// without recreating the activity.
			fromScope = getIntent().getExtras().getString("from");
			if (fromScope.equalsIgnoreCase("fav")) {
				setCommonTheme();
			} else {
				setTheme();
			}
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>", "HolderActivity onResume()");
			callbackManager = CallbackManager.Factory.create();
			// This registration pairs with the unregister in onPause. Syncing runs after
			// registration, and any exception from theming, registration or syncing is only
			// logged.
			this.registerReceiver(this.updateReceiver, new IntentFilter("com.zenvalor.gpca2021.action.NEW_DATA_RECEIVED_FROM_SERVER"));
			syncUnsyncedData();
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	/**
	 * Each theme key is optional, and an empty value leaves that colour as the layout default. A
	 * malformed colour makes Color.parseColor throw IllegalArgumentException, which is caught here,
	 * so the rest of onResume still runs.
	 */
	private void setTheme() {
		try {
			Res mRes = new Res(mContext.getResources());
			//set color to images
			String colorValue = "";
			ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
			// The "" prefix turns a null theme into the text "null". JSONObject rejects that text
			// with a JSONException, which is caught below, so no colour changes.
			colorValue = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "colorstring===" + colorValue);
			String imageColor = "", headerBgColor = "", headerTextColor = "";
			JSONObject jsonObject = new JSONObject(colorValue);
			if (jsonObject.has("drawer_icon_color")) {
				imageColor = "" + jsonObject.getString("drawer_icon_color");
			}
			if (jsonObject.has("event_detail_page_header_bg_color")) {
				headerBgColor = "" + jsonObject.getString("event_detail_page_header_bg_color");
			}
			if (jsonObject.has("event_detail_page_header_text_color")) {
				headerTextColor = "" + jsonObject.getString("event_detail_page_header_text_color");
			}
			if (!imageColor.equals("")) {
				try {
					// Recolours the home_menu drawable and shows it on the back arrow. A failure
					// here is caught on its own so that the header colours are still applied.
					Bitmap backImage = Utils.changeImageColor(mContext, R.drawable.home_menu, imageColor);
					imgBack.setImageBitmap(backImage);
				} catch (Exception er) {
					er.printStackTrace();

				}
			}

			if (!headerBgColor.equals("")) {
				// The same parsed colour sets both the header background and the status bar.
				rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
				Utils.setStatusBarColor(HolderActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));

			}
			if (!headerTextColor.equals("")) {
				tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike setTheme, this reads only the header background, from the "common_theme" store entry.
	 * An empty stored value, or a theme without "listing_header_bg_color", throws JSONException
	 * and leaves the colours unchanged.
	 */
	private void setCommonTheme() {
		try {
			Res mRes = new Res(mContext.getResources());
			String colorValue = mStore.get("common_theme", "");
			JSONObject jsonObject = new JSONObject(colorValue);
			String headerBgColor = "";
			headerBgColor = "" + jsonObject.getString("listing_header_bg_color");
			if (!headerBgColor.equals("")) {
				rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
				Utils.setStatusBarColor(HolderActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));

			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the ad pager with the banners for expoEntity, starting at the stored
	 * "ads_banner_lastindex", and hides the ad area when there are none. The Update runnable
	 * advances one banner per run, stores the new index and records an impression for the banner
	 * at that index.
	 */
	private void showBannerAds() {
		//set the data in view Ads-viewpager here
		ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());
		if (alist.size() != 0) {
			ll_Ads.setVisibility(View.VISIBLE);
			AdsAdapter mAdapter = new AdsAdapter(HolderActivity.this, alist);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
			mViewPager.setAdapter(mAdapter);
			position = mStore.get("ads_banner_lastindex",0);

			mViewPager.setCurrentItem(position, true);

			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				@Override
				public void run() {
					try {
						// The wrap works like this with 3 banners: position 1 becomes 2 and
						// scrolls smoothly, while position 2 becomes 3, and 3 % 3 == 0 resets it
						// to 0, which jumps back without animation.
						position = position + 1;
						if (position % alist.size() == 0) {
							// reached the end of list so reset the list
							position = 0;
							mViewPager.setCurrentItem(position, false);

						} else {
							// scroll to the next item
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}
						mStore.set("ads_banner_lastindex",position);
						Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		} else {
			ll_Ads.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostResume() {
		Log.i("------>>", "HolderActivity onPostResume()");

		super.onPostResume();
	}

	/**
	 * Analytics starts in onStart and stops in onStop, so it runs only while the activity is
	 * visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(HolderActivity.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(HolderActivity.this);
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the callback manager created most recently, which is the one from
		// the last onResume.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Mirrors the header back arrow: the first fragment reporting an open state closes it.
	 * Otherwise, or on any exception, default back handling runs. Unlike the arrow, this path does
	 * not hide the keyboard first.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (SpeakersFragment.chkVisibilityBtn()) {
				SpeakersFragment.setVisibilityBtn();
			}
			else if (ExhibitorTabFragment.chkVisibilityBtn()) {
				ExhibitorTabFragment.setVisibilityBtn();
			}
			else if (NewsFragment.chkVisibilityBtn()) {
				NewsFragment.setVisibilityBtn();
			}else if (ProductsFragment.chkVisibilityBtn()) {
				ProductsFragment.setVisibilityBtn();
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
			e.printStackTrace();
		}
	}
}
