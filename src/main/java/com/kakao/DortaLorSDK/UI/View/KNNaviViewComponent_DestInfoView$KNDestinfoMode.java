package com.kakao.DortaLorSDK.UI.View;

public enum KNNaviViewComponent_DestInfoView$KNDestinfoMode
{
    KNDestinfoViewType_Detail(0),
    KNDestinfoViewType_Drive(1);

    /**
     * Each code equals its constant's declaration order: Detail 0, Drive 1.
     */
    private final int value;
    private KNNaviViewComponent_DestInfoView$KNDestinfoMode(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }
}
