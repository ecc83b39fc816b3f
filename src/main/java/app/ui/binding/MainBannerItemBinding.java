/*
 * Abstract data-binding class for the LayoutIds.item_main_banner_item layout. The protected
 * constructor stores five view references: a card, its container, an image and two text views. The
 * static bind and inflate overloads all resolve to that layout id. The class declares no binding
 * variable setter, so nothing has to be set before bindings execute.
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

import app.resources6.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public abstract class MainBannerItemBinding extends ViewDataBinding {
   @NonNull
   public final MaterialCardView bannerCardView;
   @NonNull
   public final ConstraintLayout bannerContainer;
   @NonNull
   public final ImageView ivBanner;
   @NonNull
   public final TextView tvBannerSubTitle;
   @NonNull
   public final TextView tvBannerTitle;

   protected MainBannerItemBinding(Object bindingComponent, View root, int localFieldCount, MaterialCardView bannerCardView, ConstraintLayout bannerContainer, ImageView ivBanner, TextView tvBannerSubTitle, TextView tvBannerTitle) {
      super(bindingComponent, root, localFieldCount);
      this.bannerCardView = bannerCardView;
      this.bannerContainer = bannerContainer;
      this.ivBanner = ivBanner;
      this.tvBannerSubTitle = tvBannerSubTitle;
      this.tvBannerTitle = tvBannerTitle;
   }

   public static MainBannerItemBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static MainBannerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static MainBannerItemBinding bind(@NonNull View view, Object bindingComponent) {
      // Delegates to ViewDataBinding.bind with the item layout id. The cast throws
      // ClassCastException if that id yields another binding type.
      return (MainBannerItemBinding)bind(bindingComponent, view, LayoutIds.item_main_banner_item);
   }

   @Deprecated
   @NonNull
   public static MainBannerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
      return (MainBannerItemBinding)inflateInternal(inflater, LayoutIds.item_main_banner_item, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static MainBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static MainBannerItemBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
      // Null parent and false leave the item detached, so no layout params from a parent are
      // generated for its root.
      return (MainBannerItemBinding)inflateInternal(inflater, LayoutIds.item_main_banner_item, null, false, bindingComponent);
   }
}
