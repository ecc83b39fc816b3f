/*
 * Concrete binding for the error report info row, whose root ConstraintLayout contains an icon, a
 * text view and an included view_more_line divider layout. The divider's binding is registered as
 * contained local field 0, so this binding forwards invalidateAll, the pending-bindings check, the
 * lifecycle owner and executeBindings to it. The row itself binds no values: executeBindings only
 * clears its own dirty bits and then runs the divider's bindings. A change reported by the divider
 * sets bit 0x1 in onChangeViewMore.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;

public class ViewMoreErrorReportInfoBinding2 extends ViewMoreErrorReportInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Four binding slots: 0 is the root, 1 is the included divider, and 2 and 3 are the views
    // found by id.
    IncludedLayouts localIncludedLayouts = new IncludedLayouts(4);
    sIncludes = localIncludedLayouts;
    // The include sits inside slot 0, the root, and its binding is placed in slot 1.
    localIncludedLayouts.setIncludes(0,
        new String[] {"view_more_line"}, new int[] {1}, new int[] {LayoutRes.view_more_line});
    SparseIntArray localSparseIntArray = new SparseIntArray();
    sViewsWithIds = localSparseIntArray;
    localSparseIntArray.put(ViewIds2.info_ic, 2);
    localSparseIntArray.put(ViewIds2.info_text, 3);
  }

  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mboundView0;

  public ViewMoreErrorReportInfoBinding2(DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewMoreErrorReportInfoBinding2(DataBindingComponent component, View root, Object[] bindings) {
    // A local field count of 1 is the slot that the contained divider binding occupies.
    super(component, root, 1
        , (ViewMoreLineBinding) bindings[1]
        , (ImageView) bindings[2]
        , (NaviTextView) bindings[3]
        );
    // Registers the included binding so its changes reach onFieldChange under local id 0.
    this.setContainedBinding(dividerViewMoreLine);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only this row's bit 0x2 is set here; the divider is invalidated separately on the next
        // line.
        mDirtyFlags = 0x2L;
    }
    dividerViewMoreLine.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the divider also counts, so a caller that flushes this binding also flushes
    // the included layout.
    if (dividerViewMoreLine.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    dividerViewMoreLine.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewMore(((ViewMoreLineBinding) object), fieldId);
    }
    return false;
  }
  private boolean onChangeViewMore(ViewMoreLineBinding ViewMore, int fieldId) {
    // Only the catch-all field id marks the row dirty; other ids from the divider are not handled
    // and return false.
    if (fieldId == ViewIds._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Runs the divider's pending bindings right after this row's, so the include stays in step.
    ViewDataBinding.executeBindingsOn(dividerViewMoreLine);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
