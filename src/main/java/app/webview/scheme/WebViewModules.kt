package app.webview.scheme

import analytics.webview.WebSchemeProcessor
import org.koin.dsl.module

/**
 * The web view's scheme processor, with its collaborators from Koin.
 */
val naviappLibWebViewModules = module {
    single<WebSchemeProcessor> {
        WebViewSchemeHandler(get(), get(), get(), get(), get(), get(), get(), get())
    }
}
