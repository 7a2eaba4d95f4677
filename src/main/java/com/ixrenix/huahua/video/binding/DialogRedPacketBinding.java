/*
 * Binds the dialog_red_packet layout and keeps all seven looked-up children as public fields. Each
 * child's id carries a red_packet_ prefix that the field name drops. inflate builds the tree and
 * defers to bind, which checks the children in a fixed order and throws naming the first one that
 * is absent. The root must be a ConstraintLayout.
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

public final class DialogRedPacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomTips;

  @NonNull
  public final ImageView cancel;

  /**
   * A nested ConstraintLayout found under red_packet_card, separate from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final TextView cong;

  @NonNull
  public final TextView content;

  /**
   * Found under red_packet_open_btn and typed ImageView, so a view there that is not an ImageView
   * fails the cast in bind.
   */
  @NonNull
  public final ImageView openButton;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matches the lookup order in bind, and four parameters are TextViews, so the
   * call must list them in the same sequence.
   */
  private DialogRedPacketBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomTips,
      @NonNull ImageView cancel, @NonNull ConstraintLayout card, @NonNull TextView cong,
      @NonNull TextView content, @NonNull ImageView openButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomTips = bottomTips;
    this.cancel = cancel;
    this.card = card;
    this.cong = cong;
    this.content = content;
    this.openButton = openButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params; the explicit addView
    // attaches the root when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedPacketBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.red_packet_bottom_tips;
      TextView bottomTips = rootView.findViewById(id);
      if (bottomTips == null) {
        break missingId;
      }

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

      id = R.id.red_packet_cong;
      TextView cong = rootView.findViewById(id);
      if (cong == null) {
        break missingId;
      }

      id = R.id.red_packet_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.red_packet_open_btn;
      ImageView openButton = rootView.findViewById(id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.red_packet_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens here, after every child is found, so a wrong root type throws
      // ClassCastException.
      return new DialogRedPacketBinding((ConstraintLayout) rootView, bottomTips, cancel, card, cong,
          content, openButton, title);
    }
    // If red_packet_content is missing, the first four lookups pass, id holds
    // R.id.red_packet_content, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
