/*
 * Binds the dialog_invitation_code_input layout and exposes the cancel, close, input and confirm
 * controls as final fields. inflate builds the view tree, and bind resolves the children by id.
 * bind checks seven ids in order and fails on the first absent one, so the layout must contain
 * every one of them.
 */
package com.ixrenix.huahua.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ring.mvshow.video.R;

public final class InvitationCodeInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView cancelDialog;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView ok;

  private InvitationCodeInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView cancelDialog, @NonNull ConstraintLayout clInput, @NonNull EditText input,
      @NonNull ConstraintLayout invitationCard, @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelDialog = cancelDialog;
    this.input = input;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload passes no parent, so the root gets no parent layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attachment is always false here; when attaching is asked for, addView does it
    // below.
    View root = inflater.inflate(R.layout.dialog_invitation_code_input, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationCodeInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Seven lookups run in a fixed order, and the first null jumps past the return to the throw
    // with id naming that view. For example, the message names R.id.cl_input when cancel and
    // cancel_dialog exist but cl_input does not.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_dialog;
      ImageView cancelDialog = rootView.findViewById(id);
      if (cancelDialog == null) {
        break missingId;
      }

      id = R.id.cl_input;
      ConstraintLayout clInput = rootView.findViewById(id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.invitation_card;
      ConstraintLayout invitationCard = rootView.findViewById(id);
      if (invitationCard == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new InvitationCodeInputBinding((ConstraintLayout) rootView, cancel, cancelDialog,
          clInput, input, invitationCard, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
