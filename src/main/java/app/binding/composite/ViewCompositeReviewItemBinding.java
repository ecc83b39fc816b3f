/*
 * Data-binding type for one review item layout, exposing its ConstraintLayout container, three
 * text views and a RatingView as fields. Overloads without a component fill in DataBindingUtil's
 * default component and forward to the deprecated overloads that take one. Those ask
 * ViewDataBinding to inflate or bind the layout by its id and return the result as this type. A
 * subclass sets the five fields once in its constructor.
 */
package app.binding.composite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.vertical.composite.presentation.ui.review.RatingView;

import app.di.modules2.CompositeLayouts;

public abstract class ViewCompositeReviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutReview;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProviderName;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final RatingView vRate;

  /**
   * Views arrive in the parameter order shown, so a subclass must pass them in this order whatever
   * array slots they came from.
   */
  protected ViewCompositeReviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout layoutReview, TextView tvContent,
      TextView tvProviderName, TextView tvUpdateTime, RatingView vRate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutReview = layoutReview;
    this.tvContent = tvContent;
    this.tvProviderName = tvProviderName;
    this.tvUpdateTime = tvUpdateTime;
    this.vRate = vRate;
  }

  @NonNull
  public static ViewCompositeReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCompositeReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCompositeReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent and no attach, so the item root gets no layout params from a parent.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.view_composite_review_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ViewCompositeReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // With a parent and attachToParent false, the item takes layout params from parent without
    // being added to it, as a RecyclerView adapter needs when creating rows.
    return ViewDataBinding.inflateInternal(inflater, CompositeLayouts.view_composite_review_item, parent, attachToParent, component);
  }

  public static ViewCompositeReviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCompositeReviewItemBinding bind(@NonNull View view, Object component) {
    // The layout id tells ViewDataBinding which layout the view came from; the result is cast to
    // this type.
    return (ViewCompositeReviewItemBinding)ViewDataBinding.bind(component, view, CompositeLayouts.view_composite_review_item);
  }
}
