/*
 * Binds the six views of activity_tiny_player to final fields. inflate builds the layout and
 * passes its root to bind, which finds each view by id and fails with the name of the first one
 * that is absent. An instance exists only once all six were found, and the root must be a
 * ConstraintLayout because bind casts it.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

/**
 * Holds views from R.layout.activity_tiny_player. The player view is added to playerContainer at
 * run time, so the layout only supplies the container.
 */
public final class ActivityTinyPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView collect;

  @NonNull
  public final TextView download;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TextView praise;

  @NonNull
  public final TextView wallpaper;

  private ActivityTinyPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView collect, @NonNull TextView download,
      @NonNull FrameLayout playerContainer, @NonNull TextView praise,
      @NonNull TextView wallpaper) {
    this.rootView = rootView;
    this.back = back;
    this.collect = collect;
    this.download = download;
    this.playerContainer = playerContainer;
    this.praise = praise;
    this.wallpaper = wallpaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTinyPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so parent still supplies the root's layout params.
   * If attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityTinyPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent instead of the layout root, so
    // attaching is done separately and bind always gets the root.
    View root = inflater.inflate(R.layout.activity_tiny_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTinyPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Each break skips the return and lands on the throw below, with id still holding the lookup
    // that failed.
    missingId: {
      id = R.id.back;
      // Lookups follow field order, so when several views are missing only the first, starting
      // with back here, is reported.
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.collect;
      TextView collect = rootView.findViewById(id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.praise;
      TextView praise = rootView.findViewById(id);
      if (praise == null) {
        break missingId;
      }

      id = R.id.wallpaper;
      TextView wallpaper = rootView.findViewById(id);
      if (wallpaper == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root of another class throws
      // ClassCastException here.
      return new ActivityTinyPlayerBinding((ConstraintLayout) rootView, back, collect, download,
          playerContainer, praise, wallpaper);
    }
    // getResourceName turns the numeric id into its full resource name, so a layout lacking praise
    // reports that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
