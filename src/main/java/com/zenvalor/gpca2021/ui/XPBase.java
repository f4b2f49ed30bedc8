package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.ui.fragments.XPMessageDialog;
import com.zenvalor.gpca2021.ui.fragments.XProgressDialog;
import com.zenvalor.gpca2021.utils.LocalStorage;

/**
 * Base of the app's screens: the shared storage, a progress dialog, messages and screen changes.
 */
public class XPBase extends AppCompatActivity {

    /** The app's storage, set when any screen is created. */
    public static LocalStorage mStore;

    private XProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
    }

    /** Shows layout in theme under its themed header: title, no home button, back closes the screen. */
    void setThemedContent(int theme, int layout, CharSequence title) {
        setTheme(theme);
        setContentView(layout);
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(title);
        findViewById(R.id.img_home).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows a spinner with msg that the user cannot cancel, until hideProgressDialog. */
    public void showProgressDialog(String msg) {
        hideProgressDialog();
        mProgressDialog = XProgressDialog.getInstance(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String msg) {
        XPMessageDialog.getInstance(type, title, msg).show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    public void justToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Opens the screen clss in place of this one. */
    public void startActivity(Class<?> clss) {
        startActivity(new Intent(this, clss));
        finish();
    }

    /** Opens the screen clss above this one, which stays for back. */
    public void startActivityAndKeep(Class<?> clss) {
        startActivity(new Intent(this, clss));
    }
}
