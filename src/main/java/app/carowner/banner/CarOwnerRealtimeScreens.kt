/*
 * Renders a car-listing section inside a lazy list. CarOwnerRealtimeCarContent turns a
 * CarListState into at most one lazy item: either a loading skeleton or a titled, horizontally
 * scrolling row of car cards. For Success, the data passes from the state to
 * RealtimeCarSuccessContent, which builds the title and footer. It hands the items to
 * RealtimeCarListContent, which lays out one RealtimeCarItemContent card per item. Clicks travel
 * back up: a card reports its item, and the section adds the state's model name before calling the
 * caller's onClickItem. Loading draws shimmer placeholders sized like the cards, while Empty and
 * Error add nothing.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.CarListState
import app.carinsurance.RealtimeCarItem
import app.config.server.AppConfig
import app.resources4.R
import app.webview.WebViewType
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.bg2
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.overlineRegular
import app.design.typography.primary1
import app.design.typography.DesignColorPalette.white
import ui.compose.screen.Shimmer
import compose.extension.singleClickable
import com.brisavik.navi.activity.WebViewActivity
import coil.compose.AsyncImage
import java.text.DecimalFormat

/**
 * As a LazyListScope extension, this must be called inside a lazy list's content block. It adds at
 * most one item, so Empty and Error leave no entry and no spacing for this section.
 */
internal fun LazyListScope.CarOwnerRealtimeCarContent(
    state: CarListState,
    onClickItem: (String, RealtimeCarItem) -> Unit
) {
    when (state) {
        is CarListState.Success -> {
            // The fixed keys keep the success and loading entries distinct, so a state change
            // replaces the entry rather than reusing the other one's slot. The 40dp spacer sits
            // inside the item, so the gap goes away together with the content.
            item(key = REALTIME_CAR_SALE_SUCCESS) {
                Spacer(modifier = Modifier.height(40.dp))
                RealtimeCarSuccessContent(state, onClickItem)
            }
        }

        is CarListState.Loading -> {
            item(key = REALTIME_CAR_SALE_LOADING) {
                RealtimeCarLoadingContent()
            }
        }

        is CarListState.Empty -> {
            // nothing is shown for this state
        }

        is CarListState.Error -> {
            // nothing is shown for this state
        }
    }
}

/**
 * Keys must be unique among all items in the enclosing lazy list. These two differ from each
 * other, and other items added to the same list must not reuse them.
 */
private const val REALTIME_CAR_SALE_SUCCESS = "REALTIME_CAR_SALE_SUCCESS"
private const val REALTIME_CAR_SALE_LOADING = "REALTIME_CAR_SALE_LOADING"

@Composable
@Preview
fun PreviewCarOwnerRealtimeCar() {
    // Preview with three items whose URLs and mileage vary by index, giving mileage 18182, 18282
    // and 18382 so the cards can be told apart. Clicks are ignored.
    TDesignTheme {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            CarOwnerRealtimeCarContent(
                state = CarListState.Success(
                    modelName = "LT4",
                    items = List(3) { idx ->
                        RealtimeCarItem(
                            webUrl = "baseUrl$idx",
                            registerYear = 2019,
                            registerMonth = 10,
                            modelName = "LT4", manufactureName = "캐딜락",
                            imageUrl = "baseUrl$idx/images/recommend/uc/uc023_${idx}_1.png",
                            trimName = "2019 캐딜락 LT4 컴포트리미티드(5인)$idx",
                            price = 49300000,
                            mileage = 18182 + idx * 100
                        )
                    }
                ),
                onClickItem = { _, _ -> }
            )
        }
    }
}

@Composable
@Preview
fun PreviewLoadingCarOwnerRealtimeCar() {
    // Preview of the loading skeleton alone; Loading is passed without any data.
    TDesignTheme {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            CarOwnerRealtimeCarContent(
                state = CarListState.Loading,
                onClickItem = { _, _ -> }
            )
        }
    }
}

@Composable
private fun RealtimeCarSuccessContent(
    modelState: CarListState.Success,
    onClickItem: (String, RealtimeCarItem) -> Unit
) {
    // The context is captured during composition so the info icon's click handler can start an
    // activity later.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is one AnnotatedString: the model name in primary1, followed by a fixed suffix
        // in the default text color. Because of this, both parts wrap and measure as a single
        // Text.
        val title = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = primary1
                )
            ) {
                // Names longer than 10 characters are cut to their first 10 plus three dots, so a
                // 12-character name becomes 13 characters, while "LT4" is kept as is. Only the
                // title is shortened; the click callback still receives the full name.
                val textWithEllipsis = if (modelState.modelName.length > 10)
                    modelState.modelName.take(10) + "..."
                else modelState.modelName
                append(textWithEllipsis)
            }
            append(" 실시간 매물")
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = headlineBold
            )

            // A badge with a fixed label next to the title, shown whenever this content renders.
            // Zero elevation keeps it flat on the background.
            Card(
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 4.dp,
                    bottom = 4.dp
                ),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(2.dp),
                backgroundColor = bg,
                elevation = 0.dp
            ) {
                Box(
                    modifier = Modifier.padding(
                        horizontal = 6.dp,
                        vertical = 1.dp
                    )
                ) {

                    Text(
                        text = "NEW",
                        style = overlineRegular,
                        color = white
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(15.dp))
        // List clicks carry only the item; this lambda adds the untruncated model name so the
        // caller receives both.
        RealtimeCarListContent(modelState.items) {
            onClickItem(modelState.modelName, it)
        }
        // Footer row aligned to the end, holding an info icon that opens a web page, a short label
        // and a logo image.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    end = 20.dp,
                    top = 16.dp
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the icon has a click handler; the label and logo beside it do not react to
            // taps.
            Image(
                painter = painterResource(R.drawable.ic_16_info),
                contentDescription = "노바 서비스 이용약관",
                modifier = Modifier
                    .singleClickable {
                        // Starts WebViewActivity with the info URL from AppConfig, using the
                        // context captured above.
                        context.startActivity(
                            WebViewActivity.newIntent(
                                context,
                                WebViewType.NORMAL,
                                "",
                                AppConfig.KCAR_AD_INFO_URL,
                                orientation = 1
                            )
                        )
                    }
            )
            Text(
                text = "정보제공",
                modifier = Modifier.padding(
                    start = 4.dp
                ),
                color = neutral3,
                style = caption1Regular
            )
            // With contentDescription set to null, accessibility services skip the logo.
            Image(
                modifier = Modifier
                    .padding(
                        start = 6.dp
                    ),
                painter = painterResource(R.drawable.kcar_logo),
                contentDescription = null,
            )
        }

    }
}

@Composable
private fun RealtimeCarListContent(
    items: List<RealtimeCarItem>,
    onClickItem: (RealtimeCarItem) -> Unit
) {
    // contentPadding adds 20dp before the first and after the last card, matching the title row's
    // horizontal padding. spacedBy puts 13dp between neighbouring cards.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            horizontal = 20.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(13.dp),
    ) {
        items(items) { item ->
            RealtimeCarItemContent(
                item,
                onClickItem
            )
        }
    }
}

@Composable
private fun RealtimeCarItemContent(
    item: RealtimeCarItem,
    onClickItem: (RealtimeCarItem) -> Unit
) {
    // Each card is a fixed 172dp wide and fills the row's height. The whole column is the click
    // target and reports this card's item.
    Column(
        modifier = Modifier
            .width(172.dp)
            .fillMaxHeight()
            .clickable {
                onClickItem(item)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillBounds stretches the image to the full width and 111dp height without keeping its
        // aspect ratio. bg2 is painted behind the image inside the clipped shape, so it shows
        // wherever the image has not drawn.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = "차량 이미지",
            modifier = Modifier
                .fillMaxWidth()
                .height(111.dp)
                .clip(MaterialTheme.shapes.small)
                .background(bg2),
            contentScale = ContentScale.FillBounds
        )
        // Trim names longer than one line end in an ellipsis.
        Text(
            text = item.trimName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 12.dp
                ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Bold
        )
        // Price is divided by 10000 using integer division, so the remainder is dropped, and the
        // result is formatted with DecimalFormat's default locale pattern. For example, 49300000
        // becomes 4930, shown as 4,930 in comma-grouping locales, and the unit suffix is added
        // below. The string is recomputed only when price changes.
        val productPrice = remember(item.price) {
            DecimalFormat().format(item.price / 10000)
        }
        Text(
            text = "${productPrice}만원",
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 2.dp
                ),
            color = primary1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Bold
        )
        // This state is never written. remember, keyed on year and month, only caches the string
        // and rebuilds it when either key changes; for example, 2019 and 10 are placed around
        // fixed Korean unit words.
        val registerText by remember(item.registerYear, item.registerMonth) {
            mutableStateOf("${item.registerYear}년 ${item.registerMonth}월식")
        }
        // Mileage is formatted with DecimalFormat's default locale pattern before "km" is
        // appended, so 18182 gives 18,182km in comma-grouping locales. The string is rebuilt only
        // when mileage changes.
        val mileageText by remember(item.mileage) {
            val count = DecimalFormat().format(item.mileage)
            mutableStateOf("${count}km")
        }
        // Registration and mileage share one line. The separator is colored neutral5 and the rest
        // neutral3, and the whole line ends in an ellipsis if it is too wide.
        Text(
            text = buildAnnotatedString {
                append(registerText)
                withStyle(
                    style = SpanStyle(
                        color = neutral5
                    )
                ) {
                    append(" | ")
                }
                append(mileageText)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 4.dp
                ),
            color = neutral3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular
        )
    }
}

@Composable
internal fun RealtimeCarLoadingContent() {
    // Skeleton for the Loading state: a title bar half the available width, followed by a row of
    // card placeholders.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Shimmer(Modifier.fillMaxWidth(0.5f).height(24.dp))
        Row(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Exactly three placeholders are drawn in a plain Row, so this skeleton does not
            // scroll.
            repeat(3) {
                RealtimeCarLoadingItemContent()
            }
        }
    }
}

@Composable
private fun RealtimeCarLoadingItemContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The sizes mirror the card layout: a 172dp-wide image block, then bars standing in for
        // the trim name and price lines.
        Shimmer(Modifier.width(172.dp).height(110.dp))
        Shimmer(Modifier.padding(top = 12.dp).width(126.dp).height(16.dp))
        Shimmer(Modifier.padding(top = 8.dp).width(60.dp).height(16.dp))
    }
}
