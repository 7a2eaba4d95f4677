/*
 * Binds an invite-detail row whose root is a LinearLayout and whose three text views show a name,
 * a revenue and a maximum revenue. bind looks each one up in order and throws an error naming the
 * first that is missing. inflate builds the row against a parent and then binds it.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class ItemInviteDetailBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout roots in the other bindings here, this root is a LinearLayout, and
   * getRoot returns that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxRevenueText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView revenueText;

  private ItemInviteDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView maxRevenueText, @NonNull TextView nameText,
      @NonNull TextView revenueText) {
    this.rootView = rootView;
    this.maxRevenueText = maxRevenueText;
    this.nameText = nameText;
    this.revenueText = revenueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params and attaches separately on request; an attachToParent
    // of true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_invite_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs carry an item_invite_detail prefix that the fields drop; the lookup order here
      // decides which ID the error reports when several are missing.
      id = R.id.item_invite_detail_max_revenue;
      TextView maxRevenueText = rootView.findViewById(id);
      if (maxRevenueText == null) {
        break missingId;
      }

      id = R.id.item_invite_detail_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.item_invite_detail_revenue;
      TextView revenueText = rootView.findViewById(id);
      if (revenueText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; otherwise bind throws
      // ClassCastException instead of the missing-view error.
      return new ItemInviteDetailBinding((LinearLayout) rootView, maxRevenueText, nameText,
          revenueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
