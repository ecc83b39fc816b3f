package com.sylafen.KimGiSa.service

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstanceIDServiceTest {

    @Test
    fun aRefreshedTokenIsHandedToTheRegistrationService() {
        val service = Robolectric.setupService(InstanceIDService::class.java)

        service.onTokenRefresh()

        assertEquals(RegistrationIntentService::class.java.name, shadowOf(service).nextStartedService.component?.className)
    }
}
