/*
 * Inflates or binds the front_popup_dialog layout and holds typed references to its
 * ConstraintLayout root, the rv_card RecyclerView and the tv_close and tv_never text views. Both
 * inflate overloads end in bind, which looks up each child by id in a fixed order and fails on the
 * first one that is absent.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrontPopupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvNever;

  private FrontPopupDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvCard,
      @NonNull TextView tvClose, @NonNull TextView tvNever) {
    this.rootView = rootView;
    this.rvCard = rvCard;
    this.tvClose = tvClose;
    this.tvNever = tvNever;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrontPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrontPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with a null parent throws
    // when addView is called.
    View root = inflater.inflate(Layout2.front_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrontPopupDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that was not found,
    // so the code after the block can report it. On success the block returns, and that code never
    // runs.
    missingId: {
      id = Id2.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = Id2.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = Id2.tv_never;
      TextView tvNever = ViewBindings.findChildViewById(rootView, id);
      if (tvNever == null) {
        break missingId;
      }

      return new FrontPopupDialogBinding((ConstraintLayout) rootView, rvCard, tvClose, tvNever);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
