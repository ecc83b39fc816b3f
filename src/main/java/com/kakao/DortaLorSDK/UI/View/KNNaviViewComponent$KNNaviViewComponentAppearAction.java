package com.kakao.DortaLorSDK.UI.View;

/**
 * Codes 0 to 6 are explicit, so reordering constants changes ordinal() but not getValue().
 * initComponent resets both orientations to None.
 */
public enum KNNaviViewComponent$KNNaviViewComponentAppearAction {
    KNNaviViewComponentAppearAction_None(0),
        KNNaviViewComponentAppearAction_FromTop(1),
        KNNaviViewComponentAppearAction_FromBottom(2),
        KNNaviViewComponentAppearAction_FromLeft(3),
        KNNaviViewComponentAppearAction_FromRight(4),
        KNNaviViewComponentAppearAction_FadeIn(5),
            KNNaviViewComponentAppearAction_Scale(6);
    
    private int value;
    private KNNaviViewComponent$KNNaviViewComponentAppearAction(int val){
            value = val;
        }
    public final int getValue(){
        return this.value;
    }
}
