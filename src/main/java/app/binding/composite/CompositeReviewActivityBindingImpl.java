/*
 * Concrete binding for the review activity layout, with no variables and no observed fields. The
 * public constructor maps the root's views into a four-slot array using the id table. The private
 * constructor picks the root and three children out of that array, then invalidateAll marks the
 * binding dirty and requests a rebind. With no expressions to evaluate, executeBindings only
 * clears the dirty flag that hasPendingBindings reads.
 */
package app.binding.composite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.di.modules2.CompositeViewIds;

public class CompositeReviewActivityBindingImpl extends CompositeReviewActivityBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps each child view id to its slot in the bindings array.
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(CompositeViewIds.rv_review_contents, 1);
    sViewsWithIds.put(CompositeViewIds.toolbar, 2);
    sViewsWithIds.put(CompositeViewIds.toolbar_shadow, 3);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1 so every bit is dirty before the first invalidateAll; zero means nothing is
   * pending.
   */
  private long mDirtyFlags = -1L;

  public CompositeReviewActivityBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: slot 0 for the root and slots 1 to 3 for the children listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CompositeReviewActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 1, 2 and 3 match the ids put into sViewsWithIds; the local field count is 0 because no
    // observable fields are watched.
    super(bindingComponent, root, 0, (RecyclerView) bindings[1], (Toolbar) bindings[2], (View) bindings[3]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root view so a later bind of the same view can find it.
    setRootTag(root);
    // Marks the binding dirty once the views are wired, so the first rebind pass runs.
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
      // The only work a pass does, since the layout has no bound expressions.
      mDirtyFlags = 0;
    }
  }
}
