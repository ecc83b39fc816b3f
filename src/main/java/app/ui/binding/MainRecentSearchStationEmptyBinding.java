/*
 * Abstract data-binding class for the LayoutIds.item_main_recent_search_station_empty layout,
 * exposing one ImageView and one TextView. Every static factory ends in ViewDataBinding.bind or
 * inflateInternal with that id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). View lookup happens in a subclass that calls the
 * protected constructor.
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

public abstract class MainRecentSearchStationEmptyBinding extends ViewDataBinding {
   @NonNull
   public final ImageView ivBookmarksEmptyAdd;
   @NonNull
   public final TextView tvRecentDestinationEmpty;

   /**
    * Stores the two views as given. localFieldCount is forwarded so ViewDataBinding can size its
    * observable-field tracking.
    */
   protected MainRecentSearchStationEmptyBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivBookmarksEmptyAdd, TextView tvRecentDestinationEmpty) {
      super(bindingComponent, root, localFieldCount);
      this.ivBookmarksEmptyAdd = ivBookmarksEmptyAdd;
      this.tvRecentDestinationEmpty = tvRecentDestinationEmpty;
   }

   /**
    * The view must be the root of that layout. The default component is null unless the app has
    * set one.
    */
   public static MainRecentSearchStationEmptyBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static MainRecentSearchStationEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static MainRecentSearchStationEmptyBinding bind(@NonNull View view, Object bindingComponent) {
      return (MainRecentSearchStationEmptyBinding)bind(bindingComponent, view, LayoutIds.item_main_recent_search_station_empty);
   }

   @Deprecated
   @NonNull
   public static MainRecentSearchStationEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
      // With attachToRoot true and a non-null root, the inflated view is added to root before the
      // binding is returned.
      return (MainRecentSearchStationEmptyBinding)inflateInternal(inflater, LayoutIds.item_main_recent_search_station_empty, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static MainRecentSearchStationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static MainRecentSearchStationEmptyBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
      return (MainRecentSearchStationEmptyBinding)inflateInternal(inflater, LayoutIds.item_main_recent_search_station_empty, null, false, bindingComponent);
   }
}
