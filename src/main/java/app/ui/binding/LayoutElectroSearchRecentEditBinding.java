/*
 * Typed access to a RecyclerView and two text views from layout_electro_search_recent_edit, with
 * no binding variables. All bind and inflate overloads end in ViewDataBinding's bind or
 * inflateInternal with that layout id, using the default component when none is given. The
 * concrete subclass does the view lookup and passes the views in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

public abstract class LayoutElectroSearchRecentEditBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRecentSearchDestinationsEdit;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvDelAll;

  /**
   * Parameter order is RecyclerView, tvDel, tvDelAll. Both TextViews share a type, so a subclass
   * that swapped them would still compile but would bind the wrong views.
   */
  protected LayoutElectroSearchRecentEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvRecentSearchDestinationsEdit, TextView tvDel,
      TextView tvDelAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvRecentSearchDestinationsEdit = rvRecentSearchDestinationsEdit;
    this.tvDel = tvDel;
    this.tvDelAll = tvDelAll;
  }

  public static LayoutElectroSearchRecentEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutElectroSearchRecentEditBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Parent supplies layout params; the view is attached only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutElectroSearchRecentEditBinding bind(@NonNull View view, Object component) {
    // The cast assumes the view came from this layout.
    return (LayoutElectroSearchRecentEditBinding) bind(component, view, LayoutIds.layout_electro_search_recent_edit);
  }

  @Deprecated
  @NonNull
  public static LayoutElectroSearchRecentEditBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return inflateInternal(
        inflater, LayoutIds.layout_electro_search_recent_edit, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutElectroSearchRecentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutElectroSearchRecentEditBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Creates the tree with no parent; the caller attaches it.
    return inflateInternal(
        inflater, LayoutIds.layout_electro_search_recent_edit, null, false, component);
  }
}
