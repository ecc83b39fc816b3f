/*
 * Base binding for the search-destination result row. It holds the three text views of that layout
 * and the KeywordItem being shown. Its inflate and bind entry points return a binding for that
 * layout id. Each overload without a component passes DataBindingUtil.getDefaultComponent() to the
 * overload that takes one.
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
import app.search.SearchDestinationItem.KeywordItem;

public abstract class SearchDestinationResultItemBinding extends ViewDataBinding {

  /**
   * The item currently shown. A subclass sets it in setItem, and getItem reads it.
   */
  protected KeywordItem mItem;

  @NonNull
  public final TextView tvArrive;

  @NonNull
  public final TextView tvRecentDestinationAddr;

  @NonNull
  public final TextView tvRecentDestinationName;

  /**
   * The subclass passes in views that are already mapped. They are stored once and never replaced.
   */
  protected SearchDestinationResultItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvArrive, TextView tvRecentDestinationAddr,
      TextView tvRecentDestinationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvArrive = tvArrive;
    this.tvRecentDestinationAddr = tvRecentDestinationAddr;
    this.tvRecentDestinationName = tvRecentDestinationName;
  }

  @NonNull
  public static SearchDestinationResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchDestinationResultItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the row is inflated on its own: its root layout
    // attributes are not turned into LayoutParams and it is added to nothing.
    return ViewDataBinding.<SearchDestinationResultItemBinding>inflateInternal(inflater, LayoutIds.item_search_destination_result_item, null, false, component);
  }

  @NonNull
  public static SearchDestinationResultItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchDestinationResultItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When a parent is given, the root gets LayoutParams from that parent, and attachToRoot
    // decides whether the row is also added to it.
    return ViewDataBinding.<SearchDestinationResultItemBinding>inflateInternal(inflater, LayoutIds.item_search_destination_result_item, root, attachToRoot, component);
  }

  public static SearchDestinationResultItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchDestinationResultItemBinding bind(@NonNull View view, Object component) {
    // Looks up the binding of a view that was already inflated from this layout. The result is
    // cast to this type, so the view must be the root of that layout.
    return (SearchDestinationResultItemBinding)bind(component, view, LayoutIds.item_search_destination_result_item);
  }

  public KeywordItem getItem() {
    return mItem;
  }

  /**
   * Each implementation decides how a new item reaches the views.
   */
  public abstract void setItem(KeywordItem item);
}
