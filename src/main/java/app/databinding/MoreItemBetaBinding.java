/*
 * Data binding for a menu row with an icon, a label, a secondary icon and text, and a dot badge,
 * driven by seven variables. Each setter stores its value, sets its own bit in mDirtyFlags,
 * notifies listeners and requests a rebind. executeBindings then takes and clears the flags under
 * the instance lock and pushes only the changed values into the views through helper functions.
 * Bit 0x80 is the invalidate-all bit and is included in every view check, so the first pass after
 * construction refreshes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.BR;

public class MoreItemBetaBinding extends MoreItemBetaBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout rootView;

    public MoreItemBetaBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five child views cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MoreItemBetaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices come from the layout, not from the argument order; slot 3 is passed first
        // and slot 1 second, and each cast must match the view type at its slot.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        // Clears the tag each child view carried from the layout now that it has been resolved
        // into a field.
        this.moreItemBetaDot.setTag(null);
        this.moreItemBetaIc.setTag(null);
        this.moreItemBetaSubIc.setTag(null);
        this.moreItemBetaSubText.setTag(null);
        this.moreItemBetaText.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies outside the seven setter bits (0x1 to 0x40) and is part of every mask
                // in executeBindings, so this one bit refreshes all views.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
         // An unknown id leaves variableSet false so the caller learns this layout has no such
         // variable; a value of the wrong type for a known id fails its cast.
         if (BR.subIc == variableId) {
            setSubIc((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.subTextColor == variableId) {
            setSubTextColor((Integer) variable);
        }
        else if (BR.ripple == variableId) {
            setRipple((Boolean) variable);
        }
        else if (BR.subText == variableId) {
            setSubText((String) variable);
        }
        else if (BR.ic == variableId) {
            setIc((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.isNew == variableId) {
            setIsNew((Boolean) variable);
        }
        else if (BR.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSubIc(android.graphics.drawable.Drawable subIc) {
        this.subIc = subIc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told of the change before the rebind is requested, and the views
        // themselves change only later in executeBindings.
        notifyPropertyChanged(BR.subIc);
        super.requestRebind();
    }
    @Override
    public void setSubTextColor(Integer subTextColor) {
        this.subTextColor = subTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subTextColor);
        super.requestRebind();
    }
    @Override
    public void setRipple(Boolean ripple) {
        this.ripple = ripple;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.ripple);
        super.requestRebind();
    }
    @Override
    public void setSubText(String subText) {
        this.subText = subText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.subText);
        super.requestRebind();
    }
    @Override
    public void setIc(android.graphics.drawable.Drawable ic) {
        this.ic = ic;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.ic);
        super.requestRebind();
    }
    @Override
    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.isNew);
        super.requestRebind();
    }
    @Override
    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter that runs during the
            // bind sets fresh bits for the next pass, and its change is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable subIc = this.subIc;
        java.lang.Integer subTextColor = this.subTextColor;
        java.lang.Boolean ripple = this.ripple;
        java.lang.String subText = this.subText;
        android.graphics.drawable.Drawable ic = this.ic;
        java.lang.Boolean isNew = this.isNew;
        java.lang.String text = this.text;
        boolean rippleIsNull = false;
        int subTextColorValue = 0;
        boolean rippleValue = false;
        boolean isNewValue = false;

        if ((dirtyFlags & 0x82L) != 0) {
                    // safeUnbox turns a null color into 0 instead of throwing.
                    subTextColorValue = androidx.databinding.ViewDataBinding.safeUnbox(subTextColor);
        }
        if ((dirtyFlags & 0x84L) != 0) {
                    rippleIsNull = ripple == null;
                if((dirtyFlags & 0x84L) != 0) {
                    if(rippleIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
        }
        if ((dirtyFlags & 0xa0L) != 0) {
                    // A null isNew unboxes to false.
                    isNewValue = androidx.databinding.ViewDataBinding.safeUnbox(isNew);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            // a missing ripple value counts as enabled
            rippleValue = rippleIsNull ? true : ripple.booleanValue();
        }
        // Example: after setRipple(null) the flags hold 0x4, the 0x84 test passes, and the root
        // gets rippleValue true, the same as setRipple(true).
        if ((dirtyFlags & 0x84L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.foregroundRipple(rootView, rippleValue);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.setVisible(moreItemBetaDot, isNewValue);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetImage(moreItemBetaIc, ic);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetImage(moreItemBetaSubIc, subIc);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(moreItemBetaSubText, subText);
        }
        // The secondary text and its color have separate bits, so setSubTextColor alone (0x2)
        // recolors the text without setting it again.
        if ((dirtyFlags & 0x82L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetTextColor(moreItemBetaSubText, subTextColorValue);
        }
        // 0xc0 is the text bit 0x40 plus invalidate-all.
        if ((dirtyFlags & 0xc0L) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(moreItemBetaText, text);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
