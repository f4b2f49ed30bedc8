package com.zenvalor.gpca2021.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ContactModel;
import com.zenvalor.gpca2021.imageloadingutility.ImageLoader;
import com.zenvalor.gpca2021.service.ExpoService;
import com.zenvalor.gpca2021.ui.fragments.HomeFragment;
import com.zenvalor.gpca2021.ui.fragments.MyExpoFragment;
import com.zenvalor.gpca2021.ui.fragments.MyQRCodeFragment;
import com.zenvalor.gpca2021.ui.fragments.OnXPBackButtonPressed;
import com.zenvalor.gpca2021.utils.PermissionResultCallback;

import java.util.ArrayList;

/**
 * Home of the selected event: a header with the event's name and logo over two tabs,
 * MyExpoFragment (which hosts HomeFragment's grid) and MyQRCodeFragment. It starts the event sync
 * (ExpoService) and asks for the storage permissions that HomeFragment's grid waits for before it
 * builds the grid. HomeFragment's PermissionUtils reports to this activity; a system answer is
 * routed to HomeFragment, whose poller opens the QR scanner or explains the refusal. Back presses
 * go to MyExpoFragment's child back stack, whose emptying asks whether to quit.
 */
public class HomeActivity extends XPBase implements PermissionResultCallback {

    private static final int REQUEST_STORAGE = 2;
    /** XPQRScanner's request code, as HomeFragment.openQRScan starts it. */
    private static final int REQUEST_SCAN_QR = 8000;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Static because HomeFragment calls changetheme statically: the header on screen. */
    private static TextView txtHeaderTitle;
    private static ImageView imgHeaderLogo;
    /** True while a system permission answer is handed to HomeFragment. */
    private boolean mAnswerArriving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
        imgHeaderLogo = (ImageView) findViewById(R.id.imgHeaderLogo);
        findViewById(R.id.btnTabHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new MyExpoFragment());
            }
        });
        findViewById(R.id.btnTabQrCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new MyQRCodeFragment());
            }
        });
        // The favourites hub; its back opens Home again.
        findViewById(R.id.btnTabFavourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyFavouriteTabsActivity.class);
            }
        });
        // The running ExpoService logs out: it clears storage and database and opens XPLogin.
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(HomeActivity.this, ExpoService.class).putExtra(ExpoService.EXTRA_LOGOUT, true));
            }
        });
        // MyExpoFragment can load a child only once its view exists. When its last child is popped
        // it asks whether to quit; the grid comes back behind that question.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof MyExpoFragment) {
                    final MyExpoFragment myExpo = (MyExpoFragment) f;
                    if (state == null) {
                        myExpo.loadFragment(new HomeFragment());
                    }
                    myExpo.getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                        @Override
                        public void onBackStackChanged() {
                            if (myExpo.getChildFragmentManager().getBackStackEntryCount() < 1) {
                                myExpo.loadFragment(new HomeFragment());
                            }
                        }
                    });
                }
            }
        }, false);

        startService(new Intent(this, ExpoService.class));

        if (savedInstanceState == null) {
            if (ContextCompat.checkSelfPermission(this, STORAGE[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                showTab(new MyExpoFragment());
            } else {
                ActivityCompat.requestPermissions(this, STORAGE, REQUEST_STORAGE);
            }
        }
    }

    /** ExpoService has stored the event's menu rows: the grid on screen is built again from them. */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (homeFragment() != null) {
                showTab(new MyExpoFragment());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(syncReceiver, new IntentFilter(ExpoService.BROADCAST_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    private void showTab(Fragment tab) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, tab).commit();
    }

    /**
     * Shows title and logo (an image URL; "" hides the logo) in the header. from names the
     * calling screen (HomeFragment passes "1"); the header is the same for every caller.
     */
    public static void changetheme(String from, String title, String logoUrl) {
        if (txtHeaderTitle == null) {
            return;
        }
        if (title != null && !title.equals("")) {
            txtHeaderTitle.setText(title);
        }
        if (logoUrl != null && !logoUrl.equals("")) {
            imgHeaderLogo.setVisibility(View.VISIBLE);
            new ImageLoader(imgHeaderLogo.getContext()).DisplayImage(logoUrl, imgHeaderLogo, R.drawable.thumbnail);
        } else {
            imgHeaderLogo.setVisibility(View.GONE);
        }
    }

    /** The grid on screen, or null when the QR code tab is shown. */
    private HomeFragment homeFragment() {
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (tab instanceof MyExpoFragment && tab.getView() != null) {
            Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.frame_lay_container);
            if (child instanceof HomeFragment) {
                return (HomeFragment) child;
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Without the grant the grid has no tiles, as HomeFragment builds it.
            showTab(new MyExpoFragment());
            return;
        }
        HomeFragment home = homeFragment();
        if (home != null) {
            mAnswerArriving = true;
            home.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mAnswerArriving = false;
        }
    }

    /**
     * A system answer makes HomeFragment re-check camera and contacts for its poller, which opens
     * the scanner or shows its denied or never-ask dialog. HomeFragment's own dialogs call these
     * callbacks too; then nothing more is to be done.
     */
    private void onPermissionAnswer() {
        if (mAnswerArriving) {
            HomeFragment.isPermissionGranted("ANSWERED");
        }
    }

    @Override
    public void PermissionGranted(int request_code) {
        onPermissionAnswer();
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        onPermissionAnswer();
    }

    @Override
    public void PermissionDenied(int request_code) {
        onPermissionAnswer();
    }

    @Override
    public void NeverAskAgain(int request_code) {
        onPermissionAnswer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_QR && resultCode == RESULT_OK && data != null) {
            // A badge's code (MyQRCodeFragment's profile string) is kept as a contact.
            new ContactModel(this).insertScannedContact("" + data.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (tab instanceof OnXPBackButtonPressed) {
            ((OnXPBackButtonPressed) tab).onXPBackButtonPressed();
        } else if (tab instanceof MyExpoFragment && tab.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Popping the last child makes MyExpoFragment ask whether to quit.
            tab.getChildFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
