/*
 * Callbacks that deliver route-related results: two Bitmap images, a KNRGRPContainer for a changed
 * route and two KNPOI positions, while emptyFinish carries no data.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import android.graphics.Bitmap;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;

public interface KNDestRouteInfoListener
{
	public void receiveRouteMapImage(Bitmap mapImage);
	public void receiveChangeRoute(KNRGRPContainer routeContainer);
	public void receiveSelectPosition(KNPOI position);
	public void receiveGuidePosition(KNPOI position);
	public void receiveDestinationShareImage(Bitmap mapImage);
	public void emptyFinish();
}
