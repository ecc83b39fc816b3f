/*
 * Concrete binding for the media player layout with no variables and no observed fields, so its
 * only state is a dirty flag. The constructor maps the root, tags it and calls invalidateAll to
 * set the flag and request a rebind. executeBindings clears the flag.
 */
package app.teltevio.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MediaPlayerBindingImpl extends MediaPlayerBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1 (all bits set), so the binding already counts as pending before invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public MediaPlayerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is requested and both lookup tables are null, so the array holds only the
        // tagged root, at index 0.
        this(bindingComponent, root
        , ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private MediaPlayerBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]

        );
        // Clears the layout tag that mapBindings used to find the view, then setRootTag attaches
        // this binding to the root.
        this.teltevioContainerMediaPlayerView.setTag(null);
        setRootTag(root);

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

    /**
     * Returns true for every variableId and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
