/*
 * Abstract data-binding class for a single withdraw Button bound to a ProfileViewModel. It stores
 * the button as a final field and keeps the model in a bindable field whose setter the subclass
 * implements. Its inflate and bind factories all resolve to the view_more_withdraw layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.account.profile.ProfileViewModel;
import app.resources4.LayoutRes;

public abstract class ViewMoreWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final Button withdrawText;

  @Bindable
  protected ProfileViewModel viewModel;

  protected ViewMoreWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button withdrawText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.withdrawText = withdrawText;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewMoreWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMoreWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached: root is null and attachToRoot is false.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_withdraw, null, false,
        component);
  }

  @Deprecated
  @NonNull
  public static ViewMoreWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_withdraw, root, attachToRoot, component);
  }

  public static ViewMoreWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreWithdrawBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class for the view, which is why the cast to this type
    // holds.
    return (ViewMoreWithdrawBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_withdraw);
  }
}
