/*
 * Single-method listener taking a code string and an untyped value; it matches AttributeCallback
 * in shape but is a separate type, so one cannot be passed where the other is expected.
 */
package com.ixrenix.huahua.video.task.listener;

public interface AttributeListener {
    void onValue(String code, Object v);
}
