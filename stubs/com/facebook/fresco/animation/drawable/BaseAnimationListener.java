// Stand-in for Fresco's BaseAnimationListener (module com.facebook.fresco:animated-drawable), which the registry
// reached here does not serve: an AnimationListener whose callbacks do nothing.
package com.facebook.fresco.animation.drawable;

public class BaseAnimationListener implements AnimationListener {

    @Override
    public void onAnimationStart(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
    }
}
