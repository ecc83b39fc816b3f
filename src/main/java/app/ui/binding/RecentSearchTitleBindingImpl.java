/*
 * Concrete data binding that shows a station's name in a title TextView, taking one
 * GridItem.Station as its variable. setItem stores the item, marks it dirty and requests a rebind.
 * executeBindings snapshots and clears the bits, reads the name only when the item is non-null,
 * and writes it when the item changed or a full rebind is pending.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.charger2.GridItem;
import app.resources6.DataBindingIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RecentSearchTitleBindingImpl extends RecentSearchTitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id, and mapBindings fills the two slots, root and title, without
        // an id table.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // Dirty flags: 0x1 item, 0x2 full rebind.
    private long mDirtyFlags = -1L;
    public RecentSearchTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RecentSearchTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRecentStationTitle.setTag(null);
        setRootTag(root);
        // A full rebind is left pending, so the first pass writes the title even if setItem never
        // ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (DataBindingIds.item == variableId) {
            // A value for the item id that is not a GridItem.Station throws ClassCastException
            // here.
            setItem((GridItem.Station) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(GridItem.Station Item) {
        this.item = Item;
        synchronized(this) {
            // The bit is ORed in under the lock, so a change made during a pass is applied on the
            // next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.item);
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
            // The snapshot and the clear happen in one locked step, so no bit set by a setter is
            // lost.
            mDirtyFlags = 0;
        }
        GridItem.Station item = this.item;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemName null, and that null is passed to setText, which
                // blanks the title.
                if (item != null) {
                    itemName = item.getName();
                }
        }
        // Example: setItem(station) sets 0x1, and 0x1 & 0x3 is non-zero, so getName() is read and
        // written. A later setItem(null) takes the same path and writes null.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvRecentStationTitle, itemName);
        }
    }
}
