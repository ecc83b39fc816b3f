/*
 * Section info callbacks: a request to close, and one that carries the current Point.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import android.graphics.Point;

public interface KNSectionInfoViewListener {
	public void sectionInfoViewNeedToClose();
	public void sectionInfoView(Point curPoint);
}
