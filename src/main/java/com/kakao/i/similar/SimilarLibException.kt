/*
 * An exception that carries only a message, marked Keep so shrinking leaves it in place.
 */
package com.kakao.i.similar

import androidx.annotation.Keep

@Keep
class SimilarLibException(message: String) : Exception(message)
