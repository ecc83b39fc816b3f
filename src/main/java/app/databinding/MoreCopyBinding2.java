/*
 * Binds five variables (sub text, icon, sub-text colour, button text and main text) to four views
 * under a ConstraintLayout root. Each setter stores its value, sets its own dirty bit (0x1, 0x2,
 * 0x4, 0x8 or 0x10), notifies listeners and requests a rebind, and invalidateAll sets 0x20.
 * executeBindings takes and clears the flags under the lock, then updates a view only when its
 * variable's bit or 0x20 is set. setVariable routes generic variable ids to the same setters.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;

public class MoreCopyBinding2 extends MoreCopyBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts mIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set, so a pending bind is reported before the constructor's
   * invalidateAll sets the flags to 0x20.
   */
  private long dirtyFlags = -1L;

  static {
    // With no id map, mapBindings finds all five views through their binding tags alone.
    sViewsWithIds = null;
  }

  public MoreCopyBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the size of the bindings array: the root at index 0 plus four tagged
    // children.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, mIncludes, sViewsWithIds));
  }

  private MoreCopyBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Array indices do not follow argument order: index 4 is the button text, 1 the icon, 3 the
    // sub text and 2 the main text. Changing one side without the other casts the wrong view.
    super(bindingComponent, root, 0
        , (NaviTextView) bindings[4]
        , (ImageView) bindings[1]
        , (NaviTextView) bindings[3]
        , (NaviTextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Each mapped child's binding tag is cleared once the view is held in a field.
    this.moreChangeBtn.setTag(null);
    this.moreCopyIc.setTag(null);
    this.moreCopySubText.setTag(null);
    this.moreCopyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 32 is 0x20, the invalidation bit that every mask in executeBindings includes, so every
        // view is refreshed.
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
  public void setBtnText(String btnText) {
    this.btnText = btnText;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.btnText);
    super.requestRebind();
  }

  @Override
  public void setIc(Drawable ic) {
    this.ic = ic;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.ic);
    super.requestRebind();
  }

  @Override
  public void setSubText(String subText) {
    this.subText = subText;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.subText);
    super.requestRebind();
  }

  @Override
  public void setSubTextColor(Integer subTextColor) {
    this.subTextColor = subTextColor;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.subTextColor);
    super.requestRebind();
  }

  @Override
  public void setText(String text) {
    this.text = text;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.text);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Dispatches on the variable id. A value of the wrong type throws ClassCastException from the
    // cast, and an unknown id returns false without changing anything.
    if (ViewIds.subText == variableId) {
      setSubText((String) variable);
    }
    else if (ViewIds.ic == variableId) {
      setIc((Drawable) variable);
    }
    else if (ViewIds.subTextColor == variableId) {
      setSubTextColor((Integer) variable);
    }
    else if (ViewIds.btnText == variableId) {
      setBtnText((String) variable);
    }
    else if (ViewIds.text == variableId) {
      setText((String) variable);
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
    // Copies and clears the flags in one locked step. A setter called during the pass sets its bit
    // again for the next pass rather than being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String moreCopySubText = this.subText;
    Drawable moreCopyIc = this.ic;
    Integer moreCopySubTextColor = this.subTextColor;
    String moreChangeBtn = this.btnText;
    String moreCopyText = this.text;
    int subTextColorValue = 0;

    // The mask 0x24 is the colour bit 0x4 plus invalidation 0x20. For example, after
    // setSubTextColor the flags are 0x4, and 0x4 & 0x24 is non-zero. safeUnbox turns a null colour
    // into 0.
    if ((dirtyFlags & 0x24L) != 0) {
        subTextColorValue = ViewDataBinding.safeUnbox(moreCopySubTextColor);
    }
    if ((dirtyFlags & 0x28L) != 0) {
        // The mask 0x28 covers btnText (0x8) or a full invalidation.
        ViewExtensionsKt.moreSetText(this.moreChangeBtn, moreChangeBtn);
    }
    if ((dirtyFlags & 0x22L) != 0) {
        ViewExtensionsKt.moreSetImage(this.moreCopyIc, moreCopyIc);
    }
    if ((dirtyFlags & 0x21L) != 0) {
        ViewExtensionsKt.moreSetText(this.moreCopySubText, moreCopySubText);
    }
    if ((dirtyFlags & 0x24L) != 0) {
        // Runs after the sub text at 270, so on a full invalidation the colour is applied to text
        // that is already set.
        ViewExtensionsKt.moreSetTextColor(this.moreCopySubText, subTextColorValue);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        // The mask 0x30 covers the main text bit 0x10 or a full invalidation.
        ViewExtensionsKt.moreSetText(this.moreCopyText, moreCopyText);
    }
  }
}
