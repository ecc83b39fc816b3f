/*
 * Fills a settings row with a main icon, a sub icon, a title, a sub text with its color, a badge
 * text with its visibility, a new-item dot and a foreground ripple on the root. Each of the nine
 * setters stores its value, sets its own dirty bit and requests a rebind. executeBindings takes
 * and clears the bits, derives unboxed flags and content descriptions only for changed inputs,
 * then updates only the views whose inputs changed. Bit 0x200 stands for a full rebind and is part
 * of every test, so invalidateAll refreshes everything.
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

import app.more.SettingTextFormatter;
import app.resources4.ViewIds;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;

public class MoreDefaultBadgeBinding extends BadgeBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no id map, only tagged views fill the seven slots.
   */
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Dirty bits: 0x1 subIc, 0x2 badge visibility, 0x4 badge text, 0x8 ic, 0x10 text, 0x20 sub text
   * color, 0x40 ripple, 0x80 sub text, 0x100 isNew, 0x200 full rebind. Starting at -1 reports
   * pending work until the constructor's invalidateAll sets 0x200.
   */
  private long mDirtyFlags = -1L;

  public MoreDefaultBadgeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, indices 0 to 6, where slot 0 is the root layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private MoreDefaultBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (NaviTextView) bindings[5]
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[6]
        , (NaviTextView) bindings[4]
        , (NaviTextView) bindings[2]
        );
    // The root layout from slot 0 is held here and receives the ripple, while the base class takes
    // the other six slots.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.moreDefaultBadge.setTag(null);
    this.moreDefaultBadgeDot.setTag(null);
    this.moreDefaultBadgeIc.setTag(null);
    this.moreDefaultBadgeSubIc.setTag(null);
    this.moreDefaultBadgeSubText.setTag(null);
    this.moreDefaultBadgeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x200L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // An unknown id returns false. A value of the wrong type for a known id throws
    // ClassCastException at the cast.
    boolean variableSet = true;
    if (ViewIds.subIc == variableId) {
      setSubIc((Drawable) variable);
    }
    else if (ViewIds.isVisibleBadgeText == variableId) {
      setIsVisibleBadgeText((Boolean) variable);
    }
    else if (ViewIds.badgeText == variableId) {
      setBadgeText((String) variable);
    }
    else if (ViewIds.ic == variableId) {
      setIc((Drawable) variable);
    }
    else if (ViewIds.text == variableId) {
      setText((String) variable);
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

  @Override
  public void setSubIc(@Nullable Drawable SubIc) {
    this.mSubIc = SubIc;
    synchronized(this) {
      // Every setter follows this pattern: store the value, then set its bit under the lock so a
      // concurrent executeBindings cannot clear it unseen, then notify observers of the property
      // and schedule a rebind. The views change only when that rebind runs.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.subIc);
    super.requestRebind();
  }

  @Override
  public void setIsVisibleBadgeText(@Nullable Boolean IsVisibleBadgeText) {
    this.mIsVisibleBadgeText = IsVisibleBadgeText;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.isVisibleBadgeText);
    super.requestRebind();
  }

  @Override
  public void setBadgeText(@Nullable String BadgeText) {
    this.mBadgeText = BadgeText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.badgeText);
    super.requestRebind();
  }

  @Override
  public void setIc(@Nullable Drawable Ic) {
    this.mIc = Ic;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.ic);
    super.requestRebind();
  }

  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.text);
    super.requestRebind();
  }

  @Override
  public void setSubTextColor(@Nullable Integer SubTextColor) {
    this.mSubTextColor = SubTextColor;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(ViewIds.subTextColor);
    super.requestRebind();
  }

  @Override
  public void setRipple(@Nullable Boolean Ripple) {
    this.mRipple = Ripple;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(ViewIds.ripple);
    super.requestRebind();
  }

  @Override
  public void setSubText(@Nullable String SubText) {
    this.mSubText = SubText;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(ViewIds.subText);
    super.requestRebind();
  }

  @Override
  public void setIsNew(@Nullable Boolean IsNew) {
    this.mIsNew = IsNew;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(ViewIds.isNew);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags together keeps a setter that runs mid-pass from being lost,
      // because its bit lands in the fresh field and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final Drawable subIc = this.mSubIc;
    final Boolean isVisibleBadgeText = this.mIsVisibleBadgeText;
    final String badgeText = this.mBadgeText;
    final Drawable ic = this.mIc;
    final String text = this.mText;
    final Integer subTextColor = this.mSubTextColor;
    final Boolean ripple = this.mRipple;
    Boolean rippleJavaLangObjectNull = false;
    Boolean rippleBoolean = false;
    final String subText = this.mSubText;
    final Boolean isNew = this.mIsNew;
    boolean isVisibleBadgeTextBoolean = false;
    boolean isNewBoolean = false;
    boolean rippleBooleanTrue = false;
    int subTextColorInt = 0;
    String badgeTextContentDescription = null;
    String subTextContentDescription = null;

    // Each mask pairs one input bit with the full-rebind bit 0x200. For example,
    // setIsVisibleBadgeText gives 0x2, and 0x2 & 0x202 is nonzero. safeUnbox turns null into
    // false, which hides the badge.
    if ((dirtyFlags & 0x202L) != 0) {



        // read isVisibleBadgeText
        isVisibleBadgeTextBoolean = safeUnbox(isVisibleBadgeText);
    }
    // The content description is derived from the raw badge text through SettingTextFormatter with
    // the root view's context, and only when that text changed or on a full rebind.
    if ((dirtyFlags & 0x204L) != 0) {



        // read badgeTextContentDescription
        badgeTextContentDescription = SettingTextFormatter.convertSettingValueContentDescription(getRoot().getContext(), badgeText);
    }
    // A null color unboxes to 0.
    if ((dirtyFlags & 0x220L) != 0) {



        // read subTextColor
        subTextColorInt = safeUnbox(subTextColor);
    }
    // A null ripple counts as true, so the ripple is on unless set to false: null gives true, TRUE
    // gives true and FALSE gives false.
    if ((dirtyFlags & 0x240L) != 0) {



        // read ripple == null
        rippleJavaLangObjectNull = ripple == null;
        // These bits only record which branch the null check took, and only in the local copy; no
        // later test reads 0x400 or 0x800.
        if((dirtyFlags & 0x240L) != 0) {
            if(rippleJavaLangObjectNull) { {
                    dirtyFlags |= 0x800L;
                }
            }
            else {
                {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        // read ripple == null ? true : ripple
        rippleBoolean = rippleJavaLangObjectNull ? true : ripple;
        // read ripple == null ? true : ripple ? true : false
        rippleBooleanTrue = rippleBoolean ? true : false;
    }
    if ((dirtyFlags & 0x280L) != 0) {



        // read subTextContentDescription
        subTextContentDescription = SettingTextFormatter.convertSettingValueContentDescription(getRoot().getContext(), subText);
    }
    if ((dirtyFlags & 0x300L) != 0) {



        // read isNew
        isNewBoolean = safeUnbox(isNew);
    }
    if ((dirtyFlags & 0x240L) != 0) {

        ViewExtensionsKt.foregroundRipple(this.rootLayout, rippleBooleanTrue);
    }
    if ((dirtyFlags & 0x204L) != 0) {

        ViewExtensionsKt.moreSetText(this.moreDefaultBadge, badgeText);
        // The content description is applied only when getBuildSdkInt() reports API level 4 or
        // higher.
        if (getBuildSdkInt() >= 4) {
            this.moreDefaultBadge.setContentDescription(badgeTextContentDescription);
        }
    }
    if ((dirtyFlags & 0x202L) != 0) {

        // Visibility is bound apart from the text, so hiding the badge keeps its text and
        // description.
        ViewExtensionsKt.setVisible(this.moreDefaultBadge, isVisibleBadgeTextBoolean);
    }
    if ((dirtyFlags & 0x300L) != 0) {

        // The dot shows only for TRUE, while null and FALSE both hide it.
        ViewExtensionsKt.setVisible(this.moreDefaultBadgeDot, isNewBoolean);
    }
    if ((dirtyFlags & 0x208L) != 0) {

        ViewExtensionsKt.moreSetImage(this.moreDefaultBadgeIc, ic);
    }
    if ((dirtyFlags & 0x201L) != 0) {

        ViewExtensionsKt.moreSetImage(this.moreDefaultBadgeSubIc, subIc);
    }
    if ((dirtyFlags & 0x280L) != 0) {

        ViewExtensionsKt.moreSetText(this.moreDefaultBadgeSubText, subText);
        if (getBuildSdkInt() >= 4) {
            this.moreDefaultBadgeSubText.setContentDescription(subTextContentDescription);
        }
    }
    if ((dirtyFlags & 0x220L) != 0) {

        ViewExtensionsKt.moreSetTextColor(this.moreDefaultBadgeSubText, subTextColorInt);
    }
    // The title gets text only, with no content description of its own, unlike the badge and the
    // sub text.
    if ((dirtyFlags & 0x210L) != 0) {

        ViewExtensionsKt.moreSetText(this.moreDefaultBadgeText, text);
    }
  }

}
