/*
 * Maps HomeType to a Boolean: true only for HOME, so WORK yields false.
 */
package app.home2

fun HomeType.isHome(): Boolean {
    return this == HomeType.HOME
}
