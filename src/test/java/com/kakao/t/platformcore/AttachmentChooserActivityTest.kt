package com.kakao.t.platformcore

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.identity2.ChooserMode
import app.identity2.FileChooserContract
import app.identity2.FileChooserRequest
import app.identity2.MimeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AttachmentChooserActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Started as a web page's file request is, through FileChooserContract. */
    private fun start(types: List<String>, mode: ChooserMode) = Robolectric.buildActivity(
        AttachmentChooserActivity::class.java,
        FileChooserContract().createIntent(app, FileChooserRequest(MimeType(types), mode)),
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun forImagesItOffersCameraOrFileAndReturnsACopyOfThePickedFile() {
        val activity = start(listOf("image/*"), ChooserMode.SINGLE)
        val choices = list(ShadowDialog.getLatestDialog().window!!.decorView)!!
        assertEquals(2, choices.adapter!!.itemCount)
        choices.measure(0, 0); choices.layout(0, 0, 320, 400)
        choices.getChildAt(1).performClick() // the file picker
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals(listOf("image/*"), picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())

        val picked = Uri.parse("content://docs/photo.jpg")
        shadowOf(app.contentResolver).registerInputStream(picked, "jpeg-bytes".byteInputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The copy runs off the main thread.
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val uris = FileChooserContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals("jpeg-bytes", File(uris.single().path!!).readText())
    }

    @Test
    fun otherTypesGoStraightToAPickerOfSeveralFiles() {
        val activity = start(listOf("application/pdf"), ChooserMode.MULTIPLE)
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
    }

    // The system rebuilds the chooser while its picker is open, say on a rotation: the picker's answer is awaited, and no second one opens.
    @Test
    fun aChooserRebuiltWhileItsPickerIsOpenOpensNoSecondPicker() {
        val screen = Robolectric.buildActivity(
            AttachmentChooserActivity::class.java,
            FileChooserContract().createIntent(app, FileChooserRequest(MimeType(listOf("application/pdf")), ChooserMode.SINGLE)),
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen.get()).nextStartedActivityForResult.intent.action)

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen.get()).nextStartedActivityForResult)
    }
}
