/*
 * Settings the analytics code reads: test-server flag, app key and an optional auth ID.
 */
package app.analytics3

interface AnalyticsConfig {

    val isTestServer: Boolean
    val appKey: String

    val authId: String?
}
