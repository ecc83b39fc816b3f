/*
 * Pushes eight variables onto the views of a list row: guide text, item text and its off state,
 * sub text and its off state, an arrow drawable id, a click listener and a new-item flag. Each
 * setter stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings
 * later snapshots and clears the bits under the lock, then updates only the views whose mask hits
 * a set bit. Bit 0x100 stands for invalidate-all and appears in every mask, so invalidateAll
 * refreshes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.design.ColorRes;
import app.resources4.BR;
import app.resources4.ViewIds2;
import com.brisavik.navi.home.util.ViewExtensionsKt;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.BindingAdapters;

public class MoreItemNormalSwitchBindingImpl extends ViewMoreItemNormalBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot 6 of the bindings array is found by this view id; mapBindings fills the other six slots
     * from the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.more_item_normal_line_bottom, 6);
    }

    /**
     * Starts as all ones, so hasPendingBindings is true before the first pass and every mask
     * matches it.
     */
    private long mDirtyFlags = -1L;
    public MoreItemNormalSwitchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is cast to the root ConstraintLayout, indexes 1 to 5 to the text
        // and image views, and index 6 to the bottom line view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MoreItemNormalSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order, so the first
        // argument is slot 5.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[5]
            , (NaviTextView) bindings[4]
            , (View) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (NaviTextView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (NaviTextView) bindings[1]
            );
        // Clears the tags mapBindings used to find these six views. The bottom line view in slot 6
        // was found by id, so it is not touched.
        this.moreItemNormalDot.setTag(null);
        this.moreItemNormalGuideText.setTag(null);
        this.moreItemNormalRoot.setTag(null);
        this.moreItemSwitchSubtext.setTag(null);
        this.tvMoreItemNormalArrow.setTag(null);
        this.tvMoreItemNormalText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass shows the initial variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with only the invalidate-all bit. Because 0x100 is in
                // every mask, this still forces each update in executeBindings.
                mDirtyFlags = 0x100L;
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
        // Dispatches on the BR id. An id that matches none of the eight branches leaves
        // variableSet false, which tells the caller this binding has no such variable. A value of
        // the wrong type throws ClassCastException at its cast.
        boolean variableSet = true;
        if (BR.moreItemSwitchGuideText == variableId) {
            setMoreItemSwitchGuideText((java.lang.String) variable);
        }
        else if (BR.moreItemNormalTextOff == variableId) {
            setMoreItemNormalTextOff((java.lang.Boolean) variable);
        }
        else if (BR.onClickFilter == variableId) {
            setOnClickFilter((android.view.View.OnClickListener) variable);
        }
        else if (BR.moreItemNormalText == variableId) {
            setMoreItemNormalText((java.lang.String) variable);
        }
        else if (BR.moreItemNormalArrow == variableId) {
            setMoreItemNormalArrow((java.lang.Integer) variable);
        }
        else if (BR.moreItemNormalSubTextOff == variableId) {
            setMoreItemNormalSubTextOff((java.lang.Boolean) variable);
        }
        else if (BR.moreItemNormalSubText == variableId) {
            setMoreItemNormalSubText((java.lang.String) variable);
        }
        else if (BR.isNew == variableId) {
            setIsNew((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreItemSwitchGuideText(java.lang.String MoreItemSwitchGuideText) {
        this.moreItemSwitchGuideText = MoreItemSwitchGuideText;
        synchronized(this) {
            // Bit 0x1 belongs to the guide text and is tested by mask 0x101 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moreItemSwitchGuideText);
        super.requestRebind();
    }
    @Override
    public void setMoreItemNormalTextOff(java.lang.Boolean MoreItemNormalTextOff) {
        this.moreItemNormalTextOff = MoreItemNormalTextOff;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.moreItemNormalTextOff);
        super.requestRebind();
    }
    @Override
    public void setOnClickFilter(android.view.View.OnClickListener OnClickFilter) {
        this.onClickFilter = OnClickFilter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClickFilter);
        super.requestRebind();
    }
    @Override
    public void setMoreItemNormalText(java.lang.String MoreItemNormalText) {
        this.moreItemNormalText = MoreItemNormalText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.moreItemNormalText);
        super.requestRebind();
    }
    @Override
    public void setMoreItemNormalArrow(java.lang.Integer MoreItemNormalArrow) {
        this.moreItemNormalArrow = MoreItemNormalArrow;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.moreItemNormalArrow);
        super.requestRebind();
    }
    @Override
    public void setMoreItemNormalSubTextOff(java.lang.Boolean MoreItemNormalSubTextOff) {
        this.moreItemNormalSubTextOff = MoreItemNormalSubTextOff;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.moreItemNormalSubTextOff);
        super.requestRebind();
    }
    @Override
    public void setMoreItemNormalSubText(java.lang.String MoreItemNormalSubText) {
        this.moreItemNormalSubText = MoreItemNormalSubText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.moreItemNormalSubText);
        super.requestRebind();
    }
    @Override
    public void setIsNew(java.lang.Boolean IsNew) {
        this.isNew = IsNew;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.isNew);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock. A setter that runs during this pass
        // therefore sets its bit in the fresh mDirtyFlags and triggers another pass rather than
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These computed locals stay 0 or false when their masks miss, but in that case the views
        // that use them are skipped too.
        int moreItemNormalTextOffTvMoreItemNormalTextAndroidColorBlueGray400TvMoreItemNormalTextAndroidColorBlueGray950 = 0;
        int moreItemNormalArrowTvMoreItemNormalArrowAndroidDrawableMoreDefaultNaviIcArrowArrowSmallChevronRightThickMediumMapTvMoreItemNormalArrowAndroidDrawableIcArrowArrowSmallChevronRightThickMediumNaviDefault = 0;
        int moreItemNormalSubTextOffMoreItemSwitchSubtextAndroidColorBlueGray400MoreItemSwitchSubtextAndroidColorCool = 0;
        boolean isNewValue = false;
        // Each field is read once into a local, so every view updated in this pass sees the same
        // values.
        java.lang.String moreItemSwitchGuideText = this.moreItemSwitchGuideText;
        java.lang.Boolean moreItemNormalTextOff = this.moreItemNormalTextOff;
        android.view.View.OnClickListener onClickFilter = this.onClickFilter;
        java.lang.String moreItemNormalText = this.moreItemNormalText;
        java.lang.Integer moreItemNormalArrow = this.moreItemNormalArrow;
        java.lang.Boolean moreItemNormalSubTextOff = this.moreItemNormalSubTextOff;
        java.lang.String moreItemNormalSubText = this.moreItemNormalSubText;
        java.lang.Boolean isNew = this.isNew;

        // Example: after setMoreItemNormalTextOff(true), the snapshot is 0x2. 0x2 & 0x102 is
        // nonzero and safeUnbox gives true, so the color resolves to blue_gray_400, which the
        // matching block at the end applies.
        if ((dirtyFlags & 0x102L) != 0) {
                    // text color: blue_gray_400 when off, blue_gray_950 otherwise
                    if ((dirtyFlags & 0x102L) != 0) {
                        if(ViewDataBinding.safeUnbox(moreItemNormalTextOff)) {
                                dirtyFlags |= 0x1000L;
                        } else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // safeUnbox turns a null Boolean into false, so a null off flag shows
                    // blue_gray_950.
                    moreItemNormalTextOffTvMoreItemNormalTextAndroidColorBlueGray400TvMoreItemNormalTextAndroidColorBlueGray950 = ViewDataBinding.safeUnbox(moreItemNormalTextOff) ? ViewDataBinding.getColorFromResource(tvMoreItemNormalText, ColorRes.blue_gray_400) : ViewDataBinding.getColorFromResource(tvMoreItemNormalText, ColorRes.blue_gray_950);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // A null arrow id unboxes to 0, and imageRes receives that 0.
            moreItemNormalArrowTvMoreItemNormalArrowAndroidDrawableMoreDefaultNaviIcArrowArrowSmallChevronRightThickMediumMapTvMoreItemNormalArrowAndroidDrawableIcArrowArrowSmallChevronRightThickMediumNaviDefault = ViewDataBinding.safeUnbox(moreItemNormalArrow);
        }
        if ((dirtyFlags & 0x120L) != 0) {
                    // sub text color: blue_gray_400 when off, cool otherwise
                    if ((dirtyFlags & 0x120L) != 0) {
                        if(ViewDataBinding.safeUnbox(moreItemNormalSubTextOff)) {
                                dirtyFlags |= 0x400L;
                        } else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // A null sub text off flag also unboxes to false and picks the cool color.
                    moreItemNormalSubTextOffMoreItemSwitchSubtextAndroidColorBlueGray400MoreItemSwitchSubtextAndroidColorCool = ViewDataBinding.safeUnbox(moreItemNormalSubTextOff) ? ViewDataBinding.getColorFromResource(moreItemSwitchSubtext, ColorRes.blue_gray_400) : ViewDataBinding.getColorFromResource(moreItemSwitchSubtext, ColorRes.cool);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                    // A null isNew becomes false before it reaches setVisible.
                    isNewValue = ViewDataBinding.safeUnbox(isNew);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            BindingAdapters.setVisible(this.moreItemNormalDot, isNewValue);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            BindingAdapters.moreSetText(this.moreItemNormalGuideText, moreItemSwitchGuideText);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // Runs only when the listener changes or on invalidate-all, and passes null as the
            // third argument.
            ViewExtensionsKt.setOnClickFilter(this.moreItemNormalRoot, onClickFilter, null);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The sub text and its color use separate masks, so changing only the text leaves the
            // color untouched.
            TextViewBindingAdapter.setText(this.moreItemSwitchSubtext, moreItemNormalSubText);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.moreItemSwitchSubtext.setTextColor(moreItemNormalSubTextOffMoreItemSwitchSubtextAndroidColorBlueGray400MoreItemSwitchSubtextAndroidColorCool);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            BindingAdapters.imageRes(this.tvMoreItemNormalArrow, moreItemNormalArrowTvMoreItemNormalArrowAndroidDrawableMoreDefaultNaviIcArrowArrowSmallChevronRightThickMediumMapTvMoreItemNormalArrowAndroidDrawableIcArrowArrowSmallChevronRightThickMediumNaviDefault);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // Example: setMoreItemNormalText("A") sets 0x8. Only mask 0x108 contains that bit, so
            // this setText runs and no other view changes.
            TextViewBindingAdapter.setText(this.tvMoreItemNormalText, moreItemNormalText);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.tvMoreItemNormalText.setTextColor(moreItemNormalTextOffTvMoreItemNormalTextAndroidColorBlueGray400TvMoreItemNormalTextAndroidColorBlueGray950);
        }
    }
    /* flag mapping
        flag 0 (0x1L): moreItemSwitchGuideText
        flag 1 (0x2L): moreItemNormalTextOff
        flag 2 (0x4L): onClickFilter
        flag 3 (0x8L): moreItemNormalText
        flag 4 (0x10L): moreItemNormalArrow
        flag 5 (0x20L): moreItemNormalSubTextOff
        flag 6 (0x40L): moreItemNormalSubText
        flag 7 (0x80L): isNew
        flag 8 (0x100L): null
    flag mapping end*/
}
