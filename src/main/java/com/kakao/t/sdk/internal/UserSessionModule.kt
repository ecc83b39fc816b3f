package com.kakao.t.sdk.internal

import org.koin.core.module.Module
import push.PushTokenProvider

// Module declaration registering a push token provider as a singleton.
internal object UserSessionModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Bound under the interface type, so lookups must request PushTokenProvider.
        module.single<PushTokenProvider>(definition = PushTokenProviderDefinition)
    }
}
