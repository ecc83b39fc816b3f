/*
 * Concrete binding for the picker item layout. mapBindings fills a five-slot array, with the root
 * MotionLayout at index 0 and the four id-mapped views at 1 to 4, and the private constructor
 * unpacks it into the base fields and rootLayout. With no variables or observed fields, the only
 * state is mDirtyFlags: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reads it under the same lock.
 */
package app.teltevio.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res4.IdRes;

import com.brisavik.navi.base.view.NaviTextView;

public class PickerItemBindingImpl extends PickerItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, and each slot must match the index the private
     * constructor casts; for example, picker_item_text goes to slot 4 and becomes the NaviTextView
     * argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(IdRes.picker_item_text_bg_top, 1);
        sViewsWithIds.put(IdRes.picker_item_text_bg, 2);
        sViewsWithIds.put(IdRes.picker_item_text_bg_bottom, 3);
        sViewsWithIds.put(IdRes.picker_item_text, 4);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final MotionLayout rootLayout;

    public PickerItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover index 0 for the root plus the four ids registered in sViewsWithIds.
        this(bindingComponent, root
        , ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PickerItemBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0
                , (NaviTextView) bindings[4]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[1]

        );
        // Slot 0 holds the root, which has no entry in sViewsWithIds; its layout tag is cleared
        // before setRootTag attaches this binding to the root.
        this.rootLayout = (MotionLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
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
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
