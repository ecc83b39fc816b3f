/*
 * Binds a line layout whose only mapped view is its root. A nullable Boolean visible variable
 * decides, through ViewExtensionsKt.setVisible, what is applied to that root. setVisible stores
 * the value, sets a dirty bit and requests a rebind. executeBindings later takes and clears the
 * bits under the lock and applies the value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;

public class ViewMoreLineBinding2 extends ViewMoreLineBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no includes and no id-only views, mapBindings fills only slot 0, with the root.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The bits are 0x1 visible and 0x2 full invalidation. The value -1 keeps everything dirty
     * until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewMoreLineBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewMoreLineBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (ViewIds.visible == variableId) {
            // The cast accepts null, and null is a meaningful value here.
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public void setVisible(Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        boolean visibleUnboxed = false;
        // visible != null
        boolean visibleJavaLangObjectNull = false;

        if((dirtyFlags & 0x3L) != 0) {
            if(visible != null) {
                visibleJavaLangObjectNull = true;
            }
            if (visibleJavaLangObjectNull) {
                dirtyFlags |= 0x4L;
            } else {
                dirtyFlags |= 0x8L;
            }
        }
        // Tracing the three inputs: Boolean.TRUE passes true, Boolean.FALSE passes false, and null
        // skips the unboxing below.
        if ((dirtyFlags & 0x3L) != 0) {
            if (visibleJavaLangObjectNull) {
                // booleanValue is reached only for a non-null value, so unboxing never meets null.
                visibleUnboxed = visible.booleanValue();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // a null value counts as visible
            com.brisavik.navi.home.util.ViewExtensionsKt.setVisible(this.rootLayout, visibleJavaLangObjectNull ? visibleUnboxed : true);
        }
    }
}
