package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.DataBindingIds;
import app.resources6.ViewIds;
import app.search.RecentSearchItem;

/**
 * dirtyFlags bits: 0x1 means item set, 0x2 means full invalidation; either one rewrites the name
 * and address.
 */
public class ItemSearchDestinationDefaultBindingImpl extends ItemSearchDestinationDefaultBinding
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /** Slot 0 is the root, 1 the arrive label, 2 the address and 3 the name. */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tv_arrive, 1);
        sViewsWithIds.put(ViewIds.tv_recent_destination_addr, 2);
        sViewsWithIds.put(ViewIds.tv_recent_destination_name, 3);
    }
    private long dirtyFlags;

    public ItemSearchDestinationDefaultBindingImpl(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, INCLUDES, sViewsWithIds));
    }

    private ItemSearchDestinationDefaultBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView)bindings[1], (TextView)bindings[2], (TextView)bindings[3]);
        this.dirtyFlags = -1L;
        ((View)bindings[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        String name = null;
        String address = null;
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RecentSearchItem item = this.item;
        if ((dirtyFlags & 0x3L) != 0x0L && item != null) {
            address = item.getAddress();
            name = item.getName();
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentDestinationAddr, address);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentDestinationName, name);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (DataBindingIds.item == variableId) {
            this.setItem((RecentSearchItem)variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(final RecentSearchItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }
}
