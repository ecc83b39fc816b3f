/*
 * Tags which link form a SharePoiSchemeModel was parsed from.
 */
package app.deeplink2;

public enum SchemeType {
    KAKAO_NAVI, KAKAO_SDK, KAKAO_NAVI_WEB
}
