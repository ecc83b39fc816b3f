/*
 * Navigation modes that a host can be switched into through ActivityHost.setNaviType.
 */
package app.page

enum class NaviType {
    NORMAL, B2B, WIDGET, BIZ
}
