/*
 * Picks items with a chance proportional to their weight; items and weights are kept in two
 * parallel lists, with their sum in total.
 */
package com.ixrenix.huahua.video.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 按权重随机取一项；权重 &lt;= 0 的项不会被选中，全部为 0 时返回 null。
 */
public class WeightedRandom<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private final Random random = new Random();
    private float total;

    public void add(float weight, T item) {
        if (weight <= 0) {
            return;
        }
        items.add(item);
        weights.add(weight);
        total += weight;
    }

    public T next() {
        // Draws a point below total and subtracts the weights in order: with weights 1 and 3 and a
        // point of 2.5, value becomes 1.5 and then -1.5, so the second item wins.
        float value = random.nextFloat() * total;
        for (int i = 0; i < items.size(); i++) {
            value -= weights.get(i);
            if (value < 0) {
                return items.get(i);
            }
        }
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
