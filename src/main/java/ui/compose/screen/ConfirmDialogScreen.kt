/*
 * Renders a confirm dialog from a ConfirmDialogViewModel as a surface with rounded top corners.
 * Inside, a message area with a title, message, optional extra content and an optional checkbox
 * sits above a row of buttons, arranged with ConstraintLayout. The checkbox shows the view model's
 * isChecked LiveData and reports changes through onCheckedChanged. The button callbacks wrap the
 * view model's listeners so that each click passes the checkbox's current value. The preview
 * functions build a fixed view model and render it under the light and dark themes.
 */
package ui.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.confirmdialog.ConfirmDialogViewModel
import app.design.DrawableResources
import app.design.TextSizeResources
import app.design.typography.TDesignTheme

@Composable
@Preview(
    name = "LightModeDialog",
    group = "Dialogs",
    showBackground = true,
    backgroundColor = 0xffffff,
)
/**
 * Same preview as the dark one, but TDesignTheme gets false and the preview background is white.
 */
fun LightModePreviewConfirmDialog() = TDesignTheme(false) {
    PreviewConfirmDialog()
}

@Composable
@Preview(
    name = "DarkModeDialog",
    group = "Dialogs",
    showBackground = true,
    backgroundColor = 0x000000,
)
fun DarkModePreviewConfirmDialog() = TDesignTheme(true) {
    PreviewConfirmDialog()
}

@Composable
@Preview
fun PreviewConfirmDialog() = ConfirmDialogScreen(previewModel, extraScreen = { Unit })

/**
 * Fields are set directly through apply; checkBoxTxt is non-null, so the previews also render the
 * checkbox.
 */
private val previewModel = ConfirmDialogViewModel().apply {
    title = "알림"
    msg = "내 장소에 저장하시겠습니까?"
    bgTouchCancelable = false
    checkBoxTxt = "다시 보지 않기"
    iconRes = DrawableResources.navi_ic_48_info
    titleSizeRes = TextSizeResources.navi_ui_title2
    cancelBtnText = "No"
    okBtnText = "Yes"
    isWarning = false
    dismissListener = { }
    negativeListener = { }
    positiveListener = { }
}

@Composable
fun ConfirmDialogScreen(
    viewModel: ConfirmDialogViewModel,
    extraScreen: @Composable () -> Unit,
    negativeButtonContent: (@Composable () -> Unit)? = null,
    positiveButtonContent: (@Composable () -> Unit)? = null
){
    // Starts as false until the LiveData emits, and recomposes this screen on each new value.
    val isChecked = viewModel.isChecked.observeAsState(false)

    // Modifier order matters: clip comes before background, so the fill is cut to the rounded
    // shape. Padding comes after, so the 24dp top and 20dp bottom gaps are filled with the
    // background colour.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .background(MaterialTheme.colors.background)
            .padding(top = 24.dp, bottom = 20.dp)
    ){
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ConstraintLayout {
                val (msgArea, btnArea) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(msgArea) {
                            width = Dimension.matchParent
                            height = Dimension.preferredWrapContent

                            top.linkTo(parent.top)
                            bottom.linkTo(btnArea.top)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Title(
                        icon = viewModel.iconRes,
                        text = viewModel.title,
                        textSize = viewModel.titleSizeRes
                    )
                    Message(
                        text = viewModel.msg,
                        colorRes = viewModel.msgColor,
                        textAlign = viewModel.textAlign?: TextAlign.Center,
                        extraScreen = extraScreen
                    )

                    // The checkbox is composed only when checkBoxTxt is non-null. Its ticked state
                    // is read from isChecked rather than held locally, so a change shows only
                    // after the view model updates that LiveData.
                    viewModel.checkBoxTxt?.let {
                        RoundedCheckBox(
                            checked = isChecked.value,
                            text = it,
                            checkChanged = { checked ->
                                viewModel.onCheckedChanged(checked)
                            }
                        )
                    }
                }

                // Button listeners receive the current checkbox state
                val negative: (() -> Unit)? = viewModel.negativeListener?.let {
                    // The lambda reads isChecked.value when clicked, not when built, so the
                    // listener gets the state at click time. It is rebuilt only when the listener
                    // or the State object changes. A null listener gives ButtonScreen a null
                    // callback.
                    remember(it, isChecked) {
                        { it(isChecked.value) }
                    }
                }

                val positive: (() -> Unit)? = viewModel.positiveListener?.let {
                    remember(it, isChecked) {
                        { it(isChecked.value) }
                    }
                }

                // A null okBtnText falls back to the platform's OK string.
                val positiveLabel = viewModel.okBtnText?:stringResource(id = android.R.string.ok)

                ButtonScreen(
                    modifier = Modifier.constrainAs(btnArea) {
                        // Only the bottom is linked, so the buttons stay pinned to the bottom and
                        // the message area fills the space above them.
                        height = Dimension.wrapContent

                        bottom.linkTo(parent.bottom)
                    },
                    onNegativeClick = negative,
                    onPositiveClick = positive,
                    positiveTxt = positiveLabel,
                    negativeTxt = viewModel.cancelBtnText,
                    isWarning = viewModel.isWarning,
                    leftContent = negativeButtonContent,
                    rightContent = positiveButtonContent
                )
            }

        }
    }

}
