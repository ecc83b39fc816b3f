/*
 * Binds an empty-state panel built from a description text, an image and a title. Each value
 * arrives through its own setter or through setVariable. Each setter stores the value, sets one
 * bit in mDirtyFlags and requests a rebind. executeBindings then pushes only the values whose
 * bits, or the full-refresh bit, are set. There are no observed fields, so changes arrive only
 * through these setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.BR;
import app.resources4.R;

public class ViewMoreItemsEmptyLandBinding2 extends ViewMoreItemsEmptyLandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Pending work bits: 0x1 means description, 0x2 image, 0x4 title and 0x8 a full refresh. The
     * value -1 marks all of them until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the container has an id without a binding tag, so it takes slot 4. The image, title
        // and description are tagged views in slots 1 to 3.
        sViewsWithIds.put(R.id.view_more_items_empty_land_container, 4);
    }

    public ViewMoreItemsEmptyLandBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewMoreItemsEmptyLandBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewMoreItemsEmptyLandDesc.setTag(null);
        this.viewMoreItemsEmptyLandImg.setTag(null);
        this.viewMoreItemsEmptyLandTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside all three masks 0x9, 0xa and 0xc, so a full refresh rewrites
                // every view.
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
        // Each id is cast to its declared type, and a mismatched value fails the cast. An unknown
        // id returns false.
        if (BR.moreItemsEmptyLandDesc == variableId) {
            setMoreItemsEmptyLandDesc((java.lang.String) variable);
        }
        else if (BR.moreItemsEmptyLandImg == variableId) {
            setMoreItemsEmptyLandImg((java.lang.Integer) variable);
        }
        else if (BR.moreItemsEmptyLandTitle == variableId) {
            setMoreItemsEmptyLandTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreItemsEmptyLandDesc(@Nullable java.lang.String MoreItemsEmptyLandDesc) {
        this.moreItemsEmptyLandDesc = MoreItemsEmptyLandDesc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moreItemsEmptyLandDesc);
        super.requestRebind();
    }
    @Override
    public void setMoreItemsEmptyLandImg(@Nullable java.lang.Integer MoreItemsEmptyLandImg) {
        this.moreItemsEmptyLandImg = MoreItemsEmptyLandImg;
        synchronized(this) {
            // Setting only 0x2 later hits mask 0xa alone, so the texts are left unchanged.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.moreItemsEmptyLandImg);
        super.requestRebind();
    }
    @Override
    public void setMoreItemsEmptyLandTitle(@Nullable java.lang.String MoreItemsEmptyLandTitle) {
        this.moreItemsEmptyLandTitle = MoreItemsEmptyLandTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.moreItemsEmptyLandTitle);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter that runs during this pass marks bits
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String moreItemsEmptyLandDesc = this.moreItemsEmptyLandDesc;
        java.lang.Integer moreItemsEmptyLandImg = this.moreItemsEmptyLandImg;
        java.lang.String moreItemsEmptyLandTitle = this.moreItemsEmptyLandTitle;
        int moreItemsEmptyLandImgInt = 0;

        if ((dirtyFlags & 0xaL) != 0) {

                // safeUnbox turns a null Integer into 0. For example,
                // setMoreItemsEmptyLandImg(null) sets 0x2, and this pass then passes 0 to
                // imageRes.
                moreItemsEmptyLandImgInt = androidx.databinding.ViewDataBinding.safeUnbox(moreItemsEmptyLandImg);
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreItemsEmptyLandDesc, moreItemsEmptyLandDesc);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.brisavik.navi.home.util.ViewExtensionsKt.imageRes(this.viewMoreItemsEmptyLandImg, moreItemsEmptyLandImgInt);
        }
        // 0xc combines a title change with a full refresh.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreItemsEmptyLandTitle, moreItemsEmptyLandTitle);
        }
    }
}
