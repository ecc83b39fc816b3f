/*
 * Callbacks from the destination info view. Some toggle traffic mode or ask to close, some pass an
 * ArrayList of Bundle driving info with a KNDestinfoMode, and others carry route-change or
 * second-route flags.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import android.os.Bundle;

import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView.KNDestinfoMode;

import java.util.ArrayList;

public interface KNNaviDestInfoViewListener {
	public void destInfoViewTrafficMode(boolean trafficMode);
	public void destInfoViewSingleRouteLandScape(ArrayList<Bundle> driveInfoArray, KNDestinfoMode mode);
	public void destInfoViewCloseSectionInfo();
	public void destInfoViewClose();
	/**
	 * Carries the same payload as destInfoViewSingleRouteLandScape, plus a flag telling whether
	 * the request came from a single section.
	 */
	public void destInfoViewNeedToGoGuganInfo(ArrayList<Bundle> driveInfoArray, KNDestinfoMode mode, boolean isFromSingleSection);
	public void destInfoViewSelectClose();
	public void reqRouteChange(boolean needAuth);
	public void setViewSecondRoute(boolean isSecond, boolean isPreClose);
}
