/*
 * Binds a GridEntry.StationEdit to the recent-search edit row: the item's checked state drives the
 * image view's selected state, and its name becomes the title text. Changes are tracked as bits in
 * mDirtyFlags. setItem sets bit 0x1, invalidateAll sets bit 0x2, and both ask for a rebind. When
 * the rebind runs, executeBindings takes and clears the bits under the object lock, then refreshes
 * both views if either bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bookmark.GridEntry;
import app.resources6.DataBindingIds;

public class ItemBookmarkRecentSearchEditBindingImpl extends ItemBookmarkRecentSearchEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemBookmarkRecentSearchEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 holds the root layout, slot 1 the image
        // view and slot 2 the text view. No id map is passed, so the views are found by their
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemBookmarkRecentSearchEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags have served their purpose once the views are captured, so they are cleared here
        // and on the root and title views below.
        this.cbRecentSearch.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvRecentStationTitle.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views show the item, or empty defaults if no item has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the next pass refresh every view regardless of which item changed.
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
    public void setItem(@Nullable GridEntry.StationEdit item) {
        this.item = item;
        synchronized(this) {
            // The bit is set under the lock so it cannot be lost while executeBindings is copying
            // and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item id is handled. Any other id is reported as false so the caller knows the
        // variable does not belong to this layout.
        if (DataBindingIds.item == variableId) {
            setItem((GridEntry.StationEdit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setItem that arrives during this
        // pass sets a fresh bit and leads to another pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        boolean itemIsChecked = false;
        app.bookmark.GridEntry.StationEdit item = this.item;

        // Mask 0x3 matches either bit. After setItem the flags are 0x1, after invalidateAll they
        // are 0x2, and both give a non-zero result.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay in place, so the title receives null text and
                // the selected adapter receives false.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.isChecked()
                    itemIsChecked = item.isChecked();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.ui.adapters.ViewBindingsKt.isSelected(this.cbRecentSearch, itemIsChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentStationTitle, itemName);
        }
    }
    // dirty flag: bit 0x1 is the item, bit 0x2 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
