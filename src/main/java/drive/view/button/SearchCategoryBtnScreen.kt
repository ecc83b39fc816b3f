package drive.view.button

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.navigation.state.SearchState.FuelType
import app.navigation.state.SearchState.SearchType
import app.toast.scaledDp
import app.toast.scaledTextDp
import app.drive.theme2.BUTTON_LOW_VISION_COLOR
import app.drive.theme.navi_10M
import app.drive.theme.navi_black10
import app.drive.theme.navi_gray500
import app.drive.theme.navi_gray700
import app.drive.theme.navi_gray900
import app.drive.theme.navi_primary500
import app.drive.theme.navi_white
import app.drive.theme.navi_white10
import app.drive.theme.navi_white20
import app.drive.theme.notoSansFamily
import app.design.typography.TDesignTheme
import compose.extension.advancedShadow
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources

/**
 * 주유소·주차장·맛집 주변 검색 카테고리 버튼 컴포넌트 모음.
 *
 * ## 컴포넌트 구성
 * | 컴포넌트                      | 역할                                             |
 * |-------------------------------|--------------------------------------------------|
 * | [SearchCategoryBtnContent]    | 아이콘 + 라벨로 검색 유형 하나를 나타내는 버튼 1개 |
 * | [SearchCategoryBtnListContent]| [SearchCategoryBtnContent]를 세로 또는 가로로 나열 |
 * | [SearchCategoryBtnScreen]     | [SearchCategoryBtnListContent]를 슬라이드 애니메이션과 함께 래핑 |
 *
 * ## 지원 카테고리 유형 ([SearchType])
 * | 유형         | 라벨            | 유류 종류 표시  | 아이콘 소스                       |
 * |--------------|-----------------|----------------|-----------------------------------|
 * | OIL          | 주유소 / 충전소 | 유류명 배지     | `ic_near_oil` / `ic_near_electric` |
 * | PARKING      | 주차장          | 없음            | `ic_near_parking`                 |
 * | RESTAURANT   | 맛집            | 없음            | `ic_near_restaurant`              |
 *
 * ## 유류 종류 배지 ([FuelType])
 * OIL 버튼의 라벨 왼쪽에 유류명 줄임 문자열 표시:
 * - [FuelType.GASOLINE] → "휘"
 * - [FuelType.DIESEL]   → "경"
 * - [FuelType.LPG]      → "L"
 * - [FuelType.PREMIUM]  → "고"
 * - [FuelType.ELEC]     → 배지 없음 (전기차 충전소)
 *
 * ## 주간/야간 모드 색상
 * - 주간(기본): 흰 배경 + 회색 아이콘/텍스트
 * - 야간·시력 보조: 어두운 배경 + 흰색 아이콘/텍스트
 * - 선택된 카테고리: primary500 색 강조
 * - 시력 보조: 크기 1.1배 확대
 *
 * ## 레이아웃 방향
 * - 세로 모드: 세로 방향 (`Column`)
 * - 가로 모드: 가로 방향 (`Row`)
 *
 * @see SearchType 카테고리 유형 열거형
 * @see MapOverlayState 상태 홀더
 */

// ─── SearchCategoryBtnContent ────────────────────────────────────────────────

/**
 * 검색 카테고리 버튼 1개의 콘텐츠 컴포넌트.
 *
 * 구성 요소:
 * - 아이콘 (ic_near_oil / ic_near_parking / ic_near_restaurant)
 * - OIL 버튼 + 전기차 아닐 때: 유류명 배지 (14*16 dp, 라운드 2dp)
 * - 카테고리 라벨 텍스트 (주유소 / 충전소 / 주차장 / 맛집)
 *
 * @param type            현재 렌더링할 카테고리 유형 (OIL / PARKING / RESTAURANT)
 * @param fuelType        OIL 버튼의 유류 종류 (배지 텍스트 결정)
 * @param isSelected      현재 검색 중인 카테고리인지 여부
 * @param isLowVisionMode 시력 보조 모드 활성화 여부 (텍스트/아이콘 1.1배 확대)
 * @param isNightMode     야간 모드 활성화 여부
 * @param onClick         버튼 클릭 콜백
 *
 * @see SearchCategoryBtnListContent
 */
@Composable
fun SearchCategoryBtnContent(
    type: SearchType,
    fuelType: FuelType = FuelType.NONE,
    isSelected: Boolean,
    isLowVisionMode: Boolean,
    isNightMode: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    // Low-vision mode passes a factor of 1.1 to every scaledDp and scaledTextDp call in this
    // button, so the cell, icon, badge and text all grow together.
    val scale = if (isLowVisionMode) 1.1f else 1f
    // For each type, selection takes precedence over night and low-vision mode, so a selected
    // button always shows the blue icon. Low-vision mode reuses the white night icons. Any
    // SearchType other than the three listed falls back to the plain oil icon.
    val normalIconRes = when (type) {
        SearchType.OIL -> {
            // Only ELEC switches to the electric icon. Every other fuel type, including LPG and
            // NONE, keeps the oil icon.
            if (fuelType == FuelType.ELEC) {
                when {
                    isSelected -> DrawableIds.ic_near_electric_blue
                    isNightMode || isLowVisionMode -> DrawableIds.ic_near_electric_white
                    else -> DrawableIds.ic_near_electric
                }
            } else {
                when {
                    isSelected -> DrawableIds.ic_near_oil_blue
                    isNightMode || isLowVisionMode -> DrawableIds.ic_near_oil_white
                    else -> DrawableIds.ic_near_oil
                }
            }
        }
        SearchType.PARKING -> when {
            isSelected -> DrawableIds.ic_near_parking_blue
            isNightMode || isLowVisionMode -> DrawableIds.ic_near_parking_white
            else -> DrawableIds.ic_near_parking
        }
        SearchType.RESTAURANT -> when {
            isSelected -> DrawableIds.ic_near_restaurant_blue
            isNightMode || isLowVisionMode -> DrawableIds.ic_near_restaurant_white
            else -> DrawableIds.ic_near_restaurant
        }
        else -> DrawableIds.ic_near_oil
    }

    val selectedTextColor = when {
        isSelected -> navi_primary500
        (isNightMode || isLowVisionMode) -> navi_white
        else -> navi_gray500
    }
    // This differs from the badge text colour only in the unselected day case, where the label
    // uses gray700 instead of gray500.
    val subTextColor = when {
        isSelected -> navi_primary500
        (isNightMode || isLowVisionMode) -> navi_white
        else -> navi_gray700
    }

    // The outer 68 dp square is the whole clickable area. The 52 dp content box is centred inside
    // it, leaving 8 dp on each side at scale 1.
    Box(
        modifier = Modifier
            .size(scaledDp(68, scale))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .size(scaledDp(52, scale))
                .align(Alignment.Center),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = normalIconRes),
                contentDescription = when (type) {
                    // The spoken description follows the same rule as categoryLabel: ELEC and LPG
                    // are announced as a charger and every other fuel type as an oil station. This
                    // keeps the screen-reader text in step with the visible label, so change both
                    // together.
                    SearchType.OIL -> if (fuelType != FuelType.ELEC && fuelType != FuelType.LPG) context.getString(StringResources.search_oil) else context.getString(StringResources.search_charger)
                    SearchType.PARKING -> context.getString(StringResources.search_parking)
                    SearchType.RESTAURANT -> context.getString(StringResources.search_restaurant)
                    else -> context.getString(StringResources.search_none)
                },
                modifier = Modifier
                    .size(scaledDp(32, scale))
                    .align(Alignment.TopCenter)
            )

            // The badge and label share one centred row along the bottom of the 52 dp box, under
            // the 32 dp icon that is aligned to the top.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The badge box is drawn for every fuel type except ELEC. Types that fuelLabel
                // does not map, NONE included, still get the box, with an empty string as its
                // text.
                if (type == SearchType.OIL && fuelType != FuelType.ELEC) {
                    // The badge background follows the same precedence as the icon. A selected
                    // badge gets a blue tint, with a separate tint for night or low-vision mode.
                    // An unselected badge uses a 10% overlay that is white at night and black by
                    // day.
                    val badgeColor = when {
                        isSelected && (isNightMode || isLowVisionMode) -> Color(0x4D2287FF)
                        isSelected -> Color(0xFFDFEBFF)

                        (isNightMode || isLowVisionMode) -> navi_white10
                        else -> {
                            Color(0xFFDFEBFF)
                            navi_black10
                        }
                    }
                    Box(
                        modifier = Modifier
                            .size(scaledDp(14, scale), scaledDp(16, scale))
                            .background(badgeColor, RoundedCornerShape(2.dp))
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = fuelLabel(fuelType),
                            modifier = Modifier.align(Alignment.Center),
                            color = selectedTextColor,
                            textAlign = TextAlign.Center,
                            style = navi_10M.copy(
                                fontSize = 10.scaledTextDp(scale),
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                    // The 3 dp gap is emitted only together with the badge, so an ELEC label sits
                    // centred on its own.
                    Spacer(modifier = Modifier.width(3.dp))
                }

                Text(
                    text = categoryLabel(type, fuelType),
                    modifier = Modifier,
                    color = subTextColor,
                    fontSize = 12.scaledTextDp(scale),
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansFamily
                )
            }
        }
    }
}

// ─── SearchCategoryBtnListContent ────────────────────────────────────────────

/**
 * 검색 카테고리 버튼 목록 컴포넌트.
 *
 * [SearchCategoryBtnContent] 버튼 3개(주유소·주차장·맛집)를 나열한다.
 *
 * - 세로 모드(`isPortrait = true`): 세로로 나열 (`Column`)
 * - 가로 모드(`isPortrait = false`): 가로로 나열 (`Row`)
 *
 * @param isPortrait          세로 모드 여부 (레이아웃 분기)
 * @param isNightMode         야간 모드 활성화 여부
 * @param isLowVisionMode     시력 보조 모드 활성화 여부
 * @param selectedSearchType  현재 선택된 카테고리 유형 (하이라이트 결정)
 * @param fuelType            OIL 버튼의 유류 종류 (배지 텍스트 결정)
 * @param onOilClick          주유소 버튼 클릭 콜백
 * @param onParkingClick      주차장 버튼 클릭 콜백
 * @param onRestaurantClick   맛집 버튼 클릭 콜백
 *
 * @see SearchCategoryBtnContent
 * @see SearchCategoryBtnScreen 애니메이션 래퍼
 */
@Composable
fun SearchCategoryBtnListContent(
    isPortrait: Boolean,
    isNightMode: Boolean,
    isLowVisionMode: Boolean,
    selectedSearchType: SearchType,
    fuelType: FuelType,
    onOilClick: () -> Unit = {},
    onParkingClick: () -> Unit = {},
    onRestaurantClick: () -> Unit = {}
) {
    // This scale must match the one SearchCategoryBtnContent computes. The column width or row
    // height then equals the 68 dp cells inside, instead of clipping or padding them.
    val scale = if (isLowVisionMode) 1.1f else 1f

    if (isPortrait) {
        // 세로 모드: 버튼을 세로로 나열
        Column(
            modifier = Modifier
                .width(scaledDp(68, scale))
                .wrapContentHeight()
                .advancedShadow(Color(0x0F1C37), 0.1f, 12.dp, 12.dp, 4.dp, 0.dp)
                .background(
                    if (isLowVisionMode) BUTTON_LOW_VISION_COLOR else if (isNightMode) navi_gray900 else navi_white,
                    RoundedCornerShape(12.dp)
                )
                .border(
                    0.5.dp,
                    if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white10,
                    RoundedCornerShape(12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Button order is fixed as OIL, PARKING, RESTAURANT. Only OIL receives the real
            // fuelType; the other two get NONE because they never show a badge. Highlighting
            // compares against selectedSearchType, so at most one button is highlighted, and a
            // type outside these three highlights none.
            SearchCategoryBtnContent(SearchType.OIL, fuelType, selectedSearchType == SearchType.OIL, isLowVisionMode, isNightMode, onOilClick)
            // The 0.5 dp divider spans the full column width. Its colour switches between the day
            // and the night or low-vision variant, matching the border.
            Spacer(modifier = Modifier.height(0.5.dp).fillMaxWidth().background(if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white20))
            SearchCategoryBtnContent(SearchType.PARKING, FuelType.NONE, selectedSearchType == SearchType.PARKING, isLowVisionMode, isNightMode, onParkingClick)
            Spacer(modifier = Modifier.height(0.5.dp).fillMaxWidth().background(if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white20))
            SearchCategoryBtnContent(SearchType.RESTAURANT, FuelType.NONE, selectedSearchType == SearchType.RESTAURANT, isLowVisionMode, isNightMode, onRestaurantClick)
        }
    } else {
        // 가로 모드: 버튼을 가로로 나열
        Row(
            modifier = Modifier
                .height(scaledDp(68, scale))
                .wrapContentWidth()
                .advancedShadow(Color(0x0F1C37), 0.1f, 12.dp, 12.dp, 4.dp, 0.dp)
                .background(
                    if (isLowVisionMode) BUTTON_LOW_VISION_COLOR else if (isNightMode) navi_gray900 else navi_white,
                    RoundedCornerShape(12.dp)
                )
                .border(
                    1.dp,
                    if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white10,
                    RoundedCornerShape(12.dp)
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            SearchCategoryBtnContent(SearchType.OIL, fuelType, selectedSearchType == SearchType.OIL, isLowVisionMode, isNightMode, onOilClick)
            // In landscape the divider turns vertical and fills the row height instead of the
            // width.
            Spacer(modifier = Modifier.width(0.5.dp).fillMaxHeight().background(if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white20))
            SearchCategoryBtnContent(SearchType.PARKING, FuelType.NONE, selectedSearchType == SearchType.PARKING, isLowVisionMode, isNightMode, onParkingClick)
            Spacer(modifier = Modifier.width(0.5.dp).fillMaxHeight().background(if (!isNightMode && !isLowVisionMode) navi_black10 else navi_white20))
            SearchCategoryBtnContent(SearchType.RESTAURANT, FuelType.NONE, selectedSearchType == SearchType.RESTAURANT, isLowVisionMode, isNightMode, onRestaurantClick)
        }
    }
}

// ─── SearchCategoryBtnPreview ─────────────────────────────────────────────────

/**
 * Preview: 세로 모드 - ELEC 상태
 */
@Preview(showBackground = true, showSystemUi = true, name = "Portrait - ELEC")
@Composable
fun SearchCategoryBtnPreview1() {
    // The previews rely on the default no-op click callbacks, so tapping a button in the preview
    // does nothing.
    TDesignTheme {
        SearchCategoryBtnListContent(
            isPortrait = true,
            isNightMode = false,
            isLowVisionMode = false,
            selectedSearchType = SearchType.OIL,
            fuelType = FuelType.ELEC
        )
    }
}

/**
 * Preview: 가로 모드 - GASOLINE 상태
 */
@Preview(showBackground = true, showSystemUi = true, name = "Landscape - GASOLINE")
@Composable
fun SearchCategoryBtnPreview2() {
    TDesignTheme {
        SearchCategoryBtnListContent(
            isPortrait = false,
            isNightMode = false,
            isLowVisionMode = false,
            selectedSearchType = SearchType.OIL,
            fuelType = FuelType.GASOLINE
        )
    }
}

// ─── SearchCategoryBtnScreen ──────────────────────────────────────────────────

/**
 * [SearchCategoryBtnListContent]를 슬라이드 애니메이션과 함께 표시하는 스크린 컴포넌트.
 *
 * 슬라이드+페이드 인/아웃으로 표시/숨김한다.
 *
 * - 표시: 오른쪽에서 슬라이드인 + 페이드인 (tween 300ms)
 * - 숨김: 오른쪽으로 슬라이드아웃 + 페이드아웃 (tween 300ms)
 *
 * 표시 조건: [MapOverlayState.searchCategoryVisible] 가 `true` 인 경우
 *
 * @param modifier            외부에서 전달받은 Modifier
 * @param stateHolder         전역 상태 홀더
 * @param onClickOil          주유소 버튼 클릭 콜백
 * @param onClickParkingLot   주차장 버튼 클릭 콜백
 * @param onClickRestaurant   맛집 버튼 클릭 콜백
 *
 * @see SearchCategoryBtnListContent
 * @see SearchCategoryBtnContent
 */
@Composable
fun SearchCategoryBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClickOil: () -> Unit,
    onClickParkingLot: () -> Unit,
    onClickRestaurant: () -> Unit,
) {
    // Visibility comes from stateHolder.searchCategoryVisible. Enter and exit both offset by the
    // full width and fade over 300 ms, so the list slides in from the right edge and leaves toward
    // it.
    AnimatedVisibility(
        visible = stateHolder.searchCategoryVisible.value,
        modifier = modifier,
        enter = slideInHorizontally(
            animationSpec = tween(durationMillis = 300),
            initialOffsetX = { fullWidth -> fullWidth }
        ) + fadeIn(
            animationSpec = tween(durationMillis = 300),
            initialAlpha = 0f
        ),
        exit = slideOutHorizontally(
            animationSpec = tween(durationMillis = 300),
            targetOffsetX = { fullWidth -> fullWidth }
        ) + fadeOut(
            animationSpec = tween(durationMillis = 300),
            targetAlpha = 0f
        )
    ) {
        // Every value is read from stateHolder here rather than passed in by the caller. A change
        // to orientation, night mode, low-vision mode or the search category model therefore
        // recomposes the list directly.
        SearchCategoryBtnListContent(
            isPortrait = stateHolder.isPortrait.value,
            isNightMode = stateHolder.isNight.value,
            isLowVisionMode = stateHolder.isLowVision.value,
            selectedSearchType = stateHolder.uiModelSearchCategory.value.selectedSearchType,
            fuelType = stateHolder.uiModelSearchCategory.value.fuelType,
            onOilClick = onClickOil,
            onParkingClick = onClickParkingLot,
            onRestaurantClick = onClickRestaurant
        )
    }
}

// ─── Helpers ──────────────────────────────────────────────────────────────────

private fun fuelLabel(fuelType: FuelType): String {
    // These are the one-character badge texts. ELEC, NONE and any other fuel type yield an empty
    // string.
    return when (fuelType) {
        FuelType.GASOLINE -> "휘"
        FuelType.DIESEL -> "경"
        FuelType.LPG -> "L"
        FuelType.PREMIUM -> "고"
        else -> ""
    }
}

/**
 * The OIL label depends on fuel: ELEC and LPG read as a charger and the rest as an oil station. A
 * type other than the three listed gets an empty label.
 */
private fun categoryLabel(type: SearchType, fuelType: FuelType): String {
    return when (type) {
        SearchType.OIL -> if (fuelType != FuelType.ELEC && fuelType != FuelType.LPG) "주유소" else "충전소"
        SearchType.PARKING -> "주차장"
        SearchType.RESTAURANT -> "맛집"
        else -> ""
    }
}
