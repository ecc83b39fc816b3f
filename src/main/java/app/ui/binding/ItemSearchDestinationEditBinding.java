/*
 * Binds one recent-destination row in edit mode to a RecentSearchEditItem. The item's name and
 * address fill two TextViews, and its checked state is passed to ViewBindingsKt.isSelected for the
 * check image. Bit 0x1 marks a new item and 0x2 a full invalidation; either one refreshes all
 * three views. The item itself is not observed, so changes inside it show only after setItem or
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.adapters.ViewBindingsKt;
import app.resources6.DataBindingIds;
import app.search.RecentSearchEditItem;

public class ItemSearchDestinationEditBinding extends ItemSearchDestinationEditBinding2
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    
    public ItemSearchDestinationEditBinding(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Four slots with null tables; the constructor reads slots 0 to 3.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, ItemSearchDestinationEditBinding.INCLUDES, ItemSearchDestinationEditBinding.sViewsWithIds));
    }
    
    private ItemSearchDestinationEditBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        // Slot 1 is the check image; slot 3 is passed as the address view and slot 2 as the name
        // view.
        super(dataBindingComponent, view, 0, (ImageView)bindings[1], (TextView)bindings[3], (TextView)bindings[2]);
        this.dirtyFlags = -1L;
        this.cbRecentSearch.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tvRecentDestinationAddr.setTag(null);
        this.tvRecentDestinationName.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    protected void executeBindings() {
        String name = null;
        String address = null;
        boolean checked = false;
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RecentSearchEditItem item = this.item;
        // With a null item the defaults stay: null texts and checked false.
        if ((dirtyFlags & 0x3L) != 0x0L && item != null) {
            address = item.getAddress();
            name = item.getName();
            checked = item.isChecked();
        }
        // Tested separately from the item check, so a null item still writes the defaults. For
        // example, setItem(null) sets 0x1, and this block then clears both texts and passes false.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            ViewBindingsKt.isSelected(this.cbRecentSearch, checked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentDestinationAddr, address);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentDestinationName, name);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, because the 0x3 mask covers it.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields, so nothing can report a change here.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (DataBindingIds.item == variableId) {
            this.setItem((RecentSearchEditItem)variable);
            return true;
        }
        // Ids other than item are rejected.
        return false;
    }
    
    @Override
    public void setItem(final RecentSearchEditItem item) {
        // Assigned before the bit is set, so the pass triggered by requestRebind reads this item.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }
}
