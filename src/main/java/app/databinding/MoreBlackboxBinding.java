/*
 * Declares the typed view fields and factory methods for the blackbox settings data-binding
 * layout, while a concrete subclass supplies the binding logic. Every inflate and bind overload
 * ends in a ViewDataBinding call keyed by activity_more_blackbox, which creates the binding for
 * that layout; the result is cast to this type. The non-deprecated overloads only add the default
 * component from DataBindingUtil. Four fields are themselves bindings: two
 * ViewMoreItemNormalBinding rows and two SwitchItemBindingBase switches. The view model enters
 * through the abstract setViewModel and is read back with getViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.drive.BlackboxSettingsViewModel;

public abstract class MoreBlackboxBinding extends ViewDataBinding {
  /**
   * This is a binding object, not a view, so the row's own views are reached through its fields
   * rather than through this class.
   */
  @NonNull
  public final ViewMoreItemNormalBinding moreBlackboxCapacity;

  @NonNull
  public final ConstraintLayout moreBlackboxCont;

  @NonNull
  public final NaviTextView moreBlackboxDelete;

  @NonNull
  public final ConstraintLayout moreBlackboxDeleteBtnCont;

  @NonNull
  public final ConstraintLayout moreBlackboxDeleteCont;

  @NonNull
  public final AppCompatImageView moreBlackboxDeleteIc;

  @NonNull
  public final NaviTextView moreBlackboxDesc;

  @NonNull
  public final ConstraintLayout moreBlackboxDescCont;

  @NonNull
  public final AppCompatImageView moreBlackboxDescIc;

  @NonNull
  public final View moreBlackboxLine2;

  @NonNull
  public final View moreBlackboxLine3;

  @NonNull
  public final RecyclerView moreBlackboxList;

  @NonNull
  public final View moreBlackboxListBarrier;

  @NonNull
  public final ConstraintLayout moreBlackboxListCont;

  @NonNull
  public final View moreBlackboxListLine;

  @NonNull
  public final NaviTextView moreBlackboxListText;

  /**
   * A switch row typed by SwitchItemBindingBase; moreBlackboxVoice uses the same type.
   */
  @NonNull
  public final SwitchItemBindingBase moreBlackboxOnoff;

  @NonNull
  public final ViewMoreItemNormalBinding moreBlackboxSize;

  @NonNull
  public final SwitchItemBindingBase moreBlackboxVoice;

  /**
   * Holds the model for getViewModel. It is null until a subclass's setViewModel stores one.
   */
  protected BlackboxSettingsViewModel mViewModel;

  /**
   * The view arguments are stored unchanged. _localFieldCount is passed on to ViewDataBinding,
   * which uses it to size the observer slots it keeps for observable local fields.
   */
  protected MoreBlackboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewMoreItemNormalBinding moreBlackboxCapacity, ConstraintLayout moreBlackboxCont,
      NaviTextView moreBlackboxDelete, ConstraintLayout moreBlackboxDeleteBtnCont,
      ConstraintLayout moreBlackboxDeleteCont, AppCompatImageView moreBlackboxDeleteIc,
      NaviTextView moreBlackboxDesc, ConstraintLayout moreBlackboxDescCont,
      AppCompatImageView moreBlackboxDescIc, View moreBlackboxLine2, View moreBlackboxLine3,
      RecyclerView moreBlackboxList, View moreBlackboxListBarrier,
      ConstraintLayout moreBlackboxListCont, View moreBlackboxListLine,
      NaviTextView moreBlackboxListText, SwitchItemBindingBase moreBlackboxOnoff,
      ViewMoreItemNormalBinding moreBlackboxSize, SwitchItemBindingBase moreBlackboxVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreBlackboxCapacity = moreBlackboxCapacity;
    this.moreBlackboxCont = moreBlackboxCont;
    this.moreBlackboxDelete = moreBlackboxDelete;
    this.moreBlackboxDeleteBtnCont = moreBlackboxDeleteBtnCont;
    this.moreBlackboxDeleteCont = moreBlackboxDeleteCont;
    this.moreBlackboxDeleteIc = moreBlackboxDeleteIc;
    this.moreBlackboxDesc = moreBlackboxDesc;
    this.moreBlackboxDescCont = moreBlackboxDescCont;
    this.moreBlackboxDescIc = moreBlackboxDescIc;
    this.moreBlackboxLine2 = moreBlackboxLine2;
    this.moreBlackboxLine3 = moreBlackboxLine3;
    this.moreBlackboxList = moreBlackboxList;
    this.moreBlackboxListBarrier = moreBlackboxListBarrier;
    this.moreBlackboxListCont = moreBlackboxListCont;
    this.moreBlackboxListLine = moreBlackboxListLine;
    this.moreBlackboxListText = moreBlackboxListText;
    this.moreBlackboxOnoff = moreBlackboxOnoff;
    this.moreBlackboxSize = moreBlackboxSize;
    this.moreBlackboxVoice = moreBlackboxVoice;
  }

  public abstract void setViewModel(BlackboxSettingsViewModel viewModel);

  public BlackboxSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MoreBlackboxBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The view is added to root only when attachToRoot is true. Otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreBlackboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreBlackboxBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates activity_more_blackbox and creates its concrete binding through the
    // data binding mapper, using component for any binding adapters.
    return ViewDataBinding.<MoreBlackboxBinding>inflateInternal(inflater, LayoutRes.activity_more_blackbox, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MoreBlackboxBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MoreBlackboxBinding>inflateInternal(inflater, LayoutRes.activity_more_blackbox, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_more_blackbox layout. The returned object is
   * whatever ViewDataBinding.bind builds for that layout id, cast to this type.
   */
  public static MoreBlackboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreBlackboxBinding bind(@NonNull View view, Object component) {
    return (MoreBlackboxBinding)ViewDataBinding.bind(component, view, LayoutRes.activity_more_blackbox);
  }
}
