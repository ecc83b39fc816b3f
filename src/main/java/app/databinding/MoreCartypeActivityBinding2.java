/*
 * Binds the car-type settings screen to a CarTypeViewModel. The screen is a scroll view whose
 * content container holds eighteen included item layouts: a divider, nine check items, two
 * spacers, two section titles, two normal items and two switch items. Change notices from the view
 * model's five LiveData values and from included bindings set bits in one shared dirty-flag word,
 * guarded by the binding's own lock. executeBindings snapshots and clears that word, updates only
 * the views whose bits are set, then runs every included binding. invalidateAll sets the bit that
 * binds static strings, arrows and switch listeners, and setViewModel sets the bit that re-reads
 * every LiveData.
 */
package app.databinding;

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
import app.more.SettingTextFormatter;
import app.res.theme.DrawableRes;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.home.ui.more.cartype.CarTypeViewModel;

/**
 * Implements both callback interfaces so the four listeners built in the constructor route clicks
 * and checked changes back here, told apart by the sourceId each listener was created with.
 */
public class MoreCartypeActivityBinding2 extends MoreCartypeActivityBinding implements PositionClickListener.ClickCallback, CheckedCallbacks.CheckedChangeCallback {
    /**
     * Sized 21 to match the binding slots filled by mapBindings: 0 is the root, 1 the content
     * container, 2 to 19 the includes, and 20 the scroll view.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(21);
    /**
     * Maps the scroll view's id to slot 20, so mapBindings finds it by id and stores it there.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bits 0 to 18 (values 1 through 262144) are set by onFieldChange for local field ids 0 to 18.
     * Bit 19 (524288) is set by setViewModel and bit 20 (1048576) by invalidateAll. Every read and
     * write happens inside synchronized (this).
     */
    private long mDirtyFlags;
    /**
     * These four included bindings (slots 12, 13, 16 and 17) are kept here rather than passed to
     * the superclass, but they are invalidated, executed and given the lifecycle owner along with
     * the others.
     */
    private final ViewMoreSpaceBottomLineBinding mboundView12;
    private final ViewMoreItemTitleBinding mboundView13;
    private final ViewMoreSpaceBottomLineBinding mboundView16;
    private final ViewMoreItemTitleBinding mboundView17;
    /**
     * Built once in the constructor with ids 1 (358), 2 (359), 3 (360) and 4 (361). They are
     * handed to the switch items only in the full-rebind pass.
     */
    private final View.OnClickListener mCallback358;
    private final CompoundButton.OnCheckedChangeListener mCallback359;
    private final View.OnClickListener mCallback360;
    private final CompoundButton.OnCheckedChangeListener mCallback361;

    // Included layouts of the content container, by binding index 2..19
    static {
        // The three arrays are parallel: position n gives a layout name, its binding slot and its
        // layout resource, so an edit to one array needs the same edit in the other two, or an
        // include lands in the wrong slot.
        INCLUDES.setIncludes(1,
                new String[]{"view_more_line", "view_more_item_check", "view_more_item_check", "view_more_item_check",
                        "view_more_item_check", "view_more_item_check", "view_more_item_check", "view_more_item_check",
                        "view_more_item_check", "view_more_item_check", "view_more_space_12_bottom_line",
                        "view_more_item_title", "view_more_item_normal", "view_more_item_normal",
                        "view_more_space_12_bottom_line", "view_more_item_title", "view_more_item_switch",
                        "view_more_item_switch"},
                new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19},
                new int[]{LayoutRes.view_more_line, LayoutRes.view_more_item_check, LayoutRes.view_more_item_check,
                        LayoutRes.view_more_item_check, LayoutRes.view_more_item_check, LayoutRes.view_more_item_check,
                        LayoutRes.view_more_item_check, LayoutRes.view_more_item_check, LayoutRes.view_more_item_check,
                        LayoutRes.view_more_item_check, LayoutRes.view_more_space_12_bottom_line,
                        LayoutRes.view_more_item_title, LayoutRes.view_more_item_normal,
                        LayoutRes.view_more_item_normal, LayoutRes.view_more_space_12_bottom_line,
                        LayoutRes.view_more_item_title, LayoutRes.view_more_item_switch,
                        LayoutRes.view_more_item_switch});
        // Only the scroll view is located by id; every other slot comes from the include list or
        // from layout tags.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds2.car_type_scroll_view, 20);
    }

    /**
     * mapBindings walks the root view tree and returns the 21-slot array that the private
     * constructor unpacks.
     */
    public MoreCartypeActivityBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, INCLUDES, VIEWS_WITH_IDS));
    }

    private MoreCartypeActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of local field ids, matching cases 0 to 18 in onFieldChange. The casts
        // follow the include list: slot 2 is the divider, 3 to 11 are check items, 14 and 15 are
        // normal items, and 18 and 19 are switch items.
        super(bindingComponent, root, 19, (MoreItemBaseBinding2) bindings[3], (MoreItemBaseBinding2) bindings[4], (MoreItemBaseBinding2) bindings[5], (MoreItemBaseBinding2) bindings[6], (MoreItemBaseBinding2) bindings[7], (MoreItemBaseBinding2) bindings[8], (MoreItemBaseBinding2) bindings[9], (MoreItemBaseBinding2) bindings[10], (MoreItemBaseBinding2) bindings[11], (LinearLayout) bindings[1], (ConstraintLayout) bindings[0], (ScrollView) bindings[20], (ViewMoreItemNormalBinding) bindings[14], (SwitchItemBindingBase) bindings[18], (SwitchItemBindingBase) bindings[19], (ViewMoreItemNormalBinding) bindings[15], (ViewMoreLineBinding) bindings[2]);
        // Marks every bit dirty until invalidateAll, at the end of this constructor, narrows the
        // word to the full-rebind bit.
        this.mDirtyFlags = -1;
        setContainedBinding(this.carType1);
        setContainedBinding(this.carType1Truck);
        setContainedBinding(this.carType2);
        setContainedBinding(this.carType2Truck);
        setContainedBinding(this.carType3);
        setContainedBinding(this.carType4);
        setContainedBinding(this.carType5);
        setContainedBinding(this.carType6);
        setContainedBinding(this.carTypeBike);
        // Clears the tags mapBindings used to find these two views; setRootTag below then attaches
        // this binding to the root view.
        this.carTypeContent.setTag(null);
        this.carTypeRoot.setTag(null);
        setContainedBinding(this.carTypeTruckHeight);
        setContainedBinding(this.carTypeTruckOverweight);
        setContainedBinding(this.carTypeTruckPoorLoading);
        setContainedBinding(this.carTypeTruckWeight);
        // Each cast must match the layout listed for that slot in INCLUDES: 12 and 16 are spacers,
        // 13 and 17 are titles.
        this.mboundView12 = (ViewMoreSpaceBottomLineBinding) bindings[12];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (ViewMoreItemTitleBinding) bindings[13];
        setContainedBinding(this.mboundView13);
        this.mboundView16 = (ViewMoreSpaceBottomLineBinding) bindings[16];
        setContainedBinding(this.mboundView16);
        this.mboundView17 = (ViewMoreItemTitleBinding) bindings[17];
        setContainedBinding(this.mboundView17);
        setContainedBinding(this.viewMoreLineDivider);
        setRootTag(root);
        // These sourceId values must stay in step with the case labels in _internalCallbackOnClick
        // (1 and 3) and _internalCallbackOnCheckedChanged (2 and 4).
        this.mCallback360 = new PositionClickListener(this, 3);
        this.mCallback361 = new CheckedCallbacks(this, 4);
        this.mCallback358 = new PositionClickListener(this, 1);
        this.mCallback359 = new CheckedCallbacks(this, 2);
        // Runs last, so all listener fields are already assigned when the full-rebind pass hands
        // them to the switch items.
        invalidateAll();
    }

    /**
     * Maps a local field id n to dirty bit 1 << n. Ids 2, 3, 4, 5 and 10 are the LiveData
     * registered in executeBindings. A true result lets the base class schedule a rebind, while an
     * unknown id returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCarTypeOneDesc((MoreItemBaseBinding2) object, fieldId);
            case 1:
                return onChangeCarTypeOneTitle((MoreItemBaseBinding2) object, fieldId);
            case 2:
                // The cast passes through raw LiveData because the registered object arrives as a
                // plain Object.
                return onChangeTruckWeightValue((LiveData<Integer>) (LiveData) object, fieldId);
            case 3:
                return onChangeTruckVoicePoorLoadingValue((LiveData<Boolean>) (LiveData) object, fieldId);
            case 4:
                return onChangeTruckVoiceOverweightValue((LiveData<Boolean>) (LiveData) object, fieldId);
            case 5:
                return onChangeTruckRouteValue((LiveData<Boolean>) (LiveData) object, fieldId);
            case 6:
                return onChangeCarType6Item((SwitchItemBindingBase) object, fieldId);
            case 7:
                return onChangeCarTypeBikeDesc((MoreItemBaseBinding2) object, fieldId);
            case 8:
                return onChangeTruckWeightSubText((ViewMoreItemNormalBinding) object, fieldId);
            case 9:
                return onChangeTruckOverweightSwitch((MoreItemBaseBinding2) object, fieldId);
            case 10:
                return onChangeTruckHeightValue((LiveData<Float>) (LiveData) object, fieldId);
            case 11:
                return onChangeTruckVoiceFilter((MoreItemBaseBinding2) object, fieldId);
            case 12:
                return onChangeTruckOverweightFilter((MoreItemBaseBinding2) object, fieldId);
            case 13:
                return onChangeTruckHeightSubText((ViewMoreItemNormalBinding) object, fieldId);
            case 14:
                return onChangeCarTypeViewModelItem((ViewMoreLineBinding) object, fieldId);
            case 15:
                return onChangeTruckWeightItem((SwitchItemBindingBase) object, fieldId);
            case 16:
                return onChangeTruckPoorLoadingSwitch((MoreItemBaseBinding2) object, fieldId);
            case 17:
                return onChangeTruckPoorLoadingFilter((MoreItemBaseBinding2) object, fieldId);
            case 18:
                return onChangeTruckRouteSwitch((MoreItemBaseBinding2) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Every handler below follows this pattern: only a change reported as _all sets its bit, and
     * any other fieldId returns false with the flags untouched. Bits 1, 2, 64, 128, 256, 512 and
     * 2048 to 262144 are not tested by any block in executeBindings. They keep hasPendingBindings
     * true until the next pass.
     */
    private boolean onChangeCarTypeOneDesc(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeCarTypeOneTitle(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 4 is read back in executeBindings through mask 1572868, which re-reads the weight and
     * refreshes its subtext.
     */
    private boolean onChangeTruckWeightValue(LiveData<Integer> truckWeightValue, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeTruckVoicePoorLoadingValue(LiveData<Boolean> truckVoicePoorLoadingValue, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeTruckVoiceOverweightValue(LiveData<Boolean> truckVoiceOverweightValue, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 32 is tested by mask 1572896, which re-reads the route flag and redoes the visibility of
     * the seven truck-setting views.
     */
    private boolean onChangeTruckRouteValue(LiveData<Boolean> truckRouteValue, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeCarType6Item(SwitchItemBindingBase SwitchItemBindingBase, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeCarTypeBikeDesc(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeTruckWeightSubText(ViewMoreItemNormalBinding ViewMoreItemNormalBinding, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeTruckOverweightSwitch(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Bit 1024 is tested by mask 1573888. For example, a new height value sets 1024, and the next
     * pass re-reads the height and reformats only the height subtext.
     */
    private boolean onChangeTruckHeightValue(LiveData<Float> truckHeightValue, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        return true;
    }

    private boolean onChangeTruckVoiceFilter(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        return true;
    }

    private boolean onChangeTruckOverweightFilter(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        return true;
    }

    private boolean onChangeTruckHeightSubText(ViewMoreItemNormalBinding ViewMoreItemNormalBinding, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        return true;
    }

    private boolean onChangeCarTypeViewModelItem(ViewMoreLineBinding ViewMoreLineBinding, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        return true;
    }

    private boolean onChangeTruckWeightItem(SwitchItemBindingBase SwitchItemBindingBase, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        return true;
    }

    private boolean onChangeTruckPoorLoadingSwitch(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        return true;
    }

    private boolean onChangeTruckPoorLoadingFilter(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 131072;
        }
        return true;
    }

    private boolean onChangeTruckRouteSwitch(MoreItemBaseBinding2 MoreItemBaseBinding2, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 262144;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing the word under the lock means a change that arrives while
        // views are being updated sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The view model is read once. When it is null, every LiveData below becomes null, its
        // observer registration is dropped, and the values fall back to null or zero.
        CarTypeViewModel carTypeViewModel = this.mViewModel;
        // Holds the real drawable only during a full rebind, which is the only block that uses it.
        int icArrowDown = (1048576 & dirtyFlags) != 0 ? DrawableRes.ic_arrow_down : 0;
        Boolean truckVoicePoorLoadingValue = null;
        Boolean truckVoiceOverweightValue = null;
        Boolean truckRouteValue = null;
        Float truckHeightValue = null;
        Integer truckWeightValue = null;
        String convertTruckHeightToStr = null;
        String convertTruckWeightToStr = null;
        // 1573948 is bits 4, 8, 16, 32 and 1024 plus the view-model and full-rebind bits. A pass
        // triggered only by included-binding bits skips every LiveData read.
        if ((1573948 & dirtyFlags) != 0) {
            // 1572868 is bit 4 plus the view-model and full-rebind bits. If only bit 1024 is set,
            // 1024 & 1572868 is 0, so the weight is not re-read and its subtext keeps its old
            // text.
            if ((dirtyFlags & 1572868) != 0) {
                LiveData<Integer> truckWeight = carTypeViewModel != null ? carTypeViewModel.getTruckWeight() : null;
                // Moves the observer for local field id 2 onto the current view model's LiveData,
                // matching case 2 in onFieldChange. A null LiveData removes the previous observer.
                updateLiveDataRegistration(2, truckWeight);
                if (truckWeight != null) {
                    truckWeightValue = truckWeight.getValue();
                }
                // safeUnbox turns a null Integer into 0, so a missing view model or an unset value
                // is formatted as weight 0.
                convertTruckWeightToStr = SettingTextFormatter.convertTruckWeightToStr(getRoot().getContext(), ViewDataBinding.safeUnbox(truckWeightValue));
            }
            if ((dirtyFlags & 1572872) != 0) {
                LiveData<Boolean> truckVoicePoorLoading = carTypeViewModel != null ? carTypeViewModel.getTruckVoicePoorLoading() : null;
                // Local field id 3 pairs with bit 8 and mask 1572872.
                updateLiveDataRegistration(3, truckVoicePoorLoading);
                if (truckVoicePoorLoading != null) {
                    truckVoicePoorLoadingValue = truckVoicePoorLoading.getValue();
                }
            }
            if ((dirtyFlags & 1572880) != 0) {
                LiveData<Boolean> truckVoiceOverweight = carTypeViewModel != null ? carTypeViewModel.getTruckVoiceOverweight() : null;
                // Local field id 4 pairs with bit 16 and mask 1572880.
                updateLiveDataRegistration(4, truckVoiceOverweight);
                if (truckVoiceOverweight != null) {
                    truckVoiceOverweightValue = truckVoiceOverweight.getValue();
                }
            }
            if ((dirtyFlags & 1572896) != 0) {
                LiveData<Boolean> truckRoute = carTypeViewModel != null ? carTypeViewModel.isTruckRoute() : null;
                // Local field id 5 pairs with bit 32. Its value drives visibility, not text.
                updateLiveDataRegistration(5, truckRoute);
                if (truckRoute != null) {
                    truckRouteValue = truckRoute.getValue();
                }
            }
            if ((dirtyFlags & 1573888) != 0) {
                LiveData<Float> truckHeight = carTypeViewModel != null ? carTypeViewModel.getTruckHeight() : null;
                // Local field id 10 pairs with bit 1024 and mask 1573888.
                updateLiveDataRegistration(10, truckHeight);
                if (truckHeight != null) {
                    truckHeightValue = truckHeight.getValue();
                }
                // A null Float unboxes to 0.0f before formatting, the same way the weight falls
                // back to 0.
                convertTruckHeightToStr = SettingTextFormatter.convertTruckHeightToStr(getRoot().getContext(), ViewDataBinding.safeUnbox(truckHeightValue));
            }
        }
        // Static texts and listeners are bound only after invalidateAll()
        if ((dirtyFlags & 1048576) != 0) {
            // Strings are looked up through the root view's resources on every full rebind, so
            // they follow the root's current configuration at that time.
            this.carType1.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_1_title));
            this.carType1.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_1_desc));
            this.carType1Truck.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_1_truck_title));
            this.carType1Truck.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_1_truck_desc));
            this.carType2.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_2_title));
            this.carType2.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_2_desc));
            this.carType2Truck.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_2_truck_title));
            this.carType2Truck.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_2_truck_desc));
            this.carType3.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_3_title));
            this.carType3.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_3_desc));
            this.carType4.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_4_title));
            this.carType4.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_4_desc));
            this.carType5.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_5_title));
            this.carType5.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_5_desc));
            this.carType6.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_6_title));
            this.carType6.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_6_desc));
            this.carTypeBike.setMoreItemTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_bike_title));
            this.carTypeBike.setMoreItemDesc(getRoot().getResources().getString(StringResourceIds.more_cartype_bike_desc));
            // Both normal items get the arrow only here. In other passes icArrowDown stays 0 but
            // is never applied.
            this.carTypeTruckHeight.setMoreItemNormalArrow(icArrowDown);
            this.carTypeTruckHeight.setMoreItemNormalText(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_height));
            this.carTypeTruckOverweight.setMoreItemSwitchText(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_overweight));
            // Overweight gets click id 1 and checked id 2, and poor loading below gets ids 3 and
            // 4. These ids choose the view-model method in the callback methods.
            this.carTypeTruckOverweight.setOnClickFilter(this.mCallback358);
            this.carTypeTruckOverweight.setOnCheckedChanged(this.mCallback359);
            this.carTypeTruckPoorLoading.setMoreItemSwitchText(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_poor_loading));
            this.carTypeTruckPoorLoading.setOnClickFilter(this.mCallback360);
            this.carTypeTruckPoorLoading.setOnCheckedChanged(this.mCallback361);
            this.carTypeTruckWeight.setMoreItemNormalArrow(icArrowDown);
            this.carTypeTruckWeight.setMoreItemNormalText(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_weight));
            // Slot 13 holds the truck section title and slot 17 the route section title.
            this.mboundView13.setTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_title));
            this.mboundView17.setTitle(getRoot().getResources().getString(StringResourceIds.more_cartype_truck_route));
        }
        // Runs only when the height, the view model or everything changed. convertTruckHeightToStr
        // is computed under the same bits, so it is never the initial null here.
        if ((1573888 & dirtyFlags) != 0) {
            this.carTypeTruckHeight.setMoreItemNormalSubText(convertTruckHeightToStr);
        }
        // The route value shows or hides the two normal items, the two switch items, both section
        // titles and spacer 16. Spacer 12 and the check items are not affected.
        if ((1572896 & dirtyFlags) != 0) {
            ViewUtils.visible(this.carTypeTruckHeight.getRoot(), truckRouteValue);
            ViewUtils.visible(this.carTypeTruckOverweight.getRoot(), truckRouteValue);
            ViewUtils.visible(this.carTypeTruckPoorLoading.getRoot(), truckRouteValue);
            ViewUtils.visible(this.carTypeTruckWeight.getRoot(), truckRouteValue);
            ViewUtils.visible(this.mboundView13.getRoot(), truckRouteValue);
            ViewUtils.visible(this.mboundView16.getRoot(), truckRouteValue);
            ViewUtils.visible(this.mboundView17.getRoot(), truckRouteValue);
        }
        if ((1572880 & dirtyFlags) != 0) {
            // The checked state mirrors the LiveData value. It is only set when bit 16, the
            // view-model bit or the full-rebind bit is present.
            this.carTypeTruckOverweight.setMoreItemSwitchChecked(truckVoiceOverweightValue);
        }
        if ((1572872 & dirtyFlags) != 0) {
            this.carTypeTruckPoorLoading.setMoreItemSwitchChecked(truckVoicePoorLoadingValue);
        }
        // Mask 1572868 matches the guard that computed convertTruckWeightToStr, so the subtext is
        // never set from the unassigned null.
        if ((1572868 & dirtyFlags) != 0) {
            this.carTypeTruckWeight.setMoreItemNormalSubText(convertTruckWeightToStr);
        }
        // Included bindings run on every pass, whatever the dirty bits are, so their own pending
        // changes are applied in the same pass as this one.
        ViewDataBinding.executeBindingsOn(this.viewMoreLineDivider);
        ViewDataBinding.executeBindingsOn(this.carType1);
        ViewDataBinding.executeBindingsOn(this.carType1Truck);
        ViewDataBinding.executeBindingsOn(this.carType2);
        ViewDataBinding.executeBindingsOn(this.carType2Truck);
        ViewDataBinding.executeBindingsOn(this.carType3);
        ViewDataBinding.executeBindingsOn(this.carType4);
        ViewDataBinding.executeBindingsOn(this.carType5);
        ViewDataBinding.executeBindingsOn(this.carType6);
        ViewDataBinding.executeBindingsOn(this.carTypeBike);
        ViewDataBinding.executeBindingsOn(this.mboundView12);
        ViewDataBinding.executeBindingsOn(this.mboundView13);
        ViewDataBinding.executeBindingsOn(this.carTypeTruckHeight);
        ViewDataBinding.executeBindingsOn(this.carTypeTruckWeight);
        ViewDataBinding.executeBindingsOn(this.mboundView16);
        ViewDataBinding.executeBindingsOn(this.mboundView17);
        ViewDataBinding.executeBindingsOn(this.carTypeTruckOverweight);
        ViewDataBinding.executeBindingsOn(this.carTypeTruckPoorLoading);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the word with only bit 20. Every LiveData mask contains 1048576, so a full
            // rebind also re-reads all five LiveData, as well as binding the static texts.
            this.mDirtyFlags = 1048576;
        }
        // Each of the eighteen included bindings is invalidated as well, so all of them redraw in
        // the pass that requestRebind schedules.
        this.viewMoreLineDivider.invalidateAll();
        this.carType1.invalidateAll();
        this.carType1Truck.invalidateAll();
        this.carType2.invalidateAll();
        this.carType2Truck.invalidateAll();
        this.carType3.invalidateAll();
        this.carType4.invalidateAll();
        this.carType5.invalidateAll();
        this.carType6.invalidateAll();
        this.carTypeBike.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.carTypeTruckHeight.invalidateAll();
        this.carTypeTruckWeight.invalidateAll();
        this.mboundView16.invalidateAll();
        this.mboundView17.invalidateAll();
        this.carTypeTruckOverweight.invalidateAll();
        this.carTypeTruckPoorLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first under the lock. Any set bit counts, including bits that
        // executeBindings never tests.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Falls through to the eighteen included bindings and returns true as soon as one of them
        // has pending work.
        if (this.viewMoreLineDivider.hasPendingBindings() || this.carType1.hasPendingBindings() || this.carType1Truck.hasPendingBindings() || this.carType2.hasPendingBindings() || this.carType2Truck.hasPendingBindings() || this.carType3.hasPendingBindings() || this.carType4.hasPendingBindings() || this.carType5.hasPendingBindings() || this.carType6.hasPendingBindings() || this.carTypeBike.hasPendingBindings() || this.mboundView12.hasPendingBindings() || this.mboundView13.hasPendingBindings() || this.carTypeTruckHeight.hasPendingBindings() || this.carTypeTruckWeight.hasPendingBindings() || this.mboundView16.hasPendingBindings() || this.mboundView17.hasPendingBindings() || this.carTypeTruckOverweight.hasPendingBindings() || this.carTypeTruckPoorLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The LiveData registrations made in executeBindings observe through this owner. Passing
        // it on lets the included bindings observe their own LiveData the same way.
        super.setLifecycleOwner(lifecycleOwner);
        this.viewMoreLineDivider.setLifecycleOwner(lifecycleOwner);
        this.carType1.setLifecycleOwner(lifecycleOwner);
        this.carType1Truck.setLifecycleOwner(lifecycleOwner);
        this.carType2.setLifecycleOwner(lifecycleOwner);
        this.carType2Truck.setLifecycleOwner(lifecycleOwner);
        this.carType3.setLifecycleOwner(lifecycleOwner);
        this.carType4.setLifecycleOwner(lifecycleOwner);
        this.carType5.setLifecycleOwner(lifecycleOwner);
        this.carType6.setLifecycleOwner(lifecycleOwner);
        this.carTypeBike.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
        this.mboundView13.setLifecycleOwner(lifecycleOwner);
        this.carTypeTruckHeight.setLifecycleOwner(lifecycleOwner);
        this.carTypeTruckWeight.setLifecycleOwner(lifecycleOwner);
        this.mboundView16.setLifecycleOwner(lifecycleOwner);
        this.mboundView17.setLifecycleOwner(lifecycleOwner);
        this.carTypeTruckOverweight.setLifecycleOwner(lifecycleOwner);
        this.carTypeTruckPoorLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable belongs to this layout. Any other id returns false, which
        // tells the caller the variable was not used.
        if (ViewIds.viewModel == variableId) {
            setViewModel((CarTypeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(CarTypeViewModel viewModel) {
        // Assigned before the bit is set, so the rebind that follows reads the new view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 19 is in every LiveData mask, so all five LiveData are fetched again from the
            // new view model and re-registered. Bit 20 is not set, so static texts and listeners
            // are left alone.
            this.mDirtyFlags |= 524288;
        }
        // Tells anything observing this binding that the viewModel property changed, then
        // schedules the rebind.
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        // Id 1 comes from the overweight switch item's click filter and id 3 from the poor-loading
        // one. Any other id is ignored.
        switch (sourceId) {
            case 1:
                // The view model is copied to a local so the null check and the call see the same
                // object. With no view model the click is dropped.
                CarTypeViewModel vm = this.mViewModel;
                if (vm != null) {
                    vm.onClickVoiceOverweight();
                    return;
                }
                return;
            case 3:
                CarTypeViewModel vm2 = this.mViewModel;
                if (vm2 != null) {
                    vm2.onClickVoicePoorLoading();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg0, boolean callbackArg1) {
        // callbackArg1 is the new checked state, and it is passed straight to the view model.
        boolean checked = callbackArg1;
        // Id 2 is the overweight switch and id 4 the poor-loading switch. With no view model set,
        // or with any other id, the change is not forwarded.
        switch (sourceId) {
            case 2:
                CarTypeViewModel vm = this.mViewModel;
                if (vm != null) {
                    vm.switchOverweight(checked);
                    return;
                }
                return;
            case 4:
                CarTypeViewModel vm2 = this.mViewModel;
                if (vm2 != null) {
                    vm2.switchPoorLoading(checked);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
