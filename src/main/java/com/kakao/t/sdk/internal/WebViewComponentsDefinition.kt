/*
 * Koin definition that supplies no extra web view components; it always returns an empty list.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.library.userawarewebview.view.WebViewComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebViewComponentsDefinition {
    operator fun invoke(scope: Scope, parameter: ParametersHolder): List<WebViewComponent> = emptyList()
}
