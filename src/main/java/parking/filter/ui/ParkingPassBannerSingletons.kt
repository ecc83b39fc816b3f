/*
 * Holds one prebuilt composable lambda that renders ParkingPassBannerListContent with fixed sizing
 * and a single hard-coded PassGuide entry. The lambda is created once, when the object is first
 * accessed, and the same instance is reused on every access.
 */
package parking.filter.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import parking3.PassGuide

internal object ParkingPassBannerSingletons {
    /**
     * The column is fixed at 170 dp tall, with items spaced 10 dp apart and 20 dp padding on every
     * side.
     */
    val lambda1: @Composable () -> Unit = { ->
        ParkingPassBannerListContent(
            columnModifier = Modifier
                .fillMaxWidth()
                .height(170.dp),
            itemModifier = Modifier.fillMaxWidth(),
            spacedBy = 10.dp,
            contentPadding = PaddingValues(20.dp),
            guides = listOf(
                PassGuide(
                    title = "주차요금 최대 33%할인!",
                    desc = "에버랜드, 서울대공원, 코엑스 등\\n현대백화점 무료주차 최대 1시간 제공",
                    imageUrl = "http://sandbox.cdn.example/dn/czmxnA/bPAbaTkhxPT/2JoA8LQAkFkHBkiaOqXPNk/img.png",
                ),
            )
        )
    }
}
