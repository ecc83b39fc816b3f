/*
 * Shows an end-of-drive panel with distance, time, cost, a randomly chosen icon, an optional
 * check-in ad banner, and buttons to save the place or close. destination(Bundle) fills the
 * labels, stores the POI and ad, starts banner downloads when the cached file for the current
 * orientation is missing, and shows the save button only without a beehive id. Download results
 * are posted to the handler, which decodes, scales and shows the cached file. onOrientationChanged
 * reloads the banner for the new orientation and re-anchors it below or beside the info block.
 * onClick routes taps by tag to the listener, which initWithListener sets.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNCheckinAd;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_DrivingResultViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.KNNetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class KNNaviViewComponent_DrivingResultView extends KNNaviViewComponent implements View.OnClickListener {
	private KNNaviViewComponent_DrivingResultViewListener listener = null;

	private TextView titleText = null;
	private TextView distText = null;
	private TextView timeText = null;
	private TextView costText = null;
	private Bundle dataBundle = null;
	private KNPOI poi = null;
	private KNCheckinAd checkinAd = null;
	private ImageView iconView;
	private ImageView adImageView;
	private View bottomDivider;
	private Button poiSaveButton;
	private Button closeButton;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs this view; msg.obj carries the banner file name.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
		  		String filename = msg.obj.toString();
		  		showAdBanner(filename);
		  	}
		};
	};
	/**
	 * Banners are cached as "checkinad_" plus the URL's hashCode plus ".png", so each
	 * orientation's URL maps to its own file.
	 */
	private static final String bannerDir = KNGlobalDef.KNGetAppDefaultDirPath()+"banner/checkinAd/";
	
	public KNNaviViewComponent_DrivingResultView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_DrivingResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void bindInfoViews(View containerView) {
		titleText = (TextView) containerView.findViewById(R.id.kn_navi_driving_txt_title);
		titleText.setPaintFlags(titleText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		distText = (TextView) containerView.findViewById(R.id.kn_navi_driving_txt_dist);
		timeText = (TextView) containerView.findViewById(R.id.kn_navi_driving_txt_time);
		costText = (TextView) containerView.findViewById(R.id.kn_navi_driving_txt_cost);
	}

	private void bindAdViews(View containerView) {
		iconView = (ImageView)containerView.findViewById(R.id.kn_navi_driving_result_view_icon);

		adImageView = (ImageView)containerView.findViewById(R.id.kn_navi_driving_result_view_iv_ad);
		// Tags 1 to 3 select the branch in onClick.
		adImageView.setTag(3);
		adImageView.setOnClickListener(this);
		bottomDivider = containerView.findViewById(R.id.kn_navi_driving_result_view_v_bottom);
	}

	private void bindButtons(View containerView) {
		Typeface tfNotoSanCJKkr = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();
		poiSaveButton = (Button)containerView.findViewById(R.id.kn_navi_driving_result_view_btn_poi_save);
		poiSaveButton.setTypeface(tfNotoSanCJKkr);
		poiSaveButton.setTag(1);
		poiSaveButton.setOnClickListener(this);

		closeButton = (Button)containerView.findViewById(R.id.kn_navi_driving_result_view_btn_close);
		closeButton.setTypeface(tfNotoSanCJKkr);
		closeButton.setTag(2);
		closeButton.setOnClickListener(this);
	}

	/**
	 * The hash can be negative, giving names like "checkinad_-123". A finished download is shown
	 * only if the orientation still matches the requested one; otherwise it is only cached.
	 */
	private void downloadBanner(final boolean isPortrait) {
		if (!FileUtils.DirectoryExistsAtPath(bannerDir))
			FileUtils.mkDirAtPath(bannerDir);
		
		String url = (isPortrait)?checkinAd.bannerUrlV:checkinAd.bannerUrlH;
		int hash = url.hashCode();
		final String fileName ="checkinad_" + hash;
		
		KNNetworkUtils.imgResourceDownload(url, bannerDir, fileName, "png", new KNNetworkUtils.KNNetworkImgPoolListener(){
			@Override
			public void result(boolean success) {
	            if (success && delegate.isPortrait() == isPortrait) {
	            	Message msg = new Message();
	            	msg.obj = fileName +".png";
	            	handler.sendMessage(msg);
	            }
			}
		});
	}

	private void hideAdImage() {
		 if (adImageView != null && adImageView.getVisibility() != View.GONE) {
			 adImageView.setVisibility(View.GONE);
		 }
	}

	@SuppressWarnings("static-access")
	private void showAdBanner(String fileName) {
		if (TextUtils.isEmpty(fileName))
			return;
		
		String filePath = bannerDir +fileName;
		
		if(FileUtils.fileExistsAtPath(filePath)) {
			Bitmap adImage = BitmapFactory.decodeFile(filePath);
			if (adImage != null) {
				int height = 0;
				int width = 0;
				if(delegate.isPortrait()) {
					height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
					width = (int)(height * ((float)adImage.getWidth()/adImage.getHeight()));
				} else {
					width = getDimensionPixelSize(R.dimen.layout_navi_margin_90);
					height = (int)(width * ((float)adImage.getHeight()/adImage.getWidth()));
				}
				
				adImage = adImage.createScaledBitmap(adImage, width, height, true);
					
				if (adImageView != null && adImage != null) {
					adImageView.setImageBitmap(adImage);
					if (adImageView.getVisibility() != View.VISIBLE) {
						adImageView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public void initWithListener(KNNaviViewComponent_DrivingResultViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Updates only the distance, time and cost labels; time is divided by 60 with truncation, e.g.
	 * 125 becomes 2.
	 */
	public void destination(String poiName, String firstRoadName, int dist, int time, int cost, final int trafficState, final String beehiveId) {
		if (distText != null) {
			distText.setText(KNGlobalDef.KNToDistStr(dist));
		}
		if (timeText != null) {
			timeText.setText(KNGlobalDef.KNToTimeStr(time / 60));
		}
		if (costText != null) {
			costText.setText(KNGlobalDef.KNToCostStr(cost));
		}
	}
	
	public void destination(Bundle dataBundle) {
		// Compares references, so passing the same bundle object again does nothing, and null only
		// hides the ad.
		if (this.dataBundle != dataBundle) {
			this.dataBundle = dataBundle;
			if (this.dataBundle != null) {
				int dist = dataBundle.getInt("dist");
				int time = dataBundle.getInt("time");
				int cost = dataBundle.getInt("cost");
				int trafficState = dataBundle.getInt("data");
				String beehiveId = dataBundle.getString("beehive_id"); 
				
				poi = dataBundle.getParcelable("poi");
				checkinAd = dataBundle.getParcelable("checkin_ad");
				
				if (distText != null) {
					distText.setText(KNGlobalDef.KNToDistStr(dist));
				}
				if (timeText != null) {
					timeText.setText(KNGlobalDef.KNToTimeStr(time / 60));
				}
				if (costText != null) {
					costText.setText(KNGlobalDef.KNToCostStr(cost));
				}
				if (iconView != null) {
					// Math.random()*4+4 lies in [4, 8), so the cast picks icon 4, 5, 6 or 7.
					Bitmap icon = KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_driving_result_view_icon_"+(int)((Math.random() * 4)+4));
					iconView.setImageBitmap(icon);
				}
				if (checkinAd != null && adImageView != null) {
					int hash = (delegate.isPortrait()) ? checkinAd.bannerUrlV.hashCode() : checkinAd.bannerUrlH.hashCode(); 
					String fileName ="checkinad_"+hash +".png";
					// Only the current orientation's file is checked; if it is missing, both
					// orientations are downloaded.
					if (!FileUtils.fileExistsAtPath(bannerDir+fileName)) {
						downloadBanner(delegate.isPortrait());
						downloadBanner(!delegate.isPortrait());
					}
					Map<String, Object> titleMap = new HashMap<String, Object>();
					// An exposure event is sent whenever a check-in ad is present, whether or not
					// its banner is cached yet.
					titleMap.put("도착완료배너노출", checkinAd.title);
					KNSdkInstance.getInstance().reqKinsightEvent("광고", titleMap);
				} else {
					hideAdImage();
				}
				if (poiSaveButton != null) {
					RelativeLayout poiSaveBtnLayout = (RelativeLayout)poiSaveButton.getParent();
					// A non-empty beehive id hides the save button's parent layout; otherwise that
					// layout is shown.
					if (beehiveId != null && beehiveId.length() > 0) {
						if (poiSaveBtnLayout.getVisibility() == View.VISIBLE) {
							poiSaveBtnLayout.setVisibility(View.GONE);
						}
					} else {
						if (poiSaveBtnLayout.getVisibility() == View.GONE) {
							poiSaveBtnLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// Shows the cached banner, or downloads it, and anchors it for the current
				// orientation.
				onOrientationChanged();
			} else {
				hideAdImage();
			}
		}
	}
	
	public void close() {
		if(listener != null) {
			listener.naviDrivingResultViewNeedsToClose();
		}
	}
 
	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);

        this.showable = true;

        this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
        this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.kn_navi_driving_result_view, this, false);

        KNGlobalDef.setTypeFont(containerView, context);

        bindInfoViews(containerView);
        bindAdViews(containerView);
        bindButtons(containerView);
        
        addView(containerView);

        onOrientationChanged();
    }

	@Override
	protected void onOrientationChanged() {
		updateAdLayout();
	}
	
	/**
	 * Unlike destination, this downloads only the current orientation's banner when it is not
	 * cached.
	 */
	private void updateAdLayout() {
		if (adImageView != null) {
			if (checkinAd != null) {
				String url = (delegate.isPortrait()) ? checkinAd.bannerUrlV : checkinAd.bannerUrlH;
				String fileName ="checkinad_"+ url.hashCode() +".png";
				if (FileUtils.fileExistsAtPath(bannerDir+fileName)) {
					showAdBanner(fileName);
				} else {	
					downloadBanner(delegate.isPortrait());
				}
			}
			
			// Each branch clears the other orientation's anchors with 0, so that after rotation no
			// conflicting rules remain on the same params.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adImageView.getLayoutParams();
			if (delegate.isPortrait()) {
				layoutParams.addRule(RelativeLayout.BELOW, R.id.kn_navi_driving_rl_layout);
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.kn_navi_driving_rl_layout);
				layoutParams.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_10);
				layoutParams.leftMargin = 0;
				layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
				
			} else {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.kn_navi_driving_rl_layout);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.kn_navi_driving_rl_layout);
				layoutParams.leftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_15);
				layoutParams.topMargin = 0;
				layoutParams.addRule(RelativeLayout.BELOW, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
			}
			adImageView.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected boolean canShow() {
		// The panel can show only after a non-null bundle has been given to destination.
		return dataBundle != null;
    }

	@Override
	public void onClick(View view) {
		// Views without a tag are ignored; the tags come from bindAdViews and bindButtons.
		if (view.getTag() == null)
			return;
		
		int tag = (Integer)view.getTag();
		Map<String, Object> titleMap = null;
		switch (tag) {
		case 1:
			titleMap = new HashMap<String, Object>();
			// The save event is sent even when no listener is set.
			titleMap.put("저장방법", "주행종료후저장");
			KNSdkInstance.getInstance().reqKinsightEvent("장소저장", titleMap);
			
			if (listener != null) {
				listener.naviDrivingResultViewNeedsToAddPOI(poi);
			}
			break;
		case 2:
			if (listener != null) {
				listener.naviDrivingResultViewNeedsToClose();
			}
			break;
		case 3:
			// A banner tap is handled only with a non-empty link URL, and the click event is sent
			// even without a listener.
			if (checkinAd != null && !TextUtils.isEmpty(checkinAd.linkUrl)) {
				if (listener != null) {
					listener.naviDrivingResultViewNeedsToLaunchSchemeOrOpenUrl(checkinAd.title, checkinAd.launchScheme, checkinAd.linkUrl);
				}
				
				titleMap = new HashMap<String, Object>();
				titleMap.put("도착완료배너클릭", checkinAd.title);
				KNSdkInstance.getInstance().reqKinsightEvent("광고", titleMap);
			}
			break;
		default:
			break;
		}
	}
}
