/*
 * A DialogFragment with an OK button that calls the listener, if one is set. The type in the
 * arguments decides whether a Cancel button is added.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A titled message. An ASK message has an OK button, which tells the XPDialogListener, and a
 * Cancel button, which only closes it.
 */
public class XPMessageDialog extends DialogFragment {

    /**
     * ASK is the only type, so only a null type omits Cancel.
     */
    public enum DIALOG_TYPE {
        ASK
    }

    public interface XPDialogListener {
        void onNeutralClick();
    }

    /**
     * The arguments keep the type and texts through recreation.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Not kept through recreation; while null, OK only dismisses.
     */
    private XPDialogListener mListener;

    public static XPMessageDialog getInstance(DIALOG_TYPE type, String title, String msg) {
        XPMessageDialog dialog = new XPMessageDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, msg);
        dialog.setArguments(args);
        return dialog;
    }

    public void setXPDialogListener(XPDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNeutralClick();
                        }
                    }
                });
        // The type is read back from the Bundle and compared by identity, which works because enum
        // constants are unique.
        if (args.getSerializable(ARG_TYPE) == DIALOG_TYPE.ASK) {
            // A null listener makes Cancel just close the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
