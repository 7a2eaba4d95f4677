/*
 * Binds the view_task layout into a container the caller supplies. inflate adds the layout's views
 * directly into parent and then binds parent itself, so the binding's root is the container, not a
 * view created here. bind finds eight views by ID in a fixed order and throws at the first one
 * that is absent, and the background view is required but not kept in a field. The root is not
 * cast, so any View can be passed to bind.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.DownloadProgressButton;
import com.ring.mvshow.video.R;

import java.util.Objects;

public final class ViewTaskBinding implements ViewBinding {
  /**
   * The container given to inflate, or whatever view was passed to bind. It is typed only as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView taskAction;

  @NonNull
  public final TextView taskAmount;

  /**
   * Typed as AppCompatTextView, so the view under task_desc must be of that class or a subclass,
   * or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView taskDesc;

  @NonNull
  public final View taskDivider;

  /**
   * A DownloadProgressButton, a project view class. The binding only holds the reference.
   */
  @NonNull
  public final DownloadProgressButton taskDownloadProgress;

  @NonNull
  public final TextView taskRedPoint;

  @NonNull
  public final TextView taskTitle;

  private ViewTaskBinding(@NonNull View rootView, @NonNull TextView taskAction,
      @NonNull TextView taskAmount, @NonNull View taskBg, @NonNull AppCompatTextView taskDesc,
      @NonNull View taskDivider, @NonNull DownloadProgressButton taskDownloadProgress,
      @NonNull TextView taskRedPoint, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.taskAction = taskAction;
    this.taskAmount = taskAmount;
    this.taskDesc = taskDesc;
    this.taskDivider = taskDivider;
    this.taskDownloadProgress = taskDownloadProgress;
    this.taskRedPoint = taskRedPoint;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no attachToParent flag, because the views always go into parent.
   */
  @NonNull
  public static ViewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent before inflating, because the views are placed into it
    // and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so
    // parent gains the layout's content as children.
    inflater.inflate(R.layout.view_task, parent);
    // Binds parent rather than an inflated view. Lookups scan parent's whole subtree and return
    // the first match, so this layout's IDs should not repeat among parent's other descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewTaskBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits with id still holding the ID just searched. For example, if
    // task_action and task_amount are found but task_bg is not, the message names task_bg.
    missingId: {
      id = R.id.task_action;
      TextView taskAction = rootView.findViewById(id);
      if (taskAction == null) {
        break missingId;
      }

      id = R.id.task_amount;
      TextView taskAmount = rootView.findViewById(id);
      if (taskAmount == null) {
        break missingId;
      }

      // Looked up as a plain View. It must exist for bind to succeed, though the binding exposes
      // no field for it.
      id = R.id.task_bg;
      View taskBg = rootView.findViewById(id);
      if (taskBg == null) {
        break missingId;
      }

      id = R.id.task_desc;
      AppCompatTextView taskDesc = rootView.findViewById(id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_divider;
      View taskDivider = rootView.findViewById(id);
      if (taskDivider == null) {
        break missingId;
      }

      id = R.id.task_download_progress;
      DownloadProgressButton taskDownloadProgress = rootView.findViewById(id);
      if (taskDownloadProgress == null) {
        break missingId;
      }

      id = R.id.task_red_point;
      TextView taskRedPoint = rootView.findViewById(id);
      if (taskRedPoint == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = rootView.findViewById(id);
      if (taskTitle == null) {
        break missingId;
      }

      // rootView is passed as a plain View without a cast, so bind accepts any container.
      return new ViewTaskBinding(rootView, taskAction, taskAmount, taskBg, taskDesc, taskDivider,
          taskDownloadProgress, taskRedPoint, taskTitle);
    }
    // Turns the missing numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
