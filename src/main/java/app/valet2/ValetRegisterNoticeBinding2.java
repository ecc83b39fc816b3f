/*
 * Concrete binding for a notice layout that shows a title and an optional description, both plain
 * String variables kept by its ExpandContentBinding parent. setDesc and setTitle store the value,
 * set a dirty bit under a lock and request a rebind. executeBindings then snapshots the bits and
 * updates only the views whose inputs changed. Nothing is observed, so onFieldChange never
 * triggers a rebind.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.res.values.DataBindingIds;
import app.res.values.ViewIds;
import app.ui.adapters.ViewBindingsKt;

public class ValetRegisterNoticeBinding2 extends ExpandContentBinding {

    /**
     * No included layouts; only the info dot is found by id, in slot 3, and the other slots come
     * from the layout's binding tags.
     */
    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ic_info_dot, 3);
    }

    @NonNull
    private final ConstraintLayout containerLayout;
    /**
     * Bits: 1 description set, 2 title set, 4 full refresh. executeBindings also ORs in 8 or 16 to
     * record whether the description is empty. The constructor's invalidateAll replaces the
     * initial -1 with 4.
     */
    private long mDirtyFlags = -1L;

    public ValetRegisterNoticeBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ValetRegisterNoticeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding registers no observable slots.
        super(bindingComponent, root, 0, (View) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.containerLayout = (ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.valetRegisterNoticeDesc.setTag(null);
        this.valetRegisterNoticeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    // Applies the pending title and description changes to the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String desc = this.desc;
        String title = this.title;
        // Mask 5 is bits 1 and 4, so the description is re-applied on its own change or on a full
        // refresh; mask 6 below does the same for the title.
        boolean hasDesc = (dirtyFlags & 5) != 0;
        boolean isNotEmptyDesc = false;
        if (hasDesc) {
            // A null or zero-length description counts as empty. For example, setDesc("") passes
            // false to visible for the description view and sets its text to the empty string.
            if (desc != null) {
                isNotEmptyDesc = desc.length() != 0;
            }
            if (hasDesc) {
                if (isNotEmptyDesc) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        }
        if ((5 & dirtyFlags) != 0) {
            ViewBindingsKt.visible(this.valetRegisterNoticeDesc, isNotEmptyDesc);
            TextViewBindingAdapter.setText(this.valetRegisterNoticeDesc, desc);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.valetRegisterNoticeTitle, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4, which falls in both masks, so the next pass re-applies both title and
            // description.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(DataBindingIds.desc);
        super.requestRebind();
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(DataBindingIds.title);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the desc and title ids; a value of the wrong type fails the String cast,
        // and any other id returns false.
        if (DataBindingIds.desc == variableId) {
            setDesc((String) variable);
        } else if (DataBindingIds.title != variableId) {
            return false;
        } else {
            setTitle((String) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
