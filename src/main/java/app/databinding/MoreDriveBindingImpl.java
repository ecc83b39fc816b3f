/*
 * Binds a settings screen made of thirty-two included item layouts to a MoreDriveViewModel: the
 * layouts are mapped from the view tree once, given fixed labels and listeners, and fed values
 * from the view model's LiveData. Pending work is kept in two long bit words, mDirtyFlags for
 * local ids 0 to 63 and mDirtyFlags2 for ids 64 to 69, plus bit 0x40 for a new view model and bit
 * 0x80 for a full invalidation. A LiveData change enters through onFieldChange, which routes the
 * local id to a handler that sets that id's bit; executeBindings then snapshots and clears both
 * words, re-reads only the flagged LiveData, pushes the values into the included bindings and
 * flushes each of them. User input flows the other way: numbered listener objects call the four
 * _internalCallback methods, which switch on the number and call the matching view model method
 * when a view model is set. The constructor has to end with invalidateAll so that the first pass
 * wires the labels and listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import app.resources4.BR;
import app.R;
import app.res.theme.DrawableRes;
import app.ui.click.PositionClickListener;
import callback.CheckedCallbacks;
import callback.ProgressListener;
import callback.StopTrackingListener;
import com.brisavik.navi.home.ui.more.drive.MoreDriveViewModel;

/**
 * The class implements all four callback interfaces itself, so one object receives every checked,
 * click, progress and stop-tracking event from the listener wrappers. It tells those events apart
 * only by the int id each wrapper was built with in the constructor.
 */
public class MoreDriveBindingImpl
extends ActivityMoreNaviBinding
implements CheckedCallbacks.CheckedChangeCallback, PositionClickListener.ClickCallback, StopTrackingListener.StopTrackingCallback, ProgressListener.ProgressCallback {
    /**
     * Describes which child slots of the view in slot 1 are included layouts. It is built once in
     * the static block and handed to mapBindings by the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps the five views that are looked up by resource id, rather than by include, to slot
     * numbers 34 to 38 of the bindings array, right after the last include slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One bit per local id 0 to 63, where id n sets 1L << n (id 4 sets 0x10, id 63 sets the sign
     * bit). Outside the constructor it is read and written only under synchronized (this).
     */
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener mMoreCitsGuideClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreCitsGuideChecked;
    @Nullable
    private final SeekBarBindingAdapter.OnProgressChanged mMoreDeviceVolumeProgress;
    @Nullable
    private final SeekBarBindingAdapter.OnStopTrackingTouch mMoreDeviceVolumeStopTracking;
    @Nullable
    private final View.OnClickListener mMoreDriveBlackboxClick;
    /**
     * Bits 0 to 5 stand for local ids 64 to 69 (id 65 sets 0x2, id 69 sets 0x20). Bit 0x40 marks a
     * new view model and 0x80 a full invalidation, and executeBindings treats either of these two
     * (mask 0xc0) as a reason to refresh every LiveData-backed value.
     */
    private long mDirtyFlags2;
    @Nullable
    private final View.OnClickListener mMoreDriveIconClick;
    @Nullable
    private final View.OnClickListener mMoreDriveInsuranceClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreDriveInsuranceChecked;
    @Nullable
    private final View.OnClickListener mMoreDriveNightClick;
    @Nullable
    private final View.OnClickListener mMoreDriveSafetyModeClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreDriveSafetyModeChecked;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreDriveScreenChecked;
    @Nullable
    private final View.OnClickListener mMoreDriveScreenClick;
    @Nullable
    private final View.OnClickListener mMoreDriveSimulSpeedClick;
    @Nullable
    private final View.OnClickListener mMoreDriveThemeClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreDriveWidgetChecked;
    @Nullable
    private final View.OnClickListener mMoreDriveWidgetClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreMapBuilding3dChecked;
    @Nullable
    private final View.OnClickListener mMoreMapBuilding3dClick;
    @Nullable
    private final View.OnClickListener mMoreMapCameraModeClick;
    @Nullable
    private final View.OnClickListener mMoreMapFontSizeClick;
    @Nullable
    private final View.OnClickListener mMoreMapInfoClick;
    @Nullable
    private final View.OnClickListener mMoreMapScaleClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreRouteTrafficDisplayAutoDetectChecked;
    @Nullable
    private final View.OnClickListener mMoreRouteTrafficDisplayAutoDetectClick;
    @Nullable
    private final View.OnClickListener mMoreSoundVoiceClick;
    @Nullable
    private final View.OnClickListener mMoreSoundVolumeOptionClick;
    @Nullable
    private final SeekBarBindingAdapter.OnProgressChanged mMoreSoundVolumeProgress;
    @Nullable
    private final SeekBarBindingAdapter.OnStopTrackingTouch mMoreSoundVolumeStopTracking;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficAutoDetectChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficAutoDetectClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficCenterGuidanceChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficCenterGuidanceClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficHighwayChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficHighwayClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficJcimgChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficJcimgClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficMultirouteChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficMultirouteClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficShowDirectionChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficShowDirectionClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mMoreTrafficShowMapMoveChecked;
    @Nullable
    private final View.OnClickListener mMoreTrafficShowMapMoveClick;
    @Nullable
    private final View.OnClickListener mVoiceOptionDuckingClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mVoiceOptionDuckingChecked;

    static {
        // Layout names of the thirty-two includes, in slot order. Entry k fills slot
        // includeIndexes[k], so the first title layout fills slot 2, and the single switch_beta
        // entry (k = 29) fills slot 31, which the constructor casts to MoreItemSwitchBetaBinding.
        String[] includeLayoutNames = new String[]{"view_more_item_title", "view_more_item_seekbar", "view_more_item_seekbar", "view_more_item_normal", "view_more_item_normal", "view_more_item_switch", "view_more_item_title", "view_more_item_normal", "view_more_item_normal", "view_more_item_switch", "view_more_item_normal", "view_more_item_normal", "view_more_item_normal", "view_more_item_title", "view_more_item_normal", "view_more_item_normal", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_normal", "view_more_item_normal", "view_more_item_title", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch", "view_more_item_switch_beta", "view_more_item_switch", "view_more_item_switch"};
        // Slots 2 to 33, one per name above. The three arrays must stay the same length and in
        // step.
        int[] includeIndexes = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33};
        // Resource ids matching includeLayoutNames entry for entry. A mismatch would inflate a
        // binding of one type into a slot the constructor casts to another.
        int[] includeLayoutIds = new int[]{R.layout.view_more_item_title, R.layout.view_more_item_seekbar, R.layout.view_more_item_seekbar, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_switch, R.layout.view_more_item_title, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_switch, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_title, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_normal, R.layout.view_more_item_normal, R.layout.view_more_item_title, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch, R.layout.view_more_item_switch_beta, R.layout.view_more_item_switch, R.layout.view_more_item_switch};
        // 39 is the size of the bindings array: slot 0 is the root, slot 1 the container of the
        // includes, slots 2 to 33 the includes, and slots 34 to 38 the id-only views.
        INCLUDES = new ViewDataBinding.IncludedLayouts(39);
        // The first argument, 1, makes these includes children of the view in slot 1, which the
        // constructor casts to ConstraintLayout.
        INCLUDES.setIncludes(1, includeLayoutNames, includeIndexes, includeLayoutIds);
        sViewsWithIds = new SparseIntArray();
        // Slot 34 is cast to ScrollView in the private constructor, and slots 35 to 38 are cast to
        // plain View.
        sViewsWithIds.put(R.id.scroll_bar, 34);
        sViewsWithIds.put(R.id.more_line2, 35);
        sViewsWithIds.put(R.id.more_line3, 36);
        sViewsWithIds.put(R.id.more_line4, 37);
        sViewsWithIds.put(R.id.more_line5, 38);
    }

    /**
     * Walks the view tree once with mapBindings to fill the 39-slot array, then hands that array
     * to the private constructor, which casts each slot to its binding or view type.
     */
    public MoreDriveBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, MoreDriveBindingImpl.mapBindings(dataBindingComponent, view, 39, INCLUDES, sViewsWithIds));
    }

    /**
     * The 70 passed to the superclass is the number of local ids, one for each case 0 to 69 in
     * onFieldChange. The casts must agree with the layout placed at each slot index by the static
     * tables.
     */
    private MoreDriveBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 70, (ConstraintLayout)bindings[0], (View)bindings[35], (View)bindings[36], (View)bindings[37], (View)bindings[38], (ViewMoreItemNormalBinding)bindings[9], (MoreItemSwitchBetaBinding)bindings[31], (ViewMoreItemSeekbarBinding)bindings[3], (ViewMoreItemNormalBinding)bindings[24], (ViewMoreItemNormalBinding)bindings[17], (SwitchItemBindingBase)bindings[23], (ViewMoreItemNormalBinding)bindings[14], (SwitchItemBindingBase)bindings[22], (SwitchItemBindingBase)bindings[18], (ViewMoreItemNormalBinding)bindings[25], (ViewMoreItemNormalBinding)bindings[16], (ViewMoreItemTitleBinding)bindings[15], (SwitchItemBindingBase)bindings[21], (SwitchItemBindingBase)bindings[11], (ViewMoreItemNormalBinding)bindings[10], (ViewMoreItemNormalBinding)bindings[13], (ViewMoreItemNormalBinding)bindings[12], (ViewMoreItemTitleBinding)bindings[8], (SwitchItemBindingBase)bindings[28], (ViewMoreItemTitleBinding)bindings[2], (ViewMoreItemNormalBinding)bindings[5], (ViewMoreItemSeekbarBinding)bindings[4], (ViewMoreItemNormalBinding)bindings[6], (SwitchItemBindingBase)bindings[27], (SwitchItemBindingBase)bindings[33], (SwitchItemBindingBase)bindings[20], (SwitchItemBindingBase)bindings[19], (SwitchItemBindingBase)bindings[29], (SwitchItemBindingBase)bindings[32], (SwitchItemBindingBase)bindings[30], (ViewMoreItemTitleBinding)bindings[26], (ConstraintLayout)bindings[1], (SwitchItemBindingBase)bindings[7], (ScrollView)bindings[34]);
        // Setting both words to all ones marks everything dirty while fields are still being set.
        // invalidateAll at the end replaces them with only the 0x80 bit.
        this.mDirtyFlags = -1L;
        this.mDirtyFlags2 = -1L;
        this.containerRoot.setTag(null);
        // Each include is registered as contained by this binding, so a rebind that the include
        // requests is routed to this binding. All thirty-two includes are listed, in the field
        // order of the superclass.
        this.setContainedBinding(this.moreMapInfo);
        this.setContainedBinding(this.moreNaviCitsGuide);
        this.setContainedBinding(this.moreNaviDeviceVolume);
        this.setContainedBinding(this.moreNaviDriveBlackbox);
        this.setContainedBinding(this.moreNaviDriveIcon);
        this.setContainedBinding(this.moreNaviDriveInsuranceMode);
        this.setContainedBinding(this.moreNaviDriveNight);
        this.setContainedBinding(this.moreNaviDriveSafetyMode);
        this.setContainedBinding(this.moreNaviDriveScreen);
        this.setContainedBinding(this.moreNaviDriveSimulSpeed);
        this.setContainedBinding(this.moreNaviDriveTheme);
        this.setContainedBinding(this.moreNaviDriveTitle);
        this.setContainedBinding(this.moreNaviDriveWidget);
        this.setContainedBinding(this.moreNaviMapBuilding3d);
        this.setContainedBinding(this.moreNaviMapCameraMode);
        this.setContainedBinding(this.moreNaviMapFontSize);
        this.setContainedBinding(this.moreNaviMapScale);
        this.setContainedBinding(this.moreNaviMapTitle);
        this.setContainedBinding(this.moreNaviRouteTrafficDisplayAutoDetect);
        this.setContainedBinding(this.moreNaviSoundTitle);
        this.setContainedBinding(this.moreNaviSoundVoice);
        this.setContainedBinding(this.moreNaviSoundVolume);
        this.setContainedBinding(this.moreNaviSoundVolumeOption);
        this.setContainedBinding(this.moreNaviTrafficAutoDetect);
        this.setContainedBinding(this.moreNaviTrafficCenterGuidance);
        this.setContainedBinding(this.moreNaviTrafficHighway);
        this.setContainedBinding(this.moreNaviTrafficJcimg);
        this.setContainedBinding(this.moreNaviTrafficMultiroute);
        this.setContainedBinding(this.moreNaviTrafficShowDirection);
        this.setContainedBinding(this.moreNaviTrafficShowMapmove);
        this.setContainedBinding(this.moreNaviTrafficTitle);
        this.moreRouteContent.setTag(null);
        this.setContainedBinding(this.moreVoiceOptionDucking);
        // Ties this binding to its root view, so the binding can later be found from that view.
        this.setRootTag(view);
        // The listener wrappers are built after the includes exist. Each of the ids 1 to 45 is
        // used exactly once across the four wrapper types, and that id is what the
        // _internalCallback switches use to choose the view model call.
        this.mMoreDriveSafetyModeChecked = new CheckedCallbacks(this, 26);
        this.mMoreTrafficShowMapMoveChecked = new CheckedCallbacks(this, 38);
        this.mMoreMapFontSizeClick = new PositionClickListener(this, 14);
        this.mMoreDriveNightClick = new PositionClickListener(this, 15);
        this.mMoreDriveSafetyModeClick = new PositionClickListener(this, 27);
        this.mVoiceOptionDuckingClick = new PositionClickListener(this, 8);
        this.mMoreDriveWidgetChecked = new CheckedCallbacks(this, 24);
        this.mMoreTrafficMultirouteChecked = new CheckedCallbacks(this, 36);
        this.mMoreMapBuilding3dClick = new PositionClickListener(this, 12);
        this.mVoiceOptionDuckingChecked = new CheckedCallbacks(this, 7);
        this.mMoreTrafficMultirouteClick = new PositionClickListener(this, 37);
        this.mMoreMapScaleClick = new PositionClickListener(this, 13);
        this.mMoreDriveWidgetClick = new PositionClickListener(this, 25);
        this.mMoreSoundVolumeOptionClick = new PositionClickListener(this, 6);
        this.mMoreTrafficHighwayChecked = new CheckedCallbacks(this, 22);
        this.mMoreRouteTrafficDisplayAutoDetectChecked = new CheckedCallbacks(this, 34);
        this.mMoreMapCameraModeClick = new PositionClickListener(this, 10);
        this.mMoreRouteTrafficDisplayAutoDetectClick = new PositionClickListener(this, 35);
        this.mMoreMapBuilding3dChecked = new CheckedCallbacks(this, 11);
        this.mMoreTrafficHighwayClick = new PositionClickListener(this, 23);
        this.mMoreTrafficCenterGuidanceChecked = new CheckedCallbacks(this, 44);
        this.mMoreTrafficJcimgChecked = new CheckedCallbacks(this, 20);
        this.mMoreTrafficAutoDetectChecked = new CheckedCallbacks(this, 32);
        this.mMoreDriveScreenClick = new PositionClickListener(this, 19);
        this.mMoreTrafficAutoDetectClick = new PositionClickListener(this, 33);
        this.mMoreTrafficCenterGuidanceClick = new PositionClickListener(this, 45);
        this.mMoreMapInfoClick = new PositionClickListener(this, 9);
        this.mMoreTrafficJcimgClick = new PositionClickListener(this, 21);
        this.mMoreTrafficShowDirectionChecked = new CheckedCallbacks(this, 42);
        this.mMoreDeviceVolumeStopTracking = new StopTrackingListener(this, 1);
        this.mMoreDriveInsuranceClick = new PositionClickListener(this, 29);
        this.mMoreCitsGuideClick = new PositionClickListener(this, 41);
        this.mMoreDriveSimulSpeedClick = new PositionClickListener(this, 31);
        this.mMoreTrafficShowDirectionClick = new PositionClickListener(this, 43);
        this.mMoreDriveBlackboxClick = new PositionClickListener(this, 30);
        this.mMoreTrafficShowMapMoveClick = new PositionClickListener(this, 39);
        this.mMoreCitsGuideChecked = new CheckedCallbacks(this, 40);
        this.mMoreDriveScreenChecked = new CheckedCallbacks(this, 18);
        this.mMoreSoundVoiceClick = new PositionClickListener(this, 5);
        this.mMoreSoundVolumeProgress = new ProgressListener(this, 4);
        this.mMoreDriveThemeClick = new PositionClickListener(this, 16);
        this.mMoreDriveInsuranceChecked = new CheckedCallbacks(this, 28);
        this.mMoreSoundVolumeStopTracking = new StopTrackingListener(this, 3);
        this.mMoreDriveIconClick = new PositionClickListener(this, 17);
        this.mMoreDeviceVolumeProgress = new ProgressListener(this, 2);
        // This call must come last: it touches every include field and requests the first pass,
        // whose 0x80 block attaches the listener fields created above.
        this.invalidateAll();
    }

    /**
     * Local id 1 is one of the eleven normal-item includes; a whole-object change sets 0x2. That
     * bit is outside the LiveData mask tested at the top of executeBindings, so its effect is to
     * keep hasPendingBindings true until the next pass clears it and flushes all includes.
     */
    private boolean onChangeItemNormal1(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        // Only BR._all, a change of the whole object, is handled. Every other field id returns
        // false, which asks for no rebind.
        if (fieldId == BR._all) {
            // This uses the same monitor executeBindings holds while it snapshots and clears the
            // words. A bit set here therefore lands either before the snapshot or after it, never
            // between the read and the clear.
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 11, another normal-item include, maps to bit 11 (2048). As in every handler, the
     * bit position equals the id for ids below 64.
     */
    private boolean onChangeItemNormal11(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 18; 262144 is 1L << 18.
     */
    private boolean onChangeItemNormal18(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 19; 524288 is 1L << 19, the bit just above id 18's.
     */
    private boolean onChangeItemNormal19(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 524288L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 36; 0x1000000000 is 1L << 36. Renumbering any id means
     * changing both this constant and the onFieldChange case together.
     */
    private boolean onChangeItemNormal36(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 42; 0x40000000000 is 1L << 42. It sits beside id 43, the
     * sound-volume-enable LiveData, whose bit is the one the apply phase tests.
     */
    private boolean onChangeItemNormal42(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 49, bit 0x2000000000000. Include bits are set under the same
     * lock as LiveData bits, so any of them makes hasPendingBindings report work.
     */
    private boolean onChangeItemNormal49(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 50; 0x4000000000000 is 1L << 50.
     */
    private boolean onChangeItemNormal50(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 54; 0x40000000000000 is 1L << 54.
     */
    private boolean onChangeItemNormal54(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Normal-item include at local id 63, the last id held in mDirtyFlags.
     */
    private boolean onChangeItemNormal63(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Long.MIN_VALUE is 1L << 63. It makes the word negative, which is why
                // hasPendingBindings compares with zero rather than testing for a positive value.
                this.mDirtyFlags |= Long.MIN_VALUE;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 66 is past 63, so it lives in mDirtyFlags2 at bit 66 - 64 = 2, which is the value
     * 4.
     */
    private boolean onChangeItemNormal66(ViewMoreItemNormalBinding viewMoreItemNormalBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 40 is one of the two seekbar includes; 0x10000000000 is 1L << 40.
     */
    private boolean onChangeItemSeekbar40(ViewMoreItemSeekbarBinding viewMoreItemSeekbarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 55 is the other seekbar include; 0x80000000000000 is 1L << 55.
     */
    private boolean onChangeItemSeekbar55(ViewMoreItemSeekbarBinding viewMoreItemSeekbarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 is the first of the fourteen switch includes; 4 is 1L << 2.
     */
    private boolean onChangeItemSwitch2(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 26; 67108864 is 1L << 26.
     */
    private boolean onChangeItemSwitch26(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 67108864L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 31. The L suffix matters: as an int, 0x80000000 is negative, and
     * widening it would set bits 31 to 63 instead of bit 31 alone.
     */
    private boolean onChangeItemSwitch31(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 33; 0x200000000 is 1L << 33.
     */
    private boolean onChangeItemSwitch33(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 35; 0x800000000 is 1L << 35.
     */
    private boolean onChangeItemSwitch35(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 39; 0x8000000000 is 1L << 39.
     */
    private boolean onChangeItemSwitch39(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 41; 0x20000000000 is 1L << 41.
     */
    private boolean onChangeItemSwitch41(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 51; 0x8000000000000 is 1L << 51.
     */
    private boolean onChangeItemSwitch51(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 52; 0x10000000000000 is 1L << 52.
     */
    private boolean onChangeItemSwitch52(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 53; 0x20000000000000 is 1L << 53.
     */
    private boolean onChangeItemSwitch53(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 61; 0x2000000000000000 is 1L << 61.
     */
    private boolean onChangeItemSwitch61(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 64 is the first id kept in mDirtyFlags2, at bit 0 (value 1).
     */
    private boolean onChangeItemSwitch64(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 67 maps to bit 3 of mDirtyFlags2 (value 8).
     */
    private boolean onChangeItemSwitch67(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Switch include at local id 8; 256 is 1L << 8 in mDirtyFlags, not the 0x100 that
     * executeBindings sets on its local copy of mDirtyFlags2.
     */
    private boolean onChangeItemSwitch8(SwitchItemBindingBase switchItemBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 68 is the single switch_beta include and maps to bit 4 of mDirtyFlags2 (0x10).
     */
    private boolean onChangeItemSwitchBeta68(MoreItemSwitchBetaBinding moreItemSwitchBetaBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 0 is a title include at bit 0. onFieldChange reaches this handler by falling out of
     * its switch.
     */
    private boolean onChangeItemTitle0(ViewMoreItemTitleBinding viewMoreItemTitleBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Title include at local id 46; 0x400000000000 is 1L << 46.
     */
    private boolean onChangeItemTitle46(ViewMoreItemTitleBinding viewMoreItemTitleBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Title include at local id 48; 0x1000000000000 is 1L << 48.
     */
    private boolean onChangeItemTitle48(ViewMoreItemTitleBinding viewMoreItemTitleBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Title include at local id 6. This 64 is bit 6 of mDirtyFlags and is unrelated to the 0x40
     * view model bit in mDirtyFlags2.
     */
    private boolean onChangeItemTitle6(ViewMoreItemTitleBinding viewMoreItemTitleBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 observes isNewDriveTheme(); its bit, 4096, makes the next pass re-read it and call
     * setIsNew on the drive-theme row.
     */
    private boolean onChangeIsNewDriveTheme(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 observes getMoreDriveIconHasNew(); bit 65536 leads to setIsNew on the drive-icon
     * row.
     */
    private boolean onChangeMoreDriveIconHasNew(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 25 observes getMoreDriveBlackboxSettingDisable(); bit 33554432 leads to
     * setMoreItemNormalTextOff on the blackbox row.
     */
    private boolean onChangeMoreDriveBlackboxSettingDisable(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 37 observes isNewMap(); bit 0x2000000000 leads to setIsNew on the map-info row.
     */
    private boolean onChangeIsNewMap(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 45 observes the Integer getMoreDeviceVolume(); bit 0x200000000000 re-sets the
     * device-volume seekbar value.
     */
    private boolean onChangeMoreDeviceVolume(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 47 observes the String getMoreDriveBlackboxValue(); bit 0x800000000000 updates the
     * blackbox row's sub text.
     */
    private boolean onChangeMoreDriveBlackboxValue(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 59 observes getMoreDriveBlackboxValueOff(); bit 0x800000000000000 updates the blackbox
     * row's sub-text-off flag.
     */
    private boolean onChangeMoreDriveBlackboxValueOff(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 27 observes getMoreDriveIconTitle(); its String becomes the drive-icon row's sub text,
     * not its main label.
     */
    private boolean onChangeMoreDriveIconTitle(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 134217728L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 38 observes getMoreDriveInsurance(), the same LiveData that click case 29 reads to flip
     * the state. Bit 0x4000000000 re-checks the insurance switch.
     */
    private boolean onChangeMoreDriveInsuranceChecked(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 observes getMoreDriveInsuranceShow(); bit 16384 recomputes whether the whole
     * insurance row is visible.
     */
    private boolean onChangeMoreDriveInsuranceShow(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 observes the String getMoreDriveNightValue(), shown as the night row's sub text.
     */
    private boolean onChangeMoreDriveNightValue(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 observes getMoreDriveNightValueOff(); bit 32 updates the night row's sub-text-off
     * flag.
     */
    private boolean onChangeMoreDriveNightValueOff(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 observes getMoreDriveSafetyMode(); bit 512 re-checks the safety-mode switch.
     */
    private boolean onChangeMoreDriveSafetyMode(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 observes getMoreDriveScreenValue(); bit 1024 re-checks the drive-screen switch.
     */
    private boolean onChangeMoreDriveScreen(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 62 observes getMoreDriveShowSimulSpeed(); bit 0x4000000000000000 recomputes the
     * simul-speed row's visibility.
     */
    private boolean onChangeMoreDriveShowSimulSpeed(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 20 observes the String getMoreDriveSimulSpeed(), shown as the simul-speed row's sub
     * text.
     */
    private boolean onChangeMoreDriveSimulSpeed(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 observes the String getMoreDriveTheme(), shown as the drive-theme row's sub text.
     */
    private boolean onChangeMoreDriveTheme(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 21 observes getMoreDriveWidget(); bit 0x200000 re-checks the widget switch.
     */
    private boolean onChangeMoreDriveWidget(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 69 observes getMoreMapCameraBuilding3d() and sets bit 0x20 of mDirtyFlags2.
     * executeBindings tests it through the mask 0xe0.
     */
    private boolean onChangeMoreMapCameraBuilding3d(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 57 observes getMoreMapCameraBuilding3dAvailable(). One value drives both the
     * 3D-building switch's enabled state and the disabled flag on its name.
     */
    private boolean onChangeMoreMapCameraBuilding3dAvailable(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 24 observes the String getMoreMapCameraModeValue(), shown as the camera-mode row's sub
     * text.
     */
    private boolean onChangeMoreMapCameraModeValue(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 29 observes the String getMoreMapFontSize(), shown as the font-size row's sub text.
     */
    private boolean onChangeMoreMapFontSize(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 28 observes the String getMoreMapScaleRatio(), shown as the scale row's sub text.
     */
    private boolean onChangeMoreMapScaleRatio(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 34 observes getMoreRouteTrafficDisplayAutoDetect(); its bit only changes the checked
     * state of that switch. The switch's enabled state comes from slot 32.
     */
    private boolean onChangeMoreRouteTrafficDisplayAutoDetect(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 observes getMoreSoundVoiceHasNew(); bit 8192 leads to setIsNew on the voice row.
     */
    private boolean onChangeMoreSoundVoiceHasNew(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17 observes the String getMoreSoundVoiceOption(); despite the name, it is shown on the
     * volume-option row.
     */
    private boolean onChangeMoreSoundVoiceOption(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 observes getMoreSoundVoiceTitle(); its String becomes the voice row's sub text, while
     * the row's label is a fixed string resource.
     */
    private boolean onChangeMoreSoundVoiceTitle(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 58 observes the Integer getMoreSoundVolume(); bit 0x400000000000000 re-sets the
     * sound-volume seekbar value.
     */
    private boolean onChangeMoreSoundVolume(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 43 observes getMoreSoundVolumeEnable(); bit 0x80000000000 passes the Boolean to
     * setIsEnabled on the sound-volume seekbar.
     */
    private boolean onChangeMoreSoundVolumeEnable(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 32 observes getMoreTrafficAutoDetect(); bit 0x100000000 drives three setters across two
     * rows, the auto-detect switch and the route-traffic-display switch.
     */
    private boolean onChangeMoreTrafficAutoDetect(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 56 observes getMoreTrafficCenterGuidance(); bit 0x100000000000000 re-checks the
     * center-guidance switch.
     */
    private boolean onChangeMoreTrafficCenterGuidance(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 60 observes getMoreTrafficCitsGuide(); bit 0x1000000000000000 re-checks the beta switch
     * row.
     */
    private boolean onChangeMoreTrafficCitsGuide(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 30 observes getMoreTrafficHighway(); bit 0x40000000 re-checks the highway switch.
     */
    private boolean onChangeMoreTrafficHighway(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 44 observes getMoreTrafficJcimg(); bit 0x100000000000 re-checks the JcImg switch.
     */
    private boolean onChangeMoreTrafficJcimg(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 65 observes getMoreTrafficMultiroute(); its bit is 0x2 of mDirtyFlags2, tested in
     * executeBindings together with 0x40 and 0x80 as the mask 0xc2.
     */
    private boolean onChangeMoreTrafficMultiroute(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags2 |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 22 observes getMoreTrafficShowDirection(); bit 0x400000 re-checks the show-direction
     * switch.
     */
    private boolean onChangeMoreTrafficShowDirection(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 observes getMoreTrafficShowMapMove(); bit 16 re-checks the show-map-move switch.
     */
    private boolean onChangeMoreTrafficShowMapMove(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 23 observes getMoreVoiceOptionDucking(); bit 0x800000 re-checks the ducking switch.
     */
    private boolean onChangeMoreVoiceOptionDucking(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the new state of any switch row. sourceId is the number that row's CheckedCallbacks
     * got in the constructor, and ids that belong to other listener types fall to default and do
     * nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean checked) {
        switch (sourceId) {
            default: {
                break;
            }
            // Id 44 forwards the state to setCenterGuidance. The switch is re-set from slot 56
            // only when that LiveData reports a change.
            case 44: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                // Each case first copies viewModel into a local and stops when it is null. Events
                // that arrive before setViewModel, or after it was set to null, are therefore
                // dropped.
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setCenterGuidance(checked);
                break;
            }
            case 42: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setShowDirection(checked);
                break;
            }
            case 40: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setCitsGuide(checked);
                break;
            }
            case 38: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setShowMapMove(checked);
                break;
            }
            case 36: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setMultiroute(checked);
                break;
            }
            case 34: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setRouteTrafficDisplayAutoDetect(checked);
                break;
            }
            case 32: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setAutoDetect(checked);
                break;
            }
            // The insurance switch reports through onClickInsuranceMode, the same method the row
            // tap (id 29) uses. Here it passes the switch's own new state instead of a flipped
            // LiveData value.
            case 28: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickInsuranceMode(checked);
                break;
            }
            case 26: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setSafetyMode(checked);
                break;
            }
            case 24: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setWidget(checked);
                break;
            }
            case 22: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setHighwayMode(checked);
                break;
            }
            case 20: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setJcImg(checked);
                break;
            }
            // Id 18 is the drive-screen switch and maps to setDriveOrientation; the tap on the
            // same row (id 19) maps to onClickDriveOrientation.
            case 18: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setDriveOrientation(checked);
                break;
            }
            case 11: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setMapCameraBuilding3d(checked);
                break;
            }
            // This is the last case, so leaving it without a break simply ends the switch.
            case 7: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.setDucking(checked);
            }
        }
    }

    /**
     * Handles taps on any row. sourceId picks one of the twenty-seven PositionClickListener ids,
     * and every case does nothing while no view model is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            default: {
                break;
            }
            case 45: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickCenterGuidance();
                break;
            }
            case 43: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickShowDirection();
                break;
            }
            case 41: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickCitsGuide();
                break;
            }
            case 39: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickShowMapMove();
                break;
            }
            case 37: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickMultiroute();
                break;
            }
            case 35: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickRouteTrafficDisplayAutoDetect();
                break;
            }
            case 33: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickAutoDetect();
                break;
            }
            case 31: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickSimulSpeed();
                break;
            }
            case 30: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickBlackbox();
                break;
            }
            // A row tap has no checked state of its own, so the new value is the opposite of the
            // current insurance LiveData. A null value unboxes to false and gives true; true gives
            // false. If the view model returns no LiveData, nothing is called.
            case 29: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                // This reads the same LiveData that slot 38 observes for the insurance switch's
                // checked state.
                LiveData<Boolean> liveData = moreDriveViewModel.getMoreDriveInsurance();
                if (liveData == null) break;
                moreDriveViewModel.onClickInsuranceMode(!ViewDataBinding.safeUnbox(liveData.getValue()));
                break;
            }
            case 27: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickSafetyMode();
                break;
            }
            case 25: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickWidget();
                break;
            }
            case 23: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickHighwayMode();
                break;
            }
            case 21: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickJcImg();
                break;
            }
            case 19: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickDriveOrientation();
                break;
            }
            case 17: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickIcon();
                break;
            }
            case 16: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickDriveTheme();
                break;
            }
            case 15: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickNight();
                break;
            }
            case 14: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickMapFontSize();
                break;
            }
            case 13: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickMapScale();
                break;
            }
            case 12: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickMapCameraBuilding3d();
                break;
            }
            case 10: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickSetMapCameraMode();
                break;
            }
            case 9: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickMapSetting();
                break;
            }
            case 8: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickDucking();
                break;
            }
            case 6: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickVolumeOption();
                break;
            }
            // Id 5 is the last case, so the missing break only ends the switch.
            case 5: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onClickVoice();
            }
        }
    }

    /**
     * fromUser is not read, so the view model gets every progress value whatever its source. Id 4
     * is the sound-volume seekbar and id 2 the device-volume one.
     */
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId, SeekBar seekBar, int progress, boolean fromUser) {
        switch (sourceId) {
            default: {
                break;
            }
            case 4: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onSoundVolumeProgressChanged(progress);
                break;
            }
            case 2: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onDeviceVolumeProgressChanged(progress);
            }
        }
    }

    /**
     * Passes the SeekBar itself rather than a number. Id 3 is the sound-volume seekbar and id 1
     * the device-volume one.
     */
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId, SeekBar seekBar) {
        switch (sourceId) {
            default: {
                break;
            }
            case 3: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onSoundVolumeStopTrackingTouch(seekBar);
                break;
            }
            case 1: {
                MoreDriveViewModel moreDriveViewModel = this.viewModel;
                if (moreDriveViewModel == null) break;
                moreDriveViewModel.onDeviceVolumeStopTrackingTouch(seekBar);
            }
        }
    }

    /**
     * Returns true when this binding or any include has work queued. The two words are read under
     * the lock, the includes are asked afterwards outside it, and the first true answer returns at
     * once.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The comparison is != 0 rather than > 0 because id 63 sets the sign bit and makes the
            // word negative.
            if (this.mDirtyFlags != 0L) return true;
            if (this.mDirtyFlags2 != 0L) return true;
        }
        // The same thirty-two includes, in the same order, are listed here, in executeBindings,
        // invalidateAll and setLifecycleOwner. A new include has to be added to all four lists.
        if (this.moreNaviSoundTitle.hasPendingBindings()) return true;
        if (this.moreNaviDeviceVolume.hasPendingBindings()) return true;
        if (this.moreNaviSoundVolume.hasPendingBindings()) return true;
        if (this.moreNaviSoundVoice.hasPendingBindings()) return true;
        if (this.moreNaviSoundVolumeOption.hasPendingBindings()) return true;
        if (this.moreVoiceOptionDucking.hasPendingBindings()) return true;
        if (this.moreNaviMapTitle.hasPendingBindings()) return true;
        if (this.moreMapInfo.hasPendingBindings()) return true;
        if (this.moreNaviMapCameraMode.hasPendingBindings()) return true;
        if (this.moreNaviMapBuilding3d.hasPendingBindings()) return true;
        if (this.moreNaviMapScale.hasPendingBindings()) return true;
        if (this.moreNaviMapFontSize.hasPendingBindings()) return true;
        if (this.moreNaviDriveNight.hasPendingBindings()) return true;
        if (this.moreNaviDriveTitle.hasPendingBindings()) return true;
        if (this.moreNaviDriveTheme.hasPendingBindings()) return true;
        if (this.moreNaviDriveIcon.hasPendingBindings()) return true;
        if (this.moreNaviDriveScreen.hasPendingBindings()) return true;
        if (this.moreNaviTrafficJcimg.hasPendingBindings()) return true;
        if (this.moreNaviTrafficHighway.hasPendingBindings()) return true;
        if (this.moreNaviDriveWidget.hasPendingBindings()) return true;
        if (this.moreNaviDriveSafetyMode.hasPendingBindings()) return true;
        if (this.moreNaviDriveInsuranceMode.hasPendingBindings()) return true;
        if (this.moreNaviDriveBlackbox.hasPendingBindings()) return true;
        if (this.moreNaviDriveSimulSpeed.hasPendingBindings()) return true;
        if (this.moreNaviTrafficTitle.hasPendingBindings()) return true;
        if (this.moreNaviTrafficAutoDetect.hasPendingBindings()) return true;
        if (this.moreNaviRouteTrafficDisplayAutoDetect.hasPendingBindings()) return true;
        if (this.moreNaviTrafficMultiroute.hasPendingBindings()) return true;
        if (this.moreNaviTrafficShowMapmove.hasPendingBindings()) return true;
        if (this.moreNaviCitsGuide.hasPendingBindings()) return true;
        if (this.moreNaviTrafficShowDirection.hasPendingBindings()) return true;
        if (this.moreNaviTrafficCenterGuidance.hasPendingBindings()) return true;
        return false;
    }

    /**
     * Runs one pass: it snapshots the dirty words, fetches and re-registers only the LiveData
     * whose own bit or a 0xc0 bit is set, pushes the results into the includes under the same
     * guards, and then flushes every include.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        // Copy, then clear, under the lock. A bit set after this point stays in the fields and
        // triggers a later pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            dirtyFlags2 = this.mDirtyFlags2;
            this.mDirtyFlags2 = 0L;
        }
        // Read once so that every getter below uses the same view model. With a null view model
        // each flagged block still runs, registers null in its slot, and leaves its value null.
        MoreDriveViewModel moreDriveViewModel = this.viewModel;
        int arrowDownIcon;
        // The arrow drawable is needed only by the one-time label block, which uses the same 0x80
        // guard; in every other case the 0 is never applied.
        if ((dirtyFlags2 & 0x80L) != 0L) {
            arrowDownIcon = DrawableRes.ic_arrow_down;
        } else {
            arrowDownIcon = 0;
        }
        // Starts as null because its only assignment, in the 0xe0 block near the end, is skipped
        // when that block's bits are clear.
        Boolean building3dChecked = null;
        Boolean mapIsNew;
        Boolean citsGuideChecked;
        Integer deviceVolume;
        String blackboxText;
        Boolean blackboxTextOff;
        Boolean blackboxSettingDisabled;
        Boolean driveIconIsNew;
        String driveNightText;
        Boolean driveNightTextOff;
        Boolean safetyModeChecked;
        Boolean driveScreenChecked;
        String simulSpeedText;
        Boolean driveThemeIsNew;
        String driveThemeText;
        Boolean driveWidgetChecked;
        Boolean building3dAvailable;
        String cameraModeText;
        String mapFontSizeText;
        String mapScaleText;
        Boolean routeTrafficDisplayChecked;
        Boolean soundVoiceIsNew;
        String soundVoiceText;
        Boolean soundVolumeEnabled;
        Integer soundVolume;
        String soundVoiceOptionText;
        Boolean centerGuidanceChecked;
        Boolean highwayChecked;
        Boolean jcimgChecked;
        Boolean multirouteChecked;
        Boolean showDirectionChecked;
        Boolean showMapMoveChecked;
        Boolean duckingChecked;
        boolean routeTrafficDisplayNameDisabled;
        int simulSpeedVisibility;
        boolean building3dNameDisabled;
        Boolean insuranceChecked;
        int insuranceModeVisibility;
        String driveIconText;
        Boolean autoDetectChecked;
        // Fast path. The long mask holds exactly the bits of the thirty-six LiveData slots kept in
        // mDirtyFlags, and 0xe2 covers ids 65 and 69 plus 0x40 and 0x80. If none is set, nothing
        // is fetched and every value takes its empty default, which no guarded setter below
        // applies.
        if ((0x5f00b8657bf3f6b8L & dirtyFlags) == 0L && (dirtyFlags2 & 0xe2L) == 0L) {
            insuranceChecked = null;
            mapIsNew = null;
            citsGuideChecked = null;
            deviceVolume = null;
            blackboxText = null;
            blackboxTextOff = null;
            blackboxSettingDisabled = null;
            driveIconIsNew = null;
            driveIconText = null;
            driveNightText = null;
            driveNightTextOff = null;
            safetyModeChecked = null;
            driveScreenChecked = null;
            simulSpeedText = null;
            driveThemeIsNew = null;
            driveThemeText = null;
            driveWidgetChecked = null;
            building3dAvailable = null;
            building3dChecked = null;
            cameraModeText = null;
            mapFontSizeText = null;
            mapScaleText = null;
            autoDetectChecked = null;
            routeTrafficDisplayChecked = null;
            soundVoiceIsNew = null;
            soundVoiceText = null;
            soundVolumeEnabled = null;
            soundVolume = null;
            soundVoiceOptionText = null;
            centerGuidanceChecked = null;
            highwayChecked = null;
            jcimgChecked = null;
            multirouteChecked = null;
            showDirectionChecked = null;
            showMapMoveChecked = null;
            duckingChecked = null;
            insuranceModeVisibility = 0;
            routeTrafficDisplayNameDisabled = false;
            simulSpeedVisibility = 0;
            building3dNameDisabled = false;
        } else {
            // Every block below follows one pattern. When the value's own bit or 0xc0 is set, the
            // LiveData is fetched again from the view model, the slot is pointed at it (null
            // clears the slot), and its current value is read. Otherwise the value stays null and
            // its setter is skipped.
            if ((dirtyFlags & 8L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreSoundVoiceTitle;
                if (moreDriveViewModel != null) {
                    moreSoundVoiceTitle = moreDriveViewModel.getMoreSoundVoiceTitle();
                } else {
                    moreSoundVoiceTitle = null;
                }
                // The slot number here must match the onFieldChange case and the handler bit for
                // the same LiveData: 3 and 8L. A mismatch would route its changes to another row's
                // setter.
                this.updateLiveDataRegistration(3, moreSoundVoiceTitle);
                if (moreSoundVoiceTitle != null) {
                    soundVoiceText = moreSoundVoiceTitle.getValue();
                } else {
                    soundVoiceText = null;
                }
            } else {
                soundVoiceText = null;
            }
            if ((dirtyFlags & 0x10L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficShowMapMove;
                if (moreDriveViewModel != null) {
                    moreTrafficShowMapMove = moreDriveViewModel.getMoreTrafficShowMapMove();
                } else {
                    moreTrafficShowMapMove = null;
                }
                this.updateLiveDataRegistration(4, moreTrafficShowMapMove);
                if (moreTrafficShowMapMove != null) {
                    showMapMoveChecked = moreTrafficShowMapMove.getValue();
                } else {
                    showMapMoveChecked = null;
                }
            } else {
                showMapMoveChecked = null;
            }
            if ((dirtyFlags & 0x20L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveNightValueOff;
                if (moreDriveViewModel != null) {
                    moreDriveNightValueOff = moreDriveViewModel.getMoreDriveNightValueOff();
                } else {
                    moreDriveNightValueOff = null;
                }
                this.updateLiveDataRegistration(5, moreDriveNightValueOff);
                if (moreDriveNightValueOff != null) {
                    driveNightTextOff = moreDriveNightValueOff.getValue();
                } else {
                    driveNightTextOff = null;
                }
            } else {
                driveNightTextOff = null;
            }
            if ((dirtyFlags & 0x80L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreDriveTheme;
                if (moreDriveViewModel != null) {
                    moreDriveTheme = moreDriveViewModel.getMoreDriveTheme();
                } else {
                    moreDriveTheme = null;
                }
                this.updateLiveDataRegistration(7, moreDriveTheme);
                if (moreDriveTheme != null) {
                    driveThemeText = moreDriveTheme.getValue();
                } else {
                    driveThemeText = null;
                }
            } else {
                driveThemeText = null;
            }
            if ((dirtyFlags & 0x200L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveSafetyMode;
                if (moreDriveViewModel != null) {
                    moreDriveSafetyMode = moreDriveViewModel.getMoreDriveSafetyMode();
                } else {
                    moreDriveSafetyMode = null;
                }
                this.updateLiveDataRegistration(9, moreDriveSafetyMode);
                if (moreDriveSafetyMode != null) {
                    safetyModeChecked = moreDriveSafetyMode.getValue();
                } else {
                    safetyModeChecked = null;
                }
            } else {
                safetyModeChecked = null;
            }
            if ((dirtyFlags & 0x400L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveScreenValue;
                if (moreDriveViewModel != null) {
                    moreDriveScreenValue = moreDriveViewModel.getMoreDriveScreenValue();
                } else {
                    moreDriveScreenValue = null;
                }
                this.updateLiveDataRegistration(10, moreDriveScreenValue);
                if (moreDriveScreenValue != null) {
                    driveScreenChecked = moreDriveScreenValue.getValue();
                } else {
                    driveScreenChecked = null;
                }
            } else {
                driveScreenChecked = null;
            }
            if ((dirtyFlags & 0x1000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> newDriveTheme;
                if (moreDriveViewModel != null) {
                    newDriveTheme = moreDriveViewModel.isNewDriveTheme();
                } else {
                    newDriveTheme = null;
                }
                this.updateLiveDataRegistration(12, newDriveTheme);
                if (newDriveTheme != null) {
                    driveThemeIsNew = newDriveTheme.getValue();
                } else {
                    driveThemeIsNew = null;
                }
            } else {
                driveThemeIsNew = null;
            }
            if ((dirtyFlags & 0x2000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreSoundVoiceHasNew;
                if (moreDriveViewModel != null) {
                    moreSoundVoiceHasNew = moreDriveViewModel.getMoreSoundVoiceHasNew();
                } else {
                    moreSoundVoiceHasNew = null;
                }
                this.updateLiveDataRegistration(13, moreSoundVoiceHasNew);
                if (moreSoundVoiceHasNew != null) {
                    soundVoiceIsNew = moreSoundVoiceHasNew.getValue();
                } else {
                    soundVoiceIsNew = null;
                }
            } else {
                soundVoiceIsNew = null;
            }
            // Kept in a local so the same test can be repeated below without masking again.
            long insuranceShowDirty = dirtyFlags & 0x4000L;
            // 8 is View.GONE, the default for the simul-speed row. The block for slot 62 lowers it
            // to 0 only when that LiveData is true, and the value is applied only when bit 62 or
            // 0xc0 is set.
            simulSpeedVisibility = 8;
            if (insuranceShowDirty != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveInsuranceShow;
                if (moreDriveViewModel != null) {
                    moreDriveInsuranceShow = moreDriveViewModel.getMoreDriveInsuranceShow();
                } else {
                    moreDriveInsuranceShow = null;
                }
                this.updateLiveDataRegistration(14, moreDriveInsuranceShow);
                // safeUnbox turns a missing LiveData or a null value into false, so the insurance
                // row stays hidden until the view model supplies true.
                boolean showInsurance = ViewDataBinding.safeUnbox(moreDriveInsuranceShow != null
                        ? moreDriveInsuranceShow.getValue() : null);
                if (insuranceShowDirty != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                    if (showInsurance) {
                        // These bits go only into the local copy taken at the top of the method;
                        // the shared fields stay cleared.
                        dirtyFlags2 |= 0x200L;
                    } else {
                        dirtyFlags2 |= 0x100L;
                    }
                }
                // Example: true gives 0 (View.VISIBLE); false or null gives 8 (View.GONE).
                if (!showInsurance) {
                    insuranceModeVisibility = 8;
                } else {
                    insuranceModeVisibility = 0;
                }
            } else {
                insuranceModeVisibility = 0;
            }
            if ((dirtyFlags & 0x8000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreDriveNightValue;
                if (moreDriveViewModel != null) {
                    moreDriveNightValue = moreDriveViewModel.getMoreDriveNightValue();
                } else {
                    moreDriveNightValue = null;
                }
                this.updateLiveDataRegistration(15, moreDriveNightValue);
                if (moreDriveNightValue != null) {
                    driveNightText = moreDriveNightValue.getValue();
                } else {
                    driveNightText = null;
                }
            } else {
                driveNightText = null;
            }
            if ((dirtyFlags & 0x10000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveIconHasNew;
                if (moreDriveViewModel != null) {
                    moreDriveIconHasNew = moreDriveViewModel.getMoreDriveIconHasNew();
                } else {
                    moreDriveIconHasNew = null;
                }
                this.updateLiveDataRegistration(16, moreDriveIconHasNew);
                if (moreDriveIconHasNew != null) {
                    driveIconIsNew = moreDriveIconHasNew.getValue();
                } else {
                    driveIconIsNew = null;
                }
            } else {
                driveIconIsNew = null;
            }
            if ((dirtyFlags & 0x20000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreSoundVoiceOption;
                if (moreDriveViewModel != null) {
                    moreSoundVoiceOption = moreDriveViewModel.getMoreSoundVoiceOption();
                } else {
                    moreSoundVoiceOption = null;
                }
                this.updateLiveDataRegistration(17, moreSoundVoiceOption);
                if (moreSoundVoiceOption != null) {
                    soundVoiceOptionText = moreSoundVoiceOption.getValue();
                } else {
                    soundVoiceOptionText = null;
                }
            } else {
                soundVoiceOptionText = null;
            }
            if ((dirtyFlags & 0x100000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreDriveSimulSpeed;
                if (moreDriveViewModel != null) {
                    moreDriveSimulSpeed = moreDriveViewModel.getMoreDriveSimulSpeed();
                } else {
                    moreDriveSimulSpeed = null;
                }
                this.updateLiveDataRegistration(20, moreDriveSimulSpeed);
                if (moreDriveSimulSpeed != null) {
                    simulSpeedText = moreDriveSimulSpeed.getValue();
                } else {
                    simulSpeedText = null;
                }
            } else {
                simulSpeedText = null;
            }
            if ((dirtyFlags & 0x200000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveWidget;
                if (moreDriveViewModel != null) {
                    moreDriveWidget = moreDriveViewModel.getMoreDriveWidget();
                } else {
                    moreDriveWidget = null;
                }
                this.updateLiveDataRegistration(21, moreDriveWidget);
                if (moreDriveWidget != null) {
                    driveWidgetChecked = moreDriveWidget.getValue();
                } else {
                    driveWidgetChecked = null;
                }
            } else {
                driveWidgetChecked = null;
            }
            if ((dirtyFlags & 0x400000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficShowDirection;
                if (moreDriveViewModel != null) {
                    moreTrafficShowDirection = moreDriveViewModel.getMoreTrafficShowDirection();
                } else {
                    moreTrafficShowDirection = null;
                }
                this.updateLiveDataRegistration(22, moreTrafficShowDirection);
                if (moreTrafficShowDirection != null) {
                    showDirectionChecked = moreTrafficShowDirection.getValue();
                } else {
                    showDirectionChecked = null;
                }
            } else {
                showDirectionChecked = null;
            }
            if ((dirtyFlags & 0x800000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreVoiceOptionDucking;
                if (moreDriveViewModel != null) {
                    moreVoiceOptionDucking = moreDriveViewModel.getMoreVoiceOptionDucking();
                } else {
                    moreVoiceOptionDucking = null;
                }
                this.updateLiveDataRegistration(23, moreVoiceOptionDucking);
                if (moreVoiceOptionDucking != null) {
                    duckingChecked = moreVoiceOptionDucking.getValue();
                } else {
                    duckingChecked = null;
                }
            } else {
                duckingChecked = null;
            }
            if ((dirtyFlags & 0x1000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreMapCameraModeValue;
                if (moreDriveViewModel != null) {
                    moreMapCameraModeValue = moreDriveViewModel.getMoreMapCameraModeValue();
                } else {
                    moreMapCameraModeValue = null;
                }
                this.updateLiveDataRegistration(24, moreMapCameraModeValue);
                if (moreMapCameraModeValue != null) {
                    cameraModeText = moreMapCameraModeValue.getValue();
                } else {
                    cameraModeText = null;
                }
            } else {
                cameraModeText = null;
            }
            if ((dirtyFlags & 0x2000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveBlackboxSettingDisable;
                if (moreDriveViewModel != null) {
                    moreDriveBlackboxSettingDisable = moreDriveViewModel.getMoreDriveBlackboxSettingDisable();
                } else {
                    moreDriveBlackboxSettingDisable = null;
                }
                this.updateLiveDataRegistration(25, moreDriveBlackboxSettingDisable);
                if (moreDriveBlackboxSettingDisable != null) {
                    blackboxSettingDisabled = moreDriveBlackboxSettingDisable.getValue();
                } else {
                    blackboxSettingDisabled = null;
                }
            } else {
                blackboxSettingDisabled = null;
            }
            if ((dirtyFlags & 0x8000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreDriveIconTitle;
                if (moreDriveViewModel != null) {
                    moreDriveIconTitle = moreDriveViewModel.getMoreDriveIconTitle();
                } else {
                    moreDriveIconTitle = null;
                }
                this.updateLiveDataRegistration(27, moreDriveIconTitle);
                if (moreDriveIconTitle != null) {
                    driveIconText = moreDriveIconTitle.getValue();
                } else {
                    driveIconText = null;
                }
            } else {
                driveIconText = null;
            }
            if ((dirtyFlags & 0x10000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreMapScaleRatio;
                if (moreDriveViewModel != null) {
                    moreMapScaleRatio = moreDriveViewModel.getMoreMapScaleRatio();
                } else {
                    moreMapScaleRatio = null;
                }
                this.updateLiveDataRegistration(28, moreMapScaleRatio);
                if (moreMapScaleRatio != null) {
                    mapScaleText = moreMapScaleRatio.getValue();
                } else {
                    mapScaleText = null;
                }
            } else {
                mapScaleText = null;
            }
            if ((dirtyFlags & 0x20000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreMapFontSize;
                if (moreDriveViewModel != null) {
                    moreMapFontSize = moreDriveViewModel.getMoreMapFontSize();
                } else {
                    moreMapFontSize = null;
                }
                this.updateLiveDataRegistration(29, moreMapFontSize);
                if (moreMapFontSize != null) {
                    mapFontSizeText = moreMapFontSize.getValue();
                } else {
                    mapFontSizeText = null;
                }
            } else {
                mapFontSizeText = null;
            }
            if ((dirtyFlags & 0x40000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficHighway;
                if (moreDriveViewModel != null) {
                    moreTrafficHighway = moreDriveViewModel.getMoreTrafficHighway();
                } else {
                    moreTrafficHighway = null;
                }
                this.updateLiveDataRegistration(30, moreTrafficHighway);
                if (moreTrafficHighway != null) {
                    highwayChecked = moreTrafficHighway.getValue();
                } else {
                    highwayChecked = null;
                }
            } else {
                highwayChecked = null;
            }
            // The test is written inverted because two outputs come from this value. When the
            // block is skipped, the checked value is null and the derived flag is false, and
            // neither is applied.
            if ((dirtyFlags & 0x100000000L) == 0L && (dirtyFlags2 & 0xc0L) == 0L) {
                autoDetectChecked = null;
                routeTrafficDisplayNameDisabled = false;
            } else {
                LiveData<Boolean> moreTrafficAutoDetect;
                if (moreDriveViewModel != null) {
                    moreTrafficAutoDetect = moreDriveViewModel.getMoreTrafficAutoDetect();
                } else {
                    moreTrafficAutoDetect = null;
                }
                this.updateLiveDataRegistration(32, moreTrafficAutoDetect);
                if (moreTrafficAutoDetect != null) {
                    autoDetectChecked = moreTrafficAutoDetect.getValue();
                } else {
                    autoDetectChecked = null;
                }
                // Example: auto-detect true gives false here, so the route-traffic-display row's
                // name is not marked disabled. False or null gives true.
                routeTrafficDisplayNameDisabled = !ViewDataBinding.safeUnbox(autoDetectChecked);
            }
            if ((dirtyFlags & 0x400000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreRouteTrafficDisplayAutoDetect;
                if (moreDriveViewModel != null) {
                    moreRouteTrafficDisplayAutoDetect = moreDriveViewModel.getMoreRouteTrafficDisplayAutoDetect();
                } else {
                    moreRouteTrafficDisplayAutoDetect = null;
                }
                this.updateLiveDataRegistration(34, moreRouteTrafficDisplayAutoDetect);
                if (moreRouteTrafficDisplayAutoDetect != null) {
                    routeTrafficDisplayChecked = moreRouteTrafficDisplayAutoDetect.getValue();
                } else {
                    routeTrafficDisplayChecked = null;
                }
            } else {
                routeTrafficDisplayChecked = null;
            }
            if ((dirtyFlags & 0x2000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> newMap;
                if (moreDriveViewModel != null) {
                    newMap = moreDriveViewModel.isNewMap();
                } else {
                    newMap = null;
                }
                this.updateLiveDataRegistration(37, newMap);
                if (newMap != null) {
                    mapIsNew = newMap.getValue();
                } else {
                    mapIsNew = null;
                }
            } else {
                mapIsNew = null;
            }
            if ((dirtyFlags & 0x4000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveInsurance;
                if (moreDriveViewModel != null) {
                    moreDriveInsurance = moreDriveViewModel.getMoreDriveInsurance();
                } else {
                    moreDriveInsurance = null;
                }
                this.updateLiveDataRegistration(38, moreDriveInsurance);
                if (moreDriveInsurance != null) {
                    insuranceChecked = moreDriveInsurance.getValue();
                } else {
                    insuranceChecked = null;
                }
            } else {
                insuranceChecked = null;
            }
            if ((dirtyFlags & 0x80000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreSoundVolumeEnable;
                if (moreDriveViewModel != null) {
                    moreSoundVolumeEnable = moreDriveViewModel.getMoreSoundVolumeEnable();
                } else {
                    moreSoundVolumeEnable = null;
                }
                this.updateLiveDataRegistration(43, moreSoundVolumeEnable);
                if (moreSoundVolumeEnable != null) {
                    soundVolumeEnabled = moreSoundVolumeEnable.getValue();
                } else {
                    soundVolumeEnabled = null;
                }
            } else {
                soundVolumeEnabled = null;
            }
            if ((dirtyFlags & 0x100000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficJcimg;
                if (moreDriveViewModel != null) {
                    moreTrafficJcimg = moreDriveViewModel.getMoreTrafficJcimg();
                } else {
                    moreTrafficJcimg = null;
                }
                this.updateLiveDataRegistration(44, moreTrafficJcimg);
                if (moreTrafficJcimg != null) {
                    jcimgChecked = moreTrafficJcimg.getValue();
                } else {
                    jcimgChecked = null;
                }
            } else {
                jcimgChecked = null;
            }
            if ((dirtyFlags & 0x200000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Integer> moreDeviceVolume;
                if (moreDriveViewModel != null) {
                    moreDeviceVolume = moreDriveViewModel.getMoreDeviceVolume();
                } else {
                    moreDeviceVolume = null;
                }
                this.updateLiveDataRegistration(45, moreDeviceVolume);
                if (moreDeviceVolume != null) {
                    deviceVolume = moreDeviceVolume.getValue();
                } else {
                    deviceVolume = null;
                }
            } else {
                deviceVolume = null;
            }
            if ((dirtyFlags & 0x800000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<String> moreDriveBlackboxValue;
                if (moreDriveViewModel != null) {
                    moreDriveBlackboxValue = moreDriveViewModel.getMoreDriveBlackboxValue();
                } else {
                    moreDriveBlackboxValue = null;
                }
                this.updateLiveDataRegistration(47, moreDriveBlackboxValue);
                if (moreDriveBlackboxValue != null) {
                    blackboxText = moreDriveBlackboxValue.getValue();
                } else {
                    blackboxText = null;
                }
            } else {
                blackboxText = null;
            }
            if ((dirtyFlags & 0x100000000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficCenterGuidance;
                if (moreDriveViewModel != null) {
                    moreTrafficCenterGuidance = moreDriveViewModel.getMoreTrafficCenterGuidance();
                } else {
                    moreTrafficCenterGuidance = null;
                }
                this.updateLiveDataRegistration(56, moreTrafficCenterGuidance);
                if (moreTrafficCenterGuidance != null) {
                    centerGuidanceChecked = moreTrafficCenterGuidance.getValue();
                } else {
                    centerGuidanceChecked = null;
                }
            } else {
                centerGuidanceChecked = null;
            }
            // Same shape as the auto-detect block: one LiveData yields both the raw Boolean and a
            // negated primitive flag.
            if ((dirtyFlags & 0x200000000000000L) == 0L && (dirtyFlags2 & 0xc0L) == 0L) {
                building3dAvailable = null;
                building3dNameDisabled = false;
            } else {
                LiveData<Boolean> moreMapCameraBuilding3dAvailable;
                if (moreDriveViewModel != null) {
                    moreMapCameraBuilding3dAvailable = moreDriveViewModel.getMoreMapCameraBuilding3dAvailable();
                } else {
                    moreMapCameraBuilding3dAvailable = null;
                }
                this.updateLiveDataRegistration(57, moreMapCameraBuilding3dAvailable);
                if (moreMapCameraBuilding3dAvailable != null) {
                    building3dAvailable = moreMapCameraBuilding3dAvailable.getValue();
                } else {
                    building3dAvailable = null;
                }
                // Null availability unboxes to false, so the 3D-building name is marked disabled
                // until the view model reports true.
                building3dNameDisabled = !ViewDataBinding.safeUnbox(building3dAvailable);
            }
            if ((dirtyFlags & 0x400000000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Integer> moreSoundVolume;
                if (moreDriveViewModel != null) {
                    moreSoundVolume = moreDriveViewModel.getMoreSoundVolume();
                } else {
                    moreSoundVolume = null;
                }
                this.updateLiveDataRegistration(58, moreSoundVolume);
                if (moreSoundVolume != null) {
                    soundVolume = moreSoundVolume.getValue();
                } else {
                    soundVolume = null;
                }
            } else {
                soundVolume = null;
            }
            if ((dirtyFlags & 0x800000000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveBlackboxValueOff;
                if (moreDriveViewModel != null) {
                    moreDriveBlackboxValueOff = moreDriveViewModel.getMoreDriveBlackboxValueOff();
                } else {
                    moreDriveBlackboxValueOff = null;
                }
                this.updateLiveDataRegistration(59, moreDriveBlackboxValueOff);
                if (moreDriveBlackboxValueOff != null) {
                    blackboxTextOff = moreDriveBlackboxValueOff.getValue();
                } else {
                    blackboxTextOff = null;
                }
            } else {
                blackboxTextOff = null;
            }
            if ((dirtyFlags & 0x1000000000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreTrafficCitsGuide;
                if (moreDriveViewModel != null) {
                    moreTrafficCitsGuide = moreDriveViewModel.getMoreTrafficCitsGuide();
                } else {
                    moreTrafficCitsGuide = null;
                }
                this.updateLiveDataRegistration(60, moreTrafficCitsGuide);
                if (moreTrafficCitsGuide != null) {
                    citsGuideChecked = moreTrafficCitsGuide.getValue();
                } else {
                    citsGuideChecked = null;
                }
            } else {
                citsGuideChecked = null;
            }
            // Kept in a local so the same test can be repeated below.
            long showSimulSpeedDirty = dirtyFlags & 0x4000000000000000L;
            if (showSimulSpeedDirty != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                LiveData<Boolean> moreDriveShowSimulSpeed;
                if (moreDriveViewModel != null) {
                    moreDriveShowSimulSpeed = moreDriveViewModel.getMoreDriveShowSimulSpeed();
                } else {
                    moreDriveShowSimulSpeed = null;
                }
                this.updateLiveDataRegistration(62, moreDriveShowSimulSpeed);
                boolean showSimulSpeed = ViewDataBinding.safeUnbox(moreDriveShowSimulSpeed != null
                        ? moreDriveShowSimulSpeed.getValue() : null);
                if (showSimulSpeedDirty != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
                    if (showSimulSpeed) {
                        dirtyFlags2 |= 0x800L;
                    } else {
                        dirtyFlags2 |= 0x400L;
                    }
                }
                // Only a true value lifts the row from 8 (set above) to 0. False or null leaves it
                // hidden.
                if (showSimulSpeed) {
                    simulSpeedVisibility = 0;
                }
            } else {
                // Not applied in this case, because the visibility setter below needs the same
                // bits that are clear here.
                simulSpeedVisibility = 0;
            }
            // Multiroute is local id 65, so its own bit is 0x2 in mDirtyFlags2. 0xc2 is that bit
            // plus 0x40 and 0x80.
            if ((0xc2L & dirtyFlags2) != 0L) {
                LiveData<Boolean> moreTrafficMultiroute;
                if (moreDriveViewModel != null) {
                    moreTrafficMultiroute = moreDriveViewModel.getMoreTrafficMultiroute();
                } else {
                    moreTrafficMultiroute = null;
                }
                this.updateLiveDataRegistration(65, moreTrafficMultiroute);
                if (moreTrafficMultiroute != null) {
                    multirouteChecked = moreTrafficMultiroute.getValue();
                } else {
                    multirouteChecked = null;
                }
            } else {
                multirouteChecked = null;
            }
            // Local id 69 is 0x20 in mDirtyFlags2, so 0xe0 is its bit plus the two full-refresh
            // bits. There is no else branch, so the value keeps the null it started with.
            if ((dirtyFlags2 & 0xe0L) != 0L) {
                LiveData<Boolean> moreMapCameraBuilding3d;
                if (moreDriveViewModel != null) {
                    moreMapCameraBuilding3d = moreDriveViewModel.getMoreMapCameraBuilding3d();
                } else {
                    moreMapCameraBuilding3d = null;
                }
                this.updateLiveDataRegistration(69, moreMapCameraBuilding3d);
                if (moreMapCameraBuilding3d != null) {
                    building3dChecked = moreMapCameraBuilding3d.getValue();
                }
            }
        }
        // Apply phase. Each setter is guarded by the same bits that decided whether its value was
        // fetched, so a null left by a skipped block never reaches a view.
        if ((dirtyFlags & 0x2000000000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreMapInfo.setIsNew(mapIsNew);
        }
        // One-time setup, run only after invalidateAll set 0x80: fixed labels from string
        // resources, bottom-line flags, and the listener fields built in the constructor. A new
        // view model (0x40) on its own does not repeat it.
        if ((dirtyFlags2 & 0x80L) != 0L) {
            this.moreMapInfo.setMoreItemNormalText(getRoot().getResources().getString(R.string.more_navi_map_info));
            this.moreMapInfo.setOnClickFilter(this.mMoreMapInfoClick);
            this.moreNaviCitsGuide.setMoreItemSwitchBetaOnCheckedChanged(this.mMoreCitsGuideChecked);
            this.moreNaviCitsGuide.setMoreItemSwitchBetaOnClickFilter(this.mMoreCitsGuideClick);
            this.moreNaviCitsGuide.setMoreItemSwitchBetaText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_cits_guide));
            this.moreNaviDeviceVolume.setOnStopTrackingTouch(this.mMoreDeviceVolumeStopTracking);
            // Only the device-volume seekbar gets a fixed maximum here; the sound-volume seekbar
            // gets none in this block.
            this.moreNaviDeviceVolume.setMoreItemSeekbarMax(15);
            this.moreNaviDeviceVolume.setMoreItemSeekbarText(getRoot().getResources()
                    .getString(R.string.more_navi_device_volume));
            this.moreNaviDeviceVolume.setOnProgressChanged(this.mMoreDeviceVolumeProgress);
            this.moreNaviDriveBlackbox.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_blackbox));
            this.moreNaviDriveBlackbox.setOnClickFilter(this.mMoreDriveBlackboxClick);
            this.moreNaviDriveIcon.setMoreItemNormalText(getRoot().getResources().getString(R.string.more_navi_drive_icon));
            this.moreNaviDriveIcon.setOnClickFilter(this.mMoreDriveIconClick);
            SwitchItemBindingBase moreNaviDriveInsuranceMode = this.moreNaviDriveInsuranceMode;
            // One Boolean.TRUE instance is reused for every row that shows a bottom line; the
            // ducking row further down gets Boolean.FALSE.
            Boolean showBottomLine = Boolean.TRUE;
            moreNaviDriveInsuranceMode.setIsShowBottomLine(showBottomLine);
            this.moreNaviDriveInsuranceMode.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_insurance_mode));
            this.moreNaviDriveInsuranceMode.setOnCheckedChanged(this.mMoreDriveInsuranceChecked);
            this.moreNaviDriveInsuranceMode.setOnClickFilter(this.mMoreDriveInsuranceClick);
            // arrowDownIcon was resolved under the same 0x80 guard, so here it is always the
            // down-arrow drawable and never the 0 fallback.
            this.moreNaviDriveNight.setMoreItemNormalArrow(arrowDownIcon);
            this.moreNaviDriveNight.setMoreItemSwitchGuideText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_night_desc));
            this.moreNaviDriveNight.setMoreItemNormalText(getRoot().getResources().getString(R.string.more_navi_drive_night));
            this.moreNaviDriveNight.setOnClickFilter(this.mMoreDriveNightClick);
            this.moreNaviDriveSafetyMode.setIsShowBottomLine(showBottomLine);
            this.moreNaviDriveSafetyMode.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_safety_mode));
            this.moreNaviDriveSafetyMode.setOnCheckedChanged(this.mMoreDriveSafetyModeChecked);
            this.moreNaviDriveSafetyMode.setOnClickFilter(this.mMoreDriveSafetyModeClick);
            this.moreNaviDriveScreen.setIsShowBottomLine(showBottomLine);
            this.moreNaviDriveScreen.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_navi_drive_screen));
            this.moreNaviDriveScreen.setOnCheckedChanged(this.mMoreDriveScreenChecked);
            this.moreNaviDriveScreen.setOnClickFilter(this.mMoreDriveScreenClick);
            this.moreNaviDriveSimulSpeed.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_simul_speed));
            this.moreNaviDriveSimulSpeed.setOnClickFilter(this.mMoreDriveSimulSpeedClick);
            this.moreNaviDriveTheme.setMoreItemNormalText(getRoot().getResources().getString(R.string.more_navi_drive_theme));
            this.moreNaviDriveTheme.setOnClickFilter(this.mMoreDriveThemeClick);
            this.moreNaviDriveTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_drive_title));
            this.moreNaviDriveTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_drive_title));
            this.moreNaviDriveWidget.setIsShowBottomLine(showBottomLine);
            this.moreNaviDriveWidget.setMoreItemSwitchGuideText(getRoot().getResources()
                    .getString(R.string.more_navi_drive_widget_desc));
            this.moreNaviDriveWidget.setMoreItemSwitchText(getRoot().getResources().getString(R.string.more_navi_drive_widget));
            this.moreNaviDriveWidget.setOnCheckedChanged(this.mMoreDriveWidgetChecked);
            this.moreNaviDriveWidget.setOnClickFilter(this.mMoreDriveWidgetClick);
            this.moreNaviMapBuilding3d.setIsShowBottomLine(showBottomLine);
            this.moreNaviMapBuilding3d.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_map_camera_building3d));
            this.moreNaviMapBuilding3d.setOnCheckedChanged(this.mMoreMapBuilding3dChecked);
            this.moreNaviMapBuilding3d.setOnClickFilter(this.mMoreMapBuilding3dClick);
            this.moreNaviMapCameraMode.setMoreItemNormalArrow(arrowDownIcon);
            this.moreNaviMapCameraMode.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_map_camera_mode));
            this.moreNaviMapCameraMode.setOnClickFilter(this.mMoreMapCameraModeClick);
            this.moreNaviMapFontSize.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_map_font_size));
            this.moreNaviMapFontSize.setOnClickFilter(this.mMoreMapFontSizeClick);
            this.moreNaviMapScale.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_map_camera_scale));
            this.moreNaviMapScale.setOnClickFilter(this.mMoreMapScaleClick);
            this.moreNaviMapTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_map_title));
            this.moreNaviRouteTrafficDisplayAutoDetect.setIsShowBottomLine(showBottomLine);
            this.moreNaviRouteTrafficDisplayAutoDetect.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_display_auto_detect));
            this.moreNaviRouteTrafficDisplayAutoDetect.setOnCheckedChanged(this.mMoreRouteTrafficDisplayAutoDetectChecked);
            this.moreNaviRouteTrafficDisplayAutoDetect.setOnClickFilter(this.mMoreRouteTrafficDisplayAutoDetectClick);
            this.moreNaviSoundTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_sound_title));
            this.moreNaviSoundVoice.setMoreItemNormalText(getRoot().getResources().getString(R.string.more_navi_sound_voice));
            this.moreNaviSoundVoice.setOnClickFilter(this.mMoreSoundVoiceClick);
            this.moreNaviSoundVolume.setOnStopTrackingTouch(this.mMoreSoundVolumeStopTracking);
            this.moreNaviSoundVolume.setMoreItemSeekbarText(getRoot().getResources()
                    .getString(R.string.more_navi_sound_volume));
            this.moreNaviSoundVolume.setOnProgressChanged(this.mMoreSoundVolumeProgress);
            this.moreNaviSoundVolumeOption.setMoreItemNormalText(getRoot().getResources()
                    .getString(R.string.more_navi_sound_volume_option));
            this.moreNaviSoundVolumeOption.setOnClickFilter(this.mMoreSoundVolumeOptionClick);
            this.moreNaviTrafficAutoDetect.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficAutoDetect.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_auto_detect));
            this.moreNaviTrafficAutoDetect.setOnCheckedChanged(this.mMoreTrafficAutoDetectChecked);
            this.moreNaviTrafficAutoDetect.setOnClickFilter(this.mMoreTrafficAutoDetectClick);
            this.moreNaviTrafficCenterGuidance.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficCenterGuidance.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_center_guidance));
            this.moreNaviTrafficCenterGuidance.setOnCheckedChanged(this.mMoreTrafficCenterGuidanceChecked);
            this.moreNaviTrafficCenterGuidance.setOnClickFilter(this.mMoreTrafficCenterGuidanceClick);
            this.moreNaviTrafficHighway.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficHighway.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_highway));
            this.moreNaviTrafficHighway.setOnCheckedChanged(this.mMoreTrafficHighwayChecked);
            this.moreNaviTrafficHighway.setOnClickFilter(this.mMoreTrafficHighwayClick);
            this.moreNaviTrafficJcimg.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficJcimg.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_jcimg));
            this.moreNaviTrafficJcimg.setOnCheckedChanged(this.mMoreTrafficJcimgChecked);
            this.moreNaviTrafficJcimg.setOnClickFilter(this.mMoreTrafficJcimgClick);
            this.moreNaviTrafficMultiroute.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficMultiroute.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_multiroute));
            this.moreNaviTrafficMultiroute.setOnCheckedChanged(this.mMoreTrafficMultirouteChecked);
            this.moreNaviTrafficMultiroute.setOnClickFilter(this.mMoreTrafficMultirouteClick);
            this.moreNaviTrafficShowDirection.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficShowDirection.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_show_direction));
            this.moreNaviTrafficShowDirection.setOnCheckedChanged(this.mMoreTrafficShowDirectionChecked);
            this.moreNaviTrafficShowDirection.setOnClickFilter(this.mMoreTrafficShowDirectionClick);
            this.moreNaviTrafficShowMapmove.setIsShowBottomLine(showBottomLine);
            this.moreNaviTrafficShowMapmove.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_navi_traffic_show_mapmove));
            this.moreNaviTrafficShowMapmove.setOnCheckedChanged(this.mMoreTrafficShowMapMoveChecked);
            this.moreNaviTrafficShowMapmove.setOnClickFilter(this.mMoreTrafficShowMapMoveClick);
            this.moreNaviTrafficTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_traffic_title));
            this.moreNaviTrafficTitle.setTitle(getRoot().getResources().getString(R.string.more_navi_traffic_title));
            this.moreVoiceOptionDucking.setIsShowBottomLine(Boolean.FALSE);
            this.moreVoiceOptionDucking.setMoreItemSwitchText(getRoot().getResources()
                    .getString(R.string.more_voice_option_ducking));
            this.moreVoiceOptionDucking.setMoreItemSwitchGuideText(getRoot().getResources()
                    .getString(R.string.more_voice_option_ducking_desc));
            this.moreVoiceOptionDucking.setOnCheckedChanged(this.mVoiceOptionDuckingChecked);
            this.moreVoiceOptionDucking.setOnClickFilter(this.mVoiceOptionDuckingClick);
        }
        if ((0x1000000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviCitsGuide.setMoreItemSwitchBetaChecked(citsGuideChecked);
        }
        if ((0x200000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDeviceVolume.setMoreItemSeekbarValue(deviceVolume);
        }
        if ((0x800000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveBlackbox.setMoreItemNormalSubText(blackboxText);
        }
        if ((0x800000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveBlackbox.setMoreItemNormalSubTextOff(blackboxTextOff);
        }
        if ((0x2000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveBlackbox.setMoreItemNormalTextOff(blackboxSettingDisabled);
        }
        if ((dirtyFlags & 0x10000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveIcon.setIsNew(driveIconIsNew);
        }
        if ((0x8000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveIcon.setMoreItemNormalSubText(driveIconText);
        }
        if ((dirtyFlags & 0x4000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            // Applied to the include's root view, so the whole insurance row shows or hides.
            // insuranceModeVisibility is 0 or 8, from the block for slot 14.
            this.moreNaviDriveInsuranceMode.getRoot().setVisibility(insuranceModeVisibility);
        }
        if ((0x4000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveInsuranceMode.setMoreItemSwitchChecked(insuranceChecked);
        }
        if ((dirtyFlags & 0x8000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveNight.setMoreItemNormalSubText(driveNightText);
        }
        if ((dirtyFlags & 0x20L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveNight.setMoreItemNormalSubTextOff(driveNightTextOff);
        }
        if ((dirtyFlags & 0x200L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveSafetyMode.setMoreItemSwitchChecked(safetyModeChecked);
        }
        if ((dirtyFlags & 0x400L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveScreen.setMoreItemSwitchChecked(driveScreenChecked);
        }
        // Applied to the simul-speed include's root view. The value is 0 only when slot 62 held
        // true and 8 otherwise.
        if ((0x4000000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveSimulSpeed.getRoot().setVisibility(simulSpeedVisibility);
        }
        if ((dirtyFlags & 0x100000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveSimulSpeed.setMoreItemNormalSubText(simulSpeedText);
        }
        if ((dirtyFlags & 0x1000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveTheme.setIsNew(driveThemeIsNew);
        }
        if ((0x80L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveTheme.setMoreItemNormalSubText(driveThemeText);
        }
        if ((dirtyFlags & 0x200000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviDriveWidget.setMoreItemSwitchChecked(driveWidgetChecked);
        }
        // Both values come from the 3D-building availability LiveData. Availability that is false
        // or null gives a disabled name and passes that same Boolean to the switch's enabled
        // setter.
        if ((0x200000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviMapBuilding3d.setMoreItemNameDisable(building3dNameDisabled);
            this.moreNaviMapBuilding3d.setMoreItemSwitchItemEnabled(building3dAvailable);
        }
        // The 3D-building checked state has its own guard, 0xe0, because its slot (69) lives in
        // mDirtyFlags2.
        if ((0xe0L & dirtyFlags2) != 0L) {
            this.moreNaviMapBuilding3d.setMoreItemSwitchChecked(building3dChecked);
        }
        if ((0x1000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviMapCameraMode.setMoreItemNormalSubText(cameraModeText);
        }
        if ((0x20000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviMapFontSize.setMoreItemNormalSubText(mapFontSizeText);
        }
        if ((0x10000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviMapScale.setMoreItemNormalSubText(mapScaleText);
        }
        // One LiveData, auto-detect, drives three setters. It enables the route-traffic-display
        // switch, marks that row's name disabled when the value is false or null, and checks the
        // auto-detect switch itself.
        if ((0x100000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviRouteTrafficDisplayAutoDetect.setMoreItemNameDisable(routeTrafficDisplayNameDisabled);
            this.moreNaviRouteTrafficDisplayAutoDetect.setMoreItemSwitchItemEnabled(autoDetectChecked);
            this.moreNaviTrafficAutoDetect.setMoreItemSwitchChecked(autoDetectChecked);
        }
        if ((0x400000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviRouteTrafficDisplayAutoDetect.setMoreItemSwitchChecked(routeTrafficDisplayChecked);
        }
        if ((dirtyFlags & 0x2000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviSoundVoice.setIsNew(soundVoiceIsNew);
        }
        if ((dirtyFlags & 8L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviSoundVoice.setMoreItemNormalSubText(soundVoiceText);
        }
        if ((0x80000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviSoundVolume.setIsEnabled(soundVolumeEnabled);
        }
        if ((0x400000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviSoundVolume.setMoreItemSeekbarValue(soundVolume);
        }
        if ((dirtyFlags & 0x20000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviSoundVolumeOption.setMoreItemNormalSubText(soundVoiceOptionText);
        }
        if ((0x100000000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviTrafficCenterGuidance.setMoreItemSwitchChecked(centerGuidanceChecked);
        }
        if ((0x40000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviTrafficHighway.setMoreItemSwitchChecked(highwayChecked);
        }
        if ((0x100000000000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviTrafficJcimg.setMoreItemSwitchChecked(jcimgChecked);
        }
        // Uses the same 0xc2 guard that decided whether multirouteChecked was fetched.
        if ((0xc2L & dirtyFlags2) != 0L) {
            this.moreNaviTrafficMultiroute.setMoreItemSwitchChecked(multirouteChecked);
        }
        if ((0x400000L & dirtyFlags) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviTrafficShowDirection.setMoreItemSwitchChecked(showDirectionChecked);
        }
        if ((dirtyFlags & 0x10L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreNaviTrafficShowMapmove.setMoreItemSwitchChecked(showMapMoveChecked);
        }
        if ((dirtyFlags & 0x800000L) != 0L || (dirtyFlags2 & 0xc0L) != 0L) {
            this.moreVoiceOptionDucking.setMoreItemSwitchChecked(duckingChecked);
        }
        // Each include is flushed after this binding's own setters, so the values just handed to
        // it are applied in this same pass.
        ViewDataBinding.executeBindingsOn(this.moreNaviSoundTitle);
        ViewDataBinding.executeBindingsOn(this.moreNaviDeviceVolume);
        ViewDataBinding.executeBindingsOn(this.moreNaviSoundVolume);
        ViewDataBinding.executeBindingsOn(this.moreNaviSoundVoice);
        ViewDataBinding.executeBindingsOn(this.moreNaviSoundVolumeOption);
        ViewDataBinding.executeBindingsOn(this.moreVoiceOptionDucking);
        ViewDataBinding.executeBindingsOn(this.moreNaviMapTitle);
        ViewDataBinding.executeBindingsOn(this.moreMapInfo);
        ViewDataBinding.executeBindingsOn(this.moreNaviMapCameraMode);
        ViewDataBinding.executeBindingsOn(this.moreNaviMapBuilding3d);
        ViewDataBinding.executeBindingsOn(this.moreNaviMapScale);
        ViewDataBinding.executeBindingsOn(this.moreNaviMapFontSize);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveNight);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveTitle);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveTheme);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveIcon);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveScreen);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficJcimg);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficHighway);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveWidget);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveSafetyMode);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveInsuranceMode);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveBlackbox);
        ViewDataBinding.executeBindingsOn(this.moreNaviDriveSimulSpeed);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficTitle);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficAutoDetect);
        ViewDataBinding.executeBindingsOn(this.moreNaviRouteTrafficDisplayAutoDetect);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficMultiroute);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficShowMapmove);
        ViewDataBinding.executeBindingsOn(this.moreNaviCitsGuide);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficShowDirection);
        ViewDataBinding.executeBindingsOn(this.moreNaviTrafficCenterGuidance);
    }

    /**
     * Forces a complete rebind of this binding and every include, then asks for a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // mDirtyFlags is cleared rather than filled. 0x80 alone is enough because every
            // LiveData block and setter in executeBindings also runs when any 0xc0 bit is set, and
            // 0x80 additionally triggers the one-time label and listener setup.
            this.mDirtyFlags = 0L;
            this.mDirtyFlags2 = 128L;
        }
        // Each include is invalidated too, so its own views are refreshed when executeBindingsOn
        // reaches it.
        this.moreNaviSoundTitle.invalidateAll();
        this.moreNaviDeviceVolume.invalidateAll();
        this.moreNaviSoundVolume.invalidateAll();
        this.moreNaviSoundVoice.invalidateAll();
        this.moreNaviSoundVolumeOption.invalidateAll();
        this.moreVoiceOptionDucking.invalidateAll();
        this.moreNaviMapTitle.invalidateAll();
        this.moreMapInfo.invalidateAll();
        this.moreNaviMapCameraMode.invalidateAll();
        this.moreNaviMapBuilding3d.invalidateAll();
        this.moreNaviMapScale.invalidateAll();
        this.moreNaviMapFontSize.invalidateAll();
        this.moreNaviDriveNight.invalidateAll();
        this.moreNaviDriveTitle.invalidateAll();
        this.moreNaviDriveTheme.invalidateAll();
        this.moreNaviDriveIcon.invalidateAll();
        this.moreNaviDriveScreen.invalidateAll();
        this.moreNaviTrafficJcimg.invalidateAll();
        this.moreNaviTrafficHighway.invalidateAll();
        this.moreNaviDriveWidget.invalidateAll();
        this.moreNaviDriveSafetyMode.invalidateAll();
        this.moreNaviDriveInsuranceMode.invalidateAll();
        this.moreNaviDriveBlackbox.invalidateAll();
        this.moreNaviDriveSimulSpeed.invalidateAll();
        this.moreNaviTrafficTitle.invalidateAll();
        this.moreNaviTrafficAutoDetect.invalidateAll();
        this.moreNaviRouteTrafficDisplayAutoDetect.invalidateAll();
        this.moreNaviTrafficMultiroute.invalidateAll();
        this.moreNaviTrafficShowMapmove.invalidateAll();
        this.moreNaviCitsGuide.invalidateAll();
        this.moreNaviTrafficShowDirection.invalidateAll();
        this.moreNaviTrafficCenterGuidance.invalidateAll();
        // Asks for a pass instead of calling executeBindings directly.
        this.requestRebind();
    }

    /**
     * Entry point for change notifications. localFieldId is the slot number given to
     * updateLiveDataRegistration, or an include's id, and it picks the handler that sets the
     * matching dirty bit. The return value tells the caller whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            // The LiveData casts are raw because each handler declares its own element type; the
            // slot number is what guarantees the object is the LiveData that handler expects.
            case 69: {
                return this.onChangeMoreMapCameraBuilding3d((LiveData)object, fieldId);
            }
            case 68: {
                return this.onChangeItemSwitchBeta68((MoreItemSwitchBetaBinding)object, fieldId);
            }
            case 67: {
                return this.onChangeItemSwitch67((SwitchItemBindingBase)object, fieldId);
            }
            case 66: {
                return this.onChangeItemNormal66((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 65: {
                return this.onChangeMoreTrafficMultiroute((LiveData)object, fieldId);
            }
            case 64: {
                return this.onChangeItemSwitch64((SwitchItemBindingBase)object, fieldId);
            }
            case 63: {
                return this.onChangeItemNormal63((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 62: {
                return this.onChangeMoreDriveShowSimulSpeed((LiveData)object, fieldId);
            }
            case 61: {
                return this.onChangeItemSwitch61((SwitchItemBindingBase)object, fieldId);
            }
            case 60: {
                return this.onChangeMoreTrafficCitsGuide((LiveData)object, fieldId);
            }
            case 59: {
                return this.onChangeMoreDriveBlackboxValueOff((LiveData)object, fieldId);
            }
            case 58: {
                return this.onChangeMoreSoundVolume((LiveData)object, fieldId);
            }
            case 57: {
                return this.onChangeMoreMapCameraBuilding3dAvailable((LiveData)object, fieldId);
            }
            case 56: {
                return this.onChangeMoreTrafficCenterGuidance((LiveData)object, fieldId);
            }
            case 55: {
                return this.onChangeItemSeekbar55((ViewMoreItemSeekbarBinding)object, fieldId);
            }
            case 54: {
                return this.onChangeItemNormal54((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 53: {
                return this.onChangeItemSwitch53((SwitchItemBindingBase)object, fieldId);
            }
            case 52: {
                return this.onChangeItemSwitch52((SwitchItemBindingBase)object, fieldId);
            }
            case 51: {
                return this.onChangeItemSwitch51((SwitchItemBindingBase)object, fieldId);
            }
            case 50: {
                return this.onChangeItemNormal50((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 49: {
                return this.onChangeItemNormal49((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 48: {
                return this.onChangeItemTitle48((ViewMoreItemTitleBinding)object, fieldId);
            }
            case 47: {
                return this.onChangeMoreDriveBlackboxValue((LiveData)object, fieldId);
            }
            case 46: {
                return this.onChangeItemTitle46((ViewMoreItemTitleBinding)object, fieldId);
            }
            case 45: {
                return this.onChangeMoreDeviceVolume((LiveData)object, fieldId);
            }
            case 44: {
                return this.onChangeMoreTrafficJcimg((LiveData)object, fieldId);
            }
            case 43: {
                return this.onChangeMoreSoundVolumeEnable((LiveData)object, fieldId);
            }
            case 42: {
                return this.onChangeItemNormal42((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 41: {
                return this.onChangeItemSwitch41((SwitchItemBindingBase)object, fieldId);
            }
            case 40: {
                return this.onChangeItemSeekbar40((ViewMoreItemSeekbarBinding)object, fieldId);
            }
            case 39: {
                return this.onChangeItemSwitch39((SwitchItemBindingBase)object, fieldId);
            }
            case 38: {
                return this.onChangeMoreDriveInsuranceChecked((LiveData)object, fieldId);
            }
            case 37: {
                return this.onChangeIsNewMap((LiveData)object, fieldId);
            }
            case 36: {
                return this.onChangeItemNormal36((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 35: {
                return this.onChangeItemSwitch35((SwitchItemBindingBase)object, fieldId);
            }
            case 34: {
                return this.onChangeMoreRouteTrafficDisplayAutoDetect((LiveData)object, fieldId);
            }
            case 33: {
                return this.onChangeItemSwitch33((SwitchItemBindingBase)object, fieldId);
            }
            case 32: {
                return this.onChangeMoreTrafficAutoDetect((LiveData)object, fieldId);
            }
            case 31: {
                return this.onChangeItemSwitch31((SwitchItemBindingBase)object, fieldId);
            }
            case 30: {
                return this.onChangeMoreTrafficHighway((LiveData)object, fieldId);
            }
            case 29: {
                return this.onChangeMoreMapFontSize((LiveData)object, fieldId);
            }
            case 28: {
                return this.onChangeMoreMapScaleRatio((LiveData)object, fieldId);
            }
            case 27: {
                return this.onChangeMoreDriveIconTitle((LiveData)object, fieldId);
            }
            case 26: {
                return this.onChangeItemSwitch26((SwitchItemBindingBase)object, fieldId);
            }
            case 25: {
                return this.onChangeMoreDriveBlackboxSettingDisable((LiveData)object, fieldId);
            }
            case 24: {
                return this.onChangeMoreMapCameraModeValue((LiveData)object, fieldId);
            }
            case 23: {
                return this.onChangeMoreVoiceOptionDucking((LiveData)object, fieldId);
            }
            case 22: {
                return this.onChangeMoreTrafficShowDirection((LiveData)object, fieldId);
            }
            case 21: {
                return this.onChangeMoreDriveWidget((LiveData)object, fieldId);
            }
            case 20: {
                return this.onChangeMoreDriveSimulSpeed((LiveData)object, fieldId);
            }
            case 19: {
                return this.onChangeItemNormal19((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 18: {
                return this.onChangeItemNormal18((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 17: {
                return this.onChangeMoreSoundVoiceOption((LiveData)object, fieldId);
            }
            case 16: {
                return this.onChangeMoreDriveIconHasNew((LiveData)object, fieldId);
            }
            case 15: {
                return this.onChangeMoreDriveNightValue((LiveData)object, fieldId);
            }
            case 14: {
                return this.onChangeMoreDriveInsuranceShow((LiveData)object, fieldId);
            }
            case 13: {
                return this.onChangeMoreSoundVoiceHasNew((LiveData)object, fieldId);
            }
            case 12: {
                return this.onChangeIsNewDriveTheme((LiveData)object, fieldId);
            }
            case 11: {
                return this.onChangeItemNormal11((ViewMoreItemNormalBinding)object, fieldId);
            }
            case 10: {
                return this.onChangeMoreDriveScreen((LiveData)object, fieldId);
            }
            case 9: {
                return this.onChangeMoreDriveSafetyMode((LiveData)object, fieldId);
            }
            case 8: {
                return this.onChangeItemSwitch8((SwitchItemBindingBase)object, fieldId);
            }
            case 7: {
                return this.onChangeMoreDriveTheme((LiveData)object, fieldId);
            }
            case 6: {
                return this.onChangeItemTitle6((ViewMoreItemTitleBinding)object, fieldId);
            }
            case 5: {
                return this.onChangeMoreDriveNightValueOff((LiveData)object, fieldId);
            }
            case 4: {
                return this.onChangeMoreTrafficShowMapMove((LiveData)object, fieldId);
            }
            case 3: {
                return this.onChangeMoreSoundVoiceTitle((LiveData)object, fieldId);
            }
            case 2: {
                return this.onChangeItemSwitch2((SwitchItemBindingBase)object, fieldId);
            }
            case 1: {
                return this.onChangeItemNormal1((ViewMoreItemNormalBinding)object, fieldId);
            }
            // Id 0 has no body and falls out of the switch to the return below. Every other
            // unknown id has already returned false from default.
            case 0: 
        }
        return this.onChangeItemTitle0((ViewMoreItemTitleBinding)object, fieldId);
    }

    /**
     * Passes the owner on to each include after the superclass stores it, so LiveData observed
     * inside the includes follows the same lifecycle as the slots registered here.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.moreNaviSoundTitle.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDeviceVolume.setLifecycleOwner(lifecycleOwner);
        this.moreNaviSoundVolume.setLifecycleOwner(lifecycleOwner);
        this.moreNaviSoundVoice.setLifecycleOwner(lifecycleOwner);
        this.moreNaviSoundVolumeOption.setLifecycleOwner(lifecycleOwner);
        this.moreVoiceOptionDucking.setLifecycleOwner(lifecycleOwner);
        this.moreNaviMapTitle.setLifecycleOwner(lifecycleOwner);
        this.moreMapInfo.setLifecycleOwner(lifecycleOwner);
        this.moreNaviMapCameraMode.setLifecycleOwner(lifecycleOwner);
        this.moreNaviMapBuilding3d.setLifecycleOwner(lifecycleOwner);
        this.moreNaviMapScale.setLifecycleOwner(lifecycleOwner);
        this.moreNaviMapFontSize.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveNight.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveTitle.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveTheme.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveIcon.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveScreen.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficJcimg.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficHighway.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveWidget.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveSafetyMode.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveInsuranceMode.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveBlackbox.setLifecycleOwner(lifecycleOwner);
        this.moreNaviDriveSimulSpeed.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficTitle.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficAutoDetect.setLifecycleOwner(lifecycleOwner);
        this.moreNaviRouteTrafficDisplayAutoDetect.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficMultiroute.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficShowMapmove.setLifecycleOwner(lifecycleOwner);
        this.moreNaviCitsGuide.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficShowDirection.setLifecycleOwner(lifecycleOwner);
        this.moreNaviTrafficCenterGuidance.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only BR.viewModel; any other variable id returns false and leaves the binding
     * untouched. The object is cast without a check, so a non-null value of another type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((MoreDriveViewModel)object);
            return handled;
        }
        handled = false;
        return handled;
    }

    /**
     * Stores the view model in the superclass field that executeBindings and every callback read,
     * then sets 0x40 so the next pass fetches every LiveData from it. The labels and listeners
     * from the 0x80 block are left in place. Passing null makes the next pass register null in
     * every slot, and all callbacks then do nothing.
     */
    @Override
    public void setViewModel(@Nullable MoreDriveViewModel moreDriveViewModel) {
        this.viewModel = moreDriveViewModel;
        synchronized (this) {
            // Only the view model bit is set; the one-time setup bit 0x80 stays as it was.
            this.mDirtyFlags2 |= 0x40L;
        }
        // Reports BR.viewModel to property-change listeners registered on this binding.
        this.notifyPropertyChanged(BR.viewModel);
        // Schedules the pass that applies the 0x40 refresh instead of running it inline.
        super.requestRebind();
    }
}
