/*
 * Tracks the lifecycle of rendered templates through shared pending, active and action-map state.
 * A Render message is parsed on the calling thread, then stored as pending and emitted on the main
 * thread; render inflates it with the optional renderer, and attaching the view marks it active,
 * stores its action provider and starts a TTL alarm. The manager registers itself as a broadcast
 * receiver, so the alarm closes the template by token. It also listens to TelteVio state, so the
 * countdown pauses while recognizing and resumes at idle. A single TTL alarm is tracked at a time,
 * through ttlTimerIntent and alertTime.
 */
package com.kakao.i.council

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.TemplateBody
import com.kakao.i.template.TemplateModel

import app.launch.fromJson

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

import java.lang.ref.WeakReference

@Division(
    value = "Template",
    version = "1.0"
)
@Keep
class TelteVioTemplateManager @JvmOverloads constructor(
    private val context: Context,
    private val renderer: TemplateManager.Renderer? = null
) : TemplateManager(context), TelteVio.StateListener {

    private val alarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE)
                as AlarmManager
    }
    /**
     * Remaining TTL captured when recognition starts, so the same template can resume its
     * countdown at idle.
     */
    var stopTimeInfo: StopTimeInfo? = null
    /**
     * Wall-clock millis at which the last started alarm fires; it stays 0 until a TTL alarm has
     * been started.
     */
    var alertTime: Long = 0
    var hasRecognizing = false
    /**
     * Token of the latest Render message; until one arrives, state changes are ignored.
     */
    private var token: String? = null

    /**
     * Receives its own TTL broadcasts without exporting the receiver to other apps.
     */
    init {
        ContextCompat.registerReceiver(
            context, this, IntentFilter(ACTION_CLOSE_TEMPLATE_BY_TTL),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun unbindTelteVio(listeningBinder: TelteVioListeningBinder) =
        listeningBinder.removeListener(this)

    override fun bindTelteVio(listeningBinder: TelteVioListeningBinder) =
        listeningBinder.addListener(this)

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            ACTION_CLOSE_TEMPLATE_BY_TTL -> {
                // Only a broadcast carrying a token closes anything, and it closes through the
                // stored action provider rather than onClosed.
                intent?.getStringExtra(EXTRA_TOKEN)?.let {
                    Timber.tag(TAG).d("Template $it is expired by ttl.")
                    close(it, Cause.TTL_EXPIRED.value)
                }
            }
        }
    }

    fun onViewInflated(
        view: View,
        model: TemplateModel
    ) {
        // 리스너 등록 전에 이미 윈도우에 붙은 뷰는 attach 이벤트를 받지 못하므로 바로 처리한다.
        if (view.isAttachedToWindow) {
            onRendered(model)
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = onRendered(model)
            // Detaching counts as being overwritten, and the listener removes itself, so a later
            // reattach does not report the model again.
            override fun onViewDetachedFromWindow(v: View) {
                onClosed(model.renderBody.token, Cause.OVERWRITTEN.value)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    @Keep
    override fun onRendered(model: TemplateModel) {
        with(model.renderBody) {
            val templateToken = token
            val ttl = ttl

            Timber.tag(TAG).d("onRendered: $this")

            // Clears the pending slot only if it still holds this token; a newer pending Render is
            // left in place.
            if (pendingTemplate.matches(templateToken)) {
                pendingTemplate = null
            }
            activeTemplate = model.renderBody
            // Held weakly so the map does not keep the provider alive; once it is collected,
            // close() for that token does nothing.
            actionMap[templateToken] =
                    WeakReference(model.actionProvider)
            // A ttl of 0 or less means no expiry; otherwise any alarm for this same token is
            // replaced by a fresh one.
            if (ttl > 0) {
                cancelTtlTimer(templateToken)
                startTtlTimer(templateToken, ttl)
            }

            TelteVio.sendEvent(Events.FACTORY.templateRendered(templateToken))
        }
    }

    @Keep
    fun onClosed(model: TemplateModel) {
        onClosed(model.renderBody.token, Cause.OVERWRITTEN.value)
    }

    override fun onClosed(token: String, cause: String) {
        Timber.tag(TAG).d("onClosed: $token cause : $cause")

        // The active slot is cleared only for a matching non-empty token, but the alarm cancel and
        // closed event are attempted every time.
        if (activeTemplate.matches(token)) {
            activeTemplate = null
        }
        cancelTtlTimer(token)
        sendTemplateClosedEvent(token, cause)
    }

    private fun close(token: String, cause: String) =
        actionMap[token]?.get()?.let {
            it.closeView()
            sendTemplateClosedEvent(token, cause)
        }

    override fun onStateChanged(state: Int) {
        if (token == null) return

        when (state) {
            // recognizing
            3 -> {
                Timber.tag(TAG).d("recognizing")
                // Saves the remainder only if the running alarm belongs to the latest token;
                // otherwise stopTimeInfo becomes null.
                stopTimeInfo = stopTtlTimer(token!!)
                hasRecognizing = true
            }

            // idle
            2 -> {
                if (hasRecognizing) {
                    Timber.tag(TAG).d("recognizing to idle, token : $token , stoppedToken : ${stopTimeInfo?.token}")
                    // Resumes only when the paused alarm belongs to the latest token, so a Render
                    // that arrived during recognition leaves the old countdown stopped.
                    if (token == stopTimeInfo?.token) {
                        resumeTtlTimer(stopTimeInfo)
                    }
                    hasRecognizing = false
                }
            }

            else -> {
                //Do Nothing
            }
        }
    }

    override fun onBeforeRecognize(byWakeWord: Boolean?) {
        //Do Nothing
    }

    override fun onResult(result: String?) {
        //Do Nothing
    }

    override fun onPartialResult(result: String?) {
        //Do Nothing
    }

    private fun resumeTtlTimer(stopTimeInfo: StopTimeInfo?) {
        // Restarts with the saved remainder: a 10000 ms ttl paused 4000 ms after it started
        // resumes with 6000 ms.
        if (alertTime != 0L && stopTimeInfo != null) {
            Timber.tag(TAG)
                .d("resumeTtlTimer nextTime : $alertTime, spareTime : ${stopTimeInfo.spareTime}, token : ${stopTimeInfo.token}")
            startTtlTimer(stopTimeInfo.token, stopTimeInfo.spareTime)
        }
    }

    private fun stopTtlTimer(token: String): StopTimeInfo? {
        // Returns null when no alarm was ever started or the tracked alarm is for another token.
        if (alertTime == 0L || ttlTimerIntent?.getStringExtra(EXTRA_TOKEN) != token) return null

        val spareTime = alertTime - java.lang.System.currentTimeMillis()
        Timber.tag(TAG).d("stopTtlTimer nextTime : $alertTime, spareTime : $spareTime, token: $token")
        cancelTtlTimer(token)
        return StopTimeInfo(spareTime, token)
    }

    @Handle("Render")
    override fun performRender(
        renderBodyStr: String,
        meta: MetaInfo?,
        header: Header?
    ) {
        // Throws if the JSON parses to null; the raw string is kept on the body beside the parsed
        // fields.
        val renderBody = renderBodyStr.fromJson<RenderBody>(RenderBody::class.java)!!
        renderBody.rawString = renderBodyStr
        token = renderBody.token

        // Contact-list renders are also handed to the phone call manager, in addition to the
        // normal template path.
        if (renderBody.type == "Vendor.HeyKakao.Phonecall.Contacts") {
            TelteVio.suite.phoneCallManager.requestRenderInfo(renderBody, meta)
        }

        // Post to main thread
        AndroidSchedulers.mainThread().scheduleDirect {
            pendingTemplate = renderBody
            metaInfo = meta
            headerInfo = header
            templateSubject.onNext(renderBody)
        }
    }

    override fun render(
        parent: ViewGroup,
        model: TemplateModel,
        attachToRoot: Boolean
    ): View? {
        val renderer = renderer
        if (renderer == null) {
            Timber.tag(TAG).w("No renderer for templates")
            return null
        }

        // Only the body that is currently pending, compared with equals, may be inflated; a model
        // from a replaced Render yields null.
        if (pendingTemplate != model.renderBody) {
            Timber.tag(TAG).w("Wrong template token for rendering : ${model.renderBody}")
            return null
        }

        val view = try {
            renderer.inflateView(parent, model)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "error while inflating view for ${model.renderBody}")
            TelteVio.suite.system.onException(e)
            activeTemplate = null
            metaInfo = null
            return null
        }
        // Hooks attach and detach before the optional addView, so adding to an attached parent
        // reports the template as rendered.
        onViewInflated(view, model)
        if (attachToRoot) {
            parent.addView(view)
        }
        return view
    }

    @Handle("Close")
    override fun performClose(renderBody: TemplateBody) {
        AndroidSchedulers.mainThread().scheduleDirect {
            close(renderBody.token, Cause.CLOSED_BY_SYSTEM.value)
        }
    }

    private fun startTtlTimer(token: String, ttl: Long) {
        // RTC is wall-clock time and does not wake the device; a 5000 ms ttl fires about 5 s from
        // now.
        val nextTime = java.lang.System.currentTimeMillis() + ttl
        alertTime = java.lang.System.currentTimeMillis() + ttl
        val intent = Intent(ACTION_CLOSE_TEMPLATE_BY_TTL)
            .putExtra(EXTRA_TOKEN, token)
        Timber.tag(TAG).d("start timer : nextTime - $alertTime, ttl : $ttl")
        alarmManager.set(
            AlarmManager.RTC,
            nextTime,
            pendingIntentForTtlTimer(intent)
        )
        // Kept so that cancel and stop can match the token and rebuild an equal PendingIntent.
        ttlTimerIntent = intent
    }

    private fun pendingIntentForTtlTimer(intent: Intent) =
        PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun cancelTtlTimer(token: String) {
        Timber.tag(TAG).d("cancelTTL token : $token")
        ttlTimerIntent?.let { ttlIntent ->
            if (token == ttlIntent.getStringExtra(EXTRA_TOKEN)) {
                alarmManager.cancel(pendingIntentForTtlTimer(ttlIntent))
                ttlTimerIntent = null
            }
        }
    }

    private fun sendTemplateClosedEvent(
        token: String,
        cause: String
    ) {
        // At most one closed event per stored token: none while that token is still pending, and
        // the entry is removed once sent.
        if (!pendingTemplate.matches(token) && actionMap[token] != null) {
            TelteVio.sendEvent(
                Events.FACTORY.templateClosed(token, cause)
            )
            actionMap.remove(token)
        }
    }

    data class StopTimeInfo(val spareTime: Long, val token: String)

    @Keep
    enum class Cause(val value: String) {
        TTL_EXPIRED("TTL_EXPIRED"),
        OVERWRITTEN("OVERWRITTEN"),
        CLOSED_BY_USER("CLOSED_BY_USER"),
        CLOSED_BY_SYSTEM("CLOSED_BY_SYSTEM")
    }

    private fun RenderBody?.matches(token: String): Boolean {
        // An empty token never matches, nor does a null body.
        return token.isNotEmpty() && token == this?.token
    }

    companion object {
        private const val TAG = "TemplateManager"
        private const val ACTION_CLOSE_TEMPLATE_BY_TTL =
            "com.kakao.i.council.TemplateManager.CLOSE_TEMPLATE_BY_TTL"
        private const val EXTRA_TOKEN = "token"
    }
}
