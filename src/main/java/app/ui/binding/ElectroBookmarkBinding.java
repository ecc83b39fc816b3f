/*
 * Abstract data-binding class for the LayoutIds.electro_bookmark_activity layout. Public final
 * fields hold the layout's views: a ComposeView, two nested TabItemBinding objects, a nested
 * BookmarkRecentSearchEditBinding and several views. A protected field holds a BookmarkViewModel.
 * A concrete subclass finds the views, passes them to the protected constructor and implements
 * setViewModel. Every static bind or inflate overload ends in ViewDataBinding.bind or
 * inflateInternal with that layout id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel;

public abstract class ElectroBookmarkBinding extends ViewDataBinding {
   @NonNull
   public final AppCompatImageView btnBack;
   @NonNull
   public final ConstraintLayout containerTabBookmark;
   @NonNull
   public final ConstraintLayout containerTabBookmarkStation;
   @NonNull
   public final ConstraintLayout containerTabRecentSearchStation;
   @NonNull
   public final View dividerTabBookmark;
   @NonNull
   public final Guideline glVertical;
   /**
    * ComposeView displays nothing until Compose content is set on it.
    */
   @NonNull
   public final ComposeView layoutBookmarkEdit;
   /**
    * A nested binding rather than a view, so the included layout's own views are reached through
    * this object's fields.
    */
   @NonNull
   public final BookmarkRecentSearchEditBinding layoutBookmarkRecentSearchEdit;
   @NonNull
   public final TabItemBinding tabBookmark;
   @NonNull
   public final TabItemBinding tabRecentSearchStation;
   @NonNull
   public final ConstraintLayout toolbarLayout;
   @NonNull
   public final TextView tvToolbarTitle;
   /**
    * Null until a value is stored; getViewModel returns it unchanged.
    */
   protected BookmarkViewModel viewModel;

   /**
    * Views must arrive in this exact order. Swapping two arguments of the same type would still
    * compile and put the wrong view in a field.
    */
   protected ElectroBookmarkBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView btnBack, ConstraintLayout containerTabBookmark, ConstraintLayout containerTabBookmarkStation, ConstraintLayout containerTabRecentSearchStation, View dividerTabBookmark, Guideline glVertical, ComposeView layoutBookmarkEdit, BookmarkRecentSearchEditBinding layoutBookmarkRecentSearchEdit, TabItemBinding tabBookmark, TabItemBinding tabRecentSearchStation, ConstraintLayout toolbarLayout, TextView tvToolbarTitle) {
      super(bindingComponent, root, localFieldCount);
      this.btnBack = btnBack;
      this.containerTabBookmark = containerTabBookmark;
      this.containerTabBookmarkStation = containerTabBookmarkStation;
      this.containerTabRecentSearchStation = containerTabRecentSearchStation;
      this.dividerTabBookmark = dividerTabBookmark;
      this.glVertical = glVertical;
      this.layoutBookmarkEdit = layoutBookmarkEdit;
      this.layoutBookmarkRecentSearchEdit = layoutBookmarkRecentSearchEdit;
      this.tabBookmark = tabBookmark;
      this.tabRecentSearchStation = tabRecentSearchStation;
      this.toolbarLayout = toolbarLayout;
      this.tvToolbarTitle = tvToolbarTitle;
   }

   /**
    * The default component is null unless the app has set one with
    * DataBindingUtil.setDefaultComponent.
    */
   public static ElectroBookmarkBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static ElectroBookmarkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public BookmarkViewModel getViewModel() {
      return this.viewModel;
   }

   @Deprecated
   public static ElectroBookmarkBinding bind(@NonNull View view, Object bindingComponent) {
      // The view must be the root of that layout. The cast throws ClassCastException if the id
      // yields another binding type.
      return (ElectroBookmarkBinding)bind(bindingComponent, view, LayoutIds.electro_bookmark_activity);
   }

   @Deprecated
   @NonNull
   public static ElectroBookmarkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
      return (ElectroBookmarkBinding)inflateInternal(inflater, LayoutIds.electro_bookmark_activity, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static ElectroBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static ElectroBookmarkBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
      // Null parent and false leave the inflated root detached, so no parent layout params are
      // generated for it.
      return (ElectroBookmarkBinding)inflateInternal(inflater, LayoutIds.electro_bookmark_activity, null, false, bindingComponent);
   }

   public abstract void setViewModel(BookmarkViewModel viewModel);
}
