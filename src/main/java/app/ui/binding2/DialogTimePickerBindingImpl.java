/*
 * Concrete binding for the time-picker dialog: it finds the views once, hands them to the
 * superclass and tracks one dirty bit. The layout binds no variables, so a rebind only clears that
 * bit.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ViewIds;

import com.brisavik.navi.base.view.NaviButton;

public class DialogTimePickerBindingImpl extends DialogTimePickerBinding  {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 holds the root, which the constructor
   * treats as the container.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(ViewIds.dialog_time_picker, 1);
    viewIds.put(ViewIds.dialog_time_picker_confirm, 2);
    viewIds.put(ViewIds.dialog_time_picker_cancel, 3);
  }

  public DialogTimePickerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 4 covers the root plus the three ids in the map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private DialogTimePickerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order follows the map: 1 is the picker, 2 confirm, 3 cancel; cancel comes before
    // confirm in the superclass parameters.
    super(bindingComponent, root, 0
        , (android.widget.TimePicker) bindings[1]
        , (com.brisavik.navi.base.view.NaviButton) bindings[3]
        , (com.brisavik.navi.base.view.NaviButton) bindings[2]
        , (ConstraintLayout) bindings[0]
        );
    this.dialogTimePickerCont.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marks the binding dirty so hasPendingBindings reports true until executeBindings resets
      // the flag.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Reports success for every id without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
