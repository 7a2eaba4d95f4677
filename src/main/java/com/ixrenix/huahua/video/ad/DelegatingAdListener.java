/*
 * Forwards each of the five e methods unchanged to a wrapped e and skips the call when the
 * delegate is null. A subclass such as ShowAdCallback can override one method, call super and add
 * its own step.
 */
package com.ixrenix.huahua.video.ad;

import com.fun.ad.sdk.e;

public class DelegatingAdListener implements e {

    /**
     * May be null, in which case every forwarded call does nothing.
     */
    private e delegate;

    public DelegatingAdListener(e delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(String placementId) {
        if (delegate != null)
            delegate.a(placementId);
    }

    @Override
    public void b(String placementId) {
        if (delegate != null)
            delegate.b(placementId);
    }

    @Override
    public void c(String placementId) {
        if (delegate != null)
            delegate.c(placementId);
    }

    @Override
    public void d(String placementId) {
        if (delegate != null)
            delegate.d(placementId);
    }

    @Override
    public void e(String placementId) {
        if (delegate != null)
            delegate.e(placementId);
    }

}
