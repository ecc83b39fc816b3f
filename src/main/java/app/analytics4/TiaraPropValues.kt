/*
 * Maps each recall, expiry and registration insurance sub-state to a short analytics
 * custom-property string through three extension functions. Each function is a when expression
 * over the state's subtypes. None of them has an else branch, so adding a subtype without a
 * mapping fails to compile. In each function the last branch maps the leftover subtypes (pending,
 * error, or for recall, empty) to null.
 */
package app.analytics4

import app.carinsurance.InsuranceState

fun InsuranceState.RecallState.tiaraCustomPropValue(): String? =
    when (this) {
        // "car_scrapping"	차량말소 ㅣ 신차가격 조회 서버에러
        is InsuranceState.RecallState.RecallUnknown -> "car_scrapping"
        // "recall"	 리콜이 1개이상 있을때 (신규 리콜이 아닌), 없으면 "none"
        is InsuranceState.RecallState.RecallDefault -> {
            // Only a positive count counts as a recall: a RecallDefault with recallCount 0 gives
            // "none", and one with 2 gives "recall".
            if (recallCount > 0) "recall" else "none"
        }
        // "recall"	리콜 진행중일때
        is InsuranceState.RecallState.RecallComplete -> "recall"
        // "new_recall"	신규 리콜 존재
        is InsuranceState.RecallState.RecallNew -> "new_recall"
        is InsuranceState.RecallState.RecallEmpty,
        is InsuranceState.RecallState.RecallPending,
        -> null
    }

/**
 * ExpiryEmpty reports the same "car_scrapping" value as RecallUnknown, and the two link states
 * split into "reservation" before expiry and "update" after it.
 */
fun InsuranceState.ExpiryState.tiaraCustomPropValue(): String? =
    when (this) {
        is InsuranceState.ExpiryState.ExpiryEmpty -> "car_scrapping"
        is InsuranceState.ExpiryState.ExpiryDefault -> "none"
        is InsuranceState.ExpiryState.BeforeExpiryWithLink -> "reservation"
        is InsuranceState.ExpiryState.ExpiredWithLink -> "update"
        is InsuranceState.ExpiryState.ExpiryError,
        is InsuranceState.ExpiryState.ExpiryPending,
        -> null
    }

/**
 * Each of the five resolved registration states yields its own string, from "car_unregistered" to
 * "none"; pending and error yield null.
 */
fun InsuranceState.RegistrationState.tiaraCustomPropValue(): String? =
    when (this) {
        is InsuranceState.RegistrationState.RegistrationEmpty -> "car_unregistered"
        is InsuranceState.RegistrationState.RegistrationNotRegistered -> "ins_unregistered"
        is InsuranceState.RegistrationState.RegistrationGuessed -> "ins_estimated"
        is InsuranceState.RegistrationState.RegistrationDefault -> "none"
        is InsuranceState.RegistrationState.RegistrationBeforeExpiry -> "ins_info"
        is InsuranceState.RegistrationState.RegistrationPending,
        is InsuranceState.RegistrationState.RegistrationError,
        -> null
    }
