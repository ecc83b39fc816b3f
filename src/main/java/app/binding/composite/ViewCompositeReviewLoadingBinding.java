/*
 * Data-binding type for the review loading layout, which exposes no child views beyond the root
 * held by ViewDataBinding. Overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated overloads that take one. Those ask ViewDataBinding to
 * inflate or bind the layout by its id and return the result as this type.
 */
package app.binding.composite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.modules2.CompositeLayouts;

public abstract class ViewCompositeReviewLoadingBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, since there are no view fields to set.
   */
  protected ViewCompositeReviewLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewCompositeReviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCompositeReviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCompositeReviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.view_composite_review_loading, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ViewCompositeReviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // When attachToParent is true, ViewDataBinding adds the root to parent, so parent must then be
    // non-null.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.view_composite_review_loading, parent, attachToParent, component);
  }

  public static ViewCompositeReviewLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCompositeReviewLoadingBinding bind(@NonNull View view, Object component) {
    // The layout id tells ViewDataBinding which layout the view came from; the result is cast to
    // this type.
    return (ViewCompositeReviewLoadingBinding)ViewDataBinding.bind(component, view, CompositeLayouts.view_composite_review_loading);
  }
}
