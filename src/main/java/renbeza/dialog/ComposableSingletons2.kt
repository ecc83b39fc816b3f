/*
 * Keeps ready-made composable lambdas as vals on one object, so each lambda is built once and the
 * same instance is passed wherever it is used. Small pieces such as icons, list items, button
 * labels and button rows are combined into five dialogs through RenbezaCommonDialogLayout. Some
 * dialogs fill listContent with LazyList items, and others pass an image, a title and RowScope
 * button rows. Two of them keep local state with remember: a flag that highlights one list item,
 * and the text of an input field.
 */
package renbeza.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.textfield.RenbezaTextField
import app.resources2.DrawableIds
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import androidx.compose.foundation.layout.ColumnScope

/**
 * 공통 다이얼로그 레이아웃에서 쓰는 컴포저블 람다 모음.
 */
internal object ComposableSingletons2 {

    /**
     * A ColumnScope slot that emits nothing, for a layout slot that should stay empty.
     */
    internal val emptySlotLambda:  @Composable (ColumnScope.() -> Unit) = {
    }

    /**
     * Uses the 24 dp drawable and a minimum width of 36 dp, the same minimum the 16 dp and arrow
     * icons use, so the visual slot keeps one minimum width whichever icon it shows. A null
     * contentDescription marks the image as decorative.
     */
    internal val addIconLambda:  @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_24_add),
            modifier = Modifier.defaultMinSize(minWidth = 36.dp),
            contentDescription = null
        )
    }

    /**
     * Same as addIconLambda but with the 16 dp drawable.
     */
    internal val addIconSmallLambda:  @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_16_add),
            modifier = Modifier.defaultMinSize(minWidth = 36.dp),
            contentDescription = null
        )
    }

    /**
     * Has a LazyItemScope receiver so it can be passed straight to item(content = ...) inside
     * listContent.
     */
    internal val passcodeItemLambda:  @Composable LazyItemScope.() -> Unit = {
        RenbezaCommonDialogDefaultItem(
            title = stringResource(StringIds.base_passcode_enter_again),
            visual = addIconSmallLambda
        )
    }

    /**
     * Arrow icon with the same 36 dp minimum width, used as the visual of the not-now item.
     */
    internal val arrowIconLambda:  @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_08_arrow),
            modifier = Modifier.defaultMinSize(minWidth = 36.dp),
            contentDescription = null
        )
    }

    /**
     * List item whose visual is the arrow icon.
     */
    internal val notNowItemLambda:  @Composable LazyItemScope.() -> Unit = {
        RenbezaCommonDialogDefaultItem(
            title = stringResource(StringIds.base_app_rating_dialog_btn_not_now),
            visual = arrowIconLambda
        )
    }

    /**
     * The remember call keeps checkedState across recompositions, and it starts again at false
     * whenever this dialog leaves and re-enters composition.
     */
    internal val checkedDialogLambda:  @Composable () -> Unit = {
        val checkedState = remember { mutableStateOf(false) }

        RenbezaCommonDialogLayout(
            title = stringResource(StringIds.base_another_phone_confirm_far_region),
            button = stringResource(StringIds.bike_report),
            listContent = {
                item {
                    // Each click flips the flag. From false, the first click sets true and
                    // highlights the title, and a second click sets false again. Reading
                    // checkedState.value here makes this item recompose when the flag changes.
                    RenbezaCommonDialogDefaultItem(
                        title = stringResource(StringIds.base_another_phone_confirm_far_region),
                        visual = addIconLambda,
                        onClick = { checkedState.value = !checkedState.value },
                        isHighlightText = checkedState.value
                    )
                }

                item(content = passcodeItemLambda)

                item(content = notNowItemLambda)
            }
        )
    }

    /**
     * Passes only a title, so the visual and click behaviour come from the item's default
     * parameters.
     */
    internal val closeItemLambda:  @Composable LazyItemScope.() -> Unit = {
        RenbezaCommonDialogDefaultItem(title = stringResource(StringIds.base_close))
    }

    /**
     * Title-only item, like closeItemLambda.
     */
    internal val confirmItemLambda:  @Composable LazyItemScope.() -> Unit = {
        RenbezaCommonDialogDefaultItem(title = stringResource(StringIds.base_another_phone_confirm))
    }

    /**
     * Title-only item, like closeItemLambda.
     */
    internal val boardingItemLambda:  @Composable LazyItemScope.() -> Unit = {
        RenbezaCommonDialogDefaultItem(title = stringResource(StringIds.base_boarding))
    }

    /**
     * The list shows items in the order they are added: close, then confirm, then boarding.
     */
    internal val farRegionLayoutLambda: @Composable () -> Unit = {
        RenbezaCommonDialogLayout(
            title = stringResource(StringIds.base_another_phone_confirm_far_region),
            listContent = {
                item(content = closeItemLambda)
                item(content = confirmItemLambda)
                item(content = boardingItemLambda)
            }
        )
    }

    /**
     * 48 dp warning image with no size modifier, decorative because contentDescription is null.
     */
    internal val warningImageLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null
        )
    }

    /**
     * Label is a fixed literal, not a string resource.
     */
    internal val closeTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "닫기")
    }

    /**
     * weight(1f) inside the RowScope makes the button fill the row width left over by unweighted
     * siblings.
     */
    internal val primaryButtonRowLambda: @Composable (RowScope.() -> Unit) = {
        RenbezaButtons.PrimaryH52(
            modifier = Modifier.weight(1f),
            onClick = {},
            text = closeTextLambda
        )
    }

    /**
     * Dialog with an image, a title and one primary button row, and no list.
     */
    internal val farRegionDialogLambda: @Composable () -> Unit = {
        RenbezaCommonDialogLayout(
            image = warningImageLambda,
            title = stringResource(StringIds.base_another_phone_confirm_far_region),
            primaryButtonRowContent = primaryButtonRowLambda
        )
    }

    /**
     * Same drawable as warningImageLambda, kept as a separate instance for
     * warningDialogLayoutLambda.
     */
    internal val warningIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null
        )
    }

    /**
     * Fixed literal label for the confirm button.
     */
    internal val confirmTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "확인")
    }

    /**
     * Full-width primary button, the same setup as primaryButtonRowLambda.
     */
    internal val confirmButtonRowLambda: @Composable (RowScope.() -> Unit) = {
        RenbezaButtons.PrimaryH52(
            modifier = Modifier.weight(1f),
            onClick = {},
            text = confirmTextLambda
        )
    }

    /**
     * Fixed literal label for the outlined button.
     */
    internal val outlinedCloseTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "닫기")
    }

    /**
     * Outlined-style button row, weighted to fill the row.
     */
    internal val outlinedButtonRowLambda: @Composable (RowScope.() -> Unit) = {
        RenbezaButtons.OutlinedH52(
            modifier = Modifier.weight(1f),
            onClick = {},
            text = outlinedCloseTextLambda
        )
    }

    /**
     * Passes both a primary and an outlined button row, so the layout receives two button slots.
     */
    internal val warningDialogLayoutLambda: @Composable () -> Unit = {
        RenbezaCommonDialogLayout(
            image = warningIconLambda,
            title = stringResource(StringIds.base_another_phone_confirm_far_region),
            primaryButtonRowContent = confirmButtonRowLambda,
            outlinedButtonRowContent = outlinedButtonRowLambda
        )
    }

    /**
     * Fixed literal label for the text-field dialog's primary row.
     */
    internal val outlinedConfirmTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "확인")
    }

    /**
     * Draws PrimaryH52 and is used as the primary row of stateFieldDialogLambda.
     */
    internal val confirmOutlinedRowLambda: @Composable (RowScope.() -> Unit) = {
        RenbezaButtons.PrimaryH52(
            modifier = Modifier.weight(1f),
            onClick = {},
            text = outlinedConfirmTextLambda
        )
    }

    /**
     * Fixed literal label for the text-field dialog's outlined row.
     */
    internal val outlinedCloseTextLambda2: @Composable (RowScope.() -> Unit) = {
        Text(text = "닫기")
    }

    /**
     * Outlined button row used by stateFieldDialogLambda.
     */
    internal val outlinedCloseRowLambda: @Composable (RowScope.() -> Unit) = {
        RenbezaButtons.OutlinedH52(
            modifier = Modifier.weight(1f),
            onClick = {},
            text = outlinedCloseTextLambda2
        )
    }

    /**
     * The text starts empty. The field shows only what is stored here, so onValueChange must
     * write every edit back or typing has no effect.
     */
    internal val stateFieldDialogLambda: @Composable () -> Unit = {
        val textState = remember { mutableStateOf("") }
        RenbezaCommonDialogLayout(
            title = stringResource(StringIds.base_another_phone_confirm_far_region),
            primaryButtonRowContent = confirmOutlinedRowLambda,
            outlinedButtonRowContent = outlinedCloseRowLambda,
            ) {
            // Passed as the layout's trailing content lambda, with 20 dp of padding on the left
            // and the right.
            RenbezaTextField(
                value = textState.value,
                onValueChange = { inputText -> textState.value = inputText },
                modifier = Modifier.padding(horizontal = 20.dp)
            )
        }
    }
}
