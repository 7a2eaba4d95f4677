package com.ixrenix.huahua.video.view;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Wraps an animation backend with a caller-chosen loop count, so the same animation can play a
 * set number of times.
 */
public class ViewTypeItem extends AnimationBackendDelegate<AnimationBackend> {

    private int loopCount;

    public ViewTypeItem(AnimationBackend backend, int loopCount) {
        super(backend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
