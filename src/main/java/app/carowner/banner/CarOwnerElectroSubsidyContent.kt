/*
 * Shows an electric-car subsidy section inside a lazy list, driven by a subsidy state. The
 * LazyListScope extension decides what to add for each state: nothing for the error and empty
 * states, one keyed item of shimmer placeholders while loading, or one keyed item with a title and
 * a horizontal row of cards on success. Each card turns the price range into units of 10,000 won
 * and picks one of two button styles from the subsidy flag. A click on a card passes that item
 * back through onClickItem. The two previews run the extension inside a LazyColumn under the
 * design theme.
 */
package app.carowner.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.BrivaVikSubsidyItem as ElectroSubsidyItem
import app.carinsurance.BrivaVikSubsidyState
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.primary1
import app.design.typography.primary6
import coil.compose.AsyncImage
import ui.compose.screen.Shimmer
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Call this inside a LazyColumn's content lambda: it adds items to the caller's list rather than
 * drawing anything itself. Error and empty states add no item, so they leave no gap in the
 * surrounding list.
 */
fun LazyListScope.CarOwnerElectroSubsidyContent(
    state: BrivaVikSubsidyState,
    onClickItem: (ElectroSubsidyItem) -> Unit
) {
    when (state) {
        is BrivaVikSubsidyState.ErrorState -> Unit

        is BrivaVikSubsidyState.EmptyState -> Unit

        is BrivaVikSubsidyState.LoadingState -> {
            // Loading and success use different fixed keys. The list therefore treats the switch
            // from loading to success as a new item instead of reusing the old one, and at most
            // one of the two is present at a time.
            item(key = "ELECTRO_CAR_SUBSIDY_LOADING") {
                ElectroSubsidyLoadingContent()
            }
        }

        is BrivaVikSubsidyState.SuccessState -> {
            item(key = "ELECTRO_CAR_SUBSIDY_SUCCESS") {
                // The 40dp top gap is part of the success item, so it appears only once data is
                // shown. The loading placeholder has no such gap.
                Spacer(modifier = Modifier.height(40.dp))
                ElectroSubsidySuccessContent(state, onClickItem)
            }
        }
    }
}

/**
 * Passes the shared mock items through the same extension, so the preview shows the success layout
 * exactly as the list would add it.
 */
@Preview
@Composable
fun PreviewCarOwnerElectroSubsidyContent() {
    TDesignTheme {
        LazyColumn {
            CarOwnerElectroSubsidyContent(
                BrivaVikSubsidyState.SuccessState(
                    items = BrivaVikSubsidyState.mockData.items
                ),
                onClickItem = {}
            )
        }
    }
}

/**
 * Loading preview; it shows only the shimmer placeholders and draws no title text.
 */
@Preview
@Composable
fun PreviewCarOwnerLoadingElectroSubsidyContent() {
    TDesignTheme {
        LazyColumn {
            CarOwnerElectroSubsidyContent(
                BrivaVikSubsidyState.LoadingState,
                onClickItem = {}
            )
        }
    }
}

@Composable
fun BrivaVikSubsidyItemContent(
    item: ElectroSubsidyItem,
    onClickItem: (ElectroSubsidyItem) -> Unit
) {
    // The fixed 172dp width matches the thumbnail shimmer in the loading layout, so placeholders
    // and real cards take the same space. The whole column is the click target, image and button
    // included, because the button has no click handler of its own.
    Column(
        modifier = Modifier
            .width(172.dp)
            .clickable { onClickItem(item) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image is clipped to the small shape and filled with bg2, so a rounded background
        // area shows before the image loads or if it never loads.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = "차량 이미지",
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .clip(MaterialTheme.shapes.small)
                .background(bg2)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Model name and car name are joined by a space, kept to one line and cut off with an
        // ellipsis.
        Text(
            text = item.modelName + " " + item.carName,
            modifier = Modifier.fillMaxWidth(),
            style = body2Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        Spacer(modifier = Modifier.height(2.dp))

        // 가격 포맷 처리
        val priceText = remember(item.minPrice, item.maxPrice) {
            // Runs only when minPrice or maxPrice changes. Integer division drops the remainder.
            // For example, 32,000,000 and 45,990,000 become 3,200 and 4,599, which shows as
            // "3,200~4,599만원". Any price below 10,000 shows as 0.
            val formatter: NumberFormat = DecimalFormat("###,###")
            // The scaled prices are compared, so 45,500,000 and 45,509,999 show as a single
            // price, "4,550".
            if (item.minPrice / 10000L == item.maxPrice / 10000L) {
                formatter.format(item.minPrice / 10000L)
            } else {
                formatter.format(item.minPrice / 10000L) + "~" + formatter.format(item.maxPrice / 10000L)
            }
        }

        Text(
            text = priceText + "만원",
            color = primary1,
            style = body2Regular
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The flag changes only the label and colours. Both buttons look the same in shape and
        // neither handles clicks.
        if (item.isSupportedSubsidy) {
            ElectroSubsidyButton(
                text = "보조금 조회",
                backgroundColor = primary1,
                textColor = Color.White
            )
        } else {
            ElectroSubsidyButton(
                text = "보조금 제외대상",
                backgroundColor = primary6,
                textColor = primary1
            )
        }
    }
}

@Composable
private fun ElectroSubsidyButton(
    text: String,
    backgroundColor: Color,
    textColor: Color
) {
    // A Card with zero elevation serves as a flat, rounded, filled label.
    Card(
        backgroundColor = backgroundColor,
        shape = MaterialTheme.shapes.small,
        elevation = 0.dp
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            text = text,
            color = textColor,
            style = body2Regular
        )
    }
}

@Composable
private fun ElectroSubsidyListContent(
    list: List<ElectroSubsidyItem>,
    onClickItem: (ElectroSubsidyItem) -> Unit
) {
    // The 20dp content padding matches the title's horizontal padding, so the first card lines up
    // with the heading. Items have no key, so each card is identified by its position in the list.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp)
    ) {
        items(list) { item ->
            BrivaVikSubsidyItemContent(
                item = item,
                onClickItem = onClickItem
            )
        }
    }
}

@Composable
fun ElectroSubsidyLoadingContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 헤더 타이틀 로딩
        Shimmer(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(24.dp),
        )

        // 카드 로딩 (3개 Shimmer)
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Always three placeholders, however many items the success state later holds. Three
            // 172dp placeholders with two 12dp gaps need 540dp of width.
            repeat(3) {
                ElectroSubsidyLoadingItemContent()
            }
        }
    }
}

@Composable
private fun ElectroSubsidyLoadingItemContent() {
    // Each shimmer copies the size of a real card part: the thumbnail is 172 by 110 like the
    // image, and the title bar sits 12dp below it like the title text does.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 썸네일
        Shimmer(
            modifier = Modifier
                .width(172.dp)
                .height(110.dp),
        )

        // 제목
        Shimmer(
            modifier = Modifier
                .padding(top = 12.dp)
                .width(126.dp)
                .height(16.dp),
        )

        // 가격
        Shimmer(
            modifier = Modifier
                .padding(top = 8.dp)
                .width(60.dp)
                .height(16.dp),
        )
    }
}

/**
 * Puts the heading above the card row with a 16dp gap. Both use 20dp side insets, so the heading
 * and the first card start at the same x position.
 */
@Composable
private fun ElectroSubsidySuccessContent(
    state: BrivaVikSubsidyState.SuccessState,
    onClickItem: (ElectroSubsidyItem) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 제목
        Text(
            text = "우리동네 전기차 보조금은?",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            style = headlineBold
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 리스트
        ElectroSubsidyListContent(state.items, onClickItem)
    }
}
