/*
 * Koin factory that asks the scope's Gson for its TypeAdapter for the API Error model, so error
 * bodies are parsed with that Gson's registered configuration.
 */
package com.kakao.t.sdk.internal

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.kakao.t.data.api.model.Error
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ErrorTypeAdapterProvider : (Scope, ParametersHolder) -> TypeAdapter<Error> {
    override fun invoke(scope: Scope, params: ParametersHolder): TypeAdapter<Error> {
        return scope.get<Gson>().getAdapter(Error::class.java)
    }
}
