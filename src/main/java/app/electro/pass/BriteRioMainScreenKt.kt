/*
 * Builds the scrolling Compose screen for the charging pass, made of a title with an image, bullet
 * notices, an optional horizontal row of live stations, three feature rows and a register button.
 * BriteRioMainRoute reads uiState from the view model and hands it, with the callbacks, to
 * BriteRioMainScreen. That screen lays every section out as a separate item of one LazyColumn. The
 * same LazyListState drives that column and is also passed to the Toolbar. Station taps send the
 * station id up through showStationDetail, the register button calls clickRegister and the
 * toolbar's back action calls finish.
 */
package app.electro.pass

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.title2Bold
import app.electro.pass.BriteRioMainViewModel.BriteRioMainUiState
import app.briterio.BriteRioStation
import app.navigation2.ColorResources
import app.resources6.DrawableResources
import app.resources6.StringIds
import androidx.compose.material.Text
import coil.compose.AsyncImage
import ui.compose.screen.PositiveButton
import vertical.common.compose.DotText
import vertical.common.compose.TextDecorator
import vertical.common.compose.Toolbar
import vertical.common.compose.singleClickable

/**
 * Connects the view model to the stateless screen. Only uiState is read from the view model, and
 * navigation is left to the three callbacks supplied by the caller.
 */
@Composable
internal fun BriteRioMainRoute(
    viewModel: BriteRioMainViewModel,
    clickRegister: () -> Unit,
    showStationDetail: (Int) -> Unit,
    finish: () -> Unit
) {
    // Each callback is wrapped in a new lambda that forwards to the one passed in, so the screen
    // depends only on function values and never on the view model itself.
    BriteRioMainScreen(
        uiState = viewModel.uiState,
        clickRegister = { clickRegister() },
        showStationDetail = { showStationDetail(it) },
        finish = { finish() }
    )
}

/**
 * 충전패스 메인 Screen
 */
@Composable
internal fun BriteRioMainScreen(
    uiState: BriteRioMainUiState,
    clickRegister: () -> Unit,
    showStationDetail: (Int) -> Unit,
    finish: () -> Unit
) {
    // Remembered so the scroll position survives recomposition. The single state object is shared
    // by the LazyColumn and the Toolbar below.
    val scrollState = rememberLazyListState()
    Box(
        modifier = Modifier
            .background(DesignColorPalette.primary2)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // The list has zIndex(1f) and the Toolbar has a higher zIndex, so the Toolbar stays on top
        // of the list. The 56dp top padding lets the first item start below the Toolbar's area when
        // the list is at rest.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(1f),
            state = scrollState,
            contentPadding = PaddingValues(top = 56.dp),
        ) {
            // The order of these item calls fixes the vertical order of the sections. Each section
            // is one lazy item, so a section that emits nothing, such as LiveLayout with an empty
            // list, still occupies an item slot with zero height.
            item { TitleLayout() }
            item { InfoLayout() }
            // uiState.passLives is read here, so only the live-station section depends on the
            // state. All other sections are built from resources only.
            item { LiveLayout(uiState.passLives, showStationDetail) }
            item { ContentLayout() }
            item { BottomButtonLayout(clickRegister) }
        }
        // Aligned to the top centre of the Box. The back click goes straight to finish, with no
        // extra handling on this screen.
        Toolbar(
            modifier = Modifier.align(Alignment.TopCenter).zIndex(2f),
            lazyListState = scrollState,
            null,
            false,
            false,
            onBackClick = finish
        )
    }
}

/**
 * 제목 영역
 */
@Composable
internal fun TitleLayout() {
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The raw string resource is passed through TextDecorator.applyHighlightAndBold, and Text
        // shows the decorated result rather than the plain string.
        Text(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            text = TextDecorator.applyHighlightAndBold(stringResource(StringIds.electro_pass_main_title)),
            color = DesignColorPalette.neutral1,
            style = title2Bold,
        )
        Text(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 42.dp),
            text = stringResource(StringIds.electro_pass_main_sub_title),
            color = DesignColorPalette.neutral1,
            style = body2Regular
        )
        // The padding comes after height(176.dp) in the modifier chain, so it lies inside that
        // height. The 33dp bottom padding leaves 176 − 33 = 143dp for the drawable.
        Image(
            modifier = Modifier
                .widthIn(min = 240.dp)
                .height(176.dp)
                .align(Alignment.CenterHorizontally)
                .padding(start = 20.dp, end = 20.dp, bottom = 33.dp),
            painter = painterResource(DrawableResources.img_electro_pass),
            contentDescription = "충전패스 대표 이미지",
        )
    }
}

/**
 * 충전패스 안내 문구 영역
 */
@Composable
internal fun InfoLayout() {
    // This Box fills the width with the bg colour, which sets the notice block apart from the
    // primary2 background of the outer Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignColorPalette.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 32.dp, top = 20.dp, end = 17.dp, bottom = 38.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first two lines get 8dp of bottom spacing and the last gets none, so the
            // column's own 38dp bottom padding alone closes the block.
            DotText(
                modifier = Modifier
                    .padding(bottom = 8.dp),
                text = stringResource(StringIds.electro_pass_main_pass_message_1)
            )
            DotText(
                modifier = Modifier
                    .padding(bottom = 8.dp),
                text = stringResource(StringIds.electro_pass_main_pass_message_2)
            )
            DotText(text = stringResource(StringIds.electro_pass_main_pass_message_3))
        }
    }
}

/**
 * 라이브 충전소 목록 영역
 */
@Composable
private fun LiveLayout(
    list: List<BriteRioStation>,
    showStationDetail: (Int) -> Unit
) {
    // An empty list skips both the section title and the row. The enclosing LazyColumn item then
    // shows nothing, and no blank header or 70dp gap appears.
    if (list.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(start = 30.dp, bottom = 10.dp),
            text = stringResource(StringIds.electro_pass_main_live_title),
            color = DesignColorPalette.neutral1,
            style = body1Bold,
        )
        // This row has its own remembered list state, so its horizontal scroll is independent of
        // the screen's vertical scrollState.
        val scrollState = rememberLazyListState()
        // The 30dp horizontal content padding lines the first card up with the title's 30dp start
        // padding, while cards can still scroll to the row's edges. The 70dp bottom padding
        // separates the row from the next section.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = 70.dp),
            state = scrollState,
            contentPadding = PaddingValues(horizontal = 30.dp)
        ) {
            // Each card is 140dp wide, but the end padding comes before border and
            // singleClickable. The visible border and the tap area therefore cover only 140 − 8 =
            // 132dp, which leaves an 8dp gap between cards.
            items(list) { station ->
                Column(
                    modifier = Modifier
                        .width(140.dp)
                        .padding(end = 8.dp)
                        .border(
                            1.dp,
                            colorResource(ColorResources.primary_1_3),
                            RoundedCornerShape(8.dp)
                        )
                        .singleClickable {
                            // Only the station's id goes upward, so the receiver must find the
                            // station from that id.
                            showStationDetail(station.id)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(Modifier.height(16.dp))
                    Image(
                        modifier = Modifier
                            .width(42.dp)
                            .wrapContentHeight()
                            .align(Alignment.CenterHorizontally),
                        painter = painterResource(DrawableResources.ic_electro_live),
                        contentDescription = "라이브 아이콘"
                    )
                    // The name is limited to one line with an ellipsis, so a long name never makes
                    // a card taller. The 16dp side padding leaves 132 − 32 = 100dp of text width,
                    // matching the image width below.
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 10.dp)
                            .align(Alignment.CenterHorizontally),
                        text = station.name,
                        color = DesignColorPalette.neutral1,
                        style = body1Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // station.imageUrl is loaded asynchronously into a fixed 100×77dp box. Crop
                    // fills the box whatever the image's aspect ratio, and the clip rounds the
                    // cropped corners.
                    AsyncImage(
                        modifier = Modifier
                            .size(100.dp, 77.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .align(Alignment.CenterHorizontally),
                        model = station.imageUrl,
                        contentDescription = "충전기 현황 이미지",
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * 충전패스 안내 영역
 */
@Composable
internal fun ContentLayout() {
    // The Column's 24dp side padding sets the horizontal inset for all three feature rows. Its
    // 42dp bottom padding separates them from the register button.
    Column(
        modifier = Modifier
            .padding(start = 24.dp, end = 24.dp, bottom = 42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Content(
            modifier = Modifier.padding(bottom = 20.dp),
            icon = DrawableResources.ic_electro_main_content_1,
            title = stringResource(StringIds.electro_pass_main_content_1_title),
            message = stringResource(StringIds.electro_pass_main_content_1_message),
        )
        Content(
            modifier = Modifier.padding(bottom = 20.dp),
            icon = DrawableResources.ic_electro_main_content_3,
            title = stringResource(StringIds.electro_pass_main_content_2_title),
            message = stringResource(StringIds.electro_pass_main_content_2_message),
        )
        // Last row: its bottom padding is 0dp because the Column's 42dp bottom padding already
        // follows. It is the only row that passes a subMessage.
        Content(
            modifier = Modifier.padding(bottom = 0.dp),
            icon = DrawableResources.ic_electro_main_content_2,
            title = stringResource(StringIds.electro_pass_main_content_3_title),
            message = stringResource(StringIds.electro_pass_main_content_3_message),
            subMessage = stringResource(StringIds.electro_pass_main_content_3_sub_message)
        )
    }
}

/**
 * 충전패스 안내 아이템
 */
@Composable
internal fun Content(
    modifier: Modifier,
    @DrawableRes icon: Int,
    title: String,
    message: String,
    subMessage: String? = null,
) {
    // The Row aligns children to the top, but the icon overrides this with CenterVertically. The
    // 42dp icon is therefore centred against the full height of the text column, whether that
    // column holds two lines or three.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(icon),
            contentDescription = "충전패스 설명 아이콘",
        )
        // fillMaxWidth is measured after the 42dp icon, so the text column takes the remaining row
        // width. The 20dp start padding keeps the text away from the icon.
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(bottom = 1.dp),
                text = title,
                color = DesignColorPalette.neutral2,
                style = body1Bold
            )
            Text(
                text = message,
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
            // With the default null, no third line is drawn and the row holds only the title and
            // message.
            if (subMessage != null) {
                Text(
                    text = subMessage,
                    color = DesignColorPalette.neutral2,
                    style = caption1Regular
                )
            }
        }
    }
}

/**
 * 충전패스 등록 버튼
 */
@Composable
private fun BottomButtonLayout(clickRegister: () -> Unit) {
    // The background matches the outer screen's primary2, so the button area blends with the page
    // behind the list.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignColorPalette.primary2)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // enabled is fixed to true, so the button can always be pressed. A press simply forwards
        // to clickRegister.
        PositiveButton(
            onClick = { clickRegister() },
            text = stringResource(StringIds.electro_pass_main_register),
            enabled = true,
            textStyle = body1Regular
        )
    }
}

/**
 * The preview wraps empty content in TDesignTheme, so it renders none of this screen's sections.
 */
@Preview
@Composable
private fun PreviewParkingPassRegisterScreen() {
    TDesignTheme {

    }
}
