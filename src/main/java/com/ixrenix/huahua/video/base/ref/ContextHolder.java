/*
 * Weak holder typed to Context; getContext returns null once the context is collected.
 */
package com.ixrenix.huahua.video.base.ref;

import android.content.Context;

public class ContextHolder extends WeakHolder<Context> {

    public Context getContext() {
        return super.getReferent();
    }

}
