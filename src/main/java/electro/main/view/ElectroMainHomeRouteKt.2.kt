package electro.main.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources
import app.toast.roundRippleClickable

@Composable
fun ElectroMainBookmarkItem(
	modifier: Modifier = Modifier,
	bookmark: BookmarkEvbeLio?,
	moveToStationDetail: (stationId: Int) -> Unit
) {
	// Inside this block, `name` and `station` resolve on the bookmark; the null branch below must
	// not touch them.
	with (bookmark) {
		when {
			// A missing bookmark keeps the same minimum height and padding as a filled row, so
			// rows stay aligned, and shows only a centred map icon.
			this == null -> {
                Box(
					modifier = modifier
						.heightIn(min = 76.dp)
						.padding(horizontal = 20.dp, vertical = 14.dp),
					contentAlignment = Alignment.TopStart
				) {
                    // The image's own Center alignment overrides the box's TopStart.
                    Image(
						painter = painterResource(DrawableResources.ic_24_map_small_gray),
						modifier = Modifier
							.size(24.dp)
							.align(Alignment.Center) ,
						contentDescription = "map image"
					)
                }
            }

			else -> {
				val slow = station.chargerAvailable?.slow  // 완속
				val dest = station.chargerAvailable?.destinationCharger  // 목적지
				val rapid = station.chargerAvailable?.rapid  // 급속
				val sc = station.chargerAvailable?.superCharger  // super
				// Tesla mode applies only to Tesla stations that are not live. It hides both the
				// slow and rapid chips, so only the Tesla chip appears.
				val isTesla = station.isTesla && station.isLiveStation.not()
				// 완속, 목적지 단일 표시
				val showSlow = isTesla.not() && (slow?.total ?: 0) + (dest?.total ?: 0) > 0
				// 급속, 급속 + Super단일 표시
				val showRapid = isTesla.not() && (rapid?.total ?: 0) + (sc?.total ?: 0) > 0

				val availableFontColorColor = DesignColorPalette.primary1
				val availableBackgroundColor = DesignColorPalette.primary6
				val availableBorderColor = DesignColorPalette.primary1_2
				val unavailableFontColorColor = DesignColorPalette.neutral2
				val unavailableBackgroundColor = DesignColorPalette.gray_n6
				val unavailableBorderColor = DesignColorPalette.neutral5


				// Clickable comes before the caller's modifier and padding, so the ripple and tap
				// area cover the padded row.
				Column(
					modifier = Modifier
						.roundRippleClickable(radius = true) {
							moveToStationDetail(station.id)
						}
						.then(
							modifier
								.heightIn(min = 76.dp)
								.padding(horizontal = 20.dp, vertical = 14.dp)
						),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Text(
						text = name,
						color = DesignColorPalette.neutral1,
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = body1Regular
					)
					Spacer(modifier = Modifier.size(8.dp))
					Row(
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.CenterVertically
					) {
						if (showSlow) {
							// Null counts count as 0. For example, slow ready 1 plus destination
							// ready null gives "1대" in available colours, while 0 gives grey.
							val readyCount = (station.chargerAvailable?.slow?.ready ?: 0) + (station.chargerAvailable?.destinationCharger?.ready ?: 0)
							val fontColor = if(readyCount > 0) availableFontColorColor else unavailableFontColorColor
							val backgroundColor = if(readyCount > 0) availableBackgroundColor else unavailableBackgroundColor
							val borderColor = if(readyCount > 0) availableBorderColor else unavailableBorderColor
							// Border uses the default rectangle shape, so the clip must come first
							// to round the border and background corners too.
							Text(
								text = "완",
								modifier = Modifier
									.clip(RoundedCornerShape(2.dp)) // 먼저 자르기
									.border(1.dp, borderColor) // 테두리
									.background(backgroundColor) // 배경색 적용
									.padding(start = 4.dp, end = 4.dp),
								color = fontColor,
								textAlign = TextAlign.Center,
								style = caption1Regular
							)
							Spacer(modifier = Modifier.size(4.dp))
							Text(
								modifier = Modifier.padding(
									bottom = 2.dp
								),
								text = "${readyCount}대",
								color = DesignColorPalette.neutral3,
								textAlign = TextAlign.Center,
								style = body2Regular
							)
						}
						// The 12dp gap appears only between two chips, never before a single one.
						if (showSlow && showRapid) {
							Spacer(modifier = Modifier.size(12.dp))
						}
						if (showRapid) {
							// Supercharger ready counts merge into the rapid figure the same way.
							val readyCount = (station.chargerAvailable?.rapid?.ready ?: 0) + (station.chargerAvailable?.superCharger?.ready ?: 0)

							val fontColor = if(readyCount > 0) availableFontColorColor else unavailableFontColorColor
							val backgroundColor = if(readyCount > 0) availableBackgroundColor else unavailableBackgroundColor
							val borderColor = if(readyCount > 0) availableBorderColor else unavailableBorderColor

							Text(
								text = "급"  ,
								modifier = Modifier
									.clip(RoundedCornerShape(2.dp)) // 먼저 자르기
									.border(1.dp, borderColor) // 테두리
									.background(backgroundColor) // 배경색 적용
									.padding(start = 4.dp, end = 4.dp),
								color = fontColor,
								textAlign = TextAlign.Center,
								style = caption1Regular
							)
							Spacer(modifier = Modifier.size(4.dp))
							Text(
								modifier = Modifier.padding(
									bottom = 2.dp
								),
								text = "${readyCount}대",
								color = DesignColorPalette.neutral3,
								textAlign = TextAlign.Center,
								style = body2Regular
							)
						}
						if (isTesla) {
							// 테슬라 단일 표시
							val readyCount = station.chargerAvailable?.teslaCharger?.total ?: 0
							Text(
								text = "테" ,
								modifier = Modifier
									.clip(RoundedCornerShape(2.dp)) // 먼저 자르기
									.border(1.dp, availableBorderColor) // 테두리
									.background(availableBackgroundColor) // 배경색 적용
									.padding(start = 4.dp, end = 4.dp),
								color = availableFontColorColor,
								textAlign = TextAlign.Center,
								style = caption1Regular
							)

							Spacer(modifier = Modifier.size(4.dp))
							Text(
								modifier = Modifier.padding(
									bottom = 2.dp
								),
								text = "${readyCount}대",
								color = DesignColorPalette.neutral3,
								textAlign = TextAlign.Center,
								style = body2Regular
							)
						}
					}
				}
			}
		}
	}
}
