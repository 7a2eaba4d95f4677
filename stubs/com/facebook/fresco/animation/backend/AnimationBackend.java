// Stand-in for Fresco's animation backend (module com.facebook.fresco:animated-drawable), which the registry reached
// here does not serve. Only what the app's loop-count backend (view/ViewTypeItem) uses.
package com.facebook.fresco.animation.backend;

public interface AnimationBackend {

    /** Loop forever. */
    int LOOP_COUNT_INFINITE = 0;

    int getLoopCount();
}
