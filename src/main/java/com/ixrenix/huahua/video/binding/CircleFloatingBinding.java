/*
 * Wraps the inflated view_circle_floating layout and exposes its child views as final fields, so
 * callers reach them without repeated lookups. inflate creates the view tree and hands it to bind.
 * bind finds each required child by id and either builds the binding or throws, naming the first
 * absent id. Instances do not change after construction.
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

import com.ixrenix.huahua.video.view.CircleProgress;
import com.ixrenix.huahua.video.view.EggSmashView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

public final class CircleFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EggSmashView batteryIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SimpleDraweeView iconGif;

  @NonNull
  public final CircleProgress progress;

  @NonNull
  public final TextView reward;

  @NonNull
  public final TextView text;

  private CircleFloatingBinding(@NonNull ConstraintLayout rootView, @NonNull EggSmashView eggGif,
      @NonNull SimpleDraweeView floatingBg, @NonNull ImageView icon,
      @NonNull SimpleDraweeView iconGif, @NonNull CircleProgress progress,
      @NonNull TextView reward, @NonNull TextView text) {
    this.rootView = rootView;
    // The view found under id egg_gif is exposed as batteryIcon, so callers use this field name
    // rather than the id's.
    this.batteryIcon = eggGif;
    this.icon = icon;
    this.iconGif = iconGif;
    this.progress = progress;
    this.reward = reward;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.view_circle_floating, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFloatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and each one sets id before searching, so at the break id still
    // holds the id that failed; for example, if egg_gif and floating_bg are found but icon is not,
    // the message names icon.
    missingId: {
      id = R.id.egg_gif;
      EggSmashView eggGif = rootView.findViewById(id);
      if (eggGif == null) {
        break missingId;
      }

      id = R.id.floating_bg;
      SimpleDraweeView floatingBg = rootView.findViewById(id);
      if (floatingBg == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_gif;
      SimpleDraweeView iconGif = rootView.findViewById(id);
      if (iconGif == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleProgress progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = rootView.findViewById(id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CircleFloatingBinding((ConstraintLayout) rootView, eggGif, floatingBg, icon,
          iconGif, progress, reward, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
