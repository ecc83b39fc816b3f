/*
 * Holds the views of the top banner row as public final fields and offers static factories that
 * bind an existing view or inflate the item_main_top_banner layout. The overloads without a
 * component use DataBindingUtil's default component and forward to the component-taking forms.
 * Those forms cast the ViewDataBinding result to this type. No variable is declared, so the
 * binding keeps no data of its own.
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

public abstract class ItemMainTopBannerBinding2 extends ViewDataBinding {
	@NonNull
	public final ConstraintLayout cardCouponPoint;

	@NonNull
	public final ConstraintLayout cardTopBanner;

	@NonNull
	public final ImageView imageCoupon;

	@NonNull
	public final ImageView ivTopBanner;

	@NonNull
	public final TextView textCoupon1;

	@NonNull
	public final TextView textCoupon2;

	@NonNull
	public final TextView textCouponCount;

	/**
	 * Holds an ImageView, the type the subclass casts from slot 9.
	 */
	@NonNull
	public final ImageView textCouponCountArrow;

	@NonNull
	public final TextView textCouponTitle;

	@NonNull
	public final TextView textPoint;

	@NonNull
	public final TextView tvTopBanner;

	/**
	 * Parameters arrive in the same order as the fields. localFieldCount is the number of observed
	 * fields given to ViewDataBinding, and the subclass passes 0.
	 */
	protected ItemMainTopBannerBinding2(Object bindingComponent, View root, int localFieldCount,
			ConstraintLayout cardCouponPoint, ConstraintLayout cardTopBanner, ImageView imageCoupon,
			ImageView ivTopBanner, TextView textCoupon1, TextView textCoupon2,
			TextView textCouponCount, ImageView textCouponCountArrow, TextView textCouponTitle,
			TextView textPoint, TextView tvTopBanner) {
		super(bindingComponent, root, localFieldCount);
		this.cardCouponPoint = cardCouponPoint;
		this.cardTopBanner = cardTopBanner;
		this.imageCoupon = imageCoupon;
		this.ivTopBanner = ivTopBanner;
		this.textCoupon1 = textCoupon1;
		this.textCoupon2 = textCoupon2;
		this.textCouponCount = textCouponCount;
		this.textCouponCountArrow = textCouponCountArrow;
		this.textCouponTitle = textCouponTitle;
		this.textPoint = textPoint;
		this.tvTopBanner = tvTopBanner;
	}

	/**
	 * Binds a view that is already inflated from this layout, using the default component.
	 */
	public static ItemMainTopBannerBinding2 bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemMainTopBannerBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot) {
		return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemMainTopBannerBinding2 bind(@NonNull View view, Object bindingComponent) {
		// The cast relies on item_main_top_banner resolving to a binding of this type.
		return (ItemMainTopBannerBinding2) bind(bindingComponent, view, LayoutIds.item_main_top_banner);
	}

	@Deprecated
	@NonNull
	public static ItemMainTopBannerBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
		// Inflates into the given parent and attaches only when attachToRoot is true.
		return (ItemMainTopBannerBinding2) inflateInternal(inflater, LayoutIds.item_main_top_banner, viewGroup, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemMainTopBannerBinding2 inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemMainTopBannerBinding2 inflate(@NonNull LayoutInflater inflater,
			Object bindingComponent) {
		// With no parent and attachToRoot false, the root view is returned unattached for the
		// caller to add.
		return (ItemMainTopBannerBinding2) inflateInternal(inflater, LayoutIds.item_main_top_banner, null, false, bindingComponent);
	}
}
