/*
 * Displays a one-line notice bar in the navigation view whose message, icon and close button
 * depend on a selected info type and on screen orientation. initComponent inflates the layout,
 * binds the child views, applies one typeface to every text view and then lays the bar out.
 * infoType stores a new type and reruns the content and layout updates. show combines the
 * requested visibility with the delegate and canShow checks, so the bar stays hidden while the
 * type is None. Tapping the bar resets the type to None and hides it.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_InfoViewListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.KNImagePool;

public class KNNaviViewComponent_InfoView extends KNNaviViewComponent
		implements View.OnClickListener {

	/**
	 * Starts at None, so canShow is false and show cannot make the bar visible until infoType sets
	 * another value.
	 */
	private KNNaviViewComponent.KNNaviViewComponentInfoType currentInfoType = KNNaviViewComponent.KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_None;

	private RelativeLayout mainLayout = null;
	private RelativeLayout infoModeLayout = null;
	private ImageView iconImage = null;
	private ImageView closeImage = null;
	private TextView messageText = null;

	private KNNaviViewComponent_InfoViewListener infoViewListener = null;

	public KNNaviViewComponent_InfoView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_InfoView(Context context, AttributeSet set) {
		super(context, set);
	}

	public void initWithListener(KNNaviViewComponent_InfoViewListener listener) {
		this.infoViewListener = listener;
	}

	public void infoType(
			KNNaviViewComponent.KNNaviViewComponentInfoType infoType) {
		// Acts only when the type differs, so passing the current type again does not refresh text
		// or layout.
		if (currentInfoType != infoType) {
			this.currentInfoType = infoType;
			// updateContent runs first, then onOrientationChanged, which also updates the close
			// button and bar height for the new type.
			updateContent();
			onOrientationChanged();
		}
	}

	public KNNaviViewComponentInfoType getInfoType() {
		return this.currentInfoType;
	}

	@Override
	public void onClick(View v) {
		// The cast expects the clicked view to carry an Integer tag; in this class only mainLayout
		// is registered, with tag 0.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			// The type is cleared before hiding, so canShow also returns false and the bar cannot
			// reappear until a new type arrives.
			infoType(KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_None);
			show(false, null);
			break;
		}
	}

	@Override
	public void show(boolean show,
			KNNaviViewComponentShowCompletion completion) {

		// A request can only be downgraded to false here, never upgraded. For example, show(true)
		// with type None makes canShow false, so show becomes false and a visible bar is set GONE.
		// When showable is false, these checks are skipped.
		if (showable) {
			if (delegate != null) {
				if (!delegate.canIShow()) {
					show = false;
				}
			}
			if (!canShow()) {
				show = false;
			}
		}

		// Visibility is touched only when the stored flag changes, but the completion below runs
		// in every case, even with no change.
		boolean beChanged = this.show != show;
		if (beChanged) {
			this.show = show;
			if (show) {
				if (getVisibility() != View.VISIBLE) {
					setVisibility(View.VISIBLE);
					// The GPSFail animation toggle is called only on an actual visibility change:
					// on after becoming visible, and off before hiding.
					if (currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail) {
						setImageViewAnimation(true);
					}
				}
			} else {
				if (getVisibility() != View.GONE) {
					if (currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail) {
						setImageViewAnimation(false);
					}
					setVisibility(View.GONE);
				}
			}
		}

		if (completion != null) {
			completion.Completion();
		}
	}

	@Override
	protected void applyNightMode(boolean isNightMode) {
		super.applyNightMode(isNightMode);

		int backColor;
		if (isNightMode) {
			backColor = Color.parseColor("#585F63");
		} else {
			backColor = Color.parseColor("#464A4C");
		}
		// Index 0 is the inflated layout added in initComponent, so this expects initComponent to
		// have already run.
		View mainview = getChildAt(0);
		mainview.setBackgroundColor(backColor);
	}

	@Override
	protected void initComponent(Context context,
			KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);

		showable = true;
		// Both orientations use the same from-top appear action.
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated against this view as root but not attached, so its layout
		// attributes resolve for this parent; addView below attaches it.
		View mainView = inflater.inflate(R.layout.kn_navi_info_view, this, false);

		// Binding must come before the onOrientationChanged call at the end, which dereferences
		// infoModeLayout, iconImage and closeImage.
		bindLayouts(mainView);
		bindIcons(mainView);
		bindText(mainView);

		// global properties
		setGlobalFont(mainView);

		// add view
		addView(mainView);

		onOrientationChanged();
	}

	private void bindLayouts(View parentView) {
		mainLayout = (RelativeLayout) parentView
				.findViewById(R.id.kn_navi_info_view_rl_layout);
		infoModeLayout = (RelativeLayout) parentView
				.findViewById(R.id.kn_navi_infoview_infomode_layout);

		// tag 0: tapping the info view dismisses it
		mainLayout.setTag(0);
		mainLayout.setOnClickListener(this);
	}

	private void bindIcons(View parentView) {
		iconImage = (ImageView) parentView
				.findViewById(R.id.kn_navi_infoview_img_icon);
		closeImage = (ImageView) parentView
				.findViewById(R.id.kn_navi_infoview_iv_close);
	}

	private void bindText(View parentView) {
		messageText = (TextView) parentView
				.findViewById(R.id.kn_navi_infoview_txt_ment);
	}

	/**
	 * Recurses depth first: a TextView gets the typeface, a ViewGroup passes each child down, and
	 * other views are left unchanged. The TextView test comes before the ViewGroup test.
	 */
	private void setGlobalFont(View view) {
		Typeface fontTypeFace = KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular();
		if (view instanceof TextView) {
			((TextView) view).setTypeface(fontTypeFace);
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int index = 0; index < size; index++) {
				setGlobalFont(vg.getChildAt(index));
			}
		}
	}

	@Override
	protected void onOrientationChanged() {
		// The bar height is layout_navi_margin_72 in portrait and layout_navi_margin_45 in
		// landscape.
		int height72 = getDimensionPixelSize(R.dimen.layout_navi_margin_72);
		int height45 = getDimensionPixelSize(R.dimen.layout_navi_margin_45);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoModeLayout
				.getLayoutParams();
		// addRule with 0 removes a rule, so each branch sets one horizontal rule and clears the
		// other: portrait left-aligns the info content and landscape centers it.
		if (delegate.isPortrait()) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		infoModeLayout.setLayoutParams(layoutParams);
		// Orientation-dependent text and icon sizes are reloaded here, because infoType refreshes
		// only when the type changes.
		updateContent();

		updateCloseButton();

		// This view's own params are cast to RelativeLayout.LayoutParams, so its parent must be a
		// RelativeLayout. The bar fills the width and aligns to the parent's bottom.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = delegate.isPortrait() ? height72 : height45;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(params);
	}

	// Sets the message text and icon for the current info type and orientation
	private void updateContent() {
	
		int icon_size_43 = getDimensionPixelSize(R.dimen.layout_navi_margin_43);
		int icon_size_55 = getDimensionPixelSize(R.dimen.layout_navi_margin_55);
		int icon_size_30 = getDimensionPixelSize(R.dimen.layout_navi_margin_30);

		int icon_margin_8_3 = getDimensionPixelSize(R.dimen.layout_navi_margin_8_3);
		int icon_margin_10 = getDimensionPixelSize(R.dimen.layout_navi_margin_10);
		int icon_margin_17 = getDimensionPixelSize(R.dimen.layout_navi_margin_17);
		int icon_margin_16 = getDimensionPixelSize(R.dimen.layout_navi_margin_16);
		int icon_margin_14 = getDimensionPixelSize(R.dimen.layout_navi_margin_14);
		int icon_margin_23 = getDimensionPixelSize(R.dimen.layout_navi_margin_23);

		// Types with no branch below, including None, leave both values null: the previous text is
		// kept and the icon image is not replaced.
		String iconName = null;
		String ment = null;

		if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicRouteChange) {
			if (delegate.isPortrait()) {
				ment = getResources().getString(
						R.string.kn_navi_info_view_new_route_portrait);
			} else {
				ment = getResources().getString(
						R.string.kn_navi_info_view_new_route_landscape);
			}
			iconName = "kn_navi_info_new_route";

		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicDetecting) {
			ment = getResources().getString(
					R.string.kn_navi_info_view_traffic_status);
			iconName = "kn_navi_info_traffic_status";
		}

		else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_DynamicSameRoute) {
			ment = getResources().getString(R.string.kn_navi_info_view_continue);
			iconName = "kn_navi_info_continue";

		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_BrokenAway) {
			ment = getResources().getString(R.string.kn_navi_info_view_research);
			iconName = "kn_navi_info_research";

		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_Rest) {
			ment = getResources().getString(R.string.kn_navi_info_view_rest);
			iconName = "kn_navi_info_rest";

		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_ErrorReport) {
			if (delegate.isPortrait()) {
				ment = getContext().getString(
						R.string.kn_navi_info_view_error_portrait);
			} else {
				ment = getContext().getString(
						R.string.kn_navi_info_view_error_landscape);
			}

			iconName = "kn_navi_info_error";

		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail) {

			if (delegate.isPortrait()) {
				ment = getContext().getString(
						R.string.kn_navi_info_view_gps_fail_portrait);
			} else {
				ment = getContext().getString(
						R.string.kn_navi_info_view_gps_fail_landscape);
			}

			// GPSFail uses a drawable resource, set further down, instead of a pooled bitmap.
			iconName = null;
		} else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_Saved) {
			ment = getContext().getString(R.string.kn_navi_info_view_saved);
			iconName = "kn_navi_info_saved";
		}

		else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_VoiceDownloading) {
			ment = getContext().getString(
					R.string.kn_navi_info_view_voice_downloading);
			iconName = "kn_navi_info_traffic_status";
		}

		else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_VoiceSelect) {
			ment = getContext()
					.getString(R.string.kn_navi_info_view_voice_selected);
			iconName = "kn_navi_info_error";
		}

		else if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_YugoChange) {
			ment = getContext().getString(R.string.kn_navi_info_view_yugochange);
			iconName = "kn_navi_info_traffic_status";
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage
				.getLayoutParams();

		// Animation is switched off before every content change and switched back on only in the
		// GPSFail branch.
		setImageViewAnimation(false);

		if (this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail) {

			// for anim change
			params.width = delegate.isPortrait() ? icon_size_43 : icon_size_30;
			params.height = !delegate.isPortrait() ? icon_size_30 : icon_size_43;
			params.leftMargin = delegate.isPortrait() ? icon_margin_23 : 0;
			params.rightMargin = delegate.isPortrait() ? icon_margin_16
					: icon_margin_14;

			int drawaResId = delegate.isPortrait() ? R.drawable.kn_navi_view_component_info_view_iv_toggle_car_on_off
					: R.drawable.kn_navi_view_component_info_view_iv_toggle_car_on_off_s;

			Drawable drawable = ContextCompat.getDrawable(getContext(),
					drawaResId);
			iconImage.setImageDrawable(drawable);

			setImageViewAnimation(true);
		} else {
			if (iconName != null) {
				// Regular icons are a layout_navi_margin_55 square in portrait and a
				// layout_navi_margin_43 square in landscape, with a left margin of
				// layout_navi_margin_17 only in portrait.
				params.width = delegate.isPortrait() ? icon_size_55
						: icon_size_43;
				params.height = !delegate.isPortrait() ? icon_size_43
						: icon_size_55;
				params.leftMargin = delegate.isPortrait() ? icon_margin_17 : 0;
				params.rightMargin = delegate.isPortrait() ? icon_margin_10
						: icon_margin_8_3;

				KNImagePool imagePool = KNSdkInstance.getInstance()
						.getKNImagePool();
				// Landscape loads the small variant by appending "_s", so "kn_navi_info_rest"
				// becomes "kn_navi_info_rest_s".
				Bitmap bitmap = imagePool.getBitmap(delegate.isPortrait() ? iconName
						: iconName + "_s");
				iconImage.setImageBitmap(bitmap);
			}
			// This runs even when iconName is null, reapplying the existing params unchanged.
			iconImage.setLayoutParams(params);
		}

		if (ment != null) {
			messageText.setText(ment);
		}
	}

	private void updateCloseButton() {
		// The close button is shown only for GPSFail and hidden for every other type.
		boolean shouldEnable = this.currentInfoType == KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_GPSFail;
		if (shouldEnable) {
			if (closeImage != null) {
				closeImage.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeImage
						.getLayoutParams();
				// Portrait pins the close icon to the parent's right edge with a
				// layout_navi_margin_20 right margin. Landscape clears that rule and places the
				// icon right of the message text, with a layout_navi_margin_23_5 left margin
				// instead.
				if (delegate.isPortrait()) {
					closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					closeParams.addRule(RelativeLayout.RIGHT_OF, 0);

					int size = getDimensionPixelSize(R.dimen.layout_navi_margin_20);

					closeParams.leftMargin = 0;
					closeParams.rightMargin = size;
				} else {
					closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					closeParams.addRule(RelativeLayout.RIGHT_OF,
							R.id.kn_navi_infoview_txt_ment);

					int size = getDimensionPixelSize(R.dimen.layout_navi_margin_23_5);

					closeParams.leftMargin = size;
					closeParams.rightMargin = 0;
				}
			}
		} else {
			if (closeImage != null) {
				closeImage.setVisibility(View.GONE);
			}
		}
	}

	private void setImageViewAnimation(boolean bvalue) {
	}

	@Override
	protected boolean canShow() {
		// None is the only type that blocks showing.
		return currentInfoType != KNNaviViewComponentInfoType.KNNaviViewComponentInfoType_None;
	}
}
