package app.home2

/**
 * The actions of the SDK share scheme (navigate, sharePoi) under the name the intro screens use.
 */
typealias HomeShareAction = com.sylafen.KimGiSa.constants.KakaoSDKSchemeAction
