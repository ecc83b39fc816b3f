/*
 * Shows a list of InUseItem rows in a LazyColumn that is capped at 70% of the screen height, with
 * a thin divider between neighbouring rows. Each row shows the status icon loaded from its URL,
 * the title followed by an arrow, and a line of detail texts. A gradient badge with the status
 * name is added only when the status is in use. Tapping a row passes that item to onClickItem. The
 * preview places three mock items in a BottomSheet with cancel and select buttons.
 */
package carowner.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.carinsurance.InUseItem
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.neutral2
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.DrawableResources
import coil.compose.AsyncImage

@Composable
fun CarOwnerMultiPickDialogScreen(
    items: List<InUseItem>,
    onClickItem: (InUseItem) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.toFloat()
    // screenHeightDp is already in dp, so scaling it gives the cap directly: an 800dp screen
    // allows at most 560dp. A shorter list wraps its content, and a longer one scrolls.
    val maxListHeight = (screenHeight * 0.7f).dp

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxListHeight),
    ) {
        // A null key makes rows keyed by their position. The contentType lambda returns null for
        // every index, so all rows count as one content type.
        items(
            count = items.size,
            key = null,
            contentType = { index ->
                items[index]
                null
            },
        ) { index ->
            val item = items[index]

            carOwnerMultiPickItem(item, onClickItem)
            // Dividers go only between rows. Three items get dividers after indices 0 and 1 but
            // not after the last one, and an empty list draws nothing.
            if (index < items.lastIndex) {
                Divider(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = neutral6,
                )
            }
        }
    }
}

@ThemePreviews
@Composable
fun PreviewCarOwnerMultiPickDialogScreen() {
    TDesignTheme {
        BottomSheet(
            title = "관리 차량", // 타이틀 텍스트
            items = listOf(InUseItem.MOCK_ITEM, InUseItem.MOCK_ITEM, InUseItem.MOCK_ITEM), // 리스트 항목들
            onClickItem = { },
            leftBtn = { it.DefaultDialogBtn("취소")},
            rightBtn = { it.DefaultDialogBtn("선택")},
        )
    }
}

@Composable
private fun carOwnerMultiPickItem(
    item: InUseItem,
    onClick: (InUseItem) -> Unit,
) {
    // Padding is applied before clickable, so the tap area and its ripple cover only the content
    // inside the 20dp and 16dp margins.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .clickable { onClick(item) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = item.status.iconUrl,
            contentDescription = "아이콘",
            modifier = Modifier
                .size(52.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives this column whatever width is left after the icon, the spacer and the
        // optional badge. Long text therefore shrinks instead of pushing the badge out of the row.
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // IntrinsicSize.Max sizes this row to the natural width of its content, so the
            // weighted title takes only what it needs and the arrow sits right after it. When the
            // width runs short, the title is ellipsized first.
            Row(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 제목 (말줄임 처리)
                Text(
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    text = item.title,
                    style = body1Bold
                )

                Spacer(modifier = Modifier.width(4.dp))

                Image(
                    painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big),
                    contentDescription = "오른쪽 화살표",
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For details ["A","B","C"], A is drawn in primary1, B and C in neutral2, and two
                // 1dp by 10dp dividers separate them. Empty details leave this row empty.
                item.details.forEachIndexed { index, text->
                    Text(
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        text = text,
                        style = body2Regular,
                        color = if (index == 0) {
                            primary1
                        } else {
                            neutral2
                        }
                    )
                    if (index < item.details.lastIndex) {
                        Divider(
                            Modifier
                                .width(1.dp)
                                .height(10.dp),
                            color = neutral5,
                        )
                    }
                }
            }


        }
        // The badge is shown only when status.inUse is true. The 16dp start padding keeps it apart
        // from the text column.
        if (item.status.inUse) {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0xFF066AEB),
                                Color(0xFF3555FF),
                            )
                        ),
                        shape = RoundedCornerShape(24.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The padding is inside the background, so the rounded gradient pill extends 8dp
                // and 5dp around the status name.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 5.dp),
                    text = item.status.name,
                    color = Color.White,
                    style = caption1Bold
                )
            }
        }
    }
}
