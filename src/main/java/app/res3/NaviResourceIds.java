/*
 * Holds a single resource identifier in a mutable static int field.
 */
package app.res3;

public final class NaviResourceIds {

  public static int navi_kakao_c = 2131820580;

}
