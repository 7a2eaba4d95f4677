/*
 * Holds typed references to the views of the fragment_task layout: a FrameLayout root with seven
 * sign-in views, a task list container, reward views and coin totals. inflate builds the layout
 * and passes its root to bind, which finds each required child by ID in a fixed order and throws
 * at the first absent one, naming its ID. Several children are checked but not kept as fields,
 * such as coin_icon, sign_bg, space_1 and top_bg, so they must still exist in the layout. Callers
 * that need no parent pass null and false to inflate.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.RewardHangUpView;
import com.ixrenix.huahua.video.view.RiseNumberTextView;
import com.ixrenix.huahua.video.view.SignInView;
import com.ixrenix.huahua.video.view.TaskTimeRewardView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

public final class FragmentTaskBinding implements ViewBinding {
  /**
   * The FrameLayout root; container refers to this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * Bound to the layout ID content, not to an ID named after the field.
   */
  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final RewardHangUpView rewardHangUp;

  /**
   * Not a child found by ID but the root itself, so container and getRoot() return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * The seven sign-in slots are separate fields sign1 through sign7, each bound to its own ID from
   * sign_1 to sign_7.
   */
  @NonNull
  public final SignInView sign1;

  @NonNull
  public final SignInView sign2;

  @NonNull
  public final SignInView sign3;

  @NonNull
  public final SignInView sign4;

  @NonNull
  public final SignInView sign5;

  @NonNull
  public final SignInView sign6;

  @NonNull
  public final SignInView sign7;

  @NonNull
  public final TextView signDays;

  @NonNull
  public final LinearLayout taskContainer;

  /**
   * A ConstraintLayout Group found by ID like any other view; sign_in_group is checked the same
   * way but kept only as a constructor argument.
   */
  @NonNull
  public final Group taskGroup;

  @NonNull
  public final TaskTimeRewardView taskTimeReward;

  @NonNull
  public final RiseNumberTextView totalCoin;

  @NonNull
  public final TextView totalMoney;

  @NonNull
  public final TextView withdraw;

  /**
   * Receives twenty-seven views in bind's lookup order, with the root first, and keeps the root
   * and eighteen of them as fields.
   */
  private FragmentTaskBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull ImageView coinIcon, @NonNull ScrollView scrollContent,
      @NonNull RewardHangUpView rewardHangUp, @NonNull FrameLayout container,
      @NonNull SignInView sign1, @NonNull SignInView sign2, @NonNull SignInView sign3,
      @NonNull SignInView sign4, @NonNull SignInView sign5, @NonNull SignInView sign6,
      @NonNull SignInView sign7, @NonNull View signBg, @NonNull TextView signDays,
      @NonNull Group signInGroup, @NonNull ImageView signTitle, @NonNull Space space1,
      @NonNull LinearLayout taskContainer, @NonNull View taskContainerBottom,
      @NonNull View taskContainerTop, @NonNull Group taskGroup,
      @NonNull TaskTimeRewardView taskTimeReward, @NonNull View topBg,
      @NonNull RiseNumberTextView totalCoin, @NonNull TextView totalMoney,
      @NonNull TextView withdraw) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.scrollContent = scrollContent;
    this.rewardHangUp = rewardHangUp;
    this.container = container;
    this.sign1 = sign1;
    this.sign2 = sign2;
    this.sign3 = sign3;
    this.sign4 = sign4;
    this.sign5 = sign5;
    this.sign6 = sign6;
    this.sign7 = sign7;
    this.signDays = signDays;
    this.taskContainer = taskContainer;
    this.taskGroup = taskGroup;
    this.taskTimeReward = taskTimeReward;
    this.totalCoin = totalCoin;
    this.totalMoney = totalMoney;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false leaves
    // attaching to addView; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    // id is set before each lookup, so after a break it still names the view that was missing; for
    // example, with sign_4 absent the loop never reaches sign_5, and the message names sign_4.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.coin_icon;
      ImageView coinIcon = rootView.findViewById(id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.content;
      // The ID content resolves to a ScrollView here; a view with that ID of another class fails
      // the cast instead of reaching the null check.
      ScrollView scrollContent = rootView.findViewById(id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.reward_hang_up;
      RewardHangUpView rewardHangUp = rootView.findViewById(id);
      if (rewardHangUp == null) {
        break missingId;
      }

      // Cast after four lookups, so a layout missing avatar reports the missing view even when the
      // root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.sign_1;
      SignInView sign1 = rootView.findViewById(id);
      if (sign1 == null) {
        break missingId;
      }

      id = R.id.sign_2;
      SignInView sign2 = rootView.findViewById(id);
      if (sign2 == null) {
        break missingId;
      }

      id = R.id.sign_3;
      SignInView sign3 = rootView.findViewById(id);
      if (sign3 == null) {
        break missingId;
      }

      id = R.id.sign_4;
      SignInView sign4 = rootView.findViewById(id);
      if (sign4 == null) {
        break missingId;
      }

      id = R.id.sign_5;
      SignInView sign5 = rootView.findViewById(id);
      if (sign5 == null) {
        break missingId;
      }

      id = R.id.sign_6;
      SignInView sign6 = rootView.findViewById(id);
      if (sign6 == null) {
        break missingId;
      }

      id = R.id.sign_7;
      SignInView sign7 = rootView.findViewById(id);
      if (sign7 == null) {
        break missingId;
      }

      id = R.id.sign_bg;
      // Typed as plain View, so any kind of view with this ID passes; the same holds for
      // task_container_bottom, task_container_top and top_bg.
      View signBg = rootView.findViewById(id);
      if (signBg == null) {
        break missingId;
      }

      id = R.id.sign_days;
      TextView signDays = rootView.findViewById(id);
      if (signDays == null) {
        break missingId;
      }

      id = R.id.sign_in_group;
      Group signInGroup = rootView.findViewById(id);
      if (signInGroup == null) {
        break missingId;
      }

      id = R.id.sign_title;
      ImageView signTitle = rootView.findViewById(id);
      if (signTitle == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.task_container;
      LinearLayout taskContainer = rootView.findViewById(id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.task_container_bottom;
      View taskContainerBottom = rootView.findViewById(id);
      if (taskContainerBottom == null) {
        break missingId;
      }

      id = R.id.task_container_top;
      View taskContainerTop = rootView.findViewById(id);
      if (taskContainerTop == null) {
        break missingId;
      }

      id = R.id.task_group;
      Group taskGroup = rootView.findViewById(id);
      if (taskGroup == null) {
        break missingId;
      }

      id = R.id.task_time_reward;
      TaskTimeRewardView taskTimeReward = rootView.findViewById(id);
      if (taskTimeReward == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.total_coin;
      RiseNumberTextView totalCoin = rootView.findViewById(id);
      if (totalCoin == null) {
        break missingId;
      }

      id = R.id.total_money;
      TextView totalMoney = rootView.findViewById(id);
      if (totalMoney == null) {
        break missingId;
      }

      id = R.id.withdraw;
      TextView withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since several neighbouring
      // parameters share a type and a swap would still compile.
      return new FragmentTaskBinding((FrameLayout) rootView, avatar, coinIcon, scrollContent,
          rewardHangUp, container, sign1, sign2, sign3, sign4, sign5, sign6, sign7, signBg,
          signDays, signInGroup, signTitle, space1, taskContainer, taskContainerBottom,
          taskContainerTop, taskGroup, taskTimeReward, topBg, totalCoin, totalMoney, withdraw);
    }
    // Reached only through a break; the ID's package:id/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
