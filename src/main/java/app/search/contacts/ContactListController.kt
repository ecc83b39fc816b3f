/*
 * Turns phone-call callbacks from TelteVio's phone call manager into a Flow of PhoneCallState
 * values, and passes the contact list screen's open, close and select actions back through the
 * latest TemplateEventProvider. startEmitEvent registers the listener and stopEmitEvent removes
 * it. While the listener is registered, each callback updates the visibility or selection flags
 * and emits a state. Until onRender has delivered a provider, the three list-screen calls only
 * change listVisible or do nothing.
 */
package app.search.contacts

import com.kakao.i.TelteVio
import com.kakao.i.council.PhoneCallEventListener
import com.kakao.i.council.TemplateEventProvider
import com.kakao.i.ext.call.Contact
import li0.formatNumber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ContactListController : ContactListView, KoinComponent {
    /**
     * Every emitEvent launches on this injected scope, so callbacks return before their state is
     * delivered.
     */
    private val scope: CoroutineScope by inject(named("TelteVioScope"))

    /**
     * Set only by onRender and never cleared.
     */
    private var templateEventProvider: TemplateEventProvider? = null

    /**
     * No replay or buffer, so states emitted while nobody collects listenCallEvent are lost.
     */
    private val events = MutableSharedFlow<PhoneCallState>()
    override var listVisible: Boolean = false
        private set
    /**
     * True from onFindContact until a call, a cancel, a close, an error or a second consecutive
     * miss.
     */
    var isProcessingSelectContact: Boolean = false
        private set

    private fun createContactItem(name: String, number: String, contactId: String): ContactItem =
        ContactItem(name, number, formatNumber(number), contactId)

    private fun emitEvent(event: PhoneCallState) {
        scope.launch {
            events.emit(event)
        }
    }

    override fun listUiRendered() {
        templateEventProvider?.onRendered()
        listVisible = true
    }

    override fun listUiClosed() {
        listVisible = false
        templateEventProvider?.onClosed()
    }

    override fun listItemSelected(contactId: String) {
        templateEventProvider?.onElementSelected(contactId)
    }

    fun listenCallEvent(): Flow<PhoneCallState> = events.asSharedFlow()

    private val phoneCallListener: PhoneCallEventListener = object : PhoneCallEventListener {

        // Counts consecutive misses; found, close and error reset it.
        private var contactNotFoundCount = 0

        override fun onCancelCall() {
            isProcessingSelectContact = false
            emitEvent(PhoneCallState.CallCancelled)
        }

        override fun onClose() {
            isProcessingSelectContact = false
            contactNotFoundCount = 0
            // Skips listUiClosed when no list is shown, so no onClosed is sent for a list that was
            // never rendered.
            if (listVisible) listUiClosed()
            emitEvent(PhoneCallState.CallClosed)
        }

        override fun onContactFound() {
            contactNotFoundCount = 0
            emitEvent(PhoneCallState.ContactFound)
        }

        override fun onContactNotFound() {
            contactNotFoundCount++
            if (contactNotFoundCount == 2) {
                isProcessingSelectContact = false
                contactNotFoundCount = 0
            }
            emitEvent(PhoneCallState.ContactNotFound)
        }

        override fun onError(t: Throwable) {
            isProcessingSelectContact = false
            contactNotFoundCount = 0
            emitEvent(PhoneCallState.Error(t))
        }

        override fun onFindContact() {
            isProcessingSelectContact = true
        }

        override fun onMakeCall(
            token: String,
            dialogRequestId: String?,
            contactId: String,
            name: String,
            number: String
        ) {
            isProcessingSelectContact = false
            if (listVisible) listUiClosed()
            emitEvent(
                PhoneCallState.MakeCall(
                    contactItem = createContactItem(
                        name, number, contactId
                    )
                )
            )
        }

        override fun onMakeEmergencyCall(token: String, dialogRequestId: String?, number: String) {
            // A visible list stays open here, and the item carries only the number, with an empty
            // name and id.
            isProcessingSelectContact = false
            emitEvent(
                PhoneCallState.MakeEmergencyCall(
                    contactItem = createContactItem(
                        "",
                        number,
                        ""
                    )
                )
            )
        }

        override fun onPermissionNotGranted(permissions: List<String>) {
            emitEvent(PhoneCallState.PermissionNotGranted(permissions))
        }

        override fun onRender(
            contacts: LinkedHashMap<String, Contact>,
            field: String?,
            templateEventProvider: TemplateEventProvider
        ) {
            this@ContactListController.templateEventProvider = templateEventProvider
            // Rows follow the map's insertion order, and a null name or a null result from
            // pickNumber becomes an empty string.
            val contactItems = contacts.map { (contactId, contact) ->
                createContactItem(
                    contact.name ?: "",
                    contact.pickNumber(field) ?: "",
                    contactId
                )
            }
            emitEvent(PhoneCallState.NeedRenderContactList(contactItems = contactItems))
        }
    }

    fun startEmitEvent() {
        // stopEmitEvent removes this same listener instance, since phoneCallListener is created
        // once per controller.
        TelteVio.getPhoneCallManager().addPhoneCallEventListener(phoneCallListener)
    }

    fun stopEmitEvent() {
        TelteVio.getPhoneCallManager().removePhoneCallEventListener(phoneCallListener)
    }
}
