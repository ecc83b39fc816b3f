/*
 * Binds a ConstraintLayout container whose only bound content is two included layouts, a tag
 * section and a destination section, each with its own binding. It has no variables of its own, so
 * executeBindings clears its dirty flags and forwards execution to both children. Dirty bit 1
 * marks a destination change, bit 2 a tag change and bit 4 a full invalidation. Pending state,
 * invalidation and the lifecycle owner are all passed on to the children, so the container and its
 * includes rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class MoreWidgetAddContainerBindingImpl extends ActivityMoreWidgetAddBinding {

    // Layouts Include
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit is set; the constructor then narrows it to 4 through
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    // Views Init
    static {
        // Three slots are mapped: 0 is the root, and 1 and 2 are the includes declared on view 0,
        // tag then destination.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
                0,
                new String[]{"layout_more_widget_add_tag", "layout_more_widget_add_destination"},
                new int[]{1, 2},
                new int[]{LayoutRes.layout_more_widget_add_tag, LayoutRes.layout_more_widget_add_destination});
        // No plain child views need id mapping; only the root and the includes are bound.
        sViewsWithIds = null;
    }

    // Constructor
    public MoreWidgetAddContainerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 3-slot array: [0] root ConstraintLayout,
        // [1] tag binding, [2] destination binding. The private constructor unpacks it in that
        // order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the destination binding and 1 is the tag binding; any other id is
        // ignored and returns false.
        if (localFieldId == 0) return onChangeLayoutDestination((LayoutMoreWidgetAddDestinationBinding) object, fieldId);

        if (localFieldId == 1) return onChangeLayoutTag((LayoutMoreWidgetAddTagBinding2) object, fieldId);
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared inside the lock before the children run, so changes raised during
            // their execution are recorded as new pending work.
            this.mDirtyFlags = 0L;
        }

        // Each child runs its own pending bindings, tag first and then destination.
        executeBindingsOn(this.layoutMoreWidgetAddTag);
        executeBindingsOn(this.layoutMoreWidgetAddDestination);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The container counts as pending if its own flags or either child's flags are
            // non-zero.
            if (this.mDirtyFlags != 0L) return true;
        }

        if (this.layoutMoreWidgetAddTag.hasPendingBindings()) return true;
        if (this.layoutMoreWidgetAddDestination.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 rather than OR-ing drops the per-child bits 1 and 2, since both children
            // are invalidated directly below.
            this.mDirtyFlags = 4L;
        }

        this.layoutMoreWidgetAddTag.invalidateAll();
        this.layoutMoreWidgetAddDestination.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);

        // The children get the same owner so any LiveData they observe follows this lifecycle.
        this.layoutMoreWidgetAddTag.setLifecycleOwner(owner);
        this.layoutMoreWidgetAddDestination.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    // Private Constructor
    private MoreWidgetAddContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the destination binding and slot 1 the tag binding, matching the include
        // order in sIncludes. 2 is the local field count for the two observed children.
        super(bindingComponent, root, 2, (LayoutMoreWidgetAddDestinationBinding) bindings[2], (LayoutMoreWidgetAddTagBinding2) bindings[1]);
        // Marks both includes as children of this binding so their rebinds run through the
        // container.
        setContainedBinding(this.layoutMoreWidgetAddDestination);
        setContainedBinding(this.layoutMoreWidgetAddTag);

        // Root Layout Init
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag used during mapping from the root view.
        rootLayout.setTag(null);

        // Stores this binding on the root view so a later bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeLayoutDestination(LayoutMoreWidgetAddDestinationBinding binding, int fieldId) {
        // Only a whole-object change (_all) marks the child dirty; specific property ids return
        // false and set no bit.
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutTag(LayoutMoreWidgetAddTagBinding2 binding, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

}
