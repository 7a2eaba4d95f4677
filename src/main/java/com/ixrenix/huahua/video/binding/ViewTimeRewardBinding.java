/*
 * Binds the view_time_reward layout into a given container. inflate adds the layout's views to
 * parent and binds parent itself, and bind requires an ImageView under award_icon and a TextView
 * under award_time, throwing a NullPointerException that names the first one missing.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

import java.util.Objects;

public final class ViewTimeRewardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView awardIcon;

  @NonNull
  public final TextView awardTime;

  /**
   * Stores the container root and the two views. It is private, so bind is the only way to build
   * one.
   */
  private ViewTimeRewardBinding(@NonNull View rootView, @NonNull ImageView awardIcon,
      @NonNull TextView awardTime) {
    this.rootView = rootView;
    this.awardIcon = awardIcon;
    this.awardTime = awardTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeRewardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message parent before anything is inflated, because the views
    // are added into it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_time_reward, parent);
    // The binding's root is parent, so getRoot() returns the container and lookups search all of
    // its descendants, returning the first view with each ID.
    return bind(parent);
  }

  @NonNull
  public static ViewTimeRewardBinding bind(@NonNull View rootView) {
    int id;
    // If award_icon is found but award_time is not, id holds R.id.award_time when control leaves
    // the block, and the exception names it.
    missingId: {
      id = R.id.award_icon;
      ImageView awardIcon = rootView.findViewById(id);
      if (awardIcon == null) {
        break missingId;
      }

      id = R.id.award_time;
      TextView awardTime = rootView.findViewById(id);
      if (awardTime == null) {
        break missingId;
      }

      return new ViewTimeRewardBinding(rootView, awardIcon, awardTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
