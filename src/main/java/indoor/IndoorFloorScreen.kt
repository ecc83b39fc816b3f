/*
 * Draws a floor picker panel for indoor maps. IndoorFloorScreen reads visibility, the floor list
 * model and night mode from IndoorFloorStateHolder and slides the panel in and out from the left.
 * IndoorFloorContent stacks one IndoorFloorItemContent cell and one divider per floor in a narrow
 * scrolling column. Each cell's look comes only from the item's selected and current flags, and a
 * tap reports the floor's name back through onClickFloor.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.drive.theme.navi_black10
import app.drive.theme.navi_cool
import app.drive.theme.navi_gray300
import app.drive.theme.navi_gray400
import app.drive.theme.navi_gray900
import app.drive.theme.navi_white
import app.drive.theme.navi_white10
import app.drive.theme.notoSansFamily
import app.parking.state3.FloorListState
import app.toast.toTextDp

@Composable
fun IndoorFloorContent(isNight : Boolean, floorList : List<FloorListState.FloorListData.FloorItem>, onClickFloor:(floorName:String)->Unit) {
    // Used only as the column's minimum height, which equals one 48dp cell. With the 1dp divider
    // each floor takes 49dp, so three floors need 147dp, just over the 146dp cap, and the list
    // scrolls once there are three or more floors.
    var listHeight = 48

    LazyColumn(
        modifier = Modifier
            .sizeIn(minWidth = 44.dp, minHeight = listHeight.dp, maxWidth = 44.dp, maxHeight = 146.dp)
            .background(color = if(isNight) navi_gray900 else navi_white, shape = RoundedCornerShape(12.dp))
            .border(
                width = 0.5.dp,
                color = if(isNight) navi_white10 else navi_black10,
                shape = RoundedCornerShape(12.dp)
            ),
    ) {

        // With key = null, cells are identified by position, so any state remembered inside a cell
        // stays with the index rather than with the floor if the list is reordered.
        items(floorList.size, key = null, contentType = { null }) { index ->
            val floorName = floorList[index].name
            val desc = floorList[index].desc
            val current = floorList[index].current
            val selected = floorList[index].selected

            IndoorFloorItemContent(isNight = isNight, floorName = floorName, desc = desc, current = current, selected = selected, onClickFloor = onClickFloor)

            // The divider also follows the last floor, so it counts toward the column's height.
            Divider(color = if(isNight) navi_white10 else navi_black10, thickness = 1.dp)

        }
    }
}

@Composable
@Preview(showBackground = true)
fun IndoorFloorContentPreview() {
    TDesignTheme {

    }
}

@Composable
fun IndoorFloorItemContent(isNight : Boolean, floorName : String, desc : String, current: Boolean, selected : Boolean , onClickFloor:(floorName: String)->Unit) {
    Box(modifier = Modifier
        .size(width = 44.dp, height = 48.dp)
        .clickable {
            // Only the name is passed on, so callers tell floors apart by name and cannot
            // distinguish two floors that share one.
            onClickFloor(floorName)
        },
        contentAlignment = Alignment.TopStart
    ) {

        // A selected floor is drawn at 18 instead of 16 and in the stronger of each theme's two
        // colours. Long names are cut to one line with an ellipsis inside the 44dp width.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = floorName,
            fontSize = if(selected) 18.toTextDp() else 16.toTextDp(),
            fontWeight = FontWeight.Bold,
            fontFamily = notoSansFamily,
            color = if(selected) (if(isNight) navi_white else navi_gray900) else (if(isNight) navi_gray300 else navi_gray400),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The description is only shown for the floor the car is currently on
        if(current) {
            // Sits at the bottom of the same 48dp box as the centred name, lifted 4dp off the
            // edge.
            Text(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp),
                text = desc,
                fontSize = 8.toTextDp(),
                fontWeight = FontWeight.Bold,
                fontFamily = notoSansFamily,
                color = if(isNight) Color(0xFF7F84F3) else navi_cool,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

}

@Composable
@Preview(showBackground = true)
fun IndoorFloorItemContentPreview() {
    TDesignTheme {

    }
}

@Composable
fun IndoorFloorScreen(
    modifier: Modifier,
    stateHolder: IndoorFloorStateHolder,
    onClickFloor: (floorName: String) -> Unit
) {

    val visible = stateHolder.visible.value
    val listData = stateHolder.uiModel.value
    // Any model other than FloorListData gives an empty list, so a visible panel then shrinks to
    // the 48dp minimum with no floors.
    val floorList = if (listData is FloorListState.FloorListData) listData.floorInfoList else emptyList()

    // The panel slides its full width in from the left (offset -it) while fading in, and leaves
    // the same way. Both animations run together for 300ms.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = slideInHorizontally(
            initialOffsetX = { -it },
            animationSpec = tween(durationMillis = 300)
        ) + fadeIn(
            animationSpec = tween(durationMillis = 300)
        ),
        exit = slideOutHorizontally(
            targetOffsetX = { -it },
            animationSpec = tween(durationMillis = 300)
        ) + fadeOut(
            animationSpec = tween(durationMillis = 300)
        )
    ) {
        // Night mode is read here and passed down, so every cell and divider uses the same theme.
        IndoorFloorContent(stateHolder.isNight.value, floorList, onClickFloor)
    }


}
