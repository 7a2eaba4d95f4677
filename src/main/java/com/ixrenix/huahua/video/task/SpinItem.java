/*
 * Holds a single float multiplier and builds lists of them, either a fixed default set or one
 * converted from boxed floats.
 */
package com.ixrenix.huahua.video.task;

import java.util.ArrayList;
import java.util.List;

public class SpinItem {
    public float value;

    public SpinItem(float value) {
        this.value = value;
    }

    /**
     * Returns a fresh mutable list of 24 entries: 1.5, the whole numbers 2 through 22, then 0.9
     * and 1.2 at the end; SpinAdapter later clears and refills it in place.
     */
    public static List<SpinItem> createDefaults() {
        List<SpinItem> list = new ArrayList<>();
        list.add(new SpinItem(1.5f));
        list.add(new SpinItem(2f));
        list.add(new SpinItem(3f));
        list.add(new SpinItem(4f));
        list.add(new SpinItem(5f));
        list.add(new SpinItem(6f));
        list.add(new SpinItem(7f));
        list.add(new SpinItem(8f));
        list.add(new SpinItem(9f));
        list.add(new SpinItem(10f));
        list.add(new SpinItem(11f));
        list.add(new SpinItem(12f));
        list.add(new SpinItem(13f));
        list.add(new SpinItem(14f));
        list.add(new SpinItem(15f));
        list.add(new SpinItem(16f));
        list.add(new SpinItem(17f));
        list.add(new SpinItem(18f));
        list.add(new SpinItem(19f));
        list.add(new SpinItem(20f));
        list.add(new SpinItem(21f));
        list.add(new SpinItem(22f));
        list.add(new SpinItem(0.9f));
        list.add(new SpinItem(1.2f));
        return list;
    }

    /**
     * Keeps the input order with one item per element; an empty list gives an empty result, and a
     * null element fails with NullPointerException when unboxed.
     */
    public static List<SpinItem> fromFloats(ArrayList<Float> list) {
        List<SpinItem> spinItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            spinItems.add(new SpinItem(list.get(i)));
        }
        return spinItems;
    }
}
