/*
 * Binds the map-setting screen layout to a MapSettingViewModel. Three LiveData values drive the
 * included rows: update visibility sets the update button's visibility, and download checked and
 * cloud checked set the selected state of two rows. The delete option and the update button send
 * their clicks back to the view model. The long bitmask dirtyFlags records what changed:
 * onFieldChange and setViewModel set bits, invalidateAll sets the full-refresh bit, and
 * executeBindings takes a copy of the mask and clears it under the lock before reapplying only the
 * parts whose bits are set. Each of the six included bindings is invalidated, checked for pending
 * work, given the lifecycle owner and executed along with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.ui.click.PositionClickListener;
import app.resources4.BR;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.map.MapSettingViewModel;

public class MapSettingBinding extends MoreMapSettingActivityBinding implements PositionClickListener.ClickCallback {
    /**
     * Six layouts are included into slot 1, the content ConstraintLayout, and land in slots 3 to 8
     * of the ten-slot array that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(10);
    /**
     * Maps the scroll view's id to slot 9; this view is found by id only and takes no binding
     * expressions.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Created lazily on the first bind with a non-null view model and reused afterwards; only the
     * view model it targets is swapped.
     */
    private DeleteClickListener deleteClickListener;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 1024. Bits:
     * 1 update visibility, 4 download checked, 16 cloud checked, 512 view model, 1024 full
     * refresh; 2, 8, 32, 64, 128 and 256 come from the included bindings.
     */
    private long dirtyFlags = -1;
    /**
     * Built once in the constructor with source id 1; its clicks end in _internalCallbackOnClick.
     */
    private final View.OnClickListener updateClickListener;

    public static class DeleteClickListener implements View.OnClickListener {
        private MapSettingViewModel value;

        public DeleteClickListener setValue(MapSettingViewModel v) {
            this.value = v;
            // A null view model yields null, so the caller can pass the result straight to
            // setOnClickListener and clear the listener.
            return v == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards to the view model last passed to setValue; executeBindings calls setValue
            // only with a non-null view model.
            this.value.onClickDeleteBtn(view);
        }
    }

    static {
        INCLUDES.setIncludes(1, new String[]{"view_more_line", "view_more_checkbox", "view_more_line", "view_more_checkbox", "view_more_line", "view_more_info"}, new int[]{3, 4, 5, 6, 7, 8}, new int[]{LayoutRes.view_more_line, LayoutRes.view_more_checkbox, LayoutRes.view_more_line, LayoutRes.view_more_checkbox, LayoutRes.view_more_line, LayoutRes.view_more_info});
        VIEW_IDS.put(ViewIds2.scroll_view, 9);
    }

    public MapSettingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the ten views and include bindings,
        // indexed as declared in INCLUDES and VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }

    private MapSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local field slots, 0 to 8, are reserved for the observables dispatched in
        // onFieldChange.
        super(bindingComponent, root, 9, (ConstraintLayout) bindings[0], (ViewMoreCheckboxBinding) bindings[4], (ConstraintLayout) bindings[1], (ViewMoreCheckboxBinding) bindings[6], (ViewMoreInfoBinding) bindings[8], (NaviTextView) bindings[2], (ScrollView) bindings[9], (ViewMoreLineBinding) bindings[5], (ViewMoreLineBinding) bindings[7], (ViewMoreLineBinding) bindings[3]);
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.containerRoot.setTag(null);
        // Registers the include as a child so it takes part in this binding's rebinds.
        setContainedBinding(this.mapSettingCloud);
        this.mapSettingContent.setTag(null);
        setContainedBinding(this.mapSettingDownload);
        setContainedBinding(this.mapSettingMoreInfo);
        this.mapSettingOptionDelete.setTag(null);
        setContainedBinding(this.viewMoreLine1);
        setContainedBinding(this.viewMoreLine2);
        setContainedBinding(this.viewMoreLineDivider);
        setRootTag(root);
        this.updateClickListener = new PositionClickListener(this, 1);
        // Schedules the first full bind; nothing reaches the views until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit. Every mask in executeBindings contains 1024, so all
            // values and static texts are reapplied.
            this.dirtyFlags = 1024;
        }
        this.viewMoreLineDivider.invalidateAll();
        this.mapSettingCloud.invalidateAll();
        this.viewMoreLine1.invalidateAll();
        this.mapSettingDownload.invalidateAll();
        this.viewMoreLine2.invalidateAll();
        this.mapSettingMoreInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are read under the lock first, so a pending change here
            // returns true without asking the children.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.viewMoreLineDivider.hasPendingBindings() || this.mapSettingCloud.hasPendingBindings() || this.viewMoreLine1.hasPendingBindings() || this.mapSettingDownload.hasPendingBindings() || this.viewMoreLine2.hasPendingBindings() || this.mapSettingMoreInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the included bindings observe their LiveData under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.viewMoreLineDivider.setLifecycleOwner(lifecycleOwner);
        this.mapSettingCloud.setLifecycleOwner(lifecycleOwner);
        this.viewMoreLine1.setLifecycleOwner(lifecycleOwner);
        this.mapSettingDownload.setLifecycleOwner(lifecycleOwner);
        this.viewMoreLine2.setLifecycleOwner(lifecycleOwner);
        this.mapSettingMoreInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 2 and 4 match the first argument to updateLiveDataRegistration for
        // the view model's three LiveData values; the other ids mark changes reported by contained
        // bindings.
        switch (localFieldId) {
            case 0:
                return onChangeUpdateVisibility((LiveData) object, fieldId);
            case 1:
                return onChangeMapSettingDownload((ViewMoreLineBinding) object, fieldId);
            case 2:
                return onChangeDownloadChecked((LiveData) object, fieldId);
            case 3:
                return onChangeViewMoreLineDivider((ViewMoreCheckboxBinding) object, fieldId);
            case 4:
                return onChangeCloudChecked((LiveData) object, fieldId);
            case 5:
                return onChangeViewMoreLine2((ViewMoreLineBinding) object, fieldId);
            case 6:
                return onChangeViewMoreLine1((ViewMoreCheckboxBinding) object, fieldId);
            case 7:
                return onChangeMapSettingCloud((ViewMoreLineBinding) object, fieldId);
            case 8:
                return onChangeMapSettingOptionDelete((ViewMoreInfoBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUpdateVisibility(LiveData<Boolean> updateVisibility, int fieldId) {
        // Only a change of the whole object (BR._all) marks this binding dirty; returning false
        // requests no rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeMapSettingDownload(ViewMoreLineBinding mapSettingDownload, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Bits 2, 8, 32, 64, 128 and 256 appear in no mask in executeBindings. Setting them
            // keeps hasPendingBindings true until the next pass clears the mask and executes the
            // children.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeDownloadChecked(LiveData<Boolean> downloadChecked, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewMoreLineDivider(ViewMoreCheckboxBinding viewMoreLineDivider, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeCloudChecked(LiveData<Boolean> cloudChecked, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewMoreLine2(ViewMoreLineBinding viewMoreLine2, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewMoreLine1(ViewMoreCheckboxBinding viewMoreLine1, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeMapSettingCloud(ViewMoreLineBinding mapSettingCloud, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeMapSettingOptionDelete(ViewMoreInfoBinding mapSettingOptionDelete, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        if (BR.viewModel == variableId) {
            setViewModel((MapSettingViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void setViewModel(MapSettingViewModel viewModel) {
        // Any new view model, null included, sets bit 512. That bit is in every LiveData mask, so
        // all three registrations and the delete listener are redone.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Boolean viewModelUpdateVisibilityGetValue;
        Boolean viewModelDownloadChecked;
        Boolean viewModelCloudChecked;
        DeleteClickListener viewModelOnClickDeleteBtnAndroidViewViewOnClickListener = null;
        synchronized (this) {
            // The copy and clear happen under the lock, so a change made while the views are
            // updated sets new bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MapSettingViewModel viewModel = this.viewModel;
        // 1557 = 1 + 4 + 16 + 512 + 1024, the union of the masks below. When none of these bits is
        // set, the three values stay null and are not applied.
        if ((1557 & dirtyFlags) != 0) {
            LiveData viewModelUpdateVisibility;
            // 1537 = 1 + 512 + 1024. Example: after setViewModel alone the mask is 512, so 512 &
            // 1537 = 512 and the visibility is read again, while the 1024 block below is skipped.
            if ((1537 & dirtyFlags) != 0) {
                viewModelUpdateVisibility = viewModel != null ? viewModel.getUpdateVisibility() : null;
                // Moves the observer for local field 0 to the current LiveData, or to none when it
                // is null, so later emissions reach onChangeUpdateVisibility.
                updateLiveDataRegistration(0, viewModelUpdateVisibility);
                viewModelUpdateVisibilityGetValue = viewModelUpdateVisibility != null ? (Boolean) viewModelUpdateVisibility.getValue() : null;
            } else {
                viewModelUpdateVisibilityGetValue = null;
            }
            if ((1540 & dirtyFlags) != 0) {
                // The same local variable is reused here to hold the download-checked LiveData,
                // and below the cloud-checked one.
                viewModelUpdateVisibility = viewModel != null ? viewModel.getDownloadChecked() : null;
                updateLiveDataRegistration(2, viewModelUpdateVisibility);
                viewModelDownloadChecked = viewModelUpdateVisibility != null ? (Boolean) viewModelUpdateVisibility.getValue() : null;
            } else {
                viewModelDownloadChecked = null;
            }
            if ((1552 & dirtyFlags) != 0) {
                viewModelUpdateVisibility = viewModel != null ? viewModel.getCloudChecked() : null;
                updateLiveDataRegistration(4, viewModelUpdateVisibility);
                viewModelCloudChecked = viewModelUpdateVisibility != null ? (Boolean) viewModelUpdateVisibility.getValue() : null;
            } else {
                viewModelCloudChecked = null;
            }
            // 1536 = 512 + 1024, so the delete listener depends only on the view model. With a
            // null view model it stays null and the option's listener is cleared.
            if ((1536 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    DeleteClickListener listener = this.deleteClickListener;
                    if (listener == null) {
                        listener = new DeleteClickListener();
                        this.deleteClickListener = listener;
                    }
                    viewModelOnClickDeleteBtnAndroidViewViewOnClickListener = listener.setValue(viewModel);
                }
            }
        } else {
            viewModelUpdateVisibilityGetValue = null;
            viewModelDownloadChecked = null;
            viewModelCloudChecked = null;
        }
        // Static texts and the update click listener are set only on a full refresh, not on
        // view-model or LiveData changes.
        if ((1024 & dirtyFlags) != 0) {
            mapSettingCloud.setDescText(getRoot().getResources().getString(StringResourceIds.more_map_setting_cloud_desc));
            mapSettingCloud.setTitle(getRoot().getResources().getString(StringResourceIds.more_map_setting_cloud));
            mapSettingDownload.setDescText(getRoot().getResources().getString(StringResourceIds.more_map_setting_download_desc));
            mapSettingDownload.setUpdateClick(updateClickListener);
            mapSettingDownload.setTitle(getRoot().getResources().getString(StringResourceIds.more_map_setting_download));
            mapSettingMoreInfo.setText(getRoot().getResources().getString(StringResourceIds.more_map_setting_info));
        }
        if ((dirtyFlags & 1552) != 0) {
            mapSettingCloud.setSelected(viewModelCloudChecked);
        }
        if ((dirtyFlags & 1540) != 0) {
            mapSettingDownload.setSelected(viewModelDownloadChecked);
        }
        if ((dirtyFlags & 1537) != 0) {
            mapSettingDownload.setUpdateVisible(viewModelUpdateVisibilityGetValue);
        }
        if ((dirtyFlags & 1536) != 0) {
            mapSettingOptionDelete.setOnClickListener(viewModelOnClickDeleteBtnAndroidViewViewOnClickListener);
        }
        // Children execute after this binding has pushed its values into them, so the new titles,
        // texts and selected states show in the same pass.
        executeBindingsOn(this.viewMoreLineDivider);
        executeBindingsOn(this.mapSettingCloud);
        executeBindingsOn(this.viewMoreLine1);
        executeBindingsOn(this.mapSettingDownload);
        executeBindingsOn(this.viewMoreLine2);
        executeBindingsOn(this.mapSettingMoreInfo);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        // sourceId is ignored because updateClickListener is the only PositionClickListener
        // created here; with no view model the click does nothing.
        MapSettingViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onClickUpdateMapLocal();
        }
    }
}
