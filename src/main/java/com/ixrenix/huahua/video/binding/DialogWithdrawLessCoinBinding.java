/*
 * Binds the dialog_withdraw_less_coin layout and exposes its action text and close image as
 * fields. inflate builds the tree and defers to bind. bind requires all six looked-up children and
 * throws naming the first one that is absent. The root must be a ConstraintLayout.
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

public final class DialogWithdrawLessCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView found under dialog_btn, so any click handling for the action attaches to a
   * TextView, not a Button.
   */
  @NonNull
  public final TextView button;

  /**
   * An ImageView found under dialog_close.
   */
  @NonNull
  public final ImageView close;

  /**
   * Parameters follow the lookup order in bind. With three TextViews and two ImageViews among
   * them, the call must keep the same sequence or views bind to the wrong fields without a compile
   * error.
   */
  private DialogWithdrawLessCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogBtn, @NonNull ConstraintLayout dialogCard,
      @NonNull ImageView dialogClose, @NonNull ImageView dialogImage,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.button = dialogBtn;
    this.close = dialogClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawLessCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawLessCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only provides layout params; the addView below
    // performs the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_withdraw_less_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawLessCoinBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialog_btn;
      TextView dialogBtn = rootView.findViewById(id);
      if (dialogBtn == null) {
        break missingId;
      }

      id = R.id.dialog_card;
      ConstraintLayout dialogCard = rootView.findViewById(id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = rootView.findViewById(id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = rootView.findViewById(id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root throws ClassCastException only
      // after every child is found.
      return new DialogWithdrawLessCoinBinding((ConstraintLayout) rootView, dialogBtn, dialogCard,
          dialogClose, dialogImage, dialogMessage, dialogTitle);
    }
    // If dialog_image is missing, the first three lookups pass, id holds R.id.dialog_image, and
    // the message ends with its package:id/dialog_image name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
