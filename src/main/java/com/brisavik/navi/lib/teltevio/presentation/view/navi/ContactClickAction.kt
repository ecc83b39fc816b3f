/*
 * On a contact tap, restarts the hide timer, reports the contact id as the selected list item,
 * then stops recognition.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import app.search.contacts.ContactItem
import app.res4.TelteVioManager

class ContactClickAction(private val view: NaviTelteVioView) : (ContactItem) -> Unit {
    override fun invoke(contact: ContactItem) {
        view.restartHideTimer()
        view.callEventController.listItemSelected(contact.contactId)
        TelteVioManager.stopRecognizing()
    }
}
