/*
 * Renders one payment-provider row of a lazy list. The provider at the given index decides which
 * section composable is drawn, and each section receives its expanded flag, the provider and the
 * matching click callbacks passed to the constructor. Expansion state is held outside, in flagMap
 * keyed by payment type. Tapping a section header reports its type through onPaymentTypeSelect, so
 * the caller can update that map. Every call ends with an 8dp spacer, whatever the type.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import payment3.PaymentProviders
import paymentmethod.section.CardSection
import paymentmethod.section.GlobalCardSection
import paymentmethod.section.PaypalSection
import paymentmethod.section.PhoneSection
import paymentmethod.section.TPointSection
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import payment3.PaymentProviders.PaymentMethod as Card

/**
 * Holds the data and callbacks shared by all rows. invoke must be given an index inside providers,
 * or the list lookup throws IndexOutOfBoundsException.
 */
internal class PaymentMethodItemContent(
    private val providers: List<PaymentProviders.Provider>,
    private val flagMap: Map<PaymentProviders.PaymentType, Boolean>,
    private val main: PaymentScreenState.Main,
    private val onTPointDetailClick: () -> Unit,
    private val onTPointOpenClick: () -> Unit,
    private val onTPointInfoClick: () -> Unit,
    private val onCardDetailClick: () -> Unit,
    private val onCardInfoClick: () -> Unit,
    private val onPhoneDetailClick: () -> Unit,
    private val onPhoneInfoClick: () -> Unit,
    private val onGlobalCardDetailClick: () -> Unit,
    private val onGlobalCardSelect: (Card) -> Unit,
    private val onPaypalDetailClick: () -> Unit,
    private val onPaypalInfoClick: () -> Unit,
    private val onPaymentTypeSelect: (PaymentProviders.PaymentType) -> Unit,
    private val onProviderSelect: (PaymentProviders.Provider) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val provider = providers[index]
        val paymentType = provider.type

        when (paymentType) {
            // In every branch the header lambda is remembered keyed on paymentType, so
            // recompositions with the same type reuse one lambda that calls onPaymentTypeSelect
            // with that type.
            PaymentProviders.PaymentType.TPOINT -> {
                // A type missing from flagMap is shown collapsed. For example, an empty map
                // renders every section closed.
                val isExpanded = flagMap[paymentType] ?: false
                // Only the TPOINT section receives a rate, read from the shared screen state
                // main.limitedPointRate rather than from the provider.
                TPointSection(
                    expanded = isExpanded,
                    rate = main.limitedPointRate,
                    onPaymentSectionClick = remember(paymentType) { { onPaymentTypeSelect(paymentType) } },
                    onDisconnectTPointClick = onTPointDetailClick,
                    onConnectTPointClick = onTPointOpenClick,
                    onTPointNoticeBannerClick = onTPointInfoClick,
                    paymentProvider = provider,
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                )
            }

            PaymentProviders.PaymentType.CARD -> {
                val isExpanded = flagMap[paymentType] ?: false
                // onConnectCardClick is the only callback built per row. It captures this row's
                // provider, so onProviderSelect learns which provider was tapped, not just its
                // type.
                CardSection(
                    expanded = isExpanded,
                    onPaymentSectionClick = remember(paymentType) { { onPaymentTypeSelect(paymentType) } },
                    onDeleteCardClick = onCardDetailClick,
                    onRegisterCardClick = onCardInfoClick,
                    onConnectCardClick = { onProviderSelect(provider) },
                    paymentProvider = provider,
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                )
            }

            PaymentProviders.PaymentType.PHONE -> {
                val isExpanded = flagMap[paymentType] ?: false
                PhoneSection(
                    expanded = isExpanded,
                    onPaymentSectionClick = remember(paymentType) { { onPaymentTypeSelect(paymentType) } },
                    onRegisterPhoneClick = onPhoneDetailClick,
                    onDeletePhoneClick = onPhoneInfoClick,
                    paymentProvider = provider,
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                )
            }

            PaymentProviders.PaymentType.GLOBAL_CARD -> {
                val isExpanded = flagMap[paymentType] ?: false
                // The delete callback here takes a Card argument, so onGlobalCardSelect is passed
                // as is rather than wrapped.
                GlobalCardSection(
                    expanded = isExpanded,
                    onPaymentSectionClick = remember(paymentType) { { onPaymentTypeSelect(paymentType) } },
                    onRegisterGlobalCardClick = onGlobalCardDetailClick,
                    onDeleteGlobalCardClick = onGlobalCardSelect,
                    paymentProvider = provider,
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                )
            }

            PaymentProviders.PaymentType.PAYPAL -> {
                val isExpanded = flagMap[paymentType] ?: false
                PaypalSection(
                    expanded = isExpanded,
                    onPaymentSectionClick = remember(paymentType) { { onPaymentTypeSelect(paymentType) } },
                    onRegisterPaypalClick = onPaypalDetailClick,
                    onDeletePaypalClick = onPaypalInfoClick,
                    paymentProvider = provider,
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                )
            }

            else -> Unit
        }

        // Types without a branch draw no section, but this spacer is still emitted, so such rows
        // still take 8dp of height.
        Spacer(Modifier.height(8.dp))
    }
}
