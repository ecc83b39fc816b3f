/*
 * Maps a layout of three views into a binding: the ConstraintLayout root at slot 0, a plain view
 * at slot 1 and a RecyclerView at slot 2. It accepts a WidgetSettingViewModel but binds no
 * expression to it. Construction maps the views, tags the root with this binding and marks it
 * dirty. The dirty flags are the only state, and executeBindings just clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel;

public class LayoutMoreWidgetAddTagBinding extends LayoutMoreWidgetAddTagBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views carrying these ids are placed at slots 1 and 2 of the mapped array; with the root
        // at slot 0, that gives the count of 3 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.bt_more_widget_add_line, 1);
        sViewsWithIds.put(ViewIds2.rv_more_widget_tags, 2);
    }

    public LayoutMoreWidgetAddTagBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutMoreWidgetAddTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.layoutWidgetAddTags.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding uses, so hasPendingBindings reports work from
                // construction until the first pass clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ViewIds.viewModel == variableId) {
            setViewModel((WidgetSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WidgetSettingViewModel viewModel) {
        // Only stores the reference; no bit is set and no pass is scheduled, since executeBindings
        // reads nothing from it.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
