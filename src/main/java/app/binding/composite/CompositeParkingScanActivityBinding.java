/*
 * Wraps an inflated activity layout whose root is a ConstraintLayout and which holds one required
 * FragmentContainerView child. Either inflate overload inflates the layout and hands its view to
 * bind. bind looks the child up by id and either returns a binding holding the root and the child
 * or throws when the child is absent.
 */
package app.binding.composite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.di.modules2.CompositeLayouts;
import app.di.modules2.CompositeViewIds;

public final class CompositeParkingScanActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FragmentContainerView container;

  private CompositeParkingScanActivityBinding(@NonNull ConstraintLayout root,
      @NonNull FragmentContainerView container) {
    this.root = root;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompositeParkingScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompositeParkingScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the returned root as the
    // layout's own view, while a non-null parent still supplies layout params; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(CompositeLayouts.composite_parking_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompositeParkingScanActivityBinding bind(@NonNull View rootView) {
    // Look up the required child; if missing it is reported by its resource name.
    int id;
    missingId: {
      id = CompositeViewIds.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CompositeParkingScanActivityBinding((ConstraintLayout) rootView, container);
    }
    // Reached only through the break, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
