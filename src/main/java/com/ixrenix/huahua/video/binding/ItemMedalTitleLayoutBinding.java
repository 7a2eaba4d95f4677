/*
 * Binds a medal title layout holding a shadow image and a title text, and fails with the name of
 * the first missing view. The single inflate overload creates the layout against a parent and
 * passes it to bind.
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

public final class ItemMedalTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView medalShadow;

  @NonNull
  public final TextView medalTitle;

  private ItemMedalTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView medalShadow, @NonNull TextView medalTitle) {
    this.rootView = rootView;
    this.medalShadow = medalShadow;
    this.medalTitle = medalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedalTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout params only and attaches on request; an attachToParent of true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_medal_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedalTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // medal_shadow is checked first, so with both views missing the error reports medal_shadow.
    missingId: {
      id = R.id.medal_shadow;
      ImageView medalShadow = rootView.findViewById(id);
      if (medalShadow == null) {
        break missingId;
      }

      id = R.id.medal_title;
      TextView medalTitle = rootView.findViewById(id);
      if (medalTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ItemMedalTitleLayoutBinding((ConstraintLayout) rootView, medalShadow, medalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
