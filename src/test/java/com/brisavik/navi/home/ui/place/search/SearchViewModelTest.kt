package com.brisavik.navi.home.ui.place.search

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The suggestions that the place search screen shows under the typed text. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun afterOneSuggestionLookupFailsTheNextTextStillGetsSuggestions() {
        var failing = true
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = {}, codeFor = { path -> 500.takeIf { failing && path.endsWith("/search/suggest/place") } }) { path ->
            """{"items":["harbour cafe"],"places":[]}""".takeIf { path.endsWith("/search/suggest/place") }
        }
        val viewModel = GlobalContext.get().get<SearchViewModel>()
        val shown = CopyOnWriteArrayList<List<String>>()
        // Collected as the screen collects it.
        val screen = CoroutineScope(Dispatchers.Main)
        viewModel.getSuggestionList().onEach { list -> shown += list.map { it.name } }.launchIn(screen)
        fun type(text: String, until: () -> Boolean) {
            viewModel.onTextChanged(text)
            val deadline = System.currentTimeMillis() + 10_000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            } while (!until() && System.currentTimeMillis() < deadline)
        }

        type("harb") { shown.isNotEmpty() }
        assertEquals(listOf(emptyList<String>()), shown)

        failing = false
        type("harbour") { shown.size > 1 }
        assertEquals(listOf("harbour cafe"), shown.last())
        screen.cancel()
    }
}
