/*
 * A phone number string with an optional recent-use timestamp. Equality and hash use only the
 * number, so sets deduplicate by number and ignore recentDate.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Number(
    var number: String? = null,
    var recentDate: Long? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != Number::class.java) return false
        return number?.equals((other as? Number)?.number)?:false
    }

    override fun hashCode(): Int {
        return number?.hashCode() ?: 0
    }
}
