/*
 * Models a signing status as a sealed hierarchy in which each subtype is fixed to one integer code
 * in value, from 0 to 5. Only codes 0 and 2 carry extra fields: a nomore flag, or a server message
 * with an unpaid flag. toType maps a raw code to its subtype class, so a caller can choose which
 * type to read.
 */
package app.melneno

import java.lang.reflect.Type
import com.google.gson.annotations.SerializedName

sealed class SignedTurnOnStatus(
    @SerializedName("value")
    val value: Int,
) {
    data class Unsigned(
        @SerializedName("nomore")
        val nomore: Boolean,
    ) : SignedTurnOnStatus(0)

    object SignedVariantOne : SignedTurnOnStatus(1)

    data class SignedTurnOnVerifyFailed(
        @SerializedName("serverMsg") val serverMsg: String?,
        @SerializedName("isUnpaidFail") val isUnpaidFail: Boolean? = false,
    ) : SignedTurnOnStatus(2)

    object SignedVariantThree : SignedTurnOnStatus(3)

    object SignedVariantFour : SignedTurnOnStatus(4)

    object SignedVariantFive : SignedTurnOnStatus(5)

    companion object {
        /**
         * 根据 value 返回对应的子类型，未知值返回 null
         */
        fun toType(value: Int): Type? {
            // For example, 2 gives SignedTurnOnVerifyFailed, and 6 or -1 gives null.
            return when (value) {
                0 -> Unsigned::class.java
                1 -> SignedVariantOne::class.java
                2 -> SignedTurnOnVerifyFailed::class.java
                3 -> SignedVariantThree::class.java
                4 -> SignedVariantFour::class.java
                5 -> SignedVariantFive::class.java
                else -> null
            }
        }
    }
}
