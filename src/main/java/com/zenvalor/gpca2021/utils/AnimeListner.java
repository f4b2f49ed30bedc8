package com.zenvalor.gpca2021.utils;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing; users override the callbacks they need.
 */
public class AnimeListner implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
