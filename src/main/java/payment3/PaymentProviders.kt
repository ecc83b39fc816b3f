/*
 * Models a user's payment providers, each keyed by its PaymentType, together with a point-rate
 * limit, and lets externally supplied methods be merged in. Each Provider holds a link status and
 * a list of methods from the sealed PaymentMethod hierarchy, where every subclass fixes its own
 * PaymentType. The methods property flattens only LINKED providers, and
 * hasValidRemotePaymentMethod filters that list further to valid, non-EXTERN entries. Every type
 * writes and reads its Parcel fields by hand in a fixed order. ExternalMethod's nullable display
 * type goes through DisplayTypeParceler, which writes a class-name tag before any payload.
 */
package payment3

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parceler
import resource.R
import sourcemodel.ImageSource
import sourcemodel.toImageSource
import java.io.Serializable

data class PaymentProviders(
    val providers: Map<PaymentType, Provider>,
    val limitedPointRate: Double
) {
    /**
     * 외부 결제수단 추가
     */
    fun addExternalPaymentMethods(customProviders: List<PaymentMethod.ExternalMethod>): PaymentProviders {
        // An empty list returns this same instance, so no EXTERN provider is created when there is
        // nothing to add.
        if (customProviders.isEmpty()) return this
        
        // 외부결제의 경우 Provider 자체가 받아오는 정보가 없으며, 추가로 결제 수단들을 설정해주면, 해당 모델로 지정된다.
        val data = providers[PaymentType.EXTERN] ?: Provider(PaymentType.EXTERN, status = Provider.ProviderStatus.LINKED, methods = emptyList())
        // Provider.plus checks that each new method's type equals EXTERN, and ExternalMethod
        // always has that type. Existing methods stay first and the new ones are appended;
        // duplicates are not removed.
        val newX = data.plus(customProviders)
        // Map plus replaces only the EXTERN entry and leaves the other providers as they are; the
        // receiver stays unchanged and a new copy is returned.
        return copy(providers = providers + (PaymentType.EXTERN to newX))
    }
    
    /**
     * 외부 결제수단을 제외한 유효한 결제수단이 있는지 확인합니다.
     */
    val hasValidRemotePaymentMethod: Boolean
        get() {
            // Example: a LINKED CARD provider holding one invalid card plus a LINKED EXTERN
            // provider with one external method yields false, because the card fails the valid
            // check and the external method is excluded by type.
            val validProviders = getValidRemoteMethods()
            return validProviders.isNotEmpty()
        }
    
    /**
     * 연결된(LINKED) 제공자의 전체 결제 수단을 반환한다.
     */
    val methods: List<PaymentMethod>
        get() {
            // Providers with status UNLINKED, INACTIVE, UNAVAILABLE or SHOW_REGISTER contribute
            // nothing, even when they hold methods. The order follows the map's iteration order,
            // and the list is rebuilt on every read.
            return providers
                .filter { it.value.status == Provider.ProviderStatus.LINKED }
                .entries.flatMap { it.value.methods }
        }
    
    /**
     * 외부 결제수단을 제외한 유효한 결제수단을 반환한다.
     */
    private fun getValidRemoteMethods(): List<PaymentMethod> {
        val list = mutableListOf<PaymentMethod>()
        // Reads the property once, so the LINKED filter and flatten run a single time for this
        // loop.
        val methods: List<PaymentMethod> = methods
        for (it in methods) {
            // ExternalMethod.valid is always true, so the type test is the only thing that keeps
            // external methods out.
            if (it.valid && it.type != PaymentType.EXTERN) list.add(it)
        }
        return list
    }
    
    // 표시 종류를 클래스 이름으로 기록하고, Custom 인 경우에만 내용을 추가로 기록한다.
    object DisplayTypeParceler : Parceler<PaymentMethod.ExternalMethod.DisplayType?> {
        /**
         * Reads the tag that write stores. The literal tag "null" gives null, CardDisplayType's
         * simple name gives the singleton, and CustomDisplayType's simple name is followed by a
         * nested parcelable. Any other tag throws IllegalArgumentException. Both sides use
         * javaClass.simpleName, so renaming either display type changes the tag it writes.
         */
        override fun create(parcel: Parcel): PaymentMethod.ExternalMethod.DisplayType? {
            return when (val className = parcel.readString()) {
                "null" -> null
                PaymentMethod.ExternalMethod.DisplayType.CardDisplayType::class.java.simpleName -> PaymentMethod.ExternalMethod.DisplayType.CardDisplayType
                PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType::class.java.simpleName ->
                    parcel.readParcelable<PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType>(PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType::class.java.classLoader)
                else -> throw IllegalArgumentException("unknown class name: $className")
            }
        }
        
        override fun PaymentMethod.ExternalMethod.DisplayType?.write(parcel: Parcel, flags: Int) {
            // A null display type is written as the literal string tag, which create maps back to
            // null.
            if (this == null) {
                parcel.writeString("null")
            } else {
                parcel.writeString(javaClass.simpleName)
            }
            // Only CustomDisplayType carries a payload. For null and CardDisplayType the tag alone
            // is written, which matches create reading no payload for them.
            if (this != PaymentMethod.ExternalMethod.DisplayType.CardDisplayType && this is PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType) {
                parcel.writeParcelable(this, 0)
            }
        }
    }
    
    /**
     * One provider's link status, its methods and an extra status. Its Parcelable code is written
     * by hand.
     */
    data class Provider(
        val type: PaymentType,
        val status: ProviderStatus,
        val methods: List<PaymentMethod>,
        val extraStatus: ExtraStatus = ExtraStatus.NONE
    ) : Parcelable {
        /**
         * check throws IllegalStateException if any new method's type differs from this provider's
         * type; for example, adding a CardMethod to the EXTERN provider fails. On success it
         * returns a copy with the methods appended.
         */
        operator fun plus(newMethods: List<PaymentMethod>): Provider {
            check(newMethods.all { it.type == type })
            return copy(methods = methods + newMethods)
        }
        
        override fun describeContents() = 0
        
        /**
         * The write order is type name, status name, method count, each method, then extraStatus
         * name. CREATOR reads in exactly this order, so any change must be mirrored there.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type.name)
            out.writeString(status.name)
            out.writeInt(methods.size)
            methods.forEach {
                // writeParcelable records each method's concrete class, which lets
                // createFromParcel rebuild the right subclass through the class loader.
                out.writeParcelable(it, flags)
            }
            
            out.writeString(extraStatus.name)
        }
        
        /**
         * Only LINKED providers contribute to PaymentProviders.methods. The other statuses differ
         * only in how code outside this file treats them.
         */
        enum class ProviderStatus {
            UNLINKED, // 링크 안 됨
            LINKED, // 링크 됨
            INACTIVE,
            UNAVAILABLE, // 이용 불가
            SHOW_REGISTER // 결제수단 추가 부분만 노출
        }
        
        enum class ExtraStatus {
            ACCOUNT_NOT_EXIST,
            NONE
        }
        
        companion object CREATOR : Parcelable.Creator<Provider> {
            override fun createFromParcel(parcel: Parcel): Provider {
                // Enums travel by name, so valueOf throws on a name that is not a constant, and !!
                // throws when the string is null.
                val type = PaymentType.valueOf(parcel.readString()!!)
                val status = ProviderStatus.valueOf(parcel.readString()!!)
                // The count written by writeToParcel tells the loop how many nested parcelables to
                // read before extraStatus.
                val methodsSize = parcel.readInt()
                val methods = mutableListOf<PaymentMethod>().apply {
                    for (i in 0 until methodsSize) {
                        // A null entry fails at the !! below rather than being skipped.
                        val paymentMethod = parcel.readParcelable<PaymentMethod>(Provider::class.java.classLoader)
                        this += paymentMethod!!
                    }
                }
                // extraStatus is read last because writeToParcel writes it after the method list.
                val extraStatus = ExtraStatus.valueOf(parcel.readString()!!)
                
                return Provider(type, status, methods, extraStatus)
            }
            
            override fun newArray(size: Int): Array<Provider?> = arrayOfNulls(size)
        }
    }
    
    /**
     * The base type for all payment methods. Each subclass passes its fixed PaymentType and
     * implements Parcelable by hand, reading and writing its fields in the same order. The class
     * is also declared Serializable.
     */
    sealed class PaymentMethod(val type: PaymentType): Parcelable, Serializable {
        /**
         * These per-method flags default to true, and among the subclasses here only
         * ExternalMethod overrides them. They are separate from PaymentType's flags of the same
         * names.
         */
        open val supportCoupon = true
        open val supportPoint = true
        
        abstract val id: String
        abstract val name: CharSequence
        abstract val valid: Boolean // 이용 가능 여부
        
        /**
         * Each subclass picks its image. Several fall back to the default resource that their type
         * supplies.
         */
        abstract val smallImageSource: ImageSource
        
        data class CardMethod(
            override val id: String,
            override val name: CharSequence,
            override val valid: Boolean,
            val smallImage: String?,
            val bgColor: String?,
            val brandImageUrl: String?,
            val corpDisplayName: String?,
            val installmentMonthList: String? = null,
            val freeInstallmentMonthList: String? = null,
            val minInstallmentAmount: String? = null,
            val autoPayStatusName: String? = null
        ): PaymentMethod(PaymentType.CARD) {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * valid is written as 1 or 0, and name goes through TextUtils so a CharSequence with
             * spans survives the round trip.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(name, parcel, flags)
                parcel.writeInt(if (valid) 1 else 0)
                parcel.writeString(smallImage)
                parcel.writeString(bgColor)
                parcel.writeString(brandImageUrl)
                parcel.writeString(corpDisplayName)
                parcel.writeString(installmentMonthList)
                parcel.writeString(freeInstallmentMonthList)
                parcel.writeString(minInstallmentAmount)
                parcel.writeString(autoPayStatusName)
            }
    
            /**
             * A non-null smallImage is converted along with the type's default resource id. A null
             * smallImage uses only the default resource.
             */
            override val smallImageSource: ImageSource
                get() = smallImage?.toImageSource(type.getDefaultImageResId()) ?: type.getDefaultImageResId().toImageSource()
            
            companion object CREATOR : Parcelable.Creator<CardMethod> {
                // Arguments are read in write order. id must be non-null, while all the other
                // strings may be null.
                override fun createFromParcel(parcel: Parcel): CardMethod {
                    return CardMethod(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<CardMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
    
        data class GlobalCardMethod(
            override val id: String,
            override val valid: Boolean,
            val imgUrl: String?,
            val bgColor: String?,
            val corpDisplayName: String,
            val autoPayStatusName: String,
            val cardCorpImageSmall: String,
            val cardNo: String
        ): PaymentMethod(PaymentType.GLOBAL_CARD) {
            /**
             * Built once at construction from two fields. For example, corpDisplayName "Corp A"
             * and cardNo "1234" give "Corp A (1234)". It is not written to the parcel and is
             * rebuilt when the object is read back.
             */
            override val name: CharSequence = "$corpDisplayName ($cardNo)"
        
            override fun describeContents(): Int {
                return 0
            }
        
            /**
             * name is not written, because it is derived from corpDisplayName and cardNo.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeInt(if (valid) 1 else 0)
                parcel.writeString(imgUrl)
                parcel.writeString(bgColor)
                parcel.writeString(corpDisplayName)
                parcel.writeString(autoPayStatusName)
                parcel.writeString(cardCorpImageSmall)
                parcel.writeString(cardNo)
            }
        
            /**
             * Uses cardCorpImageSmall together with the type's default resource; imgUrl plays no
             * part in the image source.
             */
            override val smallImageSource get() = cardCorpImageSmall.toImageSource(type.getDefaultImageResId())
        
            companion object CREATOR : Parcelable.Creator<GlobalCardMethod> {
                // The last four strings are non-null fields, so a null in the parcel throws at !!.
                override fun createFromParcel(parcel: Parcel): GlobalCardMethod {
                    return GlobalCardMethod(
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
            
                override fun newArray(size: Int): Array<GlobalCardMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
        
        data class FamilyShareMethod(
            override val id: String,
            override val name: CharSequence,
            override val valid: Boolean,
            val nickName: String,
            val status: FamilyShareStatus,
            val autoPayStatus: AutoPayStatus,
            val autoPayStatusName: String
        ): PaymentMethod(PaymentType.FAMILY_SHARE) {
            /**
             * Each value string equals its constant name; the parcel code uses name, not value.
             */
            enum class FamilyShareStatus(val value: String) {
                UNKNOWN("UNKNOWN"),
                NORMAL("NORMAL"), // 정상 (이용 가능)
                HOLD("HOLD") // 사용 중지 (이용 불가)
            }
            
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Both enums are written by name and read back with valueOf, so renaming a constant
             * breaks reading parcels that were written earlier.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(name, parcel, flags)
                parcel.writeInt(if (valid) 1 else 0)
                parcel.writeString(nickName)
                parcel.writeString(status.name)
                parcel.writeString(autoPayStatus.name)
                parcel.writeString(autoPayStatusName)
            }

            /**
             * Always the type's default resource; no per-method image exists.
             */
            override val smallImageSource: ImageSource = type.getDefaultImageResId().toImageSource()
            
            companion object CREATOR : Parcelable.Creator<FamilyShareMethod> {
                override fun createFromParcel(parcel: Parcel): FamilyShareMethod {
                    return FamilyShareMethod(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        FamilyShareStatus.valueOf(parcel.readString()!!),
                        AutoPayStatus.valueOf(parcel.readString()!!),
                        parcel.readString()!!
                    )
                }
                
                override fun newArray(size: Int): Array<FamilyShareMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
        
        /**
         * The phone method carries only an id, a name and a number.
         */
        data class PhoneMethod(
            override val id: String,
            override val name: CharSequence,
            val number: String
        ): PaymentMethod(PaymentType.PHONE) {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(name, parcel, flags)
                parcel.writeString(number)
            }

            /**
             * Always true, and not stored in the parcel.
             */
            override val valid: Boolean
                get() = true
            
            override val smallImageSource: ImageSource = type.getDefaultImageResId().toImageSource()

            companion object CREATOR : Parcelable.Creator<PhoneMethod> {
                override fun createFromParcel(parcel: Parcel): PhoneMethod {
                    return PhoneMethod(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PhoneMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
        
        /**
         * Only id and email are stored; name, valid and the image are fixed.
         */
        data class PayPalMethod(
            override val id: String,
            val email: CharSequence
        ): PaymentMethod(PaymentType.PAYPAL) {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(email, parcel, flags)
            }

            /**
             * A fixed label, whatever the account or email.
             */
            override val name: CharSequence
                get() = "PayPal"
            
            override val valid: Boolean
                get() = true
            
            override val smallImageSource: ImageSource = type.getDefaultImageResId().toImageSource()

            companion object CREATOR : Parcelable.Creator<PayPalMethod> {
                override fun createFromParcel(parcel: Parcel): PayPalMethod {
                    return PayPalMethod(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<PayPalMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
        
        /**
         * A method supplied by the caller rather than by a provider; addExternalPaymentMethods
         * merges these into the EXTERN provider.
         */
        data class ExternalMethod(
            override val id: String,
            override val name: CharSequence,
            val displayType: DisplayType?,
            // 결제 사용안내
            val description: CharSequence?,
            val displayName: CharSequence? = null,
            @DrawableRes val smallImage: Int = R.drawable.img_18_card_directly2
        ): PaymentMethod(PaymentType.EXTERN) {
            /**
             * Coupons and points are turned off for every external method, which matches the
             * EXTERN flags in PaymentType.
             */
            override val supportCoupon: Boolean = false
            override val supportPoint: Boolean = false
            
            override val valid: Boolean = true
            
            /**
             * smallImage is a drawable resource id, not a URL, so no fallback is needed.
             */
            override val smallImageSource: ImageSource = smallImage.toImageSource()
            
            /**
             * CardDisplayType is a plain object and not Parcelable, which is why ExternalMethod
             * writes this type through DisplayTypeParceler.
             */
            sealed class DisplayType {
                data object CardDisplayType : DisplayType()
                
                // Wraps an ImageSource, which is written as a nested parcelable and must therefore
                // be Parcelable itself.
                data class CustomDisplayType(val source: ImageSource) : DisplayType(), Parcelable {
                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeParcelable(source, flags)
                    }

                    companion object CREATOR : Parcelable.Creator<CustomDisplayType> {
                        override fun createFromParcel(parcel: Parcel): CustomDisplayType {
                            // The !! throws if the nested source was written as null.
                            return CustomDisplayType(parcel.readParcelable(CustomDisplayType::class.java.classLoader)!!)
                        }

                        override fun newArray(size: Int): Array<CustomDisplayType?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
    
            override fun describeContents(): Int { return 0 }
    
            /**
             * Write order: id, name, display-type tag plus any payload, description, displayName,
             * then smallImage as an int. CREATOR reads the same order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(name, parcel, flags)
                // The with block brings the parceler's write extension into scope for the nullable
                // displayType.
                with(DisplayTypeParceler) { displayType.write(parcel, flags) }
                TextUtils.writeToParcel(description, parcel, flags)
                TextUtils.writeToParcel(displayName, parcel, flags)
                parcel.writeInt(smallImage)
            }
    
            companion object CREATOR : Parcelable.Creator<ExternalMethod> {
                /**
                 * The nullable description and displayName are read with the same TextUtils
                 * creator that the write side used.
                 */
                override fun createFromParcel(parcel: Parcel): ExternalMethod {
                    return ExternalMethod(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        DisplayTypeParceler.create(parcel),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readInt()
                    )
                }
        
                override fun newArray(size: Int): Array<ExternalMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
        
        /**
         * name is a String here rather than a CharSequence, so it is written with writeString and
         * not TextUtils.
         */
        data class TPointMethod(
            override val id: String,
            override val name: String,
            val bankName: String,
            val bankAccount: String,
            val image: String? = null,
            override val valid: Boolean = true
        ): PaymentMethod(PaymentType.TPOINT) {
            /**
             * Always the type's default resource; the image field plays no part in it.
             */
            override val smallImageSource: ImageSource = type.getDefaultImageResId().toImageSource()
            // Parcelable
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Unlike the other subclasses, valid is written last, and createFromParcel reads it
             * last to match.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeString(bankName)
                parcel.writeString(bankAccount)
                parcel.writeString(image)
                parcel.writeInt(if (valid) 1 else 0)
            }


            companion object CREATOR : Parcelable.Creator<TPointMethod> {
                override fun createFromParcel(parcel: Parcel): TPointMethod {
                    return TPointMethod(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<TPointMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    
    /**
     * Provider parcels store the constant name, so renaming a constant breaks reading back a
     * Provider parcel written earlier. For example, CARD requires a minimumPayableAmount of 100,
     * while GLOBAL_CARD requires 1.
     */
    enum class PaymentType(val minimumPayableAmount: Long, val supportCoupon: Boolean, val supportPoint: Boolean) {
        CARD(100, true, true),
        GLOBAL_CARD(1, true, true), // 해외카드
        FAMILY_SHARE(1, true, true), // 가족 공유
        PHONE(100, true, true),
        PAYPAL(100, true, true),
        /**
         * Points are turned off at the type level, but TPointMethod keeps the default supportPoint
         * of true.
         */
        TPOINT(1, true, false), // T Point
        
        /**
         * Used for the provider that addExternalPaymentMethods creates or extends.
         */
        EXTERN(1, false, false), // 외부 연동을 통한 결제 수단
    }
}
