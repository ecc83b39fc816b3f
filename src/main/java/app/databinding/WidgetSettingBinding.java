/*
 * Binds a widget settings screen: a root scroll view, an inner container, a RecyclerView and six
 * included sub-bindings (two divider lines, two info texts, a list title and a period row). The
 * bound view model supplies a LiveData of the current period, observed in local field slot 3,
 * whose time text becomes the period row's sub text. Dirty bits 0x1 to 0x40 follow local fields 0
 * to 6, 0x80 is the view model and 0x100 a full rebind. Fixed strings, the arrow and the click
 * callback are applied only on a full rebind. Invalidation, lifecycle owner, pending checks and
 * execution are all forwarded to the six included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import widget.setting.WidgetSettingPeriodItem;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.res.theme.DrawableRes;

public class WidgetSettingBinding extends MoreWidgetSettingBinding implements app.ui.click.PositionClickListener.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_INDEX;
    static {
        // The three arrays run in parallel: entry i names the include tag, its slot in the
        // bindings array, and its layout. Tags repeat ("view_more_line" twice, "view_more_info"
        // twice), so the slots 2 to 7 tell the copies apart.
        String[] ids = {"view_more_line","view_more_item_normal","view_more_info","view_more_line","view_more_widget_setting_list_title","view_more_info"};
        int[] datas = {2,3,4,5,6,7};
        int[] layouts = {LayoutRes.view_more_line,LayoutRes.view_more_item_normal,LayoutRes.view_more_info,LayoutRes.view_more_line,LayoutRes.view_more_widget_setting_list_title,LayoutRes.view_more_info};
        // Sized 9, matching the bindings array. setIncludes(1, ...) places all six includes inside
        // the container at slot 1.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(1, ids, datas, layouts);
        VIEW_ID_INDEX = new SparseIntArray();
        // The RecyclerView at slot 8 is the only view located by id. Slots 0 and 1 are plain
        // views, and 2 to 7 are the includes.
        VIEW_ID_INDEX.put(ViewIds2.more_widget_setting_list, 8);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Built once with id 1 and handed to the period row on every full rebind. Its clicks arrive at
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback4;

    // long field to indicate when bindings are dirty
    private long mDirtyFlags = -1L;

    public WidgetSettingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_INDEX));
    }
    private WidgetSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 local fields are the ids 0 to 6 that onFieldChange switches on.
        super(bindingComponent, root, 7
            , (ViewMoreLineBinding) bindings[2]
            , (ViewMoreLineBinding) bindings[5]
            , (ViewMoreInfoBinding) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (ViewMoreWidgetSettingListTitleBinding) bindings[6]
            , (ViewMoreItemNormalBinding) bindings[3]
            , (ViewMoreInfoBinding) bindings[4]
            );
        // setContainedBinding links each included binding to this one, so rebind requests from the
        // child go through this binding.
        setContainedBinding(this.dividerViewMoreLine);
        setContainedBinding(this.dividerViewMoreLine2);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.moreWidgetSettingCountInfo);
        setContainedBinding(this.moreWidgetSettingListTitle);
        setContainedBinding(this.moreWidgetSettingPeriod);
        setContainedBinding(this.moreWidgetSettingPeriodInfo);
        setRootTag(root);
        // Created before invalidateAll, because the full rebind that invalidateAll schedules
        // attaches it to the period row.
        this.mCallback4 = new app.ui.click.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dividerViewMoreLine.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSettingPeriod.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSettingPeriodInfo.hasPendingBindings()) {
            return true;
        }
        if (dividerViewMoreLine2.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSettingListTitle.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSettingCountInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x100 is set. It is part of both the 0x100 and 0x188 tests in executeBindings,
            // so a full rebind reloads the fixed texts and the period text.
            mDirtyFlags = 0x100L;
        }
        // Each child is invalidated too, so its own next pass reapplies everything.
        dividerViewMoreLine.invalidateAll();
        moreWidgetSettingPeriod.invalidateAll();
        moreWidgetSettingPeriodInfo.invalidateAll();
        dividerViewMoreLine2.invalidateAll();
        moreWidgetSettingListTitle.invalidateAll();
        moreWidgetSettingCountInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable. Any other id returns false.
        if (ViewIds.viewModel == variableId) {
            setViewModel((com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed to every child so that LiveData observed inside the includes follows the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.dividerViewMoreLine.setLifecycleOwner(lifecycleOwner);
        this.moreWidgetSettingPeriod.setLifecycleOwner(lifecycleOwner);
        this.moreWidgetSettingPeriodInfo.setLifecycleOwner(lifecycleOwner);
        this.dividerViewMoreLine2.setLifecycleOwner(lifecycleOwner);
        this.moreWidgetSettingListTitle.setLifecycleOwner(lifecycleOwner);
        this.moreWidgetSettingCountInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to one dirty bit: 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8, 4 to
        // 0x10, 5 to 0x20 and 6 to 0x40. Only slot 3 is registered in this class, through
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeDividerLine((ViewMoreLineBinding) object, fieldId);
            case 1 :
                return onChangeDividerLine2((ViewMoreInfoBinding) object, fieldId);
            case 2 :
                return onChangePeriod((ViewMoreInfoBinding) object, fieldId);
            case 3 :
                return onChangeCurrWidgetPeriod((androidx.lifecycle.LiveData<WidgetSettingPeriodItem>) object, fieldId);
            case 4 :
                return onChangeCountInfo((ViewMoreLineBinding) object, fieldId);
            case 5 :
                return onChangeListTitle((ViewMoreWidgetSettingListTitleBinding) object, fieldId);
            case 6 :
                return onChangePeriodInfo((ViewMoreItemNormalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDividerLine(ViewMoreLineBinding dividerLine, int fieldId) {
        // Only a change reported as ViewIds._all marks the bit and returns true. Any other
        // property id is ignored, and every onChange helper below follows this rule.
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is inside the 0x188 mask, so a new LiveData value makes executeBindings reread the
     * time text and push it to the period row.
     */
    private boolean onChangeCurrWidgetPeriod(androidx.lifecycle.LiveData<WidgetSettingPeriodItem> CurrWidgetPeriod, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriod(ViewMoreInfoBinding period, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDividerLine2(ViewMoreInfoBinding dividerLine2, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListTitle(ViewMoreWidgetSettingListTitleBinding ListTitle, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountInfo(ViewMoreLineBinding CountInfo, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodInfo(ViewMoreItemNormalBinding periodInfo, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is also inside 0x188, so a new view model rereads its LiveData and
            // re-registers slot 3 with it.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel viewModel = this.mViewModel;
        // the fixed texts and the arrow icon are only applied on a full rebind (0x100)
        int periodArrow = (dirtyFlags & 0x100L) != 0 ? DrawableRes.ic_arrow_down : 0;
        androidx.lifecycle.LiveData<WidgetSettingPeriodItem> viewModelWidgetPeriod = null;
        WidgetSettingPeriodItem viewModelWidgetPeriodGetValue = null;
        java.lang.String viewModelWidgetPeriodGetValueTimeText = null;

        // The mask 0x188 is 0x100 | 0x80 | 0x8: a full rebind, a new view model or a LiveData
        // change.
        if ((dirtyFlags & 0x188L) != 0) {
                    if (viewModel != null) {
                        viewModelWidgetPeriod = viewModel.getCurrWidgetPeriod();
                    }
                    // Registering slot 3 every time lets a new view model's LiveData replace the
                    // previously observed one. Later value changes come back through onFieldChange
                    // as field 3.
                    updateLiveDataRegistration(3, viewModelWidgetPeriod);

                    if (viewModelWidgetPeriod != null) {
                        viewModelWidgetPeriodGetValue = viewModelWidgetPeriod.getValue();
                    }

                    // A null view model, a null LiveData or a null current value each leaves the
                    // text null. That null is still written to the sub text below.
                    if (viewModelWidgetPeriodGetValue != null) {
                        viewModelWidgetPeriodGetValueTimeText = viewModelWidgetPeriodGetValue.getTimeText();
                    }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Strings are resolved through the root view's Resources at bind time, not cached.
            this.moreWidgetSettingCountInfo.setText(getRoot().getResources().getString(StringResourceIds.more_widget_setting_count_info));
            this.moreWidgetSettingListTitle.setTitle(getRoot().getResources().getString(StringResourceIds.more_widget_setting_list_title));
            this.moreWidgetSettingPeriod.setMoreItemNormalArrow(periodArrow);
            this.moreWidgetSettingPeriod.setMoreItemNormalText(getRoot().getResources().getString(StringResourceIds.more_widget_setting_period));
            this.moreWidgetSettingPeriod.setOnClickFilter(this.mCallback4);
            this.moreWidgetSettingPeriodInfo.setText(getRoot().getResources().getString(StringResourceIds.more_widget_setting_period_info));
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // Runs under the same mask as the lookup above, so the sub text is only written when
            // the text was just recomputed.
            this.moreWidgetSettingPeriod.setMoreItemNormalSubText(viewModelWidgetPeriodGetValueTimeText);
        }
        // Children run after this binding has set their variables, so they apply the new values in
        // this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(dividerViewMoreLine);
        androidx.databinding.ViewDataBinding.executeBindingsOn(moreWidgetSettingPeriod);
        androidx.databinding.ViewDataBinding.executeBindingsOn(moreWidgetSettingPeriodInfo);
        androidx.databinding.ViewDataBinding.executeBindingsOn(dividerViewMoreLine2);
        androidx.databinding.ViewDataBinding.executeBindingsOn(moreWidgetSettingListTitle);
        androidx.databinding.ViewDataBinding.executeBindingsOn(moreWidgetSettingCountInfo);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked. mCallback4, created with id 1, is the only callback this class
        // builds.
        com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the click does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickWidgetPeriod();
        }
    }
}
