/*
 * Base URLs, protocol and host, that a Retrofit client can be pointed at.
 */
package app.api5

/**
 * API 주소 (호스트 + 프로토콜)
 */
enum class ApiEndpoint(val endpoint: String) {
    BETA("https://beta-api.example"),
    SANDBOX("https://sandbox-api.example"),
    ALPHA("https://api.devel.example"),
    REAL("https://api.example")
}
