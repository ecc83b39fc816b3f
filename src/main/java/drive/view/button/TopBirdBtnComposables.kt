/*
 * Draws a floating map-mode button whose icon shows 2D when top view is on and 3D otherwise, using
 * white artwork at night or in low-vision mode. TopBirdBtnScreen reads the visibility, night,
 * low-vision and top-view flags from a MapOverlayState and passes them to TopBirdBtnContent, which
 * it shows or hides with the shared floating-button animations. The content leaves the button
 * frame and click handling to FloatingButtonBoxContent and draws only the icon. Preview functions
 * wrap preset lambdas in TDesignTheme.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.design.typography.TDesignTheme
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.toast.scaledDp

@Composable
fun TopBirdBtnContent(
    isNight: Boolean,
    isTopView: Boolean,
    isLowVision: Boolean,
    onClick: () -> Unit = {},
) {

    // 저시력 모드일 때 크기 조정 (기본 32dp → 저시력: 10% 증가)
    val scaleDownFactor = if (isLowVision) 1.1f else 1.0f

    // 지도 모드 아이콘: 조건별 적절한 리소스 선택
    FloatingButtonBoxContent(
        isLowVision = isLowVision,
        isNight = isNight,
        onClick = onClick
    ) {
        val iconModifier = Modifier
            .size(32.scaledDp(scaleDownFactor))
            .align(Alignment.Center)

        // The icon is picked from two flags: top view chooses 2D or 3D, and night or low vision
        // chooses the white version. For example, isTopView false with isLowVision true gives
        // ic_drive_3d_white, even in daytime.
        Image(
            painter = painterResource(
                id = if (isTopView) {
                    // 탑뷰 상태 (2D)
                    if (isNight || isLowVision) {
                        // 야간/저시력: 흰색 아이콘
                        app.design.drive.R.drawable.ic_drive_2d_white
                    } else {
                        // 일반 모드: 기본 아이콘
                        app.design.drive.R.drawable.ic_drive_2d
                    }
                } else {
                    // 탑뷰 아님 (3D)
                    if (isNight || isLowVision) {
                        // 야간/저시력: 흰색 아이콘
                        app.design.drive.R.drawable.ic_drive_3d_white
                    } else {
                        // 일반 모드: 기본 아이콘
                        app.design.drive.R.drawable.ic_drive_3d
                    }
                }
            ),
            contentDescription = "지도모드",
            modifier = iconModifier,
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun TopBirdBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit
) {
    // When this value becomes false, AnimatedVisibility runs the exit animation before it removes
    // the button.
    val visible = stateHolder.topBirdVisible
    AnimatedVisibility(
        visible.value,
        modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation
    ) {
        // Each flag is read with .value at composition, and onClick is passed through unchanged.
        TopBirdBtnContent(
            isNight = stateHolder.isNight.value,
            isLowVision = stateHolder.isLowVision.value,
            isTopView = stateHolder.isTopView.value,
            onClick = onClick
        )
    }
}

/**
 * Each preview runs one lambda from TopBirdBtnComposableSingletons inside TDesignTheme, so the
 * button is drawn with the app theme.
 */
@Composable
fun TopBirdBtnScreenPreView1(
) {
    TDesignTheme {
        TopBirdBtnComposableSingletons.lambda1()
    }
}

@Composable
fun TopBirdBtnScreenPreView2(
) {
    TDesignTheme {
        TopBirdBtnComposableSingletons.lambda2()
    }
}

@Composable
fun TopBirdBtnScreenPreView3(
) {
    TDesignTheme {
        TopBirdBtnComposableSingletons.lambda3()
    }
}

/**
 * Same as the previews above, but it uses lambda4.
 */
@Composable
fun TopBirdBtnScreenPreView4(
) {
    TDesignTheme {
        TopBirdBtnComposableSingletons.lambda4()
    }
}
