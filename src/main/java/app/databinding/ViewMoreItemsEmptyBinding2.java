/*
 * Binds an empty-state view: a title string, a description string and an image resource id, set
 * through three variables that each have their own dirty bit. Each setter stores its value, sets
 * its bit and requests a rebind. executeBindings then updates only the views whose bit, or the
 * full-refresh bit 0x8, is set. No variable is observed, so onFieldChange never triggers a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewMoreItemsEmptyBinding2 extends ViewMoreItemsEmptyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the container has an id without a bound expression; it goes into slot 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(app.resources4.ViewIds2.view_more_items_empty_container, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits follow the flag mapping at the end of the class; the value is -1 until invalidateAll
     * narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ViewMoreItemsEmptyBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 is the image, 2 and 3 are the title and description texts,
        // and 4 is the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewMoreItemsEmptyBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because none of the variables is observable.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewMoreItemsEmptyDesc.setTag(null);
        this.viewMoreItemsEmptyImg.setTag(null);
        this.viewMoreItemsEmptyTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside every mask used below (0x9, 0xa, 0xc), so all three views
                // refresh on the next pass.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (app.resources4.ViewIds.moreItemsEmptyDesc == variableId) {
            setMoreItemsEmptyDesc((java.lang.String) variable);
        }
        else if (app.resources4.ViewIds.moreItemsEmptyTitle == variableId) {
            setMoreItemsEmptyTitle((java.lang.String) variable);
        }
        else if (app.resources4.ViewIds.moreItemsEmptyImg == variableId) {
            // The cast accepts a null Integer, which is unboxed later with a default.
            setMoreItemsEmptyImg((java.lang.Integer) variable);
        }
        else {
            // Any other variable id returns false without touching state.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreItemsEmptyDesc(@Nullable java.lang.String MoreItemsEmptyDesc) {
        this.moreItemsEmptyDesc = MoreItemsEmptyDesc;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x9, so this setter refreshes only the description text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemsEmptyDesc);
        super.requestRebind();
    }
    @Override
    public void setMoreItemsEmptyTitle(@Nullable java.lang.String MoreItemsEmptyTitle) {
        this.moreItemsEmptyTitle = MoreItemsEmptyTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemsEmptyTitle);
        super.requestRebind();
    }
    @Override
    public void setMoreItemsEmptyImg(@Nullable java.lang.Integer MoreItemsEmptyImg) {
        this.moreItemsEmptyImg = MoreItemsEmptyImg;
        synchronized(this) {
            // Bit 0x4 matches mask 0xc, which both unboxes the image id and applies it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemsEmptyImg);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: no observable fields are registered, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock before any view work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String moreItemsEmptyDesc = this.moreItemsEmptyDesc;
        java.lang.String moreItemsEmptyTitle = this.moreItemsEmptyTitle;
        int ViewExtensionsKtImageRes = 0;
        java.lang.Integer moreItemsEmptyImg = this.moreItemsEmptyImg;

        if ((dirtyFlags & 0xcL) != 0) {

            // safeUnbox turns a null Integer into 0, so an unset image passes resource id 0 to
            // imageRes.
            ViewExtensionsKtImageRes = androidx.databinding.ViewDataBinding.safeUnbox(moreItemsEmptyImg);
        }
        // Example: if only setMoreItemsEmptyTitle ran, flags are 0x2. Then 0x2 & 0x9 = 0 and 0x2 &
        // 0xc = 0, so only the 0xa branch runs and updates the title.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreItemsEmptyDesc, moreItemsEmptyDesc);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.brisavik.navi.home.util.ViewExtensionsKt.imageRes(this.viewMoreItemsEmptyImg, ViewExtensionsKtImageRes);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreItemsEmptyTitle, moreItemsEmptyTitle);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): moreItemsEmptyDesc
        flag 1 (0x2L): moreItemsEmptyTitle
        flag 2 (0x4L): moreItemsEmptyImg
        flag 3 (0x8L): null
    flag mapping end*/
}
