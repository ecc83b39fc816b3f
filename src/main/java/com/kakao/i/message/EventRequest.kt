/*
 * Runtime annotation for functions and property accessors that gives a namespace and a name.
 * isTrace and skippable default to false, and @Keep preserves it through code shrinking.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Keep
annotation class EventRequest(val namespace: String, val name: String, val isTrace: Boolean = false, val skippable: Boolean = false)
