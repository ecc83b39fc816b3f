/*
 * Decides whether a URL's scheme and host are allowed. Normally only https on the trusted domains
 * or their subdomains passes. With isTestServer, http and the staging domains pass too.
 */
package app.trust

import android.net.Uri
import app.config.server.AppConfig

private val trustedDomains = listOf(
    "corp.example",
    "corp-services.example"
)

private val testDomains = listOf(
    "staging-one.example",
    "staging-two.example",
    "staging-three.example",
    "staging-four.example"
)

// 같은 도메인이거나 target 의 하위 도메인이면 true
private fun String.matchesDomain(target: String): Boolean = run {
    // Compares whole dot-separated labels, so api.corp.example matches corp.example.
    // evilcorp.example does not match, because its last two labels are evilcorp and example.
    val targetDomains = target.split(".")
    val uriDomains = split(".")

    (this == target) ||
            (uriDomains.size >= targetDomains.size) &&
                uriDomains.takeLast(targetDomains.size) == targetDomains
}

/**
 * A URI without a host, such as a relative path, is never trusted.
 */
private fun Uri.matchesUri(trustedHosts: List<String>, trustedScheme: List<String>): Boolean =
    trustedScheme.any { it == scheme } &&
            (host?.let { host -> trustedHosts.any { host.matchesDomain(it) } } ?: false)

/**
 * URI 가 신뢰하는 스킴과 호스트에 속하는지 확인합니다.
 * 사용할 때의 환경에 맞는 isTestServer를 전달해야 합니다.
 */
fun Uri.isTrustedUrl(isTestServer: Boolean = AppConfig.TEST_SERVER): Boolean =
    if (isTestServer) matchesUri(
        trustedDomains + testDomains,
        listOf("http", "https")
    )
    else matchesUri(
        trustedDomains, listOf("https")
    )

fun String.isTrustedUrl(isTestServer: Boolean = AppConfig.TEST_SERVER): Boolean =
    Uri.parse(this).isTrustedUrl(isTestServer)
