/*
 * Binds a checkbox-title row. Six setters each store a value, set their own bit in a shared dirty
 * mask and request a rebind. Later, executeBindings takes and clears that mask and writes only the
 * changed values into the views. The mask is guarded by synchronizing on the binding, so setters
 * and the bind pass do not lose each other's bits. A null ripple becomes true and a null
 * updateVisible becomes false before either reaches a view. Bit 0x40 means rebind everything and
 * is set during construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.resources4.IdRes;

public class CheckboxTitleBindingImpl extends ViewMoreCheckboxBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the checkbox_title id to slot 5 of the bindings array, which the private constructor
     * passes to the superclass as its first view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(IdRes.checkbox_title, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Collects the layout's views into a six-slot array (slots 0 to 5) and hands it to the private
     * constructor.
     */
    public CheckboxTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckboxTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are tracked, which matches
        // onFieldChange returning false. The casts are matched to the superclass parameters purely
        // by position.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            , (com.brisavik.navi.base.view.NaviButton) bindings[3]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            );
        // Each tagged view's tag is cleared once the view is held in a field.
        this.checkboxTitleSubIc.setTag(null);
        this.checkboxTitleText.setTag(null);
        this.checkboxTitleUpdate.setTag(null);
        // The root sits in slot 0 and has no superclass field, so it is kept here for the ripple
        // binding.
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.moreCheckboxDescText.setTag(null);
        setRootTag(root);
        // Forces a first full bind by replacing the all-ones initial mask with 0x40, so every view
        // is written on the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Since 0x40 is part of every mask tested in
                // executeBindings, any earlier bits would add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock that the setters and executeBindings use.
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
        if (app.resources4.ViewIds.descText == variableId) {
            setDescText((java.lang.String) variable);
        }
        else if (app.resources4.ViewIds.ripple == variableId) {
            setRipple((java.lang.Boolean) variable);
        }
        else if (app.resources4.ViewIds.updateClick == variableId) {
            setUpdateClick((android.view.View.OnClickListener) variable);
        }
        else if (app.resources4.ViewIds.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (app.resources4.ViewIds.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (app.resources4.ViewIds.updateVisible == variableId) {
            setUpdateVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescText(java.lang.String DescText) {
        // Every setter follows this order: store the value, set its bit, notify, request a rebind.
        // Bit 0x1 later selects the moreSetText call through mask 0x41.
        this.mDescText = DescText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.descText);
        super.requestRebind();
    }
    @Override
    public void setRipple(java.lang.Boolean Ripple) {
        // Bit 0x2 drives the root's ripple through mask 0x42.
        this.mRipple = Ripple;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.ripple);
        super.requestRebind();
    }
    @Override
    public void setUpdateClick(android.view.View.OnClickListener UpdateClick) {
        // Bit 0x4 drives the update button's click handler through mask 0x44.
        this.mUpdateClick = UpdateClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.updateClick);
        super.requestRebind();
    }
    @Override
    public void setTitle(java.lang.String Title) {
        // Bit 0x8 drives the title text through mask 0x48.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.title);
        super.requestRebind();
    }
    @Override
    public void setSelected(java.lang.Boolean Selected) {
        // Bit 0x10 drives selectCheckbox through mask 0x50.
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.selected);
        super.requestRebind();
    }
    @Override
    public void setUpdateVisible(java.lang.Boolean UpdateVisible) {
        // Bit 0x20 drives the visibility of both the sub icon and the update button through mask
        // 0x60.
        this.mUpdateVisible = UpdateVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.updateVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered and field changes therefore
        // never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared under the lock. A setter running during this pass
        // sets a fresh bit and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the snapshot and outside the lock, so a pass can pick up a value
        // whose bit arrives for the next pass.
        java.lang.String descText = this.mDescText;
        java.lang.Boolean ripple = this.mRipple;
        android.view.View.OnClickListener updateClick = this.mUpdateClick;
        java.lang.String title = this.mTitle;
        java.lang.Boolean selected = this.mSelected;
        java.lang.Boolean updateVisible = this.mUpdateVisible;
        boolean rippleJavaLangObjectNull = false;
        boolean updateVisibleJavaLangObjectNull = false;
        boolean rippleJavaLangObjectNullTrueRipple = false;
        boolean updateVisibleJavaLangObjectNullFalseUpdateVisible = false;
        int updateVisibleViewVISIBLEViewGONE = 0;
        int updateVisibleViewGONEViewVISIBLE = 0;

        // Each mask is one variable's bit plus 0x40, so a block runs when that variable changed or
        // on a full rebind. For example, after only setTitle the mask is 0x8 and only the 0x48
        // block runs.
        if ((dirtyFlags & 0x42L) != 0) {

                // read ripple == null
                rippleJavaLangObjectNull = (ripple) == (null);
            if((dirtyFlags & 0x42L) != 0) {
                if(rippleJavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {

                // read updateVisible == null
                updateVisibleJavaLangObjectNull = (updateVisible) == (null);
            if((dirtyFlags & 0x60L) != 0) {
                if(updateVisibleJavaLangObjectNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }

        if ((dirtyFlags & 0x42L) != 0) {

                // read ripple == null ? true : ripple
                rippleJavaLangObjectNullTrueRipple = ((rippleJavaLangObjectNull) ? (true) : (ripple));
        }

        if ((dirtyFlags & 0x60L) != 0) {

                // read updateVisible == null ? false : updateVisible
                updateVisibleJavaLangObjectNullFalseUpdateVisible = ((updateVisibleJavaLangObjectNull) ? (false) : (updateVisible));
            if((dirtyFlags & 0x60L) != 0) {
                if(updateVisibleJavaLangObjectNullFalseUpdateVisible) {
                        dirtyFlags |= 0x1100L;
                }
                else {
                        dirtyFlags |= 0x880L;
                }
            }

                // read updateVisible ? View.VISIBLE : View.GONE
                updateVisibleViewVISIBLEViewGONE = ((updateVisibleJavaLangObjectNullFalseUpdateVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read updateVisible ? View.GONE : View.VISIBLE
                updateVisibleViewGONEViewVISIBLE = ((updateVisibleJavaLangObjectNullFalseUpdateVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Both views share mask 0x60, so they always change in the same pass.
        if ((dirtyFlags & 0x60L) != 0) {

            this.checkboxTitleSubIc.setVisibility(updateVisibleViewGONEViewVISIBLE);
            this.checkboxTitleUpdate.setVisibility(updateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // selected is passed as the raw Boolean, so unlike ripple and updateVisible it gets no
            // null default here.
            com.brisavik.navi.home.util.ViewExtensionsKt.selectCheckbox(this.checkboxTitleSubIc, selected);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkboxTitleText, title);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // The listener is passed as stored, which means it is null until setUpdateClick
            // supplies one.
            app.util3.ViewExtensionsKt.setOnClickFilter(this.checkboxTitleUpdate, updateClick, null);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The ripple is applied to the root view kept by this class, not to a superclass
            // field.
            com.brisavik.navi.home.util.ViewExtensionsKt.foregroundRipple(this.rootView, rippleJavaLangObjectNullTrueRipple);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // descText is passed unchanged, null included.
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreCheckboxDescText, descText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): descText
        flag 1 (0x2L): ripple
        flag 2 (0x4L): updateClick
        flag 3 (0x8L): title
        flag 4 (0x10L): selected
        flag 5 (0x20L): updateVisible
        flag 6 (0x40L): null
    flag mapping end*/
}
