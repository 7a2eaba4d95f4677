// Stand-in for Fresco's AnimationListener (module com.facebook.fresco:animated-drawable), which the registry reached
// here does not serve.
package com.facebook.fresco.animation.drawable;

public interface AnimationListener {

    void onAnimationStart(AnimatedDrawable2 drawable);

    void onAnimationStop(AnimatedDrawable2 drawable);
}
