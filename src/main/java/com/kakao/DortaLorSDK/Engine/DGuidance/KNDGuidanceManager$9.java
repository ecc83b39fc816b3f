/*
 * Holds lookup tables that turn the ordinal of a constant from four enums into a small fixed case
 * number, so switch statements over those enums keep stable labels even if the enums' declaration
 * order changes. Each table is sized from its enum's values() when the class is initialized and is
 * filled in the static block. A slot left unset stays 0, which no case label uses, so such a value
 * falls through to a default branch.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;

class KNDGuidanceManager$9 {
    /**
     * Indexed by KNNaviRPOption.ordinal(). The eight listed options map to 1 through 8 in the
     * order Bike, Easy, Fast, Free, Short, Expressway, General, None; for example, if Fast had
     * ordinal 0, slot 0 would hold 3.
     */
    static final int[] $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption = new int[KNNaviProperty.KNNaviRPOption.values().length];
    /**
     * Indexed by KNRGRPContainerReqOrigin.ordinal() and created inside the static block, with
     * Beehive, Recent, SearchResult, Share and Map mapped to 1 through 5.
     */
    static final int[] $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin;
    /**
     * Indexed by KNDGuidanceCheckInSt.ordinal(); Init, Start, Arrived, CancelGuide, CancelRoute
     * and Terminate map to 1 through 6.
     */
    static final int[] $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt;
    /**
     * Indexed by KNMapMatchingSt.ordinal(); Init, Breakaway, Breakawayed, Arrived, BackMatching
     * and GPSErrorWithBackMatching map to 1 through 6.
     */
    static final int[] $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt;

    static {
        // Every store is wrapped in its own try that swallows NoSuchFieldError. If one constant is
        // absent from the enum loaded at run time, only that entry is skipped, and the remaining
        // entries and tables are still filled instead of class initialization failing.
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Easy.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Free.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Short.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Expressway.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_General.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Data$Data$KNNaviProperty$KNNaviRPOption[KNNaviProperty.KNNaviRPOption.KNNaviRPOption_None.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // This array must be created before the stores that follow it, since they index into it;
        // the same order holds for the two tables below.
        $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin = new int[KNRGRPContainer.KNRGRPContainerReqOrigin.values().length];
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin[KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin[KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Recent.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin[KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin[KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNRGRPContainer$KNRGRPContainerReqOrigin[KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Map.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt = new int[KNDGuidanceManager.KNDGuidanceCheckInSt.values().length];
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Init.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Start.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Arrived.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelGuide.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelRoute.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNDGuidanceManager$KNDGuidanceCheckInSt[KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Terminate.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Last table; once the block ends, all four arrays are non-null.
        $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt = new int[KNMapMatching.KNMapMatchingSt.values().length];
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Init.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakaway.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakawayed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Arrived.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_BackMatching.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$DortaLorSDK$Engine$DGuidance$KNMapMatching$KNMapMatchingSt[KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
