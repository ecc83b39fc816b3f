/*
 * Maps action names that arrive through the Kakao SDK scheme to enum constants, with NONE as the
 * fallback for anything unrecognised.
 */
package com.sylafen.KimGiSa.constants;

public enum KakaoSDKSchemeAction {
    NAVIGATE("navigate"),
    SHARE_POI("sharePoi"),
    NONE("none");

    private String action;

    KakaoSDKSchemeAction(String action) {
        this.action = action;
    }


    public final String getAction() {
        return action;
    }

    /**
     * The match ignores case, so "SharePoi" gives SHARE_POI, while null or unknown text gives
     * NONE.
     */
    public static KakaoSDKSchemeAction toSchemeAction(String action) {

        KakaoSDKSchemeAction[] actions = KakaoSDKSchemeAction.values();
        for (KakaoSDKSchemeAction act : actions) {
            if (act.action.equalsIgnoreCase(action)) {
                return act;
            }
        }

        return NONE;
    }

}
