/*
 * Reports the contact id as the selected list item and stops recognition, without touching the
 * hide timer.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.search.contacts.ContactItem
import app.res4.TelteVioManager

class ContactSelectAction(private val view: NaviTelteVioView) : (ContactItem) -> Unit {
    override fun invoke(contact: ContactItem) {
        view.callEventController.listItemSelected(contact.contactId)
        TelteVioManager.stopRecognizing()
    }
}
