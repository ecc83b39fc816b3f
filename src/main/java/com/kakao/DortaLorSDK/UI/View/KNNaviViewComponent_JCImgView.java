/*
 * Shows a junction guidance panel: a junction bitmap plus direction text and a lane hint, or in
 * portrait a tappable full-width image. setJcView takes the bitmap, names and lane code and fills
 * the views, while canShow only allows display in drive mode with a non-null bitmap that the user
 * has not dismissed. initComponent inflates the layout and looks up the child views, which must
 * happen before onOrientationChanged runs. That method sizes the panel from the display metrics
 * and swaps title and close-button visibility by orientation. safetyModeChange clears the panel by
 * passing all-null data through setJcView.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNAutoFitTextView;

public class KNNaviViewComponent_JCImgView extends KNNaviViewComponent
{
	private RelativeLayout jcLayout;
	private LinearLayout titleLayout;
	
	private KNAutoFitTextView dirNameView;
	private KNAutoFitTextView subDirNameView;
	private TextView subTitleView;
	private ImageView iconView;
	private ImageButton closeButton;

	/**
	 * Set to false when the user taps the panel in portrait, and back to true only when setJcView
	 * receives a different bitmap, so a dismissed junction stays hidden while the same image keeps
	 * arriving.
	 */
	boolean jcViewEnabled = true;

	/**
	 * Last bitmap passed to setJcView, compared by reference to spot a new junction; canShow
	 * refuses display while it is null.
	 */
	private Bitmap jcImage;
	
	public KNNaviViewComponent_JCImgView(Context context)
	{
		super(context);
	}

	public KNNaviViewComponent_JCImgView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initIconView(View parentView)
	{
		iconView = (ImageView)parentView.findViewById(R.id.kn_navi_jc_img_view_icon);
	}

	private void initLayouts(View parentView)
	{
		jcLayout = (RelativeLayout)parentView.findViewById(R.id.kn_navi_jc_view_layout);
		// Tapping dismisses the panel only in portrait; in landscape the tap does nothing.
		jcLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(delegate.isPortrait()) {
					jcViewEnabled = false;
					show(false, null);
				}
			}
		});
		
		titleLayout = (LinearLayout)parentView.findViewById(R.id.kn_navi_jc_title_layout);
	}
	
	private void initTextViews(View parentView)
	{
		dirNameView = (KNAutoFitTextView)parentView.findViewById(R.id.kn_navi_jc_textview_dirName);
		subDirNameView = (KNAutoFitTextView)parentView.findViewById(R.id.kn_navi_jc_textview_sub_dirName);
		subTitleView = (TextView)parentView.findViewById(R.id.kn_navi_jc_textview_sub_title);
		
		dirNameView.setMinTextSize(getDimensionPixelSize(R.dimen.text_size_14));
		dirNameView.setDefaltTextSize(getDimensionPixelSize(R.dimen.text_size_18));
		
		subDirNameView.setMinTextSize(getDimensionPixelSize(R.dimen.text_size_14));
		subDirNameView.setDefaltTextSize(getDimensionPixelSize(R.dimen.text_size_18));
	
	}
	
	private void initCloseButton(View parentView)
	{
		closeButton = (ImageButton)parentView.findViewById(R.id.kn_navi_jc_img_btn_close);
	}
	
	public boolean getJcViewEnable() {
		return jcViewEnabled;
	}
	
	public void setJcView(Bitmap jcImage, String jcPrimaryName, String jcDirName, String jcSubDirName, int jcLaneCode) {

		// Reference comparison: an equal but distinct Bitmap object counts as new, and it
		// re-enables and re-shows a panel the user had dismissed.
		if (this.jcImage != jcImage) {
			jcViewEnabled = true;

			this.jcImage = jcImage;

			// iconView is null until initComponent has run, so an early call only stores the
			// bitmap.
			if (iconView != null) {
				iconView.setImageBitmap(this.jcImage);
			}

			show(true, null);
		}

		// A non-empty direction name takes priority and gets a fixed suffix; the sub-direction row
		// appears only when it too is non-empty. If both direction and primary name are null, the
		// previous text is left as it was.
		if (jcDirName != null && jcDirName.length() > 0) {
			String dirName = String.format("%s 방면", jcDirName);
			dirNameView.setText(dirName);

			if (jcSubDirName != null && jcSubDirName.length() > 0) {
				String subDirName = String.format("%s 방면", jcSubDirName);
				subDirNameView.setText(subDirName);
				subDirNameView.setVisibility(View.VISIBLE);
			}
			else
				subDirNameView.setVisibility(View.GONE);

		}
		else if (jcPrimaryName != null) {
			dirNameView.setText(jcPrimaryName);
			subDirNameView.setVisibility(View.GONE);
		}

		// Default hint used for any lane code not matched below, such as the -1 sent by
		// safetyModeChange.
		String subTitle = "안전 운행하세요.";

		switch (jcLaneCode) {
			case 2100:
				subTitle = "직진 차로로 주행하세요.";
				break;
			case 2101:
				subTitle = "왼쪽 차로로 주행하세요.";
				break;
			case 2102:
				subTitle = "오른쪽 차로로 주행하세요.";
				break;
			case 2103:
				subTitle = "P턴 도로입니다.";
				break;
			case 2104:
				subTitle = "첫번째 출구입니다.";
				break;
			case 2105:
				subTitle = "두번째 출구입니다.";
				break;
			case 2106:
				subTitle = "직진입니다.";
				break;
			case 2107:
				subTitle = "첫번째 오른쪽 도로입니다.";
				break;
			case 2108:
				subTitle = "두번재 오른쪽 도로입니다.";
				break;
			case 2109:
				subTitle = "첫번째 왼쪽 도로입니다.";
				break;
			case 2110:
				subTitle = "두번째 왼쪽 도로입니다.";
				break;
			case 2200:
				subTitle = "1차로로 주행하세요.";
				break;
			case 2201:
				subTitle = "2차로로 주행하세요.";
				break;
			case 2202:
				subTitle = "3차로로 주행하세요.";
				break;
			case 2203:
				subTitle = "4차로로 주행하세요.";
				break;
			case 2204:
				subTitle = "5차로로 주행하세요.";
				break;
			case 2205:
				subTitle = "6차로로 주행하세요.";
				break;
			case 2206:
				subTitle = "7차로로 주행하세요.";
				break;
			case 2207:
				subTitle = "8차로로 주행하세요.";
				break;
			case 2208:
				subTitle = "9차로로 주행하세요.";
				break;
			case 2209:
				subTitle = "10차로로 주행하세요.";
				break;
		}

		subTitleView.setText(subTitle);
	}

	public void safetyModeChange(KNNaviProperty.KNNaviMode mode) {
		if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
			// Passing a null bitmap makes canShow return false and resets all text to its
			// fallbacks.
			setJcView(null,null,null,null,-1);
		}
	}

	@Override
	protected void initComponent(final Context context,
			KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);
		
		showable = true;
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.kn_navi_jc_img_view, this, false);

        KNGlobalDef.setTypeFont(layout, context);

		initIconView(layout);
		initLayouts(layout);
		initTextViews(layout);
		initCloseButton(layout);
		addView(layout);
		
		// Needs the child views found above, because it reads and changes their layout params
		// without null checks.
		onOrientationChanged();
	}
	
	@Override
	protected void onOrientationChanged()
	{		
		int disp_w = getContext().getResources().getDisplayMetrics().widthPixels;
		int disp_h = getContext().getResources().getDisplayMetrics().heightPixels;
		int statusBarHeight = delegate.getStatusBarHeight();
		// On newer platforms the status bar height is used as the vertical gap; otherwise a fixed
		// dimension is.
		int gapH = KNGlobalDef.getIsUpperLollipop() ?
				statusBarHeight:getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP);
		
		int yPos = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) + gapH;
		// The cast assumes this view already sits in a RelativeLayout with its layout params set.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)getLayoutParams();

		RelativeLayout.LayoutParams iconLayout;

		// Example: a portrait display 1080 px wide gives width 1080 and height
		// (int)(1080*0.69)=745; a landscape display 1920 px wide gives width
		// (int)(1920*0.352)=675.
		layout.width = delegate.isPortrait() ? disp_w : (int) (disp_w * 0.352);
		layout.height = delegate.isPortrait() ? (int)(disp_w * 0.69) : disp_h - getDimensionPixelSize(KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H) - statusBarHeight;
		layout.topMargin = delegate.isPortrait() ? yPos : (KNGlobalDef.getIsUpperLollipop() ? statusBarHeight : 0);
		iconLayout = (RelativeLayout.LayoutParams)iconView.getLayoutParams();
		if(delegate.isPortrait()) {
			iconLayout.height = layout.height;
			iconView.setLayoutParams(iconLayout);
			jcLayout.setPadding(0, 0, 0, getDimensionPixelSize(R.dimen.layout_navi_margin_5));
			titleLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}
		else {
			// In landscape the image takes 69% of the panel height, and the title row below it is
			// shown.
			iconLayout.height = (int)(layout.height * 0.69);
			jcLayout.setPadding(getDimensionPixelSize(R.dimen.layout_navi_margin_5), 0, 0, 0);
			iconView.setLayoutParams(iconLayout);
			titleLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
		}

		// Example: a panel 1080 px wide gives (int)(864.0) minus the 5-margin dimension as the cap
		// for both direction text views.
		int maxWidth = (int) (layout.width * 0.8) - getDimensionPixelSize(R.dimen.layout_navi_margin_5);

		dirNameView.setTextViewMaxWidth(maxWidth);
		subDirNameView.setTextViewMaxWidth(maxWidth);
		
		setLayoutParams(layout);
	}
	
	@Override
	protected boolean canShow() {
		// All three conditions must hold, so leaving drive mode hides the panel even while a
		// bitmap is still held.
		return (delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Drive && jcImage != null && jcViewEnabled);
	}
}
