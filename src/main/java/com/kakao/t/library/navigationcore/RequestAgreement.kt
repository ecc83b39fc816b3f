package com.kakao.t.library.navigationcore

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The request for the agreements screen. Its AgreementsArgs travel as the screen's Mavericks
 * argument ("mavericks:arg").
 */
object RequestAgreement {

    /**
     * @property agreementType which agreements the screen lists
     * @property extraAgreement shows the "later" button, for agreements that may be put off
     * @property nextIntents started once the user agrees, instead of returning a result
     */
    @Parcelize
    data class AgreementsArgs(
        val agreementType: AgreementType,
        val extraAgreement: Boolean = false,
        val nextIntents: List<Intent>? = null,
    ) : Parcelable {

        sealed class AgreementType : Parcelable {
            /** The user's own agreements. */
            @Parcelize
            open class User : AgreementType()

            /** The user's agreements, asked by the SDK; they may be skipped outside SDK mode. */
            @Parcelize
            data object Sdk : User()

            /** The agreements of one product (vertical). */
            @Parcelize
            data class Product(val verticalName: String) : AgreementType()

            /** The business-profile agreements. */
            @Parcelize
            data object Biz : AgreementType()

            /** The agreements shown at one screen, such as "AD_PRIVACY". */
            @Parcelize
            data class Screen(val screenName: String) : AgreementType()
        }
    }
}
