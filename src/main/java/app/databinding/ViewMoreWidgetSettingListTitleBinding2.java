/*
 * Concrete binding for the widget-setting list title: a ConstraintLayout root with a single
 * NaviTextView that shows the title variable. A change arrives through setTitle, directly or
 * through setVariable, marks bit 0x1 and asks for a rebind. executeBindings later copies the title
 * into titleText whenever bit 0x1 or the invalidateAll bit 0x2 is set. onFieldChange always
 * returns false, because no observable fields exist.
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

public class ViewMoreWidgetSettingListTitleBinding2 extends ViewMoreWidgetSettingListTitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes =  null;
    // Neither table is needed: the root and titleText are found from their binding tags and take
    // slots 0 and 1.
    sViewsWithIds = null;
  }

  /**
   * Starts at -1, but invalidateAll in the constructor replaces it with 0x2.
   */
  private long mDirtyFlags = -1;

  public ViewMoreWidgetSettingListTitleBinding2(DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewMoreWidgetSettingListTitleBinding2(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0
        , (ConstraintLayout) bindings[0]
        , (NaviTextView) bindings[1]
        );
    this.moreWidgetSettingListTitle.setTag(null);
    this.titleText.setTag(null);
    this.setRootTag(root);
    // Forces a first pass so the text view is set, to null if no title has been given yet.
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
    // Setting a title and then calling invalidateAll leaves 0x3, and a single pass writes the text
    // once.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, title);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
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
    // Stores into the inherited title field that executeBindings reads; the lock guards only the
    // dirty bits.
    this.title = Title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.title);
    super.requestRebind();
  }
}
