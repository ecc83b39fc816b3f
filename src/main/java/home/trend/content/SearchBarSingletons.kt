/*
 * Renders a fixed sample screen of three SearchBarContent bars stacked in a column, each given a
 * prebuilt SuccessState request, with black 20 dp strips between them. Each click handler either
 * does nothing or shows a toast naming the event, so interactions can be checked without any real
 * location or search logic. The lambda reads LocalContext when composed and captures it in the
 * toast callbacks.
 */
package home.trend.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.config.server.GeoPoint
import app.toast.showToast
import app.trend.state.RequestState.SuccessState
import app.trend.state.TrendSearchRequest

/**
 * Because the lambda is held in an object val, it is created once, and every caller composes the
 * same instance rather than a new lambda each time.
 */
internal object SearchBarSingletons {
    internal val lambda_1: @Composable () -> Unit = {

        val context = LocalContext.current
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All three bars use zero coordinates and a zero locationRequestDeniedOn; they differ
            // only in title, meter value and, for the last one, isRequestingLocation.
            SearchBarContent(
                locationRequestDeniedOn = 0,
                requestState = SuccessState(
                    TrendSearchRequest(
                        userAddressTitle = "생어거스틴",
                        makerLatLng = GeoPoint(0.0, 0.0),
                        meter = 5000
                    )
                ),
                isRequestingLocation = false,
                onClickLoadLocation = {},
                onClickSearchBar = { context.showToast("OnClickSearchBar") }
            ) {
                // The trailing lambda fills SearchBarContent's last parameter; here it only shows
                // a toast.
                context.showToast("onClickRadius")
            }
            // The black full-width 20 dp strip marks where one sample ends and the next begins.
            Spacer(
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxWidth()
                    .height(20.dp)
            )

            // requestState is success
            SearchBarContent(
                locationRequestDeniedOn = 0,
                requestState = SuccessState(
                    TrendSearchRequest(
                        userAddressTitle = "파라스파라 : 신청월기준1개월이내이용객실 (ex : 신청월 6월 ->  7월 말까지)",
                        makerLatLng = GeoPoint(0.0, 0.0),
                        meter = 3300
                    )
                ),
                isRequestingLocation = false,
                onClickLoadLocation = {},
                onClickSearchBar = { context.showToast("OnClickSearchBar") }
            ) {
                context.showToast("onClickRadius")
            }

            Spacer(
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxWidth()
                    .height(20.dp)
            )

            // location is being requested
            SearchBarContent(
                locationRequestDeniedOn = 0,
                requestState = SuccessState(
                    TrendSearchRequest(
                        userAddressTitle = "성수동",
                        makerLatLng = GeoPoint(0.0, 0.0),
                        meter = 1000
                    )
                ),
                isRequestingLocation = true,
                onClickLoadLocation = {},
                onClickSearchBar = { context.showToast("OnClickSearchBar") }
            ) {
                // This is the same toast text as in the other two bars, so their trailing-lambda
                // clicks cannot be told apart by message.
                context.showToast("onClickRadius")
            }
        }
    }
}
