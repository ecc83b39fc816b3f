/*
 * Typed access to the image and text views of the item_main_bookmark_empty layout, which exposes
 * no binding variables. The bind and inflate overloads all delegate to ViewDataBinding with
 * LayoutIds.item_main_bookmark_empty and fill in the default component when the caller gives none.
 * The concrete subclass looks up the two views and passes them to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemMainBookmarkEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBookmarksEmpty;

  @NonNull
  public final TextView tvRecentDestinationEmptyContent;

  /**
   * Both views are stored once and never reassigned; the local field count goes unchanged to
   * ViewDataBinding.
   */
  protected ItemMainBookmarkEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBookmarksEmpty, TextView tvRecentDestinationEmptyContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBookmarksEmpty = ivBookmarksEmpty;
    this.tvRecentDestinationEmptyContent = tvRecentDestinationEmptyContent;
  }

  /**
   * Expects a view already inflated from item_main_bookmark_empty, bound with the default
   * component.
   */
  public static ItemMainBookmarkEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainBookmarkEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainBookmarkEmptyBinding bind(@NonNull View view, Object component) {
    return (ItemMainBookmarkEmptyBinding) bind(component, view, LayoutIds.item_main_bookmark_empty);
  }

  @Deprecated
  @NonNull
  public static ItemMainBookmarkEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return inflateInternal(
        inflater, LayoutIds.item_main_bookmark_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainBookmarkEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainBookmarkEmptyBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Null parent and no attach: the caller must add the returned root to a container.
    return inflateInternal(
        inflater, LayoutIds.item_main_bookmark_empty, null, false, component);
  }
}
