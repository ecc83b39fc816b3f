/*
 * Binds the top banner row by mapping eleven identified views plus the root ConstraintLayout and
 * passing them to the parent. No variable or observed field is bound. The only state is the dirty
 * flag, which invalidateAll sets to 0x1 and executeBindings clears without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.resources6.ViewIds;

public class ItemMainTopBannerBinding extends ItemMainTopBannerBinding2 {

	private static final IncludedLayouts sIncludes = null;

	/**
	 * Maps each view id to a slot. Slot 0 is the root, so eleven ids need the 12-slot array passed
	 * to mapBindings.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.card_top_banner, 1);
		sViewsWithIds.put(ViewIds.tv_top_banner, 2);
		sViewsWithIds.put(ViewIds.iv_top_banner, 3);
		sViewsWithIds.put(ViewIds.card_coupon_point, 4);
		sViewsWithIds.put(ViewIds.text_point, 5);
		sViewsWithIds.put(ViewIds.image_coupon, 6);
		sViewsWithIds.put(ViewIds.text_coupon_title, 7);
		sViewsWithIds.put(ViewIds.text_coupon_count, 8);
		sViewsWithIds.put(ViewIds.text_coupon_count_arrow, 9);
		sViewsWithIds.put(ViewIds.text_coupon_1, 10);
		sViewsWithIds.put(ViewIds.text_coupon_2, 11);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	private long mDirtyFlags = -1L;

	public ItemMainTopBannerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	private ItemMainTopBannerBinding(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// The parent takes the views in field-name order, while the slots follow the table above:
		// cardCouponPoint comes from slot 4 and cardTopBanner from slot 1. A new view must be
		// placed in both.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[1], (ImageView) bindings[6], (ImageView) bindings[3], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[8], (ImageView) bindings[9], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[2]);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x1 is the only bit used; it marks a full refresh.
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Reports every variable id as accepted and stores nothing.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// The pass only clears the flag, so hasPendingBindings turns false without any view
		// changing.
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
