/*
 * Binds the activity_invite_friend layout by resolving twenty-four child ids under the root and
 * keeping twelve of them as public fields for the invite screen. inflate builds the tree from the
 * layout resource and defers to bind. bind walks the ids one by one, stops at the first missing
 * child and reports it, and otherwise passes every view it found to the private constructor.
 * Several fields are named differently from their ids, so a search by field name will not find the
 * id. Removing any of the twenty-four ids from the layout makes bind throw, whether or not a field
 * refers to that id.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.InviteRewardTableView;
import com.ring.mvshow.video.R;

public final class ActivityInviteFriendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explainTitle;

  @NonNull
  public final TextView inviteExplainContent;

  @NonNull
  public final ImageView invitePageBack;

  @NonNull
  public final ImageView inviteTypeQrcode;

  @NonNull
  public final ImageView inviteTypeWx;

  /**
   * Found under main_title_tv, not under an id named main_title.
   */
  @NonNull
  public final TextView mainTitle;

  /**
   * Found under table_reward and typed as the app's own InviteRewardTableView, so the layout must
   * use that class for this id.
   */
  @NonNull
  public final InviteRewardTableView rewardTable;

  @NonNull
  public final TextView toInviteDetail;

  /**
   * Found under tv_invite_code; copyInviteCode, friendNumber and rewardNumber below likewise come
   * from tv_invite_copy_code, tv_invite_friend_number and tv_invite_reward_number.
   */
  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final TextView copyInviteCode;

  @NonNull
  public final TextView friendNumber;

  @NonNull
  public final TextView rewardNumber;

  /**
   * Parameters follow the lookup order in bind, and thirteen of them are TextViews. When adding a
   * child, keep this list and the call in bind aligned, because a swapped pair compiles and
   * quietly binds the wrong view.
   */
  private ActivityInviteFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInviteExplainTable,
      @NonNull ConstraintLayout clInviteFriendNumber,
      @NonNull ConstraintLayout clInviteRewardNumber, @NonNull TextView explainTitle,
      @NonNull ImageView invitationHead, @NonNull TextView inviteExplainContent,
      @NonNull TextView inviteExplainTitle,
      @NonNull ConstraintLayout inviteFriendNumberLayout, @NonNull ImageView invitePageBack,
      @NonNull ImageView inviteTypeQrcode, @NonNull ImageView inviteTypeWx,
      @NonNull ConstraintLayout layoutInviteCode, @NonNull TextView mainTitle,
      @NonNull Space spaceHead, @NonNull InviteRewardTableView tableReward,
      @NonNull TextView toInviteDetail, @NonNull TextView tvInviteCode,
      @NonNull TextView tvInviteCopyCode, @NonNull TextView tvInviteFriendNumber,
      @NonNull TextView tvInviteFriendNumberTips, @NonNull TextView tvInviteFriendNumberUnit,
      @NonNull TextView tvInviteRewardNumber, @NonNull TextView tvInviteRewardNumberTips,
      @NonNull TextView tvInviteRewardNumberUnit) {
    this.rootView = rootView;
    this.explainTitle = explainTitle;
    this.inviteExplainContent = inviteExplainContent;
    this.invitePageBack = invitePageBack;
    this.inviteTypeQrcode = inviteTypeQrcode;
    this.inviteTypeWx = inviteTypeWx;
    this.mainTitle = mainTitle;
    this.rewardTable = tableReward;
    this.toInviteDetail = toInviteDetail;
    this.inviteCode = tvInviteCode;
    this.copyInviteCode = tvInviteCopyCode;
    this.friendNumber = tvInviteFriendNumber;
    this.rewardNumber = tvInviteRewardNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies layout params; the attach, when
    // requested, happens in the addView below.
    View root = inflater.inflate(R.layout.activity_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the constructor's parameter order. A view missing early in the list hides
      // any later missing ones, since only the first failure is reported.
      id = R.id.cl_invite_explain_table;
      ConstraintLayout clInviteExplainTable = rootView.findViewById(id);
      if (clInviteExplainTable == null) {
        break missingId;
      }

      id = R.id.cl_invite_friend_number;
      ConstraintLayout clInviteFriendNumber = rootView.findViewById(id);
      if (clInviteFriendNumber == null) {
        break missingId;
      }

      id = R.id.cl_invite_reward_number;
      ConstraintLayout clInviteRewardNumber = rootView.findViewById(id);
      if (clInviteRewardNumber == null) {
        break missingId;
      }

      id = R.id.explain_title;
      TextView explainTitle = rootView.findViewById(id);
      if (explainTitle == null) {
        break missingId;
      }

      id = R.id.invitation_head;
      ImageView invitationHead = rootView.findViewById(id);
      if (invitationHead == null) {
        break missingId;
      }

      id = R.id.invite_explain_content;
      TextView inviteExplainContent = rootView.findViewById(id);
      if (inviteExplainContent == null) {
        break missingId;
      }

      id = R.id.invite_explain_title;
      TextView inviteExplainTitle = rootView.findViewById(id);
      if (inviteExplainTitle == null) {
        break missingId;
      }

      id = R.id.invite_friend_number_layout;
      ConstraintLayout inviteFriendNumberLayout = rootView.findViewById(id);
      if (inviteFriendNumberLayout == null) {
        break missingId;
      }

      id = R.id.invite_page_back;
      ImageView invitePageBack = rootView.findViewById(id);
      if (invitePageBack == null) {
        break missingId;
      }

      id = R.id.invite_type_qrcode;
      ImageView inviteTypeQrcode = rootView.findViewById(id);
      if (inviteTypeQrcode == null) {
        break missingId;
      }

      id = R.id.invite_type_wx;
      ImageView inviteTypeWx = rootView.findViewById(id);
      if (inviteTypeWx == null) {
        break missingId;
      }

      id = R.id.layout_invite_code;
      ConstraintLayout layoutInviteCode = rootView.findViewById(id);
      if (layoutInviteCode == null) {
        break missingId;
      }

      id = R.id.main_title_tv;
      TextView mainTitleTv = rootView.findViewById(id);
      if (mainTitleTv == null) {
        break missingId;
      }

      id = R.id.space_head;
      Space spaceHead = rootView.findViewById(id);
      if (spaceHead == null) {
        break missingId;
      }

      id = R.id.table_reward;
      // The assignment casts the found view to InviteRewardTableView, so a different view class
      // under table_reward throws ClassCastException here rather than the missing-view exception.
      InviteRewardTableView tableReward = rootView.findViewById(id);
      if (tableReward == null) {
        break missingId;
      }

      id = R.id.to_invite_detail;
      TextView toInviteDetail = rootView.findViewById(id);
      if (toInviteDetail == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_copy_code;
      TextView tvInviteCopyCode = rootView.findViewById(id);
      if (tvInviteCopyCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_friend_number;
      TextView tvInviteFriendNumber = rootView.findViewById(id);
      if (tvInviteFriendNumber == null) {
        break missingId;
      }

      id = R.id.tv_invite_friend_number_tips;
      TextView tvInviteFriendNumberTips = rootView.findViewById(id);
      if (tvInviteFriendNumberTips == null) {
        break missingId;
      }

      id = R.id.tv_invite_friend_number_unit;
      TextView tvInviteFriendNumberUnit = rootView.findViewById(id);
      if (tvInviteFriendNumberUnit == null) {
        break missingId;
      }

      id = R.id.tv_invite_reward_number;
      TextView tvInviteRewardNumber = rootView.findViewById(id);
      if (tvInviteRewardNumber == null) {
        break missingId;
      }

      id = R.id.tv_invite_reward_number_tips;
      TextView tvInviteRewardNumberTips = rootView.findViewById(id);
      if (tvInviteRewardNumberTips == null) {
        break missingId;
      }

      id = R.id.tv_invite_reward_number_unit;
      TextView tvInviteRewardNumberUnit = rootView.findViewById(id);
      if (tvInviteRewardNumberUnit == null) {
        break missingId;
      }

      // The root cast happens only here, after all twenty-four lookups succeed, so a root that is
      // not a ConstraintLayout surfaces as ClassCastException rather than a missing-id message.
      return new ActivityInviteFriendBinding((ConstraintLayout) rootView, clInviteExplainTable,
          clInviteFriendNumber, clInviteRewardNumber, explainTitle, invitationHead,
          inviteExplainContent, inviteExplainTitle, inviteFriendNumberLayout, invitePageBack,
          inviteTypeQrcode, inviteTypeWx, layoutInviteCode, mainTitleTv, spaceHead, tableReward,
          toInviteDetail, tvInviteCode, tvInviteCopyCode, tvInviteFriendNumber,
          tvInviteFriendNumberTips, tvInviteFriendNumberUnit, tvInviteRewardNumber,
          tvInviteRewardNumberTips, tvInviteRewardNumberUnit);
    }
    // If tv_invite_code is the first absent child, id holds R.id.tv_invite_code and the message
    // ends with its name in package:id/tv_invite_code form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
