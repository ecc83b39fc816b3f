/*
 * Holds Composable lambdas that each render BlackBoxBtnContent with fixed flags, covering inactive
 * and active buttons in day and night modes; low-vision mode stays off in every one.
 */
package drive.view.button

import androidx.compose.runtime.Composable

/**
 * 블랙박스 버튼 스크린 Composable 람다 모음
 *
 */
object BlackBoxBtnScreenComposables {

    /**
     * BlackBoxBtnContent Screen
     *
     * Contents
     * - 일반
     */
    internal val lambda_1 = @Composable {
        BlackBoxBtnContent(viewingNight = false, viewingLowVision = false, active = false)
    }

    internal val lambda_2 = @Composable {
        BlackBoxBtnContent(viewingNight = false, viewingLowVision = false, active = true)
    }

    /**
     * Night mode with the button inactive; it differs from lambda_4 only in active.
     */
    internal val lambda_3 = @Composable {
        BlackBoxBtnContent(viewingNight = true, viewingLowVision = false, active = false)
    }

    /**
     * BlackBoxBtnContent Screen
     *
     * Contents
     * - 야간
     */
    internal val lambda_4 = @Composable {
        BlackBoxBtnContent(viewingNight = true, viewingLowVision = false, active = true)
    }
}
