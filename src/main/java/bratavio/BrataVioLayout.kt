/*
 * Lays out a station header inside a ConstraintLayout scope owned by the caller: a title block, a
 * row of four tappable menu tiles, a thin separator, a fixed gap, and a tooltip under the review
 * tile. BrataVioLayout holds the station data and the tap callbacks. Each call to invoke resets
 * the scope, creates nine references, chains the four tiles horizontally and constrains every
 * element relative to the ones above it. Each tile is drawn by electroMenu, which wraps
 * ElectroMenuItem in a clickable Surface and forwards taps to the callback or action object given
 * for that tile. The bookmark icon and the review tooltip follow the current bookmark state and
 * review count in the data.
 */
package bratavio

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.design.typography.DesignColorPalette
import app.design.typography.captionMedium
import app.design.typography.headlineBold
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.domain.CompositePoiBrataVio
import vertical.common.compose.singleClickable

/**
 * Invoked as a composable from inside the ConstraintLayout that owns scope, so every element it
 * emits is placed by that layout.
 */
internal class BrataVioLayout(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onHelpersChanged: () -> Unit,
    private val info: CompositePoiBrataVio,
    private val onQrClick: () -> Unit,
    private val onBookmarkClick: (CompositePoiBrataVio) -> Unit,
    private val onStationSelected: (Int, String) -> Unit,
    private val onReviewCountSelected: (Int, String, Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Clears the helper state the shared scope kept from an earlier composition, so the
        // references and chain created next start fresh instead of piling onto stale ones.
        scope.reset()
        // Destructures nine references in a fixed order, and each element below binds to one of
        // them by name, so a new element needs a new name added here.
        val (constraintTop, constraintTitle, constraintBookMark, constraintTrouble, constraintReview, constraintQr, constraintDivide, constraintRegister, constraintTooltip) = scope.createRefs()
        // SpreadInside pins the bookmark and QR tiles to the chain ends and spaces the trouble and
        // review tiles evenly between them; the chain sets only horizontal placement, so each tile
        // still gets its own constraint below.
        scope.createHorizontalChain(constraintBookMark, constraintTrouble, constraintReview, constraintQr, chainStyle = ChainStyle.SpreadInside)
        Column(
            modifier = with(scope) { Modifier.constrainAs(constraintTop, ConstrainToParentTopFillWidth) }.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // An 8 dp band in neutral6 sits above the title inside the top column.
            Divider(modifier = Modifier.height(8.dp), color = DesignColorPalette.neutral6)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight().padding(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart) {
                Text(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_title),
                    style = headlineBold
                )
            }
        }

        // Each constraint object is remembered against the reference it anchors to, so
        // recomposition reuses it unless that reference changes; padding comes before width here,
        // so this slot measures 20 + 72 = 92 dp while its content stays 72 dp.
        val bookmarkConstraintAction = remember(constraintTop) { ConstrainBelowOnlyE(constraintTop) }
        electroMenu(modifier = with(scope) { Modifier.padding(start = 20.dp).constrainAs(constraintBookMark, bookmarkConstraintAction) }.width(72.dp).heightIn(min = 80.dp),
            iconRes = if (info.bookMarkState is CompositePoiBrataVio.BookMarkState.Bookmarked)
            DrawableIds.navi_ic_24_favorite_primary1 else DrawableIds.navi_ic_24_favorite_gray,
            title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_registered_bookmark),
            onClick = InvokeIfNotBookmarked(info, onBookmarkClick))
        val troubleConstraintAction = remember(constraintTop) { ConstrainBelowOnlyG(constraintTop) }
        electroMenu(modifier = with(scope) { Modifier.constrainAs(constraintTrouble, troubleConstraintAction) }.width(72.dp).heightIn(min = 80.dp),
            iconRes = DrawableIds.navi_ic_24_trouble_black,
            title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_trouble),
            onClick = StationSelected(onStationSelected, info))
        val reviewConstraintAction = remember(constraintTop) { ConstrainBelowOnlyI(constraintTop) }
        electroMenu(modifier = with(scope) { Modifier.constrainAs(constraintReview, reviewConstraintAction) }.width(72.dp).heightIn(min = 80.dp),
            iconRes = DrawableIds.navi_ic_24_talk,
            title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_review),
            onClick = StationReviewCountSelected(onReviewCountSelected, info),
            contentCount = info.reviewSummary.reviewCount)
        val qrConstraintAction = remember(constraintTop) { ConstrainBelowOnlyK(constraintTop) }
        // Mirrors the bookmark tile: end padding before width makes this slot 92 dp, keeping 20 dp
        // between the QR content and the right end of the chain.
        electroMenu(modifier = with(scope) { Modifier.padding(end = 20.dp).constrainAs(constraintQr, qrConstraintAction) }.width(72.dp).heightIn(min = 80.dp),
            iconRes = DrawableIds.navi_ic_24_qr,
            title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_qr),
            onClick = onQrClick)

        // The 2 dp separator is anchored under the QR tile only; since every tile has a minimum
        // height of 80 dp, it lines up under the whole row unless another tile grows taller.
        val divideConstrainAction = remember(constraintQr){ ConstrainBelowAndFillWidthA(constraintQr) }
        Spacer(
            modifier = with(scope) { Modifier.constrainAs(constraintDivide, divideConstrainAction) }.height(2.dp).fillMaxWidth().background(DesignColorPalette.bg)
        )

        val registerConstrainAction = remember(constraintDivide){ ConstrainBelowAndFillWidthB(constraintDivide) }
        // Leaves a 30 dp empty gap under the separator; nothing else in this layout is anchored to
        // it.
        Spacer(modifier = with(scope) { Modifier.constrainAs(constraintRegister, registerConstrainAction) }.height(30.dp))

        // The tooltip is anchored under the review tile, so its arrow points at the entry whose
        // count it comments on.
        val tooltipConstrainAction = remember(constraintReview) { ConstrainBelowWithGapFillWidth(constraintReview) }
        Column(modifier = with(scope) { Modifier.constrainAs(constraintTooltip, tooltipConstrainAction) }.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally){
            // The tooltip appears only when there are no reviews; with one or more, the column
            // stays empty and wraps to zero size.
            if (info.reviewSummary.reviewCount == 0) {
                Image(painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_up_gray), contentDescription = null)
                Card(
                    modifier = Modifier.offset(y = (-0.2).dp),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = DesignColorPalette.message,
                    elevation = 0.dp) {
                    Text(
                        text = buildAnnotatedString {
                            append("니가 ")
                            // Only this middle span is coloured primary1; the surrounding text
                            // takes neutral1 from the Text color.
                            withStyle(style = SpanStyle(color = DesignColorPalette.primary1)) {
                                append("첫 리뷰어")
                            }
                            append("가 되어보는건 어때? (세 분◦) ⺢́͒ω⺢́͒)")
                        },
                        color = DesignColorPalette.neutral1,
                        style = captionMedium)
                }
            }
        }
    }
}

/**
 * One entry of the station's menu row: its icon and label, with a count badge when [contentCount]
 * is positive. Tapping it calls [onClick].
 */
@Composable
private fun electroMenu(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    onClick: () -> Unit,
    contentCount: Int? = null,
) {
    // singleClickable on the Surface makes the whole tile the tap target.
    Surface(modifier = modifier.singleClickable(onClick = onClick)) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // The trailing lambda passed to ElectroMenuItem is empty, so a tap on the tile reaches
            // onClick only through the Surface.
            ElectroMenuItem(iconRes, title, contentCount) {}
        }
    }
}
