/*
 * Holds one route option row: its display title, route option, check flag and analytics label.
 */
package com.kakao.DortaLorSDK.UI.View;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;

class RouteOptionItem {

	final KNNaviViewComponent_AnotherRouteSettingView owner;

	public String mTitle;

	/**
	 * Compared by identity with the selected option to set mCheck.
	 */
	public KNNaviProperty.KNNaviRPOption mIndex;
	
	public boolean mCheck;

	public String mKin;

	/**
	 * Starts with the fast option, no title and no label.
	 */
	public RouteOptionItem(KNNaviViewComponent_AnotherRouteSettingView owner) {
		this.owner		= owner;
		mTitle			= null;
		mIndex			= KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;
		mCheck			= false;
		mKin            = null;
	}

	public RouteOptionItem(KNNaviViewComponent_AnotherRouteSettingView owner, String title, KNNaviProperty.KNNaviRPOption index, String kin) {

		this.owner	= owner;
		mTitle		= title;
		mIndex		= index;
		mCheck		= false;
		mKin        = kin;
	}
}
