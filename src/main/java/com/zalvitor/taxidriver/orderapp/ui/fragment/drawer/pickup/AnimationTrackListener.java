/*
 * Keeps FragmentPickup.currentAnimation pointing at its width animation while that animation runs
 * and clears it at the end. The fragment uses this to cancel the animation or to delay the next
 * reveal until it finishes.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import android.view.animation.Animation;

import app.taxi.util.WidthAnimation;

class AnimationTrackListener implements Animation.AnimationListener {
    final FragmentPickup fragment;
    final WidthAnimation widthAnimation;

    AnimationTrackListener(FragmentPickup fragmentPickup, WidthAnimation animation) {
        fragment = fragmentPickup;
        widthAnimation = animation;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.currentAnimation = null;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.currentAnimation = widthAnimation;
    }
}
