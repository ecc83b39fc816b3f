/*
 * Shows a TermItem in the terms row by writing its title into the title view and its checked state
 * into the check icon. setItem stores the item and sets bit 0x1, and invalidateAll sets bit 0x2;
 * both request a rebind. executeBindings reads title and isChecked from the item when either bit
 * is set and pushes them to the two views. The detail view is mapped into a field but is not
 * written by these bindings.
 */
package app.valet2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.ViewIds;

@SuppressWarnings("unchecked")
public class TermsContentBindingImpl extends TermsContentBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // Only the detail view is found by resource id, at index 3; the root, check icon and title
        // are found through binding tags.
        VIEWS_WITH_IDS.put(ViewIds.tv_detail, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public TermsContentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: root 0, check icon 1, title 2 and detail 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private TermsContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes check icon, detail, title in that order, so index 3 (detail) comes
        // before index 2 (title) here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Binding tags are cleared on the three tag-located views; the detail view was found by id
        // and has no such tag to clear.
        this.icCheck.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the full-rebind bit, which the 0x3 mask in executeBindings treats
                // like an item change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the item bit or the full-rebind bit still awaits executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the item id is handled; any other variable id returns false.
        if (DataBindingIds.item == variableId) {
            setItem((terms.TermItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(terms.TermItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified of the new item before the rebind is queued.
        notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock lets a setItem racing with the view update
            // leave a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once into a local keeps the title and checked values from the same
        // item even if setItem runs mid-pass.
        terms.TermItem item = this.item;
        java.lang.String itemTitle = null;
        boolean itemIsChecked = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay in place, so the title view gets null and
                // isSelect gets false.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.isChecked
                    itemIsChecked = item.isChecked();
                }
        }
        // For example, after setItem(x) the flags are 0x1, so both the check icon and the title
        // are refreshed from x in one pass.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.adapters.ViewBindingsKt.isSelect(this.icCheck, itemIsChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
