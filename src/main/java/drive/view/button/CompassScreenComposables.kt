package drive.view.button

import androidx.compose.runtime.Composable

/**
 * Compass(방향정렬) 버튼 Composable 람다 모음
 *
 */
object CompassScreenComposables {

    /**
     * Compass Screen
     *
     * Contents
     * - 일반
     */
    internal val lambda_1 = @Composable {
        // The third argument returns a fixed float and the fourth does nothing, so this renders
        // without live data.
        CompassContent(
            false,
            false,
            { 125F },
            {}
        )
    }

    /**
     * Compass Screen
     *
     * Contents
     * - 야간
     */
    internal val lambda_2 = @Composable {
        CompassContent(
            true,
            false,
            { 278F },
            {}
        )
    }
}
