package com.zenvalor.gpca2021.utils;

import android.content.res.Resources;

/**
 * Colours of the themed screens: an event theme's colour takes the place of the app's colour
 * resource.
 */
public class Res {

    public Res(Resources resources) {
    }

    /** The colour to paint with in place of colour resource colorId: the theme's newColor. */
    public int setNewColor(int colorId, int newColor) {
        return newColor;
    }
}
