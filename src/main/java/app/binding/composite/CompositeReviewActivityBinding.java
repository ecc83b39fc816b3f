/*
 * Declares the data-binding type for the review activity layout, exposing its list, toolbar and
 * toolbar shadow views as fields. Overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated overloads that take one. Those ask ViewDataBinding to
 * inflate or bind the layout by its id and return the result as this type. A subclass fills the
 * three fields once in its constructor.
 */
package app.binding.composite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.di.modules2.CompositeLayouts;

public abstract class CompositeReviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvReviewContents;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarShadow;

  /**
   * A subclass passes in views it has already found; _localFieldCount is the number of observable
   * fields the subclass watches and goes straight to ViewDataBinding.
   */
  protected CompositeReviewActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvReviewContents, Toolbar toolbar, View toolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvReviewContents = rvReviewContents;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public static CompositeReviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CompositeReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CompositeReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.composite_review_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static CompositeReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // When attachToParent is true, ViewDataBinding adds the inflated root to parent, so parent
    // must then be non-null.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.composite_review_activity, parent, attachToParent, component);
  }

  public static CompositeReviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompositeReviewActivityBinding bind(@NonNull View view, Object component) {
    // The layout id tells ViewDataBinding which layout the view came from; the result is then cast
    // to this type.
    return (CompositeReviewActivityBinding)ViewDataBinding.bind(component, view, CompositeLayouts.composite_review_activity);
  }
}
