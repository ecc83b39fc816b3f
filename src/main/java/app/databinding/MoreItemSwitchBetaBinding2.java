/*
 * Binds seven values (title, guide text, checked state, enabled state and three listeners) onto a
 * switch row made of a SwitchCompat, its root ConstraintLayout and two NaviTextViews. Each setter
 * stores its value, ORs one bit into mDirtyFlags under the lock, notifies listeners and requests a
 * rebind. executeBindings takes a copy of the mask, clears it, and applies only the parts whose
 * own bit or the full-refresh bit 0x80 is set. The root and the switch get separate click
 * listeners, and the switch also gets a checked-change listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.home.util.ViewExtensionsKt;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;

/**
 * The view fields and value fields used here are inherited from MoreItemSwitchBetaBinding.
 */
public class MoreItemSwitchBetaBinding2 extends MoreItemSwitchBetaBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The beta label (slot 4) and the bottom line (slot 5) have ids but no bound values, so
        // they are only held by the superclass fields.
        sViewsWithIds.put(ViewIds2.more_item_beta_beta, 4);
        sViewsWithIds.put(ViewIds2.more_item_normal_line_bottom, 5);
    }

    public MoreItemSwitchBetaBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root ConstraintLayout, 3 is the SwitchCompat, 1 and 2 are the two
        // NaviTextViews, and 4 and 5 are the id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MoreItemSwitchBetaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            );
        // Clears the lookup tags on the four views that carry bindings, now that fields hold them.
        this.moreItemSwitchOnoff.setTag(null);
        this.moreItemSwitchRoot.setTag(null);
        this.moreItemSwitchSubText.setTag(null);
        this.tvMoreItemSwitchText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings, so this single bit
                // refreshes every binding.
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
        // An unknown id returns false; a value of the wrong type fails its cast with
        // ClassCastException.
        boolean variableSet = true;
        if (ViewIds.moreItemSwitchBetaOnClickFilter == variableId) {
            setMoreItemSwitchBetaOnClickFilter((android.view.View.OnClickListener) variable);
        }
        else if (ViewIds.moreItemSwitchBetaText == variableId) {
            setMoreItemSwitchBetaText((String) variable);
        }
        else if (ViewIds.moreItemSwitchBetaChecked == variableId) {
            setMoreItemSwitchBetaChecked((java.lang.Boolean) variable);
        }
        else if (ViewIds.moreItemSwitchBetaOnCheckedChanged == variableId) {
            setMoreItemSwitchBetaOnCheckedChanged((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (ViewIds.moreItemSwitchBetaGuideText == variableId) {
            setMoreItemSwitchBetaGuideText((String) variable);
        }
        else if (ViewIds.moreItemSwitchBetaOnClickSwitchFilter == variableId) {
            setMoreItemSwitchBetaOnClickSwitchFilter((android.view.View.OnClickListener) variable);
        }
        else if (ViewIds.moreItemSwitchBetaItemEnabled == variableId) {
            setMoreItemSwitchBetaItemEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreItemSwitchBetaOnClickFilter(View.OnClickListener MoreItemSwitchBetaOnClickFilter) {
        this.moreItemSwitchBetaOnClickFilter = MoreItemSwitchBetaOnClickFilter;
        synchronized(this) {
            // Bit 0x1 is tested together with 0x80 (mask 0x81) before the root's click listener is
            // set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaOnClickFilter);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaText(String MoreItemSwitchBetaText) {
        this.moreItemSwitchBetaText = MoreItemSwitchBetaText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaText);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaChecked(Boolean MoreItemSwitchBetaChecked) {
        this.moreItemSwitchBetaChecked = MoreItemSwitchBetaChecked;
        synchronized(this) {
            // Bit 0x4 drives the 0x84 check, which sets the switch's checked state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaChecked);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaOnCheckedChanged(CompoundButton.OnCheckedChangeListener MoreItemSwitchBetaOnCheckedChanged) {
        this.moreItemSwitchBetaOnCheckedChanged = MoreItemSwitchBetaOnCheckedChanged;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaOnCheckedChanged);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaGuideText(String MoreItemSwitchBetaGuideText) {
        this.moreItemSwitchBetaGuideText = MoreItemSwitchBetaGuideText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaGuideText);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaOnClickSwitchFilter(View.OnClickListener MoreItemSwitchBetaOnClickSwitchFilter) {
        this.moreItemSwitchBetaOnClickSwitchFilter = MoreItemSwitchBetaOnClickSwitchFilter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaOnClickSwitchFilter);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchBetaItemEnabled(Boolean MoreItemSwitchBetaItemEnabled) {
        this.moreItemSwitchBetaItemEnabled = MoreItemSwitchBetaItemEnabled;
        synchronized(this) {
            // Bit 0x40 drives the 0xc0 check, which enables or disables both the switch and the
            // root.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchBetaItemEnabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so that setters called during this pass schedule
            // another one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener mMoreItemSwitchBetaOnClickFilter = moreItemSwitchBetaOnClickFilter;
        java.lang.String mMoreItemSwitchBetaText = moreItemSwitchBetaText;
        java.lang.Boolean mMoreItemSwitchBetaChecked = moreItemSwitchBetaChecked;
        // Default used when checked is null. For example, setMoreItemSwitchBetaChecked(null) sets
        // 0x4, the 0x84 test passes, the guard skips, and setChecked receives false.
        boolean mMoreItemSwitchBetaCheckedBoolean = false;
        android.widget.CompoundButton.OnCheckedChangeListener mMoreItemSwitchBetaOnCheckedChanged = moreItemSwitchBetaOnCheckedChanged;
        java.lang.String mMoreItemSwitchBetaGuideText = moreItemSwitchBetaGuideText;
        android.view.View.OnClickListener mMoreItemSwitchBetaOnClickSwitchFilter = moreItemSwitchBetaOnClickSwitchFilter;
        java.lang.Boolean mMoreItemSwitchBetaItemEnabled = moreItemSwitchBetaItemEnabled;

        // Only three masks are precomputed; the others are tested inline, with the same effect.
        boolean dirtyFlags0x82L = (dirtyFlags & 0x82L) != 0;
        boolean dirtyFlags0x84L = (dirtyFlags & 0x84L) != 0;
        boolean dirtyFlags0x90L = (dirtyFlags & 0x90L) != 0;

        if (dirtyFlags0x84L) {
            // Null guard for safeUnbox(mMoreItemSwitchBetaChecked)
            if (mMoreItemSwitchBetaChecked != null) {
                mMoreItemSwitchBetaCheckedBoolean = mMoreItemSwitchBetaChecked;
            }
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.moreItemSwitchOnoff, mMoreItemSwitchBetaCheckedBoolean);
        }
        // 0xc0 is the enabled bit plus 0x80; the Boolean is passed unconverted to both views, so a
        // null reaches moreSetEnable as null.
        if ((dirtyFlags & 0xc0L) != 0) {

            ViewExtensionsKt.moreSetEnable(this.moreItemSwitchOnoff, mMoreItemSwitchBetaItemEnabled);
            ViewExtensionsKt.moreSetEnable(this.moreItemSwitchRoot, mMoreItemSwitchBetaItemEnabled);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // The switch's own click listener (0x20) is separate from the root's listener (0x1),
            // so taps on each can be handled differently.
            this.moreItemSwitchOnoff.setOnClickListener(mMoreItemSwitchBetaOnClickSwitchFilter);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // With a null InverseBindingListener there is no two-way binding: user toggles reach
            // only the listener and never write back to moreItemSwitchBetaChecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.moreItemSwitchOnoff, mMoreItemSwitchBetaOnCheckedChanged, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.moreItemSwitchRoot.setOnClickListener(mMoreItemSwitchBetaOnClickFilter);
        }
        if (dirtyFlags0x90L) {

                // The guide text goes through moreSetText, while the title below uses the standard
                // TextViewBindingAdapter.
                ViewExtensionsKt.moreSetText(this.moreItemSwitchSubText, mMoreItemSwitchBetaGuideText);
        }
        if (dirtyFlags0x82L) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreItemSwitchText, mMoreItemSwitchBetaText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moreItemSwitchBetaOnClickFilter
        flag 1 (0x2L): moreItemSwitchBetaText
        flag 2 (0x4L): moreItemSwitchBetaChecked
        flag 3 (0x8L): moreItemSwitchBetaOnCheckedChanged
        flag 4 (0x10L): moreItemSwitchBetaGuideText
        flag 5 (0x20L): moreItemSwitchBetaOnClickSwitchFilter
        flag 6 (0x40L): moreItemSwitchBetaItemEnabled
        flag 7 (0x80L): null
    flag mapping end*/
}
