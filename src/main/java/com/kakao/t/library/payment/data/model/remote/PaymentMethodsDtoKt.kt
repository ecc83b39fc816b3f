/*
 * Converts the remote payment-method DTO tree into the payment3 domain model, with one extension
 * per container type. toPaymentMethods maps each container only when it is present. Each container
 * mapper converts its method list item by item and then sets the status. Card, phone, PayPal and T
 * point statuses are looked up in an enum by their raw value and throw MappingException when
 * nothing matches. Global card and family share statuses are copied unchanged.
 */
package com.kakao.t.library.payment.data.model.remote

import com.kakao.t.library.payment.MappingException
import payment3.PaymentMethods

/**
 * A null container in the DTO stays null in the result, and limited_point_rate and priority are
 * copied as they are.
 */
fun PaymentMethodsDto.toPaymentMethods(): PaymentMethods {
    return PaymentMethods(
        card = card?.toCardContainer(),
        globalCard = global_card?.toGlobalCardContainer(),
        familyShare = family_share?.toFamilyShareContainer(),
        phone = phone?.toPhoneContainer(),
        payPal = paypal?.toPayPalContainer(),
        tpoint = tpoint?.toTPointContainer(),
        limitedPointRate = limited_point_rate,
        priority = priority
    )
}

/**
 * Status takes the first CardStatus entry whose value equals the raw status. If none matches,
 * MappingException is thrown, so one unknown status fails the whole toPaymentMethods call even
 * when every other container is valid.
 */
fun PaymentMethodsDto.CardContainerDto.toCardContainer(): PaymentMethods.CardContainer {
    return PaymentMethods.CardContainer(
        methods = methods.map { it.toCard() },
        status = PaymentMethods.CardContainer.CardStatus.entries.firstOrNull { it.value == status } ?: throw MappingException(
            "invalid status value : $status"
        )
    )
}

fun PaymentMethodsDto.PhoneContainerDto.toPhoneContainer(): PaymentMethods.PhoneContainer {
    return PaymentMethods.PhoneContainer(
        methods = methods.map { it.toPhone() },
        status = PaymentMethods.PhoneContainer.PhoneStatus.entries.firstOrNull { it.value == status } ?: throw MappingException(
            "invalid status value : $status"
        )
    )
}

/**
 * Unlike the card, phone, PayPal and T point mappers, this mapper and the family-share one copy
 * status without an enum lookup, so an unknown value cannot throw here.
 */
fun PaymentMethodsDto.GlobalCardContainerDto.toGlobalCardContainer(): PaymentMethods.GlobalCardContainer {
    return PaymentMethods.GlobalCardContainer(
        methods = methods.map { it.toGlobalCard() },
        status = status
    )
}

fun PaymentMethodsDto.PayPalContainerDto.toPayPalContainer(): PaymentMethods.PayPalContainer {
    return PaymentMethods.PayPalContainer(
        methods = methods.map { it.toPayPal() },
        status = PaymentMethods.PayPalContainer.PayPalStatus.entries.firstOrNull { it.value == status } ?: throw MappingException(
            "invalid status value : $status"
        )
    )
}

fun PaymentMethodsDto.FamilyShareContainerDto.toFamilyShareContainer(): PaymentMethods.FamilyShareContainer {
    return PaymentMethods.FamilyShareContainer(
        methods = methods.map { it.toFamilyShare() },
        status = status
    )
}

fun PaymentMethodsDto.TPointContainerDto.toTPointContainer(): PaymentMethods.TPointContainer {
    return PaymentMethods.TPointContainer(
        methods = methods.map { it.toTPoint() },
        status = PaymentMethods.TPointContainer.TPointStatus.entries.firstOrNull { it.value == status } ?: throw MappingException(
            "invalid status value : $status"
        )
    )
}
