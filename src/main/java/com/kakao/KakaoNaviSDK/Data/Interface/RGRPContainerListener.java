package com.kakao.KakaoNaviSDK.Data.Interface;

import com.kakao.KakaoNaviSDK.Data.Data.KNError;
import com.kakao.KakaoNaviSDK.Engine.DGuidance.KNRGRP.KNRGRPJoinResult;

/**
 * One completion call carries a KNError, the join result, an rgrpId and a pwd string.
 */
public interface RGRPContainerListener
{
	public void Completion(KNError error, KNRGRPJoinResult rgrpResult, String rgrpId, String pwd);
}
