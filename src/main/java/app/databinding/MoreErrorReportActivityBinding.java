/*
 * Drives the error report screen: a select button, a list, a divider line from an included layout,
 * and two included empty-state layouts, one for portrait and one for landscape. These are fed from
 * three LiveData values on the view model: portrait, list size and selected items. Setting the
 * view model, or a LiveData change, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, re-reads only the values the
 * bits call for, re-registers the observers and updates the views. The three included bindings are
 * invalidated, checked, given the lifecycle owner and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.home.util.ViewExtensionsKt;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import java.util.ArrayList;

public class MoreErrorReportActivityBinding extends MoreErrorReportActivityBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six view slots in all. Slot 0 is the root, whose three included layouts go into slots 2,
        // 3 and 4. Slot 5 is the error report list, found by id. Slot 1 is the select button.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"view_more_items_empty", "view_more_items_empty_land", "view_more_line"},
            new int[] {2, 3, 4},
            new int[] {LayoutRes.view_more_items_empty, LayoutRes.view_more_items_empty_land, LayoutRes.view_more_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.error_report_contents, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final ViewMoreItemsEmptyBinding mboundView2;
    @Nullable
    private final ViewMoreItemsEmptyLandBinding mboundView3;
    @Nullable
    private final ViewMoreLineBinding mboundView4;

    /**
     * Maps the inflated root into the six-slot array and hands the array to the private
     * constructor.
     */
    public MoreErrorReportActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MoreErrorReportActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData fields; ids 0 to 2 must match the
        // updateLiveDataRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 3
            , (NaviButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // mapBindings has already located this view, so the tag used to find it is cleared.
        this.errorReportBtnSelect.setTag(null);
        this.mboundView2 = (ViewMoreItemsEmptyBinding) bindings[2];
        // Registers each included binding as contained by this one.
        setContainedBinding(this.mboundView2);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ViewMoreItemsEmptyLandBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (ViewMoreLineBinding) bindings[4];
        setContainedBinding(this.mboundView4);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass fills every view,
        // including the fixed empty-state texts.
        invalidateAll();
    }

    /**
     * Sets only the 0x10 full-refresh bit. Every mask tested in executeBindings includes it except
     * the derived 0x280, so a full refresh re-reads all three LiveData values and rewrites the
     * fixed empty-state content.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or any included binding still has
     * work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only the viewModel variable id; for any other id nothing changes and false is
     * returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ViewIds.viewModel == variableId) {
            setViewModel((com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is part of the 0x1b, 0x1a and 0x1c masks. So a new view model, or null, re-reads all
     * three LiveData values and re-registers their observers.
     */
    @Override
    public void setViewModel(@Nullable com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id that was passed to updateLiveDataRegistration: 0 for portrait, 1 for
     * list size, 2 for selected items.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPortraitChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onListSizeChanged((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 2 :
                return onSelectItemListChanged((androidx.lifecycle.LiveData<ArrayList<app.report2.ErrorReportItem>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (ViewIds._all) marks the portrait bit dirty and returns true; any
     * other field id is ignored.
     */
    private boolean onPortraitChanged(androidx.lifecycle.LiveData<Boolean> PortraitLiveData, int fieldId) {
        boolean result = false;
            if (fieldId == ViewIds._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return result;
    }
    private boolean onListSizeChanged(androidx.lifecycle.LiveData<Integer> ListSizeLiveData, int fieldId) {
        boolean result = false;
            if (fieldId == ViewIds._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return result;
    }
    private boolean onSelectItemListChanged(androidx.lifecycle.LiveData<ArrayList<app.report2.ErrorReportItem>> SelectItemListLiveData, int fieldId) {
        boolean result = false;
            if (fieldId == ViewIds._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        return result;
    }

    /**
     * Reads and clears the dirty bits in one locked step, so changes that arrive during the pass
     * set fresh bits for the next rebind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel2 viewModel = this.viewModel;
        // The empty-state drawable id is resolved only on a full refresh. Otherwise it stays 0,
        // and it is unused then, because the setters that take it run under the same 0x10 test.
        int drawableError = 0;
        if ((dirtyFlags & 0x10L) != 0) {
            drawableError = DrawableIds.img_emptystatus_error;
        }
        java.util.ArrayList<app.report2.ErrorReportItem> viewModelSelectItemListGetValue = null;
        java.lang.Boolean viewModelPortraitGetValue = null;
        boolean viewModelPortraitGetValueIsNull = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelListSize = null;
        java.lang.Integer viewModelListSizeGetValue = null;
        int viewModelSelectItemListSize = 0;
        boolean viewModelListSizeGreaterThanZero = false;
        // Starts true so that in landscape the portrait empty view gets true; only the portrait
        // case below overwrites it.
        boolean emptyViewInvisible = true;

        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x1bL) != 0) {
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPortrait = null;
                        if (viewModel != null) {
                            // read viewModel.portrait
                            viewModelPortrait = viewModel.isPortrait();
                        }
                        // Points observer id 0 at the current portrait LiveData, which is null
                        // when the view model or its LiveData is null.
                        updateLiveDataRegistration(0, viewModelPortrait);


                        if (viewModelPortrait != null) {
                            // read viewModel.portrait.getValue()
                            viewModelPortraitGetValue = viewModelPortrait.getValue();
                        }


                        // read viewModel.portrait.getValue() == null
                        viewModelPortraitGetValueIsNull = viewModelPortraitGetValue == null;
                    // Bits 0x40 and 0x20 record whether the portrait value was null; no later mask
                    // in this method tests them.
                    if((dirtyFlags & 0x1bL) != 0) {
                        if(viewModelPortraitGetValueIsNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                }


                // Runs when the list size, the view model or everything has changed. safeUnbox
                // turns a null size into 0, so an unset size counts as an empty list.
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.listSize
                            viewModelListSize = viewModel.getListSize();
                        }
                        updateLiveDataRegistration(1, viewModelListSize);


                        if (viewModelListSize != null) {
                            // read viewModel.listSize.getValue()
                            viewModelListSizeGetValue = viewModelListSize.getValue();
                        }


                        // read viewModel.listSize.getValue() > 0
                        viewModelListSizeGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox(viewModelListSizeGetValue) > 0;
                }


                // A null selected-items list gives a count of 0, and that 0 is what gets passed to
                // selectCount.
                if ((dirtyFlags & 0x1cL) != 0) {
                        androidx.lifecycle.LiveData<java.util.ArrayList<app.report2.ErrorReportItem>> viewModelSelectItemList = null;
                        if (viewModel != null) {
                            // read viewModel.selectItemList
                            viewModelSelectItemList = viewModel.getSelectItemList();
                        }
                        updateLiveDataRegistration(2, viewModelSelectItemList);


                        if (viewModelSelectItemList != null) {
                            // read viewModel.selectItemList.getValue()
                            viewModelSelectItemListGetValue = viewModelSelectItemList.getValue();
                        }


                        // read viewModel.selectItemList.getValue() != null ? viewModel.selectItemList.getValue().size() : 0
                        viewModelSelectItemListSize = ((viewModelSelectItemListGetValue) != (null)) ? (viewModelSelectItemListGetValue.size()) : (0);
                }
        }

        boolean viewModelPortraitOrDefault = false;
        boolean viewModelNotPortrait = false;
        // A null portrait value defaults to true, so the screen is treated as portrait until the
        // LiveData holds a value.
        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewModel.portrait.getValue() == null ? true : viewModel.portrait.getValue()
                viewModelPortraitOrDefault = (viewModelPortraitGetValueIsNull) ? (true) : (viewModelPortraitGetValue);
            // One of 0x100 and 0x80 is set here, and one of 0x400 and 0x200 just below. Either way
            // 0x80 or 0x200 ends up set: portrait gives 0x100 and 0x200, landscape gives 0x80 and
            // 0x400. So the 0x280 block always follows this one.
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewModelPortraitOrDefault) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                viewModelNotPortrait = !viewModelPortraitOrDefault;
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewModelNotPortrait) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // Re-reads the list size and re-registers observer 1 even when only portrait changed,
        // because the empty-view choice below needs a current size. When the LiveData is null, the
        // value read earlier is used instead.
        if ((dirtyFlags & 0x280L) != 0) {

                if (viewModel != null) {
                    // read viewModel.listSize
                    viewModelListSize = viewModel.getListSize();
                }
                updateLiveDataRegistration(1, viewModelListSize);


                // read viewModel.listSize.getValue() > 0
                viewModelListSizeGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox((viewModelListSize != null) ? (viewModelListSize.getValue()) : (viewModelListSizeGetValue)) > 0;
        }

        boolean landEmptyViewInvisible = false;
        if ((dirtyFlags & 0x1bL) != 0) {

                // Example: portrait with 3 items sets both flags true. Portrait with 0 items gives
                // false for the portrait view and true for the landscape one. Landscape with 0
                // items gives true for the portrait view and false for the landscape one.
                landEmptyViewInvisible = (viewModelPortraitOrDefault) ? (true) : (viewModelListSizeGreaterThanZero);
                if (!viewModelNotPortrait) {
                    emptyViewInvisible = viewModelListSizeGreaterThanZero;
                }
        }
        else {
                // These values go unused, because the setInVisible calls run only under the same
                // 0x1b test.
                emptyViewInvisible = false;
                landEmptyViewInvisible = false;
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            ViewExtensionsKt.selectCount(this.errorReportBtnSelect, viewModelSelectItemListSize);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The select button's visibility, its foreground ripple and the included divider line
            // all follow whether the list size is above zero.
            ViewExtensionsKt.setVisible(this.errorReportBtnSelect, viewModelListSizeGreaterThanZero);
            ViewExtensionsKt.foregroundRipple(this.errorReportBtnSelect, viewModelListSizeGreaterThanZero);
            this.mboundView4.setVisible(viewModelListSizeGreaterThanZero);
        }
        // The empty-state titles, descriptions and image never change, so they are written to both
        // included layouts only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView2.setMoreItemsEmptyDesc(getRoot().getResources().getString(StringResourceIds.more_error_report_empty_desc));
            this.mboundView2.setMoreItemsEmptyImg(drawableError);
            this.mboundView2.setMoreItemsEmptyTitle(getRoot().getResources().getString(StringResourceIds.more_error_report_empty));
            this.mboundView3.setMoreItemsEmptyLandDesc(getRoot().getResources().getString(StringResourceIds.more_error_report_empty_desc));
            this.mboundView3.setMoreItemsEmptyLandImg(drawableError);
            this.mboundView3.setMoreItemsEmptyLandTitle(getRoot().getResources().getString(StringResourceIds.more_error_report_empty));
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // Each empty view receives the flag worked out above from the portrait and list-size
            // cases.
            ViewExtensionsKt.setInVisible(this.mboundView2.getRoot(), emptyViewInvisible);
            ViewExtensionsKt.setInVisible(this.mboundView3.getRoot(), landEmptyViewInvisible);
        }
        // Flushes the included bindings in this same pass, so the values just set on them reach
        // their views now.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.portrait
        flag 1 (0x2L): viewModel.listSize
        flag 2 (0x4L): viewModel.selectItemList
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.portrait.getValue() != null
        flag 6 (0x40L): viewModel.portrait.getValue() == null
        flag 7 (0x80L): portrait (default true) is false
        flag 8 (0x100L): portrait (default true) is true
        flag 9 (0x200L): !portrait is false
        flag 10 (0x400L): !portrait is true
    flag mapping end*/
}
