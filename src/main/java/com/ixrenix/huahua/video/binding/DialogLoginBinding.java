/*
 * Binds the login dialog layout: bind requires seven ids under a ConstraintLayout root and exposes
 * the login, cancel and privacy text views as public final fields. Both inflate overloads build
 * the tree and then call bind, which throws a NullPointerException naming the first id it cannot
 * find.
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
 * The constructor is private, so bind is the only source of instances.
 */
public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView privacyText;

  /**
   * The parameter order matches the lookup order in bind; several are TextView, so a swapped pair
   * would still compile but bind the wrong view.
   */
  private DialogLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loginButton,
      @NonNull TextView cancelButton, @NonNull TextView descriptionText,
      @NonNull ImageView logoImage, @NonNull TextView privacyText, @NonNull TextView titleText,
      @NonNull ConstraintLayout cardLayout) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.cancelButton = cancelButton;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the dialog's own root rather than the parent, so bind and
    // its cast see the ConstraintLayout root.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id holding the failing id, so the throw reports it. The
    // checks run alphabetically from dialog_login_btn to login_card.
    missingId: {
      id = R.id.dialog_login_btn;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.dialog_login_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_login_des;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dialog_login_logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.dialog_login_privacy;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.dialog_login_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_card;
      // login_card is a ConstraintLayout nested under the root and is looked up like any other
      // child; a view of another type there throws ClassCastException.
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout.
      return new DialogLoginBinding((ConstraintLayout) rootView, loginButton, cancelButton,
          descriptionText, logoImage, privacyText, titleText, cardLayout);
    }
    // The message carries the package:type/entry name, for example ending in
    // "<package>:id/dialog_login_title" when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
