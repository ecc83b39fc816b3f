/*
 * Fills the fields of ExpandableLayoutViewBinding from an inflated view tree and tracks whether a
 * rebind is pending. The public constructor has ViewDataBinding collect the tree's views into an
 * array indexed by the map below. The private constructor casts each slot into its field and then
 * marks the binding dirty. The layout declares no variables, so executeBindings only clears the
 * dirty flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public class ExpandableLayoutViewBindingImpl extends ExpandableLayoutViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is not listed here because it holds the root view, which the constructor casts to
   * containerRoot.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> index in the bindings array
  static {
    sViewsWithIds.put(R.id.container_first, 1);
    sViewsWithIds.put(R.id.tv_first_layout, 2);
    sViewsWithIds.put(R.id.iv_spinner, 3);
    sViewsWithIds.put(R.id.line_bottom, 4);
  }

  /**
   * Holds -1 only until the constructor's invalidateAll sets it to 1. Any nonzero value makes
   * hasPendingBindings return true.
   */
  private long mDirtyFlags = -1L;

  public ExpandableLayoutViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array length is 5: slot 0 for the root plus the four ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ExpandableLayoutViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not the slot numbers. For example,
    // containerFirst comes first and takes bindings[1], while containerRoot comes second and takes
    // bindings[0].
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.LinearLayout) bindings[0], (android.widget.ImageView) bindings[3], (android.view.View) bindings[4], (android.widget.TextView) bindings[2]);
    // Clears the root's tag once the root has been mapped into slot 0.
    this.containerRoot.setTag(null);
    // Records this binding on the root view so later lookups on that view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views are bound from data, so clearing the flag is the whole binding pass.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
