/*
 * Wraps SdkService with memoized calls for SDK info, the user and the service mapping, and passes
 * the other service calls straight through. Each reset function builds a fresh suspend lambda
 * whose closure holds its own cached Result, last start time and timeout snapshot, so a reset
 * drops the cached value. Fetching SDK info writes the product list to localCache and may change
 * cacheTimeout from the server TTL, which rebuilds the user and mapping lambdas. Mapping writes
 * rebuild the mapping lambda so the next read goes to the service.
 */
package com.kakao.t.sdk.internal.data

import agreement.AgreementRepository
import com.kakao.t.data.api.model.Product
import com.kakao.t.library.user.data.model.remote.toUser
import com.kakao.t.sdk.SdkProductNotMappedException
import com.kakao.t.sdk.internal.util.isIoException
import com.kakao.t.sdk.model.ServiceMapping
import kotlin.properties.Delegates
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import app.preferences.AppPreferences
import app.car2.User

internal class SdkRepository(
    internal val service: SdkService,
    internal val localCache: AppPreferences,
    private val agreementRepository: AgreementRepository,
    val debug: Boolean
) {
    /**
     * Assigned only by the reset functions; the init block must run them before any public call
     * reads these.
     */
    private lateinit var cachedGetServiceMapping: suspend () -> ServiceMapping
    private lateinit var cachedGetSdkUser: suspend () -> User
    private lateinit var cachedGetSdkInfo: suspend () -> Unit

    /**
     * Defaults to one day. The user and mapping calls copy it when they are built, so a new value
     * only takes effect through this observer rebuilding them; an equal value skips the rebuild.
     */
    private var cacheTimeout: Duration by Delegates.observable(
        Duration.of(
            1L,
            ChronoUnit.DAYS
        )
    ) { _, old, new ->
        if (old != new) {
            updateSubscribesCacheTimeout()
        }
    }

    /**
     * Runs after cacheTimeout is initialized, because property initializers run in declaration
     * order, so the copies taken here hold the one-day default.
     */
    init {
        resetServiceMappingCall()
        resetSdkInfoCall()
        resetSdkUserCall()
    }

    /**
     * Stores the user in preferences; each successful user fetch calls this.
     */
    internal fun cache(user: User) {
        localCache.user = user
    }

    private fun resetSdkInfoCall() {
        // no timeout: a cached result stays valid until the call is reset
        val cacheTimeout: Duration? = null
        var cachedInfo: Result<Unit>? = null
        var lastExecTime: Instant? = null
        // With this false, every failure is left uncached and the next call retries the service.
        val cacheException = false

        cachedGetSdkInfo = @Suppress("DeferredResultUnused")
        suspend fetch@{
            // With no timeout a cached success never expires, so only a reset brings a refetch.
            val invalidCache = when {
                cacheTimeout == null -> false
                lastExecTime == null -> true
                else -> !Instant.now().isBefore(requireNotNull(lastExecTime) + cacheTimeout!!)
            }
            if (cachedInfo != null && !invalidCache) {
                return@fetch requireNotNull(cachedInfo).getOrThrow()
            }

            cachedInfo = null
            lastExecTime = Instant.now()
            val resultCall = runCatching {
                service.getSdkInfo()
            }.mapCatching { remote ->
                localCache.products = remote.products.map { dto ->
                    Product(code = dto.code, name = dto.name, false, null, false, null)
                }
                // A TTL of zero or less keeps the current timeout. Example: cacheTtl 300 sets five
                // minutes, which differs from one day, so the observer rebuilds the user and
                // mapping calls and drops their cached values.
                if (remote.serverInfo.cacheTtl > 0) {
                    this.cacheTimeout = Duration.of(remote.serverInfo.cacheTtl, ChronoUnit.SECONDS)
                }
            }
            resultCall.also {
                if (it.isSuccess || (cacheException && !isIoException(it.exceptionOrNull()))) {
                    cachedInfo = resultCall
                }
            }.getOrThrow()
        }
    }

    private fun resetSdkUserCall() {
        val cacheTimeout: Duration? = this.cacheTimeout
        var cachedUser: Result<User>? = null
        var lastExecTime: Instant? = null
        val cacheException = true

        cachedGetSdkUser = @Suppress("DeferredResultUnused")
        suspend fetch@{
            // Example: with a 300-second timeout and a fetch started at time t, calls before t
            // plus 300 seconds reuse the result, and a call at exactly t plus 300 seconds
            // refetches because isBefore is false.
            val invalidCache = when {
                cacheTimeout == null -> false // a cached value never expires
                lastExecTime == null ->
                    true

                else -> !Instant.now().isBefore(requireNotNull(lastExecTime) + cacheTimeout) // expired
            }

            if (cachedUser != null && !invalidCache) {
                return@fetch requireNotNull(cachedUser).getOrThrow()
            }

            cachedUser = null
            // Taken before the request, so expiry counts from when the fetch began, not when it
            // finished.
            lastExecTime = Instant.now()
            val resultCall = runCatching {
                service.getUser().toUser().also { user ->
                    cache(user)
                }
            }

            resultCall.also {
                // A success is always kept; a failure is kept only when cacheException is true and
                // it is not an I/O error, so such a failure is rethrown until it expires or is
                // reset.
                if (it.isSuccess || (cacheException && !isIoException(it.exceptionOrNull()))) {
                    cachedUser = resultCall
                }
            }.getOrThrow()
        }
    }

    private fun resetServiceMappingCall() {
        val cacheTimeout: Duration? = this.cacheTimeout
        val cacheException = true
        var lastExecTime: Instant? = null
        var cachedMappings: Result<ServiceMapping>? = null

        cachedGetServiceMapping = @Suppress("DeferredResultUnused")
        suspend fetch@{
            val invalidCache = when {
                cacheTimeout == null -> false // a cached value never expires
                lastExecTime == null ->
                    true

                else -> !Instant.now().isBefore(requireNotNull(lastExecTime) + cacheTimeout) // expired
            }

            if (cachedMappings != null && !invalidCache) {
                return@fetch requireNotNull(cachedMappings).getOrThrow()
            }

            cachedMappings = null
            lastExecTime = Instant.now()
            val resultCall = runCatching {
                service.getServiceMapping()
            }

            resultCall.also {
                if (it.isSuccess || (cacheException && !isIoException(it.exceptionOrNull()))) {
                    cachedMappings = resultCall
                }
            }.getOrThrow()
        }
    }

    // recreates the user and mapping calls so they use the current cacheTimeout
    internal fun updateSubscribesCacheTimeout() {
        resetSdkUserCall()
        resetServiceMappingCall()
    }

    // region API Functions
    suspend fun putServiceMapping() = service.putServiceMapping().also {
        // Runs only when the service call returns normally; if it throws, the old mapping stays
        // cached.
        resetServiceMappingCall()
    }

    suspend fun activeCalls() = service.activeCalls()

    suspend fun getServiceMapping(forceFetch: Boolean = false): ServiceMapping {
        // forceFetch discards the cached mapping, including a cached failure, before reading.
        if (forceFetch) resetServiceMappingCall()
        return cachedGetServiceMapping()
    }

    suspend fun getSdkInfo() {
        cachedGetSdkInfo()
    }

    suspend fun getUser(forceFetch: Boolean = false): User {
        if (forceFetch) resetSdkUserCall()
        // Must come before reading cachedGetSdkUser, because fetching SDK info can change
        // cacheTimeout and replace that lambda. A failure here throws before the user is
        // requested.
        getSdkInfo()
        return cachedGetSdkUser()
    }

    suspend fun deleteVerticalMapping(mappingId: Long, productCode: String) =
        service.deleteVerticalMapping(mappingId, productCode).also {
            resetServiceMappingCall()
        }

    suspend fun deleteServiceMapping() = service.deleteServiceMapping().also {
        resetServiceMappingCall()
    }

    suspend fun putVerticalMapping(mappingId: Long, productCode: String) =
        service.putVerticalMapping(mappingId, productCode).also {
            resetServiceMappingCall()
        }
    // endregion

    /* LocalCache Call */
    val activeProducts: List<Product>
        get() = localCache.products

    /**
     * Rebuilds only the mapping and SDK info calls; the cached user stays until it expires,
     * cacheTimeout changes or getUser is forced.
     */
    fun resetCache() {
        resetServiceMappingCall()
        resetSdkInfoCall()
    }

    suspend fun isProductMapped(productCode: String) {
        // Uses the memoized mapping, so a cached mapping or a cached non-I/O failure decides the
        // outcome without a service call; returns normally only if some mapped vertical has this
        // code.
        if (cachedGetServiceMapping().mappingVerticals.none { it.verticalCode == productCode }) {
            throw SdkProductNotMappedException(productCode)
        }
    }

    /**
     * Suspended carries a message; every other state is a singleton object.
     */
    sealed class UserState {
        class Suspended(val message: String): UserState()
        object InActive: UserState()
        object NotSignedUp: UserState()
        object NotMapped: UserState()
        object AgreementNeeded: UserState()
        object Normal: UserState()
    }
}
