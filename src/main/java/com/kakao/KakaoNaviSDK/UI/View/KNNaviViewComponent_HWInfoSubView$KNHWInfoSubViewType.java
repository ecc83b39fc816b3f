package com.kakao.KakaoNaviSDK.UI.View;

/**
 * Type codes 0–3, matching the bundle's "type" key.
 */
public enum KNNaviViewComponent_HWInfoSubView$KNHWInfoSubViewType
{
    KNHWInfoSubViewType_SA(0),
    KNHWInfoSubViewType_TG(1),
    KNHWInfoSubViewType_IC(2),
    KNHWInfoSubViewType_JC(3);

    private int value;

    KNNaviViewComponent_HWInfoSubView$KNHWInfoSubViewType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    /**
     * Maps a bundle code back to a type. Any value outside 0–3 becomes IC instead of failing.
     */
    public static KNNaviViewComponent_HWInfoSubView$KNHWInfoSubViewType fromInteger(int pos)
    {
        switch(pos)
        {
            case 0: return KNHWInfoSubViewType_SA;
            case 1: return KNHWInfoSubViewType_TG;
            case 2: return KNHWInfoSubViewType_IC;
            case 3: return KNHWInfoSubViewType_JC;
        }

        return KNHWInfoSubViewType_IC;
    }
}
