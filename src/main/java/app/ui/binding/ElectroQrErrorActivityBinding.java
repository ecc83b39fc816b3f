package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources6.LayoutIds;
import app.resources6.ViewIds;

/**
 * Plain view binding for the QR error screen: the toolbar with its home button, the error message,
 * the review card with its label and the bottom home button.
 */
public final class ElectroQrErrorActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnHome;

  @NonNull
  public final TextView btnBottomHome;

  @NonNull
  public final ConstraintLayout cardReview;

  @NonNull
  public final TextView textReview;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView tvErrorMsg;

  private ElectroQrErrorActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnHome,
      @NonNull TextView btnBottomHome, @NonNull ConstraintLayout cardReview,
      @NonNull TextView textReview, @NonNull ConstraintLayout toolbarLayout,
      @NonNull TextView tvErrorMsg) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnBottomHome = btnBottomHome;
    this.cardReview = cardReview;
    this.textReview = textReview;
    this.toolbarLayout = toolbarLayout;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectroQrErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectroQrErrorActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.electro_qr_error_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElectroQrErrorActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btn_home;
      ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = ViewIds.btn_bottom_home;
      TextView btnBottomHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomHome == null) {
        break missingId;
      }

      id = ViewIds.card_review;
      ConstraintLayout cardReview = ViewBindings.findChildViewById(rootView, id);
      if (cardReview == null) {
        break missingId;
      }

      id = ViewIds.text_review;
      TextView textReview = ViewBindings.findChildViewById(rootView, id);
      if (textReview == null) {
        break missingId;
      }

      id = ViewIds.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      return new ElectroQrErrorActivityBinding((LinearLayout) rootView, btnHome, btnBottomHome,
          cardReview, textReview, toolbarLayout, tvErrorMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
