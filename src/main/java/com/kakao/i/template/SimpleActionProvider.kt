/*
 * Gives no interceptor and makes button clicks and close requests do nothing; subclasses still
 * supply the context.
 */
package com.kakao.i.template

import android.view.View
import androidx.annotation.Keep

@Keep
abstract class SimpleActionProvider : TemplateActionProvider {
    override val schemeInterceptor: SchemeManager.Interceptor?
        get() = null

    override fun onButtonClicked(view: View) {}

    override fun closeView() {}
}
