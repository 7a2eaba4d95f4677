/*
 * Wraps a weak reference; getReferent returns null once the referent is collected.
 */
package com.ixrenix.huahua.video.base.ref;

import java.lang.ref.WeakReference;

public abstract class WeakHolder<T> {
    protected WeakReference<T> referent;

    public T getReferent() {
        return referent.get();
    }
}
