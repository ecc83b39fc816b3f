/*
 * Builds LayoutVerticalBottomSheetCheckboxListBinding from an inflated tree and keeps a
 * pending-rebind flag. The public constructor asks ViewDataBinding to place the tree's views into
 * a five-slot array using the id map below. The private constructor casts the slots into fields,
 * keeps the root ConstraintLayout itself, and marks the binding dirty. Because the layout has no
 * variables, a binding pass does nothing beyond clearing the flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public class LayoutVerticalBottomSheetCheckboxListBindingImpl extends LayoutVerticalBottomSheetCheckboxListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> index in the bindings array
  static {
    // guide_start is slot 1 and guide_end is slot 2. The constructor depends on these exact
    // numbers for its casts.
    sViewsWithIds.put(R.id.guide_start, 1);
    sViewsWithIds.put(R.id.guide_end, 2);
    sViewsWithIds.put(R.id.image_check, 3);
    sViewsWithIds.put(R.id.text_name, 4);
  }

  /**
   * The root ConstraintLayout from slot 0, held here because the superclass has no field for it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Starts at -1 and becomes 1 when the constructor calls invalidateAll. Only executeBindings
   * resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public LayoutVerticalBottomSheetCheckboxListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The length 5 counts the root in slot 0 plus the four mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LayoutVerticalBottomSheetCheckboxListBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // guideEnd, the first view argument, takes bindings[2] because guide_end was mapped to 2
    // above, while guideStart takes bindings[1].
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Guideline) bindings[2], (androidx.constraintlayout.widget.Guideline) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared after the root has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks the base class to schedule the first pass.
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
    // The layout declares no variables, so every id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The 0 passed as the local field count means no observables are watched, so a change never
    // requests a rebind.
    return false;
  }
}
