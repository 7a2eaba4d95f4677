/*
 * Binds the charge screen's layout: bind looks up seventeen required ids under a ConstraintLayout
 * root, and thirteen of those views become public final fields, including the custom BatteryView,
 * ChargeView and NumberFlipView types. The two inflate overloads build the view tree and then call
 * bind. bind stops at the first missing id and throws a NullPointerException that names it.
 * getRoot returns the root to the caller that installs it. Field values never change after
 * construction.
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

import com.ixrenix.huahua.video.view.BatteryView;
import com.ixrenix.huahua.video.view.ChargeView;
import com.ixrenix.huahua.video.view.NumberFlipView;
import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

/**
 * Only bind can create an instance, because the constructor is private, so each instance has
 * passed every lookup.
 */
public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryFlash;

  /**
   * Declared as BatteryView, so the view under battery_icon must be that type; otherwise the typed
   * findViewById result throws ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final BatteryView batteryIcon;

  @NonNull
  public final TextView batteryTime;

  @NonNull
  public final TextView chargeBatteryLevel;

  @NonNull
  public final TextView chargeBatteryStatusTip;

  @NonNull
  public final ImageView chargeCircle;

  @NonNull
  public final TextView chargeTime;

  @NonNull
  public final TextView chargeTitleTip;

  /**
   * Typed as ChargeView, so the same type rule applies to the charge_view lookup.
   */
  @NonNull
  public final ChargeView chargeView;

  @NonNull
  public final TextView exchangeCoinButton;

  @NonNull
  public final TextView exchangeCoinTip;

  /**
   * Typed as NumberFlipView, so the same type rule applies to the number_flip lookup.
   */
  @NonNull
  public final NumberFlipView numberFlip;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameters follow the same order as the lookups in bind, and the call that builds the binding
   * must pass them in that order. Many are TextView, so swapping two of them still compiles but
   * attaches a field to the wrong view.
   */
  private ActivityChargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryFlash, @NonNull BatteryView batteryIcon,
      @NonNull TextView batteryTime, @NonNull TextView batteryTip, @NonNull View center,
      @NonNull TextView chargeBatteryLevel, @NonNull TextView chargeBatteryStatusTip,
      @NonNull ImageView chargeCircle, @NonNull TextView chargeScoreTip,
      @NonNull TextView chargeTime, @NonNull TextView chargeTip, @NonNull TextView chargeTitleTip,
      @NonNull ChargeView chargeView, @NonNull TextView exchangeCoinButton,
      @NonNull TextView exchangeCoinTip, @NonNull NumberFlipView numberFlip,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.batteryFlash = batteryFlash;
    this.batteryIcon = batteryIcon;
    this.batteryTime = batteryTime;
    this.chargeBatteryLevel = chargeBatteryLevel;
    this.chargeBatteryStatusTip = chargeBatteryStatusTip;
    this.chargeCircle = chargeCircle;
    this.chargeTime = chargeTime;
    this.chargeTitleTip = chargeTitleTip;
    this.chargeView = chargeView;
    this.exchangeCoinButton = exchangeCoinButton;
    this.exchangeCoinTip = exchangeCoinTip;
    this.numberFlip = numberFlip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no parent-derived layout params
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root itself, as
    // bind's cast requires, and not the parent.
    View root = inflater.inflate(R.layout.activity_charge, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id set to the failing id, which skips the
    // return and reaches the throw. The checks run in alphabetical order of resource name, from
    // battery_flash to title_bar, so if both charge_tip and number_flip are missing, only
    // charge_tip is reported.
    missingId: {
      id = R.id.battery_flash;
      ImageView batteryFlash = rootView.findViewById(id);
      if (batteryFlash == null) {
        break missingId;
      }

      id = R.id.battery_icon;
      BatteryView batteryIcon = rootView.findViewById(id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.battery_time;
      TextView batteryTime = rootView.findViewById(id);
      if (batteryTime == null) {
        break missingId;
      }

      id = R.id.battery_tip;
      TextView batteryTip = rootView.findViewById(id);
      if (batteryTip == null) {
        break missingId;
      }

      id = R.id.center;
      // Declared as a plain View, so any widget type under center passes the check.
      View center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.charge_battery_level;
      TextView chargeBatteryLevel = rootView.findViewById(id);
      if (chargeBatteryLevel == null) {
        break missingId;
      }

      id = R.id.charge_battery_status_tip;
      TextView chargeBatteryStatusTip = rootView.findViewById(id);
      if (chargeBatteryStatusTip == null) {
        break missingId;
      }

      id = R.id.charge_circle;
      ImageView chargeCircle = rootView.findViewById(id);
      if (chargeCircle == null) {
        break missingId;
      }

      id = R.id.charge_score_tip;
      TextView chargeScoreTip = rootView.findViewById(id);
      if (chargeScoreTip == null) {
        break missingId;
      }

      id = R.id.charge_time;
      TextView chargeTime = rootView.findViewById(id);
      if (chargeTime == null) {
        break missingId;
      }

      id = R.id.charge_tip;
      TextView chargeTip = rootView.findViewById(id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.charge_title_tip;
      TextView chargeTitleTip = rootView.findViewById(id);
      if (chargeTitleTip == null) {
        break missingId;
      }

      id = R.id.charge_view;
      ChargeView chargeView = rootView.findViewById(id);
      if (chargeView == null) {
        break missingId;
      }

      id = R.id.exchange_coin_btn;
      TextView exchangeCoinButton = rootView.findViewById(id);
      if (exchangeCoinButton == null) {
        break missingId;
      }

      id = R.id.exchange_coin_tip;
      TextView exchangeCoinTip = rootView.findViewById(id);
      if (exchangeCoinTip == null) {
        break missingId;
      }

      id = R.id.number_flip;
      NumberFlipView numberFlip = rootView.findViewById(id);
      if (numberFlip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityChargeBinding((ConstraintLayout) rootView, batteryFlash, batteryIcon,
          batteryTime, batteryTip, center, chargeBatteryLevel, chargeBatteryStatusTip, chargeCircle,
          chargeScoreTip, chargeTime, chargeTip, chargeTitleTip, chargeView, exchangeCoinButton,
          exchangeCoinTip, numberFlip, titleBar);
    }
    // getResourceName yields the package:type/entry form; a missing exchange_coin_btn, for
    // example, gives a message ending in "<package>:id/exchange_coin_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
