package com.kakao.i.template

import android.content.Context
import android.view.View
import androidx.annotation.Keep

@Keep
interface TemplateActionProvider {
    /**
     * When null, non-teltevio URIs fail and makeCall does nothing.
     */
    val context: Context?
    fun onButtonClicked(view: View)
    fun closeView()
    val schemeInterceptor: SchemeManager.Interceptor?
}
