/*
 * Wraps one optional NavEvent as yugo, null by default.
 */
package app.navigation.model

data class GuideYugo(
    val yugo: NavEvent? = null,
) {
    override fun toString(): String = "NPGuideYugo(yugo=$yugo)"
}
