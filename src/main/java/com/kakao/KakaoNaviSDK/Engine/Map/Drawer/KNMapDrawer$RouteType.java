package com.kakao.KakaoNaviSDK.Engine.Map.Drawer;

public enum KNMapDrawer$RouteType {
    /**
     * Values from 2 up count as route lines, so keep borders below 2.
     */
    BORDER_DRIVE(0), BORDER_FULL(1), ROUTE_DRIVE(2), ROUTE_FULL(3), ROUTE_MULTI(4);

    private int value;

    KNMapDrawer$RouteType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
