/*
 * Binds a car-information settings screen to a CarInfoViewModel by mapping a 20-slot view tree and
 * copying the model's LiveData values into the included row bindings. That tree holds the root, a
 * content container, fifteen included row layouts and three views found by id. Every change goes
 * through one dirty-bit word. LiveData and included-binding notifications enter through
 * onFieldChange and set one bit each, and the base class then schedules executeBindings. That pass
 * re-reads only the dirty values, pushes them into the rows and then flushes each contained
 * binding. The hipass switch row sends checks and clicks back to the view model's switchHipass
 * methods, and the constructor ends with invalidateAll so the first pass applies the static labels
 * and listeners.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.common.ViewUtils;
import app.ui.click.PositionClickListener;
import callback.CheckedCallbacks;
import app.carsettings2.CarInfoViewModel;
import app.design.ColorRes;
import app.res.theme.DrawableRes;
import app.resources4.BindingIds2;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;

/**
 * mDirtyFlags uses bits 0 to 30 for local field ids 0 to 30 (see onFieldChange), bit 31
 * (0x80000000) for a new view model and bit 32 (0x100000000) for a full invalidation. Every
 * value-reading mask in executeBindings contains bits 31 and 32, so either one re-reads every
 * LiveData value.
 */
public class MoreCarInfoBinding extends MoreCarinfoActivityBinding implements CheckedCallbacks.CheckedChangeCallback, PositionClickListener.ClickCallback {
    /**
     * Lists the fifteen row layouts included under the bound view at index 1, with their slot
     * indices and layout resources, so mapBindings can inflate a binding for each one.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 17 to 19 for views that are located by id rather than by a
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept only here because the superclass constructor does not receive slot 5; the same applies
     * to slots 6, 8 and 10. These must still be registered, invalidated, given the lifecycle owner
     * and flushed alongside the inherited rows.
     */
    private final app.databinding.ViewMoreSpace12Binding mboundView5;
    private final app.databinding.ViewMoreItemTitleBinding mboundView6;
    private final app.databinding.ViewMoreLineBinding mboundView8;
    private final app.databinding.ViewMoreLineBinding mboundView10;
    /**
     * Created once in the constructor with source id 1 and this binding as target. It is attached
     * to the hipass switch row only during a full-invalidation pass.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * Click counterpart of mCallback4, created with source id 2 and attached as the hipass row's
     * click filter in the same full-invalidation pass.
     */
    private final View.OnClickListener mCallback5;

    // Property 변화 check 변수
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, new String[]{"view_more_line", "view_more_default", "view_more_item_switch", "view_more_space_12", "view_more_item_title", "view_more_default_badge", "view_more_line", "view_more_default", "view_more_line", "view_more_item_switch", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_info"}, new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, new int[]{LayoutRes.view_more_line, LayoutRes.view_more_default, LayoutRes.view_more_item_switch, LayoutRes.view_more_space_12, LayoutRes.view_more_item_title, LayoutRes.view_more_default_badge, LayoutRes.view_more_line, LayoutRes.view_more_default, LayoutRes.view_more_line, LayoutRes.view_more_item_switch, LayoutRes.view_more_default, LayoutRes.view_more_line, LayoutRes.view_more_default, LayoutRes.view_more_line, LayoutRes.view_more_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.scroll_view, 17);
        sViewsWithIds.put(ViewIds2.info_text_desc, 18);
        sViewsWithIds.put(ViewIds2.info_text_eco, 19);
    }

    /**
     * Public entry point. mapBindings walks the root view and fills a 20-element array whose
     * indices match the constants in sIncludes and sViewsWithIds.
     */
    public MoreCarInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built before the private constructor runs, so its casts assume the inflated
        // layout matches the index table exactly. A layout change that moves a slot breaks the
        // casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Distributes the mapped slots to typed fields and prepares the binding. By the end of this
     * constructor the dirty word holds only bit 32, so the first pass does a full bind.
     */
    private MoreCarInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 31 passed to the superclass is the count of local field ids, and it must equal the
        // cases 0 to 30 in onFieldChange. Adding an observed LiveData or row therefore means
        // raising this count and assigning a new bit.
        super(bindingComponent, root, 31
                , (LinearLayout) bindings[1]
                , (app.databinding.MoreDefaultBinding) bindings[3]
                , (app.databinding.BadgeBindingBase) bindings[7]
                , (app.databinding.MoreDefaultBinding) bindings[14]
                , (app.databinding.ViewMoreLineBinding) bindings[15]
                , (app.databinding.MoreDefaultBinding) bindings[9]
                , (app.databinding.SwitchItemBindingBase) bindings[11]
                , (app.databinding.ViewMoreLineBinding) bindings[13]
                , (app.databinding.MoreDefaultBinding) bindings[12]
                , (app.databinding.SwitchItemBindingBase) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (app.databinding.ViewMoreInfoBinding) bindings[16]
                , (NaviTextView) bindings[18]
                , (NaviTextView) bindings[19]
                , (ScrollView) bindings[17]
                , (app.databinding.ViewMoreLineBinding) bindings[2]
        );
        // Clears the binding tag left on this plain view so later tag lookups do not treat it as a
        // pending binding slot; containerRoot gets the same treatment below.
        this.carInfoContent.setTag(null);
        // setContainedBinding links each included row to this parent so it can report changes
        // back, and it must happen before the first pass flushes the rows.
        setContainedBinding(this.carinfoCarNumber);
        setContainedBinding(this.carinfoCarType);
        setContainedBinding(this.carinfoConnectorType);
        setContainedBinding(this.carinfoConnectorTypeBottomLine);
        setContainedBinding(this.carinfoFuelType);
        setContainedBinding(this.carinfoHipass);
        setContainedBinding(this.carinfoHipassBottomLine);
        setContainedBinding(this.carinfoHipassText);
        setContainedBinding(this.carinfoSync);
        this.containerRoot.setTag(null);
        setContainedBinding(this.infoMoreInfo);
        this.mboundView5 = (app.databinding.ViewMoreSpace12Binding) bindings[5];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (app.databinding.ViewMoreItemTitleBinding) bindings[6];
        setContainedBinding(this.mboundView6);
        this.mboundView8 = (app.databinding.ViewMoreLineBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView10 = (app.databinding.ViewMoreLineBinding) bindings[10];
        setContainedBinding(this.mboundView10);
        setContainedBinding(this.viewMoreLineDivider);
        // Tags the root with this binding so the root view can be mapped back to this binding
        // object.
        setRootTag(root);
        // Passing this binding as the target means the switch callbacks read the current viewModel
        // field when they fire, not the one present at construction.
        this.mCallback4 = new CheckedCallbacks(this, 1);
        this.mCallback5 = new PositionClickListener(this, 2);
        // Replaces the initial all-ones dirty word with bit 32 alone. It also invalidates every
        // row and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including bits 4 or 9 that only reflect a contained row's change
            // and read no view-model value.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (viewMoreLineDivider.hasPendingBindings()) {
            return true;
        }
        if (carinfoCarNumber.hasPendingBindings()) {
            return true;
        }
        if (carinfoSync.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (carinfoCarType.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (carinfoFuelType.hasPendingBindings()) {
            return true;
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        if (carinfoHipass.hasPendingBindings()) {
            return true;
        }
        if (carinfoHipassText.hasPendingBindings()) {
            return true;
        }
        if (carinfoHipassBottomLine.hasPendingBindings()) {
            return true;
        }
        if (carinfoConnectorType.hasPendingBindings()) {
            return true;
        }
        if (carinfoConnectorTypeBottomLine.hasPendingBindings()) {
            return true;
        }
        if (infoMoreInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000000L;
        }
        // Rows are invalidated too because their own dirty state is separate from this word;
        // without this, a full rebind here would leave their internal bindings stale.
        viewMoreLineDivider.invalidateAll();
        carinfoCarNumber.invalidateAll();
        carinfoSync.invalidateAll();
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        carinfoCarType.invalidateAll();
        mboundView8.invalidateAll();
        carinfoFuelType.invalidateAll();
        mboundView10.invalidateAll();
        carinfoHipass.invalidateAll();
        carinfoHipassText.invalidateAll();
        carinfoHipassBottomLine.invalidateAll();
        carinfoConnectorType.invalidateAll();
        carinfoConnectorTypeBottomLine.invalidateAll();
        infoMoreInfo.invalidateAll();
        // Schedules executeBindings rather than running it inline, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds2.viewModel == variableId) {
            setViewModel((CarInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The casts rely on id 0 being registered only for the fuel-type enable LiveData
                // in executeBindings; reusing an id for a different object type would fail here at
                // runtime.
                return onFuelTypeEnableChanged((LiveData<Boolean>) object, fieldId);
            case 1:
                return onFuelTypeColorChanged((LiveData<Integer>) object, fieldId);
            case 2:
                return onFuelTypeArrowChanged((LiveData<Drawable>) object, fieldId);
            case 3:
                return onHipassOnChanged((LiveData<Boolean>) object, fieldId);
            case 4:
                return onCarInfoSyncChanged((app.databinding.MoreDefaultBinding) object, fieldId);
            case 5:
                return onCarTypeColorChanged((LiveData<Integer>) object, fieldId);
            case 6:
                return onSyncEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 7:
                return onCarTypeTextChanged((LiveData<String>) object, fieldId);
            case 8:
                return onCarTypeArrowChanged((LiveData<Drawable>) object, fieldId);
            case 9:
                return onCarNumberChanged((app.databinding.MoreDefaultBinding) object, fieldId);
            case 10:
                return onCarNumberTextChanged((LiveData<String>) object, fieldId);
            case 11:
                return onHipassTypeColorChanged((LiveData<Integer>) object, fieldId);
            case 12:
                return onCarTypeBadgeChanged((app.databinding.MoreDefaultBinding) object, fieldId);
            case 13:
                return onFuelTypeTextChanged((LiveData<String>) object, fieldId);
            case 14:
                return onCarTypeEnableChanged((LiveData<Boolean>) object, fieldId);
            case 15:
                return onConnectorTypeIconChanged((LiveData<Drawable>) object, fieldId);
            case 16:
                return onConnectorTypeTextChanged((LiveData<String>) object, fieldId);
            case 17:
                return onHipassTypeChanged((app.databinding.MoreDefaultBinding) object, fieldId);
            case 18:
                return onConnectorTypeChanged((app.databinding.BadgeBindingBase) object, fieldId);
            case 19:
                return onSyncChanged((app.databinding.SwitchItemBindingBase) object, fieldId);
            case 20:
                return onHipassTypeEnableChanged((LiveData<Boolean>) object, fieldId);
            case 21:
                return onHipassTypeTextChanged((LiveData<String>) object, fieldId);
            case 22:
                return onConnectorTypeBottomLineChanged((app.databinding.SwitchItemBindingBase) object, fieldId);
            case 23:
                return onFuelTypeElectronicChanged((LiveData<Boolean>) object, fieldId);
            case 24:
                return onInfoMoreInfoChanged((app.databinding.ViewMoreInfoBinding) object, fieldId);
            case 25:
                return onViewMoreLineChanged((app.databinding.ViewMoreLineBinding) object, fieldId);
            case 26:
                return onVisibleTruckBadgeChanged((LiveData<Boolean>) object, fieldId);
            case 27:
                return onConnectorTypeColorChanged((LiveData<Integer>) object, fieldId);
            case 28:
                return onConnectorTypeEnableChanged((LiveData<Boolean>) object, fieldId);
            case 29:
                return onFuelTypeLabelChanged((app.databinding.ViewMoreLineBinding) object, fieldId);
            case 30:
                return onHipassSwitchChanged((app.databinding.ViewMoreLineBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        viewMoreLineDivider.setLifecycleOwner(lifecycleOwner);
        carinfoCarNumber.setLifecycleOwner(lifecycleOwner);
        carinfoSync.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        carinfoCarType.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
        carinfoFuelType.setLifecycleOwner(lifecycleOwner);
        mboundView10.setLifecycleOwner(lifecycleOwner);
        carinfoHipass.setLifecycleOwner(lifecycleOwner);
        carinfoHipassText.setLifecycleOwner(lifecycleOwner);
        carinfoHipassBottomLine.setLifecycleOwner(lifecycleOwner);
        carinfoConnectorType.setLifecycleOwner(lifecycleOwner);
        carinfoConnectorTypeBottomLine.setLifecycleOwner(lifecycleOwner);
        infoMoreInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Reads the field once into a local so the null check and the call use the same object,
        // even if setViewModel swaps it meanwhile. With no view model set, the change is dropped.
        final CarInfoViewModel vm = viewModel;
        if (vm != null) {
            vm.switchHipass(callbackArg_1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        final CarInfoViewModel vm = viewModel;
        if (vm != null) {
            vm.switchHipass();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the dirty bits and clears them under the lock. A change that arrives
        // during the pass sets fresh bits and triggers another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // All values below start as null and stay null unless their bit is dirty. Each setter
        // further down is guarded by the same mask as its read, so an untouched value is never
        // pushed as null.
        CarInfoViewModel vm = viewModel;
        Boolean viewModelFuelTypeEnableValue = null;
        Integer viewModelFuelTypeColorValue = null;
        Drawable viewModelFuelTypeArrowValue = null;
        Boolean viewModelHipassOnValue = null;
        Integer viewModelCarTypeColorValue = null;
        Boolean viewModelSyncValue = null;
        String viewModelCarTypeValue = null;
        Drawable viewModelCarTypeArrowValue = null;
        String viewModelCarNumberValue = null;
        Integer viewModelHipassTypeColorValue = null;
        String viewModelFuelTypeValue = null;
        Boolean viewModelCarTypeEnableValue = null;
        Drawable viewModelConnectorTypeArrowValue = null;
        String viewModelConnectorTypeValue = null;
        Boolean viewModelHipassTypeEnableValue = null;
        // Holds the negation of the hipass-type enable flag and drives the hipass text row and
        // bottom line. It defaults to false, but it is only used under the mask that also computes
        // it.
        boolean viewModelHipassTypeEnableViewModelHipassTypeEna = false;
        String viewModelHipassTypeValue = null;
        Boolean viewModelFuelTypeElectronicValue = null;
        Boolean viewModelVisibleTruckBadgeValue = null;
        Integer viewModelConnectorTypeColorValue = null;
        Boolean viewModelConnectorTypeEnableValue = null;

        // Skips all LiveData reads when only row-only bits are dirty. The mask 0x19cb1edef has
        // bits 0-3, 5-8, 10, 11, 13-16, 20, 21, 23, 26-28, 31 and 32 set. Bits 4, 9, 12, 17-19,
        // 22, 24, 25, 29 and 30 belong to contained rows and read no view-model value.
        if ((dirtyFlags & 0x19cb1edefL) != 0L) {
            // Each inner mask is bit 32, bit 31 and one field bit. For example 0x180000001
            // re-reads the fuel-type enable flag on a full invalidation, a new view model or a
            // change to that LiveData alone.
            if ((dirtyFlags & 0x180000001L) != 0L) {
                LiveData<Boolean> viewModelFuelTypeEnable = null;
                if (vm != null) {
                    viewModelFuelTypeEnable = vm.getFuelTypeEnable();
                }
                // Registration runs even when the LiveData is null. Swapping view models therefore
                // moves the observer for id 0 to the new LiveData or drops it, instead of leaving
                // the old one firing.
                updateLiveDataRegistration(0, viewModelFuelTypeEnable);
                if (viewModelFuelTypeEnable != null) {
                    // getValue may return null before the LiveData has a value; that null is
                    // passed through to setRipple below unchanged.
                    viewModelFuelTypeEnableValue = viewModelFuelTypeEnable.getValue();
                }
            }
            if ((dirtyFlags & 0x180000002L) != 0L) {
                LiveData<Integer> viewModelFuelTypeColor = null;
                if (vm != null) {
                    viewModelFuelTypeColor = vm.getFuelTypeColor();
                }
                updateLiveDataRegistration(1, viewModelFuelTypeColor);
                if (viewModelFuelTypeColor != null) {
                    viewModelFuelTypeColorValue = viewModelFuelTypeColor.getValue();
                }
            }
            if ((dirtyFlags & 0x180000004L) != 0L) {
                LiveData<Drawable> viewModelFuelTypeArrow = null;
                if (vm != null) {
                    viewModelFuelTypeArrow = vm.getFuelTypeArrow();
                }
                updateLiveDataRegistration(2, viewModelFuelTypeArrow);
                if (viewModelFuelTypeArrow != null) {
                    viewModelFuelTypeArrowValue = viewModelFuelTypeArrow.getValue();
                }
            }
            if ((dirtyFlags & 0x180000008L) != 0L) {
                LiveData<Boolean> viewModelHipassOn = null;
                if (vm != null) {
                    // The hipass-on value later sets the switch's checked state, and the switch's
                    // own change then reaches _internalCallbackOnCheckedChanged through
                    // mCallback4.
                    viewModelHipassOn = vm.isHipassOn();
                }
                updateLiveDataRegistration(3, viewModelHipassOn);
                if (viewModelHipassOn != null) {
                    viewModelHipassOnValue = viewModelHipassOn.getValue();
                }
            }
            if ((dirtyFlags & 0x180000020L) != 0L) {
                LiveData<Integer> viewModelCarTypeColor = null;
                if (vm != null) {
                    viewModelCarTypeColor = vm.getCarTypeColor();
                }
                updateLiveDataRegistration(5, viewModelCarTypeColor);
                if (viewModelCarTypeColor != null) {
                    viewModelCarTypeColorValue = viewModelCarTypeColor.getValue();
                }
            }
            if ((dirtyFlags & 0x180000040L) != 0L) {
                LiveData<Boolean> viewModelSync = null;
                if (vm != null) {
                    // Registered under id 6, so a change arrives as onSyncEnabledChanged and sets
                    // bit 0x40, the same bit this block tests.
                    viewModelSync = vm.getSync();
                }
                updateLiveDataRegistration(6, viewModelSync);
                if (viewModelSync != null) {
                    viewModelSyncValue = viewModelSync.getValue();
                }
            }
            if ((dirtyFlags & 0x180000080L) != 0L) {
                LiveData<String> viewModelCarType = null;
                if (vm != null) {
                    viewModelCarType = vm.getCarType();
                }
                updateLiveDataRegistration(7, viewModelCarType);
                if (viewModelCarType != null) {
                    viewModelCarTypeValue = viewModelCarType.getValue();
                }
            }
            if ((dirtyFlags & 0x180000100L) != 0L) {
                LiveData<Drawable> viewModelCarTypeArrow = null;
                if (vm != null) {
                    viewModelCarTypeArrow = vm.getCarTypeArrow();
                }
                updateLiveDataRegistration(8, viewModelCarTypeArrow);
                if (viewModelCarTypeArrow != null) {
                    viewModelCarTypeArrowValue = viewModelCarTypeArrow.getValue();
                }
            }
            if ((dirtyFlags & 0x180000400L) != 0L) {
                LiveData<String> viewModelCarNumber = null;
                if (vm != null) {
                    viewModelCarNumber = vm.getCarNumber();
                }
                // The car number fills the first row's sub text. Its title, arrow icon, color and
                // bottom line come only from the full-invalidation block.
                updateLiveDataRegistration(10, viewModelCarNumber);
                if (viewModelCarNumber != null) {
                    viewModelCarNumberValue = viewModelCarNumber.getValue();
                }
            }
            if ((dirtyFlags & 0x180000800L) != 0L) {
                LiveData<Integer> viewModelHipassTypeColor = null;
                if (vm != null) {
                    viewModelHipassTypeColor = vm.getHipassTypeColor();
                }
                updateLiveDataRegistration(11, viewModelHipassTypeColor);
                if (viewModelHipassTypeColor != null) {
                    viewModelHipassTypeColorValue = viewModelHipassTypeColor.getValue();
                }
            }
            if ((dirtyFlags & 0x180002000L) != 0L) {
                LiveData<String> viewModelFuelType = null;
                if (vm != null) {
                    viewModelFuelType = vm.getFuelType();
                }
                updateLiveDataRegistration(13, viewModelFuelType);
                if (viewModelFuelType != null) {
                    viewModelFuelTypeValue = viewModelFuelType.getValue();
                }
            }
            if ((dirtyFlags & 0x180004000L) != 0L) {
                LiveData<Boolean> viewModelCarTypeEnable = null;
                if (vm != null) {
                    viewModelCarTypeEnable = vm.getCarTypeEnable();
                }
                updateLiveDataRegistration(14, viewModelCarTypeEnable);
                if (viewModelCarTypeEnable != null) {
                    viewModelCarTypeEnableValue = viewModelCarTypeEnable.getValue();
                }
            }
            if ((dirtyFlags & 0x180008000L) != 0L) {
                LiveData<Drawable> viewModelConnectorTypeArrow = null;
                if (vm != null) {
                    viewModelConnectorTypeArrow = vm.getConnectorTypeArrow();
                }
                updateLiveDataRegistration(15, viewModelConnectorTypeArrow);
                if (viewModelConnectorTypeArrow != null) {
                    viewModelConnectorTypeArrowValue = viewModelConnectorTypeArrow.getValue();
                }
            }
            if ((dirtyFlags & 0x180010000L) != 0L) {
                LiveData<String> viewModelConnectorType = null;
                if (vm != null) {
                    viewModelConnectorType = vm.getConnectorType();
                }
                updateLiveDataRegistration(16, viewModelConnectorType);
                if (viewModelConnectorType != null) {
                    viewModelConnectorTypeValue = viewModelConnectorType.getValue();
                }
            }
            if ((dirtyFlags & 0x180100000L) != 0L) {
                LiveData<Boolean> viewModelHipassTypeEnable = null;
                if (vm != null) {
                    viewModelHipassTypeEnable = vm.getHipassTypeEnable();
                }
                updateLiveDataRegistration(20, viewModelHipassTypeEnable);
                if (viewModelHipassTypeEnable != null) {
                    viewModelHipassTypeEnableValue = viewModelHipassTypeEnable.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing hipass-type enable value
                // makes this flag true. Example: value null gives !false, which is true, and the
                // text row and bottom line are passed true while the switch row is passed the raw
                // null.
                viewModelHipassTypeEnableViewModelHipassTypeEna = !ViewDataBinding.safeUnbox(viewModelHipassTypeEnableValue);
            }
            if ((dirtyFlags & 0x180200000L) != 0L) {
                LiveData<String> viewModelHipassType = null;
                if (vm != null) {
                    viewModelHipassType = vm.getHipassType();
                }
                updateLiveDataRegistration(21, viewModelHipassType);
                if (viewModelHipassType != null) {
                    viewModelHipassTypeValue = viewModelHipassType.getValue();
                }
            }
            if ((dirtyFlags & 0x180800000L) != 0L) {
                LiveData<Boolean> viewModelFuelTypeElectronic = null;
                if (vm != null) {
                    // One value drives two views below: the connector-type row's visibility and
                    // its bottom line.
                    viewModelFuelTypeElectronic = vm.isFuelTypeElectronic();
                }
                updateLiveDataRegistration(23, viewModelFuelTypeElectronic);
                if (viewModelFuelTypeElectronic != null) {
                    viewModelFuelTypeElectronicValue = viewModelFuelTypeElectronic.getValue();
                }
            }
            if ((dirtyFlags & 0x184000000L) != 0L) {
                LiveData<Boolean> viewModelVisibleTruckBadge = null;
                if (vm != null) {
                    // Only toggles the truck badge's visibility; the badge text itself is set once
                    // in the full-invalidation block.
                    viewModelVisibleTruckBadge = vm.isVisibleTruckBadge();
                }
                updateLiveDataRegistration(26, viewModelVisibleTruckBadge);
                if (viewModelVisibleTruckBadge != null) {
                    viewModelVisibleTruckBadgeValue = viewModelVisibleTruckBadge.getValue();
                }
            }
            if ((dirtyFlags & 0x188000000L) != 0L) {
                LiveData<Integer> viewModelConnectorTypeColor = null;
                if (vm != null) {
                    viewModelConnectorTypeColor = vm.getConnectorTypeColor();
                }
                updateLiveDataRegistration(27, viewModelConnectorTypeColor);
                if (viewModelConnectorTypeColor != null) {
                    viewModelConnectorTypeColorValue = viewModelConnectorTypeColor.getValue();
                }
            }
            // Bit 28 is 0x10000000, so the mask 0x190000000 is bits 32, 31 and 28 together.
            if ((dirtyFlags & 0x190000000L) != 0L) {
                LiveData<Boolean> viewModelConnectorTypeEnable = null;
                if (vm != null) {
                    viewModelConnectorTypeEnable = vm.getConnectorTypeEnable();
                }
                updateLiveDataRegistration(28, viewModelConnectorTypeEnable);
                if (viewModelConnectorTypeEnable != null) {
                    viewModelConnectorTypeEnableValue = viewModelConnectorTypeEnable.getValue();
                }
            }
        }
        // static texts, colors and listeners, set once after invalidateAll()
        if ((dirtyFlags & 0x100000000L) != 0L) {
            // These resources and listeners do not depend on the view model. setViewModel sets
            // only bit 31, so they are not reapplied when the model changes, and the callbacks
            // find the current model on their own.
            this.carinfoCarNumber.setSubIc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), DrawableRes.ic_arrow_down));
            this.carinfoCarNumber.setSubTextColor(ViewDataBinding.getColorFromResource(getRoot(), ColorRes.cool));
            this.carinfoCarNumber.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_my_car_title));
            this.carinfoCarNumber.setIsShowBottomLine(Boolean.TRUE);
            this.carinfoCarType.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_cartype));
            this.carinfoCarType.setBadgeText(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_badge));
            this.carinfoConnectorType.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_connector_type));
            this.carinfoFuelType.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_fueltype));
            this.carinfoHipass.setMoreItemSwitchText(getRoot().getResources().getString(StringResourceIds.more_carinfo_hipass));
            // The switch listener and click filter are attached here and nowhere else. Skipping
            // invalidateAll would leave the hipass switch without any path back to the view model.
            this.carinfoHipass.setOnCheckedChanged(mCallback4);
            this.carinfoHipass.setOnClickFilter(mCallback5);
            this.carinfoHipassText.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_hipass));
            this.carinfoSync.setMoreItemSwitchText(getRoot().getResources().getString(StringResourceIds.more_carinfo_sync));
            this.infoMoreInfo.setText(getRoot().getResources().getString(StringResourceIds.more_carinfo_guide));
            this.mboundView6.setTitle(getRoot().getResources().getString(StringResourceIds.more_carinfo_setting_title));
        }
        // From here on, each guard must match the mask used to read its value above; a mismatch
        // would push a null local into the row.
        if ((dirtyFlags & 0x180000400L) != 0L) {
            this.carinfoCarNumber.setSubText(viewModelCarNumberValue);
        }
        if ((dirtyFlags & 0x180004000L) != 0L) {
            // The enable flag is used as the ripple setting, so a disabled car-type row gets no
            // touch ripple.
            this.carinfoCarType.setRipple(viewModelCarTypeEnableValue);
        }
        if ((dirtyFlags & 0x180000100L) != 0L) {
            this.carinfoCarType.setSubIc(viewModelCarTypeArrowValue);
        }
        if ((dirtyFlags & 0x180000080L) != 0L) {
            this.carinfoCarType.setSubText(viewModelCarTypeValue);
        }
        if ((dirtyFlags & 0x180000020L) != 0L) {
            this.carinfoCarType.setSubTextColor(viewModelCarTypeColorValue);
        }
        if ((dirtyFlags & 0x184000000L) != 0L) {
            this.carinfoCarType.setIsVisibleBadgeText(viewModelVisibleTruckBadgeValue);
        }
        if ((dirtyFlags & 0x190000000L) != 0L) {
            this.carinfoConnectorType.setRipple(viewModelConnectorTypeEnableValue);
        }
        if ((dirtyFlags & 0x180008000L) != 0L) {
            this.carinfoConnectorType.setSubIc(viewModelConnectorTypeArrowValue);
        }
        if ((dirtyFlags & 0x180010000L) != 0L) {
            this.carinfoConnectorType.setSubText(viewModelConnectorTypeValue);
        }
        if ((dirtyFlags & 0x188000000L) != 0L) {
            this.carinfoConnectorType.setSubTextColor(viewModelConnectorTypeColorValue);
        }
        if ((dirtyFlags & 0x180800000L) != 0L) {
            // A null electronic flag is passed unchanged to ViewUtils.visible and to the bottom
            // line's setVisible.
            ViewUtils.visible(this.carinfoConnectorType.getRoot(), viewModelFuelTypeElectronicValue);
            this.carinfoConnectorTypeBottomLine.setVisible(viewModelFuelTypeElectronicValue);
        }
        if ((dirtyFlags & 0x180000001L) != 0L) {
            this.carinfoFuelType.setRipple(viewModelFuelTypeEnableValue);
        }
        if ((dirtyFlags & 0x180000004L) != 0L) {
            this.carinfoFuelType.setSubIc(viewModelFuelTypeArrowValue);
        }
        if ((dirtyFlags & 0x180002000L) != 0L) {
            this.carinfoFuelType.setSubText(viewModelFuelTypeValue);
        }
        if ((dirtyFlags & 0x180000002L) != 0L) {
            this.carinfoFuelType.setSubTextColor(viewModelFuelTypeColorValue);
        }
        if ((dirtyFlags & 0x180000008L) != 0L) {
            // Writes the checked state straight from the LiveData value, which may be null before
            // the model has a value.
            this.carinfoHipass.setMoreItemSwitchChecked(viewModelHipassOnValue);
        }
        // the hipass switch shows while the hipass type is enabled, the hipass text row otherwise
        if ((dirtyFlags & 0x180100000L) != 0L) {
            ViewUtils.visible(this.carinfoHipass.getRoot(), viewModelHipassTypeEnableValue);
            // The bottom line follows the negated flag, so it appears together with the hipass
            // text row rather than with the switch row.
            this.carinfoHipassBottomLine.setVisible(viewModelHipassTypeEnableViewModelHipassTypeEna);
            this.carinfoHipassText.setRipple(viewModelHipassTypeEnableViewModelHipassTypeEna);
            ViewUtils.visible(this.carinfoHipassText.getRoot(), viewModelHipassTypeEnableViewModelHipassTypeEna);
        }
        if ((dirtyFlags & 0x180200000L) != 0L) {
            this.carinfoHipassText.setSubText(viewModelHipassTypeValue);
        }
        if ((dirtyFlags & 0x180000800L) != 0L) {
            this.carinfoHipassText.setSubTextColor(viewModelHipassTypeColorValue);
        }
        if ((dirtyFlags & 0x180000040L) != 0L) {
            // The sync switch is only fed its checked state here; no change listener is attached
            // to it in this binding.
            this.carinfoSync.setMoreItemSwitchChecked(viewModelSyncValue);
        }
        // Flushes every contained row after the values above were set on them, so each row renders
        // them in this same pass. The order matches the one used in hasPendingBindings and
        // invalidateAll.
        executeBindingsOn(viewMoreLineDivider);
        executeBindingsOn(carinfoCarNumber);
        executeBindingsOn(carinfoSync);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(carinfoCarType);
        executeBindingsOn(mboundView8);
        executeBindingsOn(carinfoFuelType);
        executeBindingsOn(mboundView10);
        executeBindingsOn(carinfoHipass);
        executeBindingsOn(carinfoHipassText);
        executeBindingsOn(carinfoHipassBottomLine);
        executeBindingsOn(carinfoConnectorType);
        executeBindingsOn(carinfoConnectorTypeBottomLine);
        executeBindingsOn(infoMoreInfo);
    }

    /**
     * Sets bit 0 only for the catch-all field id, which is how an observed LiveData reports a
     * change. Any other field id returns false, and no rebind follows.
     */
    private boolean onFuelTypeEnableChanged(LiveData<Boolean> viewModelFuelTypeEnable4, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                // OR-ing keeps bits already set by other changes that have not been bound yet; the
                // lock matches the one executeBindings holds when it clears the word.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFuelTypeColorChanged(LiveData<Integer> viewModelFuelTypeColor2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFuelTypeArrowChanged(LiveData<Drawable> viewModelFuelTypeArrow3, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onHipassOnChanged(LiveData<Boolean> viewModelHipassOn2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a change reported by a contained row. The 0x10 bit lies outside the read mask
     * 0x19cb1edef, so it reads no view-model value and only makes the next pass flush the rows.
     */
    private boolean onCarInfoSyncChanged(app.databinding.MoreDefaultBinding carinfoSync, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeColorChanged(LiveData<Integer> viewModelCarTypeColor2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onSyncEnabledChanged(LiveData<Boolean> viewModelSyncEnabled1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeTextChanged(LiveData<String> viewModelCarTypeText3, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeArrowChanged(LiveData<Drawable> viewModelCarTypeArrow3, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 is a row-only bit like 0x10; bit 0x400 is the one that re-reads the car number
     * text.
     */
    private boolean onCarNumberChanged(app.databinding.MoreDefaultBinding carinfoCarNumber, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 is part of mask 0x180000400, which re-reads vm.getCarNumber() and sets the first
     * row's sub text.
     */
    private boolean onCarNumberTextChanged(LiveData<String> viewModelCarNumber2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onHipassTypeColorChanged(LiveData<Integer> viewModelHipassTypeColor2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeBadgeChanged(app.databinding.MoreDefaultBinding carinfoTruckBadge, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onFuelTypeTextChanged(LiveData<String> viewModelFuelTypeText1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeEnableChanged(LiveData<Boolean> viewModelCarTypeEnable3, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registered under id 15 for vm.getConnectorTypeArrow(); bit 0x8000 re-reads it and updates
     * the connector row's icon.
     */
    private boolean onConnectorTypeIconChanged(LiveData<Drawable> viewModelConnectorTypeIcon1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectorTypeTextChanged(LiveData<String> viewModelConnectorTypeText1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onHipassTypeChanged(app.databinding.MoreDefaultBinding carinfoHipass, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectorTypeChanged(app.databinding.BadgeBindingBase carinfoConnectorType, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSyncChanged(app.databinding.SwitchItemBindingBase carinfoSync1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100000 matches mask 0x180100000, which recomputes both the raw and the negated
     * hipass-type enable flags and updates four views at once.
     */
    private boolean onHipassTypeEnableChanged(LiveData<Boolean> viewModelHipassTypeEnable2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    private boolean onHipassTypeTextChanged(LiveData<String> viewModelHipassType2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectorTypeBottomLineChanged(app.databinding.SwitchItemBindingBase carinfoConnectorTypeBottomLine, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800000 drives the connector row's visibility and its bottom line in executeBindings.
     */
    private boolean onFuelTypeElectronicChanged(LiveData<Boolean> viewModelFuelTypeElectronic3, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    private boolean onInfoMoreInfoChanged(app.databinding.ViewMoreInfoBinding infoMoreInfo, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000000 matches mask 0x184000000, which toggles the truck badge on the car-type row.
     */
    private boolean onVisibleTruckBadgeChanged(LiveData<Boolean> viewModelVisibleTruckBadge1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectorTypeColorChanged(LiveData<Integer> viewModelConnectorTypeColor2, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registered for a contained row as local field 25. Bit 0x2000000 is outside the read mask, so
     * it reads no view-model value.
     */
    private boolean onViewMoreLineChanged(app.databinding.ViewMoreLineBinding viewMoreLineDivider, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000000 matches mask 0x190000000 and updates only the connector row's ripple.
     */
    private boolean onConnectorTypeEnableChanged(LiveData<Boolean> viewModelConnectorTypeEnable1, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onFuelTypeLabelChanged(app.databinding.ViewMoreLineBinding viewMoreLineLabel, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 30 gives bit 0x40000000, the highest of the 31 per-field bits. Bit 31 is left to
     * setViewModel and bit 32 to invalidateAll.
     */
    private boolean onHipassSwitchChanged(app.databinding.ViewMoreLineBinding carinfoTruckBadgeMoreItemSwitchViewMoreItemSwitch, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CarInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80000000L;
        }
        // Notifies observers of this binding that the viewModel property changed, and then
        // requestRebind schedules the pass.
        notifyPropertyChanged(BindingIds2.viewModel);
        super.requestRebind();
    }
}
