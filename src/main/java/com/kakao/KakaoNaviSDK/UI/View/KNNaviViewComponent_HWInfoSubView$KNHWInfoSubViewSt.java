package com.kakao.KakaoNaviSDK.UI.View;

/**
 * Status codes 0–2; a sub view starts as OUT.
 */
public enum KNNaviViewComponent_HWInfoSubView$KNHWInfoSubViewSt
{
    KNHWInfoSubViewSt_IN(0),
    KNHWInfoSubViewSt_EXIST(1),
    KNHWInfoSubViewSt_OUT(2);

    private int value;

    KNNaviViewComponent_HWInfoSubView$KNHWInfoSubViewSt(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }
}
