/*
 * Six navigation page constants; their ordinals follow declaration order, starting from HOME at
 * zero.
 */
package app.navigation3

enum class NavigationPage {
    HOME, BEEHIVE, SEARCH_RESULT, GUIDE_SCREEN, SAFETY_DRIVE, ETC;
}
