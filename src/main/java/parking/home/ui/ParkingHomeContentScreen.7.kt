package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.icons.DrawableIcons
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import vertical.common.compose.HorizontalCollapseTimerLayout
import vertical.common.compose.singleClickable

private val BUTTON_SIZE = 40.dp
private val ICON_SIZE = 24.dp

@Composable
internal fun ParkingSeasonButton(
  modifier: Modifier = Modifier,
  collapsed: Boolean,
  onClick: () -> Unit,
) {
  // Both item sizes equal the collapsed button: 8dp padding + 24dp icon + 8dp padding = 40dp, so
  // the collapsed state shows only the icon.
  HorizontalCollapseTimerLayout(
    modifier = modifier,
    firstItemSize = BUTTON_SIZE,
    lastItemSize = BUTTON_SIZE,
    doesLastSizeExceed = !collapsed,
  ) {
    val shape = RoundedCornerShape(30.dp)

    // Order matters: shadow comes before clip so the shadow is not clipped away, clip comes before
    // singleClickable so the touch feedback follows the rounded shape, and padding comes last so
    // it sits inside the background and the click area.
    Row(
      modifier =
        Modifier
          .shadow(elevation = 2.dp, shape = shape)
          .clip(shape)
          .background(color = DesignColorPalette.primary2, shape = shape)
          .singleClickable(onClick = onClick)
          .padding(8.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Icons here are decorative (null description); the text carries the meaning.
      Image(
        painter = painterResource(DrawableIcons.navi_ic_24_calendar_small_gray),
        contentDescription = null,
        modifier = Modifier.size(ICON_SIZE, ICON_SIZE),
      )

      Text(
        text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_management),
        modifier =
          Modifier
            .padding(
              start = 2.dp,
              end = 6.dp,
              bottom = 1.dp,
            ),
        color = DesignColorPalette.neutral1,
        maxLines = 1,
        style = body2Bold,
      )

      Image(
        painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
        contentDescription = null,
        modifier =
          Modifier
            .width(8.dp)
            .padding(end = 2.dp),
      )
    }
  }
}

@Preview
@Composable
fun ParkingSeasonButtonPreview() {
  TDesignTheme {
    ParkingSeasonButton(
      collapsed = false,
      onClick = {},
    )

    // 접힌 버튼
    ParkingSeasonButton(
      collapsed = true,
      onClick = {},
    )
  }
}

@Composable
internal fun ParkingGarriVexBillsButton(
  modifier: Modifier = Modifier,
  collapsed: Boolean,
  billCount: Int,
  onClick: () -> Unit,
) {
  HorizontalCollapseTimerLayout(
    modifier = modifier,
    firstItemSize = BUTTON_SIZE,
    lastItemSize = BUTTON_SIZE,
    doesLastSizeExceed = !collapsed,
  ) {
    val shape = RoundedCornerShape(30.dp)
    // Box draws later children on top, so the badge declared after the Row overlaps it.
    Box(
      contentAlignment = Alignment.TopStart,
    ) {
      Row(
        modifier =
          Modifier
            .shadow(elevation = 2.dp, shape = shape)
            .clip(shape)
            .background(color = DesignColorPalette.primary2, shape = shape)
            .singleClickable(onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(
          painter = painterResource(DrawableIcons.navi_ic_24_doc_parking),
          contentDescription = null,
          modifier = Modifier.size(ICON_SIZE, ICON_SIZE),
        )

        Text(
          text =
            stringResource(
              NaviVerticalStringIds.navi_vertical_parking_season_ticket_bill_floating_title,
              billCount,
            ),
          modifier =
            Modifier
              .padding(
                start = 2.dp,
                end = 6.dp,
                bottom = 1.dp,
              ),
          color = DesignColorPalette.neutral1,
          maxLines = 1,
          style = body2Bold,
        )

        Image(
          painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
          contentDescription = null,
          modifier =
            Modifier
              .width(8.dp)
              .padding(end = 2.dp),
        )
      }
      // Offsets are measured from the Row's top-start. The badge spans 20–36dp across and 2–18dp
      // down, over the top-right of the icon, which spans 8–32dp.
      Image(
        painter = painterResource(DrawableIds.navi_ic_16_new_circle_vertical),
        contentDescription = null,
        modifier =
          Modifier
            .padding(start = 20.dp, top = 2.dp)
            .size(16.dp, 16.dp),
      )
    }
  }
}
