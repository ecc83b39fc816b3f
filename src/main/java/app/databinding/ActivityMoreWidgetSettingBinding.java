/*
 * Binds a screen whose root ConstraintLayout holds three included layouts (an empty state, a
 * landscape empty state and the widget settings) and three directly mapped views, and feeds them a
 * WidgetSettingViewModel plus fixed empty-state text and image. The bits in dirtyFlags record what
 * changed: 0x1, 0x2 and 0x4 mark included bindings that reported a change, 0x8 marks a new view
 * model and 0x10 marks a full invalidation. setViewModel and invalidateAll set bits and request a
 * rebind. executeBindings then takes and clears the flags under the lock, pushes only the values
 * whose bits are set, and runs the three included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel;

public class ActivityMoreWidgetSettingBinding extends MoreWidgetSettingBinding2 {

    /**
     * Slot table for seven bound objects: slot 0 is the root, and its three includes fill slots 1,
     * 2 and 3 in the same order as the layout names and layout ids.
     */
    private static final   ViewDataBinding.IncludedLayouts includes ;
    static {
        includes = new  ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0, new String[] {"view_more_items_empty", "view_more_items_empty_land", "layout_more_widget_setting"}, new int[] {1, 2, 3}, new int[] { LayoutRes.view_more_items_empty,  LayoutRes.view_more_items_empty_land,  LayoutRes.layout_more_widget_setting});
    }
    /**
     * Maps view ids that are not included layouts to slots 4, 5 and 6, which the constructor
     * passes to the superclass as the add button, its line and its text.
     */
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds2.more_widget_btn_add                   , 4);
        viewIdMap.put(ViewIds2.more_widget_btn_add_line              , 5);
        viewIdMap.put(ViewIds2.more_widget_btn_add_text              , 6);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces the value with
     * 16 before any binding pass.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final  ConstraintLayout rootLayout;

    public ActivityMoreWidgetSettingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the seven-slot array described by includes and viewIdMap, and the
        // private constructor casts each slot to its expected type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }
    private ActivityMoreWidgetSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields, matching local field ids 0 to 2 handled
        // in onFieldChange.
        super(bindingComponent, root, 3
            , ( ConstraintLayout)bindings[4]
            , ( View)bindings[5]
            , ( NaviTextView)bindings[6]
            , ( MoreWidgetSettingBinding) bindings[3]
            , ( ViewMoreItemsEmptyBinding) bindings[1]
            , ( ViewMoreItemsEmptyLandBinding) bindings[2]
            );
        this.rootLayout = ( ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links each included binding to this one, so rebinds requested by the includes are routed
        // through this binding.
        setContainedBinding(this.moreWidgetSetting);
        setContainedBinding(this.moreWidgetSettingEmpty);
        setContainedBinding(this.moreWidgetSettingEmptyLand);
        setRootTag(root);
        // Sets flag 0x10 so the first pass loads the empty-state strings and image and pushes the
        // view model.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the setters use; after that, any included binding
        // with pending work also makes this return true.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (moreWidgetSettingEmpty.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSettingEmptyLand.hasPendingBindings()) {
            return true;
        }
        if (moreWidgetSetting.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which drops bits 0x1 to 0x8. That is enough, because the
            // 0x10 bit alone makes executeBindings do all of its work, including the 0x18
            // view-model step.
            dirtyFlags = 16;
        }
        moreWidgetSettingEmpty.invalidateAll();
        moreWidgetSettingEmptyLand.invalidateAll();
        moreWidgetSetting.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; any other id returns false and changes
        // nothing, and a value of the wrong type fails the cast with ClassCastException.
        if ( ViewIds.viewModel == variableId) {
            setViewModel((WidgetSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(WidgetSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 tells the next pass to hand the new view model to the settings include.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged( ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        moreWidgetSettingEmpty.setLifecycleOwner(lifecycleOwner);
        moreWidgetSettingEmptyLand.setLifecycleOwner(lifecycleOwner);
        moreWidgetSetting.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the landscape empty include, 1 the portrait empty include and 2 the
        // settings include; any other id is reported as unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetSettingEmptyLandBinding((ViewMoreItemsEmptyLandBinding) object, fieldId);
            case 1 :
                return onChangeWidgetSettingEmptyBinding((ViewMoreItemsEmptyBinding) object, fieldId);
            case 2 :
                return onChangeWidgetSettingBinding((MoreWidgetSettingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetSettingEmptyLandBinding(ViewMoreItemsEmptyLandBinding WidgetSettingEmptyLand, int fieldId) {
        // Only a whole-object change (_all) counts. Each of these three handlers sets its own bit,
        // which keeps hasPendingBindings true until the next pass clears it.
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetSettingEmptyBinding(ViewMoreItemsEmptyBinding WidgetSettingEmpty, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetSettingBinding(MoreWidgetSettingBinding WidgetSetting, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them under the lock, so a change that arrives during the
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WidgetSettingViewModel viewModel = this.viewModel;
        int emptyImage = 0;
        java.lang.String moreWidgetSettingEmptyTitle = null;
        java.lang.String moreWidgetSettingEmptyLandDesc = null;
        java.lang.String moreWidgetSettingEmptyLandTitle = null;
        java.lang.String moreWidgetSettingEmptyDesc = null;

        if ((dirtyFlags & 0x10L) != 0) {
            emptyImage = DrawableIds.img_emptystatus_widget;
        }

        // 0x18 is 0x10 | 0x8. After setViewModel the flags are 0x8, and 0x8 & 0x18 != 0, so the
        // view model is pushed. After only an include change (0x1), the result is 0 and this step
        // is skipped.
        if ((dirtyFlags & 0x18L) != 0) {
                moreWidgetSetting.setViewModel(viewModel);
        }
        // The resource strings and drawable are loaded only on a full invalidation. The portrait
        // and landscape empty states get the same title, description and image.
        if ((dirtyFlags & 0x10L) != 0) {
                moreWidgetSettingEmptyDesc = getRoot().getResources().getString(StringResourceIds.more_widget_setting_empty_desc);
                moreWidgetSettingEmptyTitle = getRoot().getResources().getString(StringResourceIds.more_widget_setting_empty_title);
            moreWidgetSettingEmpty.setMoreItemsEmptyDesc(moreWidgetSettingEmptyDesc);
            moreWidgetSettingEmpty.setMoreItemsEmptyImg(emptyImage);
            moreWidgetSettingEmpty.setMoreItemsEmptyTitle(moreWidgetSettingEmptyTitle);
            moreWidgetSettingEmptyLandDesc = getRoot().getResources().getString(StringResourceIds.more_widget_setting_empty_desc);
            moreWidgetSettingEmptyLandTitle = getRoot().getResources().getString(StringResourceIds.more_widget_setting_empty_title);
            moreWidgetSettingEmptyLand.setMoreItemsEmptyLandDesc(moreWidgetSettingEmptyLandDesc);
            moreWidgetSettingEmptyLand.setMoreItemsEmptyLandImg(emptyImage);
            moreWidgetSettingEmptyLand.setMoreItemsEmptyLandTitle(moreWidgetSettingEmptyLandTitle);
        }
        // Runs on every pass, whatever the flags, so values set on the includes above are applied
        // in the same pass.
        executeBindingsOn(moreWidgetSettingEmpty);
        executeBindingsOn(moreWidgetSettingEmptyLand);
        executeBindingsOn(moreWidgetSetting);
    }

}
