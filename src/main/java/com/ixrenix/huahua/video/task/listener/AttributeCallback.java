/*
 * Single-method callback that receives a value tagged with a code string; MainTaskViewModel
 * registers implementations with VideoTaskManager through addTaskListener.
 */
package com.ixrenix.huahua.video.task.listener;

public interface AttributeCallback {

    void onValue(String code, final Object v);

}
