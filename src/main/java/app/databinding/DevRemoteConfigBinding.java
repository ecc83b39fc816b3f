/*
 * Declares the abstract data-binding type for the `activity_dev_remote_config` layout. It holds
 * final references to that layout's views: the save button, the list, four text fields, the scroll
 * container, the switch, the description text and the dim overlay. The protected constructor only
 * stores views that are already resolved. The static factories either inflate the layout or bind
 * an existing view. Each factory without a component argument passes
 * `DataBindingUtil.getDefaultComponent()` to its deprecated overload, which does the real work.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class DevRemoteConfigBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMsgSave;

  @NonNull
  public final RecyclerView devRemoteConfigRv;

  @NonNull
  public final EditText etEnddate;

  @NonNull
  public final EditText etKey;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final SwitchCompat swDevmode;

  @NonNull
  public final NaviTextView tvDesc;

  @NonNull
  public final View vDim;

  protected DevRemoteConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMsgSave, RecyclerView devRemoteConfigRv, EditText etEnddate, EditText etKey,
      EditText etMsg, EditText etTitle, NestedScrollView nsvContent, SwitchCompat swDevmode,
      NaviTextView tvDesc, View vDim) {
    // The superclass keeps the binding component, the root view and the count of observable local
    // fields. The views are then assigned in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMsgSave = btnMsgSave;
    this.devRemoteConfigRv = devRemoteConfigRv;
    this.etEnddate = etEnddate;
    this.etKey = etKey;
    this.etMsg = etMsg;
    this.etTitle = etTitle;
    this.nsvContent = nsvContent;
    this.swDevmode = swDevmode;
    this.tvDesc = tvDesc;
    this.vDim = vDim;
  }

  @Deprecated
  public static DevRemoteConfigBinding bind(@NonNull View view, Object component) {
    // The `ViewDataBinding` `bind` helper looks up the binding for this layout id on the given
    // view. The result is cast, so a view from another layout fails here with a
    // `ClassCastException`.
    return (DevRemoteConfigBinding)bind(component, view, LayoutRes.activity_dev_remote_config);
  }

  @NonNull
  public static DevRemoteConfigBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevRemoteConfigBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // `root` may be null. When `attachToRoot` is true, the inflated tree is added to `root`;
    // otherwise `root` only supplies layout parameters.
    return (DevRemoteConfigBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_dev_remote_config, root, attachToRoot, component);
  }

  @NonNull
  public static DevRemoteConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevRemoteConfigBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // With a null parent and `attachToRoot` false, the inflated root gets no layout parameters
    // from a parent until someone adds it to one.
    return (DevRemoteConfigBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_dev_remote_config, null, false, component);
  }

  /**
   * Supplies the default component and reaches the deprecated `bind`, which performs the cast.
   */
  public static DevRemoteConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
