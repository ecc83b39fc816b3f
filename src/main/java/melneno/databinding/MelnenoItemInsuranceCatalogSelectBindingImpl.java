/*
 * Fills a seven-slot array with one mapBindings pass over the row tree, casts each slot into a
 * base class field and keeps a dirty-flag word for the library's rebind cycle. The layout has no
 * variables or observed fields, so executing bindings only clears that flag.
 */
package melneno.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources3.ViewIds;

public class MelnenoItemInsuranceCatalogSelectBindingImpl extends MelnenoItemInsuranceCatalogSelectBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot number for each view id; the row's root holds slot 0, so the ids use slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.catalog_icon, 1);
        sViewsWithIds.put(ViewIds.catalog_title, 2);
        sViewsWithIds.put(ViewIds.catalog_desc, 3);
        sViewsWithIds.put(ViewIds.title_end, 4);
        sViewsWithIds.put(ViewIds.catalog_switch, 5);
        sViewsWithIds.put(ViewIds.catalog_more, 6);
    }
    /**
     * A value of -1 sets every bit, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public MelnenoItemInsuranceCatalogSelectBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root plus six id views; a slot at or above this count would fall
        // outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MelnenoItemInsuranceCatalogSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (SwitchCompat) bindings[5]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (LinearLayoutCompat) bindings[4]
        );
        // No separate root field is kept, because the root in slot 0 is itemContainer itself; its
        // tag is cleared before setRootTag links the root view to this binding.
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules one executeBindings pass after construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed; executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
