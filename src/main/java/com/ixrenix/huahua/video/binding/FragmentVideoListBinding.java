/*
 * Binds the video-list fragment layout, exposing its loading text, recycler view, refresh layout
 * and refresh tip, plus the root again as the content container. There is only the three-argument
 * inflate here, so callers always state a parent and whether to attach. bind takes the root as
 * given and checks the four child IDs in order, throwing an error with the name of the first
 * missing one.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.LightTextView;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes made through either field affect the one root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LightTextView loadingText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTip;

  private FragmentVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull LightTextView loadingText,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView refreshTip) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingText = loadingText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.refreshTip = refreshTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false for attach so the explicit addView below is the only attach step; an
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself also serves as the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root cast happens before any lookup, so a root of another type throws
      // ClassCastException before any missing ID could be reported.
      id = R.id.loading_text;
      LightTextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_tip;
      TextView refreshTip = rootView.findViewById(id);
      if (refreshTip == null) {
        break missingId;
      }

      return new FragmentVideoListBinding(contentLayout, contentLayout, loadingText,
          recyclerView, refreshLayout, refreshTip);
    }
    // Names the ID that failed; when the first three children are found and only the tip is
    // missing, the message reports refresh_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
