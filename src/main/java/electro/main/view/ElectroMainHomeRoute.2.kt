package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.checkpoint.CheckCarSubsidy
import app.checkpoint.CheckHomeStation
import app.color.ColorConstants
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources

@Composable
fun ElectroMainBookmarkRow(
    leftBookmark: BookmarkEvbeLio?,
    rightBookmark: BookmarkEvbeLio?,
    onClick: (Int) -> Unit = {},
) {
    // IntrinsicSize.Min sizes the row to its tallest item, which gives the divider's fillMaxHeight
    // a finite height. Without it the divider would not match the items' height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Equal weights split the width evenly between both slots, even when a bookmark is null.
        // Both items share one onClick.
        ElectroMainBookmarkItem(Modifier.weight(1f), leftBookmark, onClick)
        // Padding comes before background, so the 1dp divider stops 1dp short of the top and
        // bottom edges.
        Spacer(Modifier
            .fillMaxHeight()
            .width(1.dp)
            .padding(vertical = 1.dp)
            .background(ColorConstants.Black_5),
        )
        ElectroMainBookmarkItem(Modifier.weight(1f), rightBookmark, onClick)
    }
}

@Composable
fun ElectroMainCheckCarSubsidy(checkCarSubsidy: CheckCarSubsidy) {
    ElectroMainOnClickItem(
        modifier = Modifier,
        textModifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp),
        startImage = DrawableResources.ic_52_category_electrocharge_subsidy,
        title = "우리동네 전기차 보조금",
        content = "지금은 보조금 얼마나 받을 수 있지?",
        onClick = checkCarSubsidy.onClick,
    )
}

@Composable
fun ElectroMainCheckHomeStation(checkHomeStation: CheckHomeStation) {
    ElectroMainOnClickItem(
        modifier = Modifier,
        textModifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp),
        startImage = DrawableResources.ic_check_home_station,
        title = "나도 집밥이 가능할까?",
        content = "구매전 필수체크 사항을 알아봐요",
        onClick = checkHomeStation.onClick,
    )
}
