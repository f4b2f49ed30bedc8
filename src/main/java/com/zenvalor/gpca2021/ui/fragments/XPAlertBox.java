/*
 * A DialogFragment asking a yes/no question. Title, message and both labels travel in the
 * arguments Bundle. Each button calls the matching listener method when one is set, and the dialog
 * closes either way.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A yes/no question with the given button labels; the answer goes to the XPAlertBoxListener.
 */
public class XPAlertBox extends DialogFragment {

    /**
     * Callers get one callback per button.
     */
    public interface XPAlertBoxListener {
        void onYesClick();

        void onNoClick();
    }

    /**
     * The texts are kept in the arguments, so a dialog rebuilt by the fragment manager shows them
     * again.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    /**
     * Not in the arguments: after the dialog is rebuilt it stays null until set again, and the
     * buttons then only close the dialog.
     */
    private XPAlertBoxListener mListener;

    public static XPAlertBox getInstance(String title, String msg, String positive, String negative) {
        XPAlertBox alertBox = new XPAlertBox();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, msg);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        alertBox.setArguments(args);
        return alertBox;
    }

    public void setXPDialogListener(XPAlertBoxListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener a tap just dismisses.
                        if (mListener != null) {
                            mListener.onYesClick();
                        }
                    }
                })
                .setNegativeButton(args.getString(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNoClick();
                        }
                    }
                })
                .create();
    }
}
