/*
 * Binds the activity_settings layout to typed fields for its text rows, calendar-reminder group
 * and switch. inflate builds the tree and passes its root to bind. bind resolves twelve ids in a
 * fixed order, stops at the first one that is absent, and reports that id by its resource name.
 * Only when all twelve resolve does it cast the root to ConstraintLayout and build the binding,
 * which exposes ten of those views as fields.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.SwitchButton;
import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountManager;

  @NonNull
  public final TextView debugAd;

  @NonNull
  public final TextView invitationCode;

  @NonNull
  public final TextView lockTip;

  @NonNull
  public final TextView lockType;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final Group remindCalendar;

  @NonNull
  public final SwitchButton switchCalendarRemind;

  @NonNull
  public final TextView upgrade;

  @NonNull
  public final TextView version;

  /**
   * calendarRemind and titleBar must be found by bind, but the constructor keeps only the other
   * ten child views.
   */
  private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountManager, @NonNull TextView calendarRemind,
      @NonNull TextView debugAd, @NonNull TextView invitationCode, @NonNull TextView lockTip,
      @NonNull TextView lockType, @NonNull TextView logoutBtn,
      @NonNull Group remindCalendar, @NonNull SwitchButton switchCalendarRemind,
      @NonNull TitleBar titleBar, @NonNull TextView upgrade, @NonNull TextView version) {
    this.rootView = rootView;
    this.accountManager = accountManager;
    this.debugAd = debugAd;
    this.invitationCode = invitationCode;
    this.lockTip = lockTip;
    this.lockType = lockType;
    this.logoutBtn = logoutBtn;
    this.remindCalendar = remindCalendar;
    this.switchCalendarRemind = switchCalendarRemind;
    this.upgrade = upgrade;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree for the caller to install; the null parent is valid only with
    // attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Twelve lookups run from account_manager to version; setting id before each one keeps the
    // error pointing at the view that actually failed.
    missingId: {
      id = R.id.account_manager;
      TextView accountManager = rootView.findViewById(id);
      if (accountManager == null) {
        break missingId;
      }

      id = R.id.calendar_remind;
      TextView calendarRemind = rootView.findViewById(id);
      if (calendarRemind == null) {
        break missingId;
      }

      id = R.id.debug_ad;
      TextView debugAd = rootView.findViewById(id);
      if (debugAd == null) {
        break missingId;
      }

      id = R.id.invitation_code;
      TextView invitationCode = rootView.findViewById(id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.lock_tip;
      TextView lockTip = rootView.findViewById(id);
      if (lockTip == null) {
        break missingId;
      }

      id = R.id.lock_type;
      TextView lockType = rootView.findViewById(id);
      if (lockType == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      TextView logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.remind_calendar;
      Group remindCalendar = rootView.findViewById(id);
      if (remindCalendar == null) {
        break missingId;
      }

      id = R.id.switch_calendar_remind;
      SwitchButton switchCalendarRemind = rootView.findViewById(id);
      if (switchCalendarRemind == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The result is assigned to a TitleBar local, so a view under title_bar of another class
      // throws ClassCastException instead of the missing-view message.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.upgrade;
      TextView upgrade = rootView.findViewById(id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Reached only after all twelve lookups pass; the root cast here throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new SettingsActivityBinding((ConstraintLayout) rootView, accountManager,
          calendarRemind, debugAd, invitationCode, lockTip, lockType, logoutBtn, remindCalendar,
          switchCalendarRemind, titleBar, upgrade, version);
    }
    // For example, with the first seven views found and remind_calendar absent, id is
    // R.id.remind_calendar and getResourceName turns it into the package:type/entry name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
