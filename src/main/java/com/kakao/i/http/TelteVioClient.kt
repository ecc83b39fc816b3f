/*
 * Sends client events to the server as multipart HTTP POSTs and keeps one long-lived down-channel
 * request open for incoming instructions. A send first checks connectivity, stamps the body with a
 * sequence number, time and current states, then hands executeRequest to a single-thread executor.
 * executeRequest runs the call, notifies the caller's callback and every registered interceptor,
 * and passes the response to processResponse. processResponse turns JSON parts into instructions
 * for the arbitrator, caches binary parts, and turns a non-multipart body into a
 * ServerErrorException or IOException. connect, disconnect and reconnect are synchronized around
 * needConnect and start or cancel the down-channel Job, while endpoint changes rebuild the URLs
 * and reconnect.
 */
package com.kakao.i.http

import android.content.Context
import androidx.annotation.Keep
import app.launch.format
import app.launch.ListenerProxy
import app.launch.ThrowableFormatter
import app.launch.fromJson
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.kakao.i.TelteVio
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.http.HttpUtils.canConnect
import com.kakao.i.http.HttpUtils.toJsonBody
import com.kakao.i.message.ExceptionBody
import com.kakao.i.message.RequestBody
import com.kakao.i.message.ResponseBody
import com.kakao.i.util.Moment
import com.kakao.i.util.StringUtils
import com.kakao.i.util.ThreadUtils
import app.executor.ExecutorPool
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.security.Security
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Connection
import okhttp3.ConnectionPool
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.Source
import timber.log.Timber

/**
 * This object provides function to communicate with TelteVio server.
 */
@Keep
class TelteVioClient(context: Context?, config: TelteVio.Config) : Closeable {
    /**
     * Holds state shared by every instance: endpoint paths, the logger, the single StatusInfo and
     * the last endpoint override.
     */
    companion object {
        private const val EVENTS_ENDPOINT = "/v1/events"
        private const val INSTRUCTIONS_ENDPOINT = "/v1/instructions"
        private const val TRACE_ENDPOINT = "/trace"

        internal val Logger = Timber.tag("TelteVioClient")
        internal val statusInfo = StatusInfo()

        /**
         * Bounds in milliseconds for the retry interval; the instance field retryInterval starts
         * at the lower bound.
         */
        const val MIN_RETRY_INTERVAL = 500L
        const val MAX_RETRY_INTERVAL = 10000L

        private const val MAX_RETRY_NORMAL = 1

        /**
         * Holds the last value given to alterVscEndpoint, and only that function can set it.
         */
        var alteredVscEndpoint: String? = null
            private set

        /**
         * 90 seconds expressed in milliseconds, i.e. 90000.
         */
        internal val PING_INTERVAL = TimeUnit.SECONDS.toMillis(90)

        /**
         * Parses the JSON parts of multipart responses in processResponse.
         */
        private val GSON = GsonBuilder().setPrettyPrinting().create()

        /**
         * Both DNS cache lifetimes are set to 0, so hostnames are looked up again every time, for
         * both successful and failed lookups. These security properties apply to the whole process
         * and are set once, when the companion is first loaded.
         */
        init {
            Security.setProperty("networkaddress.cache.ttl", "0");
            Security.setProperty("networkaddress.cache.negative.ttl", "0")
        }

        @JvmStatic
        private fun resolveEventsUrl(baseUrl: HttpUrl?): HttpUrl =
            baseUrl!!.newBuilder().encodedPath(EVENTS_ENDPOINT).build()

        @JvmStatic
        private fun resolveInstructionsUrl(baseUrl: HttpUrl?): HttpUrl =
            baseUrl!!.newBuilder().encodedPath(INSTRUCTIONS_ENDPOINT).build()

        @JvmStatic
        private fun resolveTraceUrl(baseUrl: HttpUrl?): HttpUrl =
                baseUrl!!.newBuilder().encodedPath(TRACE_ENDPOINT).build()

        /**
         * Alter REST API Endpoint.
         * @param endpoint URI for TelteVioClient server.
         */
        fun alterVscEndpoint(endpoint: String?) {
            // Only a changed string is stored and forwarded to alterEndpoint on the suite's
            // client. This string check is what filters out repeated values.
            if (!StringUtils.equals(alteredVscEndpoint, endpoint)) {
                alteredVscEndpoint = endpoint
                TelteVio.suite.telteVioClient.alterEndpoint(endpoint)
            }
        }
    }

    /**
     * This listener gets request result.
     */
    @Keep
    interface RequestCallback {
        /**
         * Called when response for [RequestBody] has been received.
         * @param response The response received.
         */
        fun onResponse(response: Response)

        /**
         * Called when an [ExceptionBody] has been received.
         * @param exceptionBody The [ExceptionBody] received.
         */
        fun onReceiveException(exceptionBody: ExceptionBody)

        /**
         * Called when a [RequestBody] has been finished.
         */
        fun onComplete()

        /**
         * Called when exception occurred.
         * @param e The [Exception] received.
         */
        fun onError(e: Exception)

        /**
         * Empty implementations, so a subclass overrides only the events it needs. NOOP is one
         * shared instance that ignores everything and is the default callback of send.
         */
        abstract class RequestCallbackAdapter : RequestCallback {
            override fun onResponse(response: Response) {}
            override fun onReceiveException(exceptionBody: ExceptionBody) {}
            override fun onComplete() {}
            override fun onError(e: Exception) {}
        }

        companion object {
            val NOOP: RequestCallback = object : RequestCallbackAdapter() {}
        }
    }

    /**
     * Carries a parsed server error from processResponse to executeRequest, which routes it to
     * onReceiveException instead of onError.
     */
    internal class ServerErrorException(val body: ExceptionBody) : RuntimeException()

    /**
     * This listener intercepts [RequestBody] sent to the server.
     */
    @Keep
    interface Interceptor {
        /**
         * Called when request is ready.
         * @param request The [Request] to be sent.
         * @param requestBody The body of [Request].
         */
        fun onRequest(request: Request?, requestBody: RequestBody?)

        /**
         * Called when response is received.
         * @param request The [Request] received.
         * @param response The [Response] received.
         */
        fun onResponse(request: Request?, response: Response?)

        /**
         * Called when instruction is received.
         * @param request The [Request] received.
         * @param responseBody The [ResponseBody] received with [Request].
         */
        fun onReceiveInstruction(request: Request?, responseBody: ResponseBody?)

        /**
         * Called when exception occurred.
         * @param request The [Request] received.
         * @param exceptionBody The [ExceptionBody] received.
         */
        fun onReceiveException(request: Request?, exceptionBody: ExceptionBody?)

        /**
         * Called when a [Request] has been finished.
         */
        fun onComplete(request: Request?)

        /**
         * Called when exception occurred during execution.
         * @param request The [Request] received.
         * @param e The [Exception] received.
         */
        fun onError(request: Request?, e: Exception?)

        /**
         * Called when binary stream filed is read.
         * @param request The [Request] received.
         * @param length Size of binary stream.
         */
        fun onReceiveBinaryStream(request: Request?, length: Int)
    }

    /**
     * Connection statistics kept in the shared companion instance and printed through toString.
     */
    class StatusInfo(
        private var downChannelRetryCount: Int = 0,
        private var reconnectCause: String? = null,
        private var lastDownChannelError: String? = null,
        private var lastConnectedAt: Long = 0L,
        private var lastDisconnectedAt: Long = 0L,
    ) {
        private var connectedMoment = Moment.UNDEFINED

        private var disconnectedMoment = Moment.UNDEFINED

        fun getConnectedMoment() = connectedMoment

        /**
         * Moves the current moments into the last* fields, starts a new connected moment now and
         * clears the retry count. Because disconnectedMoment is set only on the first error of a
         * streak, lastDisconnectedAt records when the streak began.
         */
        fun snapshotAndReset() {
            lastConnectedAt = connectedMoment.timeMillis()
            lastDisconnectedAt = disconnectedMoment.timeMillis()
            connectedMoment = Moment.current()
            downChannelRetryCount = 0
        }

        override fun toString(): String {
            val lastConnectedAtStr = lastConnectedAt.format("yyyy-MM-dd HH:mm:ss")
            val lastDisconnectedAtStr = lastDisconnectedAt.format("yyyy-MM-dd HH:mm:ss")
            return "StatusInfo {" +
                    "lastConnectedAt : $lastConnectedAtStr" +
                    ", lastDisconnectedAt : $lastDisconnectedAtStr" +
                    ", downChannelRetryCount : $downChannelRetryCount" +
                    ", lastDownChannelError : $lastDownChannelError" +
                    ", reconnectCause : $reconnectCause" +
                    "}"
        }

        fun setReconnectCause(cause: String?) {
            reconnectCause = cause
        }

        /**
         * Only the first error after a reset sets disconnectedMoment. For example, three failures
         * in a row leave the count at 3 and the moment at the first failure's time.
         */
        fun recordError(throwable: Throwable) {
            if (downChannelRetryCount == 0) {
                disconnectedMoment = Moment.current()
            }
            ++downChannelRetryCount
            lastDownChannelError = ThrowableFormatter.messageWithCause(throwable)
        }
    }

    /**
     * Logs OkHttp DNS and connection events under a tag built from the key's identity hash.
     * prepareClients installs one listener on the shared builder, so eventClient and connectClient
     * log under the same tag.
     */
    inner class ClientEventListener(key: Any?) : EventListener() {
        private val tag = "HTTP_EVENT-" + Integer.toHexString(System.identityHashCode(key))

        override fun connectEnd(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
        ) {
            Logger.i(
                "%s connectEnd: inetSocketAddress? %s, protocol? %s",
                tag,
                inetSocketAddress,
                protocol
            )
        }

        override fun connectFailed(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
            ioe: IOException,
        ) {
            Logger.e(
                ioe,
                "%s connectFailed: inetSocketAddress? %s, protocol? %s",
                tag,
                inetSocketAddress,
                protocol
            )
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            Logger.i("%s connectStart: inetSocketAddress? %s", tag, inetSocketAddress)
            // Every connection attempt schedules one Runtime.gc() call on the shared scheduled
            // pool, 10 seconds later.
            ExecutorPool.scheduledThreadPool.schedule({ collectGarbage() }, 10, TimeUnit.SECONDS)
        }

        override fun connectionAcquired(call: Call, connection: Connection) {
            Logger.i("%s connectionAcquired: connection? %s", tag, connection)
        }

        override fun connectionReleased(call: Call, connection: Connection) {
            Logger.w("%s connectionReleased: connection? %s", tag, connection)
        }

        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
            Logger.i(
                "%s dnsEnd: domainName? %s, inetAddressList? %s",
                tag,
                domainName,
                inetAddressList
            )
        }

        override fun dnsStart(call: Call, domainName: String) {
            Logger.i("%s dnsStart: domainName? %s", tag, domainName)
        }

        private fun collectGarbage() {
            Runtime.getRuntime().gc()
        }
    }

    /**
     * These are single-thread executors. Plain sends and clientScope coroutines run here one at a
     * time in submission order, audio sends use streamExecutor, and the down-channel job uses
     * downChannelExecutor.
     */
    private val generalExecutor: ScheduledExecutorService
    private val streamExecutor: ExecutorService
    private val downChannelExecutor: ExecutorService
    /**
     * Callbacks registered through addDownChannelCallback. connect hands their proxy to the
     * down-channel run.
     */
    private val downChannelCallbacks =
        ListenerProxy(RequestCallback::class.java, TelteVioClient::class.java.classLoader)
    internal val interceptors =
        ListenerProxy(Interceptor::class.java, TelteVioClient::class.java.classLoader)
    /**
     * The dispatcher is created lazily on generalExecutor. SupervisorJob keeps one failed child,
     * such as an idle-disconnect job, from cancelling its siblings, and close cancels the whole
     * scope.
     */
    private val clientScope: CoroutineScope =
        object : CoroutineScope { override val coroutineContext: CoroutineContext by lazy { generalExecutor.asCoroutineDispatcher() + SupervisorJob() } }
    /**
     * Incremented once per applyMetaInfo, so the first request sent carries sequence 1.
     */
    private val requestSequence = AtomicLong()
    /**
     * defaultBaseUrl comes from the config. alteredBaseUrl stays null whenever the default is in
     * use.
     */
    private val defaultBaseUrl: HttpUrl?
    private var alteredBaseUrl: HttpUrl? = null
    /**
     * Replaced as a whole by createNewConnectClient; eventClient is built only once, in
     * prepareClients.
     */
    @Transient
    internal lateinit var connectClient: OkHttpClient
    @Transient
    private lateinit var eventClient: OkHttpClient
    private var downChannelConnection: Job? = null
    private var idleDisconnectJob: Job? = null

    var isConnected = false
        internal set
    internal var retryInterval = MIN_RETRY_INTERVAL
    var allowIdleState = false
        private set

    var isClosed = false
        private set
    var eventsUrl: HttpUrl
        private set
    var instructionsUrl: HttpUrl
        private set
    private var traceUrl: HttpUrl
    /**
     * 20 minutes, i.e. 1,200,000 ms. prepareClients adds 60000, giving connectClient a read
     * timeout of 1,260,000 ms.
     */
    private val downChannelReadTimeout: Long =
        TimeUnit.MINUTES.toMillis(20)

    /**
     * True from connect until disconnect. It stops a second connect from launching another
     * down-channel job.
     */
    var needConnect = false
        private set

    init {
        generalExecutor =
            ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("TelteVioClient-general"))
        streamExecutor =
            ExceptionHandleExecutors.newSingleThreadExecutor(ThreadUtils.newFactory("TelteVioClient-stream"))
        downChannelExecutor =
            ExceptionHandleExecutors.newSingleThreadExecutor(ThreadUtils.newFactory("TelteVioClient-downchannel"))

        // An unparsable vscUrl gives a null base, and the resolvers then throw.
        val baseUrl = config.vscUrl
        defaultBaseUrl = baseUrl.toHttpUrlOrNull()
        eventsUrl = resolveEventsUrl(defaultBaseUrl)
        instructionsUrl = resolveInstructionsUrl(defaultBaseUrl)
        traceUrl = resolveTraceUrl(defaultBaseUrl)

        // Needs a non-null context despite the nullable type. The reconnect inside prepareClients
        // returns false here, because needConnect is still false, so no down-channel starts until
        // connect is called.
        prepareClients(OkHttpClientFactory.createClientBuilder(context!!))

        // Restart the idle disconnect job whenever a request or response passes through.
        if (config.downChannelConnectionTimeout != -1L) {
            addInterceptor(object : TelteVioInterceptor() {
                @Synchronized private fun resetIdleDisconnect() {
                    idleDisconnectJob?.cancel()
                    idleDisconnectJob = clientScope.launch {
                        idleDisconnectTask(this@TelteVioClient)
                    }
                }
                override fun onReceiveInstruction(request: Request?, responseBody: ResponseBody?) {
                    resetIdleDisconnect()
                }

                override fun onResponse(request: Request?, response: Response?) {
                    resetIdleDisconnect()
                }

                override fun onRequest(request: Request?, requestBody: RequestBody?) {
                    resetIdleDisconnect()
                }
            })
        }
    }

    /**
     * Changes the given body in place and returns it. It sets the next sequence and the current
     * time, then replaces all states with what the arbitrator assembles now.
     */
    private fun applyMetaInfo(requestBody: RequestBody): RequestBody {
        requestBody.event.metaInfo.let {
            it.setSequence(requestSequence.incrementAndGet())
            it.setRequestTime(System.currentTimeMillis())
        }
        val arbitrator = TelteVio.suite.arbitrator
        requestBody.clearStates()
        arbitrator.assembleStates().forEach(requestBody::addState)
        return requestBody
    }

    /**
     * Checks in order: not signed in gives false, connected gives true, and idle allowed gives
     * false. Otherwise it probes for up to 3000 ms and succeeds only if connectivityProbeTask
     * finishes without throwing. A timeout is caught by runCatching and yields false.
     * coroutineScope also waits for the launched connectivityTimeoutTask before returning.
     */
    private suspend fun checkConnectivity(): Boolean {
        if (!TelteVio.isSignedIn()) {
            return false
        }
        if (isConnected) {
            return true
        } else if (allowIdleState) {
            return false
        }
        return coroutineScope {
            launch { connectivityTimeoutTask(this@TelteVioClient) }
            runCatching {
                withTimeout(3000) {
                    connectivityProbeTask(this@TelteVioClient)
                }
            }.isSuccess
        }
    }

    /**
     * Runs in its own scope on the down-channel thread. The ping is launched as a child of this
     * coroutine, so cancelling the returned Job also cancels the ping. runInterruptible turns that
     * cancellation into a thread interrupt of the blocking downChannelRun.
     */
    private fun connectDownChannel(callback: RequestCallback): Job {
        val dispatcher = downChannelExecutor.asCoroutineDispatcher()
        return CoroutineScope(dispatcher).launch {
            val currentId = "DOWNCHANNEL @" + Integer.toHexString(System.identityHashCode(this))
            startPing(this, currentId)

            Timber.tag("Sully").d("DownChannelConnection " + Thread.currentThread().name)
            val request = Request.Builder().url(instructionsUrl)
                .addCommonHeaders().build()
            runInterruptible {
                downChannelRun(currentId, this@TelteVioClient, request, callback, this)
            }
        }
    }

    /**
     * Copies connectClient with a fresh pool that keeps 0 idle connections, so released
     * connections are closed rather than reused. The copy becomes the new connectClient and is
     * also returned.
     */
    internal fun createNewConnectClient(): OkHttpClient = connectClient.newBuilder()
        .connectionPool(ConnectionPool(0, Long.MAX_VALUE, TimeUnit.NANOSECONDS))
        .build()
        .also { connectClient = it }

    /**
     * Tells if there is active connection.
     */
    fun hasActiveConnection(): Boolean {
        // Active connections are the total minus the idle ones. For example, 2 total and 1 idle
        // gives 1 active and true.
        val connectionCount = connectClient.connectionPool.connectionCount()
        val idleConnectionCount = connectClient.connectionPool.idleConnectionCount()
        val activeCount = connectionCount - idleConnectionCount
        Logger.d(
            "active counts? %s, total %s, idle %s",
            activeCount,
            connectionCount,
            idleConnectionCount
        )
        return activeCount > 0
    }

    /**
     * The finally block runs onComplete for the callback and the interceptors once, whatever
     * happened before. callback.onResponse is called for unsuccessful status codes too. A
     * ServerErrorException from processResponse goes to onReceiveException, and any other
     * exception goes to onError.
     */
    private fun executeRequest(
        request: Request,
        requestBody: RequestBody,
        callback: RequestCallback
    ) {
        try {
            try {
                interceptors.getProxy().onRequest(request, requestBody)
                val response = FirebasePerfOkHttpClient.execute(eventClient.newCall(request))
                response.use {
                    if (it.isSuccessful) {
                        // After a successful speech or text recognizer request, the dialog is
                        // stopped and the audio route is set before any callback runs.
                        with(requestBody.event.header) {
                            if (type == "Recognizer.Speech" || type == "Recognizer.Text") {
                                TelteVio.getAudioMaster().stopDialog(dialogRequestId)
                                TelteVio.getAudioMaster().setRoute(requestBody.audioRoute)
                            }
                        }
                    }
                    callback.onResponse(it)
                    interceptors.getProxy().onResponse(request, it)
                    processResponse(it)
                }
            } catch (e: ServerErrorException) {
                callback.onReceiveException(e.body)
                interceptors.getProxy().onReceiveException(request, e.body)
            } catch (e: Exception) {
                callback.onError(e)
                interceptors.getProxy().onError(request, e)
            }
        } finally {
            callback.onComplete()
            interceptors.getProxy().onComplete(request)
        }
    }

    /**
     * Both clients come from one builder, and build() takes a snapshot. eventClient keeps the 30 s
     * read timeout. The long read timeout and AuthVerifyInterceptor set afterwards apply only to
     * connectClient.
     */
    private fun prepareClients(builder: OkHttpClient.Builder) {
        Logger.d("prepareClients with %s", builder)
        builder.eventListener(ClientEventListener(builder))
            .connectionPool(ConnectionPool(0, Long.MAX_VALUE, TimeUnit.NANOSECONDS))

        val readTimeout = builder
            .connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        eventClient = readTimeout.build()

        connectClient = builder
            .connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(downChannelReadTimeout + 60000, TimeUnit.MILLISECONDS)
            .addInterceptor(AuthVerifyInterceptor())
            .build()

        // Restarts the down-channel only if one was wanted. When called from the constructor, it
        // does nothing.
        reconnect("prepareClients")
    }

    /**
     * Multipart bodies are read part by part, and anything else is treated as an error body.
     * Exceptions reach executeRequest, which reports them to the callback and the interceptors.
     */
    @Throws(IOException::class)
    internal fun processResponse(response: Response) {
        val request = response.request
        val body = response.body!!
        // A body without a content type is ignored without error.
        val contentType = body.contentType() ?: return
        val contentTypeType = contentType.type
        if ("multipart" == contentTypeType) {
            val multipartReader = MultipartReader(response.body!!)
            while (multipartReader.advance()) {
                val part = multipartReader.readHeaders()
                // Each part must have a parsable Content-Type header, otherwise a
                // NullPointerException ends processing.
                val type = part["Content-Type"]!!.toMediaTypeOrNull()!!
                val subtype = type.subtype
                if ("json" == subtype) {
                    val partBody = multipartReader.readBody()
                    // A JSON part that parses to null raises IllegalArgumentException, which
                    // executeRequest reports through onError.
                    val responseBody = GSON.fromJson(partBody, ResponseBody::class.java)
                        ?: throw IllegalArgumentException("Failed to parse JSON part : raw=$partBody")
                    responseBody.rawMessage = partBody
                    val instruction = responseBody.instruction
                    val dialogRequestId = instruction!!.header.dialogRequestId
                    // Instructions of a cancelled dialog are not given to the arbitrator, but
                    // interceptors are still told about them.
                    if (TelteVio.getAgent().isCanceledDialog(dialogRequestId)) {
                        Logger.d("instruction is ignored by canceled item : %s", dialogRequestId)
                    } else {
                        TelteVio.suite.arbitrator.submit(instruction)
                    }
                    interceptors.getProxy().onReceiveInstruction(request, responseBody)
                } else if ("octet-stream" == subtype) {
                    try {
                        // The Content-Id, stripped of angle brackets, keys the cached part.
                        // Without that header the part is not cached and a length of 0 is
                        // reported.
                        val contentId = StringUtils.strip(part["Content-Id"], "<>")
                        val length = if (contentId != null) multipartReader.cachePart(contentId) else 0
                        interceptors.getProxy().onReceiveBinaryStream(request, length)
                    } catch (e: IOException) {
                        Logger.e(e)
                    }
                } else {
                    Logger.w("Unexpected part received : $type")
                }
            }
        } else {
            // A blank body raises IOException. A readable body always ends in
            // ServerErrorException, which is not a JsonParseException and so passes the catch. A
            // JSON parse failure is turned into IOException.
            val bodyString = response.body?.string()
            if (bodyString.isNullOrBlank()) {
                throw IOException(String.format("response.body is empty, request : %s, response : %s", request, response))
            } else {
                val exceptionBody: ExceptionBody
                try {
                    exceptionBody = bodyString.fromJson<ExceptionBody>(ExceptionBody::class.java)!!
                    exceptionBody.rawMessage = bodyString
                    throw ServerErrorException(exceptionBody)
                } catch (e: JsonParseException) {
                    throw IOException("response.body is invalid format. body: $bodyString")
                }
            }
        }
    }

    /**
     * The ping runs on the IO dispatcher, so it does not occupy the single down-channel thread,
     * and it ends when the given scope is cancelled.
     */
    private fun startPing(scope: CoroutineScope, currentId: String) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                pingTask(this@TelteVioClient, currentId)
            }
        }
    }

    fun addDownChannelCallback(downChannelCallback: RequestCallback) {
        downChannelCallbacks.addListener(downChannelCallback, false)
    }

    @Keep
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.addListener(interceptor, false)
    }

    /**
     * Alter REST API Endpoint.
     * @param endpoint URI for TelteVioClient server.
     */
    fun alterEndpoint(endpoint: String?) {
        // A blank endpoint means the default. An unparsable one gives null, and the resolvers then
        // throw. The early return compares by reference, so it only catches a switch back to the
        // default while the default is already in use, or the same URL object being passed again.
        val alteredBaseUrl =
            if (StringUtils.isNotBlank(endpoint)) endpoint!!.toHttpUrlOrNull() else defaultBaseUrl
        if (this.alteredBaseUrl == null && defaultBaseUrl === alteredBaseUrl
            || this.alteredBaseUrl != null && this.alteredBaseUrl === alteredBaseUrl) return
        // The override is stored as null when it is the default, which keeps the early-return
        // check above working.
        this.alteredBaseUrl = if (alteredBaseUrl == defaultBaseUrl) null else alteredBaseUrl
        eventsUrl = resolveEventsUrl(alteredBaseUrl)
        instructionsUrl = resolveInstructionsUrl(alteredBaseUrl)
        traceUrl = resolveTraceUrl(alteredBaseUrl)
        reconnect("alterEndpoint")
    }

    /**
     * Tells if server is reachable.
     */
    @Throws(IOException::class)
    fun checkReachable(): Boolean {
        // Probes the current events URL, so it follows any endpoint change.
        return canConnect(eventsUrl.toString(), 3000)
    }

    /**
     * Clear instance.
     */
    override fun close() {
        // Runs the disconnect and executor shutdown only once. shutdown lets tasks already queued
        // finish. The scope and the down-channel Job are cancelled on every call.
        if (!isClosed) {
            Timber.tag("disconnect_tag").d("TelteVioClient close()")
            disconnect()
            generalExecutor.shutdown()
            streamExecutor.shutdown()
            downChannelExecutor.shutdown()
            isClosed = true
        }
        clientScope.cancel()
        downChannelConnection?.cancel()
    }

    /**
     * This method, disconnect and reconnect lock the same monitor. Only the first call after a
     * disconnect launches a down-channel job, and the return value says whether one was launched.
     */
    @Synchronized fun connect(): Boolean {
        Timber.tag("disconnect_tag").d("connect() = $needConnect, $downChannelConnection")
        if (!needConnect) {
            Logger.d("connect : " + Thread.currentThread().stackTrace.joinToString(transform = stackTraceFormatter))
            needConnect = true
            downChannelConnection = connectDownChannel(downChannelCallbacks.getProxy())
            return true
        }
        return false
    }

    /**
     * Clears needConnect and cancels the job. It returns false if nothing was connected.
     */
    @Synchronized fun disconnect(): Boolean {
        Timber.tag("disconnect_tag").d("disconnect() = $needConnect, $downChannelConnection")
        if (needConnect) {
            needConnect = false
            downChannelConnection?.cancel()
            return true
        }
        return false
    }

    @Keep
    @Synchronized fun reconnect(cause: String?): Boolean {
        Logger.d(cause)
        statusInfo.setReconnectCause(cause)
        Timber.tag("disconnect_tag").d("TelteVioClient reconnect()")
        return if (disconnect()) {
            connect()
        } else false
    }

    fun removeDownChannelCallback(downChannelCallback: RequestCallback) {
        downChannelCallbacks.removeListener(downChannelCallback)
    }

    @Keep
    fun removeInterceptor(interceptor: Interceptor) {
        interceptors.removeListener(interceptor)
    }

    /**
     * With allowIdleState true and no connection, checkConnectivity returns false without probing,
     * so send fails at once.
     */
    fun resetOnIdleListener() {
        allowIdleState = false
    }

    fun skipOnIdleListener() {
        allowIdleState = true
    }

    /**
     * Sends [RequestBody] to TelteVio server.
     *
     * @param requestBody The [RequestBody] to be sent.
     * @param callback callback to be called when sending is completed or failed.
     * @return Result of this task. true if request has been submitted.
     */
    @JvmOverloads
    fun send(requestBody: RequestBody, callback: RequestCallback = RequestCallback.NOOP): Boolean {
        // Blocks the calling thread until the connectivity check, including its probe, has
        // finished.
        if (!runBlocking { checkConnectivity() }) {
            Timber.w("Can't send " + requestBody.event.header.tag)
            return false
        }

        // Trace requests go to the trace URL and carry neither the tag nor the common headers.
        val url = if (requestBody.isTrace) traceUrl else eventsUrl
        val builder = Request.Builder().url(url)

        if (!requestBody.isTrace) {
            builder.tag(requestBody.event.header.tag)
            builder.addCommonHeaders()
        }

        // The body has one form part named metadata, holding the JSON of the stamped request.
        val metaPart = toJsonBody(applyMetaInfo(requestBody))
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("metadata", null, metaPart)
            .build()
        builder.post(multipartBody)
        requestBody.httpRequestId?.let { builder.addHeader("X-Request-ID", it) }
        val request = builder.build()
        // The request runs on the general thread, behind any sends queued before it. A watcher
        // waits 500 ms. If the request has not finished and it is skippable, cancel(false) drops
        // it if it is still queued but does not interrupt it if it is running. Returning true
        // means the request was submitted, not that it was delivered.
        generalExecutor.submit {
            executeRequest(
                request,
                requestBody,
                ExecutionCallback(callback, requestBody, this)
            )
        }.also { future ->
            ExecutorPool.threadPool.submit {
                try {
                    future.get(500, TimeUnit.MILLISECONDS)
                } catch (e: TimeoutException) {
                    if (requestBody.isSkippable) {
                        future.cancel(false)
                    }
                    Logger.w(e)
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
        return true
    }

    /**
     * Sends [RequestBody] with an audio stream to TelteVio server.
     *
     * @param requestBody The [RequestBody] to be sent.
     * @param stream The audio stream to be sent.
     * @param callback callback to be called when sending is completed or failed.
     * @return Result of this task. true if request has been submitted.
     */
    fun send(
        requestBody: RequestBody,
        stream: Source,
        fileName: String? = null,
        eventSupplier: StreamCompletionBody.EventSupplier,
        callback: RequestCallback,
        byWakeWord: Boolean,
        sendTimeoutMillis: Long? = null
    ): Boolean {
        // Same connectivity gate as the plain send. Audio sends always go to the events URL with
        // the common headers.
        if (!runBlocking { checkConnectivity() }) {
            Timber.w("Can't send " + requestBody.event.header.tag)
            return false
        }
        val builder = Request.Builder().url(eventsUrl).tag(requestBody.event.header.tag)
        builder.addCommonHeaders()
        val metaPart = toJsonBody(applyMetaInfo(requestBody))
        // The part order is fixed: metadata JSON, the audio stream, then a trailing metadata part
        // built by StreamCompletionBody from eventSupplier.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("metadata", null, metaPart)
            .addFormDataPart(
                "audio", fileName,
                StreamBody(stream, byWakeWord, TelteVio.getConfig().debugEnabled)
            )
            .addFormDataPart("metadata", null, StreamCompletionBody(eventSupplier))
            .build()
        builder.post(multipartBody)
        requestBody.httpRequestId?.let { builder.addHeader("X-Request-ID", it) }
        val request = builder.build()
        // Audio requests use their own thread, so they do not wait behind plain sends, and the
        // callback is passed in directly. The watcher waits for sendTimeoutMillis, or the loaded
        // recognition timeout when that is null, before cancelling a skippable request.
        streamExecutor.submit {
            executeRequest(request, requestBody, callback)
        }.also { future ->
            ExecutorPool.threadPool.submit {
                try {
                    future.get(
                        sendTimeoutMillis ?: com.kakao.i.council.System.loadRecognitionTimeout(),
                        TimeUnit.MILLISECONDS
                    )
                } catch (e: TimeoutException) {
                    if (requestBody.isSkippable) {
                        future.cancel(false)
                    }
                    Logger.w(e)
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
        return true
    }
}
