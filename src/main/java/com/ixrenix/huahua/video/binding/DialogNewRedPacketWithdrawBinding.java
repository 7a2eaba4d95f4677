/*
 * Binds the dialog_new_red_packet_withdraw layout. inflate builds the tree, and bind looks up
 * eight views by ID in a fixed order, throwing a NullPointerException that names the first absent
 * one. The binding keeps the open image and the amount, button, number and title texts in fields,
 * together with the ConstraintLayout root. The spacer and the two tips texts must exist but get no
 * field.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class DialogNewRedPacketWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under red_packet_open, the same R.id constant the other red packet dialog binding uses
   * for its open image. Each binding searches only the tree it was given.
   */
  @NonNull
  public final ImageView openButton;

  @NonNull
  public final TextView amountText;

  /**
   * A TextView found under withdraw_dialog_btn, not a Button.
   */
  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView titleText;

  /**
   * Receives the root plus the eight looked-up views and stores only the five exposed ones. It is
   * private, so instances come only from bind.
   */
  private DialogNewRedPacketWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView openButton, @NonNull Space space, @NonNull TextView amountText,
      @NonNull TextView buttonText, @NonNull TextView buttonTipsText,
      @NonNull TextView numberText, @NonNull TextView numberTipsText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.openButton = openButton;
    this.amountText = amountText;
    this.buttonText = buttonText;
    this.numberText = numberText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewRedPacketWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewRedPacketWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.dialog_new_red_packet_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewRedPacketWithdrawBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup leaves the block with id naming that lookup. For example, if
    // withdraw_dialog_btn_tips is absent, the later IDs are never searched and the message names
    // withdraw_dialog_btn_tips.
    missingId: {
      id = R.id.red_packet_open;
      ImageView openButton = rootView.findViewById(id);
      if (openButton == null) {
        break missingId;
      }

      // Typed as android.widget.Space, so a view of another class under this ID throws
      // ClassCastException at the assignment.
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_amount;
      TextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_btn;
      TextView buttonText = rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_btn_tips;
      TextView buttonTipsText = rootView.findViewById(id);
      if (buttonTipsText == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_number;
      TextView numberText = rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_number_tips;
      TextView numberTipsText = rootView.findViewById(id);
      if (numberTipsText == null) {
        break missingId;
      }

      id = R.id.withdraw_dialog_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogNewRedPacketWithdrawBinding((ConstraintLayout) rootView, openButton, space,
          amountText, buttonText, buttonTipsText, numberText, numberTipsText, titleText);
    }
    // Maps the missing id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
