package app.compose.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * The design system's text field: an optional header above, the bordered input box from
 * TextFieldCommonDecorationBox, and the helper, supporting or error text and the character count
 * below. With maxLength set, input past the limit is cut before onValueChange sees it.
 */
@Composable
fun RenbezaTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else RenbezaTextFieldDefaults.MaxLine,
    isError: Boolean = false,
    maxLength: Int? = null,
    showCharCount: Boolean = false,
    showClearButton: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textStyle: TextFieldTextStyle = RenbezaTextFieldDefaults.textStyle(),
    colors: RenbezaTextFieldColors = RenbezaTextFieldDefaults.colors(),
    paddingValues: TextFieldPaddingValues = RenbezaTextFieldDefaults.paddingValues(),
    shape: Shape = RenbezaTextFieldDefaults.shape,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    header: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    rightTextContent: (@Composable () -> Unit)? = null,
    helperText: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
) {
    val inputStyle = if (enabled) textStyle.inputTextStyle else textStyle.inputDisabledTextStyle
    val onLimitedValueChange: (String) -> Unit = { text ->
        onValueChange(if (maxLength != null && text.length > maxLength) text.take(maxLength) else text)
    }
    val showClear = showClearButton && enabled && value.isNotEmpty()
    val trailing: (@Composable () -> Unit)? =
        if (showClear || trailingIcon != null || rightTextContent != null) {
            {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (showClear) {
                        IconButton(onClick = { onLimitedValueChange("") }, modifier = Modifier.size(24.dp)) {
                            Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp))
                        }
                    }
                    rightTextContent?.invoke()
                    trailingIcon?.invoke()
                }
            }
        } else {
            null
        }

    Column(modifier = modifier) {
        if (header != null) {
            Box(modifier = Modifier.padding(bottom = 8.dp)) {
                ProvideTextStyle(textStyle.counterTextStyle) { header() }
            }
        }
        TextFieldCommonDecorationBox(
            value = TextFieldValue(value),
            interactionSource = interactionSource,
            textField = {
                BasicTextField(
                    value = value,
                    onValueChange = onLimitedValueChange,
                    enabled = enabled,
                    textStyle = inputStyle,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = singleLine,
                    maxLines = maxLines,
                    minLines = minLines,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(colors.cursorColor(isError).value),
                )
            },
            isError = isError,
            enabled = enabled,
            textStyle = textStyle,
            contentPadding = paddingValues,
            colors = colors,
            shape = shape,
            singleLine = singleLine,
            placeholder = placeholder,
            trailingIcon = trailing,
            prefix = leadingIcon,
        )
        val bottomText = supportingText ?: helperText
        if (bottomText != null || (showCharCount && maxLength != null)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Box(modifier = Modifier.weight(1f).padding(paddingValues.errorPadding)) {
                    if (bottomText != null) {
                        ProvideTextStyle(if (isError) textStyle.errorTextStyle else textStyle.hintTextStyle) {
                            bottomText()
                        }
                    }
                }
                if (showCharCount && maxLength != null) {
                    Text(
                        text = "${value.length}/$maxLength",
                        style = textStyle.counterTextStyle,
                        modifier = Modifier.padding(paddingValues.counterPadding)
                    )
                }
            }
        }
    }
}
