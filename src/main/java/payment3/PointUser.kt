/*
 * Holds a user's point balance and payment limits and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor order, with the nested Policy written
 * inline. CREATOR.createFromParcel reads them back in that same order, so the two methods must
 * change together. Both enums are written as name strings and restored with valueOf, and the
 * Boolean is written as an int.
 */
package payment3

import android.os.Parcel
import android.os.Parcelable

data class PointUser(
    val userId: String,
    val userStatus: UserStatus,
    val usePointPreset: Boolean,
    val policy: Policy,
    val paymentAvailableAmount: Long,
    val pointEnabled: UseStatus,
    val unitAmount: Long,
    val totalAvailableAmount: Long,
    val minAmount: Long,
    val autoChargeUnitAmount: Long
) : Parcelable {

    /**
     * Parceled by constant name, so the written name must still exist in this enum when the parcel
     * is read.
     */
    enum class UserStatus {
        EMPTY, // TPoint 미사용자
        NORMAL, // 정상
        HOLD, // 정지
        DORMANT, // 휴면
        UNREGISTER // 해지
    }

    /**
     * Written and read as three longs in declaration order, embedded directly in PointUser's
     * parcel between usePointPreset and paymentAvailableAmount.
     */
    data class Policy(
        val minAmount: Long, // 1회 결제시 사용 최소 금액
        val maxAmount: Long, // 1회 결제시 사용 최대 금액
        val unitAmount: Long
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(minAmount)
            parcel.writeLong(maxAmount)
            parcel.writeLong(unitAmount)
        }

        companion object CREATOR : Parcelable.Creator<Policy> {
            override fun createFromParcel(parcel: Parcel): Policy {
                return Policy(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Policy?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares against the top-level minAmount, not policy.minAmount. For example, available 500
     * with minimum 1000 gives true, and equal values give false.
     */
    fun isAvailableAmountLessThanMinAmount(): Boolean {
        return paymentAvailableAmount < minAmount
    }

    override fun toString(): String {
        return "TPointUser(userId=$userId, userStatus=$userStatus, usePointPreset=$usePointPreset, policy=$policy" +
            ", paymentAvailableAmount=$paymentAvailableAmount, pointEnabled=$pointEnabled, unitAmount=$unitAmount" +
            ", totalAvailableAmount=$totalAvailableAmount, minAmount=$minAmount, autoChargeUnitAmount=$autoChargeUnitAmount)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(userId)
            writeString(userStatus.name)
            // Written as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (usePointPreset) 1 else 0)
            // Written with no null marker or type header, so the reader must call Policy.CREATOR
            // at exactly this position.
            policy.writeToParcel(this, flags)
            writeLong(paymentAvailableAmount)
            writeString(pointEnabled.name)
            writeLong(unitAmount)
            writeLong(totalAvailableAmount)
            writeLong(minAmount)
            writeLong(autoChargeUnitAmount)
        }
    }

    companion object CREATOR : Parcelable.Creator<PointUser> {
        override fun createFromParcel(parcel: Parcel): PointUser {
            return parcel.run {
                PointUser(
                    readString()!!,
                    UserStatus.valueOf(readString()!!),
                    readInt() != 0,
                    Policy.CREATOR.createFromParcel(this),
                    readLong(),
                    UseStatus.valueOf(readString()!!),
                    readLong(),
                    readLong(),
                    readLong(),
                    readLong()
                )
            }
        }

        /**
         * Parcelable.Creator requires this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PointUser?> {
            return arrayOfNulls(size)
        }
    }
}
