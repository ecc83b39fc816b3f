/*
 * Binds the widget-add destination layout with one route widget setting view model. A static table
 * maps seven view ids to slots 1–7 of an eight-slot array, with the root at slot 0. The
 * constructor casts those views to their widget types and passes them to the parent's fields. The
 * model is accepted through setVariable and setViewModel, which only store it. No view is written
 * from data here, so executeBindings just clears the dirty flag that invalidateAll set, which ends
 * the pending state that hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.viewmodel.route.WidgetSettingViewModel;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;

public class MoreWidgetAddBinding extends LayoutMoreWidgetAddDestinationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot numbers are the indexes mapBindings fills, so they must stay below the count 8
        // passed in the constructor. The casts in the private constructor depend on each slot,
        // e.g. slot 4 must hold the RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.bt_more_widget_add_line_1, 1);
        sViewsWithIds.put(ViewIds2.more_widget_add_sort_option, 2);
        sViewsWithIds.put(ViewIds2.bt_more_widget_add_line_2, 3);
        sViewsWithIds.put(ViewIds2.rv_more_widget_destinations, 4);
        sViewsWithIds.put(ViewIds2.bt_more_widget_add, 5);
        sViewsWithIds.put(ViewIds2.bt_more_widget_add_line_3, 6);
        sViewsWithIds.put(ViewIds2.bt_more_widget_add_text, 7);
    }

    public MoreWidgetAddBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MoreWidgetAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 5 (the add button's
        // layout) comes first and the root at slot 0 comes seventh. The leading 0 is the number of
        // observed local fields.
        super(bindingComponent, root,
                0, (ConstraintLayout) bindings[5],
                (View) bindings[1], (View) bindings[3],
                (View) bindings[6], (NaviTextView) bindings[7],
                (ConstraintLayout) bindings[0], (DestinationSortOrderView) bindings[2],
                (RecyclerView) bindings[4]);
        this.layoutWidgetAddDestinations.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value marks the binding pending; executeBindings resets it to zero.
            mDirtyFlags = 2;
        }
        // rebind
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell that the variable is not part of this
        // layout.
        if (ViewIds.viewModel == variableId) {
            setViewModel((WidgetSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WidgetSettingViewModel ViewModel) {
        // Only stores the model; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
