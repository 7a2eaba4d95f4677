/*
 * Binds the activity_debug layout, whose root is a LinearLayout, to typed fields for two text
 * views, two buttons and two text inputs. inflate builds the tree and hands its root to bind,
 * which finds seven views by ID in a fixed order and throws at the first one that is absent. The
 * title bar is one of the required views, but the binding keeps no field for it, so callers reach
 * it only through the view tree.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView installApkText;

  @NonNull
  public final TextView postNotifyText;

  @NonNull
  public final Button timeConfirmButton;

  @NonNull
  public final EditText timeInput;

  @NonNull
  public final Button tokenConfirmButton;

  @NonNull
  public final EditText tokenInput;

  /**
   * Receives every view that bind looked up, including titleBar, and stores only the six that are
   * exposed. It is private, so instances come only from bind.
   */
  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull TextView installApkText,
      @NonNull TextView postNotifyText, @NonNull Button timeConfirmButton,
      @NonNull EditText timeInput, @NonNull TitleBar titleBar,
      @NonNull Button tokenConfirmButton, @NonNull EditText tokenInput) {
    this.rootView = rootView;
    this.installApkText = installApkText;
    this.postNotifyText = postNotifyText;
    this.timeConfirmButton = timeConfirmButton;
    this.timeInput = timeInput;
    this.tokenConfirmButton = tokenConfirmButton;
    this.tokenInput = tokenInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container applies the root's XML layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. With attachToParent true it must be
    // non-null, because addView is called on it next.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID that was being
    // searched. For example, if install_apk through time_input are all found but title_bar is not,
    // id holds R.id.title_bar when control leaves the block.
    missingId: {
      id = R.id.install_apk;
      TextView installApkText = rootView.findViewById(id);
      if (installApkText == null) {
        break missingId;
      }

      id = R.id.post_notify;
      TextView postNotifyText = rootView.findViewById(id);
      if (postNotifyText == null) {
        break missingId;
      }

      // The generic findViewById casts at the assignment, so a view with this ID but of a class
      // other than Button throws ClassCastException here.
      id = R.id.time_confirm;
      Button timeConfirmButton = rootView.findViewById(id);
      if (timeConfirmButton == null) {
        break missingId;
      }

      id = R.id.time_input;
      EditText timeInput = rootView.findViewById(id);
      if (timeInput == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.token_confirm;
      Button tokenConfirmButton = rootView.findViewById(id);
      if (tokenConfirmButton == null) {
        break missingId;
      }

      id = R.id.token_input;
      EditText tokenInput = rootView.findViewById(id);
      if (tokenInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityDebugBinding((LinearLayout) rootView, installApkText, postNotifyText,
          timeConfirmButton, timeInput, titleBar, tokenConfirmButton, tokenInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
