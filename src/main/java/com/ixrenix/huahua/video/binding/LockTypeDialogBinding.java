/*
 * Binds the dialog_lock_type layout, which pairs five option labels (news, off, random, video,
 * wallpaper) each with a check image, plus a cancel label. inflate builds the tree, and bind looks
 * up all eleven children in order. bind builds the binding only when every child exists and
 * otherwise throws with the first missing id. Fields are final and set once in the private
 * constructor, so a binding keeps referring to the same views.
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

public final class LockTypeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView news;

  @NonNull
  public final ImageView newsCheck;

  @NonNull
  public final TextView off;

  @NonNull
  public final ImageView offCheck;

  @NonNull
  public final TextView random;

  @NonNull
  public final ImageView randomCheck;

  @NonNull
  public final TextView video;

  @NonNull
  public final ImageView videoCheck;

  @NonNull
  public final TextView wallpaper;

  @NonNull
  public final ImageView wallpaperCheck;

  /**
   * Only bind calls this constructor, after confirming every argument is non-null.
   */
  private LockTypeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView news, @NonNull ImageView newsCheck, @NonNull TextView off,
      @NonNull ImageView offCheck, @NonNull TextView random, @NonNull ImageView randomCheck,
      @NonNull TextView video, @NonNull ImageView videoCheck, @NonNull TextView wallpaper,
      @NonNull ImageView wallpaperCheck) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.news = news;
    this.newsCheck = newsCheck;
    this.off = off;
    this.offCheck = offCheck;
    this.random = random;
    this.randomCheck = randomCheck;
    this.video = video;
    this.videoCheck = videoCheck;
    this.wallpaper = wallpaper;
    this.wallpaperCheck = wallpaperCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_lock_type, parent, false);
    // A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockTypeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Eleven lookups run in order, and each one writes id first, so after a break id is the
    // failing one. For example, if news_check is absent the message names news_check and no later
    // ids are searched.
    missingId: {
      // findViewById also matches the root itself and returns the first match of a depth-first
      // search, so duplicate ids bind to the earliest one.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.news;
      TextView news = rootView.findViewById(id);
      if (news == null) {
        break missingId;
      }

      id = R.id.news_check;
      ImageView newsCheck = rootView.findViewById(id);
      if (newsCheck == null) {
        break missingId;
      }

      id = R.id.off;
      TextView off = rootView.findViewById(id);
      if (off == null) {
        break missingId;
      }

      id = R.id.off_check;
      ImageView offCheck = rootView.findViewById(id);
      if (offCheck == null) {
        break missingId;
      }

      id = R.id.random;
      TextView random = rootView.findViewById(id);
      if (random == null) {
        break missingId;
      }

      id = R.id.random_check;
      ImageView randomCheck = rootView.findViewById(id);
      if (randomCheck == null) {
        break missingId;
      }

      id = R.id.video;
      TextView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_check;
      ImageView videoCheck = rootView.findViewById(id);
      if (videoCheck == null) {
        break missingId;
      }

      id = R.id.wallpaper;
      TextView wallpaper = rootView.findViewById(id);
      if (wallpaper == null) {
        break missingId;
      }

      id = R.id.wallpaper_check;
      ImageView wallpaperCheck = rootView.findViewById(id);
      if (wallpaperCheck == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new LockTypeDialogBinding((ConstraintLayout) rootView, cancel, news, newsCheck, off,
          offCheck, random, randomCheck, video, videoCheck, wallpaper, wallpaperCheck);
    }
    // Reached only through a break, since the path that finds every view has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
