/*
 * Binds the gold-coin dialog layout and exposes its ad container, close control, button and text
 * views as typed fields, so dialog code can fill and wire them without lookups. bind checks ten
 * IDs in a fixed order, including a logo and a card that are required but not kept. It throws a
 * NullPointerException naming the first absent one. Both inflate overloads inflate the layout and
 * then go through bind, so a binding object exists only when every required view is present.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class DialogGoldCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a FrameLayout, so the layout must declare ad_root with that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout adRoot;

  @NonNull
  public final ImageView closeDialog;

  @NonNull
  public final TextView dialogCoinBtn;

  @NonNull
  public final TextView dialogCoinBtnTag;

  @NonNull
  public final TextView dialogCoinSubtitle;

  @NonNull
  public final TextView dialogCoinTip;

  @NonNull
  public final TextView dialogCoinTitle;

  /**
   * Typed as a ConstraintLayout, so the zoom_btn element in the layout must be that container type
   * and not a plain button widget.
   */
  @NonNull
  public final ConstraintLayout zoomBtn;

  private DialogGoldCoinBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adRoot,
      @NonNull ImageView closeDialog, @NonNull TextView dialogCoinBtn,
      @NonNull TextView dialogCoinBtnTag, @NonNull ImageView dialogCoinLogo,
      @NonNull TextView dialogCoinSubtitle, @NonNull TextView dialogCoinTip,
      @NonNull TextView dialogCoinTitle, @NonNull ConstraintLayout goldCoinCard,
      @NonNull ConstraintLayout zoomBtn) {
    this.rootView = rootView;
    this.adRoot = adRoot;
    this.closeDialog = closeDialog;
    this.dialogCoinBtn = dialogCoinBtn;
    this.dialogCoinBtnTag = dialogCoinBtnTag;
    this.dialogCoinSubtitle = dialogCoinSubtitle;
    this.dialogCoinTip = dialogCoinTip;
    this.dialogCoinTitle = dialogCoinTitle;
    this.zoomBtn = zoomBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoldCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoldCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, then attaches only on
    // request; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_gold_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoldCoinBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup, so after a break it still holds the ID that returned
    // null; with dialog_coin_logo missing, the later IDs are never checked and the message names
    // dialog_coin_logo.
    missingId: {
      id = R.id.ad_root;
      FrameLayout adRoot = rootView.findViewById(id);
      if (adRoot == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.dialog_coin_btn;
      TextView dialogCoinBtn = rootView.findViewById(id);
      if (dialogCoinBtn == null) {
        break missingId;
      }

      id = R.id.dialog_coin_btn_tag;
      TextView dialogCoinBtnTag = rootView.findViewById(id);
      if (dialogCoinBtnTag == null) {
        break missingId;
      }

      // The logo must exist for bind to succeed, although it is passed to the constructor and not
      // stored in a field.
      id = R.id.dialog_coin_logo;
      ImageView dialogCoinLogo = rootView.findViewById(id);
      if (dialogCoinLogo == null) {
        break missingId;
      }

      id = R.id.dialog_coin_subtitle;
      TextView dialogCoinSubtitle = rootView.findViewById(id);
      if (dialogCoinSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_coin_tip;
      TextView dialogCoinTip = rootView.findViewById(id);
      if (dialogCoinTip == null) {
        break missingId;
      }

      id = R.id.dialog_coin_title;
      TextView dialogCoinTitle = rootView.findViewById(id);
      if (dialogCoinTitle == null) {
        break missingId;
      }

      id = R.id.gold_coin_card;
      ConstraintLayout goldCoinCard = rootView.findViewById(id);
      if (goldCoinCard == null) {
        break missingId;
      }

      id = R.id.zoom_btn;
      ConstraintLayout zoomBtn = rootView.findViewById(id);
      if (zoomBtn == null) {
        break missingId;
      }

      return new DialogGoldCoinBinding((ConstraintLayout) rootView, adRoot, closeDialog,
          dialogCoinBtn, dialogCoinBtnTag, dialogCoinLogo, dialogCoinSubtitle, dialogCoinTip,
          dialogCoinTitle, goldCoinCard, zoomBtn);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
