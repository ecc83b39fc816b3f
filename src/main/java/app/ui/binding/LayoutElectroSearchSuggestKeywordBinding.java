/*
 * Gives typed access to the single RecyclerView of the search suggest keyword layout. The static
 * factories inflate the layout or bind an existing root through ViewDataBinding with the layout id
 * from LayoutIds. The subclass constructor supplies the list view, which is final after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

public abstract class LayoutElectroSearchSuggestKeywordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSuggestKeywords;

  /**
   * Receives the list view located by the subclass. The local field count sizes the base class's
   * table of observed fields.
   */
  protected LayoutElectroSearchSuggestKeywordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSuggestKeywords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSuggestKeywords = rvSuggestKeywords;
  }

  @NonNull
  public static LayoutElectroSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutElectroSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, the parent only supplies layout params and the root is not added to
    // it.
    return ViewDataBinding.<LayoutElectroSearchSuggestKeywordBinding>inflateInternal(inflater,LayoutIds.layout_electro_search_suggest_keyword, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutElectroSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutElectroSearchSuggestKeywordBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // tree.
    return ViewDataBinding.<LayoutElectroSearchSuggestKeywordBinding>inflateInternal(inflater,LayoutIds.layout_electro_search_suggest_keyword, null, false, component);
  }

  public static LayoutElectroSearchSuggestKeywordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutElectroSearchSuggestKeywordBinding bind(@NonNull View view, Object component) {
    // Wraps an existing root of this layout instead of inflating it again. The cast throws
    // ClassCastException if the binding found is of another type.
    return (LayoutElectroSearchSuggestKeywordBinding)bind(component, view, LayoutIds.layout_electro_search_suggest_keyword);
  }
}
