/*
 * Walks the inflated melneno_insurance_catalog_select tree once through mapBindings and casts the
 * views it finds into the base class fields. A dirty-flag word drives the library's rebind cycle.
 * The layout has no variables or observed fields, so executeBindings only clears that flag.
 */
package melneno.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;

public class MelnenoInsuranceCatalogSelectBindingImpl extends MelnenoInsuranceCatalogSelectBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids take
     * slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.custom_toast, 1);
        sViewsWithIds.put(ViewIds.container, 2);
        sViewsWithIds.put(ViewIds.recycler_view, 3);
    }
    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Starts at -1, so every bit reads dirty until the first pass.
     */
    private long mDirtyFlags = -1L;

    public MelnenoInsuranceCatalogSelectBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array: the root plus three id views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MelnenoInsuranceCatalogSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[1]
                , (RecyclerView) bindings[3]
        );
        // The root ConstraintLayout is a different view from container, which sits in slot 2.
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // After the root's tag is cleared, setRootTag links the root view to this binding so the
        // binding can be looked up from it.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so executeBindings runs once after
        // construction.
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
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so this returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, this always reports false.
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
