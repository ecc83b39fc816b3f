/*
 * Runtime annotation for functions and property accessors that carries a single string value.
 * @Keep preserves it through code shrinking.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Keep
annotation class Handle(val value: String)
