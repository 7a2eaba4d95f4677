/*
 * Binds the activity_main layout to typed fields for its coordinator container, the four tab views
 * and the medal view. The inflate overloads build the tree and pass its root to bind. bind
 * resolves eight ids in a fixed order and casts the root to ConstraintLayout only after every
 * lookup has succeeded. It either returns the binding or throws naming the first id that resolved
 * to null.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.MedalHangUpView;
import com.ixrenix.huahua.video.view.TabRedPacketView;
import com.ixrenix.huahua.video.view.TabView;
import com.ixrenix.huahua.video.view.WindowInsetsFrameLayout;
import com.ring.mvshow.video.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TabView homeTab;

  @NonNull
  public final MedalHangUpView medalHangUp;

  @NonNull
  public final TabView mineTab;

  @NonNull
  public final TabRedPacketView redPacketTab;

  @NonNull
  public final TabView taskTab;

  @NonNull
  public final TabView tinyTab;

  /**
   * fragmentContainer is accepted so bind can insist the layout contains it; only container, the
   * tabs and medalHangUp are kept as fields.
   */
  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull WindowInsetsFrameLayout fragmentContainer,
      @NonNull TabView homeTab, @NonNull MedalHangUpView medalHangUp, @NonNull TabView mineTab,
      @NonNull TabRedPacketView redPacketTab, @NonNull TabView taskTab,
      @NonNull TabView tinyTab) {
    this.rootView = rootView;
    this.container = container;
    this.homeTab = homeTab;
    this.medalHangUp = medalHangUp;
    this.mineTab = mineTab;
    this.redPacketTab = redPacketTab;
    this.taskTab = taskTab;
    this.tinyTab = tinyTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached tree; the caller later installs getRoot itself, for example as content.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view manually lets a non-null parent shape the layout params
    // without attaching during inflation.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Eight lookups run from container to tiny_tab; each records its id first, and the first null
    // one breaks out past the return.
    missingId: {
      id = R.id.container;
      CoordinatorLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      // Each lookup's result is assigned to a typed local, so a view found under this id but of
      // another class throws ClassCastException here instead of reaching the missing-view message.
      WindowInsetsFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_tab;
      TabView homeTab = rootView.findViewById(id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.medal_hang_up;
      MedalHangUpView medalHangUp = rootView.findViewById(id);
      if (medalHangUp == null) {
        break missingId;
      }

      id = R.id.mine_tab;
      TabView mineTab = rootView.findViewById(id);
      if (mineTab == null) {
        break missingId;
      }

      id = R.id.red_packet_tab;
      TabRedPacketView redPacketTab = rootView.findViewById(id);
      if (redPacketTab == null) {
        break missingId;
      }

      id = R.id.task_tab;
      TabView taskTab = rootView.findViewById(id);
      if (taskTab == null) {
        break missingId;
      }

      id = R.id.tiny_tab;
      TabView tinyTab = rootView.findViewById(id);
      if (tinyTab == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout but has all eight ids
      // fails with ClassCastException.
      return new MainActivityBinding((ConstraintLayout) rootView, container, fragmentContainer,
          homeTab, medalHangUp, mineTab, redPacketTab, taskTab, tinyTab);
    }
    // Example: if container and fragment_container resolve but home_tab does not, id equals
    // R.id.home_tab and the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
