package com.kakao.t.sdk.internal

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.kakao.t.data.api.model.Error
import f71.a_2

internal object ErrorTypeAdapterProvider : (a_2, c71.a_2) -> TypeAdapter<Error> {
    override fun invoke(scope: a_2, params: c71.a_2): TypeAdapter<Error> {
        // The Error adapter comes from the Gson in scope, so it uses that instance's registered
        // settings.
        return scope.get<Gson>().getAdapter(Error::class.java)
    }
}
