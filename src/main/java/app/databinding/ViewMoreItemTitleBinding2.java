/*
 * Concrete binding for a more-screen item title: a ConstraintLayout root and one NaviTextView
 * whose text comes from the title variable. setTitle stores the value, sets bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock
 * and, if either bit is set, writes title to the text view through TextViewBindingAdapter. Nothing
 * is observed, so onFieldChange never reports a change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;

import com.brisavik.navi.base.view.NaviTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ViewMoreItemTitleBinding2 extends ViewMoreItemTitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes =  null;
    // Both views are found by their binding tags rather than by id, so no id table is needed; they
    // fill slots 0 and 1.
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1;

  public ViewMoreItemTitleBinding2(DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewMoreItemTitleBinding2(DataBindingComponent component, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked.
    super(component, root, 0
        , (ConstraintLayout) bindings[0]
        , (NaviTextView) bindings[1]
        );
    this.moreItemTitleRoot.setTag(null);
    this.moreItemTitleText.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String title = this.title;
    // Mask 0x3 covers the setTitle bit 0x1 and the invalidateAll bit 0x2; after construction the
    // flags are 0x2, so the text is written even if title is still null.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.moreItemTitleText, title);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the title id is accepted; other ids return false and leave the binding unchanged.
    if (ViewIds.title == variableId) {
      setTitle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(java.lang.String Title) {
    this.title = Title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.title);
    super.requestRebind();
  }
}
