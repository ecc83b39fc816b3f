/*
 * Shows the "more" menu screen: onCreate wires every menu button to this activity's onClick and
 * sets the notice, error-report, map and event badges, while onResume picks a random ad banner and
 * refreshes the voice and map state. The banner image is downloaded or read from cache on a
 * background thread, then shown via runOnUiThread only if a bitmap was loaded. Each badge compares
 * a server value held by AppDataManager with a value saved in AppPreference, and the notice and
 * event clicks copy the server value into the preference to clear the badge. Menu launches record
 * a KInsightManager attribute and event first, and every for-result launch uses REQUEST_WEB so its
 * result reaches handleResultWeb.
 */
package com.sylafen.KimGiSa.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.AppInfoUtils;
import com.sylafen.KimGiSa.util.AppLaunchUtil;
import com.sylafen.KimGiSa.util.DateUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.HashUtils;
import com.sylafen.KimGiSa.util.ImageUtil;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.ScaleFitImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * One listener serves the banner and all menu buttons; onClick tells them apart by view id.
 */
public class MoreActivity extends BaseNaviActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_more);
		setToolbarTitle(getString(R.string.title_more));
		setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		Button myInfoBtn = (Button) findViewById(R.id.more_btn_my_info);
		Button settingsBtn = (Button) findViewById(R.id.more_btn_settings);
		Button voiceBtn = (Button) findViewById(R.id.more_btn_voice);
		Button noticeBtn = (Button) findViewById(R.id.more_btn_notice);
		Button addrRequestBtn = (Button) findViewById(R.id.more_btn_addr_request);
		Button errorReportBtn = (Button) findViewById(R.id.more_btn_report_error);
		Button QNABtn = (Button) findViewById(R.id.more_btn_qna);
		Button updateBtn = (Button) findViewById(R.id.more_btn_update);
		Button mapBtn = (Button) findViewById(R.id.more_btn_map);
		Button eventBtn = (Button) findViewById(R.id.more_btn_event);

		// The update button gets a listener only when needsUpdate is true, so it cannot reach the
		// update case of onClick otherwise.
		if (needsUpdate()) {
			updateBtn.setVisibility(View.VISIBLE);
			updateBtn.setOnClickListener(this);
		}

		// These badges are computed once per creation; only the map badge is recomputed in
		// onResume. hasNewInErrorReport also deletes invalid capture files and may lower the
		// stored count.
		findViewById(R.id.more_iv_notice_new).setVisibility(hasNewInNotice() ? View.VISIBLE : View.GONE);
		findViewById(R.id.more_iv_error_report).setVisibility(hasNewInErrorReport() ? View.VISIBLE : View.GONE);
		findViewById(R.id.more_iv_map_new).setVisibility(hasNewInMap() ? View.VISIBLE : View.GONE);
		findViewById(R.id.more_iv_event_new).setVisibility(hasNewInEvent() ? View.VISIBLE : View.GONE);

		myInfoBtn.setOnClickListener(this);
		settingsBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		noticeBtn.setOnClickListener(this);
		addrRequestBtn.setOnClickListener(this);
		errorReportBtn.setOnClickListener(this);
		QNABtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		eventBtn.setOnClickListener(this);

		// With no server event time the whole event row (the button's parent) and its divider are
		// hidden.
		if (AppDataManager.getInstance().getLastEventUpdateTime() == null) {
			((View) findViewById(R.id.more_btn_event).getParent()).setVisibility(View.GONE);
			findViewById(R.id.more_v_event_line_divider).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.more_tv_curr_version)).setText(AppInfoUtils.getAppVersionName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE);

		// The banner is hidden on every resume and shown again only after a new image loads, so a
		// banner from an earlier resume is not left up while the new one loads.
		RelativeLayout mBannerBtn = (RelativeLayout) findViewById(R.id.more_rl_banner);
		mBannerBtn.setVisibility(View.GONE);

		final ArrayList<AdBannerItem> bannerItemList = AppDataManager.getInstance().getBannerItemList();
		if (bannerItemList != null && !bannerItemList.isEmpty()) {
			final int bannerSize = bannerItemList.size();
			Random randomizer = new Random();
			// nextInt(bannerSize) yields 0 to size-1, e.g. 0, 1 or 2 for three items; the
			// non-empty check matters because nextInt needs a positive bound.
			final AdBannerItem bannerItem = bannerItemList.get(randomizer.nextInt(bannerSize));
			Thread downloadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					String imageUrl = bannerItem == null ? null : bannerItem.getBannerImageUrl();
					String fileName = null;
					Bitmap bannerImage = null;
					if (imageUrl != null) {
						// The cache file name comes from the MD5 of the image URL, so the same URL
						// reuses the same file and the download runs only when that file is
						// missing.
						fileName = ImageUtil.getImageFileFullPath(AppDataManager.getInstance().getAppDataDir()
										+ "banner/", "banner_", HashUtils.toMD5(imageUrl));
						if (fileName != null && !FileUtil.isExistsFile(fileName)) {
							ImageUtil.downloadImageFile(imageUrl, fileName);
						}
						bannerImage = ImageUtil.getLocalImage(fileName);
					}
					// A final copy is needed so the UI runnable can capture the result; if it is
					// null the banner stays hidden.
					final Bitmap resultImage = bannerImage;

					// View changes must run on the main thread, so the result is posted back with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int colorCode = bannerItem.getColorCode();
							String bannerTitle = bannerItem.getBannerTitle();
							
							RelativeLayout banner = (RelativeLayout) findViewById(R.id.more_rl_banner);
							ScaleFitImageView bannerImageView = (ScaleFitImageView) findViewById(R.id.more_iv_banner);
							
							// The views are looked up again here and the banner is shown only if
							// the image and both views exist.
							if (resultImage != null && banner != null && bannerImageView != null) {
								if (banner.getParent() != null) {
									((RelativeLayout) banner.getParent()).setBackgroundColor(colorCode);
								}
								bannerImageView.setImageBitmap(resultImage);
								banner.setVisibility(View.VISIBLE);
								// The tag carries the item to onClick, which reads it back with
								// getTag to get the title and link.
								banner.setTag(bannerItem);
								banner.setOnClickListener(MoreActivity.this);
								
								// The show attribute and AD event are recorded each time a banner
								// is actually displayed, i.e. once per resume with a loaded image.
								KInsightManager.getInstance().addAttribute(KInsightAttributeKey.AD_MORE_BANNER_SHOW, bannerTitle);
								KInsightManager.getInstance().addEvent(KInsightEvent.AD);
							}
						}
					});
				}
			});
			downloadThread.start();
		}

		// The voice badge uses INVISIBLE, keeping its space in the layout, unlike the other
		// badges, which use GONE.
		findViewById(R.id.more_iv_voice_new).setVisibility(hasNewInVoice() ? View.VISIBLE : View.INVISIBLE);

		TextView voiceText = (TextView) findViewById(R.id.more_tv_voice_selected);
		String contentDir = KNGlobalDef.KNGetDownloadContentDir();
		String contentId = AppDataManager.getInstance().getSoundContentsId();
		String contentName = AppDataManager.getInstance().getSoundContentsName();
		// The package path is the download directory plus id plus ".dlc", e.g. id "abc" gives
		// "<dir>abc.dlc".
		String contentFileName = contentDir + contentId + ".dlc";
		// A missing name or missing package file clears the stored id and calls changeSndSource,
		// then the name is read again so the label shows whatever the sound manager now uses.
		if (contentName == null || contentName.equals("") || !FileUtil.isExistsFile(contentFileName)) {
			AppDataManager.getInstance().setSoundContentsId(null);
			GlobalApplication.getDortaLorSDK().getKNSoundManager().changeSndSource();
			contentName = AppDataManager.getInstance().getSoundContentsName();
		}
		voiceText.setText(contentName);

		// Recomputed on each resume so the badge reflects the map version after returning from the
		// map settings screen.
		findViewById(R.id.more_iv_map_new).setVisibility(hasNewInMap() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// REQUEST_WEB is shared by the banner and every for-result menu launch, so all of
		// them go through handleResultWeb.
		case WebViewActivity.REQUEST_WEB:
			handleResultWeb(resultCode, data);
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts only on RESULT_OK with a "browser_url" extra, opening that URL with ACTION_VIEW; if no
	 * app can handle it, the exception is logged and nothing opens.
	 */
	public void handleResultWeb(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}

		if (data != null) {
			String url = data.getStringExtra("browser_url");
			if (url != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.debug(e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.more_rl_banner:
			try {
				// The cast and the launch sit inside a try, so any failure is logged and not
				// thrown.
				AdBannerItem bannerItem = (AdBannerItem) v.getTag();
				if (bannerItem != null) {
					ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_BANNER);
					
					KInsightManager.getInstance().addAttribute(KInsightAttributeKey.AD_MORE_BANNER_CLICK, bannerItem.getBannerTitle());
					KInsightManager.getInstance().addEvent(KInsightEvent.AD);
					
					String url = bannerItem.getBannerLinkUrl();
					// With an empty link the click is still recorded but no screen opens.
					if (!TextUtils.isEmpty(url)) {
						intent = WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, bannerItem.getBannerTitle(), url);
						startActivityForResult(intent, WebViewActivity.REQUEST_WEB);
					}
				}
			} catch (Exception e) {
				Logger.debug(e);
			}
			break;
			
		case R.id.more_btn_my_info:
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_MY_INFO, new Intent(this, MoreMyInfoActivity.class));
			break;

		case R.id.more_btn_settings:
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_SETTINGS, new Intent(this, SettingActivity.class));
			break;

		case R.id.more_btn_voice:
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_VOICE, new Intent(this, MoreVoiceActivity.class));
			break;

		case R.id.more_btn_map:
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_MAP_DOWNLOAD, new Intent(this, MoreMapSettingActivity.class));
			break;

		case R.id.more_btn_notice:
			// The badge is hidden at once, and the server time is saved only if it parses, so
			// hasNewInNotice then finds the two times equal and returns false.
			findViewById(R.id.more_iv_notice_new).setVisibility(View.GONE);
			String lastestNotificationTime = AppDataManager.getInstance().getNotificationTime();
			if (DateUtil.getDateObject(lastestNotificationTime) != null) {
				AppPreference.getInstance().setNotificationTime(lastestNotificationTime);
			}
			intent = WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, getString(R.string.title_more_notice), UrlConfig.NOTICE_URL);
			startActivityForResultAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_NOTICE, intent);
			break;

		case R.id.more_btn_event:
			findViewById(R.id.more_iv_event_new).setVisibility(View.GONE);
			String lastEventUpdateTime = AppDataManager.getInstance().getLastEventUpdateTime();
			// Same pattern as the notice case: saving the parsed server time makes hasNewInEvent
			// return false until the server time advances.
			if (DateUtil.getDateObject(lastEventUpdateTime) != null) {
				AppPreference.getInstance().setLastEventUpdate(lastEventUpdateTime);
			}
			intent = WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, getString(R.string.title_more_event), UrlConfig.EVENT_URL);
			startActivityForResultAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_EVENT, intent);
			break;

		case R.id.more_btn_update:
			try {
				// The market: scheme is tried first; if starting it throws, the https store page
				// is opened instead.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
				Logger.debug(e);
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(intent);
			}
			break;

		case R.id.more_btn_addr_request:
			// Launched for result under REQUEST_WEB, so anything this screen returns goes through
			// handleResultWeb.
			intent = AppLaunchUtil.getFIYIntent(this, null);
			startActivityForResultAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_ADD_POI, intent);
			break;

		case R.id.more_btn_qna:
			ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_QNA);
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_QNA, new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConfig.QNA_URL)));
			break;

		case R.id.more_btn_report_error:
			// Only the badge view is hidden here; the stored error-report count is not changed in
			// this case.
			findViewById(R.id.more_iv_error_report).setVisibility(View.GONE);
			startActivityAfterKInsight(KInsightAttributeValue.UI_ETC_MORE_MENU_ERROR_REPORT, new Intent(this, MoreErrorReportListActivity.class));
			break;

		default:
			return;
		}
	}
	
	/**
	 * Records the menu attribute and UI_ETC event before starting. ActivityNotFoundException is
	 * logged, so a missing handler, such as no app for the QNA URL, does not crash the screen.
	 */
	public void startActivityAfterKInsight(KInsightAttributeValue menuItem, Intent intent) {
		KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_MORE_MENU, menuItem);
		KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
		
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.debug(e);
		}
	}
	
	/**
	 * Same as startActivityAfterKInsight but starts for result with REQUEST_WEB, tying the launch
	 * to handleResultWeb.
	 */
	public void startActivityForResultAfterKInsight(KInsightAttributeValue menuItem, Intent intent) {
		KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_MORE_MENU, menuItem);
		KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
		
		try {
			startActivityForResult(intent, WebViewActivity.REQUEST_WEB);
		} catch (ActivityNotFoundException e) {
			Logger.debug(e);
		}
	}

	/**
	 * Returns true only when compareVersionStrings(installed, server) is negative; a null server
	 * version gives false.
	 */
	public boolean needsUpdate() {
		String appVersionName = AppInfoUtils.getAppVersionName();
		String clientVerInfo = AppDataManager.getInstance().getClientVerInfo();
		if (clientVerInfo != null) {
			int compVersion = AddressUtils.compareVersionStrings(appVersionName, clientVerInfo);
			if (compVersion < 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes files in ErrorCapture that are not .png, and .png files with neither a .info nor a
	 * .info2 file in ErrorCaptureInfo, then returns how many files remain. For a.png with a.info2,
	 * b.png with neither, and c.txt, only a.png survives and 1 is returned. The stored count is
	 * reset to 0 only when the folder is empty.
	 */
	public static int checkErrorReportImgFileValidity() {
		int totalCount = 0;
		
		ArrayList<File> fileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/");
		if (fileList != null && fileList.size() != 0) {
			int count = fileList.size();
			for (int i = 0; i < count; i++) {
				File errorImageFile = fileList.get(i);
				if (!errorImageFile.getName().endsWith(".png")) {
					FileUtil.deleteFile(errorImageFile.getAbsolutePath());
					continue;
				}
				
				// check info file validity
				String infoFileName = errorImageFile.getName().substring(0, errorImageFile.getName().lastIndexOf(".")) + ".info";
				String info2FileName = errorImageFile.getName().substring(0, errorImageFile.getName().lastIndexOf(".")) + ".info2";
				String path = KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/" + infoFileName;
				String path2 = KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/" + info2FileName;
				if (!FileUtil.isExistsFile(path) && !FileUtil.isExistsFile(path2)) {
					FileUtil.deleteFile(errorImageFile.getAbsolutePath());
				}
			}
			
			// The folder is listed again after deletions so the count covers only surviving files.
			fileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/");
			if (fileList != null && fileList.size() != 0) {
				totalCount = fileList.size();
			} else {
				AppPreference.getInstance().setErrorReportItemCount(totalCount);
			}
		} else {
			AppPreference.getInstance().setErrorReportItemCount(totalCount);
		}
		
		return totalCount;
	}

	/**
	 * True only when both the saved and server times parse and the saved one is earlier; unlike
	 * voice and event, a missing saved time gives false.
	 */
	public static boolean hasNewInNotice() {
		boolean result = false;

		String lastestNotificationTime = AppPreference.getInstance().getNotificationTime();
		String serverNotificationTime = AppDataManager.getInstance().getNotificationTime();

		if (serverNotificationTime != null && serverNotificationTime.length() > 0) {
			Date lastestNotificationDate = DateUtil.getDateObject(lastestNotificationTime);
			Date serverNotificationDate = DateUtil.getDateObject(serverNotificationTime);

			if (lastestNotificationDate != null && serverNotificationDate != null && lastestNotificationDate.compareTo(serverNotificationDate) < 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * A higher current count means new reports. A lower count lowers the stored value, e.g. stored
	 * 3, current 2 stores 2, so one new capture (3 > 2) shows the badge again. Nothing in this
	 * class raises the stored count.
	 */
	public static boolean hasNewInErrorReport() {
		int currentErrorReportItemCount = checkErrorReportImgFileValidity();
		int errorReportItemCount = AppPreference.getInstance().getErrorReportItemCount();
		
		if (currentErrorReportItemCount > errorReportItemCount) {
			return true;
		} else {
			if (currentErrorReportItemCount < errorReportItemCount) {
				AppPreference.getInstance().setErrorReportItemCount(currentErrorReportItemCount);
			}
			return false;
		}
	}

	/**
	 * A missing or unparseable saved time counts as new as long as the server time parses.
	 */
	public static boolean hasNewInVoice() {
		boolean result = false;

		String lastContentUpdateTime = AppPreference.getInstance().getLastSoundContentUpdate();
		String serverContentUpdateTime = AppDataManager.getInstance().getLastSoundContentUpdateTime();

		if (!TextUtils.isEmpty(serverContentUpdateTime)) {
			Date lastUpdateDate = DateUtil.getDateObject(lastContentUpdateTime);
			Date serverUpdateDate = DateUtil.getDateObject(serverContentUpdateTime);

			if (serverUpdateDate != null) {
				if (lastUpdateDate == null || lastUpdateDate.compareTo(serverUpdateDate) < 0) {
					result = true;
				}
			}
		}

		return result;
	}

	public static boolean hasNewInMap() {
		boolean result = false;

		// Map updates are checked only outside cloud map mode.
		if (AppDataManager.getInstance().getMapMode() != KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue()) {
			try {
				// The first character of each version is dropped and the rest parsed, e.g. "X123"
				// gives 123. Null or unparseable values are logged, and false is returned.
				long certifiactionMapVer = Integer.parseInt(GlobalApplication.getDortaLorSDK().getKNCertification().mapVer.substring(1));
				long confMapVer = Integer.parseInt(AppDataManager.getInstance().getMapVer().substring(1));

				Logger.debug("==== certMapVer : " + certifiactionMapVer + ", confMapVer : " + confMapVer);

				if (certifiactionMapVer > confMapVer) {
					return true;
				}
			} catch (Exception e) {
				Logger.debug(e);
			}
		}

		return result;
	}

	/**
	 * Same rule as hasNewInVoice, applied to the event update times.
	 */
	public static boolean hasNewInEvent() {
		boolean result = false;

		String lastEventUpdateTime = AppPreference.getInstance().getLastEventUpdate();
		String serverEventUpdateTime = AppDataManager.getInstance().getLastEventUpdateTime();

		if (!TextUtils.isEmpty(serverEventUpdateTime)) {
			Date lastEventUpdateDate = DateUtil.getDateObject(lastEventUpdateTime);
			Date serverEventUpdateDate = DateUtil.getDateObject(serverEventUpdateTime);

			if (serverEventUpdateDate != null) {
				if (lastEventUpdateDate == null || lastEventUpdateDate.compareTo(serverEventUpdateDate) < 0) {
					result = true;
				}
			}
		}

		return result;
	}
}
