/*
 * Pairs a render body with its action provider; both checks just read flags from the render body.
 */
package com.kakao.i.template

import androidx.annotation.Keep
import com.kakao.i.message.RenderBody

@Keep
data class TemplateModel(
    val renderBody: RenderBody,
    val actionProvider: TemplateActionProvider
) {
    fun isMainVT(): Boolean = renderBody.isMainVT
    fun isSubVT(): Boolean = renderBody.isSubVT
}
