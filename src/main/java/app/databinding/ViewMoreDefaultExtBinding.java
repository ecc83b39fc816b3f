/*
 * Binds eight settable values onto a ConstraintLayout with three text views and two image views:
 * three strings, two colors, two drawables and a ripple flag. Each setter stores its value, sets
 * its own bit in mDirtyFlags under the object's lock and requests a rebind. executeBindings then
 * takes and clears those bits in one locked step and updates only the views whose bits are set.
 * Bit 0x100 means a full refresh: invalidateAll sets it, and every mask in executeBindings
 * includes it, so the first pass writes all views. The descText and subText strings also get
 * content descriptions through SettingTextFormatter.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewMoreDefaultExtBinding extends MoreDefaultBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The slot-0 ConstraintLayout, kept here because executeBindings applies the ripple setting to
     * it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Every setter works in the same order: it stores the field, marks its bit under the lock,
     * then notifies observers and requests a rebind, so the pass it triggers reads the new value;
     * descText owns bit 0x80.
     */
    @Override
    public void setDescText(String descText) {
        this.descText = descText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.descText);
        super.requestRebind();
    }
    @Override
    public void setDescTextColor(Integer descTextColor) {
        this.descTextColor = descTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.descTextColor);
        super.requestRebind();
    }
    @Override
    public void setIc(Drawable ic) {
        this.ic = ic;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.ic);
        super.requestRebind();
    }
    @Override
    public void setRipple(Boolean ripple) {
        this.ripple = ripple;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.ripple);
        super.requestRebind();
    }
    @Override
    public void setSubIc(Drawable subIc) {
        this.subIc = subIc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.subIc);
        super.requestRebind();
    }
    @Override
    public void setSubText(String subText) {
        this.subText = subText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.subText);
        super.requestRebind();
    }
    @Override
    public void setSubTextColor(Integer subTextColor) {
        this.subTextColor = subTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.subTextColor);
        super.requestRebind();
    }
    @Override
    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.text);
        super.requestRebind();
    }

    /**
     * Also true for the 0x100 that invalidateAll leaves, so a fresh binding reports pending work
     * until its first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return false. A known id with a value of the wrong type throws
     * ClassCastException at its cast, while null reaches the setter unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (app.resources4.ViewIds.subIc == variableId) {
            setSubIc((Drawable) variable);
        }
        else if (app.resources4.ViewIds.subTextColor == variableId) {
            setSubTextColor((Integer) variable);
        }
        else if (app.resources4.ViewIds.ripple == variableId) {
            setRipple((Boolean) variable);
        }
        else if (app.resources4.ViewIds.subText == variableId) {
            setSubText((String) variable);
        }
        else if (app.resources4.ViewIds.ic == variableId) {
            setIc((Drawable) variable);
        }
        else if (app.resources4.ViewIds.descTextColor == variableId) {
            setDescTextColor((Integer) variable);
        }
        else if (app.resources4.ViewIds.text == variableId) {
            setText((String) variable);
        }
        else if (app.resources4.ViewIds.descText == variableId) {
            setDescText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns instead of OR-ing, and 0x100 alone is enough because every mask in executeBindings
     * contains it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * The constructor registers no observable fields (count 0), so no field change ever arrives
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets its bit again and is picked up by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable subIc = this.subIc;
        Integer subTextColor = this.subTextColor;
        Boolean ripple = this.ripple;
        String subText = this.subText;
        Drawable ic = this.ic;
        Integer descTextColor = this.descTextColor;
        String text = this.text;
        String str = this.descText;
        String contextSubTextDescription = null;
        int subTextColorGetSubTextColor = 0;
        boolean noneEqual2 = false;
        int noneEqual = 0;
        int subTextColor1 = 0;
        String contextDescTextDescColor = null;
        // Example: after only setSubTextColor, dirtyFlags is 0x2, and 0x2 & 0x102 is nonzero, so
        // the color is unboxed; safeUnbox turns a null Integer into 0.
        if ((dirtyFlags & 0x102) != 0) {
            subTextColorGetSubTextColor = androidx.databinding.ViewDataBinding.safeUnbox(subTextColor);
        }



        // noneEqual is 1 when ripple is null and 0 otherwise, and the matching 0x400 or 0x200 bit
        // is added to the local copy.
        if ((dirtyFlags & 0x104) != 0) {
            noneEqual = (ripple) == (null) ? 1 : 0;
            if ((dirtyFlags & 0x104) != 0) {
                if (noneEqual != 0) {
                    dirtyFlags |= 0x400;
                }
                else {
                    dirtyFlags |= 0x200;
                }
            }
        }



        // The content description for the sub text is built with the root view's context; descText
        // gets the same treatment below.
        if ((dirtyFlags & 0x108) != 0) {
            contextSubTextDescription = app.more.SettingTextFormatter.convertSettingValueContentDescription(getRoot().getContext(), subText);
        }


        // The unboxed descTextColor is the color later applied to moreDefaultGuideText, and a null
        // color becomes 0.
        if ((dirtyFlags & 0x120) != 0) {
            subTextColor1 = androidx.databinding.ViewDataBinding.safeUnbox(descTextColor);
        }



        if ((dirtyFlags & 0x180) != 0) {
            contextDescTextDescColor = app.more.SettingTextFormatter.convertSettingValueContentDescription(getRoot().getContext(), str);
        }


        if ((dirtyFlags & 0x104) != 0) {
            // a missing ripple value counts as enabled
            noneEqual2 = (noneEqual == 1) ? true : ripple;
        }
        // Example: ripple = Boolean.FALSE gives noneEqual 0 and noneEqual2 false, so the root
        // receives false; ripple = null gives true.
        if ((dirtyFlags & 0x104) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.foregroundRipple(this.mboundView0, noneEqual2);
        }


        // descText drives moreDefaultGuideText: its visible text and, on SDK 4 or later, its
        // content description from the formatter.
        if ((dirtyFlags & 0x180) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreDefaultGuideText, str);
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.moreDefaultGuideText.setContentDescription(contextDescTextDescColor);
            }
        }
        if ((dirtyFlags & 0x120) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetTextColor(this.moreDefaultGuideText, subTextColor1);
        }
        // ic goes to moreDefaultIc and subIc goes to moreDefaultSubIc, each only when its own bit
        // or 0x100 is set.
        if ((dirtyFlags & 0x110) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetImage(this.moreDefaultIc, ic);
        }
        if ((dirtyFlags & 0x101) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetImage(this.moreDefaultSubIc, subIc);
        }
        // The text and the content description of moreDefaultSubText are written together, so the
        // two never differ after a pass.
        if ((dirtyFlags & 0x108) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreDefaultSubText, subText);
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.moreDefaultSubText.setContentDescription(contextSubTextDescription);
            }
        }
        if ((dirtyFlags & 0x102) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetTextColor(this.moreDefaultSubText, subTextColorGetSubTextColor);
        }
        // text has no content description and is written only to moreDefaultText.
        if ((dirtyFlags & 0x140) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreDefaultText, text);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x100
     * before any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subIc
        flag 1 (0x2L): subTextColor
        flag 2 (0x4L): ripple
        flag 3 (0x8L): subText
        flag 4 (0x10L): ic
        flag 5 (0x20L): descTextColor
        flag 6 (0x40L): text
        flag 7 (0x80L): descText
        flag 8 (0x100L): null
        flag 9 (0x200L): ripple != null
        flag 10 (0x400L): ripple == null
    flag mapping end*/
    public ViewMoreDefaultExtBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves the layout's views into a six-slot array and hands it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMoreDefaultExtBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the bound views are cleared once mapBindings has resolved them, and setRootTag
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        this.moreDefaultGuideText.setTag(null);
        this.moreDefaultIc.setTag(null);
        this.moreDefaultSubIc.setTag(null);
        this.moreDefaultSubText.setTag(null);
        this.moreDefaultText.setTag(null);
        setRootTag(root);
        // Sets 0x100 and requests the first rebind, so every view is written even if no setter is
        // ever called.
        invalidateAll();
    }

}
