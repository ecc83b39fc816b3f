/*
 * Renders the pass delete bottom sheet content with no-op close and delete handlers and one
 * hardcoded guide entry, both bare and on a primary2 surface.
 */
package parking.home.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import parking3.PassGuide

internal object ParkingPassDeleteComposables {
    /**
     * The body string uses a doubled backslash before n, which in Kotlin is a literal backslash
     * followed by n rather than a newline character.
     */
    val sheetContent: @Composable (() -> Unit) = {
        ParkingPassDeleteBottomSheetContent(
            onClickClose = {},
            onClickDelete = {},
            data = listOf(
                PassGuide(
                    title = "주차요금 최대 33%할인!",
                    body = "에버랜드, 서울대공원, 코엑스 등\\n현대백화점 무료주차 최대 1시간 제공",
                    iconUrl = "http://cdn.example/dn/czmxnA/bPAbaTkhxPT/2JoA8LQAkFkHBkiaOqXPNk/img.png"
                )
            )
        )
    }

    /**
     * Same content as sheetContent, drawn on a primary2 surface.
     */
    val sheetOnSurface: @Composable (() -> Unit) = {
        Surface(color = DesignColorPalette.primary2) { sheetContent() }
    }
}
