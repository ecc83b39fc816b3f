/*
 * Binds a ConstraintLayout root that holds an image, a text label and a plain view, and it has no
 * bound variables. The public constructor has mapBindings fill a four-slot array, passes slots 1
 * to 3 to the base class and keeps slot 0 as the root. Bit 0x1 of dirtyFlags marks a full
 * invalidation, and executeBindings only clears it because there are no expressions to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

public class IconNameDividerBinding extends BaseIconNameDividerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts mIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts as -1L, with every bit set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll call.
   */
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each entry maps a view id to its index in the bindings array. That is how mapBindings finds
    // views that carry no binding tag.
    sViewsWithIds.put(ViewIds2.iv_icon, 1);
    sViewsWithIds.put(ViewIds2.tv_name, 2);
    sViewsWithIds.put(ViewIds2.v_last_divide, 3);
  }

  public IconNameDividerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 is the size of the bindings array: the root at index 0 plus the three id-mapped
    // views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, mIncludes, sViewsWithIds));
  }

  private IconNameDividerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (View) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // The root has already been placed in the array, so its tag is cleared. setRootTag then marks
    // the root view with this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the invalidation bit and schedules the first bind pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id, ignores the value and still reports success.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags under the lock makes hasPendingBindings report false once a pass has
      // run.
      this.dirtyFlags = 0;
    }
  }
}
