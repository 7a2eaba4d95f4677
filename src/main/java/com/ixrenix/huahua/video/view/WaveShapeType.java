/*
 * Two shape choices, circle and square, with no behaviour attached.
 */
package com.ixrenix.huahua.video.view;

public enum WaveShapeType {
    CIRCLE, SQUARE
}
