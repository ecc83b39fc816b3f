package app.api2

import app.config.BuildFlags
import app.navigation4.MainNavigator
import org.koin.java.KoinJavaComponent

/**
 * [BuildFlags.VERTICAL_BUILD] 이면 Koin 에 등록된 [MainNavigator] 를 쓰고,
 * 아니면 로그만 남기는 [LoggingValetApi] 를 쓴다.
 */
internal object ValetApiProvider : () -> MainNavigator {
    override fun invoke(): MainNavigator {
        return if (BuildFlags.VERTICAL_BUILD) {
            // Needs Koin started with a MainNavigator registered, or this call fails.
            KoinJavaComponent.get<MainNavigator>(MainNavigator::class.java)
        } else {
            // A new instance on every call.
            LoggingValetApi()
        }
    }
}
