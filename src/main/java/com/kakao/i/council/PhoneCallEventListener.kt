/*
 * Callback contract for a phone-call flow: a rendered contact list, call requests by contact or by
 * emergency number, cancellation, contact search progress, missing permissions, errors and
 * closing.
 */
package com.kakao.i.council

import androidx.annotation.Keep

import com.kakao.i.ext.call.Contact

import java.util.LinkedHashMap

@Keep
interface PhoneCallEventListener {
    fun onError(t: Throwable)
    /**
     * Contacts arrive in a LinkedHashMap, so iterating them follows insertion order.
     */
    fun onRender(
        contacts: LinkedHashMap<String, Contact>,
        field: String?,
        templateEventProvider: TemplateEventProvider
    )

    fun onClose()
    fun onMakeCall(
        token: String,
        dialogRequestId: String?,
        contactId: String,
        name: String,
        number: String
    )

    fun onMakeEmergencyCall(
        token: String,
        dialogRequestId: String?,
        number: String
    )

    fun onCancelCall()
    fun onFindContact()
    fun onContactFound()
    fun onContactNotFound()
    fun onPermissionNotGranted(permissions: List<String>)

}
