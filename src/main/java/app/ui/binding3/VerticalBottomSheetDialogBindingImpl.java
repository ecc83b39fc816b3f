/*
 * Creates VerticalBottomSheetDialogBinding from an inflated tree and keeps a flag for pending
 * bindings. The public constructor collects the tree's views into a ten-slot array by the id map.
 * The private constructor casts every slot into the matching field, stores the root
 * ConstraintLayout, and invalidates. The layout declares no variables, so executeBindings does no
 * work beyond clearing the flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public class VerticalBottomSheetDialogBindingImpl extends VerticalBottomSheetDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> index in the bindings array
  static {
    // Nine ids occupy slots 1 to 9, and slot 0 is taken by the root view.
    sViewsWithIds.put(R.id.guide_start, 1);
    sViewsWithIds.put(R.id.guide_end, 2);
    sViewsWithIds.put(R.id.img_bottom_sheet, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_message, 5);
    sViewsWithIds.put(R.id.tv_gray_message, 6);
    sViewsWithIds.put(R.id.layout_bottom, 7);
    sViewsWithIds.put(R.id.btn_negative, 8);
    sViewsWithIds.put(R.id.btn_positive, 9);
  }

  /**
   * The root ConstraintLayout taken from slot 0, since the superclass has no field for it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 1. hasPendingBindings treats any
   * nonzero value as pending.
   */
  private long mDirtyFlags = -1L;

  public VerticalBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The length 10 is the nine mapped ids plus the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private VerticalBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the superclass parameter order. btnNegative takes bindings[8] and btnPositive
    // bindings[9], while tvGrayMessage, tvMessage and tvTitle take slots 6, 5 and 4 in reverse.
    // Changing an id's slot above requires changing the matching index here.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (androidx.constraintlayout.widget.Guideline) bindings[2], (androidx.constraintlayout.widget.Guideline) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[7], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag once the root has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Lets the base class schedule the pass after the flag is raised.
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
      // No variables exist for this layout, so every id is reported as set and nothing is stored.
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass, because no view takes a bound value.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, because the local field count is 0, so this never triggers a
    // rebind.
    return false;
  }
}
