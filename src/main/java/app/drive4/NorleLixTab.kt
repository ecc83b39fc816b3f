/*
 * Tabs chosen by action link: findByActionLink maps the exact, case-sensitive lowercase names to a
 * tab and returns null for anything else, including null.
 */
package app.drive4

enum class NorleLixTab {
    SCORE,
    INFORMATION,
    HISTORY,
    CHALLENGE
    ;

    companion object {
        fun findByActionLink(actionLink: String?): NorleLixTab? {
            return when (actionLink) {
                "score" -> SCORE
                "challenge" -> CHALLENGE
                "history" -> HISTORY
                "information" -> INFORMATION
                else -> null
            }
        }
    }
}
