package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.checkpoint.MainBookmark
import app.color.black_5
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral4
import app.toast.roundRippleClickable
import app.toast.toTextDp
import coil.compose.AsyncImage
import vertical.common.compose.DashLine

@Composable
fun BannerDashLine(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp
) {
    DashLine(
        modifier = modifier.fillMaxWidth(),
        thickness = thickness,
        color = neutral4,
        on = 10f,
        off = 15f
    )
}

@Composable
fun ElectroMainBannerItem(
    modifier: Modifier,
    title: String?,
    subtitle: String?,
    imageUrl: String?,
    link: String?,
    adClick: (String, String) -> Unit
) {
    Row(
        modifier = Modifier
            .height(72.dp)
            .roundRippleClickable(enabled = true, onClick = { link?.let { adClick(title.orEmpty(), it) } })
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            title?.let {
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = it,
                    color = neutral1,
                    style = body1Regular.copy(fontSize = toTextDp(16)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = it,
                    color = neutral2,
                    style = body2Regular.copy(fontSize = toTextDp(14)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        imageUrl?.let {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 18.dp)
                    .height(45.dp)
                    .width(45.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

@Composable
fun ElectroMainBookmark(mainBookmark: MainBookmark) {
    val bookmarks = mainBookmark.bookmarks
    val moveToStationDetail = mainBookmark.moveToStationDetail

    ElectroMainItemTitle(
        modifier = Modifier.padding(top = 20.dp),
        title = "즐겨찾는 충전소",
        onClick = mainBookmark.moveToBookmarkEdit
    )
    ElectroMainItemContainer {
        // An empty list shows the empty state, which leads to bookmark editing.
        if (bookmarks.isEmpty()) {
            ElectroMainBookmarkEmpty(mainBookmark.moveToBookmarkEdit)
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rounds up so an odd count still gets a row. For example, 5 bookmarks give (5 +
                // 1) / 2 = 3 rows, holding indexes 0–1, 2–3 and 4 plus null.
                val rowCount = (bookmarks.size + 1) / 2
                // Row i takes the pair at indexes 2(i − 1) and 2(i − 1) + 1. getOrNull yields null
                // past the end instead of throwing.
                for (i in 1..rowCount) {
                    ElectroMainBookmarkRow(
                        bookmarks.getOrNull((i - 1) * 2),
                        bookmarks.getOrNull((i - 1) * 2 + 1),
                        moveToStationDetail
                    )
                    // Draws the divider only between rows, never after the last one.
                    if (i != rowCount) {
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(black_5)
                        )
                    }
                }
            }
        }
    }
}
