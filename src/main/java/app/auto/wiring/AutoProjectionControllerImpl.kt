package app.auto.wiring

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.projection.AutoProjectionController
import app.projection.AutoProjectionController.AutoUseScreenState
import com.brisavik.auto.ui.AAProjectionModeActivity
import com.brisavik.navi.home.ui.intro.ExternalIntroActivity
import com.brisavik.navi.home.ui.intro.LoginActivity
import com.brisavik.navi.home.ui.intro.PermissionGuideActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.dsl.module

/**
 * The projection controller of auto builds (AutoConnectBridgeFactory resolves it from Koin).
 * AutoConnectionModule reports the car connection through updateAutoConnected; while it lasts the
 * phone's screens give way to AAProjectionModeActivity, unless the car is using an app screen
 * (autoUseAppScreenState LOGIN or GPS_RESOLUTION).
 */
class AutoProjectionControllerImpl : AutoProjectionController {

    override var autoUseAppScreenState: AutoUseScreenState = AutoUseScreenState.NONE

    private val autoConnectedFlow = MutableStateFlow(false)

    override fun isAutoConnectedFlow(): Flow<Boolean> = autoConnectedFlow

    override fun isAutoConnected(): Boolean = autoConnectedFlow.value

    override suspend fun updateAutoConnected(isConnected: Boolean) {
        autoConnectedFlow.emit(isConnected)
    }

    override fun moveAAProjectionScreen(context: Context) {
        // AutoConnectionModule passes the application context, which needs a new task.
        val intent = AAProjectionModeActivity.newIntent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun checkMoveAutoScreen(activity: Activity): Boolean {
        if (!isAutoConnected() || !isShowAvalilableProjectionScreen(activity.javaClass.name)) return false
        moveAAProjectionScreen(activity)
        return true
    }

    override fun isShowAvalilableProjectionScreen(screenName: String): Boolean =
        autoUseAppScreenState == AutoUseScreenState.NONE && screenName !in screensWithoutProjection

    /**
     * The projection screen itself, and the screens that skip the projection-mode check
     * (their checkAAProjectionMode is empty).
     */
    private val screensWithoutProjection = setOf(
        AAProjectionModeActivity::class.java.name,
        LoginActivity::class.java.name,
        PermissionGuideActivity::class.java.name,
        ExternalIntroActivity::class.java.name,
    )
}

/**
 * The auto plugin's own definitions (AutoServiceModule loads it with the car screens' modules).
 */
val autoProjectionModule = module {
    single<AutoProjectionController> { AutoProjectionControllerImpl() }
}
