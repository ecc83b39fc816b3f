package app.payment.calc

import app.payment5.PaymentMethodPick.NormalPaymentPick
import app.payment5.PaymentMethodPick.UndeterminedPaymentPick
import org.junit.Assert.assertEquals
import org.junit.Test
import payment3.PaymentProviders
import payment3.PaymentProviders.PaymentMethod.CardMethod
import payment3.PaymentProviders.PaymentMethod.ExternalMethod
import payment3.PaymentProviders.PaymentType
import payment3.PaymentProviders.Provider
import payment3.PaymentProviders.Provider.ProviderStatus

/** The payment method the payment bridge starts with: the preferred id, else the first usable in-app method. */
class ProviderPickerTest {

    private fun card(id: String, valid: Boolean = true) = CardMethod(id, "card $id", valid, null, null, null, null)

    private val external = ExternalMethod("ext", "pay on site", null, null)

    private fun providers(cards: List<CardMethod>, cardStatus: ProviderStatus = ProviderStatus.LINKED) = PaymentProviders(
        mapOf(
            PaymentType.EXTERN to Provider(PaymentType.EXTERN, ProviderStatus.LINKED, listOf(external)),
            PaymentType.CARD to Provider(PaymentType.CARD, cardStatus, cards),
        ),
        0.0
    )

    // As PaymentBridge.getPaymentInfoSet builds it.
    private fun bridgePicker(preferredId: String?) = ProviderPicker.ById(preferredId).or(ProviderPicker.NonExternPicker)

    @Test
    fun thePreferredUsableMethodIsPickedEvenWhenNotFirst() {
        val second = card("c2")
        assertEquals(NormalPaymentPick(second), bridgePicker("c2").tryPick(providers(listOf(card("c1"), second))))
    }

    @Test
    fun anInvalidPreferredMethodFallsBackToTheFirstValidNonExternalOne() {
        val usable = card("c3")
        val picked = bridgePicker("c1").tryPick(providers(listOf(card("c1", valid = false), card("c2", valid = false), usable)))
        assertEquals(NormalPaymentPick(usable), picked)
    }

    @Test
    fun theExternalMethodIsTakenOnlyWhenItIsThePreferredOne() {
        assertEquals(NormalPaymentPick(external), bridgePicker("ext").tryPick(providers(emptyList())))
        assertEquals(UndeterminedPaymentPick, bridgePicker(null).tryPick(providers(emptyList())))
    }

    @Test
    fun cardsOfAnUnlinkedProviderAreNotOffered() {
        assertEquals(UndeterminedPaymentPick, bridgePicker("c1").tryPick(providers(listOf(card("c1")), ProviderStatus.UNLINKED)))
    }
}
