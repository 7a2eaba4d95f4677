/*
 * Binds one row of the item_withdraw_record layout, exposing its amount, order number, status,
 * time and title text views as final fields. inflate creates the row, optionally attaching it, and
 * bind resolves the five ids. The ids carry a withdraw_record_item_ prefix, which the fields drop.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class WithdrawRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView itemOrderNum;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  private WithdrawRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemAmount, @NonNull TextView itemOrderNum, @NonNull TextView itemStatus,
      @NonNull TextView itemTime, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemAmount = itemAmount;
    this.itemOrderNum = itemOrderNum;
    this.itemStatus = itemStatus;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no parent-less overload here, so callers supply parent and flag explicitly; passing
    // the row's container gives it that container's layout params.
    View root = inflater.inflate(R.layout.item_withdraw_record, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // with false, the row is returned detached for the caller to add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawRecordItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run amount, order number, status, time, title, and the first absent one ends the
    // block with id still set to it. For example, id is R.id.withdraw_record_item_status if only
    // the first two are found.
    missingId: {
      id = R.id.withdraw_record_item_amount;
      TextView itemAmount = rootView.findViewById(id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.withdraw_record_item_order_num;
      TextView itemOrderNum = rootView.findViewById(id);
      if (itemOrderNum == null) {
        break missingId;
      }

      id = R.id.withdraw_record_item_status;
      TextView itemStatus = rootView.findViewById(id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.withdraw_record_item_time;
      TextView itemTime = rootView.findViewById(id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.withdraw_record_item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the row's root is not a ConstraintLayout.
      return new WithdrawRecordItemBinding((ConstraintLayout) rootView, itemAmount, itemOrderNum,
          itemStatus, itemTime, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
