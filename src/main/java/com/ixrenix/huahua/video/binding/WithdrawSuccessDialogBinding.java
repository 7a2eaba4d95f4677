/*
 * Binds the dialog_withdraw_success layout to typed fields for the amount text, the action button
 * and the cancel icon. inflate builds the tree and passes its root to bind. bind resolves eight
 * ids in a fixed order and casts the root to ConstraintLayout. It either returns the binding or
 * throws naming the first view it could not find.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class WithdrawSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView withdrawSuccessAmount;

  @NonNull
  public final TextView withdrawSuccessButton;

  @NonNull
  public final ImageView withdrawSuccessCancel;

  /**
   * The button arrives as withdrawSuccessBtn and is stored under withdrawSuccessButton. The card,
   * head image, unit, description and title must be present for bind to succeed but are not kept.
   */
  private WithdrawSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogCard, @NonNull ImageView dialogHead,
      @NonNull TextView withdrawSuccessAmount,
      @NonNull TextView withdrawSuccessAmountTipsUnit, @NonNull TextView withdrawSuccessBtn,
      @NonNull ImageView withdrawSuccessCancel, @NonNull TextView withdrawSuccessDes,
      @NonNull TextView withdrawSuccessTitle) {
    this.rootView = rootView;
    this.withdrawSuccessAmount = withdrawSuccessAmount;
    this.withdrawSuccessButton = withdrawSuccessBtn;
    this.withdrawSuccessCancel = withdrawSuccessCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree for a dialog to adopt; the null parent is safe only because
    // attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand; with attachToParent true a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_withdraw_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawSuccessDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Lookups run from dialog_card to withdraw_success_title; the first null breaks out, skipping
    // the remaining ids and the return.
    missingId: {
      id = R.id.dialog_card;
      ConstraintLayout dialogCard = rootView.findViewById(id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      ImageView dialogHead = rootView.findViewById(id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.withdraw_success_amount;
      TextView withdrawSuccessAmount = rootView.findViewById(id);
      if (withdrawSuccessAmount == null) {
        break missingId;
      }

      id = R.id.withdraw_success_amount_tips_unit;
      TextView withdrawSuccessAmountTipsUnit = rootView.findViewById(id);
      if (withdrawSuccessAmountTipsUnit == null) {
        break missingId;
      }

      id = R.id.withdraw_success_btn;
      TextView withdrawSuccessBtn = rootView.findViewById(id);
      if (withdrawSuccessBtn == null) {
        break missingId;
      }

      id = R.id.withdraw_success_cancel;
      ImageView withdrawSuccessCancel = rootView.findViewById(id);
      if (withdrawSuccessCancel == null) {
        break missingId;
      }

      id = R.id.withdraw_success_des;
      TextView withdrawSuccessDes = rootView.findViewById(id);
      if (withdrawSuccessDes == null) {
        break missingId;
      }

      id = R.id.withdraw_success_title;
      TextView withdrawSuccessTitle = rootView.findViewById(id);
      if (withdrawSuccessTitle == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups pass, so a wrong root type is reported
      // after any missing view.
      return new WithdrawSuccessDialogBinding((ConstraintLayout) rootView, dialogCard, dialogHead,
          withdrawSuccessAmount, withdrawSuccessAmountTipsUnit, withdrawSuccessBtn,
          withdrawSuccessCancel, withdrawSuccessDes, withdrawSuccessTitle);
    }
    // If the amount view is found but withdraw_success_amount_tips_unit is not, id holds that unit
    // id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
