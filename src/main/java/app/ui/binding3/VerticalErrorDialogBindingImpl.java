/*
 * Concrete binding for the error dialog layout that has no variables or expressions. mapBindings
 * fills nine slots: slot 0 is the root and slots 1 to 8 are the views keyed in viewsWithIds. The
 * constructor hands those slots to the parent's fields. The dirty flag only records whether a
 * rebind is pending, because executeBindings just clears it.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.VerticalCommonViewIds;

public class VerticalErrorDialogBindingImpl extends VerticalErrorDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(VerticalCommonViewIds.guide_start, 1);
        viewsWithIds.put(VerticalCommonViewIds.guide_end, 2);
        viewsWithIds.put(VerticalCommonViewIds.img_bottom_sheet, 3);
        viewsWithIds.put(VerticalCommonViewIds.tv_title, 4);
        viewsWithIds.put(VerticalCommonViewIds.tv_message, 5);
        viewsWithIds.put(VerticalCommonViewIds.layout_bottom, 6);
        viewsWithIds.put(VerticalCommonViewIds.btn_negative, 7);
        viewsWithIds.put(VerticalCommonViewIds.btn_positive, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public VerticalErrorDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine is the root slot plus the eight ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private VerticalErrorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not the slot order: negative 7,
        // positive 8, guideEnd 2, guideStart 1, image 3, bottom layout 6, message 5, title 4.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The layout tag on the root is cleared, and setRootTag then ties the root view to this
        // binding so it can be found from the view.
        this.root.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 1 and requests a rebind, so hasPendingBindings
        // reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, executing only clears the pending state.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int localFieldId2) {
        // No observable fields are tracked, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
        // Returns true for any id while storing nothing, because the layout declares no variables.
        return true;
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
