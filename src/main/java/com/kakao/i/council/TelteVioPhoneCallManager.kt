/*
 * Handles phone-call directives. A FindContact request loads the device contacts and fuzzy-matches
 * the spoken receiver against them with Similar. The matches are then narrowed and ordered, and
 * the result is reported as a found or failed event. The candidates and field from the last
 * successful search are shared state: handleMakeCall and requestRenderInfo read them, so those
 * calls only resolve names and numbers after a search has succeeded. Every outcome is also
 * reported to the registered PhoneCallEventListeners through the proxy, and cancelCall disposes
 * any search still in flight.
 */
package com.kakao.i.council

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.launch.ListenerProxy
import com.kakao.i.TelteVio
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.ext.call.Contact
import com.kakao.i.ext.call.ContactNotFoundException
import com.kakao.i.ext.call.ContactsSizeLimitExceededException
import com.kakao.i.message.ContactFoundBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.FindContactBody
import com.kakao.i.message.FindContactFailedBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MakeCallBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.RequestBody
import com.kakao.i.similar.Similar
import com.kakao.i.similar.SimilarLibException
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.SimpleActionProvider
import com.kakao.i.template.TemplateModel
import com.kakao.i.util.Moment
import com.kakao.i.util.ThreadUtils
import contact.ContactLoader
import io.reactivex.Completable.fromRunnable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers.computation
import io.reactivex.schedulers.Schedulers.from
import io.reactivex.schedulers.Schedulers.io
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@Division(value = "Vendor.HeyKakao.PhoneCall", version = "1.0")
@Keep
class TelteVioPhoneCallManager(
    context: Context,
    private val callLogEnabled: Boolean = false
) : PhoneCallManager(context) {

    companion object {
        private val TAG = TelteVioPhoneCallManager::class.java.simpleName
    }

    private var appContext: Context = context.applicationContext
    /**
     * The requested field from the last successful search, passed to pickNumber when choosing
     * which number to dial or show.
     */
    private var field: String? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * All matching work is observed on this one-thread scheduler, so Similar.getSimilarMaxN calls
     * from overlapping searches run one after another.
     */
    private val scheduler = from(
        ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("similar"))
    )
    /**
     * Replaced as a whole only in onSuccess of handleFindContact; keys are contact ids, and
     * insertion order is the sorted order built there.
     */
    private var candidates = linkedMapOf<String, Contact>()
    private val listeners = ListenerProxy(PhoneCallEventListener::class.java, javaClass.classLoader)

    init {
        // Runs asynchronously on the io scheduler and is not awaited or added to
        // compositeDisposable, so cancelCall does not stop it; failures are only logged.
        fromRunnable {
            Similar.init(context)
        }
            .subscribeOn(io())
            .subscribeBy(
                onError = { Timber.tag(TAG).e(it) },
                onComplete = { Timber.tag(TAG).d("Similar-initialization complete") }
            )
    }

    override fun addPhoneCallEventListener(listener: PhoneCallEventListener) {
        listeners.addListener(listener, false)
    }

    @Handle("CancelCall")
    override fun cancelCall() {
        // clear() disposes searches still running so they send no event and call no listener, but
        // unlike dispose() it leaves the container usable for later searches.
        compositeDisposable.clear()
        listeners.getProxy().onCancelCall()
    }

    @Handle("FindContact")
    override fun handleFindContact(header: Header, body: FindContactBody) {
        listeners.getProxy().onFindContact()

        // checkPermissions returns null when everything is granted, so this block runs only with
        // the denied list and returns before any contact query starts.
        checkPermissions()?.run {
            Events.FACTORY.phoneCallFindContactFailed(
                body.token,
                FindContactFailedBody(body.data.receiver, body.data.field, "PERMISSION_DENIAL")
            ).setDialogRequestId(header).also(TelteVio::sendEvent)
            listeners.getProxy().onPermissionNotGranted(this)
            Timber.tag(TAG).d("permissions are not granted: ${joinToString()}}")
            return
        }

        val receiver = body.data.receiver
        // This is kept for later MakeCall and render requests. It is stored together with the
        // candidates only when the search succeeds.
        val requestedField = body.data.field

        // Set when the query is subscribed; each elapsed-time log measures from that moment.
        var start: Moment? = null
        // The pipeline turns the id-to-Contact map into text with one "contactString TAB id" line
        // per contact. Similar picks the matching lines, and the id is read back from each
        // returned line to rebuild an id-to-Contact map. The results are then narrowed and sorted.
        ContactLoader.getContacts(context, callLogEnabled)
            .subscribeOn(io())
            .doOnSubscribe {
                start = Moment.current()
            }
            .doOnSuccess { contacts ->
                val elapsedMillis = start?.elapsedMillis()
                Timber.tag(TAG)
                    .d("handleFindContact: contacts query elapsed time: $elapsedMillis ms, contact size= ${contacts.size}")
            }
            .flatMap { contacts ->
                Flowable.fromIterable(contacts.entries)
                    .parallel()
                    .runOn(computation())
                    .reduce(
                        { StringBuilder() },
                        { sum, entry ->
                            sum.append(entry.value.toStringForSimilar()).append("\t")
                                .append(entry.key).append('\n')
                        }
                    ).sequential().reduce(StringBuilder()) { s, v ->
                        s.append(v.dropLast(1)).append('\n')
                    }
                    .observeOn(scheduler)
                    .flatMapObservable { contactInfo ->
                        val elapsedMillis = start?.elapsedMillis()
                        // Each parallel rail built its own block of lines ending in a newline; the
                        // sequential reduce drops each block's last newline and adds one back,
                        // e.g. rails "a\t1\nb\t2\n" and "c\t3\n" join as "a\t1\nb\t2\nc\t3\n".
                        // Line order across rails is not fixed.
                        Timber.tag(TAG)
                            .d("handleFindContact: preprocess elapsed time(accumulated): $elapsedMillis ms")

                        // The result is read as newline-separated matching lines; an empty result
                        // is treated as no match.
                        val similars = Similar.getSimilarMaxN(receiver, contactInfo.toString())
                        // The error skips every later step and reaches the
                        // ContactNotFoundException branch of onError.
                        if (similars.isEmpty()) Observable.error<String>(ContactNotFoundException("Contact not found"))
                        else Observable.fromIterable(similars.split("\n"))
                    }
                    .reduce(hashMapOf<String, Contact>()) { map, str ->
                        /**
                         * See [Contact.toStringForSimilar] and [ContactLoader.getContacts]
                         */
                        str.split("|", "\t").getOrNull(5)?.let { id ->
                            contacts[id]?.let { contact -> map[id] = contact }
                        }
                        // A line with fewer than six "|"/tab-separated fields, or whose id is not
                        // in contacts, adds nothing, and repeated ids collapse into one entry, so
                        // the map can end up empty and still succeed.
                        map
                    }
            }
            // narrow down to starred and recently called contacts, if necessary
            .map { contacts ->
                contacts.values.run {
                    // removeAll on the values view removes entries from the map itself; only
                    // contacts explicitly not starred are dropped, e.g. {A starred, B false, C
                    // null} becomes {A, C}.
                    if (contacts.size > 1 && any { it.isStarred == true }) {
                        removeAll { it.isStarred == false }
                    }
                }
                contacts.values.run {
                    // Runs on what the star filter left, with size checked again, so a single
                    // remaining contact is kept even if it was not recently called.
                    if (contacts.size > 1 && any { it.isRecentCall }) {
                        removeAll { !it.isRecentCall }
                    }
                }
                contacts
            }
            // sort by having phone number of requested field, then by contact id
            .map {
                // Contacts that have a number for the requested field come first, since false
                // sorts before true; ties are ordered by id as strings. For example, ids "9" (has
                // number), "10" (none) and "2" (has number) become "2", "9", "10".
                linkedMapOf<String, Contact>().apply {
                    putAll(
                        it.toList().sortedWith(compareBy(
                            { pair -> pair.second.pickNumber(requestedField) == null },
                            { pair -> pair.first }
                        ))
                    )
                }
            }
            .timeout(5, TimeUnit.SECONDS)
            .doOnSuccess {
                // The timeout above covers everything upstream from subscription; after 5 seconds
                // a TimeoutException is reported as SNS_MODULE_ERROR.
                Timber.tag(TAG)
                    .d("handleFindContact: total elapsed time(accumulated): ${start?.elapsedMillis()} ms")
            }
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribeBy (
                onError = {
                    Timber.tag(TAG).e(it)
                    when (it) {
                        is SimilarLibException, is TimeoutException ->
                            Events.FACTORY.phoneCallFindContactFailed(
                                body.token,
                                FindContactFailedBody(
                                    body.data.receiver,
                                    body.data.field,
                                    "SNS_MODULE_ERROR",
                                    "${it.javaClass.simpleName}: ${it.message}"
                                )
                            )
                        is ContactNotFoundException -> {
                            Events.FACTORY.phoneCallFindContactFailed(
                                body.token,
                                FindContactFailedBody(
                                    body.data.receiver,
                                    body.data.field,
                                    "CONTACTS_NOT_FOUND"
                                )
                            ).setDialogRequestId(header)
                                .also(TelteVio::sendEvent)
                            // This branch sends its own event and notifies onContactNotFound.
                            listeners.getProxy().onContactNotFound()
                            // Returning here skips the shared send and the onError call that the
                            // other branches get.
                            return@subscribeBy
                        }
                        is ContactsSizeLimitExceededException -> {
                            // This branch only builds the event; the shared setDialogRequestId and
                            // sendEvent after the when send it, and onError follows.
                            Events.FACTORY.phoneCallFindContactFailed(
                                body.token,
                                FindContactFailedBody(
                                    body.data.receiver,
                                    body.data.field,
                                    "CONTACTS_LIMIT_EXCEED"
                                )
                            )
                        }
                        else -> Events.FACTORY.phoneCallFindContactFailed(
                            body.token,
                            FindContactFailedBody(
                                body.data.receiver,
                                body.data.field,
                                "UNEXPECTED_EXCEPTION",
                                "${it.javaClass.simpleName}: ${it.message}"
                            )
                        )
                    }.setDialogRequestId(header)
                        .also(TelteVio::sendEvent)
                    listeners.getProxy().onError(it)
                },

                onSuccess = { contacts ->
                    candidates = contacts
                    field = requestedField
                    Events.FACTORY.phoneCallContactFound(
                        body.token,
                        ContactFoundBody(
                            ContactFoundBody.digestToCandidateList(contacts, field)
                        )
                    ).setDialogRequestId(header)
                        .also(TelteVio::sendEvent)
                    listeners.getProxy().onContactFound()
                }
            )
            .addTo(compositeDisposable)
    }

    @Handle("MakeCall")
    override fun handleMakeCall(header: Header, body: MakeCallBody) {
        when {
            // Emergency calls dial the given phoneNum directly, without using candidates; if it is
            // null, nothing happens.
            body.data.isEmergency -> {
                body.data.phoneNum?.also { listeners.getProxy().onMakeEmergencyCall(body.token, header.dialogRequestId, it) }
            }
            else -> {
                // The id is looked up in the last search's candidates. An unknown id still calls
                // onMakeCall, with an empty name and number.
                body.data.contactId?.also {
                    listeners.getProxy().onMakeCall(
                        body.token,
                        header.dialogRequestId,
                        it,
                        candidates[it]?.name ?: "",
                        candidates[it]?.pickNumber(field) ?: ""
                    )
                }
            }
        }
    }

    override fun isOnCallState(): Boolean {
        // Throws rather than returning false on devices without telephony, so callers must handle
        // the exception.
        if (!appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
            throw RuntimeException("The device has no telephony feature")

        val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // On S and later the per-subscription call state is used; the older callState is used
        // below that.
        val callState: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            telephonyManager?.callStateForSubscription
        else @Suppress("DEPRECATION") telephonyManager?.callState

        val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val audioMode = audioManager?.mode

        // Reports a call when audio is in communication mode, the line is off-hook, or it is
        // ringing while audio is in call mode. A missing manager leaves its value null, which
        // matches none of these tests.
        return audioMode == AudioManager.MODE_IN_COMMUNICATION ||
            callState == TelephonyManager.CALL_STATE_OFFHOOK ||
            (callState == TelephonyManager.CALL_STATE_RINGING && audioMode == AudioManager.MODE_IN_CALL)
    }
    override fun removePhoneCallEventListener(listener: PhoneCallEventListener) {
        listeners.removeListener(listener)
    }

    override fun requestRenderInfo(renderBody: RenderBody, meta: MetaInfo?) {
        val urlMap = HashMap<String, String?>()
        renderBody.type = "LIST"
        // Each item's plain text is a "{...}" placeholder whose first dot-separated part is a
        // contact id, e.g. "{42.name}" gives "42"; texts are overwritten with that candidate's
        // name and formatted number.
        renderBody.data?.items?.forEach { item ->
            item.primaryText?.plainText?.run {
                // the first part of the "{...}" placeholder is the contact id
                removeSurrounding("{", "}").split(".").firstOrNull()?.also { key ->
                    item.primaryText?.styledText = candidates[key]?.name
                    item.primaryText?.plainText = candidates[key]?.name
                    item.secondaryText?.styledText = ContactLoader.formatNumber(candidates[key]?.pickNumber(field))
                    item.secondaryText?.plainText = ContactLoader.formatNumber(candidates[key]?.pickNumber(field))
                    // Keyed by contact id so onElementSelected can find the item's action URL.
                    urlMap[key] = item.action?.url
                }
            }
        }
        // Action provider for the rendered view: closing notifies onClose, and its context is
        // always null.
        object : SimpleActionProvider() {
            override fun closeView() = listeners.getProxy().onClose()

            override val context: Context? get() = null
        }.run {
            // The rendered, closed and selected callbacks report to the template manager or run
            // the stored URL for the selected id.
            TemplateEventProvider(
                onRendered = {
                    TelteVio.suite.templateManager.onRendered(TemplateModel(renderBody, this))
                },
                onClosed = {
                    TelteVio.suite.templateManager.onClosed(renderBody.token, TelteVioTemplateManager.Cause.CLOSED_BY_USER.value)
                },
                onElementSelected = { key ->
                    urlMap[key]?.let { url -> SchemeManager.processInternal(Uri.parse(url), this) }
                }
            )
        }.also { event ->
            mainThread().scheduleDirect { listeners.getProxy().onRender(candidates, field, event) }
        }
    }

    /**
     * Returns only the denied permissions, or null when none are denied; READ_CALL_LOG is required
     * only when callLogEnabled is set.
     */
    private fun checkPermissions(): List<String>? {
        val permissions = mutableListOf(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).apply {
            if (callLogEnabled) add(Manifest.permission.READ_CALL_LOG)
        }
        return permissions.filter {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_DENIED
        }.takeIf { it.isNotEmpty() }
    }

    private fun RequestBody.setDialogRequestId(header: Header): RequestBody {
        // Overwrites dialogRequestId only when the header has one, and returns the same body so
        // the call can be chained into sendEvent.
        header.dialogRequestId?.also { dialogRequestId = it }
        return this
    }
}
