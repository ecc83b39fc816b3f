package com.brisavik.navi.vertical.melneno.data.datastore

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MelneNoDataStoreTest {
    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    @Test
    fun twoLeafletsTurnedOffAtOnceBothStayOff() = runBlocking {
        // The drive settings' store, as the app's data module holds it.
        val store = GlobalContext.get().get<MelneNoDataStore>()
        coroutineScope {
            launch { store.setMelneNoAutoApplyInDrive("A1", false) }
            launch { store.setMelneNoAutoApplyInDrive("B2", false) }
        }
        // A leaflet never set reads as on, so a lost flag shows as true.
        assertFalse(store.getMelneNoAutoApplyInDrive("A1"))
        assertFalse(store.getMelneNoAutoApplyInDrive("B2"))
    }
}
