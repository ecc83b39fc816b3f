/*
 * Abstract binding for a dialog layout with two guidelines, a RecyclerView and title and message
 * text views. It declares no variables, so callers fill these views directly, such as setting the
 * RecyclerView's adapter. Every static inflate and bind overload resolves to the same layout id,
 * and the overloads without a component argument pass DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

/**
 * View Data binding
 * DataBinding 연결 클레스
 */
public abstract class NestedListDialogBinding extends ViewDataBinding {

  /**
   * The guideline views are exposed because they are part of the layout's constraints, even though
   * they draw nothing.
   */
  @NonNull public final Guideline guideEnd;

  @NonNull public final Guideline guideStart;

  /**
   * Only the view is provided here; its adapter and layout manager come from the caller.
   */
  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView tvMessage;

  @NonNull public final TextView tvTitle;

  protected NestedListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideEnd, Guideline guideStart, RecyclerView recyclerView, TextView tvMessage,
      TextView tvTitle) {
    // The super constructor receives the local field count given by the concrete subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.recyclerView = recyclerView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static NestedListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the dialog view is added to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NestedListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is a subclass of this
    // type.
    return (NestedListDialogBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_coupon_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static NestedListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NestedListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is returned unattached, ready to be set as
    // dialog content.
    return (NestedListDialogBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_coupon_list_dialog, null, false, component);
  }

  public static NestedListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NestedListDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout rather than inflating a new one.
    return (NestedListDialogBinding)bind(component, view, LayoutIds.electro_coupon_list_dialog);
  }
}
