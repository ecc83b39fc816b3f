/*
 * An open body whose token is lateinit, so reading it before assignment throws.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

open class TemplateBody : DefaultBody() {
    @get:RuntimeMethodMarker
    lateinit var token: String
}
