package com.kakao.t.platformcore.pin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.identity2.PaymentMethod
import app.identity2.PinResult
import app.identity2.PinType
import app.pin.verify.VerifyFragment
import app.resources2.R
import app.resources2.StringIds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dorrelix.BillingFragment
import org.junit.After
import navi.common.LocalSdkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Base64
import javax.crypto.Cipher
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Starts the screen as PaymentBridge and the PIN guide's launcher do: PinActivity.getIntent with a PinType. */
    private fun start(type: PinType): PinActivity =
        Robolectric.buildActivity(PinActivity::class.java, PinActivity.getIntent(app, type)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Lets the off-main-thread calls come back (up to ~10 s in the full suite) until the screen closes. */
    private fun waitUntilFinishing(activity: Activity) {
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)

    /** Lets the off-main-thread calls come back until the screen shows what [shown] looks for. */
    private fun waitFor(activity: Activity, shown: (SemanticsNode) -> Boolean): SemanticsNode {
        for (i in 0 until 500) {
            composeRoot(activity.window.decorView)?.takeIf(shown)?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError(composeRoot(activity.window.decorView)?.let(::texts).toString())
    }

    /** The keypad's twelve keys, row by row: every control but the app bar's close button. */
    private fun keys(root: SemanticsNode) =
        clickables(root).filter { it.config.getOrNull(SemanticsProperties.ContentDescription) != listOf("navigation") }

    /** Types [pin] on the keypad of the scene titled [title], once its keys have come. */
    private fun type(activity: Activity, title: String, pin: String) {
        val keys = keys(waitFor(activity) { title in texts(it) && keys(it).size == 12 })
        pin.forEach { keys[LocalPinGateway.KEYPAD.indexOf("$it")].config[SemanticsActions.OnClick].action!!.invoke() }
    }

    /** Types [pin] on the family keypad of the scene titled [title]: its keys show their digits. */
    private fun typeOnFamilyKeypad(activity: Activity, title: String, pin: String) {
        val keys = clickables(waitFor(activity) { title in texts(it) })
        pin.forEach { digit -> keys.first { texts(it) == listOf("$digit") }.config[SemanticsActions.OnClick].action!!.invoke() }
    }

    /**
     * Answers the SDK's PIN calls as its gateway does: each keypad's keys stand for [KEYPAD] and reach the client
     * encrypted with the keypad's public key; a new PIN is stored when both entries decrypt to the same digits, and
     * refused with code 6204 and [MISMATCH] otherwise. The family passcode is checked against [familyPin], a wrong one
     * refused with [WRONG_FAMILY_PIN], and changed when the old one in the body matches.
     */
    private class LocalPinGateway {
        private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        private var sessions = 0
        var storedPin: String? = null
        var familyPin = "1234"

        private fun json(code: Int, body: String) = code to body.toResponseBody("application/json".toMediaType())

        private fun digits(entry: JsonObject) = entry.getAsJsonArray("keys").joinToString("") {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
            String(cipher.doFinal(Base64.getDecoder().decode(it.asString)))
        }

        /** The keypad image: twelve key slices of 177 by 96 side by side. */
        private fun image() = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(177 * 12, 96, BufferedImage.TYPE_INT_RGB), "png", it) }
            .toByteArray().toResponseBody("image/png".toMediaType())

        fun answer(request: Request): Pair<Int, ResponseBody>? {
            val path = request.url.encodedPath
            return when {
                path.endsWith("/pin/status") -> json(200, "{\"pin_status\":\"NOT_USE\",\"has_ci\":true,\"easy_pay\":false,\"can_set_easy_pay\":false}")
                path.endsWith("/keys/image") -> 200 to image()
                path.endsWith("/keypad/users/user") -> json(200, JsonObject().apply {
                    addProperty("session_key", "s-${++sessions}")
                    add("keys", Gson().toJsonTree(KEYPAD))
                    addProperty("public_key", Base64.getEncoder().encodeToString(keyPair.public.encoded))
                }.toString())
                path.endsWith("/verifyFormat") -> json(200, "{}")
                path.endsWith("/pin/verify") -> if (request.url.queryParameter("pin") == familyPin) json(200, "{\"verified\":true}")
                    else json(400, "{\"code\":7013,\"message\":\"$WRONG_FAMILY_PIN\"}")
                request.method == "PATCH" && path.endsWith("/pin") -> {
                    val body = JsonParser.parseString(Buffer().also { request.body!!.writeTo(it) }.readUtf8()).asJsonObject
                    if (body.get("old_pin").asString != familyPin) return json(400, "{\"code\":7013,\"message\":\"$WRONG_FAMILY_PIN\"}")
                    familyPin = body.get("pin").asString
                    json(200, "{\"family_members\":[],\"id\":1,\"name\":\"family\"}")
                }
                request.method == "POST" && path.endsWith("/users/user") -> {
                    val body = JsonParser.parseString(Buffer().also { request.body!!.writeTo(it) }.readUtf8()).asJsonObject
                    val pin = digits(body.getAsJsonObject("password"))
                    if (pin != digits(body.getAsJsonObject("re_enter_password"))) return json(400, "{\"code\":6204,\"message\":\"$MISMATCH\"}")
                    storedPin = pin
                    json(200, "{}")
                }
                else -> null
            }
        }

        companion object {
            val KEYPAD = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "x")
            const val MISMATCH = "비밀번호가 일치하지 않습니다."
            const val WRONG_FAMILY_PIN = "가족 잠금번호가 일치하지 않습니다."
        }
    }

    @Test
    fun aNewPinEnteredTwiceAlikeIsSetAndTheScreenFinishes() {
        val gateway = LocalPinGateway()
        LocalSdkHttpClient.answerSdkLocally(answerFor = gateway::answer)
        // As SetPinAction and IntentFactory.pin open it.
        val activity = start(PinType.SetPin)

        type(activity, app.getString(StringIds.base_passcode_setup_passcode), "120907")
        type(activity, app.getString(StringIds.base_passcode_enter_again), "120907")

        waitUntilFinishing(activity)
        assertEquals("120907", gateway.storedPin)
        assertEquals(PinResult.Success, shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data"))
    }

    @Test
    fun aDifferingSecondEntryIsRefusedWithTheGatewaysMessage() {
        val gateway = LocalPinGateway()
        LocalSdkHttpClient.answerSdkLocally(answerFor = gateway::answer)
        val activity = start(PinType.SetPin)
        val again = app.getString(StringIds.base_passcode_enter_again)

        type(activity, app.getString(StringIds.base_passcode_setup_passcode), "120907")
        type(activity, again, "120908")

        // The refusal comes back as the gateway's error; the second entry is asked for again, with its message.
        val root = waitFor(activity) { LocalPinGateway.MISMATCH in texts(it) }
        assertTrue(again in texts(root))
        assertFalse(activity.isFinishing)
        assertNull(gateway.storedPin)
    }

    @Test
    fun aWrongCurrentFamilyPasscodeShowsTheGatewaysMessageAndTheRightOneLeadsToTheChange() {
        val gateway = LocalPinGateway()
        LocalSdkHttpClient.answerSdkLocally(answerFor = gateway::answer)
        // As IntentFactory.pin opens the family passcode change for a family, without a hash id.
        val activity = start(PinType.PrilaZaTypeChange("family-1"))
        val current = app.getString(R.string.home_family_passcode_change_origin_passcode_title)

        typeOnFamilyKeypad(activity, current, "9999")
        val root = waitFor(activity) { LocalPinGateway.WRONG_FAMILY_PIN in texts(it) }
        assertTrue(current in texts(root))
        typeOnFamilyKeypad(activity, current, "1234")
        typeOnFamilyKeypad(activity, app.getString(StringIds.home_family_passcode_setting_title), "5678")
        typeOnFamilyKeypad(activity, app.getString(StringIds.base_passcode_enter_again), "5678")

        waitUntilFinishing(activity)
        assertEquals("5678", gateway.familyPin)
        assertEquals(PinResult.Success, shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data"))
    }

    @Test
    fun afterTheAgreementItAsksForThePinOnASecureWindow() {
        val activity = start(PinType.PinValidationAgreementDone)

        assertTrue(activity.supportFragmentManager.fragments.single() is VerifyFragment)
        val shown = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(shown.toString(), app.getString(StringIds.billing_pin_enter_pin) in shown)
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun aPaymentWithoutMethodClosesAtOnceAsCancelled() {
        val activity = start(PinType.Options(PaymentMethod.NoPayment))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(PinResult.Cancel, shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data"))
    }

    @Test
    fun offlineThePinSettingEndsWithAFailureResult() {
        val activity = start(PinType.PinValidationAgreementNeeded())
        waitUntilFinishing(activity)
        assertTrue(shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data") is PinResult.Failure)
    }

    @Test
    fun offlineACardPaymentsPinCheckEndsWithAFailureResult() {
        val activity = start(PinType.Options(PaymentMethod.Card))

        // The billing step checks the PIN status first; offline that check fails and ends the payment.
        assertTrue(activity.supportFragmentManager.fragments.single() is BillingFragment)
        waitUntilFinishing(activity)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data")
        assertTrue(result.toString(), (result as PinResult.Failure).throwable is IOException)
    }
}
