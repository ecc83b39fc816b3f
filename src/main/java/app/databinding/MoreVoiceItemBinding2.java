/*
 * Binds one switch row: a toggle, a clickable root, a sub text and a title text. Six variables
 * each own one dirty bit: 0x1 switch click filter, 0x2 root click filter, 0x4 checked-change
 * listener, 0x8 checked state, 0x10 guide text and 0x20 switch text. Bit 0x40 means a full rebind.
 * Each setter stores its value, sets its bit, notifies observers and requests a rebind.
 * executeBindings then takes and clears the mask under the lock and pushes to the views only the
 * values whose own bit or 0x40 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.home.util.ViewExtensionsKt;

public class MoreVoiceItemBinding2 extends MoreVoiceItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Only slot 4, the bottom line, is located by id. Slots 0 to 3 are the four views whose tags
     * the constructor clears below.
     */
    private static final SparseIntArray VIEW_ID_INDEX;
    static {
        VIEW_ID_INDEX = new SparseIntArray();
        VIEW_ID_INDEX.put(ViewIds2.more_item_normal_line_bottom, 4);
    }

    // long field to indicate when bindings are dirty
    private long mDirtyFlags = -1L;

    public MoreVoiceItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots are 0 to 4, so 5 must stay one more than the highest slot index.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_INDEX));
    }
    private MoreVoiceItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: line (4), switch (3), root (0), sub
        // text (2), title text (1).
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            );
        // Only the four views that receive bound values have their tags cleared. The bottom line
        // is bound to nothing.
        this.moreItemSwitchOnoff.setTag(null);
        this.moreItemSwitchRoot.setTag(null);
        this.moreItemSwitchSubText.setTag(null);
        this.tvMoreItemSwitchText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x40, and every mask tested in executeBindings includes 0x40. A full
            // invalidation therefore refreshes all six view properties in one pass.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave the binding untouched and return false. A value of the wrong type for
        // a known id fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (ViewIds.moreVoiceItemOnClickSwitchFilter == variableId) {
            setMoreVoiceItemOnClickSwitchFilter((View.OnClickListener) variable);
        }
        else if (ViewIds.moreVoiceItemOnClickFilter == variableId) {
            setMoreVoiceItemOnClickFilter((View.OnClickListener) variable);
        }
        else if (ViewIds.moreVoiceItemOnCheckedChanged == variableId) {
            setMoreVoiceItemOnCheckedChanged((CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (ViewIds.moreVoiceItemSwitchChecked == variableId) {
            setMoreVoiceItemSwitchChecked((java.lang.Boolean) variable);
        }
        else if (ViewIds.moreVoiceItemSwitchGuideText == variableId) {
            setMoreVoiceItemSwitchGuideText((java.lang.String) variable);
        }
        else if (ViewIds.moreVoiceItemSwitchText == variableId) {
            setMoreVoiceItemSwitchText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreVoiceItemOnCheckedChanged(@Nullable CompoundButton.OnCheckedChangeListener MoreVoiceItemOnCheckedChanged) {
        // The pattern is the same in all six setters: store the field, OR its bit under the lock,
        // notify, then requestRebind. Bits from several setters accumulate until executeBindings
        // runs, so one pass applies the latest values of all of them.
        this.moreVoiceItemOnCheckedChanged = MoreVoiceItemOnCheckedChanged;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemOnCheckedChanged);
        super.requestRebind();
    }

    @Override
    public void setMoreVoiceItemOnClickFilter(@Nullable View.OnClickListener MoreVoiceItemOnClickFilter) {
        this.moreVoiceItemOnClickFilter = MoreVoiceItemOnClickFilter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemOnClickFilter);
        super.requestRebind();
    }

    @Override
    public void setMoreVoiceItemOnClickSwitchFilter(@Nullable View.OnClickListener MoreVoiceItemOnClickSwitchFilter) {
        this.moreVoiceItemOnClickSwitchFilter = MoreVoiceItemOnClickSwitchFilter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemOnClickSwitchFilter);
        super.requestRebind();
    }

    @Override
    public void setMoreVoiceItemSwitchChecked(@Nullable java.lang.Boolean MoreVoiceItemSwitchChecked) {
        this.moreVoiceItemSwitchChecked = MoreVoiceItemSwitchChecked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemSwitchChecked);
        super.requestRebind();
    }

    @Override
    public void setMoreVoiceItemSwitchGuideText(@Nullable java.lang.String MoreVoiceItemSwitchGuideText) {
        this.moreVoiceItemSwitchGuideText = MoreVoiceItemSwitchGuideText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemSwitchGuideText);
        super.requestRebind();
    }

    @Override
    public void setMoreVoiceItemSwitchText(@Nullable java.lang.String MoreVoiceItemSwitchText) {
        this.moreVoiceItemSwitchText = MoreVoiceItemSwitchText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(ViewIds.moreVoiceItemSwitchText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside one lock. A setter that runs while this pass is
        // applying values sets its bit for the next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once, so all blocks below use the same values even if a
        // setter changes a field mid-pass.
        android.view.View.OnClickListener moreVoiceItemOnClickSwitchFilter = this.moreVoiceItemOnClickSwitchFilter;
        android.view.View.OnClickListener moreVoiceItemOnClickFilter = this.moreVoiceItemOnClickFilter;
        android.widget.CompoundButton.OnCheckedChangeListener moreVoiceItemOnCheckedChanged = this.moreVoiceItemOnCheckedChanged;
        java.lang.Boolean moreVoiceItemSwitchChecked = this.moreVoiceItemSwitchChecked;
        java.lang.String moreVoiceItemSwitchGuideText = this.moreVoiceItemSwitchGuideText;
        java.lang.String moreVoiceItemSwitchText = this.moreVoiceItemSwitchText;

        // the checked state is applied before the listeners are attached
        if ((dirtyFlags & 0x48L) != 0) {
                // safeUnbox turns a null Boolean into false. A null checked value therefore leaves
                // the switch unchecked instead of throwing.
                boolean moreVoiceItemSwitchCheckedValue = androidx.databinding.ViewDataBinding.safeUnbox(moreVoiceItemSwitchChecked);

                CompoundButtonBindingAdapter.setChecked(this.moreItemSwitchOnoff, moreVoiceItemSwitchCheckedValue);
        }
        if ((dirtyFlags & 0x44L) != 0) {
                // The null second argument means no attribute-change listener is installed
                // alongside the checked-change listener.
                CompoundButtonBindingAdapter.setListeners(this.moreItemSwitchOnoff, moreVoiceItemOnCheckedChanged, null);
        }
        if ((dirtyFlags & 0x41L) != 0) {
                // The same extension is used for two click targets: 0x41 guards the switch itself
                // here, and 0x42 guards the row root below.
                ViewExtensionsKt.setOnClickFilter(this.moreItemSwitchOnoff, moreVoiceItemOnClickSwitchFilter, null);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                ViewExtensionsKt.setOnClickFilter(this.moreItemSwitchRoot, moreVoiceItemOnClickFilter, null);
        }
        if ((dirtyFlags & 0x50L) != 0) {
                ViewExtensionsKt.moreSetText(this.moreItemSwitchSubText, moreVoiceItemSwitchGuideText);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                // 0x60 combines the switch-text bit 0x20 with the full-rebind bit 0x40.
                TextViewBindingAdapter.setText(this.tvMoreItemSwitchText, moreVoiceItemSwitchText);
        }
    }
}
