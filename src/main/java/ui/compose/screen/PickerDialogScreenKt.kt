/*
 * Draws a picker dialog from a PickerViewModel: an optional title, a scrollable list of toggleable
 * option rows, and a button area whose layout depends on the model's multiple flag.
 * PickerDialogScreen reads the options and a name-keyed map of check states from the model. It
 * sends each row toggle back through onCheckedChangedMultiple or onCheckedChangedSingle as a copy
 * of the item carrying the new checked value. A row is drawn only if its option's name has an
 * entry in the states map, so the states must be filled before composition. The preview functions
 * build a sample model from a fixed brand list.
 */
package ui.compose.screen

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.confirmdialog.PickerViewModel
import app.design.R
import app.design.typography.TDesignTheme
import app.picker.PickerItem
import app.toast.ComposeUtil

/**
 * Sample options for the preview: the first two carry an imgUrl and so show a remote icon, and the
 * rest show text only.
 */
private val brandOptions: MutableList<PickerItem> = mutableListOf(
    PickerItem(
        "SK에너지",
        true,
        imgUrl = "https://cdn.example/icons/brand-v2/1349.png"
    ),
    PickerItem(
        "GS칼텍스",
        false,
        imgUrl = "https://cdn.example/icons/brand-v2/1348.png"
    ),
    PickerItem("현대오일뱅크", true),
    PickerItem("S-OIL", false),
    PickerItem("기타", false)
)
/**
 * The preview model is in multiple mode with both button labels set, so PickerDialogScreen takes
 * the two-button Row branch. Its submit listener does nothing with the list it receives.
 */
private val previewModel = PickerViewModel().apply {
    title = "주유소 브랜드"
    btnSubmitTxt = "적용하기"
    btnCancelTxt = "초기화"
    // Only the PickerItem references are added, so the model's list and brandOptions hold the same
    // item objects.
    options.addAll(brandOptions)
    multiple = true
    submitListener = { list ->

    }

}

@Composable
fun PickerDialogPreview() {
    TDesignTheme {
        PickerDialogScreen(previewModel)
    }
}

@Composable
fun PickerDialogScreen(viewModel: PickerViewModel) {
    // Only the top corners are rounded, so the bottom edge stays square, as for a sheet anchored
    // at the bottom of the screen.
    Surface(
        Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .background(
                color = MaterialTheme.colors.background
            ),
    ) {
        val configuration = LocalConfiguration.current
        // Caps the content height. In portrait, 56dp is subtracted, so an 800dp screen gives a
        // 744dp maximum. In landscape, the full height is used.
        val _height = configuration.screenHeightDp.dp
        val screenHeight = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) _height
        else _height - 56.dp

        // heightIn sets only a maximum, so a short list wraps its content and only a long list
        // reaches the cap.
        Column(
            Modifier
                .heightIn(max = screenHeight)
                .fillMaxWidth()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {


            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(24.dp)
            )

            // When the model's title is null, the title row is skipped and the list starts right
            // after the 24dp spacer.
            viewModel.title?.let {
                Title(
                    text = it
                )
            }

            // weight(1f, fill = false) lets the list shrink so the buttons and bottom spacer keep
            // their room once the column hits its maximum height. It does not stretch the list
            // when the content is short. Past that point, the list scrolls.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
            ) {

                // All options go into one lazy item, so every row is composed at once and the
                // LazyColumn only provides scrolling.
                item {

                    // Both pickers draw identical rows. The mode only decides which model callback
                    // receives the toggled item copy.
                    if (viewModel.multiple)
                        MultiChoicePicker(
                            options = viewModel.options,
                            states = viewModel.states,
                            modifier = Modifier.fillMaxWidth(),
                            checkChangedAction = { item -> viewModel.onCheckedChangedMultiple(item) },
                        )
                    else
                        SingleChoicePicker(
                            options = viewModel.options,
                            states = viewModel.states,
                            modifier = Modifier.fillMaxWidth(),
                            checkChangedAction = { item -> viewModel.onCheckedChangedSingle(item) },
                        )
                }

            } // end of LazyColumn


            // The submit label falls back to the txt_apply string resource. The cancel label has
            // no fallback, and a null value removes the negative button.
            val positiveBtnTxt = viewModel.btnSubmitTxt ?: stringResource(R.string.txt_apply)
            val negativeBtnTxt = viewModel.btnCancelTxt

            if (viewModel.multiple) {

                // In multiple mode, the submit button is always enabled, while in single mode it
                // follows hasChecked.
                Row(
                    Modifier
                        .padding(top = 24.dp, start = 20.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    // With a cancel label, the row splits its width 1:2 between the negative and
                    // positive columns, with an 8dp gap. Without one, the weighted positive column
                    // is the only child and takes the whole width.
                    negativeBtnTxt?.let {
                        Column(
                            Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            NegativeButton(
                                onClick = { viewModel.onClickNegative() },
                                text = negativeBtnTxt
                            )
                        }

                        Spacer(modifier = Modifier.width(8.dp))
                    }

                    Column(
                        Modifier.weight(2f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PositiveButton(
                            onClick = { viewModel.onSubmit() },
                            text = positiveBtnTxt,
                            enabled = true,
                        )
                    }
                }

            }
            // 하나라도 선택되면 적용하기 버튼 활성화
            else {

                // The two ButtonScreen calls differ only in whether a negative click handler and
                // label are passed. Both enable submit from hasChecked.
                if (negativeBtnTxt == null) {
                    ButtonScreen(
                        onNegativeClick = null,
                        onPositiveClick = { viewModel.onSubmit() },
                        positiveTxt = positiveBtnTxt,
                        negativeTxt = null,
                        positiveEnabled = viewModel.hasChecked,
                    )

                } else {
                    ButtonScreen(
                        onNegativeClick = { viewModel.onClickNegative() },
                        onPositiveClick = { viewModel.onSubmit() },
                        positiveTxt = positiveBtnTxt,
                        negativeTxt = negativeBtnTxt,
                        positiveEnabled = viewModel.hasChecked,
                    )
                }


            }


            // Bottom margin below the buttons; it counts toward the capped column height.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(20.dp)
            )

        }
    }
}

/**
 * Previews a checked row without imgUrl, so it shows the checked text colour and the marker but no
 * icon.
 */
@Composable
fun Preview_PickerCheckBox() {
    TDesignTheme {
        PickerCheckBox(
            item = PickerItem("주유소 브랜드"),
            onCheckedChange = {},
            checked = true
        )
    }
}

/**
 * Options are drawn in list order, and each row looks up its state by item name. Options with no
 * state entry are skipped silently. Two options with the same name share one state and always show
 * the same checked value. Because state.value is read during composition, changing it in the model
 * recomposes the affected rows.
 */
@Composable
fun MultiChoicePicker(
    options: List<PickerItem>,
    states: Map<String, MutableState<Boolean>>,
    modifier: Modifier,
    checkChangedAction: (PickerItem) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        options.forEach { item ->
            states[item.name]?.let { state ->
                PickerCheckBox(
                    item = item,
                    onCheckedChange = checkChangedAction,
                    checked = state.value
                )
            }
        }
    }
}

/**
 * Its body matches MultiChoicePicker, so keeping to a single selection relies entirely on the
 * checkChangedAction it is given.
 */
@Composable
fun SingleChoicePicker(
    options: List<PickerItem>,
    states: Map<String, MutableState<Boolean>>,
    modifier: Modifier,
    checkChangedAction: (PickerItem) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        options.forEach { item ->
            states[item.name]?.let { state ->
                PickerCheckBox(
                    item = item,
                    onCheckedChange = checkChangedAction,
                    checked = state.value
                )
            }
        }
    }
}

/**
 * A variant that takes the caller's modifier, a local drawable icon and a text slot. It sets no
 * height or fillMaxWidth, so sizing is left to the caller.
 */
@Composable
fun PickerCheckBox(
    modifier: Modifier,
    textContent: @Composable RowScope.() -> Unit,
    @DrawableRes iconResId: Int? = null,
    item: PickerItem,
    checked: Boolean,
    onCheckedChange: ((PickerItem) -> Unit)?,
) {
    // The row holds no checked state of its own. A tap passes a copy of the item with the toggled
    // value, and the marker only changes when the caller supplies a new checked value.
    Row(
        modifier = modifier
            .toggleable(
                value = checked,
                onValueChange = { checked -> onCheckedChange?.invoke(item.copy(checked = checked)) },
                role = Role.Checkbox
            ).padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon is optional and is given an empty contentDescription.
        iconResId?.let {
            Image(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterVertically)
                    .size(20.dp),
                painter = painterResource(it),
                contentDescription = "",
                alignment = Alignment.Center,
            )
        }

        // The text slot runs inside a weighted Row, so it fills the remaining width and keeps the
        // marker box at the end.
        Row(modifier = Modifier.weight(1f, fill = true)) {
            textContent.invoke(this)
        }

        // The fixed 24dp box keeps the marker's space even while it is hidden, so the text width
        // does not shift when the row toggles.
        Box(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp)
                .background(Color.Transparent)
                .align(Alignment.CenterVertically),

            contentAlignment = Alignment.CenterEnd
        ) {

            // The marker enters and leaves with AnimatedVisibility's default transitions whenever
            // checked changes.
            androidx.compose.animation.AnimatedVisibility(visible = checked) {
                Image(
                    modifier = Modifier
                        .padding(top = 6.dp, end = 6.dp)
                        .size(12.dp),
                    painter = painterResource(app.design.R.drawable.play_big_circle),
                    contentDescription = "",
                )

            }
        }
    }
}

/**
 * The row used by both pickers: full width, 56dp high, with the same toggle-by-copy behaviour as
 * the slot variant. The name text turns primary-coloured while checked.
 */
@Composable
fun PickerCheckBox(
    item: PickerItem,
    checked: Boolean,
    onCheckedChange: ((PickerItem) -> Unit)?,
) {
    Row(
        modifier = Modifier
            .toggleable(
                value = checked,
                onValueChange = { checked -> onCheckedChange?.invoke(item.copy(checked = checked)) },
                role = Role.Checkbox
            )
            .height(56.dp)
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),

        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {

        // When imgUrl is present, Coil loads the icon asynchronously from that URL, with the item
        // name as its content description.
        item.imgUrl?.let {
            coil.compose.AsyncImage(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterVertically)
                    .size(20.dp),

                model = it,
                contentDescription = item.name,
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }

        // The weight makes a long name take only the width left between the icon and the marker,
        // cut to one line with an ellipsis.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f, fill = true),
            text = item.name,
            fontSize = ComposeUtil.getSpDimension(R.dimen.navi_ui_body1),
            color = if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The marker box works as in the slot variant and keeps its 24dp space even when
        // unchecked.
        Box(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp)
                .background(Color.Transparent)
                .align(Alignment.CenterVertically),

            contentAlignment = Alignment.CenterEnd
        ) {

            androidx.compose.animation.AnimatedVisibility(visible = checked) {
                Image(
                    modifier = Modifier
                        .padding(top = 6.dp, end = 6.dp)
                        .size(12.dp),
                    painter = painterResource(app.design.R.drawable.play_big_circle),
                    contentDescription = "",
                )

            }
        }
    }


}
