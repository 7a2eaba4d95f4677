/*
 * Binds the dialog_red_packet_opened layout. It reuses the red_packet_bottom_tips,
 * red_packet_cancel, red_packet_card and red_packet_content ids of the unopened red-packet dialog
 * and also requires red_packet_title1 and red_packet_title2. Only cancel, card and content become
 * fields, yet bind still requires all six children and throws naming the first one that is
 * missing.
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

public final class DialogRedPacketOpenedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final TextView content;

  /**
   * Arguments come in the order bind looks them up; four are TextViews, so the call and this list
   * must stay aligned.
   */
  private DialogRedPacketOpenedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomTips, @NonNull ImageView cancel, @NonNull ConstraintLayout card,
      @NonNull TextView content, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.card = card;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedPacketOpenedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedPacketOpenedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches through addView only on request, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_red_packet_opened, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedPacketOpenedBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.red_packet_bottom_tips;
      TextView bottomTips = rootView.findViewById(id);
      if (bottomTips == null) {
        break missingId;
      }

      // R ids are shared across the app's layouts, but findViewById searches only under this root,
      // so the cancel view from the unopened dialog is never picked up here.
      id = R.id.red_packet_cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.red_packet_card;
      ConstraintLayout card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.red_packet_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.red_packet_title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.red_packet_title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type surfaces as
      // ClassCastException.
      return new DialogRedPacketOpenedBinding((ConstraintLayout) rootView, bottomTips, cancel, card,
          content, title1, title2);
    }
    // If red_packet_title2 is the only absent child, every earlier check passes and the message
    // names red_packet_title2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
