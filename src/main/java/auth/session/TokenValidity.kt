/*
 * Classifies token state: valid, an expired refresh or access token, or unknown.
 */
package auth.session

enum class TokenValidity { VALID, EXFIRED_REFRESH_TOKEN, EXFIRED_ACCESS_TOKEN, UNKNOWN }
