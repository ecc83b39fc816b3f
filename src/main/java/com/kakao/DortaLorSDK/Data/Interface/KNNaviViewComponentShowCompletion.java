/*
 * Single no-argument Completion callback for when a component has finished showing.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponentShowCompletion
{
	public void Completion();
}
