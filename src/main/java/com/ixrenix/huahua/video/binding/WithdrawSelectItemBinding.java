/*
 * Binds one item_withdraw_select entry whose root is a RelativeLayout holding a WithdrawSelectView
 * and a tag text view. inflate creates the entry, and bind resolves both children, throwing with
 * the first missing id.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.WithdrawSelectView;
import com.ring.mvshow.video.R;

public final class WithdrawSelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WithdrawSelectView withdrawSelectItem;

  @NonNull
  public final TextView withdrawSelectTag;

  private WithdrawSelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull WithdrawSelectView withdrawSelectItem, @NonNull TextView withdrawSelectTag) {
    this.rootView = rootView;
    this.withdrawSelectItem = withdrawSelectItem;
    this.withdrawSelectTag = withdrawSelectTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only provides layout params.
    View root = inflater.inflate(R.layout.item_withdraw_select, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawSelectItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There are two lookups: if withdraw_select_item is absent, the tag is never searched and the
    // message names withdraw_select_item.
    missingId: {
      id = R.id.withdraw_select_item;
      WithdrawSelectView withdrawSelectItem = rootView.findViewById(id);
      if (withdrawSelectItem == null) {
        break missingId;
      }

      id = R.id.withdraw_select_tag;
      TextView withdrawSelectTag = rootView.findViewById(id);
      if (withdrawSelectTag == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root is cast to RelativeLayout, so the layout's root
      // must be that type or ClassCastException is thrown.
      return new WithdrawSelectItemBinding((RelativeLayout) rootView, withdrawSelectItem,
          withdrawSelectTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
