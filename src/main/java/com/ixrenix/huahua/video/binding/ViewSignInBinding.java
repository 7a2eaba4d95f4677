/*
 * Binds the sign-in row layout inside a parent that the caller supplies. inflate adds the layout's
 * children to that parent and then binds against the parent itself, so getRoot returns the
 * caller's parent rather than a view from the layout. bind requires four ids and throws a
 * NullPointerException naming the first missing one.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class ViewSignInBinding implements ViewBinding {
  /**
   * A plain View rather than ConstraintLayout, because here the root is whatever parent was passed
   * in, so no cast is needed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView doubleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView timeText;

  private ViewSignInBinding(@NonNull View rootView, @NonNull TextView coinText,
      @NonNull TextView doubleText, @NonNull ImageView icon, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.coinText = coinText;
    this.doubleText = doubleText;
    this.icon = icon;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignInBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so this explicit check turns a null
    // parent into a NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent.
    inflater.inflate(R.layout.view_sign_in, parent);
    // The lookups run under the parent, so a view elsewhere in that parent with a matching id can
    // satisfy a check.
    return bind(parent);
  }

  @NonNull
  public static ViewSignInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id set to the failing id, in the order sign_coin,
    // sign_double, sign_icon, sign_time.
    missingId: {
      id = R.id.sign_coin;
      TextView coinText = rootView.findViewById(id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.sign_double;
      TextView doubleText = rootView.findViewById(id);
      if (doubleText == null) {
        break missingId;
      }

      id = R.id.sign_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sign_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      return new ViewSignInBinding(rootView, coinText, doubleText, icon, timeText);
    }
    // A missing sign_time, for example, gives a message ending in "<package>:id/sign_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
