/*
 * Binds a medal row layout, exposing text views, an icon, a nested container and a MedalProgress
 * view, so row code can fill a medal entry without searching the tree. bind checks six IDs in a
 * fixed order and throws a NullPointerException naming the first missing one. inflate builds the
 * row against a given parent and hands it to bind. Every field a caller can read is therefore
 * non-null once a binding exists.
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

import com.ixrenix.huahua.video.view.MedalProgress;
import com.ring.mvshow.video.R;

public final class ItemMedalLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coinNumberText;

  @NonNull
  public final TextView conditionText;

  /**
   * A ConstraintLayout nested inside the layout, found by its own ID and distinct from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout medalContainer;

  @NonNull
  public final ImageView medalIcon;

  /**
   * Typed as MedalProgress, so the layout must declare item_medal_progress with that class or a
   * subclass.
   */
  @NonNull
  public final MedalProgress medalProgress;

  @NonNull
  public final TextView titleText;

  private ItemMedalLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coinNumberText, @NonNull TextView conditionText,
      @NonNull ConstraintLayout medalContainer, @NonNull ImageView medalIcon,
      @NonNull MedalProgress medalProgress, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.coinNumberText = coinNumberText;
    this.conditionText = conditionText;
    this.medalContainer = medalContainer;
    this.medalIcon = medalIcon;
    this.medalProgress = medalProgress;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, then attaches only on
    // request; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_medal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the IDs; when the icon and the title are both missing,
    // item_medal_icon is named because it comes first.
    missingId: {
      id = R.id.item_medal_coin_number;
      TextView coinNumberText = rootView.findViewById(id);
      if (coinNumberText == null) {
        break missingId;
      }

      id = R.id.item_medal_condition;
      TextView conditionText = rootView.findViewById(id);
      if (conditionText == null) {
        break missingId;
      }

      id = R.id.item_medal_container;
      ConstraintLayout medalContainer = rootView.findViewById(id);
      if (medalContainer == null) {
        break missingId;
      }

      id = R.id.item_medal_icon;
      ImageView medalIcon = rootView.findViewById(id);
      if (medalIcon == null) {
        break missingId;
      }

      id = R.id.item_medal_progress;
      MedalProgress medalProgress = rootView.findViewById(id);
      if (medalProgress == null) {
        break missingId;
      }

      id = R.id.item_medal_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemMedalLayoutBinding((ConstraintLayout) rootView, coinNumberText, conditionText,
          medalContainer, medalIcon, medalProgress, titleText);
    }
    // Converts the failing ID into its resource name so the message points at the exact layout
    // element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
