/*
 * Builds VerticalBottomSheetCheckboxListDialogBinding from an inflated tree and holds a
 * pending-rebind flag. The public constructor has ViewDataBinding collect the views into a
 * six-slot array by the map below. The private constructor casts each slot into its field, keeps
 * the root ConstraintLayout, and marks the binding dirty. Since the layout binds no variables,
 * executeBindings only clears the flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public class VerticalBottomSheetCheckboxListDialogBindingImpl extends VerticalBottomSheetCheckboxListDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> index in the bindings array
  static {
    // Five ids take slots 1 to 5, and slot 0 is left for the root view.
    sViewsWithIds.put(R.id.guide_start, 1);
    sViewsWithIds.put(R.id.guide_end, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.button_confirm, 5);
  }

  /**
   * The root ConstraintLayout from slot 0. The superclass has no field for it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Stays -1 only until invalidateAll in the constructor sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public VerticalBottomSheetCheckboxListDialogBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The length 6 is the root plus the five mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private VerticalBottomSheetCheckboxListDialogBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the superclass order rather than the slot order. buttonConfirm comes first
    // but takes bindings[5], and tvTitle comes last and takes bindings[3].
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[5], (androidx.constraintlayout.widget.Guideline) bindings[2], (androidx.constraintlayout.widget.Guideline) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.TextView) bindings[3]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag after the root has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Hands scheduling of the pass to the base class after the flag is set.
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
      // With no variables in this layout, every id is accepted and nothing is stored.
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so the pass consists of clearing the flag.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always returns false, because no observable fields are registered.
    return false;
  }
}
