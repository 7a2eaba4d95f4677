/*
 * Binds the dialog_new_red_packet layout. inflate creates the tree, and bind finds eight views by
 * ID in order, throwing at the first one that is absent. Only the cancel text, the title text and
 * the open image are kept in fields, alongside the ConstraintLayout root. The subtitle, withdraw
 * tip, spacer, card and head image must exist for bind to succeed but are reached only through the
 * view tree.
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

public final class DialogNewRedPacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Filled from the dialogTitle argument, which is the view with ID dialog_red_packet_title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * An ImageView rather than a Button. It is the view with ID red_packet_open.
   */
  @NonNull
  public final ImageView openButton;

  /**
   * Takes all nine looked-up views, including the root, and keeps four of them. It is private, so
   * bind is the only way to build one.
   */
  private DialogNewRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView dialogSubtitle,
      @NonNull TextView dialogTitle, @NonNull TextView dialogWithdrawTip,
      @NonNull Space headSpace, @NonNull ConstraintLayout redPacketCard,
      @NonNull ImageView redPacketHead, @NonNull ImageView openButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.titleText = dialogTitle;
    this.openButton = openButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params. Attachment is a separate step that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_new_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewRedPacketBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so a break sends the name of exactly that ID
    // to the exception below.
    missingId: {
      id = R.id.dialog_red_packet_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_red_packet_subtitle;
      TextView dialogSubtitle = rootView.findViewById(id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_red_packet_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_red_packet_withdraw_tip;
      TextView dialogWithdrawTip = rootView.findViewById(id);
      if (dialogWithdrawTip == null) {
        break missingId;
      }

      // headSpace is typed as android.widget.Space, so a view of another class under this ID makes
      // the assignment throw ClassCastException.
      id = R.id.head_space;
      Space headSpace = rootView.findViewById(id);
      if (headSpace == null) {
        break missingId;
      }

      // A nested ConstraintLayout found by ID. It is a different view from the root passed to
      // bind.
      id = R.id.red_packet_card;
      ConstraintLayout redPacketCard = rootView.findViewById(id);
      if (redPacketCard == null) {
        break missingId;
      }

      id = R.id.red_packet_head;
      ImageView redPacketHead = rootView.findViewById(id);
      if (redPacketHead == null) {
        break missingId;
      }

      id = R.id.red_packet_open;
      ImageView openButton = rootView.findViewById(id);
      if (openButton == null) {
        break missingId;
      }

      return new DialogNewRedPacketBinding((ConstraintLayout) rootView, cancelButton, dialogSubtitle,
          dialogTitle, dialogWithdrawTip, headSpace, redPacketCard, redPacketHead, openButton);
    }
    // Turns the failing numeric id into its resource name so the message reads as a layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
