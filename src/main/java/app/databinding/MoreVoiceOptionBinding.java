/*
 * Declares the typed view references for the voice option settings layout, along with the factory
 * methods that inflate or bind it. Most references are bindings of included layouts, so callers
 * reach the inner views through those child bindings; the rest are plain views and
 * ConstraintLayout groups. The constructor only stores what a subclass passes in. That subclass
 * implements setViewModel and fills the protected viewModel that getViewModel returns. Every
 * factory resolves the same layout resource, casts the result to this type, and uses the default
 * binding component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.blackbox.ui.VoiceOptionViewModel;
import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

/**
 * setViewModel has no body here, so a concrete subclass must supply it along with the binding
 * logic.
 */
public abstract class MoreVoiceOptionBinding extends ViewDataBinding {
  /**
   * Headers for the folding sections, each a ViewMoreItemFoldBinding. Their views are reached
   * through the child binding rather than held directly here.
   */
  @NonNull
  public final ViewMoreItemFoldBinding moreVoiceCautionTitle;

  @NonNull
  public final ViewMoreItemFoldBinding moreVoiceDirectionInfoTitle;

  @NonNull
  public final ViewMoreItemFoldBinding moreVoiceEtcCrackdownTitle;

  @NonNull
  public final ViewMoreItemFoldBinding moreVoiceFacilitiesAndInfoTitle;

  /**
   * Every switch row shares the SwitchItemBindingBase type, so one helper typed on it can serve
   * any of these rows.
   */
  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionAccident;

  /**
   * The alert row and the minimum mode row use MoreVoiceItemBinding, an included type distinct
   * from the switch rows.
   */
  @NonNull
  public final MoreVoiceItemBinding moreVoiceOptionAlert;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionAnimal;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionBump;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionBusLane;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so a whole set of
   * rows can be shown or hidden with one call.
   */
  @NonNull
  public final Group moreVoiceOptionCautionFoldGroup;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionChild;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionCutting;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionDeignatedLane;

  @NonNull
  public final NaviTextView moreVoiceOptionDelete;

  /**
   * The container ConstraintLayout of the delete row. Its text, description and icon are held as
   * separate fields alongside it.
   */
  @NonNull
  public final ConstraintLayout moreVoiceOptionDeleteCont;

  @NonNull
  public final NaviTextView moreVoiceOptionDeleteDesc;

  @NonNull
  public final AppCompatImageView moreVoiceOptionDeleteIc;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionDirection;

  @NonNull
  public final Group moreVoiceOptionDirectionInfoFoldGroup;

  @NonNull
  public final Group moreVoiceOptionEtcCrackdownFoldGroup;

  @NonNull
  public final Group moreVoiceOptionFacilitiesAndInfoFoldGroup;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionFee;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionFog;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionFrozenRoad;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionHipass;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View moreVoiceOptionLine;

  @NonNull
  public final MoreVoiceItemBinding moreVoiceOptionMinimumMode;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionOverSpeed;

  /**
   * The only field typed ViewMoreItemTitleBinding.
   */
  @NonNull
  public final ViewMoreItemTitleBinding moreVoiceOptionOverSpeedTitle;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionParkingAndStop;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionSa;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionSafetyBelt;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionSharpTurn;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionShoulder;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionSleep;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionSteep;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionTrain;

  @NonNull
  public final SwitchItemBindingBase moreVoiceOptionVds;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it as is.
   */
  protected VoiceOptionViewModel viewModel;

  /**
   * _localFieldCount is forwarded so the superclass can size its table of observed fields. Each
   * view argument is stored unchanged in the final field of the same name.
   */
  protected MoreVoiceOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewMoreItemFoldBinding moreVoiceCautionTitle,
      ViewMoreItemFoldBinding moreVoiceDirectionInfoTitle,
      ViewMoreItemFoldBinding moreVoiceEtcCrackdownTitle,
      ViewMoreItemFoldBinding moreVoiceFacilitiesAndInfoTitle,
      SwitchItemBindingBase moreVoiceOptionAccident, MoreVoiceItemBinding moreVoiceOptionAlert,
      SwitchItemBindingBase moreVoiceOptionAnimal, SwitchItemBindingBase moreVoiceOptionBump,
      SwitchItemBindingBase moreVoiceOptionBusLane,
      Group moreVoiceOptionCautionFoldGroup, SwitchItemBindingBase moreVoiceOptionChild,
      SwitchItemBindingBase moreVoiceOptionCutting,
      SwitchItemBindingBase moreVoiceOptionDeignatedLane, NaviTextView moreVoiceOptionDelete,
      ConstraintLayout moreVoiceOptionDeleteCont, NaviTextView moreVoiceOptionDeleteDesc,
      AppCompatImageView moreVoiceOptionDeleteIc,
      SwitchItemBindingBase moreVoiceOptionDirection,
      Group moreVoiceOptionDirectionInfoFoldGroup,
      Group moreVoiceOptionEtcCrackdownFoldGroup,
      Group moreVoiceOptionFacilitiesAndInfoFoldGroup, SwitchItemBindingBase moreVoiceOptionFee,
      SwitchItemBindingBase moreVoiceOptionFog, SwitchItemBindingBase moreVoiceOptionFrozenRoad,
      SwitchItemBindingBase moreVoiceOptionHipass, View moreVoiceOptionLine,
      MoreVoiceItemBinding moreVoiceOptionMinimumMode,
      SwitchItemBindingBase moreVoiceOptionOverSpeed,
      ViewMoreItemTitleBinding moreVoiceOptionOverSpeedTitle,
      SwitchItemBindingBase moreVoiceOptionParkingAndStop, SwitchItemBindingBase moreVoiceOptionSa,
      SwitchItemBindingBase moreVoiceOptionSafetyBelt,
      SwitchItemBindingBase moreVoiceOptionSharpTurn,
      SwitchItemBindingBase moreVoiceOptionShoulder, SwitchItemBindingBase moreVoiceOptionSleep,
      SwitchItemBindingBase moreVoiceOptionSteep, SwitchItemBindingBase moreVoiceOptionTrain,
      SwitchItemBindingBase moreVoiceOptionVds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreVoiceCautionTitle = moreVoiceCautionTitle;
    this.moreVoiceDirectionInfoTitle = moreVoiceDirectionInfoTitle;
    this.moreVoiceEtcCrackdownTitle = moreVoiceEtcCrackdownTitle;
    this.moreVoiceFacilitiesAndInfoTitle = moreVoiceFacilitiesAndInfoTitle;
    this.moreVoiceOptionAccident = moreVoiceOptionAccident;
    this.moreVoiceOptionAlert = moreVoiceOptionAlert;
    this.moreVoiceOptionAnimal = moreVoiceOptionAnimal;
    this.moreVoiceOptionBump = moreVoiceOptionBump;
    this.moreVoiceOptionBusLane = moreVoiceOptionBusLane;
    this.moreVoiceOptionCautionFoldGroup = moreVoiceOptionCautionFoldGroup;
    this.moreVoiceOptionChild = moreVoiceOptionChild;
    this.moreVoiceOptionCutting = moreVoiceOptionCutting;
    this.moreVoiceOptionDeignatedLane = moreVoiceOptionDeignatedLane;
    this.moreVoiceOptionDelete = moreVoiceOptionDelete;
    this.moreVoiceOptionDeleteCont = moreVoiceOptionDeleteCont;
    this.moreVoiceOptionDeleteDesc = moreVoiceOptionDeleteDesc;
    this.moreVoiceOptionDeleteIc = moreVoiceOptionDeleteIc;
    this.moreVoiceOptionDirection = moreVoiceOptionDirection;
    this.moreVoiceOptionDirectionInfoFoldGroup = moreVoiceOptionDirectionInfoFoldGroup;
    this.moreVoiceOptionEtcCrackdownFoldGroup = moreVoiceOptionEtcCrackdownFoldGroup;
    this.moreVoiceOptionFacilitiesAndInfoFoldGroup = moreVoiceOptionFacilitiesAndInfoFoldGroup;
    this.moreVoiceOptionFee = moreVoiceOptionFee;
    this.moreVoiceOptionFog = moreVoiceOptionFog;
    this.moreVoiceOptionFrozenRoad = moreVoiceOptionFrozenRoad;
    this.moreVoiceOptionHipass = moreVoiceOptionHipass;
    this.moreVoiceOptionLine = moreVoiceOptionLine;
    this.moreVoiceOptionMinimumMode = moreVoiceOptionMinimumMode;
    this.moreVoiceOptionOverSpeed = moreVoiceOptionOverSpeed;
    this.moreVoiceOptionOverSpeedTitle = moreVoiceOptionOverSpeedTitle;
    this.moreVoiceOptionParkingAndStop = moreVoiceOptionParkingAndStop;
    this.moreVoiceOptionSa = moreVoiceOptionSa;
    this.moreVoiceOptionSafetyBelt = moreVoiceOptionSafetyBelt;
    this.moreVoiceOptionSharpTurn = moreVoiceOptionSharpTurn;
    this.moreVoiceOptionShoulder = moreVoiceOptionShoulder;
    this.moreVoiceOptionSleep = moreVoiceOptionSleep;
    this.moreVoiceOptionSteep = moreVoiceOptionSteep;
    this.moreVoiceOptionTrain = moreVoiceOptionTrain;
    this.moreVoiceOptionVds = moreVoiceOptionVds;
  }

  public abstract void setViewModel(VoiceOptionViewModel viewModel);

  public VoiceOptionViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MoreVoiceOptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns null unless the app has set a default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreVoiceOptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object _bindingComponent) {
    // Inflates activity_more_voice_option with root as parent. When attachToRoot is false, the
    // view takes root's layout params but is not added to it.
    return ViewDataBinding.<MoreVoiceOptionBinding>inflateInternal(inflater, LayoutRes.activity_more_voice_option, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static MoreVoiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreVoiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // Passes a null parent and false, so the returned root has no parent layout params and the
    // caller must add it to a container.
    return ViewDataBinding.<MoreVoiceOptionBinding>inflateInternal(inflater, LayoutRes.activity_more_voice_option, null, false, _bindingComponent);
  }

  public static MoreVoiceOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreVoiceOptionBinding bind(@NonNull View view,
      Object _bindingComponent) {
    // Binds a view that is already inflated. The cast only succeeds for a view inflated from
    // activity_more_voice_option.
    return (MoreVoiceOptionBinding) bind(_bindingComponent, view, LayoutRes.activity_more_voice_option);
  }
}
