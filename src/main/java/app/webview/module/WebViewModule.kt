/*
 * Registers a Koin module that, inside each UserAwareWebViewFragment scope, provides one shared
 * list of WebViewComponent instances under the baseWebviewSchemeHeaders qualifier. Koin builds the
 * list the first time the scope is asked for it and reuses that same instance until the scope
 * closes. Constructor arguments come from get(), which Koin resolves by the expected parameter
 * type from this scope or its parent, so each such dependency must be declared in some loaded
 * module. Nothing is exported to other modules.
 */
package app.webview.module

import com.kakao.t.library.userawarewebview.view.UserAwareWebViewFragment
import com.kakao.t.library.userawarewebview.view.WebViewAnalyticsHandler
import com.kakao.t.library.userawarewebview.view.WebViewAuthHandler
import com.kakao.t.library.userawarewebview.view.WebViewBridgeFactory
import com.kakao.t.library.userawarewebview.view.WebViewCacheManager
import com.kakao.t.library.userawarewebview.view.WebViewChromeClient
import com.kakao.t.library.userawarewebview.view.WebViewClientFactory
import com.kakao.t.library.userawarewebview.view.WebViewComponent
import com.kakao.t.library.userawarewebview.view.WebViewCookieHandler
import com.kakao.t.library.userawarewebview.view.WebViewDownloadHandler
import com.kakao.t.library.userawarewebview.view.WebViewErrorHandler
import com.kakao.t.library.userawarewebview.view.WebViewFallbackHandler
import com.kakao.t.library.userawarewebview.view.WebViewJsBridge
import com.kakao.t.library.userawarewebview.view.WebViewLifecycleHandler
import com.kakao.t.library.userawarewebview.view.WebViewNavigator
import com.kakao.t.library.userawarewebview.view.WebViewPageTracker
import com.kakao.t.library.userawarewebview.view.WebViewPermissionHandler
import com.kakao.t.library.userawarewebview.view.WebViewRequestInterceptor
import com.kakao.t.library.userawarewebview.view.WebViewSchemeHandler
import com.kakao.t.library.userawarewebview.view.WebViewSessionHandler
import com.kakao.t.library.userawarewebview.view.WebViewSettingsApplier
import com.kakao.t.library.userawarewebview.view.WebViewUserProvider
import com.kakao.t.library.userawarewebview.view.WebViewUserRepositoryAdapter
import di.ExportType
import di.ModuleProvider
import di.baseWebviewSchemeHeaders
import org.koin.dsl.module

object WebViewModule : ModuleProvider {

    override val module = module {
        // Definitions inside this block resolve only from a fragment's scope, so asking for the
        // list from the root container fails to resolve.
        scope<UserAwareWebViewFragment> {

            /**
             * scope 에서 WebViewComponent 를 구현하는 타입들을 List 로 제공.
             */
            scoped<List<WebViewComponent>>(baseWebviewSchemeHeaders) {
                // The list keeps this declaration order, so any consumer that iterates it sees the
                // components in exactly this sequence; if any get() below cannot be satisfied,
                // building the whole list throws.
                listOf(
                    WebViewNavigator(),
                    WebViewCacheManager(),
                    WebViewBridgeFactory(get()),
                    WebViewAnalyticsHandler(get()),
                    WebViewSettingsApplier(),
                    WebViewCookieHandler(),
                    WebViewJsBridge(),
                    WebViewUserProvider(get()),
                    WebViewSessionHandler(get()),
                    WebViewRequestInterceptor(get()),
                    WebViewPageTracker(get()),
                    WebViewSchemeHandler(get(), get()),
                    WebViewChromeClient(),
                    WebViewClientFactory(),
                    WebViewAuthHandler(get()),
                    WebViewDownloadHandler(),
                    WebViewPermissionHandler(),
                    WebViewLifecycleHandler(),
                    WebViewUserRepositoryAdapter(get()),
                    WebViewErrorHandler(),
                    WebViewFallbackHandler(),
                )
            }
        }
    }

    /**
     * An empty list means this provider contributes no types for export through ModuleProvider.
     */
    override val exportTypes: List<ExportType> = emptyList()

}
