/*
 * Implements the title variable of the binding it extends, for a layout whose only bound view is
 * the NaviTextView in slot 0. setTitle and setVariable store the string, set a dirty bit and
 * request a rebind, and executeBindings later reads and clears the flags under the lock and pushes
 * the title into the text view. invalidateAll marks a full rebind, which the constructor triggers
 * once so the first pass always runs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources4.BindingIds;

public class TitleTextBindingImpl extends RemoteConfigTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final com.brisavik.navi.base.view.NaviTextView mboundView0;

    public TitleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view slot from the root with no includes and no id map, so the
        // array handed on holds just the root view at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TitleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.brisavik.navi.base.view.NaviTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2 and requests a rebind, so the text is set
        // on the first pass even if the title is still null.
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
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the title id is accepted; any other id returns false and changes nothing, and a
            // non-String value throws ClassCastException in the cast.
            if (BindingIds.title == variableId) {
                setTitle((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // OR keeps a pending full rebind: called before the first pass, the flags go from 0x2
            // to 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since the constructor registered zero local fields and there is no
        // observable to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and resetting in one lock means a setTitle racing this pass sets its bit for
            // the next pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String Title = this.title;
        // The mask 0x3 covers both bits, so a title change alone (0x1) or invalidateAll alone
        // (0x2) each re-sets the text, while flags of 0 skip it.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, Title);
        }
    }
    // bit 0x1: title changed, bit 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
