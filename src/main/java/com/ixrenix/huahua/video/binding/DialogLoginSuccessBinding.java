/*
 * Binds the layout of the dialog shown after a successful login: bind requires eight ids under a
 * ConstraintLayout root and keeps the amount text and the cancel image as public final fields.
 * Both inflate overloads inflate the layout and then call bind. bind throws a NullPointerException
 * naming the first missing id, in alphabetical order from dialog_card to login_success_title.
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

/**
 * The private constructor means every instance comes from bind and has passed all eight lookups.
 */
public final class DialogLoginSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  /**
   * An ImageView, not a TextView, so callers can set click handling and images on it but not text.
   */
  @NonNull
  public final ImageView cancelButton;

  /**
   * The arguments must follow bind's lookup order; dialogCard and the root are both
   * ConstraintLayout, so swapping them would still compile.
   */
  private DialogLoginSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogCard, @NonNull ImageView headImage,
      @NonNull TextView amountText, @NonNull TextView amountTipsText,
      @NonNull TextView amountTipsUnitText, @NonNull ImageView cancelButton,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root instead of the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.dialog_login_success, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing id, so the throw
    // names exactly that view.
    missingId: {
      id = R.id.dialog_card;
      // dialog_card is a nested ConstraintLayout, separate from the root, and the cast throws if
      // another view type sits there.
      ConstraintLayout dialogCard = rootView.findViewById(id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.login_success_amount;
      TextView amountText = rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.login_success_amount_tips;
      TextView amountTipsText = rootView.findViewById(id);
      if (amountTipsText == null) {
        break missingId;
      }

      id = R.id.login_success_amount_tips_unit;
      TextView amountTipsUnitText = rootView.findViewById(id);
      if (amountTipsUnitText == null) {
        break missingId;
      }

      id = R.id.login_success_cancel;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.login_success_des;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.login_success_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogLoginSuccessBinding((ConstraintLayout) rootView, dialogCard, headImage,
          amountText, amountTipsText, amountTipsUnitText, cancelButton, descriptionText, titleText);
    }
    // getResourceName produces package:type/entry, so a missing login_success_amount gives a
    // message ending in "<package>:id/login_success_amount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
