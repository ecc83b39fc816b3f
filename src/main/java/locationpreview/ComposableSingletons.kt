/*
 * Renders `LocationInfoContent` three times with fixed sample locations that carry less and less
 * data, then stacks the three results in cards so they can be compared side by side. Each of the
 * first three lambdas builds a `Location2` with the point (0.0, 0.0), passes a button label and a
 * click handler that does nothing. The fourth lambda reads the first three only when it runs, so
 * the order of the properties does not matter.
 */
package locationpreview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.server.GeoPoint
import app.data.Location2
import com.brisavik.navi.home.ui.search.location.LocationInfoContent

object ComposableSingletons{
    /**
     * Full case with a place and a road address. The address joins the same sentence ten times
     * with no separator, giving one very long unbroken string to test wrapping or overflow.
     */
    internal val lambda1: @Composable () -> Unit = { LocationInfoContent(
                        Location2(
                            Location2.Place2("test", "무거버거"),
                            Location2.Address("샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100" +
                                    "샘플도 예시시 가상구 테스트로 100",
                                Location2.Address.AddressType.ROAD),
                            null,
                            GeoPoint(0.0, 0.0)
                        ),
                        "출발지로 설정",
                        {}
                    ) }

    /**
     * Same long address but the place is null, so this shows the layout without a place name and
     * with a different button label.
     */
    internal val lambda2: @Composable () -> Unit = { LocationInfoContent(
        Location2(
            null,
            Location2.Address("샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100" +
                    "샘플도 예시시 가상구 테스트로 100",
                Location2.Address.AddressType.ROAD),
            null,
            GeoPoint(0.0, 0.0)
        ),
        "등록",
        {}
    ) }

    /**
     * Place and address are both null and only the point is set, the emptiest input the content is
     * given here.
     */
    internal val lambda3: @Composable () -> Unit = { LocationInfoContent(
        Location2(
            null,
            null,
            null,
            GeoPoint(0.0, 0.0)
        ),
        "등록",
        {}
    ) }

    internal val lambda4: @Composable () -> Unit = { Column (
        Modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        // With two arguments, `RoundedCornerShape` rounds only the top-start and top-end corners
        // by 16dp and leaves the bottom corners square. `wrapContentHeight` lets each card's
        // height follow its content.
        Card(
            Modifier.wrapContentHeight().fillMaxWidth(),
            RoundedCornerShape(16.dp, 16.dp),
            MaterialTheme.colors.background,
            content = lambda1
        )
        // A 40dp gap keeps neighbouring cards visually separate.
        Spacer(Modifier.height(40.dp))
        Card(
            Modifier.wrapContentHeight().fillMaxWidth(),
            RoundedCornerShape(16.dp, 16.dp),
            MaterialTheme.colors.background,
            content = lambda2
        )
        Spacer(Modifier.height(40.dp))
        Card(
            Modifier.wrapContentHeight().fillMaxWidth(),
            RoundedCornerShape(16.dp, 16.dp),
            MaterialTheme.colors.background,
            content = lambda3
        )
    } }

}
