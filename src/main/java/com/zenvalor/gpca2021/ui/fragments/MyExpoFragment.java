/*
 * Hosts a frame container for child fragments, which loadFragment swaps in through changeFragment
 * on the child fragment manager. A back-stack listener on that child manager watches its entry
 * count; when the count drops below one, it shows quit prompts whose confirming buttons finish the
 * host activity. In onPause the fragment's own instance state is handed to AppController under the
 * class-name key, and onDestroy clears that entry. Analytics run from onStart to onStop.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.ui.HomeActivity;
import com.zenvalor.gpca2021.utils.Globals;
import com.zenvalor.gpca2021.utils.Utils;
import com.zenvalor.gpca2021.utils.XPLog;

public class MyExpoFragment extends XPFragment {

    private HomeActivity mActInstance;
    private FrameLayout mFragmentContainer;
    private static final String SAVED_STATE_KEY = MyExpoFragment.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so the dialog callbacks can finish the activity later; the cast throws
        // ClassCastException if the host is not a HomeActivity.
        mActInstance = (HomeActivity) getActivity();

        // Registered on the child manager, so only fragments pushed into or popped from this
        // fragment's own container fire it.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Ask before quitting once the child back stack is empty.
                if (getChildFragmentManager().getBackStackEntryCount() < 1) {
                    // A neutral click on this message dialog finishes the activity.
                    XPMessageDialog dialog = XPMessageDialog.getInstance(XPMessageDialog.DIALOG_TYPE.ASK,
                            "Quit Zenvalor", "Do you want to Quit App?");
                    dialog.setXPDialogListener(new XPMessageDialog.XPDialogListener() {
                        @Override
                        public void onNeutralClick() {
                            mActInstance.finish();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "EXIT_DIALOG");

                    // The title is "Quit " plus the app_name_sha string; Yes finishes the activity
                    // and No leaves the screen as it is.
                    XPAlertBox alertBox = XPAlertBox.getInstance("Quit " + getResources().getString(R.string.app_name_sha),
                            "Do you want to Quit App?", Globals.B_POSITIVE_YES, Globals.B_NEGATIVE_NO);
                    alertBox.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
                        @Override
                        public void onYesClick() {
                            mActInstance.finish();
                        }

                        @Override
                        public void onNoClick() {
                            // do nothing
                        }
                    });
                    alertBox.show(getChildFragmentManager(), "EXIT_DIALOG");
                }
                // Runs on every back-stack change, whether or not the prompts were shown.
                XPLog.d("Fragment Count: " + getChildFragmentManager().getBackStackEntryCount());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_expo, container, false);
        // Kept so that loadFragment can target this container by its id.
        mFragmentContainer = (FrameLayout) root.findViewById(R.id.frame_lay_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be called only after onCreateView has run, since mFragmentContainer is null before then
     * and getId would throw NullPointerException.
     */
    public void loadFragment(XPFragment aFragment) {
        changeFragment(getChildFragmentManager(), mFragmentContainer.getId(), aFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The state is captured from the parent manager and stored under SAVED_STATE_KEY, the
            // simple class name, so only one entry exists per fragment class; any exception is
            // printed so pausing still completes.
            SavedState savedState = getFragmentManager().saveFragmentInstanceState(MyExpoFragment.this);
            ((AppController) getActivity().getApplication()).setFragmentSavedState(SAVED_STATE_KEY, savedState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AppController) getActivity().getApplication()).setFragmentSavedState(SAVED_STATE_KEY, null);
    }
}
