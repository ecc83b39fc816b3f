/*
 * Binds the group selector's loading layout, a ConstraintLayout root holding one required
 * LottieAnimationView. inflate inflates the layout and passes the view to bind, which either
 * returns a binding holding the root and that view or throws, naming the missing id.
 */
package app.binding.groupselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.form.res.BizGroupViewIds;
import app.form.res.InputViewIds;

public final class GroupSelectorLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView ivLoading;

  private GroupSelectorLoadingBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView ivLoading) {
    this.root = root;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupSelectorLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupSelectorLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false and the view is added by hand afterwards, so bind receives the layout's own
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(BizGroupViewIds.biz_group_selector_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupSelectorLoadingBinding bind(@NonNull View rootView) {
    // Look up the required child; if missing it is reported by its resource name.
    int id;
    missingId: {
      // The child id comes from a different id holder than the layout id; it only has to exist
      // somewhere below rootView.
      id = InputViewIds.iv_loading;
      LottieAnimationView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new GroupSelectorLoadingBinding((ConstraintLayout) rootView, ivLoading);
    }
    // Reached only through the break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
