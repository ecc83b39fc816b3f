/*
 * Binds a screen whose root ConstraintLayout contains two included layouts, an empty-state layout
 * and a notification center layout, and which has no variables or expressions of its own. This
 * binding forwards invalidation, the pending-bindings check, the lifecycle owner and the binding
 * pass to both child bindings, so the screen and its children update together. Its own dirty bits
 * only record that a pass is due.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.BR;
import app.resources4.LayoutRes;

public class MoreNotificationCenterBindingImpl extends MoreNotificationCenterBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 3 is the number of bindings in the layout: the root at index 0 and the two includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Declares the includes under the root at index 0. The empty layout goes to bindings[1]
        // and the notification center layout to bindings[2], each bound with its own layout id.
        sIncludes.setIncludes(0, 
            new String[] {"layout_more_notification_center_empty", "layout_more_notification_center"},
            new int[] {1,2},
            new int[] {LayoutRes.layout_more_notification_center_empty,
                LayoutRes.layout_more_notification_center});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootView;

    public MoreNotificationCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MoreNotificationCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one slot per included binding, matching cases 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (MoreNotificationCenterBinding) bindings[2]
            , (LayoutMoreNotificationCenterEmptyBinding) bindings[1]
            );
        // bindings
        setContainedBinding(this.layoutMoreNotificationCenter);
        setContainedBinding(this.layoutMoreNotificationCenterEmpty);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit. The children are invalidated too, so their own
                // next passes reapply everything.
                mDirtyFlags = 0x4L;
        }
        this.layoutMoreNotificationCenterEmpty.invalidateAll();
        this.layoutMoreNotificationCenter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either child has some, even when this binding's own flags are
        // clear.
        if (layoutMoreNotificationCenterEmpty.hasPendingBindings()) {
            return true;
        }
        if (layoutMoreNotificationCenter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children receive the same owner, so their observers follow the same lifecycle as
        // this screen.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutMoreNotificationCenterEmpty.setLifecycleOwner(lifecycleOwner);
        this.layoutMoreNotificationCenter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags without reading them, because this layout has no expressions. The
            // pass exists to run the children's pending bindings as part of it.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.layoutMoreNotificationCenterEmpty);
        executeBindingsOn(this.layoutMoreNotificationCenter);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEmpty((MoreNotificationCenterBinding) object, fieldId);
            case 1 :
                return onChangeLayoutNotificationCenter((LayoutMoreNotificationCenterEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutEmpty(MoreNotificationCenterBinding LayoutEmpty, int fieldId) {
        // Returning true for BR._all makes the base class request a rebind, which in turn reruns
        // both children.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutNotificationCenter(LayoutMoreNotificationCenterEmptyBinding LayoutNotificationCenter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Declared last but initialized before the constructor body runs, so invalidateAll's 0x4
     * replaces the all-ones start value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
