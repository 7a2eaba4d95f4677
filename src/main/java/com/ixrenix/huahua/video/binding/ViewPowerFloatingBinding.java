/*
 * Binds the floating power view's layout: bind requires four ids under a ConstraintLayout root and
 * exposes the battery image, close text and coin text as public final fields. It can only be
 * inflated through the overload that takes a parent and attach flag. bind throws a
 * NullPointerException naming the first missing id, checked in the order float_battery,
 * float_close, float_coin, float_status.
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
 * The constructor is private, so bind is the only way to obtain an instance.
 */
public final class ViewPowerFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView coinText;

  /**
   * closeButton, coinText and statusText are all TextView, so their order must match bind's
   * lookups; a swap still compiles.
   */
  private ViewPowerFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIcon, @NonNull TextView closeButton, @NonNull TextView coinText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.batteryIcon = batteryIcon;
    this.closeButton = closeButton;
    this.coinText = coinText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPowerFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root, so bind can cast it. A null parent with false is
    // accepted, and the root then gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.view_power_floating, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPowerFloatingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id at the failing id and breaks out, skipping the return.
    missingId: {
      id = R.id.float_battery;
      ImageView batteryIcon = rootView.findViewById(id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.float_close;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.float_coin;
      TextView coinText = rootView.findViewById(id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.float_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewPowerFloatingBinding((ConstraintLayout) rootView, batteryIcon, closeButton,
          coinText, statusText);
    }
    // A missing float_status, for example, produces a message ending in
    // "<package>:id/float_status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
