/*
 * Binds a seek bar list item to six plain variables: value, maximum, label text, enabled state and
 * two seek bar callbacks. Each setter stores its variable, sets that variable's own bit in
 * dirtyFlags and requests a rebind. executeBindings then snapshots and clears the bits and updates
 * only the views whose inputs changed. Null inputs fall back to defaults: 0 for the value, 10 for
 * the maximum and enabled for the state. Nothing observable is watched, so only the setters or
 * invalidateAll trigger work.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class MoreItemSeekbarBinding extends ViewMoreItemSeekbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the bottom line is found by id, in slot 4. Slots 0 to 3 (root, label, seek bar and
        // value text) are found through their binding tags.
        sViewsWithIds.put(app.resources4.ViewIds2.more_item_seekba_line_bottom, 4);
    }
    
    private long dirtyFlags = -1;
    public MoreItemSeekbarBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreItemSeekbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            );
        this.moreItemSeekbar.setTag(null);
        this.moreItemSeekbarRoot.setTag(null);
        this.tvMoreItemSeekbarText.setTag(null);
        this.tvMoreItemSeekbarValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask in executeBindings, so a full invalidation
                // refreshes every view.
                dirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Dispatches by variable id to the typed setters. An unknown id returns false and changes
        // nothing. A value of the wrong type fails the cast.
        boolean variableSet = true;
        if (app.resources4.ViewIds.moreItemSeekbarValue == variableId) {
            setMoreItemSeekbarValue((java.lang.Integer) variable);
        }
        else if (app.resources4.ViewIds.isEnabled == variableId) {
            setIsEnabled((java.lang.Boolean) variable);
        }
        else if (app.resources4.ViewIds.onProgressChanged == variableId) {
            setOnProgressChanged((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (app.resources4.ViewIds.OnStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (app.resources4.ViewIds.moreItemSeekbarMax == variableId) {
            setMoreItemSeekbarMax((java.lang.Integer) variable);
        }
        else if (app.resources4.ViewIds.moreItemSeekbarText == variableId) {
            setMoreItemSeekbarText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreItemSeekbarValue(java.lang.Integer MoreItemSeekbarValue) {
        this.mMoreItemSeekbarValue = MoreItemSeekbarValue;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSeekbarValue);
        super.requestRebind();
    }
    @Override
    public void setIsEnabled(java.lang.Boolean IsEnabled) {
        this.mIsEnabled = IsEnabled;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.isEnabled);
        super.requestRebind();
    }
    @Override
    public void setOnProgressChanged(androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged OnProgressChanged) {
        this.mOnProgressChanged = OnProgressChanged;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.onProgressChanged);
        super.requestRebind();
    }
    @Override
    public void setOnStopTrackingTouch(androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.OnStopTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSeekbarMax(java.lang.Integer MoreItemSeekbarMax) {
        this.mMoreItemSeekbarMax = MoreItemSeekbarMax;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSeekbarMax);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSeekbarText(java.lang.String MoreItemSeekbarText) {
        this.mMoreItemSeekbarText = MoreItemSeekbarText;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSeekbarText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Each branch tests its own bits together with 0x40. For example, 0x41 is the value or
     * everything, 0x42 is enabled, 0x50 is the maximum, 0x4c is either callback and 0x60 is the
     * label.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing under the lock lets setters called during this pass mark
            // bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer moreItemSeekbarValue = this.mMoreItemSeekbarValue;
        java.lang.Boolean isEnabled = this.mIsEnabled;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged = this.mOnProgressChanged;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = this.mOnStopTrackingTouch;
        java.lang.Integer moreItemSeekbarMax = this.mMoreItemSeekbarMax;
        java.lang.String moreItemSeekbarText = this.mMoreItemSeekbarText;
        int moreItemSeekbarValueUnboxed = 0;
        java.lang.String moreItemSeekbarValueJavaLangObjectToString = null;
        boolean isEnabledJavaLangObjectNull = false;
        boolean isEnabledOrDefault = false;
        boolean moreItemSeekbarMaxJavaLangObjectNull = false;
        int moreItemSeekbarMaxOrDefault = 0;

        if ((dirtyFlags & 0x41L) != 0) {
                    // safeUnbox turns a null Integer into 0. So a missing value shows progress 0
                    // and the text "0", while a value of 7 gives progress 7 and the text "7".
                    moreItemSeekbarValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(moreItemSeekbarValue);
                    moreItemSeekbarValueJavaLangObjectToString = java.lang.String.valueOf(moreItemSeekbarValueUnboxed);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            isEnabledJavaLangObjectNull = (isEnabled) == (null);
            if (isEnabledJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            moreItemSeekbarMaxJavaLangObjectNull = (moreItemSeekbarMax) == (null);
            if (moreItemSeekbarMaxJavaLangObjectNull) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // without a value the views stay enabled
            isEnabledOrDefault = ((isEnabledJavaLangObjectNull) ? (true) : (isEnabled));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // without a value the seek bar range is 10
            moreItemSeekbarMaxOrDefault = ((moreItemSeekbarMaxJavaLangObjectNull) ? (10) : (moreItemSeekbarMax.intValue()));
        }
        if ((dirtyFlags & 0x50L) != 0) {
                    // The maximum is applied before the progress. Otherwise, with an old maximum
                    // of 10, a new maximum of 20 and a value of 15, the seek bar would clamp the
                    // progress to 10 when it is set first.
                    this.moreItemSeekbar.setMax(moreItemSeekbarMaxOrDefault);
        }
        if ((dirtyFlags & 0x41L) != 0) {
                    androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.moreItemSeekbar, moreItemSeekbarValueUnboxed);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreItemSeekbarValue, moreItemSeekbarValueJavaLangObjectToString);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                    // Both the seek bar and its value text take the same enabled state. The label
                    // view is not touched.
                    app.binding.common.ViewUtils.enabled(this.moreItemSeekbar, isEnabledOrDefault);
                    app.binding.common.ViewUtils.enabled(this.tvMoreItemSeekbarValue, isEnabledOrDefault);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
                    // The two callbacks share one change listener on the seek bar, so a change to
                    // either one (bit 0x4 or 0x8) re-installs both. Start-tracking and the two-way
                    // change listener are passed as null.
                    androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.moreItemSeekbar, null, onStopTrackingTouch, onProgressChanged, null);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreItemSeekbarText, moreItemSeekbarText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): moreItemSeekbarValue
        flag 1 (0x2L): isEnabled
        flag 2 (0x4L): onProgressChanged
        flag 3 (0x8L): onStopTrackingTouch
        flag 4 (0x10L): moreItemSeekbarMax
        flag 5 (0x20L): moreItemSeekbarText
        flag 6 (0x40L): null
    flag mapping end*/
}
