/*
 * Declares the binding for a long, scrolling settings layout. It holds final references to the
 * layout's containers, its divider views and its included rows, along with the view model those
 * rows read. A caller gets an instance in one of two ways: by inflating
 * LayoutRes.activity_more_navi through an inflate overload, or by attaching to an already inflated
 * view with bind. Every overload ends in ViewDataBinding's inflateInternal or bind. The
 * constructor only copies views it is handed, so all view lookup happens before construction.
 * setViewModel is left to a concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.more.drive.MoreDriveViewModel;

/**
 * Abstract because setViewModel has no body here, so only a subclass can be instantiated, and that
 * subclass carries out the binding work.
 */
public abstract class ActivityMoreNaviBinding extends ViewDataBinding {
    /**
     * Like every view field in this class, this ConstraintLayout is final and assigned once by the
     * constructor, so it never changes for the life of the binding.
     */
    @NonNull
    public final ConstraintLayout containerRoot;

    /**
     * moreLine2 to moreLine5 are typed only as View, so callers can change visibility or layout
     * through them but need a cast for anything widget-specific.
     */
    @NonNull
    public final View moreLine2;

    @NonNull
    public final View moreLine3;

    @NonNull
    public final View moreLine4;

    @NonNull
    public final View moreLine5;

    /**
     * Rows typed as ViewMoreItemNormalBinding, MoreItemSwitchBetaBinding,
     * ViewMoreItemSeekbarBinding, SwitchItemBindingBase or ViewMoreItemTitleBinding are bindings
     * in their own right; a row's inner views are reached through that binding's own fields, not
     * through this class.
     */
    @NonNull
    public final ViewMoreItemNormalBinding moreMapInfo;

    @NonNull
    public final MoreItemSwitchBetaBinding moreNaviCitsGuide;

    @NonNull
    public final ViewMoreItemSeekbarBinding moreNaviDeviceVolume;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviDriveBlackbox;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviDriveIcon;

    @NonNull
    public final SwitchItemBindingBase moreNaviDriveInsuranceMode;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviDriveNight;

    @NonNull
    public final SwitchItemBindingBase moreNaviDriveSafetyMode;

    @NonNull
    public final SwitchItemBindingBase moreNaviDriveScreen;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviDriveSimulSpeed;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviDriveTheme;

    /**
     * Four rows use ViewMoreItemTitleBinding, and their title value is passed through that
     * binding's setTitle.
     */
    @NonNull
    public final ViewMoreItemTitleBinding moreNaviDriveTitle;

    @NonNull
    public final SwitchItemBindingBase moreNaviDriveWidget;

    @NonNull
    public final SwitchItemBindingBase moreNaviMapBuilding3d;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviMapCameraMode;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviMapFontSize;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviMapScale;

    @NonNull
    public final ViewMoreItemTitleBinding moreNaviMapTitle;

    @NonNull
    public final SwitchItemBindingBase moreNaviRouteTrafficDisplayAutoDetect;

    @NonNull
    public final ViewMoreItemTitleBinding moreNaviSoundTitle;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviSoundVoice;

    @NonNull
    public final ViewMoreItemSeekbarBinding moreNaviSoundVolume;

    @NonNull
    public final ViewMoreItemNormalBinding moreNaviSoundVolumeOption;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficAutoDetect;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficCenterGuidance;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficHighway;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficJcimg;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficMultiroute;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficShowDirection;

    @NonNull
    public final SwitchItemBindingBase moreNaviTrafficShowMapmove;

    @NonNull
    public final ViewMoreItemTitleBinding moreNaviTrafficTitle;

    @NonNull
    public final ConstraintLayout moreRouteContent;

    @NonNull
    public final SwitchItemBindingBase moreVoiceOptionDucking;

    /**
     * The layout's ScrollView; scroll position can be read or set through this field, for example
     * with scrollTo.
     */
    @NonNull
    public final ScrollView scrollBar;

    /**
     * Last view model given to the binding. It is protected so a subclass or code in this package
     * can store it, and it is null until something assigns it.
     */
    protected MoreDriveViewModel viewModel;

    /**
     * Takes every view already located by the caller and stores it. _bindingComponent and
     * _localFieldCount, the number of observable slots the subclass may register, are forwarded
     * unchanged to ViewDataBinding.
     */
    protected ActivityMoreNaviBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout containerRoot, View moreLine2, View moreLine3, View moreLine4,
            View moreLine5, ViewMoreItemNormalBinding moreMapInfo,
            MoreItemSwitchBetaBinding moreNaviCitsGuide, ViewMoreItemSeekbarBinding moreNaviDeviceVolume,
            ViewMoreItemNormalBinding moreNaviDriveBlackbox, ViewMoreItemNormalBinding moreNaviDriveIcon,
            SwitchItemBindingBase moreNaviDriveInsuranceMode,
            ViewMoreItemNormalBinding moreNaviDriveNight, SwitchItemBindingBase moreNaviDriveSafetyMode,
            SwitchItemBindingBase moreNaviDriveScreen,
            ViewMoreItemNormalBinding moreNaviDriveSimulSpeed,
            ViewMoreItemNormalBinding moreNaviDriveTheme, ViewMoreItemTitleBinding moreNaviDriveTitle,
            SwitchItemBindingBase moreNaviDriveWidget, SwitchItemBindingBase moreNaviMapBuilding3d,
            ViewMoreItemNormalBinding moreNaviMapCameraMode,
            ViewMoreItemNormalBinding moreNaviMapFontSize, ViewMoreItemNormalBinding moreNaviMapScale,
            ViewMoreItemTitleBinding moreNaviMapTitle,
            SwitchItemBindingBase moreNaviRouteTrafficDisplayAutoDetect,
            ViewMoreItemTitleBinding moreNaviSoundTitle, ViewMoreItemNormalBinding moreNaviSoundVoice,
            ViewMoreItemSeekbarBinding moreNaviSoundVolume,
            ViewMoreItemNormalBinding moreNaviSoundVolumeOption,
            SwitchItemBindingBase moreNaviTrafficAutoDetect,
            SwitchItemBindingBase moreNaviTrafficCenterGuidance,
            SwitchItemBindingBase moreNaviTrafficHighway, SwitchItemBindingBase moreNaviTrafficJcimg,
            SwitchItemBindingBase moreNaviTrafficMultiroute,
            SwitchItemBindingBase moreNaviTrafficShowDirection,
            SwitchItemBindingBase moreNaviTrafficShowMapmove,
            ViewMoreItemTitleBinding moreNaviTrafficTitle, ConstraintLayout moreRouteContent,
            SwitchItemBindingBase moreVoiceOptionDucking, ScrollView scrollBar) {
        super(_bindingComponent, _root, _localFieldCount);
        // Many parameters share a type, such as SwitchItemBindingBase or
        // ViewMoreItemNormalBinding. A swapped argument in the subclass's call would still compile
        // but would bind the wrong row.
        this.containerRoot = containerRoot;
        this.moreLine2 = moreLine2;
        this.moreLine3 = moreLine3;
        this.moreLine4 = moreLine4;
        this.moreLine5 = moreLine5;
        this.moreMapInfo = moreMapInfo;
        this.moreNaviCitsGuide = moreNaviCitsGuide;
        this.moreNaviDeviceVolume = moreNaviDeviceVolume;
        this.moreNaviDriveBlackbox = moreNaviDriveBlackbox;
        this.moreNaviDriveIcon = moreNaviDriveIcon;
        this.moreNaviDriveInsuranceMode = moreNaviDriveInsuranceMode;
        this.moreNaviDriveNight = moreNaviDriveNight;
        this.moreNaviDriveSafetyMode = moreNaviDriveSafetyMode;
        this.moreNaviDriveScreen = moreNaviDriveScreen;
        this.moreNaviDriveSimulSpeed = moreNaviDriveSimulSpeed;
        this.moreNaviDriveTheme = moreNaviDriveTheme;
        this.moreNaviDriveTitle = moreNaviDriveTitle;
        this.moreNaviDriveWidget = moreNaviDriveWidget;
        this.moreNaviMapBuilding3d = moreNaviMapBuilding3d;
        this.moreNaviMapCameraMode = moreNaviMapCameraMode;
        this.moreNaviMapFontSize = moreNaviMapFontSize;
        this.moreNaviMapScale = moreNaviMapScale;
        this.moreNaviMapTitle = moreNaviMapTitle;
        this.moreNaviRouteTrafficDisplayAutoDetect = moreNaviRouteTrafficDisplayAutoDetect;
        this.moreNaviSoundTitle = moreNaviSoundTitle;
        this.moreNaviSoundVoice = moreNaviSoundVoice;
        this.moreNaviSoundVolume = moreNaviSoundVolume;
        this.moreNaviSoundVolumeOption = moreNaviSoundVolumeOption;
        this.moreNaviTrafficAutoDetect = moreNaviTrafficAutoDetect;
        this.moreNaviTrafficCenterGuidance = moreNaviTrafficCenterGuidance;
        this.moreNaviTrafficHighway = moreNaviTrafficHighway;
        this.moreNaviTrafficJcimg = moreNaviTrafficJcimg;
        this.moreNaviTrafficMultiroute = moreNaviTrafficMultiroute;
        this.moreNaviTrafficShowDirection = moreNaviTrafficShowDirection;
        this.moreNaviTrafficShowMapmove = moreNaviTrafficShowMapmove;
        this.moreNaviTrafficTitle = moreNaviTrafficTitle;
        this.moreRouteContent = moreRouteContent;
        this.moreVoiceOptionDucking = moreVoiceOptionDucking;
        this.scrollBar = scrollBar;
    }

    /**
     * Abstract hook: the implementing subclass decides how the new model is stored and what
     * rebinding it schedules.
     */
    public abstract void setViewModel(MoreDriveViewModel viewModel);

    /**
     * Returns the field directly, so the result reflects the most recent assignment, or null
     * before any.
     */
    public MoreDriveViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Supplies DataBindingUtil's default component. With attachToRoot true the new view is added
     * to root, and the binding is returned in both cases.
     */
    @NonNull
    public static ActivityMoreNaviBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent. Without a parent, the layout parameters declared on the layout's
     * root are not applied until the view is added somewhere.
     */
    @NonNull
    public static ActivityMoreNaviBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. Both parent-taking inflate overloads end here, passing
     * LayoutRes.activity_more_navi and the given component to inflateInternal.
     */
    @Deprecated
    @NonNull
    public static ActivityMoreNaviBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return inflateInternal(inflater, LayoutRes.activity_more_navi, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityMoreNaviBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        // Same as the overload above, but with a null parent and attachToRoot false.
        return inflateInternal(inflater, LayoutRes.activity_more_navi, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout, supplying the default component to the
     * two-argument bind.
     */
    public static ActivityMoreNaviBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMoreNaviBinding bind(@NonNull View view,
            Object bindingComponent) {
        // The cast is needed because ViewDataBinding.bind is declared to return the general
        // ViewDataBinding type.
        return (ActivityMoreNaviBinding) bind(bindingComponent, view, LayoutRes.activity_more_navi);
    }
}
