package com.brisavik.navi.home.ui.more.sms

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.SmsVerifyActivityBinding
import app.res2.StringIds
import app.resources4.StringResourceIds
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SmsVerifyActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun aFullNumberEnablesTheRequestAndARefusedRequestShowsTheErrorDialog() {
        val app = RuntimeEnvironment.getApplication()
        // My info's "change" button opens it through newIntent.
        val activity = Robolectric.buildActivity(SmsVerifyActivity::class.java, SmsVerifyActivity.newIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<SmsVerifyActivityBinding>(content)!!
        assertFalse(binding.request.isEnabled)

        binding.phoneNumber.setText("0101234567")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.request.isEnabled)

        // The code request goes to the server, which refuses it here; the refusal comes back as a dialog.
        binding.request.performClick()
        val title = app.getString(StringResourceIds.carowner_webview_error_title)
        fun dialogTexts() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.let(::composeRoot) }.flatMap(::texts)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (title in dialogTexts()) break
            Thread.sleep(20)
        }
        assertTrue(dialogTexts().toString(), title in dialogTexts())
        // The verification code field stays hidden: no code was sent.
        assertFalse(binding.verificationCodeLayout.visibility == View.VISIBLE)
    }

    @Test
    fun aKoreanMobileNumberShownWithItsDashesEnablesTheRequest() {
        // The field formats the number in the device's country's way: in Korea an 11-digit mobile
        // number shows as 010-1234-5678, 13 characters.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.KOREA)
        try {
            val app = RuntimeEnvironment.getApplication()
            val activity = Robolectric.buildActivity(SmsVerifyActivity::class.java, SmsVerifyActivity.newIntent(app)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val binding = DataBindingUtil.getBinding<SmsVerifyActivityBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            binding.phoneNumber.setText("01012345678")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("010-1234-5678", binding.phoneNumber.text.toString())
            assertTrue(binding.request.isEnabled)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aWrongCodeShowsTheMessageAboutTheCode() {
        // The code is sent; the server answers the code's check with 401 V0001, its answer for a wrong code.
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = {},
            bodyFor = { path ->
                when (path) {
                    "/api/v1/verification-code" -> """{"duration":180}"""
                    "/api/v1/user/me/phone" -> """{"error_code":"V0001","message":"invalid"}"""
                    else -> null
                }
            },
            codeFor = { path -> if (path == "/api/v1/user/me/phone") 401 else null })
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SmsVerifyActivity::class.java, SmsVerifyActivity.newIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.getBinding<SmsVerifyActivityBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        binding.phoneNumber.setText("0101234567")
        binding.request.performClick()
        fun idleUntil(done: () -> Boolean) {
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) break
                Thread.sleep(20)
            }
        }
        idleUntil { binding.verificationCodeLayout.visibility == View.VISIBLE }

        binding.verificationCode.setText("123456")
        shadowOf(Looper.getMainLooper()).idle()
        binding.submit.performClick()
        idleUntil { binding.error.visibility == View.VISIBLE }

        assertEquals(app.getString(StringIds.sms_need_correct_number), binding.error.text.toString())
    }
}
