/*
 * Three constants that tag which kind of scheme a request came through.
 */
package com.sylafen.KimGiSa.constants;

public enum SchemeType {

    KAKAO_NAVI,
    KAKAO_SDK,
    KAKAO_NAVI_WEB

}
