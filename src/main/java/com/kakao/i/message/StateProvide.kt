/*
 * Defines an annotation with one string value for functions and property accessors. It is kept at
 * runtime, and @Keep protects it from shrinking.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class StateProvide(val value: String)
