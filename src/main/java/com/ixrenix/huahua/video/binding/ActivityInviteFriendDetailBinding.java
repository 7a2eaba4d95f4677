/*
 * Binds the activity_invite_friend_detail layout, whose root must be a ConstraintLayout, to three
 * public fields: a header row, a list, and the pull-to-refresh container around it. inflate builds
 * the tree and defers to bind. bind requires all seven looked-up ids to be present and throws
 * naming the first one that is missing.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityInviteFriendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout found under invite_detail_title; a view of another class there fails the
   * implicit cast in bind.
   */
  @NonNull
  public final LinearLayout detailTitle;

  /**
   * Found under recycler_view_invite_detail, not under the recycler_view id that the history
   * binding uses.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under refresh_invite_detail, so the layout must declare the SmartRefreshLayout class for
   * that id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Parameters mirror the lookup order in bind, and three of them are TextViews, so a swapped pair
   * in the call would compile and bind the wrong label.
   */
  private ActivityInviteFriendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView friendNameTips, @NonNull LinearLayout inviteDetailTitle,
      @NonNull TextView maxRevenueTips, @NonNull RecyclerView recyclerViewInviteDetail,
      @NonNull SmartRefreshLayout refreshInviteDetail, @NonNull TextView revenueTips,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.detailTitle = inviteDetailTitle;
    this.recyclerView = recyclerViewInviteDetail;
    this.refreshLayout = refreshInviteDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the attach happens afterwards through addView,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_friend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.friend_name_tips;
      TextView friendNameTips = rootView.findViewById(id);
      if (friendNameTips == null) {
        break missingId;
      }

      id = R.id.invite_detail_title;
      LinearLayout inviteDetailTitle = rootView.findViewById(id);
      if (inviteDetailTitle == null) {
        break missingId;
      }

      id = R.id.max_revenue_tips;
      TextView maxRevenueTips = rootView.findViewById(id);
      if (maxRevenueTips == null) {
        break missingId;
      }

      id = R.id.recycler_view_invite_detail;
      RecyclerView recyclerViewInviteDetail = rootView.findViewById(id);
      if (recyclerViewInviteDetail == null) {
        break missingId;
      }

      id = R.id.refresh_invite_detail;
      SmartRefreshLayout refreshInviteDetail = rootView.findViewById(id);
      if (refreshInviteDetail == null) {
        break missingId;
      }

      id = R.id.revenue_tips;
      TextView revenueTips = rootView.findViewById(id);
      if (revenueTips == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root of the wrong type throws
      // ClassCastException instead of the missing-id exception.
      return new ActivityInviteFriendDetailBinding((ConstraintLayout) rootView, friendNameTips,
          inviteDetailTitle, maxRevenueTips, recyclerViewInviteDetail, refreshInviteDetail,
          revenueTips, titleBar);
    }
    // If friend_name_tips is absent, bind stops at the first check, and the message names that id
    // in package:id/friend_name_tips form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
