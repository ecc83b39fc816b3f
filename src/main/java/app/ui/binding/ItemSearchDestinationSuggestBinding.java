/*
 * Binds the item_search_destination_suggest layout, whose single TextView is kept in
 * tvRecentDestinationName, to a SearchSuggestItem. The item lives in mItem. setItem is abstract,
 * so a concrete subclass decides how the item is stored and shown, while getItem only reads the
 * field back. Inflation and binding follow the same ViewDataBinding pattern, with component-less
 * overloads using the default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchSuggestItem;

public abstract class ItemSearchDestinationSuggestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRecentDestinationName;

  /**
   * This is null until a value is stored, because the constructor does not set it.
   */
  protected SearchSuggestItem mItem;

  protected ItemSearchDestinationSuggestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvRecentDestinationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRecentDestinationName = tvRecentDestinationName;
  }

  /**
   * It has no body here; the subclass behind an inflated or bound instance provides it.
   */
  public abstract void setItem(SearchSuggestItem item);

  public SearchSuggestItem getItem() {
    // Returns the field directly, so it reflects the last stored item or null.
    return mItem;
  }

  @NonNull
  public static ItemSearchDestinationSuggestBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchDestinationSuggestBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflation goes through ViewDataBinding.inflateInternal with this layout's id, so the result
    // is typed to this class.
    return ViewDataBinding.<ItemSearchDestinationSuggestBinding>inflateInternal(inflater, LayoutIds.item_search_destination_suggest, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchDestinationSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchDestinationSuggestBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ItemSearchDestinationSuggestBinding>inflateInternal(inflater, LayoutIds.item_search_destination_suggest, null, false, component);
  }

  public static ItemSearchDestinationSuggestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchDestinationSuggestBinding bind(@NonNull View view,
      Object component) {
    return (ItemSearchDestinationSuggestBinding)bind(component, view, LayoutIds.item_search_destination_suggest);
  }
}
