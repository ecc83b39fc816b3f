/*
 * Shows a centred dialog where the user types a new folder name and then saves or cancels. The
 * caller owns the text through `message`, and the dialog writes each edit back into it. `onBind`
 * runs once after the first composition. By then the field's `focusRequester` modifier is
 * attached, so the caller can use it at that point. The keyboard's Done action and the Confirm
 * button both pass the current text to `onClickSave`. The system back gesture and the Cancel
 * button both call `onClickNo`.
 */
package app.folder

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.TDesignTheme
import app.design.typography.bluegray100
import app.design.typography.bluegray150
import app.design.typography.bluegray200
import app.design.typography.bluegray400
import app.design.typography.bluegray950
import app.design.typography.primary3
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import ui.compose.screen.BtnWithIcon

@Composable
fun NewFolderDialog(
    message: MutableState<String>,
    focusRequester: FocusRequester,
    onBind: () -> Unit,
    onClickSave: (String) -> Unit,
    onClickNo: () -> Unit,
) {
    // Keyed on `Unit`, so it runs once each time the dialog enters composition. Recompositions
    // caused by typing do not call `onBind` again.
    LaunchedEffect(Unit) {
        onBind()
    }
    
    // While the dialog is composed, back presses are taken here and routed to the Cancel callback,
    // so they do not reach the screen underneath.
    BackHandler { onClickNo() }
    
    // `imePadding` lifts the row by the keyboard's height, so the dialog stays above the keyboard
    // while the field has focus.
    Row(
        modifier = Modifier
            .imePadding(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The column has no weight, so it is measured first at 30 + 288 + 30 = 348dp. The two 0.5
        // weights then split what is left equally. On a 400dp screen each spacer gets 26dp, which
        // centres the dialog.
        Spacer(modifier = Modifier.weight(0.5f))
        // `clip` comes before `background` so the background is painted inside the rounded
        // corners. In the other order it would fill the square bounds.
        Column(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .width(288.dp)
                .wrapContentHeight()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(28.dp))
            // The title is limited to one line with an ellipsis, so a long translation cannot make
            // the dialog taller.
            Text(
                text = stringResource(id = StringResourceIds.tag_new_tag),
                modifier = Modifier.padding(horizontal = 40.dp),
                style = TextStyle(
                    color = bluegray950,
                    fontSize = 19.sp,
                    lineHeight = 26.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            // The field reads from and writes to the caller's state, and each keystroke recomposes
            // the dialog. `take(30)` cuts any longer input, including pastes: pasting 40
            // characters keeps only the first 30. Keyboard Done sends whatever text is present at
            // that moment.
            OutlinedTextField(
                value = message.value,
                onValueChange = {
                    // Folder names are capped at 30 characters
                    message.value = it.take(30)
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 20.dp, end = 20.dp),
                textStyle = TextStyle(
                    color = bluegray950,
                    fontSize = 16.sp
                ),
                placeholder = {
                    Text(
                        text = stringResource(id = StringResourceIds.tag_new_tag_hint)
                    )
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onClickSave(message.value)
                    }
                ),
                singleLine = true,
                shape = RoundedCornerShape(4.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = bluegray950,
                    backgroundColor = bluegray100,
                    cursorColor = primary3,
                    focusedBorderColor = bluegray150,
                    unfocusedBorderColor = bluegray150,
                    placeholderColor = bluegray400
                ),
                trailingIcon = {
                    Row(
                        modifier = Modifier.padding(start = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Clears the entered folder name
                        BtnWithIcon(
                            modifier = Modifier
                                .padding(
                                    top = 10.dp,
                                    end = 12.dp,
                                    bottom = 10.dp,
                                )
                                .size(24.dp)
                                .singleClickable {
                                    // Emptying the state disables Confirm and turns its label grey
                                    // on the next recomposition.
                                    message.value = ""
                                },
                            icon = DrawableIds.ic_24_delete_circle
                        )
                    }
                }
            )
            
            Spacer(modifier = Modifier.height(28.dp))
            
            // A half-dp horizontal rule separates the input area from the button row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5f.dp),
                color = bluegray200
            )
            
            // Both buttons have weight 0.5, so they split the width left after the fixed 0.5dp
            // vertical divider between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                
                // Cancel leaves `message` unchanged. Any cleanup is up to the `onClickNo` handler.
                Button(
                    onClick = {
                        onClickNo()
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .height(52.dp),
                    shape = RoundedCornerShape(0.dp),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = MaterialTheme.colors.background,
                        contentColor = bluegray950,
                        disabledContentColor = bluegray400
                    )
                ) {
                    // The Cancel label has a fixed colour because this button is never disabled.
                    Text(
                        stringResource(id = StringResourceIds.text_cancel_btn),
                        color = bluegray950,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The vertical divider matches the button height, 52dp, so the line runs the full
                // height of the row.
                Divider(
                    modifier = Modifier
                        .height(52.dp)
                        .width(0.5f.dp),
                    color = bluegray200
                )
                
                // Confirm is enabled only when the text is non-empty. A name made only of spaces
                // still counts as non-empty, so " " enables it.
                Button(
                    onClick = {
                        onClickSave(message.value)
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .height(52.dp),
                    enabled = message.value.isNotEmpty(),
                    shape = RoundedCornerShape(0.dp),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = MaterialTheme.colors.background,
                        contentColor = bluegray950,
                        disabledContentColor = bluegray400
                    )
                ) {
                    // An explicit `color` overrides the button's content colour, so
                    // `disabledContentColor` would have no effect here. The grey-or-primary choice
                    // is therefore repeated from the same emptiness check that drives `enabled`.
                    Text(
                        text = stringResource(id = StringResourceIds.text_confirm_btn),
                        color = if (message.value.isEmpty()) bluegray400 else MaterialTheme.colors.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        
        // This trailing spacer mirrors the leading one. Without it the column would sit on the
        // right.
        Spacer(modifier = Modifier.weight(0.5f))
    }
}


/**
 * The preview supplies remembered state and a remembered focus requester, so typing in interactive
 * preview keeps its text across recompositions. All callbacks are no-ops.
 */
@Composable
@Preview
private fun PreviewNewFolderDialog() {
    // The theme wrapper makes `MaterialTheme.colors` resolve to the app's palette. It is needed
    // for the dialog background and the Confirm label colour.
    TDesignTheme {
        NewFolderDialog(
            message = remember {
                mutableStateOf("")
            },
            onBind = {
            
            },
            onClickSave = {
            
            },
            onClickNo = {
            
            },
            focusRequester = remember {
                FocusRequester()
            }
        )
    }
}
