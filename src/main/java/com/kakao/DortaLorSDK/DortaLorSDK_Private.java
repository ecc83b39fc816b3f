/*
 * Singleton SDK implementation that passes requests from SDK screens to the host app's delegate
 * and handles setup and cleanup. Initialization stores the delegate and the certification
 * listener, then starts a certification request whose result goes back through the one-shot
 * callback. Each forwarding method does nothing while no delegate is set. The reset methods delete
 * cached directories, then reset the configuration or restart map download setup. stopNaviActivity
 * closes whichever guidance screens are running.
 */
package com.kakao.DortaLorSDK;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Data.Certification.CertificationInfo;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.CertificationListener;
import com.kakao.DortaLorSDK.Data.Interface.FileLoaderListener;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.Map;

/**
 * 
 *         SDK delegate 구현부<br>
 *         {@link DortaLorSDKDelegate}
 *
 */
public class DortaLorSDK_Private extends KNSdkInstance {
	/**
	 * Double-checked locking creates the shared instance at most once; the cast fails if the
	 * shared slot holds a different subtype.
	 */
	public static DortaLorSDK_Private getInstance() {
		if (mInstance == null) {
			synchronized (DortaLorSDK_Private.class) {
				if (mInstance == null) {
					mInstance = new DortaLorSDK_Private();
				}
			}
		}
		
		return (DortaLorSDK_Private) mInstance;
	}
	
	/**
	 * After release, the next getInstance call builds a fresh object, so delegate and handler
	 * state is not kept.
	 */
	public static void releaseInstance() {
		if (mInstance != null) {
			synchronized (DortaLorSDK_Private.class) {
				mInstance = null;
			}
		}
	}
	
	@Override
	public void initializeWithConnectionInfo(String connectionInfo, DortaLorSDKDelegate delegate, CertificationListener listener) {
		// Both are stored before the request starts so that the completion callback can find the
		// listener.
		this.delegate = delegate;
		this.certificationListener = listener;
		
		// 인증 요청
		CertificationInfo certification = getKNCertification();
		certification.connectionInfo = connectionInfo;
		certification.reqResourceInfoWithCompletion(new DortaLorSDK_Private$1(this), null);
	}
	
	@Override
	public void sendKakaoMsg(Point point, KNPOI poi, int query_type) {
		// Without a delegate the request is dropped silently, and the same holds for every
		// forwarding method below.
		if (delegate != null) {
			delegate.dortaLorNeedsToSendMsg(point, poi, query_type);
		}
	}
	
	@Override
	public void registPoi(KNPOI poi) {
		if (delegate != null) {
			delegate.dortaLorNeedsToRegistPoi(poi);
		}
	}
	
	@Override
	public void	reqKinsight(boolean isEnable) {
		if(delegate != null) {
			delegate.reqKinsight(isEnable);
		}
	}
	
	@Override
	public void reqKinsightEvent(String screenName, Map<String, Object> param) {
		if(delegate != null) {
			delegate.reqKinsightEvent(screenName, param);
		}
	}
	
	@Override
	public void reqKinsightTagScreen(String screenName) {
		if(delegate != null) {
			delegate.reqKinsightTagScreen(screenName);
		}
	}
	
	@Override
	public void reqKinsightSetNextScreen(String screenName) {
		if(delegate != null) {
			delegate.reqKinsightSetNextScreen(screenName);
		}
	}
	
	@Override
	public void dortaLorFinish(boolean finishFlag) {
		if (delegate != null) {
			delegate.dortaLorNeedsToDortaLorFinish(finishFlag);
		}
	}

	@Override
	public void destionationChangedTo(KNPOI destination) {
		if (delegate != null) {
			delegate.dortaLorDestinationChangedTo(destination);
		}
	}

	@Override
	public void dortaLorLaunchSchemeOrOpenLinkUrl(String schemeUrl, String marketUrl, String referrer, DortaLorSDKDelegate.URLType urlType){
		if (delegate != null){
			delegate.dortaLorLaunchSchemeOrOpenLinkUrl(schemeUrl, marketUrl, referrer, urlType);
		}
	}

	@Override
	public void dortaLorLocalTagPoi(MBR mbr, final KNCategoryPoiManagerListener listener){
		if (delegate != null){
			delegate.dortaLorLocalTagPoi(mbr, listener);
		}
	}
	
	public void resetAll() {
		// 에러 캡처 초기화
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/");
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/");
		// 설정 초기화
		getKNConfiguration().reset();
	}
	
	public void resetDataCache(FileLoaderListener listener) {
		// The message and data handlers are released and cleared before their cached directories
		// are deleted, so a later user has to create new ones.
		if (msgHandler != null) {
			msgHandler.dealloc();
			msgHandler = null;
		}
		if (dataHandler != null) {
			dataHandler.dealloc();
			dataHandler = null;
		}
		
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetMapDir());
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKCloudTrafficMapDirPath());
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "symbol");
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "landmark");
		FileUtils.deleteDirAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "reverseGeocode");
		
		// Once the map, traffic, symbol, landmark and reverse-geocode caches are gone, download
		// information is set up again and reported to the caller's listener.
		getKNMapDownloadManager().setDownloadInfo(listener);
	}

	// 안내 중인 내비 Activity 종료
	public void stopNaviActivity() {
		KNDGuidanceManager dManager = KNDGuidanceManager.getInstance();
		// The two guidance managers are checked separately, so one call closes both if both are
		// guiding.
		if (dManager.nowGuiding)
			dManager.closeGuideActivity();
		
		KNSGuidanceManager sManager = KNSGuidanceManager.getInstance();
		if (sManager.nowGuiding)
			sManager.closeGuideActivity();
	}
}
