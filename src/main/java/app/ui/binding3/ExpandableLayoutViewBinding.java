/*
 * Exposes the views of the expandable_layout_view layout as typed final fields and offers static
 * factories that produce a binding for it. The inflate and bind overloads that take no component
 * fill in DataBindingUtil's default component and forward to the overloads that take one. Those
 * pass this layout's resource id to ViewDataBinding, which builds the concrete binding object that
 * fills these fields.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public abstract class ExpandableLayoutViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerFirst;

  @NonNull
  public final LinearLayout containerRoot;

  @NonNull
  public final ImageView ivSpinner;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView tvFirstLayout;

  /**
   * Each view reference is stored once in a final field, so a binding stays tied to the views it
   * was built with. A subclass must pass the views in exactly this parameter order.
   */
  protected ExpandableLayoutViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerFirst, LinearLayout containerRoot, ImageView ivSpinner,
      View lineBottom, TextView tvFirstLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFirst = containerFirst;
    this.containerRoot = containerRoot;
    this.ivSpinner = ivSpinner;
    this.lineBottom = lineBottom;
    this.tvFirstLayout = tvFirstLayout;
  }

  @NonNull
  public static ExpandableLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves the same as the four-argument form, using whatever component DataBindingUtil
    // currently holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandableLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters, and a null root supplies none.
    return ViewDataBinding.<ExpandableLayoutViewBinding>inflateInternal(inflater, R.layout.expandable_layout_view, root, attachToRoot, component);
  }

  @NonNull
  public static ExpandableLayoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandableLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated root stays detached and gets no layout
    // parameters from a container.
    return ViewDataBinding.<ExpandableLayoutViewBinding>inflateInternal(inflater, R.layout.expandable_layout_view, null, false, component);
  }

  public static ExpandableLayoutViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExpandableLayoutViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated expandable_layout_view, because the cast
    // assumes the base class returns a binding for that layout id.
    return (ExpandableLayoutViewBinding)ViewDataBinding.bind(component, view, R.layout.expandable_layout_view);
  }
}
