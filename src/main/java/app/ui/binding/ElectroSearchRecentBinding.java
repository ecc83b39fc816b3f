/*
 * Typed binding base for the layout_electro_search_recent_default layout. It exposes a nested
 * binding for an included empty-result layout, the RecyclerView of recent destinations, and an
 * edit TextView. Like the main screen binding, it holds a SearchViewModel that a concrete subclass
 * sets, and its static factories inflate or bind that one layout id through ViewDataBinding.
 * LayoutElectroSearchRecentDefaultBinding below is the concrete subclass. It fills these fields
 * from its mapped bindings array.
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

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;

public abstract class ElectroSearchRecentBinding extends ViewDataBinding {
  /**
   * A child binding for an included layout rather than a plain View, so callers reach the
   * empty-state views through its own fields.
   */
  @NonNull
  public final EmptyResultBinding layoutDestinationsEmpty;

  @NonNull
  public final RecyclerView rvRecentSearchDestinations;

  @NonNull
  public final TextView tvEdit;

  /**
   * Written by the subclass's setViewModel and read back through getViewModel. It is null until
   * set.
   */
  protected SearchViewModel viewModel;

  protected ElectroSearchRecentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyResultBinding layoutDestinationsEmpty, RecyclerView rvRecentSearchDestinations,
      TextView tvEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutDestinationsEmpty = layoutDestinationsEmpty;
    this.rvRecentSearchDestinations = rvRecentSearchDestinations;
    this.tvEdit = tvEdit;
  }

  /**
   * The subclass implementation only stores the reference and requests no rebind.
   */
  public abstract void setViewModel(SearchViewModel viewModel);

  public SearchViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ElectroSearchRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ElectroSearchRecentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null as parent and false for attach means the returned root is detached.
   */
  @Deprecated
  @NonNull
  public static ElectroSearchRecentBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (ElectroSearchRecentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_search_recent_default, 
      null, false, component);
  }

  @Deprecated
  @NonNull
  public static ElectroSearchRecentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (ElectroSearchRecentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_search_recent_default, 
      parent, attachToParent, component);
  }

  /**
   * Uses the default component, so the view must already be inflated from
   * layout_electro_search_recent_default.
   */
  public static ElectroSearchRecentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElectroSearchRecentBinding bind(@NonNull View view, Object component) {
    return (ElectroSearchRecentBinding)ViewDataBinding.bind(component, view, LayoutIds.layout_electro_search_recent_default);
  }
}
