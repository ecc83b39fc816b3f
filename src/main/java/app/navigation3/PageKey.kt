/*
 * Pairs each page key with a fixed string; HOME's string, page_home, does not follow the
 * camel-case style of the others.
 */
package app.navigation3

enum class PageKey(val value: String) {
    SEARCH_KEYWORD("searchKeyword"),
    HOME_BEEHIVE("homeBeehive"),
    HOME_LIST("homeList"),
    DEST_DETAIL("destDetail"),
    HERE_DETAIL("hereDetail"),
    DRIVING_VIEW("drivingView"),
    ETC("etc"),
    HOME("page_home")
    ;

}
