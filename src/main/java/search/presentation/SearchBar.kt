/*
 * Draws a one-row search header: a square back button followed either by a fixed title or by a
 * single-line query field with an optional clear icon. VerticalSearchBar keeps no query state. The
 * caller passes the current TextFieldValue and mode, and gets every edit, tap, clear and search
 * back through callbacks. EDIT shows the title, INPUT enables the field and pulls focus to it, and
 * any other mode shows the field disabled.
 */
package search.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.design.typography.body1Regular
import app.design.typography.headlineRegular
import app.design.typography.neutral1
import search.VerticalSearchUiState

/**
 * A square 56dp button with zero content padding, no elevation and a white background, so its
 * content fills the whole tap area. The content comes from SearchBarComposables.lambda2, which
 * receives the button's RowScope.
 */
@Composable
fun BackButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.size(56.dp),
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        SearchBarComposables.lambda2(this)
    }
}

/**
 * Only focus and interaction sources are remembered here, so every change to query or mode must
 * come back from the caller as new parameters.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VerticalSearchBar(
    searchMode: VerticalSearchUiState.SearchMode,
    query: TextFieldValue,
    onTextFieldChange: (TextFieldValue) -> Unit,
    onClickBack: () -> Unit,
    onClickDeleteQuery: () -> Unit,
    onSearch: () -> Unit,
    onClickSearchBar: () -> Unit,
) {
    // Remembered so that the same requester stays attached to the text field across
    // recompositions.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Only INPUT enables typing, and any other non-EDIT mode renders the same field read-only.
    val isSearch = searchMode == VerticalSearchUiState.SearchMode.INPUT

    val windowInfo = LocalWindowInfo.current
    // Keyed on windowInfo, so the collector restarts only if that object changes. snapshotFlow
    // emits the focus flag at start and on every change. The keyboard is therefore requested each
    // time the window gains focus, whatever searchMode is, and a null controller just skips the
    // call.
    LaunchedEffect(windowInfo) {
        snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                // 키보드 올리기 (IME)
                keyboardController?.show()
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onClick = onClickBack)

        // EDIT replaces both the text field and the clear icon with a title, so nothing in the row
        // accepts input in that mode.
        if (searchMode == VerticalSearchUiState.SearchMode.EDIT) {
            showEditTitle(
                Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 16.dp,
                    ),
            )
        } else {
            // weight(1f) lets the field take the width left after the back button and clear icon.
            // The click handler has no indication, so a tap calls onClickSearchBar without a
            // ripple. The decoration box uses zero content padding because spacing comes from the
            // modifier padding.
            BasicTextField(
                value = query,
                onValueChange = onTextFieldChange,
                modifier = Modifier
                    .padding(
                        start = 2.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 16.dp,
                    )
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickSearchBar,
                    )
                    .onGloballyPositioned {
                        // Runs after each placement of the field, when the earlier focusRequester
                        // modifier has already attached the requester. Switching into INPUT
                        // therefore focuses the field, and leaving it calls freeFocus.
                        if (isSearch) {
                            focusRequester.requestFocus()
                        } else {
                            focusRequester.freeFocus()
                        }
                    },
                enabled = isSearch,
                textStyle = body1Regular,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = { onSearch.invoke() },
                ),
                singleLine = true,
                decorationBox = { innerTextField ->
                    val interactionSourceOfDecorationBox = remember { MutableInteractionSource() }
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = query.text,
                        innerTextField = innerTextField,
                        enabled = isSearch, // 입력 가능상태면 true 입력 불가능 상태면 false
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSourceOfDecorationBox,
                        isError = false,
                        placeholder = {
                            // 텍스트 필드의 placeholder를 지정합니다.
                            SearchBarComposables.lambda1()
                        },
                        contentPadding = PaddingValues(0.dp),
                    )
                },
            )

            // For example, the query "a" has count 1, so the icon appears. An empty query hides
            // it, and the decoration box shows its placeholder instead.
            if (query.text.count() > 0) { // 텍스트 필드가 1개 이상일경우에만 Deletebtn이 나오도록 함
                // A 24dp icon with 4dp padding on each side. A tap only calls onClickDeleteQuery,
                // so clearing the text is left to the caller.
                Image(
                    painter = painterResource(id = DrawableIds.navi_ic_24_delete_circle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 4.dp,
                            top = 4.dp,
                            end = 4.dp,
                            bottom = 4.dp,
                        )
                        .size(24.dp)
                        .clickable(
                            onClick = onClickDeleteQuery,
                        ),
                )
            }
        }
    }
}

/**
 * A single-line title from a string resource. Longer text is cut with an ellipsis instead of
 * wrapping and growing the row.
 */
@Composable
private fun showEditTitle(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(id = NaviVerticalStringIds.navi_vertical_search_edit_search_history),
        color = neutral1,
        style = headlineRegular,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
