/*
 * Marks a function parameter with a string name that stays readable through reflection at runtime.
 */
package com.kakao.i.message

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class BodyParam(val value: String)
