/*
 * Describes the server endpoints and web addresses for one server environment. Implementations
 * supply the base domains, keys and flags. The default getters build most page URLs by appending
 * fixed paths to serviceWebviewDomain, billingWebviewDomain, accountWebViewDomain or
 * policyBaseUrl, so changing a base value moves every URL derived from it.
 */
package app.config3

import android.net.Uri

interface ServiceUrlConfig {
    /**
     * Each implementation names the environment it targets through target.
     */
    enum class ServerEnvironment {
        ALPHA, SANDBOX, PRODUCTION
    }

    val target: ServerEnvironment
    val gatewayUrl: String
    val kageBaseUrl: String
    val offerwallKey: String
    val useConnection: Boolean
    val connectionHost: Pair<String, Int>
    val webViewCustomCookieDomain: List<String>
    val policyBaseUrl: String
    val serviceWebviewDomain: String
    val accountWebViewDomain: String
    val billingWebviewDomain: String
    val fenvoVoAdClient: Map<DanAdUnit, String>
    /**
     * The getter parses the fixed string again on every access rather than caching a Uri.
     */
    val customerCenter: Uri
        get() = Uri.parse("https://chat.example/chat/open/@support-center?bot=true&event=hello")
    val directCustomerCenter: Uri
        get() = Uri.parse("https://chat.example/chat/open/@support-center?bot=true&event=help")
    val profileUrl: String get() = "$serviceWebviewDomain/profile"
    val historyWebUrl: String get() = "$serviceWebviewDomain/history/"
    val couponWebUrl: String get() = "$serviceWebviewDomain/coupon"
    val kakaoPayCardDeleteUrlParam: String
    val commonReviewUrl: String get() = "$serviceWebviewDomain/review/"
    val familyShareUrl: String get() = "$serviceWebviewDomain/family"
    val carManageUrl: String get() = "$serviceWebviewDomain/car/"
    val bizNoticeListUrl: String get() = "$serviceWebviewDomain/notice/biz/"
    val zenriRaProcessBridgeUrl: String get() = "$serviceWebviewDomain/biz/profile/process/bridge/"
    val zenriRaDisconnectUrl: String get() = "$serviceWebviewDomain/biz/profile/process/terminate/"
    val bizCardUrl: String get() = "$serviceWebviewDomain/biz-card/"
    val tPointWebUrl: String get() = "$billingWebviewDomain/apps/mobility/tpoint"
    val withdrawalWebUrl: String get() = "$serviceWebviewDomain/deactivate"
    val tPointMallBaseUrl: String get() = "$billingWebviewDomain/apps/mobility/tpoint/mall"
    val royaltyGradeGuideUrl: String get() = "$serviceWebviewDomain/royalty/grade-guide/"
    val globalTripGuideUrl: String get() = "$serviceWebviewDomain/gtrip/guide/"
    val globalTripMainGuideUrl: String get() = "$serviceWebviewDomain/gtrip/main/?path=guide2"
    /**
     * Built on policyBaseUrl rather than a webview domain, with a fixed language segment and
     * document name.
     */
    val privacyAgreeUrl: String get() = "$policyBaseUrl/ko/new_place_privacy_210701.html"
    val privacy3rdUrl: String get() = "$policyBaseUrl/ko/new_place_privacy_3rd_210701.html"
    val collectPhoneTerm: String get() = "$policyBaseUrl/ko/phone"
    val kakaoTalkPackageName: List<String>
    val identityVerificationWebUrl: String get() = "$accountWebViewDomain/identity/verification/init"
    val noticeListUrl: String get() = "$serviceWebviewDomain/notice/"

    fun getNoticeDetailUrl(id: String, isDirect: Boolean): String =
        Uri.parse("$serviceWebviewDomain/notice/detail/").buildUpon()
            .apply {
                appendQueryParameter("id", id)
                // When isDirect is false the parameter is left out entirely rather than sent as
                // false.
                if (isDirect) appendQueryParameter("isDirect", "true")
            }
            .build()
            .toString()
}
