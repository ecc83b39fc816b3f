package app.api2

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.page.ActivityHost
import app.page.NaviType
import app.page.Result2
import app.util4.ForegroundActivityTracker
import app.util4.PermissionUtils
import app.util4.SchemeUtils
import app.navi.route.NaviState
import app.navi.route.NaviType as RouteNaviType
import navi.app.NaviAppManager
import app.config.BuildFlags
import com.brisavik.navi.home.ui.main.MainActivity

/**
 * ActivityHost 인터페이스 구현체
 * 네비게이션 환경 관련 기능 구현
 */
class NaviEnvironmentImpl: ActivityHost {

    /**
     * 외부 스키마 모드 여부를 반환합니다.
     *
     * @return 외부 스키마 모드인 경우 true, 아니면 false
     */
    override fun isExternalSchemeMode(): Boolean {
        // External scheme mode is true exactly when NaviState reports a B2B type.
        return NaviState.isTypeB2B()
    }

    /**
     * 버티컬 빌드 여부를 반환합니다.
     *
     * @return 버티컬 빌드인 경우 true, 아니면 false
     */
    override fun isVerticalBuild(): Boolean {
        return BuildFlags.VERTICAL_BUILD
    }

    /**
     * 현재 포그라운드된 Activity 정보를 반환합니다.
     *
     * @return 포그라운드된 Activity 정보, 없으면 null
     */
    override fun foregroundActivity() = ForegroundActivityTracker.foreGroundActivity

    /**
     * 현재 Activity가 포그라운드인지 여부를 반환합니다.
     *
     * @return 포그라운드인 경우 true, 아니면 false
     */
    override fun isForeground() = ForegroundActivityTracker.isForeground

    /**
     * 경로안내 중인지 여부를 반환합니다.
     *
     * @return 경로안내 중인 경우 true, 아니면 false
     */
    override fun isGuiding() =  SchemeUtils.isGuiding()

    override fun startActivityForResultFromMainActivity(intent: Intent, onResult: ((ActivityResult) -> Unit)?) {
        // Only a foreground MainActivity can deliver a result. With any other activity onResult is
        // never called, and with no foreground activity the intent is not started at all.
        foregroundActivity().let {
            // MainActivity인 경우 결과를 받을 수 있도록 MainActivity를 통해 실행
            if (it is MainActivity) {
                it.launchActivityForResult(intent, onResult)
            } else {
                // 그 외에는 일반 startActivity 사용
                foregroundActivity()?.startActivity(intent)
            }
        }
    }

    /**
     * 권한 요청 결과를 반환합니다.
     *
     * @param permissions 권한 목록
     * @return 권한 요청 결과
     */
    override suspend fun requestPermissions(permissions: MutableSet<String>): Result2 {
        // The when is used as a value, so it must cover every PermissionResult, and a new result
        // type needs a branch here. The denied permissions and neverAskAgain pass through
        // unchanged.
        return when (val result = PermissionUtils.requestPermissionsOnSuspend(permissions)) {
            is PermissionUtils.PermissionResult.Error -> {
                Result2.Error(result.message)
            }
            is PermissionUtils.PermissionResult.PermissionDenied -> {
                Result2.PermissionDenied(
                    deniedPermissionSet = result.deniedPermissionSet,
                    neverAskAgain = result.neverAskAgain
                )
            }
            PermissionUtils.PermissionResult.Success -> {
                Result2.Success
            }
        }
    }

    /**
     * 앱을 종료합니다.
     */
    override fun shutdownDortaLor() {
        NaviAppManager.shutdownDortaLor()
    }

    /**
     * NaviType 설정
     * navi app 의 NaviState에 대응하는 값으로 설정
     * @param naviType NaviType
     */
    override fun setNaviType(naviType: NaviType) {
        // Each value maps to the route NaviType of the same name. There is no else branch, so a
        // new NaviType must be added here.
        NaviState.naviType =
            when (naviType) {
                NaviType.B2B -> RouteNaviType.B2B
                NaviType.NORMAL -> RouteNaviType.NORMAL
                NaviType.WIDGET -> RouteNaviType.WIDGET
                NaviType.BIZ -> RouteNaviType.BIZ
            }
    }
}
