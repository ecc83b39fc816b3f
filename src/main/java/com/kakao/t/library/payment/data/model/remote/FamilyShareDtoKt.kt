/*
 * Converts a FamilyShareDto into a FamilyShareMethod and turns its raw status strings into enum
 * entries through two lookup helpers.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.AutoPayStatus
import payment3.PaymentProviders.PaymentMethod.FamilyShareMethod
import payment3.PaymentProviders.PaymentMethod.FamilyShareMethod.FamilyShareStatus

/**
 * nick_name fills both name and nickName. valid is true only on an exact match with
 * AutoPayStatus.OK's value.
 */
fun FamilyShareDto.toFamilyShare(): FamilyShareMethod {
    return FamilyShareMethod(
        id = autopay_card_key,
        name = nick_name,
        valid = autopay_status == AutoPayStatus.OK.value,
        nickName = nick_name,
        status = status.toStatus(),
        autoPayStatus = autopay_status.toAutoPayStatus(),
        autoPayStatusName = autopay_status_name,
    )
}

/**
 * Matches each entry's value exactly and case-sensitively; any unmatched text becomes UNKNOWN
 * instead of failing.
 */
private fun String.toStatus(): FamilyShareStatus {
    return FamilyShareStatus.entries.find { it.value == this } ?: FamilyShareStatus.UNKNOWN
}

/**
 * Uses the same lookup for autopay status, so an unlisted value yields AutoPayStatus.UNKNOWN.
 */
private fun String.toAutoPayStatus(): AutoPayStatus {
    return AutoPayStatus.entries.find { it.value == this } ?: AutoPayStatus.UNKNOWN
}
