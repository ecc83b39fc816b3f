package com.kakao.KakaoNaviSDK.UI.View;

/**
 * Image kinds drawImage can produce. Each value equals its declaration position, 0 to 4.
 */
public enum KNDestRouteInfo$KNImageMode {
    KNImageMode_CurPosMode(0),
    KNImageMode_RouteMode(1),
    KNImageMode_MultiRouteMode(2),
    KNImageMode_ShareDestinationMode(3),
    KNImageMode_ShareNaviMode(4);

    KNDestRouteInfo$KNImageMode(int nValue) {
        value = nValue;
    }
    private int value;
    public final int getValue() {
        return value;
    }
}
