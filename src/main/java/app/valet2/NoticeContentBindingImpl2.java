/*
 * Binds the title view of a notice row as plain text, as a concrete form of
 * MainNoticeContentBinding, the type the main notice layout holds for its seven rows. setTitle
 * stores the string and sets bit 0x1, and invalidateAll sets bit 0x2; both request a rebind.
 * executeBindings takes and clears the flags under the object lock and writes the title through
 * TextViewBindingAdapter.setText when either bit is set. The constructor calls invalidateAll once,
 * so the first pass always writes the title, null included.
 */
package app.valet2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.ViewIds;

@SuppressWarnings("unchecked")
public class NoticeContentBindingImpl2 extends MainNoticeContentBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // The info dot is found by resource id at bindings index 2; the root and title view are
        // found through binding tags at indexes 0 and 1.
        VIEWS_WITH_IDS.put(ViewIds.ic_info_dot, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public NoticeContentBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: root, title view and info dot, in the order the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private NoticeContentBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the info dot and title view; with a local field count of 0 there
        // are no observed objects to dispatch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The binding tags on the root and title view were only needed so mapBindings could find
        // them, so they are cleared once the views are stored.
        this.constraintRoot.setTag(null);
        this.valetRegisterNoticeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the full-rebind bit 0x2, which executeBindings
                // treats the same as a title change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while either flag bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The title id is the only variable handled; other ids return false.
        if (DataBindingIds.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn of the title change before the rebind is requested.
        notifyPropertyChanged(DataBindingIds.title);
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
            // Taking and zeroing the flags together under the lock makes any later setTitle start
            // a new dirty set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleJava = title;
        // For example, flags of 0x2 right after construction give 0x2 & 0x3 = 0x2, so the title is
        // written even if setTitle was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valetRegisterNoticeTitle, titleJava);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
