/*
 * Wraps the withdraw-record screen layout and gives callers typed references to its recycler view
 * and refresh layout, after checking that each required child exists. Callers either go through
 * one of the two inflate overloads, which both end in bind, or call bind on a view tree they
 * already have. bind walks the required IDs in a fixed order and stops at the first one that is
 * absent, throwing an error that names it.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityWithdrawRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private ActivityWithdrawRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only so the root gets layout params suited to it, and attaches separately
    // below; an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_withdraw_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawRecordBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so when a lookup fails and control breaks out of the block,
    // the error names exactly that view; with recycler_view present and refresh_layout missing,
    // the message reports refresh_layout.
    int id;
    missingId: {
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

      id = R.id.title_bar;
      // The title bar must exist for bind to succeed, although the binding exposes no field for
      // it.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityWithdrawRecordBinding((ConstraintLayout) rootView, recyclerView,
          refreshLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
