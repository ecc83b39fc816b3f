package com.kakao.DortaLorSDK.UI.View;

/**
 * Codes 0 to 11 come from the constructor argument, not declaration order. Give a new type an
 * unused code so existing getValue() results keep their meaning.
 */
public enum KNNaviViewComponent$KNNaviViewComponentInfoType {
    KNNaviViewComponentInfoType_None(0),
        KNNaviViewComponentInfoType_DynamicRouteChange(1),
        KNNaviViewComponentInfoType_DynamicDetecting(2),
        KNNaviViewComponentInfoType_DynamicSameRoute(3),
        KNNaviViewComponentInfoType_BrokenAway(4),
        KNNaviViewComponentInfoType_Rest(5),
        KNNaviViewComponentInfoType_ErrorReport(6),
        KNNaviViewComponentInfoType_GPSFail(7),
        KNNaviViewComponentInfoType_Saved(8),
        KNNaviViewComponentInfoType_VoiceDownloading(9),
        KNNaviViewComponentInfoType_VoiceSelect(10),
            KNNaviViewComponentInfoType_YugoChange(11);
    
    private int value;
    private KNNaviViewComponent$KNNaviViewComponentInfoType(int val){
            value = val;
        }
    public final int getValue(){
        return this.value;
    }
}
