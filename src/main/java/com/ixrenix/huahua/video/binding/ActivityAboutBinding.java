/*
 * Gives typed access to the views of the about screen's layout, either by inflating that layout or
 * by binding to a root that is already inflated. Both inflate overloads end in bind, which looks
 * up eight required ids under the root and throws a NullPointerException naming the first one it
 * cannot find. The root must be a ConstraintLayout, and getRoot returns it so a caller can install
 * it as content.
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

import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

/**
 * The constructor is private, so bind is the only source of instances and every instance has
 * passed all eight presence checks.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and set once from views bind has already null-checked, so callers can
   * read them without null checks.
   */
  @NonNull
  public final TextView emailTipText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView userAgreementText;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appNameText,
      @NonNull TextView descriptionText, @NonNull TextView emailValueText,
      @NonNull TextView emailTipText, @NonNull ImageView logoImage, @NonNull TextView privacyText,
      @NonNull TitleBar titleBar, @NonNull TextView userAgreementText) {
    this.rootView = rootView;
    this.emailTipText = emailTipText;
    this.privacyText = privacyText;
    this.userAgreementText = userAgreementText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no parent-derived layout params
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than the parent, which is the view that bind and the ConstraintLayout cast need.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id, so the return
    // is skipped and the throw below reports that id. Ids are checked in alphabetical order of
    // resource name, so only the first missing one in that order is named.
    missingId: {
      id = R.id.app_name;
      TextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.des;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.email;
      TextView emailValueText = rootView.findViewById(id);
      if (emailValueText == null) {
        break missingId;
      }

      id = R.id.emailTip;
      TextView emailTipText = rootView.findViewById(id);
      if (emailTipText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreementText = rootView.findViewById(id);
      if (userAgreementText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, appNameText, descriptionText,
          emailValueText, emailTipText, logoImage, privacyText, titleBar, userAgreementText);
    }
    // getResourceName returns the package:type/entry form; if the des lookup fails, for example,
    // the message ends in "<package>:id/des".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
