package com.kakao.i.council

import android.os.Looper
import app.launch.fromJson
import com.kakao.i.ext.call.Contact
import com.kakao.i.message.RenderBody
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelteVioPhoneCallManagerTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun choosingAListedContactWhoseItemHasNoActionDoesNotCrash() {
        // Built as the app's TelteVio module provides it on a device with telephony.
        val manager = TelteVioPhoneCallManager(RuntimeEnvironment.getApplication())
        var shown: TemplateEventProvider? = null
        manager.addPhoneCallEventListener(object : PhoneCallEventListener {
            override fun onError(t: Throwable) {}
            override fun onRender(contacts: LinkedHashMap<String, Contact>, field: String?, templateEventProvider: TemplateEventProvider) {
                shown = templateEventProvider
            }
            override fun onClose() {}
            override fun onMakeCall(token: String, dialogRequestId: String?, contactId: String, name: String, number: String) {}
            override fun onMakeEmergencyCall(token: String, dialogRequestId: String?, number: String) {}
            override fun onCancelCall() {}
            override fun onFindContact() {}
            override fun onContactFound() {}
            override fun onContactNotFound() {}
            override fun onPermissionNotGranted(permissions: List<String>) {}
        })
        val body = """{"token":"tok-1","type":"Vendor.HeyKakao.Phonecall.Contacts",
            "data":{"items":[{"primaryText":{"plainText":"{7.name}"}}]}}""".fromJson<RenderBody>(RenderBody::class.java)!!

        manager.requestRenderInfo(body, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The contact list's row is tapped on the main thread, as ContactListController.listItemSelected does.
        assertNotNull(shown)
        shown!!.onElementSelected("7")
    }
}
