package com.kakao.DortaLorSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;

import com.kakao.DortaLorSDK.Data.Certification.CertificationInfo;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNCommonRefer;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.CertificationListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSManager;
import com.kakao.DortaLorSDK.Engine.Map.KNMapDownloadManager;
import com.kakao.DortaLorSDK.Engine.ReverseGeocoder.KNReverseGeocoder;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundContentsDownloader;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundManager;
import com.kakao.DortaLorSDK.Engine.Tovi.KNToviManager;
import com.kakao.DortaLorSDK.UI.Activity.KNNaviActivity;
import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.kakao.DortaLorSDK.Util.KNTrafficStats;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.Map;

/**
 * The SDK's shared state: the application context, the engines it creates on first use, and the
 * calls that the app's delegate answers ({@link DortaLorSDK_Private} forwards them).
 */
public abstract class KNSdkInstance {
	/** Handlers that hold map data and must be freed before their files are deleted. */
	public interface KNDataHandler {
		void dealloc();
	}

	protected static volatile KNSdkInstance mInstance;

	protected DortaLorSDKDelegate delegate;
	CertificationListener certificationListener;
	protected KNDataHandler msgHandler;
	protected KNDataHandler dataHandler;

	private Context applicationContext;
	private KNConfiguration configuration;
	private KNImagePool imagePool;
	private KNGPSManager gpsManager;
	private KNSoundManager soundManager;
	private KNCommonRefer commonRefer;
	private CertificationInfo certification;
	private KNReverseGeocoder reverseGeocoder;
	private KNToviManager toviManager;
	private KNMapDownloadManager mapDownloadManager;
	private KNTrafficStats trafficStats;
	private KNRGRPContainer recentRGRPContainer;
	private Typeface tfNotoSanCJKkrRegular;
	private Typeface tfRobotoMedium;
	private Typeface tfRobotoBlack;

	public static KNSdkInstance getInstance() {
		return mInstance;
	}

	/** Keeps the application context; the engines are made from it on first use. */
	public void initialize(Context context) {
		this.applicationContext = context.getApplicationContext();
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public synchronized KNConfiguration getKNConfiguration() {
		if (configuration == null) configuration = new KNConfiguration();
		return configuration;
	}

	public synchronized KNImagePool getKNImagePool() {
		if (imagePool == null) imagePool = new KNImagePool(applicationContext);
		return imagePool;
	}

	public synchronized KNGPSManager getKNGPSManager() {
		if (gpsManager == null) gpsManager = new KNGPSManager(applicationContext);
		return gpsManager;
	}

	public synchronized KNSoundManager getKNSoundManager() {
		if (soundManager == null) soundManager = new KNSoundManager(applicationContext);
		return soundManager;
	}

	public synchronized KNCommonRefer getKNCommonRefer() {
		if (commonRefer == null) commonRefer = new KNCommonRefer();
		return commonRefer;
	}

	public synchronized CertificationInfo getKNCertification() {
		if (certification == null) certification = new CertificationInfo();
		return certification;
	}

	public synchronized KNReverseGeocoder getKNReverseGeocoder() {
		if (reverseGeocoder == null) reverseGeocoder = new KNReverseGeocoder();
		return reverseGeocoder;
	}

	public synchronized KNToviManager getKNToviManager() {
		if (toviManager == null) toviManager = new KNToviManager(applicationContext);
		return toviManager;
	}

	public synchronized KNMapDownloadManager getKNMapDownloadManager() {
		if (mapDownloadManager == null) mapDownloadManager = new KNMapDownloadManager();
		return mapDownloadManager;
	}

	public synchronized KNTrafficStats getKNTrafficStats() {
		if (trafficStats == null) trafficStats = new KNTrafficStats(applicationContext);
		return trafficStats;
	}

	public KNSoundContentsDownloader getKNSoundContentsDownloader() {
		return KNSoundContentsDownloader.getInstance();
	}

	public synchronized Typeface getTFNotoSanCJKkrRegular() {
		if (tfNotoSanCJKkrRegular == null) tfNotoSanCJKkrRegular = Typeface.create("sans-serif", Typeface.NORMAL);
		return tfNotoSanCJKkrRegular;
	}

	public synchronized Typeface getTFRobotoMedium() {
		if (tfRobotoMedium == null) tfRobotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		return tfRobotoMedium;
	}

	public synchronized Typeface getTFRobotoBlack() {
		if (tfRobotoBlack == null) tfRobotoBlack = Typeface.create("sans-serif-black", Typeface.NORMAL);
		return tfRobotoBlack;
	}

	public String reverseGeocode(Point katecPoint) {
		return getKNReverseGeocoder().reverseGeocode(katecPoint, null);
	}

	public String reverseGeocode(Point katecPoint, KNReverseGeocoderListener listener) {
		return getKNReverseGeocoder().reverseGeocode(katecPoint, listener);
	}

	/** The route container of the last guidance that was started. */
	public KNRGRPContainer recentRGRPContainer() {
		return recentRGRPContainer;
	}

	public void setRecentRGRPContainer(KNRGRPContainer rgrpContainer) {
		this.recentRGRPContainer = rgrpContainer;
	}

	/**
	 * Starts the guidance screen: the container is handed over through the common refer and the
	 * property through the "navi" bundle, which is where KNNaviActivity reads them.
	 */
	public void presentNaviActivityWithProperty(Activity activity, DortaLorSDKDelegate delegate, KNNaviProperty property, KNRGRPContainer rgrpContainer) {
		this.delegate = delegate;
		this.recentRGRPContainer = rgrpContainer;
		getKNCommonRefer().setKNRGRPContainer(rgrpContainer);
		getKNCommonRefer().IsStartActivity = true;

		Bundle bundle = new Bundle();
		bundle.putSerializable("naviProperty", property);
		Intent intent = new Intent(activity, KNNaviActivity.class);
		intent.putExtra("navi", bundle);
		activity.startActivity(intent);
	}

	/** Stops the engines that run in the background and drops them. */
	public void freeDortaLorSDK() {
		if (gpsManager != null) gpsManager.stopUpdate();
		if (msgHandler != null) {
			msgHandler.dealloc();
			msgHandler = null;
		}
		if (dataHandler != null) {
			dataHandler.dealloc();
			dataHandler = null;
		}
		delegate = null;
	}

	public abstract void initializeWithConnectionInfo(String connectionInfo, DortaLorSDKDelegate delegate, CertificationListener listener);

	public abstract void sendKakaoMsg(Point point, KNPOI poi, int query_type);

	public abstract void registPoi(KNPOI poi);

	public abstract void reqKinsight(boolean isEnable);

	public abstract void reqKinsightEvent(String screenName, Map<String, Object> param);

	public abstract void reqKinsightTagScreen(String screenName);

	public abstract void reqKinsightSetNextScreen(String screenName);

	public abstract void dortaLorFinish(boolean finishFlag);

	public abstract void destionationChangedTo(KNPOI destination);

	public abstract void dortaLorLaunchSchemeOrOpenLinkUrl(String schemeUrl, String marketUrl, String referrer, DortaLorSDKDelegate.URLType urlType);

	public abstract void dortaLorLocalTagPoi(MBR mbr, KNCategoryPoiManagerListener listener);
}
