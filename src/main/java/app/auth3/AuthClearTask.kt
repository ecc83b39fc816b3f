package app.auth3

/**
 * Declares one cleanup step, which AuthManager2.logout runs last.
 */
interface AuthClearTask {
    fun clear()
}
