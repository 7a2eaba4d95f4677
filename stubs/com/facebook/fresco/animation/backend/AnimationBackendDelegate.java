// Stand-in for Fresco's AnimationBackendDelegate (module com.facebook.fresco:animated-drawable), which the registry
// reached here does not serve: a backend that hands every call to the backend it wraps.
package com.facebook.fresco.animation.backend;

public class AnimationBackendDelegate<T extends AnimationBackend> implements AnimationBackend {

    private final T animationBackend;

    public AnimationBackendDelegate(T animationBackend) {
        this.animationBackend = animationBackend;
    }

    @Override
    public int getLoopCount() {
        return animationBackend == null ? LOOP_COUNT_INFINITE : animationBackend.getLoopCount();
    }
}
