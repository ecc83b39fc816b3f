/*
 * Pairs an ApiEndpoint with a flag for whether request logging is enabled.
 */
package app.api5

class ApiRequestConfig(
    val type: ApiEndpoint,
	val enableLog: Boolean,
)
