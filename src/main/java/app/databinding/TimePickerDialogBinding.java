/*
 * Binds a dialog layout whose views are all found by view id: a time picker, two dividers and
 * cancel and confirm buttons under a ConstraintLayout root. It has no variables or observed
 * fields. After the constructor maps the views and calls invalidateAll, executeBindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.ViewIds2;

public class TimePickerDialogBinding extends DialogWhiteTimePickerBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds2.time_picker, 1);
    sViewsWithIds.put(ViewIds2.divider_horizontal, 2);
    sViewsWithIds.put(ViewIds2.btn_cancel, 3);
    sViewsWithIds.put(ViewIds2.divider_vertical, 4);
    sViewsWithIds.put(ViewIds2.btn_confirm, 5);
  }

  /**
   * Starts fully set so a pass is pending from creation. It is only touched under the instance
   * lock.
   */
  private long mDirtyFlags = -1L;
  public TimePickerDialogBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TimePickerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the views in an order different from their slots: cancel 3, confirm 5,
    // root 0, horizontal divider 2, vertical divider 4, time picker 1.
    super(bindingComponent, root, 0, (NaviTextView) bindings[3], (NaviTextView) bindings[5],
        (ConstraintLayout) bindings[0], (View) bindings[2], (View) bindings[4], (TimePicker) bindings[1]);
    // Only the root's tag is cleared, because the other views were located by id rather than by
    // tag.
    this.dialogTimePickerCont.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
