/*
 * Single-callback contract invoked on a back-button press.
 */
package com.zenvalor.gpca2021.ui.fragments;

public interface OnXPBackButtonPressed {
    void onXPBackButtonPressed();
}
