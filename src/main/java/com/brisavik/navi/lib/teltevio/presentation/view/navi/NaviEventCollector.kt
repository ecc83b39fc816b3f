/*
 * Collects PhoneCallState values and turns each into a view action: dialing an emergency contact,
 * requesting permissions, confirming a call or listing contacts. All other states are ignored.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.content.Intent
import app.navi.instruction.TelteVioStateHolder as KakaoIHelper
import app.search.contacts.PhoneCallState
import kotlinx.coroutines.flow.FlowCollector

class NaviEventCollector(
    private val view: NaviTelteVioView
) : FlowCollector<PhoneCallState> {

    override suspend fun emit(value: PhoneCallState) {
        when (value) {
            is PhoneCallState.MakeEmergencyCall -> {
                val context = view.context
                val intent = KakaoIHelper.getTelDialIntent(value.contactItem.plainPhoneNumb).apply {
                    // This flag lets startActivity launch the dialer even when the view's context
                    // is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
            is PhoneCallState.PermissionNotGranted -> {
                // If no permission delegate is set, the safe call drops the request.
                view.phoneCallPermissionDelegate?.requestPermission(value.permissions)
            }
            is PhoneCallState.MakeCall -> {
                // The confirmation shows the formatted number, while the emergency branch dials
                // the plain number.
                view.showCallConfirmation(
                    value.contactItem.name,
                    value.contactItem.formattedPhoneNumb,
                    false
                )
            }
            is PhoneCallState.NeedRenderContactList -> {
                view.showContactList(value.contactItems)
            }
            else -> {}
        }
    }
}
