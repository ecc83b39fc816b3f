/*
 * Renders a Jetpack Compose screen for managing registered passes. Each pass shows its number, its
 * rapid and slow connector values, the chosen payment card and a delete link. A register box
 * follows the passes. The route reads the view model's current UI state and hands it, with four
 * callbacks, to the screen composable. The screen keeps only the list scroll state, which it
 * shares with the toolbar. The per-pass layout only reports taps upward: it passes the whole pass
 * for payment and only its id for deletion, so the caller decides what happens next.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import designcomponent.SelectBox
import vertical.common.compose.Toolbar
import vertical.common.compose.singleClickable
import app.briterio.BriteRioDetail
import app.resources6.StringIds
import app.navigation2.DrawableIds
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.robotoFamily

/**
 * Entry point that unwraps the view model for the screen. Each callback is forwarded by a lambda
 * that just calls it.
 */
@Composable
internal fun BriteRioManageRoute(
    viewModel: PassManageViewModel,
    clickPayment: (BriteRioDetail) -> Unit,
    clickDelete: (passId: Int) -> Unit,
    clickPassRegister: () -> Unit,
    finish: () -> Unit,
) {
    // The route passes the state value rather than the view model, so the preview below can build
    // the same screen from a hand-made PassManageUiState.
    val uiState = viewModel.uiState
    BriteRioManageScreen(
        uiState = uiState,
        clickPayment = { clickPayment(it) },
        clickDelete = { clickDelete(it) },
        clickPassRegister = { clickPassRegister() },
        finish = { finish() },
    )
}

@Composable
internal fun BriteRioManageScreen(
    uiState: PassManageViewModel.PassManageUiState,
    clickPayment: (BriteRioDetail) -> Unit,
    clickDelete: (passId: Int) -> Unit,
    clickPassRegister: () -> Unit,
    finish: () -> Unit,
) {
    // Remembered here so the list and the toolbar share one scroll position; the toolbar receives
    // it as lazyListState.
    val state = rememberLazyListState()
    Box(
        modifier = Modifier
            .background(DesignColorPalette.primary2)
            .statusBarsPadding()
    ) {
        // The list fills the Box, and its 26dp top content padding places the first pass below the
        // top edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(1f),
            state = state,
            contentPadding = PaddingValues(top = 26.dp)
        ) {
            val passes = uiState.passes
            // When passes is null or empty, the list gets no items at all, so neither pass cards
            // nor the register box appear and only the toolbar remains.
            if (!passes.isNullOrEmpty()){
                // Adds one item per pass in list order. No key is given, so items are identified
                // by position.
                items(passes) { pass ->
                    BriteRioLayout(
                        pass,
                        clickPayment,
                        clickDelete,
                    )
                }
                // 정기권 등록
                item {
                    // singleClickable sits on the outer Box, so the whole area inside the 30dp
                    // padding reports the register tap, not just the bordered surface.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(30.dp)
                            .singleClickable { clickPassRegister() }
                    ) {
                        // The border is drawn first, then the content is clipped to the same 4dp
                        // rounded shape so the background stays inside the outline. The payment
                        // box below reuses the same styling.
                        Surface(
                            color = DesignColorPalette.bg2,
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 1.dp,
                                    color = DesignColorPalette.neutral6,
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .clip(RoundedCornerShape(4.dp))
                                .align(Alignment.CenterStart)
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp)
                            )
                        }
                    }
                }
            }
        }
        // Declared after the list and aligned to the top of the Box. Back taps go straight to
        // finish, and the bottom border stays hidden with clicks disabled in that state.
        Toolbar(
            modifier = Modifier
                .align(Alignment.TopCenter),
            lazyListState = state,
            title = stringResource(id = StringIds.electro_pass_manage_title),
            isShowBottomBorder = false,
            isClickableWhenBottomBorderIsHidden = false,
            onBackClick = finish
        )
    }
}

/**
 * Emits the rows for one pass in order: number, rapid connector, slow connector, payment, delete
 * link and divider. Every value is shown as BriteRioDetail holds it, with no formatting here.
 */
@Composable
private fun BriteRioLayout(
    pass: BriteRioDetail,
    clickPayment: (BriteRioDetail) -> Unit,
    clickDelete: (passId: Int) -> Unit
) {
    // 정기권 번호
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, top = 36.dp, end = 30.dp, bottom = 14.dp)
    ) {
        Text(
            text = pass.number,
            color = DesignColorPalette.neutral1,
            style = headlineBold
        )
    }

    // 급속 커넥터
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp, bottom = 14.dp)
    ) {
        // The label is centred vertically against the taller SelectBox, and its 24dp end padding
        // sets the gap before the box.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 24.dp),
            text = stringResource(id = StringIds.electro_pass_register_rapid),
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
        // weight(1f) gives the SelectBox all the width left after the label.
        SelectBox(
            modifier = Modifier.weight(1f),
            enableBox = true,
            value = pass.rapidConnector
        )
    }

    // 완속 커넥터
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp, bottom = 14.dp)
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 24.dp),
            text = stringResource(id = StringIds.electro_pass_register_slow),
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
        // Same layout as the rapid row, but showing slowConnector.
        SelectBox(
            modifier = Modifier.weight(1f),
            enableBox = true,
            value = pass.slowConnector
        )
    }

    // 결제수단
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp, bottom = 14.dp)
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 24.dp),
            text = stringResource(id = StringIds.electro_pass_register_payment),
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
        // The whole payment box is clickable and sends the full pass, so the caller receives the
        // card fields along with the id.
        Box(
            Modifier
                .weight(1f)
                .clickable { clickPayment.invoke(pass) }
        ) {
            Surface(
                color = DesignColorPalette.bg2,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral6,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .align(Alignment.CenterStart)
            ) {
                // SpaceBetween, combined with the weighted name text, keeps the arrow at the right
                // edge inside a fixed 56dp height.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Coil loads the card image from pass.cardImage asynchronously into a fixed 36
                    // by 24 dp slot, so the row layout does not shift while the image loads.
                    AsyncImage(
                        model = pass.cardImage,
                        contentDescription = "선택된 카드 이미지",
                        modifier = Modifier
                            .width(36.dp)
                            .height(24.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))

                    // weight(1f), a single line and an ellipsis together mean a long card name is
                    // cut off instead of pushing the arrow out of the row.
                    Text(
                        text = pass.cardName,
                        modifier = Modifier.weight(1f),
                        color = DesignColorPalette.neutral1,
                        style = body1Regular,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(4.dp))
                        // The arrow is decorative, so contentDescription is null and accessibility
                        // services skip it.
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp, bottom = 30.dp),
    ) {
        // Aligned TopEnd so the link sits at the right edge. Through singleClickable, it sends
        // only the pass id to clickDelete.
        Text(
            text = stringResource(id = StringIds.electro_pass_manage_delete),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .singleClickable {
                    clickDelete.invoke(pass.id)
                },
            style = TextStyle(
                color = DesignColorPalette.neutral4,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = robotoFamily,
                textDecoration = TextDecoration.Underline,
                lineHeight = 16.sp,
            ),
        )
    }

    // 디바이더
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(DesignColorPalette.neutral6)
            .padding(bottom = 30.dp)
    )

}

/**
 * Builds the screen inside TDesignTheme from two sample passes that differ in id and card name,
 * with no-op callbacks.
 */
@Composable
private fun PreviewParkingPassManageScreen() {
    TDesignTheme {
        BriteRioManageScreen(
            uiState = PassManageViewModel.PassManageUiState(
                passes = listOf(
                    BriteRioDetail(
                        id = 1,
                        number = "11232332",
                        rapidConnector = "DCCCS(콤보1타입)",
                        rapidConnectorType = "ccs_type1",
                        slowConnector = "DCCCS(콤보1타입)",
                        cardKey = "",
                        cardName = "삼성페이 삼성카드앱",
                        cardImage = ""
                    ),
                    BriteRioDetail(
                        id = 2,
                        number = "11232332",
                        rapidConnector = "DCCCS(콤보1타입)",
                        rapidConnectorType = "ccs_type1",
                        slowConnector = "DCCCS(콤보1타입)",
                        cardKey = "",
                        cardName = "삼성페이 우리카드앱",
                        cardImage = ""
                    ),
                ),
            ),
            clickPayment = {},
            clickDelete = {},
            clickPassRegister = {},
            finish = {}
        )
    }
}
