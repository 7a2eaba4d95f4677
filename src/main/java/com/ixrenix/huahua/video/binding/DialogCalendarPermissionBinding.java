/*
 * Binds the calendar-permission dialog layout and exposes its action button and close icon as
 * typed fields. bind checks six IDs in order. A card, a description, an icon and a title must
 * exist too, even though only the button and the close icon are kept. The first missing ID ends
 * binding with a NullPointerException that names it. The inflate overloads create the view tree
 * and then pass it through the same bind check.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class DialogCalendarPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarBtn;

  @NonNull
  public final ImageView calendarClose;

  private DialogCalendarPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarBtn, @NonNull ConstraintLayout calendarCard,
      @NonNull ImageView calendarClose, @NonNull TextView calendarDes,
      @NonNull ImageView calendarIcon, @NonNull TextView calendarTitle) {
    this.rootView = rootView;
    this.calendarBtn = calendarBtn;
    this.calendarClose = calendarClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but false for attach, so the addView below is the only
    // attach step; an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_calendar_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarPermissionBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which ID is reported when several are missing: with both
    // calendar_card and calendar_title absent, the error names calendar_card because it is checked
    // first.
    missingId: {
      id = R.id.calendar_btn;
      TextView calendarBtn = rootView.findViewById(id);
      if (calendarBtn == null) {
        break missingId;
      }

      id = R.id.calendar_card;
      ConstraintLayout calendarCard = rootView.findViewById(id);
      if (calendarCard == null) {
        break missingId;
      }

      id = R.id.calendar_close;
      ImageView calendarClose = rootView.findViewById(id);
      if (calendarClose == null) {
        break missingId;
      }

      id = R.id.calendar_des;
      TextView calendarDes = rootView.findViewById(id);
      if (calendarDes == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      ImageView calendarIcon = rootView.findViewById(id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.calendar_title;
      TextView calendarTitle = rootView.findViewById(id);
      if (calendarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new DialogCalendarPermissionBinding((ConstraintLayout) rootView, calendarBtn,
          calendarCard, calendarClose, calendarDes, calendarIcon, calendarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
