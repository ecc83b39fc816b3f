/*
 * Exposes nine nested ExpandContentBinding instances, content1 to content9, for the sections of
 * the layout_valet_register_notice layout; each section is an included layout with its own
 * binding. The constructor stores the nested bindings in the order a subclass hands them in, and
 * the static bind and inflate methods create instances. Non-deprecated overloads add
 * DataBindingUtil's default component and forward to deprecated ones. Those pass
 * LayoutIds.layout_valet_register_notice to the base class and cast the result to this type.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.res.values.LayoutIds;

public abstract class ValetRegisterNoticeBinding extends ViewDataBinding {
  @NonNull
  public final ExpandContentBinding content1;

  @NonNull
  public final ExpandContentBinding content2;

  @NonNull
  public final ExpandContentBinding content3;

  @NonNull
  public final ExpandContentBinding content4;

  @NonNull
  public final ExpandContentBinding content5;

  @NonNull
  public final ExpandContentBinding content6;

  @NonNull
  public final ExpandContentBinding content7;

  @NonNull
  public final ExpandContentBinding content8;

  @NonNull
  public final ExpandContentBinding content9;

  /**
   * _localFieldCount sizes the base class's table of observed local fields; the implementation
   * passes 9, one per nested binding.
   */
  protected ValetRegisterNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandContentBinding content1, ExpandContentBinding content2, ExpandContentBinding content3,
      ExpandContentBinding content4, ExpandContentBinding content5, ExpandContentBinding content6,
      ExpandContentBinding content7, ExpandContentBinding content8,
      ExpandContentBinding content9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.content4 = content4;
    this.content5 = content5;
    this.content6 = content6;
    this.content7 = content7;
    this.content8 = content8;
    this.content9 = content9;
  }

  public static ValetRegisterNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ValetRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ValetRegisterNoticeBinding bind(@NonNull View view, Object component) {
    return (ValetRegisterNoticeBinding)bind(component, view, LayoutIds.layout_valet_register_notice);
  }

  @Deprecated
  @NonNull
  public static ValetRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ValetRegisterNoticeBinding)inflateInternal(inflater, LayoutIds.layout_valet_register_notice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching; the caller adds the returned root view wherever
   * it belongs.
   */
  @NonNull
  public static ValetRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ValetRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (ValetRegisterNoticeBinding)inflateInternal(inflater, LayoutIds.layout_valet_register_notice, null, false, component);
  }
}
