/*
 * Binds a WidgetSettingDestinationItem's name and address onto two text views and holds the
 * binding of an included view_more_line layout. The item setter sets bit 0x2 and requests a
 * rebind. executeBindings copies the two strings and then lets the included binding run its own
 * pending work. The lifecycle owner, pending-work checks and invalidateAll are all passed on to
 * the included binding, and a whole-object change reported by that binding marks bit 0x1 here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ViewMoreWidgetSettingListItemBinding extends MoreWidgetSettingListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The view in slot 0 holds one include, the view_more_line layout, whose binding lands in
        // slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"view_more_line"},
            new int[] {3},
            new int[] {app.resources4.LayoutRes.view_more_line});
        // ic_widget_del and ic_widget_edit are placed in slots 4 and 5 by id, and no value is
        // bound to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources4.ViewIds2.ic_widget_del, 4);
        sViewsWithIds.put(app.resources4.ViewIds2.ic_widget_edit, 5);
    }

    @Override
    public void setItem(widget.setting.WidgetSettingDestinationItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.item);
        super.requestRebind();
    }

    /**
     * Forwarded so the included binding observes the same lifecycle as this row.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        dividerViewMoreLine.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Also true when only the included binding has work, so a caller checking this row sees
     * changes pending inside dividerViewMoreLine too.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dividerViewMoreLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (app.resources4.ViewIds.item == variableId) {
            setItem((widget.setting.WidgetSettingDestinationItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x4 refreshes this row, and the included binding is invalidated separately because this
     * class's bits do not cover its views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        dividerViewMoreLine.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding, registered by setContainedBinding in the
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeBoundView01(((app.databinding.ViewMoreLineBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeBoundView01(app.databinding.ViewMoreLineBinding Binding, int fieldId) {
        // Only a whole-object change (_all) marks bit 0x1, and returning true lets the base class
        // request a rebind. executeBindings has no mask for 0x1 because executeBindingsOn runs the
        // included binding on every pass.
        if (fieldId == app.resources4.ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        widget.setting.WidgetSettingDestinationItem item = this.item;
        String itemName = null;
        String itemAddress = null;

        // Mask 0x6 covers a new item or a full refresh. A null item leaves both strings null, so
        // both text views receive null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                itemAddress = item.getAddress();
                itemName = item.getName();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemAddress, itemAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemName, itemName);
        }
        // Runs after this row's own views are set, on every pass regardless of flags.
        executeBindingsOn(dividerViewMoreLine);
    }
    /**
     * Replaced by 0x4 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dividerViewMoreLine
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
    public ViewMoreWidgetSettingListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMoreWidgetSettingListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 1 reserves one observable field, id 0, for the included binding in slot 3.
        super(bindingComponent, root, 1
            , (app.databinding.ViewMoreLineBinding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            );
        setContainedBinding(this.dividerViewMoreLine);
        this.moreWidgetSettingListItem.setTag(null);
        this.tvItemAddress.setTag(null);
        this.tvItemName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
