package com.ixrenix.huahua.video.view;

import core.adapter.base.model.item.ItemData;
import core.adapter.base.model.item.WrappedItem;

/**
 * Wraps an item with a caller-chosen view type, so the same data can use different layouts.
 */
public class ViewTypeItem extends WrappedItem<ItemData> {

    private int viewType;

    public ViewTypeItem(ItemData item, int viewType) {
        super(item);
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
