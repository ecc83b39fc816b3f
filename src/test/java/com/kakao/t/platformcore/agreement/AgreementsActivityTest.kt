package com.kakao.t.platformcore.agreement

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.identity2.IntentCreator
import navi.common.LocalSdkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.ViewIds
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AgreementsActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun thePaymentTermsAnsweredLocallyShowAsRows() {
        val app = RuntimeEnvironment.getApplication()
        LocalSdkHttpClient.answerSdkLocally(200, """[
            {"code":"PAY","title":"Payment service terms","url":null,"required":true,"agreed":false},
            {"code":"MKT","title":"Payment benefit news","url":null,"required":false,"agreed":false}]""")
        // As the SDK asks for the payment agreements before its payment screens.
        val intent = IntentCreator().createIntent(app, IntentCreator.Options(IntentCreator.Options.Kind.Payment))
        val activity = Robolectric.buildActivity(AgreementsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<View>(ViewIds.list)
        for (i in 0 until 500) {
            if ("Payment benefit news" in shownTexts(list)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val texts = shownTexts(list)
        assertTrue(texts.toString(), "Payment service terms" in texts && "Payment benefit news" in texts)
    }
}
