/*
 * Renders the lab feature list in Compose: a header, then one row for each item that the view
 * model's LiveData holds. Each row uses either a layout with a preview button or a plain switch
 * layout. A LaunchedEffect collects the view model's UI event flow and turns each event into a
 * dialog callback, an animated scroll, or a brief simulated press on one row. The effect and the
 * rows share a list of MutableInteractionSource objects indexed by item position, so a press
 * emitted on source i shows the indication on row i.
 */
package laboratory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import design.body4SemiBold
import app.design.typography.primary2
import app.lab.DialogType
import app.lab.TitleContent
import app.toast.roundRippleClickable
import palette.ColorRes
import app.resources4.DrawableIds
import app.res.theme.ColorRes as ThemeColorRes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Before the LiveData emits, items is an empty list, so only the header is shown. Row clicks and
 * switch toggles do not go through this function; each item carries its own onClickSwitch and
 * onClickPreview callbacks.
 */
@Composable
fun LaboratoryScreen(
    labViewModel: LaboratoryViewModel,
    showPreviewDialog: (TitleContent) -> Unit,
    showWarningDialog: (DialogType) -> Unit
) {
    // ViewModel 에서 관리하는 데이터, Screen 과 연결
    val items by labViewModel.labItems.observeAsState(emptyList())

    // The list holds one interaction source per item and is rebuilt only when the item count
    // changes. For example, 3 items give sources 0 to 2. If the list is replaced by another of the
    // same length, the old sources are kept.
    val indicationSources = remember(items.size) {
        mutableStateListOf<MutableInteractionSource>().apply {
            repeat(items.size) {
                add(MutableInteractionSource())
            }
        }
    }
    val lazyListState = rememberLazyListState()

    // The effect is keyed on the source list. When the count changes, the old collection is
    // cancelled and a new one starts against the new list. launchIn(this) ties the collection to
    // the effect's scope, so it stops when the screen leaves composition.
    LaunchedEffect(indicationSources) {
        labViewModel.uiEvent.onEach {
            // Events are handled one at a time inside onEach. A suspending branch, the scroll or
            // the highlight delay, holds back the next event until it finishes. Event types not
            // listed here are ignored.
            when (it) {
                is LaboratoryEvent.ShowPreviewDialog -> showPreviewDialog(it.preview)
                is LaboratoryEvent.ShowWarningDialog -> showWarningDialog(it.warning)
                is LaboratoryEvent.ScrollTo -> lazyListState.animateScrollToItem(it.index)
                is LaboratoryEvent.ShowHighLighting -> {
                    // Unlike the row lookup below, this uses plain indexing, so the event index
                    // must be below the current item count.
                    val indicationSource =
                        indicationSources[it.index]
                    // The press is emitted at Offset.Zero and released 100 ms later, so the row's
                    // indication plays as if it had been tapped briefly.
                    val press = PressInteraction.Press(Offset.Zero)
                    indicationSource.emit(press)
                    delay(100)
                    indicationSource.emit(
                        PressInteraction.Release(press)
                    )
                }
                else -> { }
            }
        }.launchIn(this)
    }

    Surface(
        color = colorResource(id = ColorRes.blue_gray_100),
        modifier = Modifier.fillMaxSize()
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = lazyListState
        ) {
            // The header is lazy item 0, so lab item i sits at lazy index i + 1. ScrollTo passes
            // its index straight to animateScrollToItem, which counts the header, so an index of 1
            // reaches the first lab item.
            item {
                LabHeader()
            }

            // it.key.key becomes the lazy item key. LazyColumn does not accept duplicate keys, so
            // this value must be unique across items. getOrNull lets a row render without a
            // highlight source while the list is still being rebuilt.
            items.forEachIndexed { index, it ->
                item (key = it.key.key) {
                    // 아이템 출력
                    LabItem(
                        item = it,
                        position = index,
                        indication = indicationSources.getOrNull(index)
                    )
                    // The 1 dp gap lets the Surface's background color show between rows as a
                    // separator.
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
    }
}

/**
 * Draws the fixed banner image and the two-line intro text at the top of the list.
 */
@Composable
internal fun LabHeader() {
    Column(
        Modifier
            .fillMaxWidth()
            .background(primary2)
            .padding(vertical = 20.dp, horizontal = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = DrawableIds.img_120_lab),
            contentDescription = "실험실 기능"
        )
        Text(
            text = "누리맵의 새로운 아이디어를\n먼저 경험해보세요.",
            color = Color(0xFF8B919A),
            style = body2Regular,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}


/**
 * A non-null preview selects the layout with the preview button; otherwise the plain switch row is
 * used.
 */
@Composable
private fun LabItem(
    item: LaboratoryItem,
    position: Int,
    indication: InteractionSource?
) {
    // 아이템 타입에 따라 다른 View 를 반환하도록 함.
    if (item.key.preview != null)
        PreviewTypeLabItem(item, position, indication)
    else
        SwitchTypeLabItem(item, position, indication)

}

/**
 * The new checked value passed to onCheckedChange is ignored. The switch's state comes only from
 * item.isChecked, so it flips only once the item itself reports a new state. The fixed 52×24 dp
 * size is applied first, and the caller's modifier is added after it.
 */
@Composable
private fun LabSwitch(
    modifier: Modifier,
    item: LaboratoryItem,
    position: Int
) {
    Switch(
        checked = item.isChecked,
        onCheckedChange = { item.onClickSwitch(item, position) },
        modifier = Modifier
            .width(52.dp)
            .height(24.dp)
            .then(modifier),
        colors = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = ThemeColorRes.cool),
            checkedTrackColor = colorResource(id = ThemeColorRes.base_bg_color),
            uncheckedThumbColor = colorResource(id = ThemeColorRes.gray_100),
            uncheckedTrackColor = colorResource(id = ThemeColorRes.gray_500),
        )
    )
}

/**
 * Because clickable comes after the caller's modifier, any padding the caller passes lies outside
 * the click area. Only the bordered card responds to taps.
 */
@Composable
private fun PreviewButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .wrapContentSize()
            .then(modifier)
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, Color(0xFFDCE1EB)),
        elevation = 0.dp
    ) {
        Text(
            text = "기능 둘러보기",
            color = Color(0xff34D2B6),
            style = body4SemiBold,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
        )
    }
}

@Composable
private fun PreviewTypeLabItem(
    item: LaboratoryItem,
    position: Int,
    indication: InteractionSource?
) {
    // The highlight indication is attached only when a source exists. A tap anywhere on the row
    // calls onClickSwitch, the same as toggling the switch.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(primary2)
            .then(
                if (indication != null)
                    Modifier.indication(indication, LocalIndication.current)
                else
                    Modifier
            )
            .roundRippleClickable(true) {
                item.onClickSwitch(item, position)
            }
            .padding(horizontal = 20.dp)
    ) {
        // The desc and preview references are created even when those composables are skipped, so
        // constraints below can still name them.
        val (name, desc, switch, preview, bottomSpace) = createRefs()
        // The 17 dp top guideline matches the 17 dp vertical padding of the switch-type row, so
        // both row types place their titles at the same offset.
        val guideline = createGuidelineFromTop(17.dp)

        Text(
            text = stringResource(id = item.key.displayTitle),
            style = body1Regular,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .constrainAs(name) {
                    start.linkTo(parent.start)
                    top.linkTo(guideline)
                    // The title ends at the switch's start and fills that width, so a long title
                    // is ellipsized before it reaches the switch.
                    end.linkTo(switch.start)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                }
        )

        // 스위치
        LabSwitch(
            modifier = Modifier
                .padding(start = 26.dp, end = 20.dp)
                .constrainAs(switch) {
                    // The switch is centered vertically on the title line, not on the whole row.
                    top.linkTo(name.top)
                    bottom.linkTo(name.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                },
            item = item,
            position = position
        )

        // 제목 아래 12dp 에서 설명이 시작됨
        val descBarrier = createBottomBarrier(name, margin = 12.dp)

        // The description is optional. When present, it starts 12 dp below the title through
        // descBarrier and stops at the preview button.
        item.key.displayDesc?.let { desc_ ->
            Text(
                text = stringResource(id = desc_),
                color = Color(0xFFACB3BD),
                style = body2Regular,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .constrainAs(desc) {
                        start.linkTo(parent.start)
                        top.linkTo(descBarrier)
                        end.linkTo(preview.start)

                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                    }
            )
        }

        // LabItem sends only items with a preview here, so this block always renders the button in
        // practice.
        item.key.preview?.let {
            PreviewButton(
                modifier = Modifier
                    .padding(start = 26.dp)
                    .constrainAs(preview) {
                        // The button is centered vertically on the description text.
                        top.linkTo(desc.top)
                        bottom.linkTo(desc.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                    }
            ) {
                // Tapping the button calls onClickPreview, which is separate from the row tap that
                // toggles the switch.
                item.onClickPreview(item, position)
            }
        }

        // The barrier sits below whichever is lower, the description or the button. The 17 dp
        // spacer under it, pinned to the parent bottom, sets the row's bottom padding.
        val bottomBarrier = createBottomBarrier(desc, preview)

        Spacer(
            modifier = Modifier
                .height(17.dp)
                .constrainAs(bottomSpace) {
                    top.linkTo(bottomBarrier)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                }
        )
    }
}

/**
 * A simpler Row layout for items without a preview. The text column takes all width the switch
 * does not use.
 */
@Composable
private fun SwitchTypeLabItem(
    item: LaboratoryItem,
    position: Int,
    indication: InteractionSource?
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(primary2)
        .then(
            if (indication != null)
                Modifier.indication(
                    interactionSource = indication,
                    indication = LocalIndication.current
                )
            else
                Modifier
        )
        .roundRippleClickable(true) {
            // As with the preview layout, a tap on the whole row toggles the item through
            // onClickSwitch.
            item.onClickSwitch(item, position)
        }
        .padding(vertical = 17.dp, horizontal = 20.dp)
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // text layout
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // The title and description are each ellipsized within the weighted column, so the
            // switch keeps its width.
            Text(
                text = stringResource(id = item.key.displayTitle),
                overflow = TextOverflow.Ellipsis,
                style = body1Regular
            )
            // When present, the description sits 2 dp under the title.
            item.key.displayDesc?.let {
                Text(
                    text = stringResource(id = it),
                    modifier = Modifier.padding(top = 2.dp),
                    color = Color(0xFFACB3BD),
                    overflow = TextOverflow.Ellipsis,
                    style = body2Regular,
                )
            }
        }
        // The row's 20 dp horizontal padding plus this 20 dp end padding places the switch 40 dp
        // from the right edge, matching the preview layout.
        LabSwitch(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 26.dp, end = 20.dp)
                ,
            item = item,
            position = position
        )
    }
}
