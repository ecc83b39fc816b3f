/*
 * Concrete TemplateManager that adds nothing, so every inherited hook keeps its no-op default.
 */
package com.kakao.i.council

import android.content.Context

class DefaultTemplateManager(context: Context) : TemplateManager(context)
