/*
 * Holds typed references to the views of the activity_withdraw layout. inflate builds the layout
 * and passes its root to bind, and bind finds each required child by ID before handing them all to
 * the private constructor. bind checks more views than the class keeps as fields: layout IDs such
 * as bottom_btn_layout, title_bar and withdraw_type must exist or binding fails, even though no
 * field exposes them. The first absent ID, in lookup order, is named in a NullPointerException.
 * The root must be a RelativeLayout, because bind casts it to one after every lookup.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.RiseNumberTextView;
import com.ixrenix.huahua.video.view.RoundImageView;
import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

public final class ActivityWithdrawBinding implements ViewBinding {
  /**
   * The RelativeLayout root that bind received, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView selectWithdrawList;

  /**
   * Custom text view for the banner balance; it is found by ID and cast to its declared type like
   * any other child.
   */
  @NonNull
  public final RiseNumberTextView withdrawBannerBalance;

  @NonNull
  public final TextView withdrawBannerBalanceRateTip;

  @NonNull
  public final TextView withdrawBannerBalanceRmb;

  @NonNull
  public final TextView withdrawBtn;

  @NonNull
  public final TextView withdrawRecordTip;

  @NonNull
  public final LinearLayout withdrawSelectGradeTip;

  @NonNull
  public final TextView withdrawSelectGradeTipDetail;

  @NonNull
  public final TextView withdrawSelectGradeTipTitle;

  @NonNull
  public final TextView withdrawWechatUserName;

  /**
   * Takes all twenty-one resolved children plus the root in bind's lookup order, and keeps the
   * root and ten of the children as fields.
   */
  private ActivityWithdrawBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBtnLayout, @NonNull RecyclerView selectWithdrawList,
      @NonNull TextView selectWithdrawTip, @NonNull TextView selectWithdrawTypeTip,
      @NonNull TitleBar titleBar, @NonNull RelativeLayout withdrawBanner,
      @NonNull RiseNumberTextView withdrawBannerBalance,
      @NonNull TextView withdrawBannerBalanceRateTip,
      @NonNull TextView withdrawBannerBalanceRmb, @NonNull TextView withdrawBannerBalanceTip,
      @NonNull View withdrawBannerSpace, @NonNull TextView withdrawBtn,
      @NonNull TextView withdrawLawTip, @NonNull TextView withdrawRecordTip,
      @NonNull LinearLayout withdrawSelectGradeTip,
      @NonNull TextView withdrawSelectGradeTipDetail,
      @NonNull TextView withdrawSelectGradeTipTitle, @NonNull ConstraintLayout withdrawType,
      @NonNull RoundImageView withdrawTypeIcon, @NonNull TextView withdrawTypeName,
      @NonNull TextView withdrawWechatUserName) {
    this.rootView = rootView;
    this.selectWithdrawList = selectWithdrawList;
    this.withdrawBannerBalance = withdrawBannerBalance;
    this.withdrawBannerBalanceRateTip = withdrawBannerBalanceRateTip;
    this.withdrawBannerBalanceRmb = withdrawBannerBalanceRmb;
    this.withdrawBtn = withdrawBtn;
    this.withdrawRecordTip = withdrawRecordTip;
    this.withdrawSelectGradeTip = withdrawSelectGradeTip;
    this.withdrawSelectGradeTipDetail = withdrawSelectGradeTipDetail;
    this.withdrawSelectGradeTipTitle = withdrawSelectGradeTipTitle;
    this.withdrawWechatUserName = withdrawWechatUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root carries no parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build matching layout params; attaching is done
    // separately below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was missing;
    // for example, a layout without withdraw_law_tip fails here with that ID's name even if every
    // later view exists.
    missingId: {
      // This and several later lookups are for views that have no field in this class, yet each is
      // still required: removing one of them from the layout makes bind throw.
      id = R.id.bottom_btn_layout;
      RelativeLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.select_withdraw_list;
      RecyclerView selectWithdrawList = rootView.findViewById(id);
      if (selectWithdrawList == null) {
        break missingId;
      }

      id = R.id.select_withdraw_tip;
      TextView selectWithdrawTip = rootView.findViewById(id);
      if (selectWithdrawTip == null) {
        break missingId;
      }

      id = R.id.select_withdraw_type_tip;
      TextView selectWithdrawTypeTip = rootView.findViewById(id);
      if (selectWithdrawTypeTip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The lookup's result is typed as TitleBar, so a view with this ID but of an unrelated class
      // fails with ClassCastException rather than the missing-view exception.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.withdraw_banner;
      RelativeLayout withdrawBanner = rootView.findViewById(id);
      if (withdrawBanner == null) {
        break missingId;
      }

      id = R.id.withdraw_banner_balance;
      RiseNumberTextView withdrawBannerBalance = rootView.findViewById(id);
      if (withdrawBannerBalance == null) {
        break missingId;
      }

      id = R.id.withdraw_banner_balance_rate_tip;
      TextView withdrawBannerBalanceRateTip = rootView.findViewById(id);
      if (withdrawBannerBalanceRateTip == null) {
        break missingId;
      }

      id = R.id.withdraw_banner_balance_rmb;
      TextView withdrawBannerBalanceRmb = rootView.findViewById(id);
      if (withdrawBannerBalanceRmb == null) {
        break missingId;
      }

      id = R.id.withdraw_banner_balance_tip;
      TextView withdrawBannerBalanceTip = rootView.findViewById(id);
      if (withdrawBannerBalanceTip == null) {
        break missingId;
      }

      id = R.id.withdraw_banner_space;
      // Typed as plain View, so any kind of view with this ID satisfies the lookup.
      View withdrawBannerSpace = rootView.findViewById(id);
      if (withdrawBannerSpace == null) {
        break missingId;
      }

      id = R.id.withdraw_btn;
      TextView withdrawBtn = rootView.findViewById(id);
      if (withdrawBtn == null) {
        break missingId;
      }

      id = R.id.withdraw_law_tip;
      TextView withdrawLawTip = rootView.findViewById(id);
      if (withdrawLawTip == null) {
        break missingId;
      }

      id = R.id.withdraw_record_tip;
      TextView withdrawRecordTip = rootView.findViewById(id);
      if (withdrawRecordTip == null) {
        break missingId;
      }

      id = R.id.withdraw_select_grade_tip;
      LinearLayout withdrawSelectGradeTip = rootView.findViewById(id);
      if (withdrawSelectGradeTip == null) {
        break missingId;
      }

      id = R.id.withdraw_select_grade_tip_detail;
      TextView withdrawSelectGradeTipDetail = rootView.findViewById(id);
      if (withdrawSelectGradeTipDetail == null) {
        break missingId;
      }

      id = R.id.withdraw_select_grade_tip_title;
      TextView withdrawSelectGradeTipTitle = rootView.findViewById(id);
      if (withdrawSelectGradeTipTitle == null) {
        break missingId;
      }

      id = R.id.withdraw_type;
      ConstraintLayout withdrawType = rootView.findViewById(id);
      if (withdrawType == null) {
        break missingId;
      }

      id = R.id.withdraw_type_icon;
      RoundImageView withdrawTypeIcon = rootView.findViewById(id);
      if (withdrawTypeIcon == null) {
        break missingId;
      }

      id = R.id.withdraw_type_name;
      TextView withdrawTypeName = rootView.findViewById(id);
      if (withdrawTypeName == null) {
        break missingId;
      }

      id = R.id.withdraw_wechat_user_name;
      TextView withdrawWechatUserName = rootView.findViewById(id);
      if (withdrawWechatUserName == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a root of the wrong type would fail the cast.
      return new ActivityWithdrawBinding((RelativeLayout) rootView, bottomBtnLayout,
          selectWithdrawList, selectWithdrawTip, selectWithdrawTypeTip, titleBar, withdrawBanner,
          withdrawBannerBalance, withdrawBannerBalanceRateTip, withdrawBannerBalanceRmb,
          withdrawBannerBalanceTip, withdrawBannerSpace, withdrawBtn, withdrawLawTip,
          withdrawRecordTip, withdrawSelectGradeTip, withdrawSelectGradeTipDetail,
          withdrawSelectGradeTipTitle, withdrawType, withdrawTypeIcon, withdrawTypeName,
          withdrawWechatUserName);
    }
    // Reached only through a break; getResourceName gives the package:id/entry form, for example
    // package:id/withdraw_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
