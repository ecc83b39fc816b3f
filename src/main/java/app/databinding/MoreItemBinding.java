/*
 * Binds five variables (title, selected flag, description, title colour and click listener) to the
 * views of a list row whose root is a ConstraintLayout. Setters set dirty bits 0x1, 0x2, 0x4, 0x8
 * and 0x10 and request a rebind, and invalidateAll sets 0x20. executeBindings takes and clears the
 * flags under the lock and, for each set bit or a full invalidation, updates only the affected
 * view. The root view itself is the base-class field at index 0, so no separate root field is
 * kept.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.util3.ClickFilterExtensionsKt;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MoreItemBinding extends MoreItemBaseBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts mIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Every bit is set at first, so a bind is reported as pending before invalidateAll runs.
   */
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // The bottom line is the only view found by id, at index 4. Indices 0 to 3 are found through
    // binding tags.
    sViewsWithIds.put(ViewIds2.more_item_line_bottom, 4);
  }

  public MoreItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the size of the bindings array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, mIncludes, sViewsWithIds));
  }

  private MoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 0 is the root ConstraintLayout, passed as the base class's root field. The other
    // indices do not follow argument order, so both sides must change together.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[3]
        , (NaviTextView) bindings[2]
        , (View) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (NaviTextView) bindings[1]
        );
    // Only the four tagged views have their tags cleared. The id-mapped bottom line at index 4
    // carries no binding tag.
    this.moreItemCheck.setTag(null);
    this.moreItemDesc.setTag(null);
    this.moreItemRoot.setTag(null);
    this.moreItemTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 32 is 0x20, the full-invalidation bit included in every mask checked in executeBindings.
        dirtyFlags = 32;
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
  public void setMoreItemDesc(String moreItemDesc) {
    this.mMoreItemDesc = moreItemDesc;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.moreItemDesc);
    super.requestRebind();
  }

  @Override
  public void setMoreItemOnClickFilter(View.OnClickListener moreItemOnClickFilter) {
    this.mMoreItemOnClickFilter = moreItemOnClickFilter;
    synchronized(this) {
      // Bit 0x10 drives only the click listener update under the 0x30 mask.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.moreItemOnClickFilter);
    super.requestRebind();
  }

  @Override
  public void setMoreItemSelected(Boolean moreItemSelected) {
    this.mMoreItemSelected = moreItemSelected;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.moreItemSelected);
    super.requestRebind();
  }

  @Override
  public void setMoreItemTitle(String moreItemTitle) {
    this.mMoreItemTitle = moreItemTitle;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.moreItemTitle);
    super.requestRebind();
  }

  @Override
  public void setMoreItemTitleColor(Integer moreItemTitleColor) {
    this.mMoreItemTitleColor = moreItemTitleColor;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.moreItemTitleColor);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Dispatches by variable id to the typed setters. A wrong value type fails at the cast, and an
    // unknown id returns false.
    boolean variableSet = true;
    if (ViewIds.moreItemTitle == variableId) {
      setMoreItemTitle((String) variable);
    }
    else if (ViewIds.moreItemSelected == variableId) {
      setMoreItemSelected((Boolean) variable);
    }
    else if (ViewIds.moreItemDesc == variableId) {
      setMoreItemDesc((String) variable);
    }
    else if (ViewIds.moreItemTitleColor == variableId) {
      setMoreItemTitleColor((Integer) variable);
    }
    else if (ViewIds.moreItemOnClickFilter == variableId) {
      setMoreItemOnClickFilter((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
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
    // Copies and clears the flags in one locked step, so any setter called during the pass marks
    // its bit for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String moreItemTitle = this.mMoreItemTitle;
    Boolean moreItemSelected = this.mMoreItemSelected;
    String moreItemDesc = this.mMoreItemDesc;
    Integer moreItemTitleColor = this.mMoreItemTitleColor;
    android.view.View.OnClickListener moreItemOnClickFilter = this.mMoreItemOnClickFilter;
    int checkVisibility = 0;
    int titleColorValue = 0;

    // The mask 0x22 covers the selected bit 0x2 or a full invalidation. safeUnbox turns a null
    // Boolean into false, so a null selection hides the check image.
    if ((dirtyFlags & 0x22L) != 0) {
      boolean isSelected = false;
      isSelected = ViewDataBinding.safeUnbox(moreItemSelected);
      if((dirtyFlags & 0x22L) != 0) {
        if(isSelected) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }

        // the check mark is only shown for the selected item
        checkVisibility = isSelected ? View.VISIBLE : View.GONE;
    }
    // The mask 0x28 covers the title colour bit 0x8 or a full invalidation. A null colour unboxes
    // to 0.
    if ((dirtyFlags & 0x28L) != 0) {
        titleColorValue = ViewDataBinding.safeUnbox(moreItemTitleColor);
    }
    if ((dirtyFlags & 0x22L) != 0) {
        this.moreItemCheck.setVisibility(checkVisibility);
    }
    if ((dirtyFlags & 0x24L) != 0) {
        ViewExtensionsKt.moreSetText(this.moreItemDesc, moreItemDesc);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        // Assigns the listener to the whole row root rather than to a child view, and passes null
        // as the third argument.
        ClickFilterExtensionsKt.setOnClickFilter(this.moreItemRoot, moreItemOnClickFilter, null);
    }
    if ((dirtyFlags & 0x21L) != 0) {
        // The title is set through the library's TextViewBindingAdapter, while the description
        // uses moreSetText.
        TextViewBindingAdapter.setText(this.moreItemTitle, moreItemTitle);
    }
    if ((dirtyFlags & 0x28L) != 0) {
        // Runs after the title text at 593, so on a full invalidation the colour is applied to
        // text that is already set.
        ViewExtensionsKt.moreSetTextColor(this.moreItemTitle, titleColorValue);
    }
  }
}
