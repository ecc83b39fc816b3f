/*
 * Concrete binding for a review item layout with no variables or observed fields. The public
 * constructor maps the root and four children into a five-slot array using the id table. The
 * private constructor hands them to the parent class in its parameter order, with the root itself
 * serving as layoutReview. invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings only clears that flag.
 */
package app.binding.composite;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.vertical.composite.presentation.ui.review.RatingView;

import app.di.modules2.CompositeViewIds;

public class ViewCompositeReviewItemBindingImpl extends ViewCompositeReviewItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps each child view id to its slot in the bindings array.
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(CompositeViewIds.tv_provider_name, 1);
    sViewsWithIds.put(CompositeViewIds.tv_update_time, 2);
    sViewsWithIds.put(CompositeViewIds.v_rate, 3);
    sViewsWithIds.put(CompositeViewIds.tv_content, 4);
  }

  private long mDirtyFlags = -1L;

  public ViewCompositeReviewItemBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: slot 0 is the root and slots 1 to 4 the children listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ViewCompositeReviewItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: the root in slot 0 becomes
    // layoutReview, tvContent from slot 4 is the second view, and the provider name from slot 1
    // comes third.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[4],
        (TextView) bindings[1], (TextView) bindings[2], (RatingView) bindings[3]);
    // layoutReview is the root, so its tag is cleared here rather than through a separate root
    // field.
    this.layoutReview.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {

    // Stores nothing and returns true for any variable id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
