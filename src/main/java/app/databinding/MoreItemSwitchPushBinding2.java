/*
 * Drives a settings row with a switch: a title, a guide text under it, the switch's checked state,
 * its change listener and a click handler on the whole row. Each of the five setters stores its
 * value and sets one dirty bit; executeBindings consumes the bits and touches only the views whose
 * inputs changed, with bit 0x20 (invalidateAll) selecting all of them. No observable fields are
 * registered, so updates come only through the setters or setVariable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.util3.ViewExtensionsKt;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.brisavik.navi.base.view.NaviTextView;

public class MoreItemSwitchPushBinding2 extends MoreItemSwitchPushBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the bottom line view is found by id alone; slots 0 to 3 are the views that carry
        // binding expressions.
        viewsWithIds.put(ViewIds2.more_item_normal_line_bottom, 4);
    }

    public MoreItemSwitchPushBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private MoreItemSwitchPushBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange handles no case.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (SwitchCompat) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (NaviTextView) bindings[2]
                , (NaviTextView) bindings[1]
        );

        // Clears the binding markers the layout placed on these views.
        this.moreItemSwitchOnoff.setTag(null);
        this.moreItemSwitchRoot.setTag(null);
        this.moreItemSwitchSubText.setTag(null);
        this.tvMoreItemSwitchText.setTag(null);
        setRootTag(root);
        // Forces a first pass so every view is set even before any variable is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough, because every mask in executeBindings includes it.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so this object's flags are the only thing that can be
            // pending.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is cast to the type the matching setter takes, so a value of another type
        // throws ClassCastException; unknown ids return false.
        boolean variableSet = true;
        if (ViewIds.moreItemSwitchPushText == variableId) {
            setMoreItemSwitchPushText((String) variable);
        }
        else if (ViewIds.moreItemSwitchPushOnCheckedChanged == variableId) {
            setMoreItemSwitchPushOnCheckedChanged((CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (ViewIds.moreItemSwitchPushOnClickFilter == variableId) {
            setMoreItemSwitchPushOnClickFilter((View.OnClickListener) variable);
        }
        else if (ViewIds.moreItemSwitchPushChecked == variableId) {
            setMoreItemSwitchPushChecked((Boolean) variable);
        }
        else if (ViewIds.moreItemSwitchPushGuideText == variableId) {
            setMoreItemSwitchPushGuideText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMoreItemSwitchPushText(@Nullable String MoreItemSwitchPushText) {
        this.moreItemSwitchPushText = MoreItemSwitchPushText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchPushText);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchPushOnCheckedChanged(@Nullable CompoundButton.OnCheckedChangeListener MoreItemSwitchPushOnCheckedChanged) {
        this.moreItemSwitchPushOnCheckedChanged = MoreItemSwitchPushOnCheckedChanged;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchPushOnCheckedChanged);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchPushOnClickFilter(@Nullable View.OnClickListener MoreItemSwitchPushOnClickFilter) {
        this.moreItemSwitchPushOnClickFilter = MoreItemSwitchPushOnClickFilter;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchPushOnClickFilter);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchPushChecked(@Nullable Boolean MoreItemSwitchPushChecked) {
        // A null Boolean is stored as null here and only becomes false when bound.
        this.moreItemSwitchPushChecked = MoreItemSwitchPushChecked;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchPushChecked);
        super.requestRebind();
    }

    @Override
    public void setMoreItemSwitchPushGuideText(@Nullable String MoreItemSwitchPushGuideText) {
        this.moreItemSwitchPushGuideText = MoreItemSwitchPushGuideText;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.moreItemSwitchPushGuideText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldType) {
        switch (fieldId) {
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so a setter called during this pass sets fresh
            // bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String moreItemSwitchPushText = this.moreItemSwitchPushText;
        android.widget.CompoundButton.OnCheckedChangeListener moreItemSwitchPushOnCheckedChanged = this.moreItemSwitchPushOnCheckedChanged;
        android.view.View.OnClickListener moreItemSwitchPushOnClickFilter = this.moreItemSwitchPushOnClickFilter;
        java.lang.Boolean moreItemSwitchPushChecked = this.moreItemSwitchPushChecked;
        java.lang.String moreItemSwitchPushGuideText = this.moreItemSwitchPushGuideText;

        boolean androidxDatabindingViewDataBindingSafeUnboxMoreItemSwitchPushChecked = false;
        // Mask 0x28 is the checked bit 0x8 plus invalidateAll 0x20; after
        // setMoreItemSwitchPushChecked(null) the value unboxes to false and the switch is turned
        // off.
        if ((dirtyFlags & 0x28L) != 0) {
                    androidxDatabindingViewDataBindingSafeUnboxMoreItemSwitchPushChecked = ViewDataBinding.safeUnbox(moreItemSwitchPushChecked);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.moreItemSwitchOnoff, androidxDatabindingViewDataBindingSafeUnboxMoreItemSwitchPushChecked);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Runs after setChecked, so in a pass where both bits are set, the checked change
            // reaches the listener installed before; the null second argument leaves no
            // attribute-change listener.
            CompoundButtonBindingAdapter.setListeners(this.moreItemSwitchOnoff, moreItemSwitchPushOnCheckedChanged, null);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Mask 0x24 reinstalls the row's click handler only when it changed or on a full
            // invalidate.
            ViewExtensionsKt.setOnClickFilter(this.moreItemSwitchRoot, moreItemSwitchPushOnClickFilter, null);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Mask 0x30 updates the guide text only when it changed or on a full invalidate.
            com.brisavik.navi.home.util.ViewExtensionsKt.moreSetText(this.moreItemSwitchSubText, moreItemSwitchPushGuideText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Mask 0x21 updates the title only when it changed or on a full invalidate.
            TextViewBindingAdapter.setText(this.tvMoreItemSwitchText, moreItemSwitchPushText);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moreItemSwitchPushText
        flag 1 (0x2L): moreItemSwitchPushOnCheckedChanged
        flag 2 (0x4L): moreItemSwitchPushOnClickFilter
        flag 3 (0x8L): moreItemSwitchPushChecked
        flag 4 (0x10L): moreItemSwitchPushGuideText
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
