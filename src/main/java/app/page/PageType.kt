/*
 * Pages the home screen can open on; Navigator.getHomeIntent uses HOME when no page is given.
 */
package app.page

enum class PageType {
    HOME,
    MY_PLACE,
    CAR_OWNER,
    MORE,
    DRIVE_REPORT
}
