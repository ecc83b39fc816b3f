/*
 * Binds a permissions screen: a ScrollView root holding a LinearLayout with 24 included rows,
 * titles, dividers, a spacer and an info block. Ten of these rows are permission rows, filled with
 * fixed strings, a gray description color and an arrow icon. The only live value is the camera
 * row's description, read from the CameraPermissionViewModel's LiveData and observed as local
 * field 7. Changes set bits in mDirtyFlags under the instance lock, and requestRebind later runs
 * executeBindings, which snapshots the bits, pushes values into the includes and then runs their
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner fan out to all 24
 * includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.permission.camera.CameraPermissionViewModel;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class MorePermissionActivityBinding extends MorePermissionActivityBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 26 is the number of slots mapBindings fills. setIncludes(1, ...) declares that all 24
        // includes sit inside the view at slot 1. Its three parallel arrays give each include's
        // layout name, target slot (2 to 25) and layout resource, matched by position; for
        // example, the eighth entry of each puts view_more_space_12 at slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(1,
                new String[] {"view_more_line", "view_more_item_title", "view_more_default_ext", "view_more_line"
                        , "view_more_default_ext", "view_more_line", "view_more_default_ext", "view_more_space_12"
                        , "view_more_item_title", "view_more_default_ext", "view_more_line", "view_more_default_ext"
                        , "view_more_line", "view_more_default_ext", "view_more_line", "view_more_default_ext"
                        , "view_more_line", "view_more_default_ext", "view_more_line", "view_more_default_ext"
                        , "view_more_line", "view_more_default_ext", "view_more_line", "view_more_info"},
                new int[] {2, 3, 4, 5, 6, 7
                        , 8, 9, 10, 11, 12, 13
                        , 14, 15, 16, 17, 18, 19
                        , 20, 21, 22, 23, 24, 25},
                new int[] {LayoutRes.view_more_line, LayoutRes.view_more_item_title, LayoutRes.view_more_default_ext, LayoutRes.view_more_line
                        , LayoutRes.view_more_default_ext, LayoutRes.view_more_line, LayoutRes.view_more_default_ext, LayoutRes.view_more_space_12
                        , LayoutRes.view_more_item_title, LayoutRes.view_more_default_ext, LayoutRes.view_more_line, LayoutRes.view_more_default_ext
                        , LayoutRes.view_more_line, LayoutRes.view_more_default_ext, LayoutRes.view_more_line, LayoutRes.view_more_default_ext
                        , LayoutRes.view_more_line, LayoutRes.view_more_default_ext, LayoutRes.view_more_line, LayoutRes.view_more_default_ext
                        , LayoutRes.view_more_line, LayoutRes.view_more_default_ext, LayoutRes.view_more_line, LayoutRes.view_more_info});
        // No view is looked up by id; every slot is found through the layout's binding tags or the
        // include table above.
        sViewsWithIds = null;
    }
    /**
     * Includes kept only in this class, each cast from its slot in the constructor. The permission
     * rows, the divider at slot 12 and the container at slot 1 are inherited fields handed to the
     * superclass constructor instead.
     */
    @NonNull
    private final ViewMoreLineBinding lineTop;
    @NonNull
    private final ViewMoreItemTitleBinding titleDefault;
    /**
     * Slot 5 holds a view_more_line include, so this is a divider binding. The same holds for
     * itemDefaultExt, itemMid, itemNotice, itemOverlay and itemExt at slots 7, 14, 16, 18 and 20.
     */
    @NonNull
    private final ViewMoreLineBinding itemSpace;
    @NonNull
    private final ViewMoreLineBinding itemDefaultExt;
    /**
     * Slot 9, the only view_more_space_12 include.
     */
    @NonNull
    private final ViewMoreSpace12Binding itemSpaceTwelve;
    @NonNull
    private final ViewMoreItemTitleBinding titleOption;
    @NonNull
    private final ViewMoreLineBinding itemMid;
    @NonNull
    private final ViewMoreLineBinding itemNotice;
    @NonNull
    private final ViewMoreLineBinding itemOverlay;
    @NonNull
    private final ViewMoreLineBinding itemExt;
    @NonNull
    private final ViewMoreLineBinding lineExtra;
    @NonNull
    private final ViewMoreLineBinding lineBottom;
    /**
     * Slot 25, the view_more_info include; its text is set only in the full-refresh pass.
     */
    @NonNull
    private final ViewMoreInfoBinding optionGuide;
    /**
     * Slot 0, the root view passed to the public constructor.
     */
    @NonNull
    private final ScrollView rootScroll;

    public MorePermissionActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 26 entries: 0 the ScrollView root,
        // 1 the LinearLayout, and 2 to 25 the include bindings described by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private MorePermissionActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of local fields that onFieldChange handles, ids 0 to 11. The
        // MoreDefaultBinding2 slots passed here (4, 6, 8, 11, 13, 15, 17, 19, 21 and 23) are
        // exactly the ten view_more_default_ext includes, and slot 12 is a divider.
        super(bindingComponent, root, 12
            , (android.widget.LinearLayout) bindings[1]
            , (app.databinding.ViewMoreLineBinding) bindings[12]
            , (app.databinding.MoreDefaultBinding2) bindings[13]
            , (app.databinding.MoreDefaultBinding2) bindings[21]
            , (app.databinding.MoreDefaultBinding2) bindings[15]
            , (app.databinding.MoreDefaultBinding2) bindings[23]
            , (app.databinding.MoreDefaultBinding2) bindings[4]
            , (app.databinding.MoreDefaultBinding2) bindings[19]
            , (app.databinding.MoreDefaultBinding2) bindings[11]
            , (app.databinding.MoreDefaultBinding2) bindings[17]
            , (app.databinding.MoreDefaultBinding2) bindings[6]
            , (app.databinding.MoreDefaultBinding2) bindings[8]
            );
        // Clears the binding tag that mapping relied on for the container at slot 1; the root's
        // tag is cleared below and then replaced by setRootTag.
        this.baseContent.setTag(null);
        // setContainedBinding links an include to this binding, so a rebind it requests is routed
        // through this binding and run in this binding's pass. Each of the 24 includes gets this
        // call right after it is assigned.
        setContainedBinding(this.lineUnderNotification);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.lineTop = (app.databinding.ViewMoreLineBinding) bindings[2];
        setContainedBinding(this.lineTop);
        this.titleDefault = (app.databinding.ViewMoreItemTitleBinding) bindings[3];
        setContainedBinding(this.titleDefault);
        this.lineExtra = (app.databinding.ViewMoreLineBinding) bindings[22];
        setContainedBinding(this.lineExtra);
        this.lineBottom = (app.databinding.ViewMoreLineBinding) bindings[24];
        setContainedBinding(this.lineBottom);
        this.optionGuide = (app.databinding.ViewMoreInfoBinding) bindings[25];
        setContainedBinding(this.optionGuide);
        this.itemSpace = (app.databinding.ViewMoreLineBinding) bindings[5];
        setContainedBinding(this.itemSpace);
        this.itemDefaultExt = (app.databinding.ViewMoreLineBinding) bindings[7];
        setContainedBinding(this.itemDefaultExt);
        this.itemSpaceTwelve = (app.databinding.ViewMoreSpace12Binding) bindings[9];
        setContainedBinding(this.itemSpaceTwelve);
        this.titleOption = (app.databinding.ViewMoreItemTitleBinding) bindings[10];
        setContainedBinding(this.titleOption);
        this.itemMid = (app.databinding.ViewMoreLineBinding) bindings[14];
        setContainedBinding(this.itemMid);
        this.itemNotice = (app.databinding.ViewMoreLineBinding) bindings[16];
        setContainedBinding(this.itemNotice);
        this.itemOverlay = (app.databinding.ViewMoreLineBinding) bindings[18];
        setContainedBinding(this.itemOverlay);
        this.itemExt = (app.databinding.ViewMoreLineBinding) bindings[20];
        setContainedBinding(this.itemExt);
        // The ten permission rows are inherited and were assigned by the superclass constructor,
        // so only the link is made here.
        setContainedBinding(this.permissionActivity);
        setContainedBinding(this.permissionAddressBook);
        setContainedBinding(this.permissionBluetooth);
        setContainedBinding(this.permissionCamera);
        setContainedBinding(this.permissionLocation);
        setContainedBinding(this.permissionMic);
        setContainedBinding(this.permissionNotification);
        setContainedBinding(this.permissionOverlay);
        setContainedBinding(this.permissionPhone);
        setContainedBinding(this.permissionStorage);
        // setRootTag stores this binding on the root so a later lookup on that view returns this
        // instance. invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is the full-refresh bit, above the view model bit 0x1000 and the twelve
                // local-field bits 0x1 to 0x800. Assigning rather than OR-ing drops any other
                // bits, because a full pass covers them all.
                mDirtyFlags = 0x2000L;
        }
        // Each include keeps its own flags, so each must be invalidated too for its views to be
        // redrawn.
        lineTop.invalidateAll();
        titleDefault.invalidateAll();
        permissionLocation.invalidateAll();
        itemSpace.invalidateAll();
        permissionPhone.invalidateAll();
        itemDefaultExt.invalidateAll();
        permissionStorage.invalidateAll();
        itemSpaceTwelve.invalidateAll();
        titleOption.invalidateAll();
        permissionNotification.invalidateAll();
        lineUnderNotification.invalidateAll();
        permissionActivity.invalidateAll();
        itemMid.invalidateAll();
        permissionBluetooth.invalidateAll();
        itemNotice.invalidateAll();
        permissionOverlay.invalidateAll();
        itemOverlay.invalidateAll();
        permissionMic.invalidateAll();
        itemExt.invalidateAll();
        permissionAddressBook.invalidateAll();
        lineExtra.invalidateAll();
        permissionCamera.invalidateAll();
        lineBottom.invalidateAll();
        optionGuide.invalidateAll();
        // Schedules executeBindings rather than running it, so bits set before the pass runs are
        // handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock and the includes after it. The first include with
        // pending work ends the scan, so the order only affects cost, not the answer.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (lineTop.hasPendingBindings()) {
            return true;
        }
        if (titleDefault.hasPendingBindings()) {
            return true;
        }
        if (permissionLocation.hasPendingBindings()) {
            return true;
        }
        if (itemSpace.hasPendingBindings()) {
            return true;
        }
        if (permissionPhone.hasPendingBindings()) {
            return true;
        }
        if (itemDefaultExt.hasPendingBindings()) {
            return true;
        }
        if (permissionStorage.hasPendingBindings()) {
            return true;
        }
        if (itemSpaceTwelve.hasPendingBindings()) {
            return true;
        }
        if (titleOption.hasPendingBindings()) {
            return true;
        }
        if (permissionNotification.hasPendingBindings()) {
            return true;
        }
        if (lineUnderNotification.hasPendingBindings()) {
            return true;
        }
        if (permissionActivity.hasPendingBindings()) {
            return true;
        }
        if (itemMid.hasPendingBindings()) {
            return true;
        }
        if (permissionBluetooth.hasPendingBindings()) {
            return true;
        }
        if (itemNotice.hasPendingBindings()) {
            return true;
        }
        if (permissionOverlay.hasPendingBindings()) {
            return true;
        }
        if (itemOverlay.hasPendingBindings()) {
            return true;
        }
        if (permissionMic.hasPendingBindings()) {
            return true;
        }
        if (itemExt.hasPendingBindings()) {
            return true;
        }
        if (permissionAddressBook.hasPendingBindings()) {
            return true;
        }
        if (lineExtra.hasPendingBindings()) {
            return true;
        }
        if (permissionCamera.hasPendingBindings()) {
            return true;
        }
        if (lineBottom.hasPendingBindings()) {
            return true;
        }
        if (optionGuide.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding and all 24 includes have nothing pending.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The super call lets this binding observe the camera LiveData registered as field 7,
        // since data binding does not observe LiveData without a lifecycle owner. Every include
        // gets the same owner so anything they bind follows the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        lineTop.setLifecycleOwner(lifecycleOwner);
        titleDefault.setLifecycleOwner(lifecycleOwner);
        permissionLocation.setLifecycleOwner(lifecycleOwner);
        itemSpace.setLifecycleOwner(lifecycleOwner);
        permissionPhone.setLifecycleOwner(lifecycleOwner);
        itemDefaultExt.setLifecycleOwner(lifecycleOwner);
        permissionStorage.setLifecycleOwner(lifecycleOwner);
        itemSpaceTwelve.setLifecycleOwner(lifecycleOwner);
        titleOption.setLifecycleOwner(lifecycleOwner);
        permissionNotification.setLifecycleOwner(lifecycleOwner);
        lineUnderNotification.setLifecycleOwner(lifecycleOwner);
        permissionActivity.setLifecycleOwner(lifecycleOwner);
        itemMid.setLifecycleOwner(lifecycleOwner);
        permissionBluetooth.setLifecycleOwner(lifecycleOwner);
        itemNotice.setLifecycleOwner(lifecycleOwner);
        permissionOverlay.setLifecycleOwner(lifecycleOwner);
        itemOverlay.setLifecycleOwner(lifecycleOwner);
        permissionMic.setLifecycleOwner(lifecycleOwner);
        itemExt.setLifecycleOwner(lifecycleOwner);
        permissionAddressBook.setLifecycleOwner(lifecycleOwner);
        lineExtra.setLifecycleOwner(lifecycleOwner);
        permissionCamera.setLifecycleOwner(lifecycleOwner);
        lineBottom.setLifecycleOwner(lifecycleOwner);
        optionGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for ViewIds.viewModel; any other id is ignored and reported as false.
        // A value of another type makes the cast throw ClassCastException, while null passes
        // through to setViewModel.
        boolean variableSet = true;
        if (ViewIds.viewModel == variableId) {
            setViewModel((CameraPermissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CameraPermissionViewModel viewModel) {
        this.viewModel = viewModel;
        // Sets bit 0x1000 under the same lock that executeBindings takes when it snapshots the
        // flags, so the bit is either seen by the current pass or left for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells any listeners of this binding that the viewModel property changed. The scheduled
        // pass then sees 0x1000 inside mask 0x3080 and re-reads cameraDesc from the new model.
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from observed local field N to a handler that sets bit 1 << N; for
        // example, field 7, the camera LiveData, sets 0x80, and field 11 sets 0x800. An unknown id
        // returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 1 :
                return onChangeEnableState((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 2 :
                return onChangeOptionTitle((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 3 :
                return onChangeSubtitle((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 4 :
                return onChangeMidLine((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 5 :
                return onChangeExtItem((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 6 :
                return onChangeDescVisible((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 7 :
                return onChangeCameraDesc((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeIconState((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 9 :
                return onChangeDescText((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 10 :
                return onChangeOverlayItem((app.databinding.MoreDefaultBinding2) object, fieldId);
            case 11 :
                return onChangeInfoLine((app.databinding.ViewMoreLineBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (ViewIds._all) marks the field dirty; a change reported for a
     * single property id returns false. Each handler below follows the same rule with its own bit.
     */
    private boolean onChangeTitle(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // Bits 0x1 to 0x40 and 0x100 to 0x800 fall outside both masks tested in
                    // executeBindings, so they only cause a pass that runs the includes' pending
                    // bindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableState(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOptionTitle(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMidLine(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExtItem(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescVisible(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The one handler tied to a value that executeBindings reads: 0x80 lies in mask 0x3080, so a
     * new LiveData value reaches the camera row's description on the next pass.
     */
    private boolean onChangeCameraDesc(androidx.lifecycle.LiveData<java.lang.String> ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIconState(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescText(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOverlayItem(app.databinding.MoreDefaultBinding2 ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 11 is the only divider-typed field; its bit 0x800 is the highest local-field bit, one
     * below the view model bit 0x1000.
     */
    private boolean onChangeInfoLine(app.databinding.ViewMoreLineBinding ViewModel, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a change that arrives while the pass runs
        // sets fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one model even if setViewModel runs meanwhile.
        app.permission.camera.CameraPermissionViewModel viewModel = this.viewModel;
        java.lang.String permissionCameraDescText = null;
        androidx.lifecycle.LiveData<java.lang.String> cameraDesc = null;

        // Mask 0x3080 combines full refresh 0x2000, view model 0x1000 and camera LiveData 0x80.
        // For example, with only 0x80 set, 0x80 & 0x3080 is 0x80, so the value is re-read, while
        // the 0x2000 block below is skipped.
        if ((dirtyFlags & 0x3080L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cameraDesc
                    cameraDesc = viewModel.getCameraDesc();
                }
                // Runs even when cameraDesc is null, so field 7 is registered against the current
                // model's LiveData. After the model changes, the earlier LiveData no longer drives
                // this binding.
                updateLiveDataRegistration(7, cameraDesc);

                // A null model, a null LiveData or an unset value all leave the text null, and
                // null is then passed to setDescText.
                if (cameraDesc != null) {
                    // read viewModel.cameraDesc.getValue()
                    permissionCameraDescText = cameraDesc.getValue();
                }
        }
        // Fixed content is set only on a full refresh, at construction or after invalidateAll.
        // Each permission row gets its title, description, blue_gray_400 description color and
        // arrow icon, resolved from the root's resources and context.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.titleDefault.setTitle(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_default));
            this.optionGuide.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_option_guide));
            this.titleOption.setTitle(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_option));
            this.permissionActivity.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_activity));
            this.permissionActivity.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_activity_desc));
            this.permissionActivity.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionActivity.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionAddressBook.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_address_book));
            this.permissionAddressBook.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_address_book_desc));
            this.permissionAddressBook.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionAddressBook.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionBluetooth.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_bluetooth));
            this.permissionBluetooth.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_bluetooth_desc));
            this.permissionBluetooth.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionBluetooth.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            // The camera row gets no fixed description here; its text comes from the LiveData in
            // the block below.
            this.permissionCamera.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_camera));
            this.permissionCamera.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionCamera.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionLocation.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_location));
            this.permissionLocation.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_location_desc));
            this.permissionLocation.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionLocation.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionMic.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_mic));
            this.permissionMic.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_mic_desc));
            this.permissionMic.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionMic.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionNotification.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_notification));
            this.permissionNotification.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_notification_desc));
            this.permissionNotification.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionNotification.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionOverlay.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_overlay));
            this.permissionOverlay.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_overlay_desc));
            this.permissionOverlay.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionOverlay.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionPhone.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_phone));
            this.permissionPhone.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_phone_desc));
            this.permissionPhone.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionPhone.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
            this.permissionStorage.setText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_storage));
            this.permissionStorage.setDescText(getRoot().getResources().getString(app.resources4.StringResourceIds.more_terms_permission_storage_desc));
            this.permissionStorage.setDescTextColor(getColorFromResource(getRoot(), app.design.ColorRes.blue_gray_400));
            this.permissionStorage.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.resources4.DrawableIds.ic_arrow_right));
        }
        // Same mask as the read above, so the description is written exactly when it was re-read;
        // otherwise the row keeps its last text.
        if ((dirtyFlags & 0x3080L) != 0) {
            this.permissionCamera.setDescText(permissionCameraDescText);
        }
        // The includes' pending bindings run after their variables were set above, so the strings,
        // colors, icons and camera text reach their views in this same pass.
        executeBindingsOn(lineTop);
        executeBindingsOn(titleDefault);
        executeBindingsOn(permissionLocation);
        executeBindingsOn(itemSpace);
        executeBindingsOn(permissionPhone);
        executeBindingsOn(itemDefaultExt);
        executeBindingsOn(permissionStorage);
        executeBindingsOn(itemSpaceTwelve);
        executeBindingsOn(titleOption);
        executeBindingsOn(permissionNotification);
        executeBindingsOn(lineUnderNotification);
        executeBindingsOn(permissionActivity);
        executeBindingsOn(itemMid);
        executeBindingsOn(permissionBluetooth);
        executeBindingsOn(itemNotice);
        executeBindingsOn(permissionOverlay);
        executeBindingsOn(itemOverlay);
        executeBindingsOn(permissionMic);
        executeBindingsOn(itemExt);
        executeBindingsOn(permissionAddressBook);
        executeBindingsOn(lineExtra);
        executeBindingsOn(permissionCamera);
        executeBindingsOn(lineBottom);
        executeBindingsOn(optionGuide);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2000 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
