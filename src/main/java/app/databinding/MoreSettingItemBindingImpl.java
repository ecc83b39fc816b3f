/*
 * Concrete data binding for a settings row. The row has a main icon, a sub-icon, text, sub-text
 * with a colour, a "new" dot, a bottom line and a ripple option. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears
 * the flags and pushes only the changed values onto the views. The bit for each variable is: subIc
 * 0x1, ic 0x2, text 0x4, isShowBottomLine 0x8, subTextColor 0x10, ripple 0x20, subText 0x40, isNew
 * 0x80. Bit 0x100 means "everything". Every check in executeBindings ORs 0x100 into its mask, so
 * invalidateAll refreshes all views.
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

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;

import app.more.SettingTextFormatter;
import app.resources4.ViewIds;

public class MoreSettingItemBindingImpl extends MoreDefaultBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set. The constructor's invalidateAll then replaces this with 0x100, which
   * still matches every mask.
   */
  private long mDirtyFlags = -1l;

  public MoreSettingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects seven views into an array. Index 0 is the root layout and indexes 1 to
    // 6 are the tagged children passed on to the superclass.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private MoreSettingItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
    // always returning false.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[5]
        , (NaviTextView) bindings[4]
        , (NaviTextView) bindings[2]
        , (View) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to locate these views, so the views carry no binding
    // tags afterwards.
    this.rootLayout.setTag(null);
    this.moreDefaultDot.setTag(null);
    this.moreDefaultIc.setTag(null);
    this.moreDefaultSubIc.setTag(null);
    this.moreDefaultSubText.setTag(null);
    this.moreDefaultText.setTag(null);
    this.moreItemNormalLineBottom.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and zeroes the flags under the lock. A setter that runs while views are being updated
    // then sets its bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable subIc = this.subIc;
    Drawable ic = icon;
    String text = MoreSettingItemBindingImpl.this.text;
    Boolean isShowBottomLine = MoreSettingItemBindingImpl.this.isShowBottomLine;
    Integer subTextColor = MoreSettingItemBindingImpl.this.subTextColor;
    Boolean ripple = MoreSettingItemBindingImpl.this.ripple;
    String subText = MoreSettingItemBindingImpl.this.subText;
    Boolean isNewItem = MoreSettingItemBindingImpl.this.isNew;

    boolean isShowBottomLineJavaLangObjectNullBoolean = false;
    int isShowBottomLineViewVISIBLEViewGONE = 0;
    int subTextColorInt = 0;
    boolean rippleBoolean = false;
    boolean rippleViewCONTENTRIPPLEFALSE = false;
    java.lang.String subTextUtilSettingTextFormatterConvertSettingValueContentDescriptionSubTextGetRootGetContextSubText = null;
    boolean isNewItemToString = false;

    // Mask 0x108 means the bottom-line flag changed or everything was invalidated.
    if ((dirtyFlags & 0x108L) != 0) {



      // safeUnbox turns null into false. A null isShowBottomLine therefore hides the line with
      // GONE, so it takes no space.
      isShowBottomLineJavaLangObjectNullBoolean = ViewDataBinding.safeUnbox(isShowBottomLine);
      if((dirtyFlags & 0x108L) != 0) {
        if(isShowBottomLineJavaLangObjectNullBoolean) {
          dirtyFlags |= 0x1000L;
        }
        else {
          dirtyFlags |= 0x800L;
        }
      }
        isShowBottomLineViewVISIBLEViewGONE = ((isShowBottomLineJavaLangObjectNullBoolean) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x110L) != 0) {

        // A null colour unboxes to 0, and that value is passed on as the colour.
        subTextColorInt = ViewDataBinding.safeUnbox(subTextColor);
    }
    if ((dirtyFlags & 0x120L) != 0) {



      // A missing ripple value counts as enabled.
      rippleBoolean = (ripple) == (null);
      if((dirtyFlags & 0x120L) != 0) {
        if(rippleBoolean) {
          dirtyFlags |= 0x400L;
        }
        else {
          dirtyFlags |= 0x200L;
        }
      }
        // Worked cases: null gives true, Boolean.FALSE gives false, and Boolean.TRUE gives true.
        // Unboxing happens only when ripple is non-null, so it cannot throw here.
        rippleViewCONTENTRIPPLEFALSE = ((rippleBoolean) ? (true) : (ripple.booleanValue()));
    }
    if ((dirtyFlags & 0x140L) != 0) {
        // The content description is derived from the context and the raw sub-text. It is
        // recomputed only when subText changed or everything was invalidated.
        subTextUtilSettingTextFormatterConvertSettingValueContentDescriptionSubTextGetRootGetContextSubText = SettingTextFormatter.convertSettingValueContentDescription(getRoot().getContext(), subText);
    }
    if ((dirtyFlags & 0x180L) != 0) {
        // A null isNew unboxes to false, which is then passed to setVisible for the dot.
        isNewItemToString = ViewDataBinding.safeUnbox(isNewItem);
    }
    if ((dirtyFlags & 0x120L) != 0) {
      ViewExtensionsKt.foregroundRipple(this.rootLayout, rippleViewCONTENTRIPPLEFALSE);
    }
    if ((dirtyFlags & 0x180L) != 0) {
      ViewExtensionsKt.setVisible(this.moreDefaultDot, isNewItemToString);
    }
    if ((dirtyFlags & 0x102L) != 0) {
      ViewExtensionsKt.moreSetImage(this.moreDefaultIc, ic);
    }
    if ((dirtyFlags & 0x101L) != 0) {
      ViewExtensionsKt.moreSetImage(this.moreDefaultSubIc, subIc);
    }
    if ((dirtyFlags & 0x140L) != 0) {
      // Text and content description use the same flag check, so the description is kept in step
      // with the visible sub-text.
      ViewExtensionsKt.moreSetText(this.moreDefaultSubText, subText);
      if(ViewDataBinding.getBuildSdkInt() >= 4) {
          this.moreDefaultSubText.setContentDescription(subTextUtilSettingTextFormatterConvertSettingValueContentDescriptionSubTextGetRootGetContextSubText);
      }
    }
    if ((dirtyFlags & 0x110L) != 0) {
      ViewExtensionsKt.moreSetTextColor(this.moreDefaultSubText, subTextColorInt);
    }
    if ((dirtyFlags & 0x104L) != 0) {
      ViewExtensionsKt.moreSetText(this.moreDefaultText, text);
    }
    if ((dirtyFlags & 0x108L) != 0) {
      this.moreItemNormalLineBottom.setVisibility(isShowBottomLineViewVISIBLEViewGONE);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Any pending individual bits are dropped, but 0x100 covers them,
        // because every mask includes it.
        mDirtyFlags = 0x100L;
    }
    // Schedules executeBindings rather than running it immediately.
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
    return false;
  }

  @Override
  public void setIc(Drawable ic) {
    // The value is stored before the bit is set. That way executeBindings, which reads the field
    // after seeing the bit, gets the new drawable.
    this.icon = ic;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.ic);
    super.requestRebind();
  }

  @Override
  public void setIsNew(Boolean isNew) {
    // Bit 0x80 drives only the dot's visibility.
    this.isNew = isNew;
    synchronized(this) {
        mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(ViewIds.isNew);
    super.requestRebind();
  }

  @Override
  public void setIsShowBottomLine(Boolean isShowBottomLine) {
    // Bit 0x8 drives only the bottom line's visibility.
    this.isShowBottomLine = isShowBottomLine;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.isShowBottomLine);
    super.requestRebind();
  }

  @Override
  public void setRipple(Boolean ripple) {
    // Bit 0x20 drives only the root's foreground ripple.
    this.ripple = ripple;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(ViewIds.ripple);
    super.requestRebind();
  }

  @Override
  public void setSubIc(Drawable subIc) {
    this.subIc = subIc;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.subIc);
    super.requestRebind();
  }

  @Override
  public void setSubText(String subText) {
    // Bit 0x40 updates both the sub-text and its content description.
    this.subText = subText;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(ViewIds.subText);
    super.requestRebind();
  }

  @Override
  public void setSubTextColor(Integer subTextColor) {
    this.subTextColor = subTextColor;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.subTextColor);
    super.requestRebind();
  }

  @Override
  public void setText(String text) {
    this.text = text;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.text);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (ViewIds.subIc == variableId) {
      setSubIc((Drawable) variable);
    }
    else if (ViewIds.ic == variableId) {
      setIc((Drawable) variable);
    }
    else if (ViewIds.text == variableId) {
      setText((String) variable);
    }
    else if (ViewIds.isShowBottomLine == variableId) {
      setIsShowBottomLine((Boolean) variable);
    }
    else if (ViewIds.subTextColor == variableId) {
      setSubTextColor((Integer) variable);
    }
    else if (ViewIds.ripple == variableId) {
      setRipple((Boolean) variable);
    }
    else if (ViewIds.subText == variableId) {
      setSubText((String) variable);
    }
    else if (ViewIds.isNew == variableId) {
      setIsNew((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

}
