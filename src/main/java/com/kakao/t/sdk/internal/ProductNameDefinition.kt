/*
 * Koin definition that calls the injected provider on each invocation and returns the
 * String-to-String function it yields.
 */
package com.kakao.t.sdk.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ProductNameDefinition(
    private val productNameProvider: () -> (String) -> String
) {
    operator fun invoke(scope: Scope, parameter: ParametersHolder): (String) -> String = productNameProvider()
}
