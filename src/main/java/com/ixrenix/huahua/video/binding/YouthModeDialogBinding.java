/*
 * Binds the dialog_youth_mode layout to typed fields for its cancel and entry texts. inflate
 * builds the tree and passes its root to bind. bind resolves six ids, including a Space, then
 * casts the root to ConstraintLayout. It either returns the binding or throws with the resource
 * name of the first absent view.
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

import com.ring.mvshow.video.R;

public final class YouthModeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView youthModeCancel;

  @NonNull
  public final TextView youthModeEntry;

  /**
   * Content, image, space and title must all exist for bind to succeed, yet only the cancel and
   * entry views become fields.
   */
  private YouthModeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView youthModeCancel, @NonNull TextView youthModeContent,
      @NonNull TextView youthModeEntry, @NonNull ImageView youthModeImg,
      @NonNull Space youthModeSpace, @NonNull TextView youthModeTitle) {
    this.rootView = rootView;
    this.youthModeCancel = youthModeCancel;
    this.youthModeEntry = youthModeEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouthModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree; a null parent is valid only with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouthModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout params, and the
    // view is added manually only when asked.
    View root = inflater.inflate(R.layout.dialog_youth_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouthModeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Lookups run cancel, content, entry, image, space, title; the first null breaks out and later
    // ids are not searched.
    missingId: {
      id = R.id.youth_mode_cancel;
      TextView youthModeCancel = rootView.findViewById(id);
      if (youthModeCancel == null) {
        break missingId;
      }

      id = R.id.youth_mode_content;
      TextView youthModeContent = rootView.findViewById(id);
      if (youthModeContent == null) {
        break missingId;
      }

      id = R.id.youth_mode_entry;
      TextView youthModeEntry = rootView.findViewById(id);
      if (youthModeEntry == null) {
        break missingId;
      }

      id = R.id.youth_mode_img;
      ImageView youthModeImg = rootView.findViewById(id);
      if (youthModeImg == null) {
        break missingId;
      }

      id = R.id.youth_mode_space;
      Space youthModeSpace = rootView.findViewById(id);
      if (youthModeSpace == null) {
        break missingId;
      }

      id = R.id.youth_mode_title;
      TextView youthModeTitle = rootView.findViewById(id);
      if (youthModeTitle == null) {
        break missingId;
      }

      return new YouthModeDialogBinding((ConstraintLayout) rootView, youthModeCancel,
          youthModeContent, youthModeEntry, youthModeImg, youthModeSpace, youthModeTitle);
    }
    // If the image resolves but youth_mode_space does not, id holds R.id.youth_mode_space and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
