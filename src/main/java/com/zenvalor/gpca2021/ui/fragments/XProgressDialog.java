/*
 * A DialogFragment wrapping an indeterminate ProgressDialog. Its message is stored in the
 * arguments so it survives recreation.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner with a message, shown while a server call runs.
 */
public class XProgressDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static XProgressDialog getInstance(String message) {
        XProgressDialog dialog = new XProgressDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // It spins with no progress value. XPFragment makes it non-cancelable, so it stays until
        // dismissed.
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        return dialog;
    }
}
