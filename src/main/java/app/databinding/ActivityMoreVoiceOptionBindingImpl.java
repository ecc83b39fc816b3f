package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.R;
import app.blackbox.ui.VoiceOptionViewModel;
import app.resources4.BR;
import app.ui.click.PositionClickListener;
import com.brisavik.navi.base.view.NaviTextView;

/**
 * Binding of activity_more_voice_option, in the generated form of MoreDriveBindingImpl. Local
 * field ids 0 to 28 are the view model's LiveData; bit 29 of the dirty word means the view model
 * was replaced, and bit 30 means full invalidation.
 */
public class ActivityMoreVoiceOptionBindingImpl
extends MoreVoiceOptionBinding
implements PositionClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionAccidentClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionAnimalClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionBumpClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionBusLaneClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionChildClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionCuttingClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionDeignatedLaneClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionDirectionClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionFeeClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionFogClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionFrozenRoadClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionHipassClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionOverSpeedClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionParkingAndStopClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionSaClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionSafetyBeltClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionSharpTurnClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionShoulderClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionSleepClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionSteepClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionTrainClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionVdsClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionAlertClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionMinimumModeClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceCautionTitleClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceDirectionInfoTitleClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceEtcCrackdownTitleClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceFacilitiesAndInfoTitleClick;
    @Nullable
    private final View.OnClickListener mMoreVoiceOptionDeleteContClick;

    static {
        String[] includeLayoutNames = new String[]{"view_more_item_fold", "view_more_item_fold", "view_more_item_fold", "view_more_item_fold", "view_more_item_switch", "view_more_voice_item", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_voice_item", "view_more_item_switch", "view_more_item_title", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch"};
        int[] includeIndexes = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 18, 22, 23, 24, 25, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38};
        int[] includeLayoutIds = new int[]{R.layout.view_more_item_fold, R.layout.view_more_item_fold, R.layout.view_more_item_fold, R.layout.view_more_item_fold, R.layout.view_more_item_switch, R.layout.view_more_voice_item, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_voice_item, R.layout.view_more_item_switch, R.layout.view_more_item_title, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch};
        INCLUDES = new ViewDataBinding.IncludedLayouts(39);
        // Every include is a child of the root ConstraintLayout in slot 0.
        INCLUDES.setIncludes(0, includeLayoutNames, includeIndexes, includeLayoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_voice_option_caution_fold_group, 10);
        sViewsWithIds.put(R.id.more_voice_option_delete, 14);
        sViewsWithIds.put(R.id.more_voice_option_delete_cont, 15);
        sViewsWithIds.put(R.id.more_voice_option_delete_desc, 16);
        sViewsWithIds.put(R.id.more_voice_option_delete_ic, 17);
        sViewsWithIds.put(R.id.more_voice_option_direction_info_fold_group, 19);
        sViewsWithIds.put(R.id.more_voice_option_etc_crackdown_fold_group, 20);
        sViewsWithIds.put(R.id.more_voice_option_facilities_and_info_fold_group, 21);
        sViewsWithIds.put(R.id.more_voice_option_line, 26);
    }

    public ActivityMoreVoiceOptionBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ActivityMoreVoiceOptionBindingImpl.mapBindings(dataBindingComponent, view, 39, INCLUDES, sViewsWithIds));
    }

    private ActivityMoreVoiceOptionBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 29, (ViewMoreItemFoldBinding)bindings[1], (ViewMoreItemFoldBinding)bindings[2], (ViewMoreItemFoldBinding)bindings[3], (ViewMoreItemFoldBinding)bindings[4], (SwitchItemBindingBase)bindings[5], (MoreVoiceItemBinding)bindings[6], (SwitchItemBindingBase)bindings[7], (SwitchItemBindingBase)bindings[8], (SwitchItemBindingBase)bindings[9], (Group)bindings[10], (SwitchItemBindingBase)bindings[11], (SwitchItemBindingBase)bindings[12], (SwitchItemBindingBase)bindings[13], (NaviTextView)bindings[14], (ConstraintLayout)bindings[15], (NaviTextView)bindings[16], (AppCompatImageView)bindings[17], (SwitchItemBindingBase)bindings[18], (Group)bindings[19], (Group)bindings[20], (Group)bindings[21], (SwitchItemBindingBase)bindings[22], (SwitchItemBindingBase)bindings[23], (SwitchItemBindingBase)bindings[24], (SwitchItemBindingBase)bindings[25], (View)bindings[26], (MoreVoiceItemBinding)bindings[27], (SwitchItemBindingBase)bindings[28], (ViewMoreItemTitleBinding)bindings[29], (SwitchItemBindingBase)bindings[30], (SwitchItemBindingBase)bindings[31], (SwitchItemBindingBase)bindings[32], (SwitchItemBindingBase)bindings[33], (SwitchItemBindingBase)bindings[34], (SwitchItemBindingBase)bindings[35], (SwitchItemBindingBase)bindings[36], (SwitchItemBindingBase)bindings[37], (SwitchItemBindingBase)bindings[38]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout)bindings[0]).setTag(null);
        this.setContainedBinding(this.moreVoiceCautionTitle);
        this.setContainedBinding(this.moreVoiceDirectionInfoTitle);
        this.setContainedBinding(this.moreVoiceEtcCrackdownTitle);
        this.setContainedBinding(this.moreVoiceFacilitiesAndInfoTitle);
        this.setContainedBinding(this.moreVoiceOptionAccident);
        this.setContainedBinding(this.moreVoiceOptionAlert);
        this.setContainedBinding(this.moreVoiceOptionAnimal);
        this.setContainedBinding(this.moreVoiceOptionBump);
        this.setContainedBinding(this.moreVoiceOptionBusLane);
        this.setContainedBinding(this.moreVoiceOptionChild);
        this.setContainedBinding(this.moreVoiceOptionCutting);
        this.setContainedBinding(this.moreVoiceOptionDeignatedLane);
        this.setContainedBinding(this.moreVoiceOptionDirection);
        this.setContainedBinding(this.moreVoiceOptionFee);
        this.setContainedBinding(this.moreVoiceOptionFog);
        this.setContainedBinding(this.moreVoiceOptionFrozenRoad);
        this.setContainedBinding(this.moreVoiceOptionHipass);
        this.setContainedBinding(this.moreVoiceOptionMinimumMode);
        this.setContainedBinding(this.moreVoiceOptionOverSpeed);
        this.setContainedBinding(this.moreVoiceOptionOverSpeedTitle);
        this.setContainedBinding(this.moreVoiceOptionParkingAndStop);
        this.setContainedBinding(this.moreVoiceOptionSa);
        this.setContainedBinding(this.moreVoiceOptionSafetyBelt);
        this.setContainedBinding(this.moreVoiceOptionSharpTurn);
        this.setContainedBinding(this.moreVoiceOptionShoulder);
        this.setContainedBinding(this.moreVoiceOptionSleep);
        this.setContainedBinding(this.moreVoiceOptionSteep);
        this.setContainedBinding(this.moreVoiceOptionTrain);
        this.setContainedBinding(this.moreVoiceOptionVds);
        this.setRootTag(view);
        this.mMoreVoiceOptionAccidentClick = new PositionClickListener(this, 1);
        this.mMoreVoiceOptionAnimalClick = new PositionClickListener(this, 2);
        this.mMoreVoiceOptionBumpClick = new PositionClickListener(this, 3);
        this.mMoreVoiceOptionBusLaneClick = new PositionClickListener(this, 4);
        this.mMoreVoiceOptionChildClick = new PositionClickListener(this, 5);
        this.mMoreVoiceOptionCuttingClick = new PositionClickListener(this, 6);
        this.mMoreVoiceOptionDeignatedLaneClick = new PositionClickListener(this, 7);
        this.mMoreVoiceOptionDirectionClick = new PositionClickListener(this, 8);
        this.mMoreVoiceOptionFeeClick = new PositionClickListener(this, 9);
        this.mMoreVoiceOptionFogClick = new PositionClickListener(this, 10);
        this.mMoreVoiceOptionFrozenRoadClick = new PositionClickListener(this, 11);
        this.mMoreVoiceOptionHipassClick = new PositionClickListener(this, 12);
        this.mMoreVoiceOptionOverSpeedClick = new PositionClickListener(this, 13);
        this.mMoreVoiceOptionParkingAndStopClick = new PositionClickListener(this, 14);
        this.mMoreVoiceOptionSaClick = new PositionClickListener(this, 15);
        this.mMoreVoiceOptionSafetyBeltClick = new PositionClickListener(this, 16);
        this.mMoreVoiceOptionSharpTurnClick = new PositionClickListener(this, 17);
        this.mMoreVoiceOptionShoulderClick = new PositionClickListener(this, 18);
        this.mMoreVoiceOptionSleepClick = new PositionClickListener(this, 19);
        this.mMoreVoiceOptionSteepClick = new PositionClickListener(this, 20);
        this.mMoreVoiceOptionTrainClick = new PositionClickListener(this, 21);
        this.mMoreVoiceOptionVdsClick = new PositionClickListener(this, 22);
        this.mMoreVoiceOptionAlertClick = new PositionClickListener(this, 23);
        this.mMoreVoiceOptionMinimumModeClick = new PositionClickListener(this, 24);
        this.mMoreVoiceCautionTitleClick = new PositionClickListener(this, 25);
        this.mMoreVoiceDirectionInfoTitleClick = new PositionClickListener(this, 26);
        this.mMoreVoiceEtcCrackdownTitleClick = new PositionClickListener(this, 27);
        this.mMoreVoiceFacilitiesAndInfoTitleClick = new PositionClickListener(this, 28);
        this.mMoreVoiceOptionDeleteContClick = new PositionClickListener(this, 29);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x40000000L;
        }
        this.moreVoiceCautionTitle.invalidateAll();
        this.moreVoiceDirectionInfoTitle.invalidateAll();
        this.moreVoiceEtcCrackdownTitle.invalidateAll();
        this.moreVoiceFacilitiesAndInfoTitle.invalidateAll();
        this.moreVoiceOptionAccident.invalidateAll();
        this.moreVoiceOptionAlert.invalidateAll();
        this.moreVoiceOptionAnimal.invalidateAll();
        this.moreVoiceOptionBump.invalidateAll();
        this.moreVoiceOptionBusLane.invalidateAll();
        this.moreVoiceOptionChild.invalidateAll();
        this.moreVoiceOptionCutting.invalidateAll();
        this.moreVoiceOptionDeignatedLane.invalidateAll();
        this.moreVoiceOptionDirection.invalidateAll();
        this.moreVoiceOptionFee.invalidateAll();
        this.moreVoiceOptionFog.invalidateAll();
        this.moreVoiceOptionFrozenRoad.invalidateAll();
        this.moreVoiceOptionHipass.invalidateAll();
        this.moreVoiceOptionMinimumMode.invalidateAll();
        this.moreVoiceOptionOverSpeed.invalidateAll();
        this.moreVoiceOptionOverSpeedTitle.invalidateAll();
        this.moreVoiceOptionParkingAndStop.invalidateAll();
        this.moreVoiceOptionSa.invalidateAll();
        this.moreVoiceOptionSafetyBelt.invalidateAll();
        this.moreVoiceOptionSharpTurn.invalidateAll();
        this.moreVoiceOptionShoulder.invalidateAll();
        this.moreVoiceOptionSleep.invalidateAll();
        this.moreVoiceOptionSteep.invalidateAll();
        this.moreVoiceOptionTrain.invalidateAll();
        this.moreVoiceOptionVds.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }
        if (this.moreVoiceCautionTitle.hasPendingBindings()) return true;
        if (this.moreVoiceDirectionInfoTitle.hasPendingBindings()) return true;
        if (this.moreVoiceEtcCrackdownTitle.hasPendingBindings()) return true;
        if (this.moreVoiceFacilitiesAndInfoTitle.hasPendingBindings()) return true;
        if (this.moreVoiceOptionAccident.hasPendingBindings()) return true;
        if (this.moreVoiceOptionAlert.hasPendingBindings()) return true;
        if (this.moreVoiceOptionAnimal.hasPendingBindings()) return true;
        if (this.moreVoiceOptionBump.hasPendingBindings()) return true;
        if (this.moreVoiceOptionBusLane.hasPendingBindings()) return true;
        if (this.moreVoiceOptionChild.hasPendingBindings()) return true;
        if (this.moreVoiceOptionCutting.hasPendingBindings()) return true;
        if (this.moreVoiceOptionDeignatedLane.hasPendingBindings()) return true;
        if (this.moreVoiceOptionDirection.hasPendingBindings()) return true;
        if (this.moreVoiceOptionFee.hasPendingBindings()) return true;
        if (this.moreVoiceOptionFog.hasPendingBindings()) return true;
        if (this.moreVoiceOptionFrozenRoad.hasPendingBindings()) return true;
        if (this.moreVoiceOptionHipass.hasPendingBindings()) return true;
        if (this.moreVoiceOptionMinimumMode.hasPendingBindings()) return true;
        if (this.moreVoiceOptionOverSpeed.hasPendingBindings()) return true;
        if (this.moreVoiceOptionOverSpeedTitle.hasPendingBindings()) return true;
        if (this.moreVoiceOptionParkingAndStop.hasPendingBindings()) return true;
        if (this.moreVoiceOptionSa.hasPendingBindings()) return true;
        if (this.moreVoiceOptionSafetyBelt.hasPendingBindings()) return true;
        if (this.moreVoiceOptionSharpTurn.hasPendingBindings()) return true;
        if (this.moreVoiceOptionShoulder.hasPendingBindings()) return true;
        if (this.moreVoiceOptionSleep.hasPendingBindings()) return true;
        if (this.moreVoiceOptionSteep.hasPendingBindings()) return true;
        if (this.moreVoiceOptionTrain.hasPendingBindings()) return true;
        if (this.moreVoiceOptionVds.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((VoiceOptionViewModel)object);
            return handled;
        }
        handled = false;
        return handled;
    }

    @Override
    public void setViewModel(@Nullable VoiceOptionViewModel voiceOptionViewModel) {
        this.viewModel = voiceOptionViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x20000000L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceCautionTitle.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceDirectionInfoTitle.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceEtcCrackdownTitle.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceFacilitiesAndInfoTitle.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionAccident.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionAlert.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionAnimal.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionBump.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionBusLane.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionChild.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionCutting.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionDeignatedLane.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionDirection.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionFee.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionFog.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionFrozenRoad.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionHipass.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionMinimumMode.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionOverSpeed.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionOverSpeedTitle.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionParkingAndStop.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionSa.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionSafetyBelt.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionSharpTurn.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionShoulder.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionSleep.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionSteep.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionTrain.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionVds.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Every local id is one of the view model's LiveData: a change marks its own bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId < 0 || localFieldId >= 29 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        VoiceOptionViewModel voiceOptionViewModel = this.viewModel;
        if (voiceOptionViewModel == null) return;
        switch (sourceId) {
            case 1: {
                voiceOptionViewModel.onClickAccident();
                break;
            }
            case 2: {
                voiceOptionViewModel.onClickAnimal();
                break;
            }
            case 3: {
                voiceOptionViewModel.onClickBump();
                break;
            }
            case 4: {
                voiceOptionViewModel.onClickBusLane();
                break;
            }
            case 5: {
                voiceOptionViewModel.onClickChild();
                break;
            }
            case 6: {
                voiceOptionViewModel.onClickCutting();
                break;
            }
            case 7: {
                voiceOptionViewModel.onClickDeignatedLane();
                break;
            }
            case 8: {
                voiceOptionViewModel.onClickDirection();
                break;
            }
            case 9: {
                voiceOptionViewModel.onClickFee();
                break;
            }
            case 10: {
                voiceOptionViewModel.onClickFog();
                break;
            }
            case 11: {
                voiceOptionViewModel.onClickFrozenRoad();
                break;
            }
            case 12: {
                voiceOptionViewModel.onClickHipass();
                break;
            }
            case 13: {
                voiceOptionViewModel.onClickOverSpeed();
                break;
            }
            case 14: {
                voiceOptionViewModel.onClickParkingAndStop();
                break;
            }
            case 15: {
                voiceOptionViewModel.onClickRestArea();
                break;
            }
            case 16: {
                voiceOptionViewModel.onClickSafetyBelt();
                break;
            }
            case 17: {
                voiceOptionViewModel.onClickSharpTurn();
                break;
            }
            case 18: {
                voiceOptionViewModel.onClickShoulder();
                break;
            }
            case 19: {
                voiceOptionViewModel.onClickSleep();
                break;
            }
            case 20: {
                voiceOptionViewModel.onClickSteep();
                break;
            }
            case 21: {
                voiceOptionViewModel.onClickTrain();
                break;
            }
            case 22: {
                voiceOptionViewModel.onClickVds();
                break;
            }
            case 23: {
                voiceOptionViewModel.onClickAlert();
                break;
            }
            case 24: {
                voiceOptionViewModel.onClickMinimumMode();
                break;
            }
            case 25: {
                voiceOptionViewModel.onClickCautionTitle();
                break;
            }
            case 26: {
                voiceOptionViewModel.onClickDirectionInfoTitle();
                break;
            }
            case 27: {
                voiceOptionViewModel.onClickEtcCrackdownTitle();
                break;
            }
            case 28: {
                voiceOptionViewModel.onClickFacilitiesAndInfoTitle();
                break;
            }
            case 29: {
                voiceOptionViewModel.onClickDelete();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VoiceOptionViewModel voiceOptionViewModel = this.viewModel;
        Boolean moreVoiceOptionAccidentValue = null;
        Boolean moreVoiceOptionAnimalValue = null;
        Boolean moreVoiceOptionBumpValue = null;
        Boolean moreVoiceOptionBusLaneValue = null;
        Boolean moreVoiceOptionChildValue = null;
        Boolean moreVoiceOptionCuttingValue = null;
        Boolean moreVoiceOptionDeignatedLaneValue = null;
        Boolean moreVoiceOptionDirectionValue = null;
        Boolean moreVoiceOptionFeeValue = null;
        Boolean moreVoiceOptionFogValue = null;
        Boolean moreVoiceOptionFrozenRoadValue = null;
        Boolean moreVoiceOptionHipassValue = null;
        Boolean moreVoiceOptionOverSpeedValue = null;
        Boolean moreVoiceOptionParkingAndStopValue = null;
        Boolean moreVoiceOptionRestAreaValue = null;
        Boolean moreVoiceOptionSafetyBletValue = null;
        Boolean moreVoiceOptionSharpTurnValue = null;
        Boolean moreVoiceOptionShoulderValue = null;
        Boolean moreVoiceOptionSleepValue = null;
        Boolean moreVoiceOptionSteepValue = null;
        Boolean moreVoiceOptionTrainValue = null;
        Boolean moreVoiceOptionVdsValue = null;
        Boolean moreVoiceOptionAlertValue = null;
        Boolean moreVoiceOptionMinimumModeValue = null;
        Boolean moreVoiceOptionOverSpeedEnableValue = null;
        Boolean cautionFoldOpenedValue = null;
        Boolean directionInfoOpenedValue = null;
        Boolean etcCrackDownOpenedValue = null;
        Boolean facilitiesAndInfoOpenedValue = null;
        if ((dirtyFlags & 0x1L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionAccident = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionAccident() : null;
            this.updateLiveDataRegistration(0, moreVoiceOptionAccident);
            if (moreVoiceOptionAccident != null) {
                moreVoiceOptionAccidentValue = moreVoiceOptionAccident.getValue();
            }
        }
        if ((dirtyFlags & 0x2L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionAnimal = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionAnimal() : null;
            this.updateLiveDataRegistration(1, moreVoiceOptionAnimal);
            if (moreVoiceOptionAnimal != null) {
                moreVoiceOptionAnimalValue = moreVoiceOptionAnimal.getValue();
            }
        }
        if ((dirtyFlags & 0x4L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionBump = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionBump() : null;
            this.updateLiveDataRegistration(2, moreVoiceOptionBump);
            if (moreVoiceOptionBump != null) {
                moreVoiceOptionBumpValue = moreVoiceOptionBump.getValue();
            }
        }
        if ((dirtyFlags & 0x8L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionBusLane = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionBusLane() : null;
            this.updateLiveDataRegistration(3, moreVoiceOptionBusLane);
            if (moreVoiceOptionBusLane != null) {
                moreVoiceOptionBusLaneValue = moreVoiceOptionBusLane.getValue();
            }
        }
        if ((dirtyFlags & 0x10L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionChild = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionChild() : null;
            this.updateLiveDataRegistration(4, moreVoiceOptionChild);
            if (moreVoiceOptionChild != null) {
                moreVoiceOptionChildValue = moreVoiceOptionChild.getValue();
            }
        }
        if ((dirtyFlags & 0x20L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionCutting = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionCutting() : null;
            this.updateLiveDataRegistration(5, moreVoiceOptionCutting);
            if (moreVoiceOptionCutting != null) {
                moreVoiceOptionCuttingValue = moreVoiceOptionCutting.getValue();
            }
        }
        if ((dirtyFlags & 0x40L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionDeignatedLane = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionDeignatedLane() : null;
            this.updateLiveDataRegistration(6, moreVoiceOptionDeignatedLane);
            if (moreVoiceOptionDeignatedLane != null) {
                moreVoiceOptionDeignatedLaneValue = moreVoiceOptionDeignatedLane.getValue();
            }
        }
        if ((dirtyFlags & 0x80L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionDirection = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionDirection() : null;
            this.updateLiveDataRegistration(7, moreVoiceOptionDirection);
            if (moreVoiceOptionDirection != null) {
                moreVoiceOptionDirectionValue = moreVoiceOptionDirection.getValue();
            }
        }
        if ((dirtyFlags & 0x100L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionFee = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionFee() : null;
            this.updateLiveDataRegistration(8, moreVoiceOptionFee);
            if (moreVoiceOptionFee != null) {
                moreVoiceOptionFeeValue = moreVoiceOptionFee.getValue();
            }
        }
        if ((dirtyFlags & 0x200L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionFog = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionFog() : null;
            this.updateLiveDataRegistration(9, moreVoiceOptionFog);
            if (moreVoiceOptionFog != null) {
                moreVoiceOptionFogValue = moreVoiceOptionFog.getValue();
            }
        }
        if ((dirtyFlags & 0x400L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionFrozenRoad = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionFrozenRoad() : null;
            this.updateLiveDataRegistration(10, moreVoiceOptionFrozenRoad);
            if (moreVoiceOptionFrozenRoad != null) {
                moreVoiceOptionFrozenRoadValue = moreVoiceOptionFrozenRoad.getValue();
            }
        }
        if ((dirtyFlags & 0x800L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionHipass = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionHipass() : null;
            this.updateLiveDataRegistration(11, moreVoiceOptionHipass);
            if (moreVoiceOptionHipass != null) {
                moreVoiceOptionHipassValue = moreVoiceOptionHipass.getValue();
            }
        }
        if ((dirtyFlags & 0x1000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionOverSpeed = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionOverSpeed() : null;
            this.updateLiveDataRegistration(12, moreVoiceOptionOverSpeed);
            if (moreVoiceOptionOverSpeed != null) {
                moreVoiceOptionOverSpeedValue = moreVoiceOptionOverSpeed.getValue();
            }
        }
        if ((dirtyFlags & 0x2000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionParkingAndStop = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionParkingAndStop() : null;
            this.updateLiveDataRegistration(13, moreVoiceOptionParkingAndStop);
            if (moreVoiceOptionParkingAndStop != null) {
                moreVoiceOptionParkingAndStopValue = moreVoiceOptionParkingAndStop.getValue();
            }
        }
        if ((dirtyFlags & 0x4000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionRestArea = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionRestArea() : null;
            this.updateLiveDataRegistration(14, moreVoiceOptionRestArea);
            if (moreVoiceOptionRestArea != null) {
                moreVoiceOptionRestAreaValue = moreVoiceOptionRestArea.getValue();
            }
        }
        if ((dirtyFlags & 0x8000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionSafetyBlet = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionSafetyBlet() : null;
            this.updateLiveDataRegistration(15, moreVoiceOptionSafetyBlet);
            if (moreVoiceOptionSafetyBlet != null) {
                moreVoiceOptionSafetyBletValue = moreVoiceOptionSafetyBlet.getValue();
            }
        }
        if ((dirtyFlags & 0x10000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionSharpTurn = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionSharpTurn() : null;
            this.updateLiveDataRegistration(16, moreVoiceOptionSharpTurn);
            if (moreVoiceOptionSharpTurn != null) {
                moreVoiceOptionSharpTurnValue = moreVoiceOptionSharpTurn.getValue();
            }
        }
        if ((dirtyFlags & 0x20000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionShoulder = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionShoulder() : null;
            this.updateLiveDataRegistration(17, moreVoiceOptionShoulder);
            if (moreVoiceOptionShoulder != null) {
                moreVoiceOptionShoulderValue = moreVoiceOptionShoulder.getValue();
            }
        }
        if ((dirtyFlags & 0x40000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionSleep = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionSleep() : null;
            this.updateLiveDataRegistration(18, moreVoiceOptionSleep);
            if (moreVoiceOptionSleep != null) {
                moreVoiceOptionSleepValue = moreVoiceOptionSleep.getValue();
            }
        }
        if ((dirtyFlags & 0x80000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionSteep = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionSteep() : null;
            this.updateLiveDataRegistration(19, moreVoiceOptionSteep);
            if (moreVoiceOptionSteep != null) {
                moreVoiceOptionSteepValue = moreVoiceOptionSteep.getValue();
            }
        }
        if ((dirtyFlags & 0x100000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionTrain = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionTrain() : null;
            this.updateLiveDataRegistration(20, moreVoiceOptionTrain);
            if (moreVoiceOptionTrain != null) {
                moreVoiceOptionTrainValue = moreVoiceOptionTrain.getValue();
            }
        }
        if ((dirtyFlags & 0x200000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionVds = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionVds() : null;
            this.updateLiveDataRegistration(21, moreVoiceOptionVds);
            if (moreVoiceOptionVds != null) {
                moreVoiceOptionVdsValue = moreVoiceOptionVds.getValue();
            }
        }
        if ((dirtyFlags & 0x400000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionAlert = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionAlert() : null;
            this.updateLiveDataRegistration(22, moreVoiceOptionAlert);
            if (moreVoiceOptionAlert != null) {
                moreVoiceOptionAlertValue = moreVoiceOptionAlert.getValue();
            }
        }
        if ((dirtyFlags & 0x800000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionMinimumMode = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionMinimumMode() : null;
            this.updateLiveDataRegistration(23, moreVoiceOptionMinimumMode);
            if (moreVoiceOptionMinimumMode != null) {
                moreVoiceOptionMinimumModeValue = moreVoiceOptionMinimumMode.getValue();
            }
        }
        if ((dirtyFlags & 0x1000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> moreVoiceOptionOverSpeedEnable = voiceOptionViewModel != null ? voiceOptionViewModel.getMoreVoiceOptionOverSpeedEnable() : null;
            this.updateLiveDataRegistration(24, moreVoiceOptionOverSpeedEnable);
            if (moreVoiceOptionOverSpeedEnable != null) {
                moreVoiceOptionOverSpeedEnableValue = moreVoiceOptionOverSpeedEnable.getValue();
            }
        }
        if ((dirtyFlags & 0x2000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> cautionFoldOpened = voiceOptionViewModel != null ? voiceOptionViewModel.getCautionFoldOpened() : null;
            this.updateLiveDataRegistration(25, cautionFoldOpened);
            if (cautionFoldOpened != null) {
                cautionFoldOpenedValue = cautionFoldOpened.getValue();
            }
        }
        if ((dirtyFlags & 0x4000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> directionInfoOpened = voiceOptionViewModel != null ? voiceOptionViewModel.getDirectionInfoOpened() : null;
            this.updateLiveDataRegistration(26, directionInfoOpened);
            if (directionInfoOpened != null) {
                directionInfoOpenedValue = directionInfoOpened.getValue();
            }
        }
        if ((dirtyFlags & 0x8000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> etcCrackDownOpened = voiceOptionViewModel != null ? voiceOptionViewModel.getEtcCrackDownOpened() : null;
            this.updateLiveDataRegistration(27, etcCrackDownOpened);
            if (etcCrackDownOpened != null) {
                etcCrackDownOpenedValue = etcCrackDownOpened.getValue();
            }
        }
        if ((dirtyFlags & 0x10000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            LiveData<Boolean> facilitiesAndInfoOpened = voiceOptionViewModel != null ? voiceOptionViewModel.getFacilitiesAndInfoOpened() : null;
            this.updateLiveDataRegistration(28, facilitiesAndInfoOpened);
            if (facilitiesAndInfoOpened != null) {
                facilitiesAndInfoOpenedValue = facilitiesAndInfoOpened.getValue();
            }
        }
        if ((dirtyFlags & 0x40000000L) != 0L) {
            this.moreVoiceOptionAccident.setOnClickFilter(this.mMoreVoiceOptionAccidentClick);
            this.moreVoiceOptionAnimal.setOnClickFilter(this.mMoreVoiceOptionAnimalClick);
            this.moreVoiceOptionBump.setOnClickFilter(this.mMoreVoiceOptionBumpClick);
            this.moreVoiceOptionBusLane.setOnClickFilter(this.mMoreVoiceOptionBusLaneClick);
            this.moreVoiceOptionChild.setOnClickFilter(this.mMoreVoiceOptionChildClick);
            this.moreVoiceOptionCutting.setOnClickFilter(this.mMoreVoiceOptionCuttingClick);
            this.moreVoiceOptionDeignatedLane.setOnClickFilter(this.mMoreVoiceOptionDeignatedLaneClick);
            this.moreVoiceOptionDirection.setOnClickFilter(this.mMoreVoiceOptionDirectionClick);
            this.moreVoiceOptionFee.setOnClickFilter(this.mMoreVoiceOptionFeeClick);
            this.moreVoiceOptionFog.setOnClickFilter(this.mMoreVoiceOptionFogClick);
            this.moreVoiceOptionFrozenRoad.setOnClickFilter(this.mMoreVoiceOptionFrozenRoadClick);
            this.moreVoiceOptionHipass.setOnClickFilter(this.mMoreVoiceOptionHipassClick);
            this.moreVoiceOptionOverSpeed.setOnClickFilter(this.mMoreVoiceOptionOverSpeedClick);
            this.moreVoiceOptionParkingAndStop.setOnClickFilter(this.mMoreVoiceOptionParkingAndStopClick);
            this.moreVoiceOptionSa.setOnClickFilter(this.mMoreVoiceOptionSaClick);
            this.moreVoiceOptionSafetyBelt.setOnClickFilter(this.mMoreVoiceOptionSafetyBeltClick);
            this.moreVoiceOptionSharpTurn.setOnClickFilter(this.mMoreVoiceOptionSharpTurnClick);
            this.moreVoiceOptionShoulder.setOnClickFilter(this.mMoreVoiceOptionShoulderClick);
            this.moreVoiceOptionSleep.setOnClickFilter(this.mMoreVoiceOptionSleepClick);
            this.moreVoiceOptionSteep.setOnClickFilter(this.mMoreVoiceOptionSteepClick);
            this.moreVoiceOptionTrain.setOnClickFilter(this.mMoreVoiceOptionTrainClick);
            this.moreVoiceOptionVds.setOnClickFilter(this.mMoreVoiceOptionVdsClick);
            this.moreVoiceOptionAlert.setMoreVoiceItemOnClickFilter(this.mMoreVoiceOptionAlertClick);
            this.moreVoiceOptionMinimumMode.setMoreVoiceItemOnClickFilter(this.mMoreVoiceOptionMinimumModeClick);
            this.moreVoiceCautionTitle.setOnClickFilter(this.mMoreVoiceCautionTitleClick);
            this.moreVoiceDirectionInfoTitle.setOnClickFilter(this.mMoreVoiceDirectionInfoTitleClick);
            this.moreVoiceEtcCrackdownTitle.setOnClickFilter(this.mMoreVoiceEtcCrackdownTitleClick);
            this.moreVoiceFacilitiesAndInfoTitle.setOnClickFilter(this.mMoreVoiceFacilitiesAndInfoTitleClick);
            this.moreVoiceOptionDeleteCont.setOnClickListener(this.mMoreVoiceOptionDeleteContClick);
            // Each row's words, as the layout gives them.
            this.moreVoiceOptionAccident.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_accident));
            this.moreVoiceOptionAnimal.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_animal));
            this.moreVoiceOptionBump.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_bump));
            this.moreVoiceOptionBusLane.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_bus_lane));
            this.moreVoiceOptionChild.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_child));
            this.moreVoiceOptionCutting.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_cutting));
            this.moreVoiceOptionDeignatedLane.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_designated_lane));
            this.moreVoiceOptionDirection.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_direction));
            this.moreVoiceOptionFee.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_fee));
            this.moreVoiceOptionFog.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_fog));
            this.moreVoiceOptionFrozenRoad.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_frozen_road));
            this.moreVoiceOptionHipass.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_hipass));
            this.moreVoiceOptionOverSpeed.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_over_speed));
            this.moreVoiceOptionParkingAndStop.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_parking_and_stop));
            this.moreVoiceOptionSa.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_sa));
            this.moreVoiceOptionSafetyBelt.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_safety_belt));
            this.moreVoiceOptionSharpTurn.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_sharp_turn));
            this.moreVoiceOptionShoulder.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_shoulder));
            this.moreVoiceOptionSleep.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_sleep));
            this.moreVoiceOptionSteep.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_steep));
            this.moreVoiceOptionTrain.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_train));
            this.moreVoiceOptionVds.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_vds));
            this.moreVoiceOptionAlert.setMoreVoiceItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_alert));
            this.moreVoiceOptionAlert.setMoreVoiceItemSwitchGuideText(getRoot().getResources().getString(R.string.more_voice_option_alert_desc));
            this.moreVoiceOptionMinimumMode.setMoreVoiceItemSwitchText(getRoot().getResources().getString(R.string.more_voice_option_minimum_mode));
            this.moreVoiceOptionMinimumMode.setMoreVoiceItemSwitchGuideText(getRoot().getResources().getString(R.string.more_voice_option_minimum_mode_desc));
            this.moreVoiceCautionTitle.setMoreItemFoldText(getRoot().getResources().getString(R.string.more_voice_option_caution_title));
            this.moreVoiceDirectionInfoTitle.setMoreItemFoldText(getRoot().getResources().getString(R.string.more_voice_option_direction_info_title));
            this.moreVoiceEtcCrackdownTitle.setMoreItemFoldText(getRoot().getResources().getString(R.string.more_voice_option_etc_crackdown_title));
            this.moreVoiceFacilitiesAndInfoTitle.setMoreItemFoldText(getRoot().getResources().getString(R.string.more_voice_option_facilities_and_info_title));
            this.moreVoiceOptionOverSpeedTitle.setTitle(getRoot().getResources().getString(R.string.more_voice_option_over_speed_title));
        }
        if ((dirtyFlags & 0x1L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionAccident.setMoreItemSwitchChecked(moreVoiceOptionAccidentValue);
        }
        if ((dirtyFlags & 0x2L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionAnimal.setMoreItemSwitchChecked(moreVoiceOptionAnimalValue);
        }
        if ((dirtyFlags & 0x4L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionBump.setMoreItemSwitchChecked(moreVoiceOptionBumpValue);
        }
        if ((dirtyFlags & 0x8L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionBusLane.setMoreItemSwitchChecked(moreVoiceOptionBusLaneValue);
        }
        if ((dirtyFlags & 0x10L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionChild.setMoreItemSwitchChecked(moreVoiceOptionChildValue);
        }
        if ((dirtyFlags & 0x20L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionCutting.setMoreItemSwitchChecked(moreVoiceOptionCuttingValue);
        }
        if ((dirtyFlags & 0x40L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionDeignatedLane.setMoreItemSwitchChecked(moreVoiceOptionDeignatedLaneValue);
        }
        if ((dirtyFlags & 0x80L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionDirection.setMoreItemSwitchChecked(moreVoiceOptionDirectionValue);
        }
        if ((dirtyFlags & 0x100L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionFee.setMoreItemSwitchChecked(moreVoiceOptionFeeValue);
        }
        if ((dirtyFlags & 0x200L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionFog.setMoreItemSwitchChecked(moreVoiceOptionFogValue);
        }
        if ((dirtyFlags & 0x400L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionFrozenRoad.setMoreItemSwitchChecked(moreVoiceOptionFrozenRoadValue);
        }
        if ((dirtyFlags & 0x800L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionHipass.setMoreItemSwitchChecked(moreVoiceOptionHipassValue);
        }
        if ((dirtyFlags & 0x1000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionOverSpeed.setMoreItemSwitchChecked(moreVoiceOptionOverSpeedValue);
        }
        if ((dirtyFlags & 0x2000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionParkingAndStop.setMoreItemSwitchChecked(moreVoiceOptionParkingAndStopValue);
        }
        if ((dirtyFlags & 0x4000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionSa.setMoreItemSwitchChecked(moreVoiceOptionRestAreaValue);
        }
        if ((dirtyFlags & 0x8000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionSafetyBelt.setMoreItemSwitchChecked(moreVoiceOptionSafetyBletValue);
        }
        if ((dirtyFlags & 0x10000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionSharpTurn.setMoreItemSwitchChecked(moreVoiceOptionSharpTurnValue);
        }
        if ((dirtyFlags & 0x20000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionShoulder.setMoreItemSwitchChecked(moreVoiceOptionShoulderValue);
        }
        if ((dirtyFlags & 0x40000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionSleep.setMoreItemSwitchChecked(moreVoiceOptionSleepValue);
        }
        if ((dirtyFlags & 0x80000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionSteep.setMoreItemSwitchChecked(moreVoiceOptionSteepValue);
        }
        if ((dirtyFlags & 0x100000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionTrain.setMoreItemSwitchChecked(moreVoiceOptionTrainValue);
        }
        if ((dirtyFlags & 0x200000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionVds.setMoreItemSwitchChecked(moreVoiceOptionVdsValue);
        }
        if ((dirtyFlags & 0x400000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionAlert.setMoreVoiceItemSwitchChecked(moreVoiceOptionAlertValue);
        }
        if ((dirtyFlags & 0x800000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionMinimumMode.setMoreVoiceItemSwitchChecked(moreVoiceOptionMinimumModeValue);
        }
        if ((dirtyFlags & 0x1000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceOptionOverSpeed.setMoreItemSwitchItemEnabled(moreVoiceOptionOverSpeedEnableValue);
        }
        if ((dirtyFlags & 0x2000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceCautionTitle.setIsOpened(cautionFoldOpenedValue);
            this.moreVoiceOptionCautionFoldGroup.setVisibility(Boolean.TRUE.equals(cautionFoldOpenedValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceDirectionInfoTitle.setIsOpened(directionInfoOpenedValue);
            this.moreVoiceOptionDirectionInfoFoldGroup.setVisibility(Boolean.TRUE.equals(directionInfoOpenedValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceEtcCrackdownTitle.setIsOpened(etcCrackDownOpenedValue);
            this.moreVoiceOptionEtcCrackdownFoldGroup.setVisibility(Boolean.TRUE.equals(etcCrackDownOpenedValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x10000000L) != 0L || (dirtyFlags & 0x60000000L) != 0L) {
            this.moreVoiceFacilitiesAndInfoTitle.setIsOpened(facilitiesAndInfoOpenedValue);
            this.moreVoiceOptionFacilitiesAndInfoFoldGroup.setVisibility(Boolean.TRUE.equals(facilitiesAndInfoOpenedValue) ? View.VISIBLE : View.GONE);
        }
        ViewDataBinding.executeBindingsOn(this.moreVoiceCautionTitle);
        ViewDataBinding.executeBindingsOn(this.moreVoiceDirectionInfoTitle);
        ViewDataBinding.executeBindingsOn(this.moreVoiceEtcCrackdownTitle);
        ViewDataBinding.executeBindingsOn(this.moreVoiceFacilitiesAndInfoTitle);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionAccident);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionAlert);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionAnimal);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionBump);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionBusLane);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionChild);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionCutting);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionDeignatedLane);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionDirection);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionFee);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionFog);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionFrozenRoad);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionHipass);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionMinimumMode);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionOverSpeed);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionOverSpeedTitle);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionParkingAndStop);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionSa);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionSafetyBelt);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionSharpTurn);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionShoulder);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionSleep);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionSteep);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionTrain);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionVds);
    }
}
