/*
 * Binds a foldable list item, pushing five variables into a text view, an arrow image, a bottom
 * divider and the root layout: a text, a click listener, an enabled flag, an arrow image and an
 * opened flag. Each setter stores its value in an inherited field, sets one dirty bit under the
 * instance lock and requests a rebind, and setVariable routes untyped values to those setters by
 * id. executeBindings snapshots and clears the bits, then derives colour, image and visibility
 * only for dirty inputs and applies them. Bit 0x20 from invalidateAll forces every block to run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.design.ColorRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.util3.ViewExtensionsKt;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MoreItemFoldBinding extends ViewMoreItemFoldBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the top divider is found by its view id, in slot 4. The other views are located by
   * binding tags, which the constructor clears after mapping.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds2.more_item_fold_line_top, 4);
  }

  // views
  @NonNull
  private final NaviTextView moreItemFoldTextView;

  @NonNull
  private final AppCompatImageView moreItemFoldArrowView;

  private long mDirtyFlags = -1L;
  public MoreItemFoldBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses five slots: 0 is the root, 1 the text, 2 the arrow, 3 the bottom divider and 4 the top
    // divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private MoreItemFoldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives the bottom divider, top divider and root, so code below reaches
    // those through inherited fields.
    super(bindingComponent, root, 0, (View) bindings[3], (View) bindings[4], (ConstraintLayout) bindings[0]);
    this.moreItemFoldTextView = (NaviTextView) bindings[1];
    this.moreItemFoldTextView.setTag(null);
    this.moreItemFoldArrowView = (AppCompatImageView) bindings[2];
    this.moreItemFoldArrowView.setTag(null);
    this.moreItemFoldLineBottom.setTag(null);
    this.moreItemFoldRoot.setTag(null);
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
        // Bit 0x20 is reserved for a full refresh, and every block in executeBindings tests its
        // own setter bit together with 0x20.
        mDirtyFlags = 32L;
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
    // Each branch casts to the setter's parameter type, so a value of the wrong type throws
    // ClassCastException. An unknown id returns false.
    if (ViewIds.moreItemFoldText == variableId) {
      setMoreItemFoldText((String) variable);
    }
    else if (ViewIds.onClickFilter == variableId) {
      setOnClickFilter((View.OnClickListener) variable);
    }
    else if (ViewIds.isEnabled == variableId) {
      setIsEnabled((Boolean) variable);
    }
    else if (ViewIds.moreItemFoldArrow == variableId) {
      setMoreItemFoldArrow((Integer) variable);
    }
    else if (ViewIds.isOpened == variableId) {
      setIsOpened((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setMoreItemFoldText(String MoreItemFoldText) {
    this.moreItemFoldText = MoreItemFoldText;
    synchronized(this) {
      // The bits are laid out as 0x1 text, 0x2 click listener, 0x4 enabled, 0x8 arrow and 0x10
      // opened.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.moreItemFoldText);
    // requestRebind schedules a pass rather than binding at once, so several setters called
    // together are applied by one executeBindings.
    super.requestRebind();
  }
  @Override
  public void setOnClickFilter(View.OnClickListener OnClickFilter) {
    this.onClickFilter = OnClickFilter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.onClickFilter);
    super.requestRebind();
  }
  @Override
  public void setIsEnabled(Boolean IsEnabled) {
    this.isEnabled = IsEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.isEnabled);
    super.requestRebind();
  }
  @Override
  public void setMoreItemFoldArrow(Integer MoreItemFoldArrow) {
    this.moreItemFoldArrow = MoreItemFoldArrow;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.moreItemFoldArrow);
    super.requestRebind();
  }
  @Override
  public void setIsOpened(Boolean IsOpened) {
    this.isOpened = IsOpened;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.isOpened);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the same lock the setters use means a concurrent setter's bit
      // lands either in this snapshot or in the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field localVariables
    java.lang.String localMoreItemFoldText = moreItemFoldText;
    android.view.View.OnClickListener localOnClickFilter = onClickFilter;
    java.lang.Boolean localIsEnabled = isEnabled;
    java.lang.Integer localMoreItemFoldArrow = moreItemFoldArrow;
    java.lang.Boolean localIsOpened = isOpened;

    // derived Variables
    boolean derivedIsEnabled = false;
    boolean derivedIsOpened = false;
    int derivedMoreItemFoldTextViewColor = 0;
    int derivedMoreItemFoldarrowViewMoreItemFoldArrowLet = 0;

    // derived Values
    int moreItemFoldLineBottomVisibility = 0;

    if ((dirtyFlags & 0x24L) != 0) {

      // derived value
      if ((dirtyFlags & 0x24L) != 0) {
        // A null isEnabled unboxes to false, which selects blue_gray_400.
        derivedIsEnabled = ViewDataBinding.safeUnbox(localIsEnabled);
        if ((dirtyFlags & 0x24L) != 0) {
          if (derivedIsEnabled) {
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }
      }

      // For example, setIsEnabled(true) leaves dirtyFlags at 0x4. Since 0x4 & 0x24 is nonzero, the
      // colour is resolved from blue_gray_500 against the text view.
      derivedMoreItemFoldTextViewColor = ViewDataBinding.getColorFromResource(moreItemFoldTextView, (derivedIsEnabled) ? ColorRes.blue_gray_500 : ColorRes.blue_gray_400);
    }

    if ((dirtyFlags & 0x28L) != 0) {

      // derived value
      derivedMoreItemFoldarrowViewMoreItemFoldArrowLet = (localMoreItemFoldArrow != null) ? ViewDataBinding.safeUnbox(localMoreItemFoldArrow) : 0;
    }

    if ((dirtyFlags & 0x30L) != 0) {

      // derived value
      if ((dirtyFlags & 0x30L) != 0) {
        derivedIsOpened = ViewDataBinding.safeUnbox(localIsOpened);
        if ((dirtyFlags & 0x30L) != 0) {
          if (derivedIsOpened) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }
      }

      // the bottom line is hidden (GONE) while the item is opened
      moreItemFoldLineBottomVisibility =  ((derivedIsOpened) ? 8 : 0);
    }

    if ((dirtyFlags & 0x21L) != 0) {
      TextViewBindingAdapter.setText(this.moreItemFoldTextView, localMoreItemFoldText);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      this.moreItemFoldTextView.setTextColor(derivedMoreItemFoldTextViewColor);
      // Passes the boxed flag unchanged, so moreSetEnable can receive null when isEnabled was
      // never set.
      com.brisavik.navi.home.util.ViewExtensionsKt.moreSetEnable(this.moreItemFoldRoot, localIsEnabled);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      com.brisavik.navi.home.util.ViewExtensionsKt.imageRes(this.moreItemFoldArrowView, derivedMoreItemFoldarrowViewMoreItemFoldArrowLet);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.moreItemFoldLineBottom.setVisibility(moreItemFoldLineBottomVisibility);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      // The listener is attached through the root's setOnClickFilter extension, with null as its
      // third argument, rather than through setOnClickListener.
      ViewExtensionsKt.setOnClickFilter(this.moreItemFoldRoot, localOnClickFilter, null);
    }
  }
}
