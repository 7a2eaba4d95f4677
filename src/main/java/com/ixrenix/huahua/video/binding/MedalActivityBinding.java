/*
 * Binds the activity_medal layout to typed fields for its back button and medal list. inflate
 * builds the view tree and passes the root to bind. bind resolves four ids and casts the root to
 * ConstraintLayout, then either returns the binding or throws with the name of the first view it
 * could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class MedalActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView medalPageBack;

  @NonNull
  public final RecyclerView medalRecyclerView;

  /**
   * The title text and title bar are required by bind but are not kept, so only the back button
   * and the list are reachable through this binding.
   */
  private MedalActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView medalPageBack, @NonNull TextView medalPageTitle,
      @NonNull RecyclerView medalRecyclerView, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.medalPageBack = medalPageBack;
    this.medalRecyclerView = medalRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree, since a null parent is only safe while attachToParent stays
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches manually when asked; attachToParent true requires a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_medal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // Lookups run back button, title, list, title bar; the first null breaks out and later ids are
    // not searched.
    missingId: {
      id = R.id.medal_page_back;
      ImageView medalPageBack = rootView.findViewById(id);
      if (medalPageBack == null) {
        break missingId;
      }

      id = R.id.medal_page_title;
      TextView medalPageTitle = rootView.findViewById(id);
      if (medalPageTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view_medal;
      RecyclerView medalRecyclerView = rootView.findViewById(id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new MedalActivityBinding((ConstraintLayout) rootView, medalPageBack, medalPageTitle,
          medalRecyclerView, titleBar);
    }
    // With the back button present but the title absent, id is R.id.medal_page_title and the
    // message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
