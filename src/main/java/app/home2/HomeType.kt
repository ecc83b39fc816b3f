/*
 * Two-value enum, HOME or WORK; its deprecation notice asks callers to use an isHome Boolean
 * instead.
 */
package app.home2

@Deprecated("이거 사용하지 말고, isHome: Boolean 같은걸로 사용할 것.")
enum class HomeType {
    HOME, WORK
}
