/*
 * Typed access to the four views of the item_main_search layout: a card, a container, an icon and
 * a text. The card is the layout root in the concrete binding. Each bind or inflate overload
 * reaches ViewDataBinding with LayoutIds.item_main_search, using the default component unless one
 * is passed. The concrete subclass supplies the looked-up views to the constructor, which stores
 * them as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.resources6.LayoutIds;

public abstract class ItemMainSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerSearch;

  /**
   * The layout's root view, filled from slot 0, so getRoot returns this same card.
   */
  @NonNull
  public final MaterialCardView cvSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvSearch;

  protected ItemMainSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerSearch, MaterialCardView cvSearch, ImageView ivSearch,
      TextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerSearch = containerSearch;
    this.cvSearch = cvSearch;
    this.ivSearch = ivSearch;
    this.tvSearch = tvSearch;
  }

  /**
   * The view passed in must have been inflated from item_main_search.
   */
  public static ItemMainSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passes the parent for layout params; with attachToRoot false, the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainSearchBinding bind(@NonNull View view, Object component) {
    return (ItemMainSearchBinding) bind(component, view, LayoutIds.item_main_search);
  }

  @Deprecated
  @NonNull
  public static ItemMainSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return inflateInternal(
        inflater, LayoutIds.item_main_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainSearchBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflated without a parent, so the card gets no layout params from a container.
    return inflateInternal(
        inflater, LayoutIds.item_main_search, null, false, component);
  }
}
