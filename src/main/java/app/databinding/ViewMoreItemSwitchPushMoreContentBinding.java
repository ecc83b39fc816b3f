/*
 * Binds six values onto a settings row with a switch: the row text, two guide texts, the checked
 * state, a checked-change listener and a click listener for the root. Setters store a value, set
 * their bit in mDirtyFlags under the lock and request a rebind. executeBindings swaps the bits out
 * and updates only the affected views. Bit 0x40 means refresh everything: invalidateAll sets it,
 * and each check tests it together with one variable's bit. The view placed by id in slot 5 is
 * passed to the parent but never bound here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewMoreItemSwitchPushMoreContentBinding extends MoreItemSwitchPushContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the more_item_normal_line_bottom view id to slot 5, so mapBindings puts that view there
     * and the constructor passes it first to the parent.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources4.ViewIds2.more_item_normal_line_bottom, 5);
    }

    /**
     * The checked state uses bit 0x4. Like the other setters, it stores the field before marking
     * the bit, so the rebind it requests reads the new value.
     */
    @Override
    public void setMoreItemSwitchPushContentChecked(Boolean moreItemSwitchPushContentChecked) {
        this.moreItemSwitchPushContentChecked = moreItemSwitchPushContentChecked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentChecked);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSwitchPushContentGuideSubText(String moreItemSwitchPushContentGuideSubText) {
        this.moreItemSwitchPushContentGuideSubText = moreItemSwitchPushContentGuideSubText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentGuideSubText);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSwitchPushContentGuideText(String moreItemSwitchPushContentGuideText) {
        this.moreItemSwitchPushContentGuideText = moreItemSwitchPushContentGuideText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentGuideText);
        super.requestRebind();
    }
    /**
     * Replacing the checked-change listener sets bit 0x10, which only the setListeners step in
     * executeBindings tests.
     */
    @Override
    public void setMoreItemSwitchPushContentOnCheckedChanged(android.widget.CompoundButton.OnCheckedChangeListener moreItemSwitchPushContentOnCheckedChanged) {
        this.moreItemSwitchPushContentOnCheckedChanged = moreItemSwitchPushContentOnCheckedChanged;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentOnCheckedChanged);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSwitchPushContentOnClickFilter(android.view.View.OnClickListener moreItemSwitchPushContentOnClickFilter) {
        this.moreItemSwitchPushContentOnClickFilter = moreItemSwitchPushContentOnClickFilter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentOnClickFilter);
        super.requestRebind();
    }
    @Override
    public void setMoreItemSwitchPushContentText(String moreItemSwitchPushContentText) {
        this.moreItemSwitchPushContentText = moreItemSwitchPushContentText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.moreItemSwitchPushContentText);
        super.requestRebind();
    }

    /**
     * Includes the 0x40 set by invalidateAll, so a new binding reports pending work until its
     * first pass.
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
     * ClassCastException at its cast, and null reaches the setter unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (app.resources4.ViewIds.moreItemSwitchPushContentText == variableId) {
            setMoreItemSwitchPushContentText((String) variable);
        }
        else if (app.resources4.ViewIds.moreItemSwitchPushContentGuideText == variableId) {
            setMoreItemSwitchPushContentGuideText((String) variable);
        }
        else if (app.resources4.ViewIds.moreItemSwitchPushContentChecked == variableId) {
            setMoreItemSwitchPushContentChecked((Boolean) variable);
        }
        else if (app.resources4.ViewIds.moreItemSwitchPushContentOnClickFilter == variableId) {
            setMoreItemSwitchPushContentOnClickFilter((android.view.View.OnClickListener) variable);
        }
        else if (app.resources4.ViewIds.moreItemSwitchPushContentOnCheckedChanged == variableId) {
            setMoreItemSwitchPushContentOnCheckedChanged((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (app.resources4.ViewIds.moreItemSwitchPushContentGuideSubText == variableId) {
            setMoreItemSwitchPushContentGuideSubText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns 0x40 instead of OR-ing it, which is enough because every check in executeBindings
     * includes 0x40.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * The constructor registers no observable fields, so no change can arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setter that runs during this
        // pass leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String moreItemSwitchPushContentText = this.moreItemSwitchPushContentText;
        String moreItemSwitchPushContentGuideText = this.moreItemSwitchPushContentGuideText;
        Boolean moreItemSwitchPushContentChecked = this.moreItemSwitchPushContentChecked;
        android.view.View.OnClickListener moreItemSwitchPushContentOnClickFilter = this.moreItemSwitchPushContentOnClickFilter;
        android.widget.CompoundButton.OnCheckedChangeListener moreItemSwitchPushContentOnCheckedChanged = this.moreItemSwitchPushContentOnCheckedChanged;
        String moreItemSwitchPushContentGuideSubText = this.moreItemSwitchPushContentGuideSubText;
        long dirtyFlags30 = 0;
        long dirtyFlags40 = 0;
        long dirtyFlags10 = 0;
        boolean moreItemSwitchPushContentCheckedGetMoreItemSwitchPushContentChecked = false;
        long dirtyFlags20 = 0;

        // Each masked copy pairs one variable's bit with 0x40. Example: after only
        // setMoreItemSwitchPushContentText, dirtyFlags is 0x1, so dirtyFlags30 is 0x1 and the
        // others are 0, and only moreItemSwitchText is updated.
        dirtyFlags30 = (dirtyFlags & 0x41L);
        dirtyFlags40 = (dirtyFlags & 0x42L);
        dirtyFlags10 = (dirtyFlags & 0x44L);
        dirtyFlags20 = (dirtyFlags & 0x48L);

        if ((dirtyFlags10) != 0) {
            // safeUnbox maps a null Boolean to false, so a null checked value leaves the switch
            // unchecked.
            moreItemSwitchPushContentCheckedGetMoreItemSwitchPushContentChecked = androidx.databinding.ViewDataBinding.safeUnbox(moreItemSwitchPushContentChecked);
        }

        if ((dirtyFlags10) != 0) {
            // The checked state is applied before the listener is replaced. Any state change here
            // therefore notifies the listener already attached to the switch, not a listener set
            // in this same pass.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.moreItemSwitchOnoff, moreItemSwitchPushContentCheckedGetMoreItemSwitchPushContentChecked);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Bit 0x10 or 0x40 reinstalls the checked-change listener, with null passed for the
            // inverse-binding listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.moreItemSwitchOnoff, moreItemSwitchPushContentOnCheckedChanged, null);
        }
        if ((dirtyFlags20) != 0) {
            // The click listener is attached to the root row in slot 0, not to the switch,
            // whenever bit 0x8 or 0x40 is set.
            app.util3.ViewExtensionsKt.setOnClickFilter(this.moreItemSwitchRoot, moreItemSwitchPushContentOnClickFilter, null);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // GuideSubText fills moreItemSwitchSub2Text and GuideText fills moreItemSwitchSubText,
            // while only the main text goes through TextViewBindingAdapter.
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreItemSwitchSub2Text, moreItemSwitchPushContentGuideSubText);
        }
        if ((dirtyFlags40) != 0) {
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreItemSwitchSubText, moreItemSwitchPushContentGuideText);
        }
        if ((dirtyFlags30) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreItemSwitchText, moreItemSwitchPushContentText);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this value with 0x40
     * before any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moreItemSwitchPushContentText
        flag 1 (0x2L): moreItemSwitchPushContentGuideText
        flag 2 (0x4L): moreItemSwitchPushContentChecked
        flag 3 (0x8L): moreItemSwitchPushContentOnClickFilter
        flag 4 (0x10L): moreItemSwitchPushContentOnCheckedChanged
        flag 5 (0x20L): moreItemSwitchPushContentGuideSubText
        flag 6 (0x40L): null
    flag mapping end*/
    public ViewMoreItemSwitchPushMoreContentBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the six-slot view array, using sViewsWithIds for slot 5, then delegates to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMoreItemSwitchPushMoreContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 0 means no observable fields. The slots are passed in this order: 5 for the line
        // view, 4 for the switch, 0 for the root, then 3, 2 and 1 for the text views.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            );
        // Tags are cleared on the resolved views, and the slot-5 view is left untouched.
        this.moreItemSwitchOnoff.setTag(null);
        this.moreItemSwitchRoot.setTag(null);
        this.moreItemSwitchSub2Text.setTag(null);
        this.moreItemSwitchSubText.setTag(null);
        this.moreItemSwitchText.setTag(null);
        setRootTag(root);
        // Sets 0x40 and requests the first rebind, so every view is written before any setter
        // runs.
        invalidateAll();
    }

}
