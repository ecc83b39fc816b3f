/*
 * Exposes a fixed app key and a suspending lookup of a user id that may be null.
 */
package app.config3

interface AppCredentialsProvider {
    val appKey: String
    suspend fun getAppUserId(): String?
}
