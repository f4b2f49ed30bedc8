package com.zenvalor.gpca2021.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvalor.gpca2021.utils.LocalStorage;

/**
 * Base of the app's fragments: the storage (ready from onAttach, so before onCreateView), a
 * progress dialog and fragment changes.
 */
public class XPFragment extends Fragment {

    protected LocalStorage mStore;

    private XProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mStore = new LocalStorage(context);
    }

    /** Shows a spinner with msg that the user cannot cancel, until hideProgressDialog. */
    public void showProgressDialog(String msg) {
        hideProgressDialog();
        mProgressDialog = XProgressDialog.getInstance(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show(getChildFragmentManager(), "PROGRESS_D");
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /**
     * Puts fragment in the container containerId of manager, in place of the one there, on the
     * back stack: back brings the previous one again.
     */
    public void changeFragment(FragmentManager manager, int containerId, XPFragment fragment) {
        manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
