/*
 * Fetches the user's payment methods from the account API, turns them into providers keyed by
 * payment type with a link status, and caches the result per request shape. get checks the cache
 * first, then loads through the sequencer guard and checks the cache again inside it, so calls
 * with the same key can reuse a result stored meanwhile. loadPaymentMethods stores what it builds
 * under a key that ignores EXTERN and the order of the types. closePaypal, closePhone and
 * deleteGlobalCard clear the whole cache after their server call succeeds, so the next get fetches
 * again.
 */
package app.payment3

import app.payment.api.PaymentAccountApi
import app.payment5.PaymentMethodRepository
import com.kakao.t.library.payment.MappingException
import com.kakao.t.library.payment.data.model.remote.toPayPalClientTokenResponse
import com.kakao.t.library.payment.data.model.remote.toPaymentMethods
import com.kakao.t.library.payment.data.model.remote.toPhoneRegisterUri
import navi.flow.util.MutexGuard
import payment3.PaymentMethods
import payment3.PaymentMethods.CardContainer.CardStatus
import payment3.PaymentMethods.PayPalContainer.PayPalStatus
import payment3.PaymentMethods.PhoneContainer.PhoneStatus
import payment3.PaymentMethods.TPointContainer.TPointStatus
import payment3.PaymentProviders
import payment3.PaymentProviders.PaymentType
import payment3.PaymentProviders.Provider
import payment3.PaymentProviders.Provider.ProviderStatus
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class PaymentRepositoryImpl(private val service: PaymentAccountApi) : PaymentMethodRepository {
    private data class CacheKey(
        val productCode: String?,
        val types: List<PaymentType>?,
        val payType: String?,
        val paymentCategory: String?,
    ) {
        companion object {
            /**
             * Drops EXTERN and sorts, so [PAYPAL, EXTERN, CARD] and [CARD, PAYPAL] give the same
             * key; null types stay null, which is a different key from an empty list.
             */
            fun create(productCode: String?, types: List<PaymentType>?, payType: String?, paymentCategory: String?): CacheKey =
                CacheKey(
                    productCode,
                    types?.filterNot { it == PaymentType.EXTERN }?.sorted()?.toList(),
                    payType,
                    paymentCategory,
                )
        }
    }

    /**
     * Read by get before it enters the sequencer, so the map must tolerate concurrent access;
     * invalidateCache empties it.
     */
    private var cache = ConcurrentHashMap<CacheKey, PaymentProviders>()
    private val sequencer = MutexGuard()

    private fun buildProviders(pm: PaymentMethods): PaymentProviders {
        // Follows the server's priority list, or the default one, in order; unknown names and
        // sections missing from the response are dropped. associateBy keeps the last value for a
        // repeated type, and the map's order follows each type's first appearance.
        val providerList = (pm.priority ?: PaymentMethods.DEFAULT_PRIORITY).mapNotNull { paymentType ->
            when (paymentType) {
                "paypal" -> buildPayPalProvider(pm)
                "family_share" -> buildFamilyShareProvider(pm)
                "tpoint" -> buildTpointProvider(pm)
                "global_card" -> buildGlobalCardProvider(pm)
                "card" -> buildCardProvider(pm)
                "phone" -> buildPhoneProvider(pm)
                else -> null
            }
        }
        return PaymentProviders(providers = providerList.associateBy { it.type }, limitedPointRate = pm.limitedPointRate)
    }

    private fun buildCardProvider(pm: PaymentMethods): Provider? =
        pm.card?.let {
            // Only INVALID_PAY_ACCOUNT maps to INACTIVE; any status not listed here becomes
            // UNAVAILABLE.
            val status = when (it.status) {
                CardStatus.OK -> ProviderStatus.LINKED
                CardStatus.PAY_NOT_CONNECTED -> ProviderStatus.UNLINKED
                CardStatus.INVALID_PAY_ACCOUNT -> ProviderStatus.INACTIVE
                else -> ProviderStatus.UNAVAILABLE
            }
            Provider(PaymentType.CARD, status, it.methods)
        }

    private fun buildFamilyShareProvider(pm: PaymentMethods): Provider? =
        pm.familyShare?.let {
            // Only the exact lowercase string "ok" counts as linked.
            val status = if (it.status == "ok") ProviderStatus.LINKED else ProviderStatus.UNAVAILABLE
            Provider(PaymentType.FAMILY_SHARE, status, it.methods)
        }

    private fun buildGlobalCardProvider(pm: PaymentMethods): Provider? =
        pm.globalCard?.let {
            val status = if (it.status == "ok") ProviderStatus.LINKED else ProviderStatus.UNAVAILABLE

            Provider(PaymentType.GLOBAL_CARD, status, it.methods)
        }

    private fun buildPayPalProvider(pm: PaymentMethods): Provider? =
        pm.payPal?.let {
            val status = when (it.status) {
                PayPalStatus.OK -> ProviderStatus.LINKED
                PayPalStatus.PAYPAL_NOT_CONNECTED -> ProviderStatus.UNLINKED
                else -> ProviderStatus.UNAVAILABLE
            }

            Provider(PaymentType.PAYPAL, status, it.methods)
        }

    private fun buildPhoneProvider(pm: PaymentMethods): Provider? =
        pm.phone?.let {
            val status = when (it.status) {
                PhoneStatus.OK -> ProviderStatus.LINKED
                PhoneStatus.PHONE_NOT_CONNECTED -> ProviderStatus.UNLINKED
                else -> ProviderStatus.UNAVAILABLE
            }

            Provider(PaymentType.PHONE, status, it.methods)
        }

    private fun buildTpointProvider(pm: PaymentMethods): Provider? =
        pm.tpoint?.let {
            // With no else branch this when must cover every TPointStatus, so a new status will
            // not compile until it is mapped here.
            val status = when (it.status) {
                TPointStatus.OK -> ProviderStatus.LINKED
                TPointStatus.TPOINT_NOT_CONNECTED -> ProviderStatus.UNLINKED
                TPointStatus.SHOW_REGISTER -> ProviderStatus.SHOW_REGISTER
            }

            Provider(PaymentType.TPOINT, status, it.methods)
        }

    private suspend fun loadPaymentMethods(
        productCode: String?,
        types: Array<PaymentType>?,
        options: Array<String>,
        payType: String?,
        paymentCategory: String?,
    ): PaymentProviders {
        val filteredTypes = types?.filterNot { it == PaymentType.EXTERN }
        // An empty types array, or one holding only EXTERN, returns an empty result with rate 0.0
        // without calling the server or caching anything. A null types value means no filter.
        if (filteredTypes?.isEmpty() == true) {
            return PaymentProviders(emptyMap(), 0.0)
        }
        return try {
            // A null filter is sent as an empty array of type names.
            val response = service.paymentMethods(productCode, filteredTypes?.map { it.name }?.toTypedArray() ?: emptyArray(), options, payType, paymentCategory)
            val providers = buildProviders(response.toPaymentMethods())
            // The key is built from the already filtered types; create filters again and sorts, so
            // it matches the key get builds from the raw array.
            cache[
                CacheKey.create(
                    productCode = productCode,
                    types = filteredTypes,
                    payType = payType,
                    paymentCategory = paymentCategory,
                ),
            ] = providers
            providers
        } catch (e: MappingException) {
            Timber.e("Mapping error occurred : ${e.message}")
            throw e
        }
    }

    override suspend fun closePaypal() {
        service.closePaypal()
        // Runs only if the server call returned normally; a thrown error leaves the cached entries
        // in place.
        invalidateCache()
    }

    override suspend fun closePhone() {
        service.closePhone()
        invalidateCache()
    }

    override suspend fun deleteGlobalCard(autoPayCardKey: String) {
        service.deleteGlobalCard(autoPayCardKey)
        invalidateCache()
    }

    override suspend fun get(
        productCode: String?,
        types: Array<PaymentType>?,
        options: Array<String>,
        payType: String?,
        paymentCategory: String?,
    ): PaymentProviders {
        // The default is applied before building the key and the request, so a null category and
        // "FARE" share one cache entry.
        val resolvePaymentCategory = paymentCategory ?: PAYMENT_CATEGORY_DEFAULT

        val cacheKey = CacheKey.create(
            productCode = productCode,
            types = types?.toList(),
            payType = payType,
            paymentCategory = resolvePaymentCategory,
        )

        // Fast path without entering the sequencer.
        cache[cacheKey]?.let {
            return it
        }

        return sequencer.afterPrevious {
            // Checked again because another call may have stored this key between the first lookup
            // and this block running.
            cache[cacheKey]?.let {
                return@afterPrevious it
            }

            // The resolved category is passed on so that the key stored by the load matches the
            // key built above.
            loadPaymentMethods(productCode, types, options, payType, resolvePaymentCategory)
        }
    }

    /**
     * Returns only init_url from the registration response.
     */
    override suspend fun getGlobalCardRegisterUrl(): String = service.registerGlobalCard("APP").init_url

    override suspend fun getPaypalClientToken(): String = service.getPaypalClientToken().toPayPalClientTokenResponse().clientToken

    /**
     * Removes every entry, whatever product, types or category it was stored under.
     */
    override fun invalidateCache() {
        cache.clear()
    }

    override suspend fun isReadyToConnectAndUseKakaoPay(): Boolean {
        // Skip the server call when the cached card provider is already linked
        val cardProvider = cache.values.firstOrNull()?.providers?.get(PaymentType.CARD)
        // An empty cache, a missing CARD provider or any status other than LINKED falls through to
        // the server.
        if (cardProvider?.status == ProviderStatus.LINKED) return false

        return service.isReadyToConnectAndUseKakaoPay().show_fast_connected
    }

    override suspend fun preparePhoneRegister(): String = service.preparePhoneRegister().toPhoneRegisterUri().paymentUri

    override suspend fun registerPaypal(nonce: String) {
        service.registerPaypal(nonce)
    }

    companion object {
        /**
         * Used by get when the caller passes no payment category.
         */
        const val PAYMENT_CATEGORY_DEFAULT = "FARE"
    }
}
