/*
 * Creates LayoutVerticalBottomSheetListBinding from an inflated tree and tracks whether bindings
 * are pending. The public constructor collects the views into a five-slot array keyed by the id
 * map. The private constructor casts each slot, keeps the root ConstraintLayout, and invalidates
 * everything. The layout has no variables, so a binding pass only clears the dirty flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public class LayoutVerticalBottomSheetListBindingImpl extends LayoutVerticalBottomSheetListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> index in the bindings array
  static {
    // text_name takes slot 3 and image_check slot 4, the reverse of the checkbox list map. Casts
    // copied between the two classes would therefore land on the wrong view types.
    sViewsWithIds.put(R.id.guide_start, 1);
    sViewsWithIds.put(R.id.guide_end, 2);
    sViewsWithIds.put(R.id.text_name, 3);
    sViewsWithIds.put(R.id.image_check, 4);
  }

  /**
   * Root ConstraintLayout taken from slot 0, which the superclass does not store.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 1. Any nonzero value counts as
   * pending.
   */
  private long mDirtyFlags = -1L;

  public LayoutVerticalBottomSheetListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The length 5 is slot 0 for the root plus four mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LayoutVerticalBottomSheetListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Following the map, imageCheck takes bindings[4] and textName takes bindings[3], while
    // guideEnd and guideStart take slots 2 and 1.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Guideline) bindings[2], (androidx.constraintlayout.widget.Guideline) bindings[1], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[3]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag once the root has been mapped into slot 0.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks bindings as pending. Within this class, only executeBindings() clears it.
        mDirtyFlags = 0x1L;
    }
    // Asks the base class to schedule a binding pass for the new dirty state.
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
      // No variables are declared for this layout, so any id is reported as set and nothing is
      // kept.
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // A binding pass has nothing to apply, so it only clears the flag that hasPendingBindings
      // reads.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, because the local field count passed to the superclass
    // is 0, so this never asks for a rebind.
    return false;
  }
}
