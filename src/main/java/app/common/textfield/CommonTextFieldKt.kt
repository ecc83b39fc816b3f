/*
 * Provides a shared Compose text input in two overloads, one taking a plain String and one taking
 * a TextFieldValue. The String overload holds the cursor and selection in its own state, merges
 * them with the caller's text, and forwards to the TextFieldValue overload. That overload caps the
 * text at maxLength and draws a BasicTextField whose decoration is delegated to
 * CommonTextFieldDefaults.TextFieldDefaults. Below the field it lays out an optional error area
 * and a character counter. A private clear icon serves as the default trailing icon, and a preview
 * renders the String variant inside the theme.
 */
package app.common.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.navigation2.DrawableIds
import app.design.typography.TDesignTheme

// 定义公共输入框组件
@Composable
fun CommonTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    // 控制是否可点击
    enabled: Boolean = true,
    readOnly: Boolean = false,

    // 最小高度
    minHeight: Dp = CommonTextFieldDefaults.inputFieldMinHeight,
    // 最大行数
    maxLines: Int = Int.MAX_VALUE,
    // 背景边框宽度
    boxStrokeWidth: Dp = CommonTextFieldDefaults.boxStrokeWidthDp,
    // 聚焦时背景边框宽度
    boxStrokeWidthFocused: Dp = CommonTextFieldDefaults.boxStrokeWidthFocusedDp,
    // 垂直对齐
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    // 是否是单行
    singleLine: Boolean = false,

    // 交互事件
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    // 文本样式
    textStyle: TextFieldTextStyle = CommonTextFieldDefaults.textStyle(),
    // 颜色
    colors: TextFieldColors = CommonTextFieldDefaults.colors(),
    // 填充
    contentPadding: TextFieldPaddingValues = CommonTextFieldDefaults.paddingValues(),
    // 边框
    shape: Shape = CommonTextFieldDefaults.shape,
    // 键盘选项
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    // 键盘操作
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    // 输入的文本显示样式
    visualTransformation: VisualTransformation = VisualTransformation.None,
    // 最大字数，默认不限制
    maxLength: Int = Int.MAX_VALUE, // 默认不限制
    // 是否显示字数限制
    showCounter: Boolean = false,
    // 是否异常
    isError: Boolean = false,
    // 是否显示placeholder
    showPlaceholder: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
    // 异常信息区域
    errorContent: (@Composable () -> Unit)? = null,

    // 在文字之前插入的文字
    prefix: (@Composable () -> Unit)? = null,
    // 在文字之后插入的图标
    trailingIcon: (@Composable () -> Unit)? = {
        if (value.isNotEmpty() && enabled) {
            // The default trailing icon captures this call's value and enabled parameters, so the
            // clear button appears only while there is text and the field is enabled. Clearing
            // sends "" straight to the caller's onValueChange.
            ClearIcon(onValueChange)
        }
    },
    // 在文字之后插入的文字
    suffix: (@Composable () -> Unit)? = null,
) {
    // 使用 TextFieldValue 来管理文本和光标
    val fieldValueState = remember { mutableStateOf(TextFieldValue(value)) }

    // 外部传递进来的 value (String) 可能与 state 中的 text 不同步
    // 这里我们信任外部传进来的 value 是最新的源头：
    // 用外部 value 替换文本，保留原有的 selection

    val currentTextFieldValue = fieldValueState.value.copy(text = value)

    // 记录当前值，用于检测变化
    val textState = remember(value) { mutableStateOf(value) }

    // Forwards to the TextFieldValue overload. Each edit first stores the full TextFieldValue so
    // the selection survives the next recomposition. The caller is told only when the text differs
    // from textState. For example, moving the cursor inside "abc" yields text "abc" again, so only
    // the local state updates and onValueChange is not called. Because textState is remembered
    // with value as its key, it restarts at the caller's text whenever that text changes.
    CommonTextField(
        value = currentTextFieldValue,
        onValueChange = { newFieldValue ->
            fieldValueState.value = newFieldValue
            // 只有当文本内容发生变化时才回调 String
            val isTextChanged = textState.value != newFieldValue.text
            textState.value = newFieldValue.text

            if (isTextChanged) {
                // Only the text reaches the caller. Selection and composition stay in
                // fieldValueState.
                onValueChange(newFieldValue.text)
            }
        },
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        minHeight = minHeight,
        maxLines = maxLines,
        boxStrokeWidth = boxStrokeWidth,
        boxStrokeWidthFocused = boxStrokeWidthFocused,
        verticalAlignment = verticalAlignment,
        singleLine = singleLine,
        interactionSource = interactionSource,
        textStyle = textStyle,
        colors = colors,
        contentPadding = contentPadding,
        shape = shape,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        maxLength = maxLength,
        showCounter = showCounter,
        isError = isError,
        showPlaceholder = showPlaceholder,
        placeholder = placeholder,
        errorContent = errorContent,
        prefix = prefix,
        trailingIcon = trailingIcon,
        suffix = suffix
    )
}

// 定义公共输入框组件
@Composable
fun CommonTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    // 控制是否可点击
    enabled: Boolean = true,
    readOnly: Boolean = false,

    // 最小高度
    minHeight: Dp = CommonTextFieldDefaults.inputFieldMinHeight,
    // 背景边框宽度
    boxStrokeWidth: Dp = CommonTextFieldDefaults.boxStrokeWidthDp,
    // 聚焦时背景边框宽度
    boxStrokeWidthFocused: Dp = CommonTextFieldDefaults.boxStrokeWidthFocusedDp,
    // 垂直对齐
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    // 是否是单行
    singleLine: Boolean = false,
    // 最大行数
    maxLines: Int = Int.MAX_VALUE,

    // 交互事件
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    // 文本样式
    textStyle: TextFieldTextStyle = CommonTextFieldDefaults.textStyle(),
    // 颜色
    colors: TextFieldColors = CommonTextFieldDefaults.colors(),
    // 填充
    contentPadding: TextFieldPaddingValues = CommonTextFieldDefaults.paddingValues(),
    // 边框
    shape: Shape = CommonTextFieldDefaults.shape,
    // 键盘选项
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    // 键盘操作
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    // 输入的文本显示样式
    visualTransformation: VisualTransformation = VisualTransformation.None,
    // 最大字数，默认不限制
    maxLength: Int = Int.MAX_VALUE, // 默认不限制
    // 是否显示字数限制
    showCounter: Boolean = false,
    // 是否异常
    isError: Boolean = false,
    // 是否显示placeholder
    showPlaceholder: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
    // 异常信息区域
    errorContent: (@Composable () -> Unit)? = null,

    // 在文字之前插入的文字
    prefix: (@Composable () -> Unit)? = null,
    // 在文字之后插入的图标
    trailingIcon: (@Composable () -> Unit)? = {
        if (value.text.isNotEmpty() && enabled) {
            // Builds a fresh TextFieldValue from the empty string, so the cleared value carries
            // the default selection rather than the previous one.
            ClearIcon({ newText -> onValueChange(TextFieldValue(newText)) })
        }
    },
    // 在文字之后插入的文字
    suffix: (@Composable () -> Unit)? = null,
) {
    // 输入内容超过 maxLength 时截断
    val onValueChangeWithMaxLength: (TextFieldValue) -> Unit = { newValue ->
        if (newValue.text.length < maxLength) {
            // Shorter than maxLength, so the value passes through untouched. With the default
            // Int.MAX_VALUE, this branch is taken for any realistic length.
            onValueChange(newValue)
        } else {
            // Keeps only the first maxLength characters and leaves the other fields of the value
            // as they were. With maxLength 100, pasting to a 105-character text forwards the first
            // 100. A text of exactly 100 also lands here, and take returns it unchanged.
            onValueChange(newValue.copy(text = newValue.text.take(maxLength)))
        }
    }

    // Stacks the field above the error and counter row, so those extras sit under the input rather
    // than inside its border.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied first, and then full width and the minimum height are
        // added, so minHeight acts as a floor that the caller can still exceed. The disabled text
        // style is chosen whenever enabled is false. maxLines is forced to 1 in single-line mode,
        // regardless of the maxLines argument. The cursor colour follows the error state through
        // colors.cursorColor(isError).
        BasicTextField(
            value = value,
            onValueChange = onValueChangeWithMaxLength,
            modifier = modifier
                .then(
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = minHeight)
                ),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = if (enabled) textStyle.inputTextStyle else textStyle.inputDisabledTextStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else maxLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor(isError).value),
            decorationBox = { innerTextField ->
                CommonTextFieldDefaults.TextFieldDefaults(
                    value = value,
                    interactionSource = interactionSource,
                    innerTextField = innerTextField,
                    isError = isError,
                    verticalAlignment = verticalAlignment,
                    enabled = enabled,
                    boxStrokeWidth = boxStrokeWidth,
                    boxStrokeWidthFocused = boxStrokeWidthFocused,
                    textStyle = textStyle,
                    colors = colors,
                    contentPadding = contentPadding,
                    shape = shape,
                    showPlaceholder = showPlaceholder,
                    placeholder = placeholder,
                    prefix = prefix,
                    trailingIcon = trailingIcon,
                    suffix = suffix,
                )
            }
        )
        // The error box takes weight 1 and so fills the leftover width, pushing the counter to the
        // right edge. When no error is shown, Arrangement.End alone keeps the counter
        // right-aligned.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // 错误信息区域
            if (errorContent != null && isError) {
                // Requires both a non-null errorContent and isError. Passing content while isError
                // is false keeps the area hidden.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .weight(1f)
                        .padding(contentPadding.errorPadding), // 使用内边距调整位置
                ) {
                    // 错误信息文本
                    ProvideTextStyle(value = textStyle.errorTextStyle) {
                        // errorContent inherits errorTextStyle, so a plain Text inside it needs no
                        // style of its own.
                        errorContent()
                    }
                }
            }

            // 右下角显示当前字数和最大字数限制
            if (showCounter && maxLength != Int.MAX_VALUE) { // 判断是否显示字数限制
                // Shows the current length against the limit, e.g. "12/100". It is hidden unless
                // showCounter is true and maxLength was changed from its Int.MAX_VALUE default.
                // The count is taken from value.text, which is the text after any capping by the
                // parent.
                Text(
                    text = "${value.text.length}/$maxLength", // 显示当前字数/最大字数
                    style = textStyle.counterTextStyle, // 设置文字样式
                    modifier = Modifier
                        // 使用内边距调整位置
                        .padding(contentPadding.counterPadding)
                )
            }
        }
    }
}

/**
 * Draws a 24dp close image that reports an empty string through onClear when tapped. Each caller
 * turns that string into its own value type.
 */
@Composable
private fun ClearIcon(onClear: (String) -> Unit, interactionSource: MutableInteractionSource = remember {
    // Remembered at the call site, so each ClearIcon keeps its own press state across
    // recompositions.
    MutableInteractionSource()
},) {
    // An unbounded ripple with a 24dp radius spreads beyond the 24dp image, giving a wider touch
    // feedback circle than the icon itself.
    val indication = ripple(bounded = false, radius = 24.dp)

    // contentDescription is the text accessibility services announce for the button.
    Image(
        painter = painterResource(DrawableIds.navi_ic_24_close_black),
        contentDescription = "Clear text",
        modifier = Modifier
            .size(24.dp, 24.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = indication, // Use the created indication
                onClick = { onClear("") } // Handle clearing the text
            )
    )
}

/**
 * Preview-only composable, private to this file, exercising the String overload with a counter and
 * placeholder switched on.
 */
@Composable
@Preview
private fun CommonTextFieldPreview() {
    // Wraps the field in the app theme so that defaults such as
    // CommonTextFieldDefaults.textStyle() and colors() resolve inside the theme's context.
    TDesignTheme {
        // Fills the preview surface with a 1dp inset around the field.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(1.dp)
        ) {
            // rememberSaveable keeps the typed text across configuration changes, such as
            // rotation, in an interactive preview.
            var outlinedText by rememberSaveable { mutableStateOf("") }

            // With maxLength 100 and showCounter true, the counter starts at "0/100". The error
            // text stays hidden because isError is false. The default trailing icon appears once
            // something is typed.
            CommonTextField(
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = true,
                minHeight = 72.dp,
                singleLine = false,
                errorContent = { Text(text = "最多输入100") },
                isError = false,
                showPlaceholder = true,
                showCounter = true,
                maxLength = 100,
                value = outlinedText,
                onValueChange = { it ->
                    outlinedText = it
                },
            )
        }
    }
}
