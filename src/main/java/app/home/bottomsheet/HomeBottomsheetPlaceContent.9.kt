package app.home.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.home.state.HomeWorkState
import app.place.PlaceInfo
import app.place.RecentDestination
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import compose.extension.singleTapGestures

// Sample recent destinations for previews and tests
private val testRecentDestinations = List(10) { index ->
    RecentDestination(
        id = "${index}",
        name = "${index}",
        type = "QUICK_TYPE_DESTINATION",
        placeInfo = PlaceInfo(
            id = "${index + 100}",
            name = "${index + 100}",
            address = "라우팅불가",
            category = "국방, 치안시설 > 구청 > 서울특별시 성북구청",
            lat = 37.613892f,
            lon = 127.081508f,
            branchType = ""
        )
    )
}

/**
 * Recent-destination card with a tappable name block and a separate banner row, each with its own
 * click handling.
 */
@Composable
fun RecentDestinationItemRecommendContent(
    modifier: Modifier,
    model: RecentDestination,
    bannerText: String,
    bannerAction: String,
    clickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    longClickAction: () -> Unit,
    bannerClickAction: (String, String) -> Unit,
) {
    // Keeps the card at least 100 dp tall, even when the name and banner are short.
    Column(
        modifier = modifier.fillMaxWidth().heightIn(min = 100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val routeText = stringResource(StringResourceIds.label_home_recent_place_route)
        // The route string resource is used as a format pattern with the destination name as its
        // argument; the result becomes the spoken label of the name block.
        val resultText = String.format(routeText, model.name)
        // Single, double and long taps on the name block are told apart by singleTapGestures, with
        // a double tap allowed within 1000 ms.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 17.dp, start = 16.dp, end = 16.dp, bottom = 2.dp)
                .singleTapGestures(
                    model = model,
                    doubleTapEnabledTimeMillis = 1000,
                    doubleTap = {
                        doubleClickAction.invoke()
                    },
                    longPress = {
                        longClickAction.invoke()
                    },
                    singleTap = {
                        clickAction.invoke()
                    }
                )
                .semantics(mergeDescendants = true) {
                    // With mergeDescendants, the block is exposed to accessibility as one node
                    // under this label.
                    this.contentDescription = resultText
                },
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = stringResource(StringResourceIds.text_go_often_destination),
                color = DesignColorPalette.neutral3,
                style = caption1Regular,
            )


            // Long names are cut to one line with an ellipsis so the card height stays fixed.
            Text(
                text = model.name,
                color = DesignColorPalette.neutral1,
                style = body1Regular,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

        }

        // The banner row reports the place's own name (placeInfo.name), not the destination name,
        // together with bannerAction.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 2.dp, start = 16.dp, end = 16.dp, bottom = 17.dp)
                .singleClickable(
                    doubleTapTime = 1000,
                    onClick = {
                        bannerClickAction.invoke(model.placeInfo.name, bannerAction)
                    }),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = bannerText,
                color = DesignColorPalette.primary1,
                style = caption1Regular,
            )

            Image(
                painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
                contentDescription = "image description",
                modifier = Modifier
                    .width(8.dp)
                    .height(16.dp)
                    .padding(top = 1.dp),
            )
        }

    }
}


/**
 * Sample home and work places with empty ids and zero coordinates, used only for previews and
 * tests.
 */
private val testHomeWork =  HomeWorkState.HomeWork(
        homeLocation = PlaceInfo(
            id = "", name = "집 샘플가든", address = "", category = "", lat = 0.0f, lon = 0.0f,
            branchType = ""
        ),
        workLocation = PlaceInfo(
            id = "", name = "회사", address = "", category = "", lat = 0.0f, lon = 0.0f,
            branchType = ""
        )
    )

fun getTestHomeWorkModel(): HomeWorkState.HomeWork = testHomeWork

fun getTestRecentDestinationModel(): List<RecentDestination> = testRecentDestinations
