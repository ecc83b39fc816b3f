/*
 * Compose pieces for the electric-charging main home screen: bookmark tiles, a home/work station
 * card, recent-destination rows, a car-registration prompt, a marketing banner and a savings
 * summary card. Each composable takes its model objects (often nullable) plus click lambdas, draws
 * from them, and passes every tap back through those lambdas. The only state kept here is one
 * remembered click lambda. A null station or missing charger data always switches a tile to a
 * placeholder or register prompt. ElectroMainItemContainer is the shared bordered card that the
 * home/work and savings sections wrap their content in.
 */
package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.toast.roundRippleClickable
import vertical.common.compose.noRippleSingleClickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.electro.model.BookmarkEvbeLio
import app.resources6.DrawableResources
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.checkpoint.HomeAndWorkBookmark
import app.checkpoint.WhyKakaoTBanner as MarketingBannerState
import app.checkpoint.PageType
import app.color.ColorConstants
import app.design.typography.body2Bold
import app.design.typography.body4Medium
import app.design.typography.caption1Bold
import app.design.typography.caption1Medium
import app.design.typography.headline2Bold
import app.resources6.R
import app.design.R as DesignR
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.remember
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.checkpoint.RegisterCar
import app.color.black_5
import app.design.typography.neutral1
import app.design.typography.primary1
import app.electro.model.RecentSearchEvbeLio
import app.res.Res
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import app.checkpoint.SaveMoneyInfo
import app.design.typography.headlineBold
import app.design.typography.title1Bold
import app.review.toKoreanWonString
import app.toast.toTextDp
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.constraintlayout.compose.ChainStyle
import app.design.typography.body1Bold
import app.resources6.StringIds

/**
 * Empty bookmark state: a hint text next to a stacked card illustration.
 */
@Composable
fun ElectroMainBookmarkEmpty(onClick: () -> Unit) {
    // The whole layout is one ripple-clickable target, so a tap on the hint text or on the
    // illustration area calls onClick.
    ConstraintLayout(
        modifier = Modifier
            .roundRippleClickable(true) { onClick() },
    ) {
        // Only the text is pinned to the start edge. The canvas and the card share the same end,
        // top and bottom links, so both occupy the same 126x62dp box.
        val (text, card, canvas) = createRefs()
        // Linking both top and bottom to the parent centers the two-line hint vertically against
        // the 62dp-tall illustration.
        Text(
            "자주 가는곳의 상태를\n빠르게 확인해 보세요.",
            modifier = Modifier
                .constrainAs(text) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            color = neutral2,
            style = body2Regular,
        )
        Canvas(
            modifier = Modifier
                .size(126.dp, 62.dp)
                .constrainAs(canvas) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    visibility = Visibility.Visible
                },
        ) {
        }
        // The card uses the same constraints as the canvas, so it stacks on the illustration at
        // the end edge.
        Card(
            modifier = Modifier
                .size(126.dp, 62.dp)
                .constrainAs(card) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    visibility = Visibility.Visible
                },
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(
                width = 1.dp,
                color = Color(0xFFB3C0C8),
            ),
            elevation = 0.dp,
        ) {
        }
    }
}

/**
 * Draws one bookmarked-station tile. A null bookmark gives a non-clickable placeholder with a map
 * icon. Otherwise it shows a clickable column with the station name and slow, rapid or Tesla
 * availability badges, and a tap sends the station id to moveToStationDetail.
 */
@Composable
fun ElectroMainBookmarkItem(
	modifier: Modifier = Modifier,
	bookmark: BookmarkEvbeLio?,
	moveToStationDetail: (stationId: Int) -> Unit
) {
	// with(bookmark) makes the nullable bookmark the receiver, so in the else branch `station` and
	// `name` resolve on the now non-null bookmark.
	with (bookmark) {
		when {
			this == null -> {
                // The placeholder keeps the filled tile's 76dp minimum height and 20/14dp padding,
                // so empty and filled tiles placed side by side line up.
                Box(
					modifier = modifier
						.heightIn(min = 76.dp)
						.padding(horizontal = 20.dp, vertical = 14.dp),
					contentAlignment = Alignment.TopStart
				) {
                    // The icon's own align(Center) overrides the box's TopStart alignment, so the
                    // map icon sits in the middle of the padded area.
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
				// Each of the four charger groups may be null. Every sum below treats a null group
				// or a null count as zero.
				val slow = station.chargerAvailable?.slow  // 완속
				val dest = station.chargerAvailable?.destinationCharger  // 목적지
				val rapid = station.chargerAvailable?.rapid  // 급속
				val sc = station.chargerAvailable?.superCharger  // super
				// Only a Tesla station that is not live takes the Tesla-only path, and that path
				// hides both the slow and rapid badges. A live Tesla station (isTesla=true,
				// isLiveStation=true) gets isTesla=false and shows the normal badges.
				val isTesla = station.isTesla && station.isLiveStation.not()
				// 완속, 목적지 단일 표시
				val showSlow = isTesla.not() && (slow?.total ?: 0) + (dest?.total ?: 0) > 0
				// 급속, 급속 + Super단일 표시
				val showRapid = isTesla.not() && (rapid?.total ?: 0) + (sc?.total ?: 0) > 0

				// Each badge picks the first three colors when its ready count is above zero and
				// the last three when it is zero. Example: slow total 3 with 0 ready still shows
				// the slow badge, but in the gray set.
				val availableFontColorColor = DesignColorPalette.primary1
				val availableBackgroundColor = DesignColorPalette.primary6
				val availableBorderColor = DesignColorPalette.primary1_2
				val unavailableFontColorColor = DesignColorPalette.neutral2
				val unavailableBackgroundColor = DesignColorPalette.gray_n6
				val unavailableBorderColor = DesignColorPalette.neutral5


				// The click modifier comes before the caller's modifier and the padding, so the
				// ripple and tap area cover the padded tile. The caller's modifier (for example a
				// row weight) is chained in with then.
				Column(
					modifier = Modifier
						.roundRippleClickable(bounded = true) {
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
					// The name is kept to one line and cut with an ellipsis, so every tile keeps
					// the same layout height.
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
						// Whether the badge shows depends on totals, but the number shown is the
						// sum of ready counts. Example: slow ready 2 and destination ready 1 gives
						// "3대" in primary colors.
						if (showSlow) {
							val readyCount = (station.chargerAvailable?.slow?.ready ?: 0) + (station.chargerAvailable?.destinationCharger?.ready ?: 0)
							val fontColor = if(readyCount > 0) availableFontColorColor else unavailableFontColorColor
							val backgroundColor = if(readyCount > 0) availableBackgroundColor else unavailableBackgroundColor
							val borderColor = if(readyCount > 0) availableBorderColor else unavailableBorderColor
							// The border has no shape of its own. The preceding clip is what
							// rounds its 2dp corners, and this is why clip must stay first in the
							// chain.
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
						// The 12dp gap is added only when both badges are present, so a lone badge
						// has no stray leading space.
						if (showSlow && showRapid) {
							Spacer(modifier = Modifier.size(12.dp))
						}
						// The rapid badge counts superchargers together with rapid chargers.
						// Example: rapid ready 0 and supercharger ready 2 gives "2대" in primary
						// colors.
						if (showRapid) {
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
						// The Tesla badge always uses the available colors. The number it shows is
						// the Tesla charger total, not a ready count.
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

/**
 * Unpacks the home/work state holder and draws the two station halves side by side in a 98dp-tall
 * bordered card, split by a vertical divider. Both halves get the same two callbacks; isHome is
 * the only thing that tells them apart.
 */
@Composable
fun ElectroMainHomeWorkStation(
    homeAndWorkBookmark: HomeAndWorkBookmark,
) {
    val home = homeAndWorkBookmark.home
    val work = homeAndWorkBookmark.work
    val onMoveToHomeWorkRegister = homeAndWorkBookmark.moveToHomeWorkRegister
    val onMoveToStationDetail = homeAndWorkBookmark.moveToStationDetail
    ElectroMainItemContainer(
        modifier = Modifier
            .padding(top = 12.dp),
    ) {
        Row(
            modifier = Modifier
                .height(98.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ElectroMainStationInfo(
                modifier = Modifier.weight(1f),
                isHome = true,
                bookmark = home,
                moveToHomeWorkRegister = onMoveToHomeWorkRegister,
                moveToStationDetail = onMoveToStationDetail,
            )
            // The padding comes before the background, so the divider is drawn only inside the
            // 20dp vertical insets: 98dp minus 40dp leaves a 58dp visible line.
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .padding(vertical = 20.dp)
                    .background(color = DesignColorPalette.neutral6),
            )
            ElectroMainStationInfo(
                modifier = Modifier.weight(1f),
                isHome = false,
                bookmark = work,
                moveToHomeWorkRegister = onMoveToHomeWorkRegister,
                moveToStationDetail = onMoveToStationDetail,
            )
        }
    }
}

/**
 * A flat bordered card with 6dp corners, inset 20dp from each side and filling the width. The
 * caller's modifier is applied first, so a caller's top padding lands outside the horizontal
 * inset.
 */
@Composable
fun ElectroMainItemContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = modifier
            .padding(start = 20.dp, end = 20.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(
            width = 1.dp,
            color = ColorConstants.black_5,
        ),
        elevation = 0.dp,
    ) {
        // Content is placed directly in the card, so any inner padding or layout is up to the
        // caller.
        content()
    }
}

/**
 * Section header: the title takes all remaining width through weight(1f), which pushes the edit
 * label to the end. Only the edit label is clickable, and it calls action.
 */
@Composable
fun ElectroMainItemTitle(
    modifier: Modifier = Modifier,
    title: String,
    action: () -> Unit,
) {
    Column(
        modifier = modifier
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 6.dp),
    ) {
        Row {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = DesignColorPalette.neutral2,
                style = body2Bold,
            )
            Text(
                modifier = Modifier.roundRippleClickable(
                    onClick = { action() },
                ),
                text = "편집",
                color = DesignColorPalette.neutral4,
                style = caption1Regular,
            )
        }
    }
}

/**
 * Delegates to ElectroMainOnClickItem with a fixed icon, title, description and arrow, all from
 * resources. A tap invokes the state's showWebView lambda directly.
 */
@Composable
fun ElectroMainMarketingBanner(
    modifier: Modifier = Modifier,
    state: MarketingBannerState,
) {
    ElectroMainOnClickItem(
        modifier = modifier,
        imageModifier = Modifier.padding(
            start = 12.dp,
            end = 10.dp,
            top = 14.dp,
            bottom = 14.dp,
        ),
        iconRes = R.drawable.ic_why_kakao_t,
        title = stringResource(R.string.electro_main_banner_title),
        endIconRes = DesignR.drawable.navi_ic_16_arrow_right_big_black_02,
        desc = stringResource(R.string.electro_main_banner_content),
        onClick = state.showWebView,
    )
}

/**
 * Part of the electro main home screen: the recent-destination item, row and register-car banner composables.
 */
@Composable
internal fun ElectroMainRecentDestinationItem(
    modifier: Modifier = Modifier,
    station: RecentSearchEvbeLio?,
    moveToStationDetail: (Int) -> Unit,
) {
    // The null and non-null branches share this modifier, so the placeholder and the filled tile
    // have the same 76dp minimum height and 18/16dp padding.
    val baseModifier = modifier
        .heightIn(min = 76.dp)
        .padding(horizontal = 18.dp, vertical = 16.dp)

    // The placeholder has no click handler, so an empty slot ignores taps.
    if (station == null) {
        // No station: show a centered map placeholder icon
        Box(
            modifier = baseModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(Res.drawable.ic_24_map_small_gray),
                contentDescription = "map image",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
            )
        }
    } else {
        // The click comes before baseModifier, so the ripple and tap area include the padding
        // around the name.
        Column(
            modifier = Modifier
                .roundRippleClickable(true) {
                    moveToStationDetail(station.id)
                }
                .then(baseModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With softWrap off, a name without line breaks stays on one line and ends with an
            // ellipsis. maxLines=2 only matters when the name itself contains a newline.
            Text(
                text = station.name,
                color = neutral1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2,
                style = body1Regular
            )
        }
    }
}

/**
 * Two equal-width recent-destination tiles with a 1dp divider between them. Either station may be
 * null and then shows the map placeholder. moveToStationDetail defaults to a no-op lambda.
 */
@Composable
internal fun ElectroMainRecentDestinationRow(
    firstStation: RecentSearchEvbeLio?,
    secondStation: RecentSearchEvbeLio?,
    moveToStationDetail: (Int) -> Unit = {},
) {
    // IntrinsicSize.Min sizes the row to the taller tile's minimum intrinsic height. This gives
    // the divider's fillMaxHeight a bounded height to fill, so the line spans the full row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ElectroMainRecentDestinationItem(
            modifier = Modifier.weight(1f),
            station = firstStation,
            moveToStationDetail = moveToStationDetail
        )

        Spacer(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(black_5)
        )

        ElectroMainRecentDestinationItem(
            modifier = Modifier.weight(1f),
            station = secondStation,
            moveToStationDetail = moveToStationDetail
        )
    }
}

@Composable
internal fun ElectroMainRegisterCar(registerCar: RegisterCar) {
    // Keyed on registerCar, the lambda keeps the same identity across recompositions until a
    // different registerCar arrives, so the click modifier is not handed a new lambda each time.
    val onClick = remember(registerCar) {
        { registerCar.onClick() }
    }

    // The padding comes before the click modifier, so the 20dp start and 16dp top insets are
    // outside the tappable area.
    Row(
        modifier = Modifier
            .padding(start = 20.dp, top = 16.dp)
            .noRippleSingleClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(Res.drawable.ic_16_info_blue),
            contentDescription = "coupon image",
            modifier = Modifier.size(16.dp)
        )

        // Every span sets its own color, size and weight. The Text's color and style only supply
        // the attributes the spans leave unset, such as font family and line height.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = neutral2,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append("차량등록하고, ")
                }
                withStyle(
                    SpanStyle(
                        color = primary1,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("정기검사 알림")
                }
                withStyle(
                    SpanStyle(
                        color = neutral2,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append("도 받아보세요.")
                }
            },
            modifier = Modifier.padding(start = 4.dp),
            color = neutral1,
            style = body2Bold
        )

        Image(
            painter = painterResource(app.design.DrawableResources.navi_ic_16_arrow_right),
            contentDescription = "arrow image",
            modifier = Modifier
                .padding(start = 1.dp)
                .size(width = 8.dp, height = 16.dp)
        )
    }
}

// Shows how much money was saved by charging, or an empty state when there is nothing yet.
@Composable
fun ElectroMainSaveInfo(saveMoneyInfo: SaveMoneyInfo) {
    // The context is needed because toKoreanWonString takes it to format the amounts.
    val context = LocalContext.current
    ElectroMainItemContainer(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp)) {
        // With no savings yet, four empty digit boxes followed by "원 절약" stand in for the amount,
        // with a prompt line and a "nothing yet" line below.
        if(saveMoneyInfo.isEmpty){
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    repeat(4){
                        // The padding comes before size, so each box is drawn 18x26dp with a 3dp
                        // undrawn gap after it. Four boxes take 84dp before the text.
                        Spacer(modifier = Modifier
                            .padding(end = 3.dp)
                            .size(width = 18.dp, height = 26.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .border(width = 1.dp, color = Color(0xFFE3EAF7))
                            .background(color = DesignColorPalette.primary6_1)
                        )
                    }
                    Text(text = "원 절약",
                        modifier = Modifier.padding(start = 2.dp),
                        color = DesignColorPalette.neutral1,
                        style = headlineBold.copy(
                            fontSize = 22.sp
                        )
                    )
                }
                // Both spans fix the size at 16sp. Only the weight changes, making the first
                // phrase bold and the rest regular.
                Text(text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                        append("충전으로 절약한 금액")
                    }
                    withStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)) {
                        append("을 알려드려요.")
                    }
                },
                    modifier = Modifier.padding(top = 9.dp),
                    color = DesignColorPalette.neutral1,
                    style = body2Bold
                )

                Text(text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                        append("😅")
                    }
                    withStyle(SpanStyle(color = DesignColorPalette.neutral3, fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                        append(" 아직 충전금액이 없어요.")
                    }
                },
                    modifier = Modifier.padding(top = 13.dp),
                    style = body2Regular
                )
            }
        } else {
            // Filled state: the saved total as a headline, a caption, then two label-and-bar rows
            // for the paid price and the total price.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // toInt() drops any fraction before formatting. For example, a saved amount of
                // 1234.9 is formatted as 1234.
                Text(text = saveMoneyInfo.savedMoney.toInt().toKoreanWonString(context) + " 절약",
                    color = DesignColorPalette.neutral1,
                    style = title1Bold
                )
                Spacer(modifier = Modifier.size(2.dp))

                Text(text = "예시앱으로 절약한 금액",
                    color = DesignColorPalette.neutral2,
                    style = body2Bold
                )

                // Each row gives the label a fixed 150dp and the bar the remaining width. Bottom
                // alignment with the bar's 2dp bottom padding keeps the bar level with the text
                // baseline area.
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(text = "실 결제요금 : " + saveMoneyInfo.chargingPrice.toInt().toKoreanWonString(context),
                        modifier = Modifier.width(150.dp),
                        color = DesignColorPalette.neutral2,
                        fontSize = 14.toTextDp()
                    )
                    LinearProgressGraph(modifier = Modifier
                        .weight(1f)
                        .padding(end = 0.dp, start = 0.dp, top = 0.dp, bottom = 2.dp),
                        progress = 0.78f,
                        height = 14.dp,
                        brush = Brush.horizontalGradient(
                            colorStops = *arrayOf(
                                Pair(0f, Color(0xFF00C2FF)),
                                Pair(1f, Color(0xFF3848D6))
                            )
                        ),
                        color = DesignColorPalette.primary5_2,
                        backgroundColor = DesignColorPalette.primary5,
                        text = "충전비절약"
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // This row formats nonMemberPrice the same way, truncated to an Int, under the
                    // total-price label.
                    Text(text = "총 충전요금 : "+ saveMoneyInfo.nonMemberPrice.toInt().toKoreanWonString(context),
                        modifier = Modifier.width(150.dp),
                        color = DesignColorPalette.neutral2,
                        fontSize = 14.toTextDp()
                    )
                    LinearProgressGraph(modifier = Modifier
                        .weight(1f)
                        .padding(end = 0.dp, start = 0.dp, top = 0.dp, bottom = 2.dp),
                        progress = 0.00f,
                        height = 14.dp,
                        brush = Brush.horizontalGradient(
                            colorStops = *arrayOf(
                                Pair(0f, Color(0xFF00C2FF)),
                                Pair(1f, Color(0xFF3848D6))
                            )
                        ),
                        color = DesignColorPalette.neutral5,
                        backgroundColor = DesignColorPalette.neutral4,
                        text = null
                    )
                }
            }
        }
    }

}

/**
 * Station info composable, which draws the favorite icon and the charger
 * availability bar for a home or work bookmark, or a register prompt when no
 * station is set.
 */
@Composable
fun ElectroMainStationInfo(
    modifier: Modifier,
    isHome: Boolean,
    bookmark: BookmarkEvbeLio?,
    moveToHomeWorkRegister: (PageType) -> Unit,
    moveToStationDetail: (stationId: Int) -> Unit,
) {
    // isHome picks both the icon and the label string, so the two halves differ only in these and
    // in the register page type.
    val icon = if (isHome) DrawableResources.ic_24_favorite_home
    else DrawableResources.ic_24_favorite_work

    val textRes = if (isHome) StringIds.electro_main_station_home
    else StringIds.electro_main_station_work

    // The register prompt is used when the bookmark, its station or its charger data is null;
    // otherwise the station detail is used. Example: a home bookmark whose chargerAvailable is
    // null opens REGISTER_HOME on tap.
    val stateModifier = if (bookmark?.station?.chargerAvailable == null) {
        val pageType = if (isHome) PageType.REGISTER_HOME else PageType.REGISTER_WORK
        modifier
            .fillMaxSize()
            .roundRippleClickable(bounded = true) { moveToHomeWorkRegister(pageType) }
    } else {
        // This branch is reached only when the safe-call chain was non-null, so bookmark and its
        // station can be used directly. The id is read once, so the click lambda captures only an
        // Int.
        val id = bookmark.station.id
        modifier
            .fillMaxSize()
            .roundRippleClickable(bounded = true) { moveToStationDetail(id) }
    }

    ConstraintLayout(
        modifier = stateModifier
    ) {
        // refText is not part of the chain. It takes its position from the image alone.
        val (refImage, refText, refChargerState, refSpacer) = createRefs()

        // The packed chain stacks the image, an 8dp spacer and the availability pill as one group,
        // centered vertically in the tile.
        createVerticalChain(
            refImage, refSpacer, refChargerState,
            chainStyle = ChainStyle.Packed
        )

        Image(
            modifier = Modifier
                .size(24.dp)
                .constrainAs(refImage) {
                    // The pill has no horizontal constraint, so it sits at the layout's start
                    // edge. The icon's start is tied to it, so the icon and pill share a left
                    // edge.
                    start.linkTo(refChargerState.start)
                    bottom.linkTo(refSpacer.top)
                },
            painter = painterResource(icon),
            contentDescription = "favorite image",
        )

        // The label is vertically centered on the icon with an 8dp gap, so it follows the icon
        // wherever the chain places it.
        Text(
            modifier = Modifier
                .constrainAs(refText) {
                    centerVerticallyTo(refImage)
                    start.linkTo(refImage.end, margin = 8.dp)
                },
            text = stringResource(textRes),
            color = DesignColorPalette.neutral1,
            style = body1Bold.copy(fontSize = 16.toTextDp())
        )

        Spacer(
            modifier = Modifier
                .constrainAs(refSpacer) {
                    top.linkTo(refImage.bottom)
                    bottom.linkTo(refChargerState.top)
                }
                .height(8.dp)
        )

        // The background is drawn with a 12dp rounded shape at the 26dp height. The 1dp bottom
        // padding that follows nudges the content up inside the pill. wrapContentWidth lets the
        // pill size to its children.
        Row(
            modifier = Modifier
                .constrainAs(refChargerState) {
                    top.linkTo(refSpacer.bottom)
                }
                .background(
                    color = DesignColorPalette.bg,
                    shape = RoundedCornerShape(12.dp)
                )
                .height(26.dp)
                .padding(bottom = 1.dp)
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val chargerAvailable = bookmark?.station?.chargerAvailable
            // Without charger data the pill holds a fixed 108dp add-icon box, matching the
            // register click set up above.
            if (chargerAvailable == null) {
                Box(
                    modifier = Modifier
                        .width(108.dp)
                        .background(color = DesignColorPalette.bg2),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.Center),
                        contentDescription = "add image",
                        painter = painterResource(id = DrawableResources.ic_16_add)
                    )
                }
            } else {
                // The slow count adds destination-charger ready counts to slow ready counts.
                // Example: slow 0 and destination 1 shows "완속 1" with the number in primary1; 0
                // and 0 shows "0" in neutral3.
                val ready = chargerAvailable.slow.ready + chargerAvailable.destinationCharger.ready
                val color = if (ready > 0) {
                    DesignColorPalette.primary1
                } else {
                    DesignColorPalette.neutral3
                }

                // The label span is always neutral2. Only the number span takes the
                // ready/not-ready color.
                val readyText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = DesignColorPalette.neutral2,
                            fontSize = 14.toTextDp(),
                        ),
                    ) {
                        append("완속 ")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = color,
                            fontSize = 14.toTextDp(),
                        ),
                    ) {
                        append(ready.toString())
                    }
                }

                Text(
                    modifier = Modifier.padding(start = 10.dp, end = 4.dp),
                    text = readyText,
                    color = color,
                    maxLines = 1,
                    style = body2Regular
                )

                // A 1dp by 13dp vertical separator between the slow and rapid counts.
                Spacer(
                    modifier = Modifier
                        .size(width = 1.dp, height = 13.dp)
                        .background(color = DesignColorPalette.neutral5)
                )

                // The rapid count includes superchargers. Example: rapid 1 and supercharger 2
                // shows "급속 3" in primary1.
                val rapidReady = chargerAvailable.rapid.ready + chargerAvailable.superCharger.ready
                val rapidReadyColor = if (rapidReady > 0) {
                    DesignColorPalette.primary1
                } else {
                    DesignColorPalette.neutral3
                }

                val rapidReadyText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = DesignColorPalette.neutral2,
                            fontSize = 14.toTextDp(),
                        ),
                    ) {
                        append("급속 ")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = rapidReadyColor,
                            fontSize = 14.toTextDp(),
                        ),
                    ) {
                        append(rapidReady.toString())
                    }
                }

                // The padding mirrors the slow text: 10dp at the pill's outer edges and 4dp next
                // to the separator, which keeps the contents balanced inside the rounded pill.
                Text(
                    modifier = Modifier.padding(start = 4.dp, end = 10.dp),
                    text = rapidReadyText,
                    color = rapidReadyColor,
                    maxLines = 1,
                    style = body2Regular
                )
            }
        }
    }
}
