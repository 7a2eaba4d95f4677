/*
 * Binds lock_cpu_channel, whose root FrameLayout also serves as the container field, plus four
 * views looked up by id. inflate builds the root detached and adds it to parent if asked. bind
 * checks loading_view, recycler_view, refresh_layout and refresh_tip in that order and throws
 * naming the first missing one.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.LightTextView;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds views from R.layout.lock_cpu_channel. container and the root are the same FrameLayout.
 */
public final class LockCpuChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LightTextView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTip;

  private LockCpuChannelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LightTextView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView refreshTip) {
    this.rootView = rootView;
    this.container = container;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.refreshTip = refreshTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockCpuChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.lock_cpu_channel, parent, false);
    // The root is added after inflation so that it stays the layout's own top view, which bind
    // casts to FrameLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockCpuChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      // container is the root itself, so only the lookups below can fail.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.loading_view;
      LightTextView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // If refreshLayout is missing, the error names refresh_layout and the later refresh_tip is
      // never checked.
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_tip;
      TextView refreshTip = rootView.findViewById(id);
      if (refreshTip == null) {
        break missingId;
      }

      // The same object fills both rootView and container, so getRoot() and container are one
      // view.
      return new LockCpuChannelBinding(container, container, loadingView, recyclerView,
          refreshLayout, refreshTip);
    }
    // Only a failed lookup reaches here, with id holding that view's id; for example, it holds
    // refresh_tip's id when only the tip is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
