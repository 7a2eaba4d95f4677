/*
 * Binds the dialog_push layout. inflate creates the tree, and bind finds the card, the content
 * text, the cover image, the cancel image and the title text by ID, in that order. Only the cover,
 * a Fresco SimpleDraweeView, and the cancel ImageView are kept in fields next to the
 * ConstraintLayout root. The other three must exist for bind to succeed.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

public final class DialogPushBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A SimpleDraweeView from Fresco's drawee package. The binding only holds the reference and sets
   * no image on it.
   */
  @NonNull
  public final SimpleDraweeView pushCover;

  @NonNull
  public final ImageView pushDialogCancel;

  /**
   * Takes six views and stores three: the root, the cover and the cancel image. It is private, so
   * bind builds every instance.
   */
  private DialogPushBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pushCard, @NonNull TextView pushContent,
      @NonNull SimpleDraweeView pushCover, @NonNull ImageView pushDialogCancel,
      @NonNull TextView pushTitle) {
    this.rootView = rootView;
    this.pushCover = pushCover;
    this.pushDialogCancel = pushDialogCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false uses parent only for layout params. Attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found.
    missingId: {
      // The card is a ConstraintLayout found by ID, separate from the root passed to bind.
      id = R.id.push_card;
      ConstraintLayout pushCard = rootView.findViewById(id);
      if (pushCard == null) {
        break missingId;
      }

      id = R.id.push_content;
      TextView pushContent = rootView.findViewById(id);
      if (pushContent == null) {
        break missingId;
      }

      id = R.id.push_cover;
      SimpleDraweeView pushCover = rootView.findViewById(id);
      if (pushCover == null) {
        break missingId;
      }

      id = R.id.push_dialog_cancel;
      ImageView pushDialogCancel = rootView.findViewById(id);
      if (pushDialogCancel == null) {
        break missingId;
      }

      id = R.id.push_title;
      TextView pushTitle = rootView.findViewById(id);
      if (pushTitle == null) {
        break missingId;
      }

      return new DialogPushBinding((ConstraintLayout) rootView, pushCard, pushContent, pushCover,
          pushDialogCancel, pushTitle);
    }
    // Converts the missing id into its resource name so the message identifies the layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
