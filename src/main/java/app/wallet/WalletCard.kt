/*
 * Models each entry a wallet list can show as one case of a sealed class, so a `when` over
 * WalletCard can cover every kind without an else branch. Each case exposes an id, a validity flag
 * and the PaymentMethod it stands for. DummyCard fixes all three itself, while the other cases
 * take them from the constructor.
 */
package app.wallet

import payment3.PaymentProviders

sealed class WalletCard {
    abstract val id: String
    /**
     * Each subclass shown overrides this default, so the `true` here never takes effect for them.
     */
    open val valid: Boolean = true
    abstract val item: PaymentMethod


    data class CardItem(
        override val id: String,
        val name: CharSequence,
        val bgColor: Int?,
        val imageUrl: String?,
        override val valid: Boolean,
        val corpDisplayName: String?,
        val autoPayStatusName: String?,
        override val item: PaymentMethod.NormalPaymentMethod
    ) : WalletCard()

    /**
     * accountText is declared in the body, so it stays out of equals, hashCode and toString.
     * Because copy calls the constructor, accountText is recomputed, and an account shorter than
     * four characters is kept whole.
     */
    data class TPointCard(
        val bankName: String,
        val bankAccount: String,
        val autoRefillAmount: Long,
        override val id: String,
        override val item: PaymentMethod.NormalPaymentMethod,
        override val valid: Boolean
    ) : WalletCard() {
        // Bank name followed by the first four characters of the account
        val accountText: String = "$bankName ${bankAccount.take(4)}"
    }

    /**
     * Data-class equality uses only these three constructor values, so two DummyCards with the
     * same values are equal even though each reports the same id.
     */
    data class DummyCard(
        val titleResId: Int,
        val limitedPointRate: Double,
        val isCardOnly: Boolean = false
    ) : WalletCard() {
        /**
         * Every DummyCard has this same id, so ids do not tell dummy entries apart.
         */
        override val id = "dummy"
        override val valid = true
        override val item: PaymentMethod.DummyPaymentMethod = PaymentMethod.DummyPaymentMethod
    }

    data class ExternalCard(
        override val id: String,
        val displayType: PaymentProviders.PaymentMethod.ExternalMethod.DisplayType?,
        val name: CharSequence,
        val desc: CharSequence?,
        override val item: PaymentMethod.NormalPaymentMethod,
        override val valid: Boolean
    ) : WalletCard()

    /**
     * Unlike CardItem, this case requires non-null corporate and auto-pay names.
     */
    data class GlobalCard(
        override val id: String,
        val cardNo: String,
        val bgColor: Int?,
        val imageUrl: String?,
        override val valid: Boolean,
        val corpDisplayName: String,
        val autoPayStatusName: String,
        val name: CharSequence,
        override val item: PaymentMethod.NormalPaymentMethod
    ) : WalletCard()

    data class FamilyShareCard(
        override val id: String,
        val name: CharSequence,
        val autoPayStatusName: String,
        override val valid: Boolean,
        override val item: PaymentMethod.NormalPaymentMethod
    ) : WalletCard()

    data class OtherRegisteredCard(
        override val id: String,
        override val valid: Boolean,
        val iconResId: Int,
        val message: CharSequence,
        override val item: PaymentMethod.NormalPaymentMethod
    ) : WalletCard()
}
