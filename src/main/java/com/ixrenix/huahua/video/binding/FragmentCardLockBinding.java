/*
 * Binds seven views of fragment_card_lock, including the custom VideoPlayer and TouchToUnLockView,
 * to final fields. inflate builds the layout detached, adds it to parent on request, then hands
 * the root to bind. bind checks each id in turn and throws with the name of the first missing one;
 * the root is cast to ConstraintLayout only after all seven are found.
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
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.view.TouchToUnLockView;
import com.ring.mvshow.video.R;

/**
 * Holds views from R.layout.fragment_card_lock. This class has only the three-argument inflate.
 */
public final class FragmentCardLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView leftTab;

  @NonNull
  public final TextView rightTab;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TouchToUnLockView unlockView;

  @NonNull
  public final VideoPlayer videoPlayer;

  private FragmentCardLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView leftTab, @NonNull TextView rightTab,
      @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull TouchToUnLockView unlockView, @NonNull VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.leftTab = leftTab;
    this.rightTab = rightTab;
    this.timeText = timeText;
    this.titleText = titleText;
    this.unlockView = unlockView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_card_lock, parent, false);
    // Attaching after inflation keeps root as the layout's own top view; inflating with attach set
    // to true would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so both paths share its checks.
    return bind(root);
  }

  @NonNull
  public static FragmentCardLockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // A break from any check jumps past the return to the throw, where id names the view that was
    // not found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.left_tab;
      TextView leftTab = rootView.findViewById(id);
      if (leftTab == null) {
        break missingId;
      }

      id = R.id.right_tab;
      TextView rightTab = rootView.findViewById(id);
      if (rightTab == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unlock_view;
      // The generic findViewById result is cast on assignment, so a view with this id but of
      // another class throws ClassCastException instead of being reported as missing.
      TouchToUnLockView unlockView = rootView.findViewById(id);
      if (unlockView == null) {
        break missingId;
      }

      id = R.id.video_player;
      VideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Every field is non-null from here on, which matches the @NonNull declarations.
      return new FragmentCardLockBinding((ConstraintLayout) rootView, adContainer, leftTab,
          rightTab, timeText, titleText, unlockView, videoPlayer);
    }
    // getResourceName resolves the id recorded before the failed lookup, so a missing
    // video_player, for example, reports the video_player resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
