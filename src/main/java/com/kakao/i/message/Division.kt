/*
 * Class annotation readable at runtime, naming a value and a version that defaults to 1.0. Because
 * of @Inherited, subclasses of an annotated class report it too.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
@Keep
annotation class Division(val value: String, val version: String = "1.0")
