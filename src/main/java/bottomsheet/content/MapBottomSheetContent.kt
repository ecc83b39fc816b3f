/*
 * Renders the body of the map bottom sheet for a looked-up place as two stacked layers: a web view
 * of the place page, when one exists, and over it a summary column. The summary's layout is chosen
 * by the PlaceResult variant: address, POI or not found. The single alpha value cross-fades the
 * layers, with the web view receiving alpha and the summary drawn at 1 - alpha. The summary
 * reports its measured size through onSizeChanged. The previews render one case of each variant.
 */
package bottomsheet.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.Alignment
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.headlineRegular
import app.config.server.KatecPoint
import app.place.PlaceInfo
import app.place.PlaceResult
import app.search2.PlaceCategory2
import app.search2.PoiV3
import app.poi.PlaceWebViewScreen
import app.ui.lambdas.DistanceText
import app.ui.lambdas.TitleRow
import app.resources4.StringResourceIds
import androidx.compose.ui.res.stringResource
import compose.extension.noRippleSingleClickable
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.tooling.preview.Preview

/**
 * Lays the web view and the summary in one Box, so both occupy the same space. alpha is expected
 * in 0..1: for example, alpha 0.25 gives the web view 0.25 and the summary 0.75. content is an
 * optional slot appended after the variant-specific rows.
 */
@Composable
fun MapBottomSheetSuccessContent(
    title: String,
    distanceTxt: String,
    detailPlaceInfo: PlaceResult,
    alpha: Float,
    myLocation: KatecPoint,
    content: @Composable (() -> Unit)? = null,
    onClickClose: () -> Unit,
    onClickTitle: () -> Unit,
    onSizeChanged: (IntSize) -> Unit
) {
    // Children of a Box draw in order, so the summary column declared second is painted over the
    // web view.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // A place with no URL gets no web view at all, leaving only the summary layer whatever
        // alpha is.
        detailPlaceInfo.getPlaceUrl()?.let { placeUrl ->
            val webViewModifier = Modifier
            PlaceWebViewScreen(
                modifier = if (alpha == 0f) {
                    webViewModifier.padding(bottom = 63.dp, top = 200.dp)
                } else {
                    webViewModifier.padding(bottom = 63.dp)
                },
                url = placeUrl,
                alpha = alpha,
                onClickClose = onClickClose
            )
        }


        // Opacity is the complement of the web view's: alpha 1 makes the summary fully
        // transparent, but it is still laid out and measured.
        Column(
            modifier = Modifier
                .alpha(1 - alpha)
                .fillMaxWidth()
                .wrapContentHeight()
                .onSizeChanged {
                    onSizeChanged(it)
                }
                .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any variant other than these three shows no rows, though content is still invoked
            // below.
            if (detailPlaceInfo is PlaceResult.Address) {
                AddressView(
                    placeInfo = detailPlaceInfo.placeInfo,
                    title = title,
                    distanceTxt = distanceTxt
                )
            } else if (detailPlaceInfo is PlaceResult.Poi) {
                // The URL is passed only so the title row can tell whether a place page is
                // available. Clicks on the title go to onClickTitle.
                PoiView(
                    title = title,
                    address = detailPlaceInfo.poiV3.addressTxt,
                    distance = distanceTxt,
                    url = detailPlaceInfo.getPlaceUrl(),
                    onClickTitle = onClickTitle
                )
            } else if (detailPlaceInfo is PlaceResult.NotFound) {
                // Shows the stored place name rather than the title parameter.
                NotFoundView(name = detailPlaceInfo.placeInfo.name)
            }
            content?.invoke()
        }
    }

}

/**
 * Uses alpha 0, so only the summary layer is opaque and the web view gets the 200.dp top inset.
 */
@Preview
@Composable
private fun AddressPreview() {
    TDesignTheme {
        MapBottomSheetSuccessContent(
            title = "샘플빌딩",
            distanceTxt = "1km",
            detailPlaceInfo = PlaceResult.Address(
                placeInfo = PlaceInfo(
                    poiId = "",
                    addr = "서울특별시 예시구 예시로 1",
                    name = "샘플빌딩",
                    y = 552091,
                    x = 309947,
                    tel = null,
                    typeId = null,
                    type = null
                )
            ),
            alpha = 0f,
            myLocation = KatecPoint(0, 0),
            onClickClose = {},
            onClickTitle = {},
            onSizeChanged = {}
        )
    }
}

/**
 * One-line title in primary color, then a row with the distance and, when it adds information, the
 * address.
 */
@Composable
private fun AddressView(
    placeInfo: PlaceInfo,
    title: String,
    distanceTxt: String,
) {
    // Font padding is disabled so the headline sits tight against the row below.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        text = title,
        color = DesignColorPalette.primary3,
        style = headlineRegular.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        ),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    Row(
        modifier = Modifier.padding(top = 2.dp).height(IntrinsicSize.Max),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        DistanceText(distanceTxt)
        // Skips the divider and address when the address equals the name, so the same text is not
        // shown twice. A null addrTxt never equals a non-null name, so it falls through to the
        // fallback text.
        if (placeInfo.name != placeInfo.addrTxt) {
            // A 1.dp vertical divider; fillMaxHeight works here because the Row's height is set to
            // IntrinsicSize.Max, which makes the divider as tall as the tallest sibling.
            Spacer(
                modifier = Modifier
                    .padding(vertical = 4.dp, horizontal = 6.dp)
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(DesignColorPalette.neutral5),
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = placeInfo.addrTxt ?: "주소 정보 없음",
                color = DesignColorPalette.neutral3,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Uses alpha 1 with a placeUrl set, so the web view layer is present and the summary is
 * transparent.
 */
@Preview
@Composable
private fun PoiPreview() {
    TDesignTheme {
        MapBottomSheetSuccessContent(
            title = "샘플장소",
            distanceTxt = "100m",
            detailPlaceInfo = PlaceResult.Poi(
                placeInfo = PlaceInfo(name = "샘플장소", x = 309947, y = 552091, poiId = "1"),
                poiV3 = PoiV3(
                    id = "1",
                    x = 309947, y = 552091, poiType = PlaceCategory2.COMMON, badges = emptyList(), tags = emptyList(),
                    distance = 100,
                    name = "샘플장소",
                    placeUrl = "https://place.example",
                    addr = "서울특별시 예시구 예시로 1"
                )
            ),
            alpha = 1f,
            myLocation = KatecPoint(0, 0),
            onClickClose = {},
            onClickTitle = {},
            onSizeChanged = {}
        )
    }
}

/**
 * A clickable title row, then a detail row with optional distance and the address.
 */
@Composable
internal fun PoiView(
    title: String,
    address: String?,
    distance: String?,
    url: String?,
    onClickTitle: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clicks are routed through noRippleSingleClickable rather than a plain clickable.
        // isPlaceUrlAvailable is true for any non-null url, including an empty one.
        TitleRow(
            modifier = Modifier.noRippleSingleClickable {
                onClickTitle.invoke()
            },
            isPlaceUrlAvailable = url != null,
            null,
            name = title,
            TextUnit.Unspecified,
            false,
            1
        )
        Row(
            modifier = Modifier.padding(top = 2.dp).height(IntrinsicSize.Max),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // When distance is null, both the distance and its divider are dropped, and the
            // address starts at the row's left edge.
            if (distance != null) {
                DistanceText(distance)
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 4.dp, horizontal = 6.dp)
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(DesignColorPalette.neutral5),
                )
            }
            // A null address shows the fixed fallback text instead of an empty line.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = address ?: "주소 정보 없음",
                color = DesignColorPalette.neutral3,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * The distance text is empty here, and the NotFound branch never reads it.
 */
@Preview
@Composable
private fun PreviewNotFoundView() {
    TDesignTheme {
        MapBottomSheetSuccessContent(
            title = "알 수 없는 장소",
            distanceTxt = "",
            detailPlaceInfo = PlaceResult.NotFound(
                placeInfo = PlaceInfo.dummy,
                myPlaceInfo = null
            ),
            alpha = 1f,
            myLocation = KatecPoint(0, 0),
            onClickClose = {},
            onClickTitle = {},
            onSizeChanged = {}
        )
    }
}

/**
 * Same two-row shape as PoiView, but the title row has no click handler and always reports no
 * place URL. The second row shows a fixed string resource in a darker neutral color instead of
 * distance and address.
 */
@Composable
private fun NotFoundView(name: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleRow(
            modifier = Modifier,
            isPlaceUrlAvailable = false,
            null,
            name = name,
            TextUnit.Unspecified,
            false,
            1
        )
        // IntrinsicSize.Max is kept for layout parity with the other views, even though this row
        // has no divider.
        Row(
            modifier = Modifier
                .padding(top = 2.dp)
                .height(IntrinsicSize.Max),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResourceIds.home_marker_bottom_sheet_fail_unknown_place),
                color = DesignColorPalette.neutral2,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
