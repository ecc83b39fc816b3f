/*
 * Abstract data-binding class for the bookmark item layout that exposes its one RecyclerView. The
 * inflate and bind calls that take no component pass the library's default binding component to
 * the deprecated overloads. Those overloads hand item_main_bookmark to ViewDataBinding, which
 * returns the concrete binding for that layout.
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

public abstract class BookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBookmarks;

  /**
   * Only subclasses call this, passing the RecyclerView they have already found in the inflated
   * hierarchy.
   */
  protected BookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvBookmarks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBookmarks = rvBookmarks;
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BookmarkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The view is attached to root only when attachToRoot is true.
    return ViewDataBinding.<BookmarkItemBinding>inflateInternal(inflater, LayoutIds.item_main_bookmark, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // No parent is given, so the view is inflated detached.
    return ViewDataBinding.<BookmarkItemBinding>inflateInternal(inflater, LayoutIds.item_main_bookmark, null, false, component);
  }

  @Deprecated
  public static BookmarkItemBinding bind(@NonNull View view, Object component) {
    // The cast holds only for a view inflated from item_main_bookmark.
    return (BookmarkItemBinding)bind(component, view, LayoutIds.item_main_bookmark);
  }
}
