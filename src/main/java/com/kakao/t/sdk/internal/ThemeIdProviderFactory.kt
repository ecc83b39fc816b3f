package com.kakao.t.sdk.internal

import app.theme4.ThemeIdProvider
import design.R
import f71.a_2

internal object ThemeIdProviderFactory : (a_2, c71.a_2) -> ThemeIdProvider {
    override fun invoke(scope: a_2, params: c71.a_2): ThemeIdProvider {
        return ThemeIdProvider {
            // Every caller gets this same style resource.
            R.style.Theme_Renbeza
        }
    }
}
