/*
 * Binds the activity_lock layout to typed fields for its battery, date, week, container and info
 * group views. Either inflate overload builds the tree and hands the root to bind. bind looks up
 * seven ids in a fixed order and casts the root to ConstraintLayout. It returns a binding only
 * when every lookup succeeds, and otherwise throws with the resource name of the first id that
 * came back null.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.RightSlideLinearLayout;
import com.ring.mvshow.video.R;

public final class LockScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView battery;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final Group infoGroup;

  @NonNull
  public final TextView week;

  private LockScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView battery,
      @NonNull TextView batteryTip, @NonNull FrameLayout container, @NonNull TextView date,
      @NonNull Group infoGroup, @NonNull ConstraintLayout root,
      @NonNull RightSlideLinearLayout slideLayout, @NonNull TextView week) {
    this.rootView = rootView;
    this.battery = battery;
    this.container = container;
    this.date = date;
    this.infoGroup = infoGroup;
    this.week = week;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree; the null parent is accepted only because attachToParent is false here,
   * so addView is never reached.
   */
  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then attached by hand, so the root returned to
    // bind is the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.activity_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Lookups run from battery to week; the first null breaks out, so later ids are never searched
    // once one is absent.
    missingId: {
      id = R.id.battery;
      TextView battery = rootView.findViewById(id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.battery_tip;
      TextView batteryTip = rootView.findViewById(id);
      if (batteryTip == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.info_group;
      Group infoGroup = rootView.findViewById(id);
      if (infoGroup == null) {
        break missingId;
      }

      // The cast sits between lookups: an absent view among the first five is reported as missing
      // before the root type is checked, while an absent slide_layout or week is reported only
      // after a root of the wrong type has already thrown.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.slide_layout;
      RightSlideLinearLayout slideLayout = rootView.findViewById(id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = rootView.findViewById(id);
      if (week == null) {
        break missingId;
      }

      // batteryTip and slideLayout must exist for bind to succeed, though only five child views
      // become fields.
      return new LockScreenBinding((ConstraintLayout) rootView, battery, batteryTip, container,
          date, infoGroup, root, slideLayout, week);
    }
    // For example, if battery through info_group resolve but slide_layout does not, id holds
    // R.id.slide_layout and the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
