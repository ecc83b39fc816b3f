package app.config3

import app.config.server.ServerEnvironment as AppServerEnvironment
import com.kakao.t.sdk.SdkStage

/**
 * The service urls for the server the app runs against, from the app's ServerEnvironment: its
 * service and account domains serve the web views, and ALPHA/SANDBOX map to the same stages here.
 */
class ServiceUrlConfigImpl(environment: AppServerEnvironment) : SdkStage {
    override val target: ServiceUrlConfig.ServerEnvironment = when (environment.serverFlavor) {
        AppServerEnvironment.ServerFlavor.ALPHA -> ServiceUrlConfig.ServerEnvironment.ALPHA
        AppServerEnvironment.ServerFlavor.SANDBOX -> ServiceUrlConfig.ServerEnvironment.SANDBOX
        AppServerEnvironment.ServerFlavor.BETA, AppServerEnvironment.ServerFlavor.REAL -> ServiceUrlConfig.ServerEnvironment.PRODUCTION
    }
    private val isProduction = target == ServiceUrlConfig.ServerEnvironment.PRODUCTION

    override val gatewayUrl = if (isProduction) "https://gateway.example" else "https://sandbox-gateway.example"
    override val kageBaseUrl = if (isProduction) "https://kage.example" else "https://sandbox-kage.example"
    override val offerwallKey = ""
    override val useConnection = false
    override val connectionHost = "" to 0
    override val policyBaseUrl = if (isProduction) "https://policy.example" else "https://t-policy.dev.example"
    override val serviceWebviewDomain = environment.serviceDomain
    override val accountWebViewDomain = environment.accountDomain
    override val billingWebviewDomain = if (isProduction) "https://billing.example" else "https://sandbox-billing.example"
    override val webViewCustomCookieDomain = listOf(serviceWebviewDomain, accountWebViewDomain, billingWebviewDomain)
    override val fenvoVoAdClient: Map<DanAdUnit, String> = if (isProduction) DanAdUnit.production else DanAdUnit.alpha
    override val kakaoPayCardDeleteUrlParam = "$billingWebviewDomain/apps/mobility/kakaopay/card/delete"
    override val kakaoTalkPackageName = listOf("com.kakao.talk")
}
