/*
 * Holds typed references to the views of the sms_verify_activity layout, a slot for the
 * SmsVerifyViewModel and static factories that inflate or bind that layout. The views arrive once
 * through the constructor and are final. setViewModel is left to a concrete subclass. Each factory
 * overload without a component delegates to the one taking DataBindingUtil.getDefaultComponent(),
 * which calls the ViewDataBinding helpers with the layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brisavik.navi.home.ui.more.sms.SmsVerifyViewModel;

import app.resources4.LayoutRes;

public abstract class SmsVerifyActivityBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout container;

  /**
   * error, expireAfter and message are plain TextViews, and nothing in this class sets what they
   * show.
   */
  @NonNull
  public final TextView error;

  @NonNull
  public final TextView expireAfter;

  @NonNull
  public final TextView message;

  /**
   * Input fields are exposed as EditText so callers can read and change their text directly. This
   * class attaches no listeners to them.
   */
  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout phoneNumberContainer;

  @NonNull
  public final Button request;

  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Two separate submit views are referenced, so a change to submit handling has to consider both
   * submit and submitLand.
   */
  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView submitLand;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText verificationCode;

  @NonNull
  public final LinearLayout verificationCodeLayout;

  /**
   * getViewModel reads this field and returns null when nothing has been stored.
   */
  protected SmsVerifyViewModel viewModel;

  /**
   * The parameter order must match the order in which the subclass passes views. Swapping two
   * views of the same type, such as the two EditTexts, would still compile but would store the
   * wrong view in each field.
   */
  protected SmsVerifyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ConstraintLayout container,
      TextView error, TextView expireAfter, TextView message, EditText phoneNumber,
      LinearLayout phoneNumberContainer, Button request, CoordinatorLayout rootContainer,
      NestedScrollView scrollView, TextView submit, TextView submitLand, Toolbar toolbar,
      EditText verificationCode, LinearLayout verificationCodeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.error = error;
    this.expireAfter = expireAfter;
    this.message = message;
    this.phoneNumber = phoneNumber;
    this.phoneNumberContainer = phoneNumberContainer;
    this.request = request;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.submit = submit;
    this.submitLand = submitLand;
    this.toolbar = toolbar;
    this.verificationCode = verificationCode;
    this.verificationCodeLayout = verificationCodeLayout;
  }

  public abstract void setViewModel(SmsVerifyViewModel viewModel);

  public SmsVerifyViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static SmsVerifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, which performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmsVerifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((SmsVerifyActivityBinding) inflateInternal(inflater, LayoutRes.sms_verify_activity, root, attachToRoot, component));
  }

  @NonNull
  public static SmsVerifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmsVerifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view to a
    // hierarchy itself.
    return ((SmsVerifyActivityBinding) inflateInternal(inflater, LayoutRes.sms_verify_activity, null, false, component));
  }

  public static SmsVerifyActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmsVerifyActivityBinding bind(@NonNull View view, Object component) {
    // Casts the result of the ViewDataBinding lookup for this layout id. A view from another
    // layout would not yield this type.
    return (SmsVerifyActivityBinding)bind(component, view, LayoutRes.sms_verify_activity);
  }
}
