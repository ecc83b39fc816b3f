/*
 * Binds a notification-center layout holding a recycler view and an included view_more_line
 * layout, with no variables of its own. Its only work is keeping the included binding in step,
 * forwarding invalidation, pending checks, the lifecycle owner and each binding pass to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.recyclerview.BaseRecyclerView;

public class LayoutMoreNotificationCenterBinding extends MoreNotificationCenterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Root slot 0 includes view_more_line at bindings slot 1, and the recycler view is found
        // by id at slot 2, for three slots in all.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"view_more_line"}, new int[]{1}, new int[]{LayoutRes.view_more_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.rv_notifications, 2);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Bit 1 marks a change in the included line binding and bit 2 a full invalidation.
     * executeBindings clears both without reading them, since its only work is the child's pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutMoreNotificationCenterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutMoreNotificationCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ViewMoreLineBinding) bindings[1], (BaseRecyclerView) bindings[2]);
        this.setContainedBinding(this.dividerViewMoreLine);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flags clear, this binding still asks the child, so a change pending in the
        // included layout keeps the answer true.
        return this.dividerViewMoreLine.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // Runs the included binding's pending work as part of this pass.
        ViewDataBinding.executeBindingsOn(this.dividerViewMoreLine);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        // The child is invalidated too, so the next pass rebinds it fully.
        this.dividerViewMoreLine.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled, with no field here to store a value.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding's LiveData observers follow the same lifecycle.
        this.dividerViewMoreLine.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included line binding; any other slot returns false.
        return localFieldId != 0 ? false : this.onChangeViewMoreLine((ViewMoreLineBinding) object, fieldId);
    }

    private boolean onChangeViewMoreLine(ViewMoreLineBinding viewMoreLine, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }
}
