/*
 * Clears locally held session data on logout; the first four resets run synchronously on the
 * caller's thread, and only search history is cleared later in a coroutine on AppScope.
 */
package com.kakao.t.sdk.internal.usecase

import app.payment5.LastPaymentMethodCache
import app.prefs3.SessionStore
import app.resources.provider.AppScope
import com.kakao.t.library.searchhistory.SearchHistoryRepository
import com.kakao.t.library.user.domain.repository.UserRepository
import com.kakao.t.sdk.internal.data.SdkRepository
import kotlinx.coroutines.launch

internal class LogoutUseCase(
    private val sdkRepository: SdkRepository,
    private val userLocalCache: SessionStore,
    private val lastPaymentMethodRepository: LastPaymentMethodCache,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val userRepository: UserRepository,
) {
    operator fun invoke() {
        sdkRepository.resetCache()
        userLocalCache.user = null
        lastPaymentMethodRepository.clearLastPaymentMethodCache()
        userRepository.clearFlow()
        // Not awaited: invoke returns before history is gone, so it may linger briefly after
        // logout.
        AppScope.launch {
            searchHistoryRepository.clear()
        }
    }
}
