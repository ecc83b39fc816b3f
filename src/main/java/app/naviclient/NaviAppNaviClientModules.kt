package app.naviclient

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import user.NaviUserInfoProvider
import user.UserInfoProvider

/**
 * What the app's API client and web views send about the user and the device.
 */
val naviAppNaviClientModules = module {
    single<UserInfoProvider> { NaviUserInfoProvider(androidContext(), get()) }
}
