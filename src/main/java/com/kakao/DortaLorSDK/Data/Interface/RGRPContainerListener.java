/*
 * Single completion callback carrying a KNError, a KNRGRPJoinResult, and two strings named rgrpId
 * and pwd.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP.KNRGRPJoinResult;

public interface RGRPContainerListener
{
	public void Completion(KNError error, KNRGRPJoinResult rgrpResult, String rgrpId, String pwd);
}
