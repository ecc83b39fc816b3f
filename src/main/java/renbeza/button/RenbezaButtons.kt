package renbeza.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.button.RenbezaDualButtonDefaults
import app.ui.button.RenbezaGhost12DualButton
import app.ui.button.RenbezaGhost14DualButton
import app.ui.button.RenbezaNeutral6DualButton
import app.ui.button.RenbezaPrimaryDualButton
import compose.toggle.RenbezaRoundToggleH40Button
import compose.toggle.RenbezaToggleButtonDefaults
import compose.toggle.RenbezaToggleH48Button
import cyrevik.CyreVikButton
import cyrevik.CyreVikDropdownButton
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Reference to all available Renbeza button styles, this is a Singleton, and can be accessed statically.
 */
object RenbezaButtons {
    /**
     * Business H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun BusinessH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // When the caller omits `interactionSource`, a `MutableInteractionSource` is created with
        // `remember` at this call's position in the composition. It survives recomposition for as
        // long as this call stays in the tree. A caller that passes its own instance skips that
        // `remember` entirely, which is how pressed or hovered state can be observed from outside.
        // Passing null forwards null, not a new instance. H52 maps to `XxLargeButtonSize`.
        RenbezaBusinessH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content,
        )
    }

    /**
     * Ghost 12 Dual button
     *
     * @param onLeftClick Callback to be invoked when the left side of the row is clicked
     * @param onRightClick Callback to be invoked when the right side of the row is clicked
     * @param leftContent [Composable] to be added inside the content of the left button.
     * @param rightContent [Composable] to be added inside the content of the right button.
     * @param modifier Applies optional [Modifier] to the button
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     */
    @Composable
    fun Ghost12Dual(
        onLeftClick: () -> Unit,
        onRightClick: () -> Unit,
        leftContent: @Composable (RowScope.() -> Unit),
        rightContent: @Composable (RowScope.() -> Unit),
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
        textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
    ) {
        // Dual buttons take no `enabled` or `interactionSource`, so the callee's own defaults for
        // those, if any, apply. Each side gets its own click callback and content slot. Padding
        // and text style default to `RenbezaDualButtonDefaults.DefaultButtonSizes`, one value
        // shared by both sides. The four dual wrappers here use that same default.
        RenbezaGhost12DualButton(
            onLeftClick = onLeftClick,
            onRightClick = onRightClick,
            leftContent = leftContent,
            rightContent = rightContent,
            modifier = modifier,
            contentPadding = contentPadding,
            textStyle = textStyle
        )
    }

    /**
     * Ghost 14 Dual button
     *
     * @param onLeftClick Callback to be invoked when the left side of the row is clicked
     * @param onRightClick Callback to be invoked when the right side of the row is clicked
     * @param leftContent [Composable] to be added inside the content of the left button.
     * @param rightContent [Composable] to be added inside the content of the right button.
     * @param modifier Applies optional [Modifier] to the button
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     */
    @Composable
    fun Ghost14Dual(
        onLeftClick: () -> Unit,
        onRightClick: () -> Unit,
        leftContent: @Composable (RowScope.() -> Unit),
        rightContent: @Composable (RowScope.() -> Unit),
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
        textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
    ) {
        // This is the same forwarding as `Ghost12Dual`. Left and right callbacks are kept
        // separate, and the shared dual default supplies padding and text style unless the caller
        // overrides them.
        RenbezaGhost14DualButton(
            onLeftClick = onLeftClick,
            onRightClick = onRightClick,
            leftContent = leftContent,
            rightContent = rightContent,
            modifier = modifier,
            contentPadding = contentPadding,
            textStyle = textStyle
        )
    }

    /**
     * Ghost H52 Button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun GhostH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // The arguments are forwarded by name unchanged. Explicit nulls for `modifier`,
        // `interactionSource`, `contentPadding` or `textStyle` reach the callee as null because
        // defaults only fill omitted arguments. H52 selects `XxLargeButtonSize`.
        RenbezaGhostH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Neutral 6 Dual button
     *
     * @param onLeftClick Callback to be invoked when the left side of the row is clicked
     * @param onRightClick Callback to be invoked when the right side of the row is clicked
     * @param leftContent [Composable] to be added inside the content of the left button.
     * @param rightContent [Composable] to be added inside the content of the right button.
     * @param modifier Applies optional [Modifier] to the button
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     */
    @Composable
    fun Neutral6Dual(
        onLeftClick: () -> Unit,
        onRightClick: () -> Unit,
        leftContent: @Composable (RowScope.() -> Unit),
        rightContent: @Composable (RowScope.() -> Unit),
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
        textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
    ) {
        // The shape matches the other dual wrappers: no `enabled` or `interactionSource`, separate
        // left and right callbacks, and padding and text style from
        // `RenbezaDualButtonDefaults.DefaultButtonSizes`.
        RenbezaNeutral6DualButton(
            onLeftClick = onLeftClick,
            onRightClick = onRightClick,
            leftContent = leftContent,
            rightContent = rightContent,
            modifier = modifier,
            contentPadding = contentPadding,
            textStyle = textStyle
        )
    }

    /**
     * Neutral 6 H48 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun Neutral6H48(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // This wrapper has no `enabled` parameter, so the call below never passes one and the
        // callee's own default for `enabled` always applies. Callers cannot disable this button
        // through this object. H48 maps to `XLargeButtonSize` for both padding and text style.
        RenbezaNeutral6H48Button(
            onClick = onClick,
            modifier = modifier,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Outlined H30 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun OutlinedH30(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.MediumButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.MediumButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // The height suffix picks the size set throughout this object: H24 Small, H30 Medium, H36
        // Large, H48 XLarge, H52 XxLarge. Padding and text style are both taken from the same set,
        // so overriding only one of them mixes two sizes.
        RenbezaOutlinedH30Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Outlined H36 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun OutlinedH36(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H36 maps to `LargeButtonSize` for padding and text style. `enabled` defaults to true,
        // and `interactionSource` is remembered per call site when omitted.
        RenbezaOutlinedH36Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Outlined H48 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun OutlinedH48(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H48 maps to `XLargeButtonSize`. Unlike `Neutral6H48`, this H48 variant exposes
        // `enabled`, defaulting to true.
        RenbezaOutlinedH48Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Outlined H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun OutlinedH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H52 maps to `XxLargeButtonSize`. Every argument goes through by name without change,
        // including any nulls the caller passes explicitly.
        RenbezaOutlinedH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary 2 H24 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun Primary2H24(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // No `enabled` parameter exists here, so the callee's own default for `enabled` is what
        // applies on every call through this wrapper. H24 maps to `SmallButtonSize`, the smallest
        // size set used in this object.
        RenbezaPrimary2H24Button(
            onClick = onClick,
            modifier = modifier,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary 2 H36 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun Primary2H36(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H36 maps to `LargeButtonSize`. Unlike `Primary2H24`, this variant exposes `enabled`,
        // with a default of true.
        RenbezaPrimary2H36Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary 2 Outlined H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun Primary2OutlinedH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H52 maps to `XxLargeButtonSize`, the same size set used by the other H52 wrappers, so
        // outlined and filled H52 buttons share padding and text style unless overridden.
        RenbezaPrimary2OutlinedH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary Dual button
     *
     * @param onLeftClick Callback to be invoked when the left side of the row is clicked
     * @param onRightClick Callback to be invoked when the right side of the row is clicked
     * @param leftContent [Composable] to be added inside the content of the left button.
     * @param rightContent [Composable] to be added inside the content of the right button.
     * @param modifier Applies optional [Modifier] to the button
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     */
    @Composable
    fun PrimaryDual(
        onLeftClick: () -> Unit,
        onRightClick: () -> Unit,
        leftContent: @Composable (RowScope.() -> Unit),
        rightContent: @Composable (RowScope.() -> Unit),
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaDualButtonDefaults.DefaultButtonSizes.contentPadding,
        textStyle: TextStyle = RenbezaDualButtonDefaults.DefaultButtonSizes.textStyle,
    ) {
        // This dual variant forwards the same seven arguments as the other three dual wrappers,
        // with the same shared size defaults. Only the callee differs.
        RenbezaPrimaryDualButton(
            onLeftClick = onLeftClick,
            onRightClick = onRightClick,
            leftContent = leftContent,
            rightContent = rightContent,
            modifier = modifier,
            contentPadding = contentPadding,
            textStyle = textStyle
        )
    }

    /**
     * Primary H36 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun PrimaryH36(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H36 maps to `LargeButtonSize`. The remembered default `interactionSource` is created
        // only when the caller leaves the argument out.
        RenbezaPrimaryH36Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun PrimaryH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H52 maps to `XxLargeButtonSize`. `enabled` defaults to true and is forwarded as given.
        RenbezaPrimaryH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary Outlined H30 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun PrimaryOutlinedH30(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.MediumButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.MediumButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H30 maps to `MediumButtonSize`, the same pairing as `OutlinedH30`.
        RenbezaPrimaryOutlinedH30Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary Outlined H48 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun PrimaryOutlinedH48(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H48 maps to `XLargeButtonSize`. Padding and text style both come from that one set
        // unless a caller overrides them individually.
        RenbezaPrimaryOutlinedH48Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Primary Outlined H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun PrimaryOutlinedH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H52 maps to `XxLargeButtonSize`. The arguments are forwarded unchanged.
        RenbezaPrimaryOutlinedH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Round toggle H40 button
     * @param onValueChange Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to false
     * @param indication Indication shown on interaction, defaults to a remembered ripple
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun RoundToggleH40(
        onValueChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
        indication: Indication? = ripple(),
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaToggleButtonDefaults.RoundToggleDefaults.contentPadding,
        textStyle: TextStyle = RenbezaToggleButtonDefaults.RoundToggleDefaults.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // Here `enabled` defaults to false, while every click button in this object that takes
        // `enabled` defaults it to true. A caller that leaves it out therefore passes false.
        // `onValueChange` is forwarded as is, and `enabled` goes through as the callee's `checked`,
        // so the Boolean it receives is whatever the callee reports. `indication` defaults to `rememberRipple()`,
        // and that is evaluated only when the caller omits it. Passing null sends null through,
        // not a ripple.
        RenbezaRoundToggleH40Button(
            onValueChange = onValueChange,
            modifier = modifier,
            checked = enabled,
            indication = indication,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content,
        )
    }

    /**
     * Select button
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun Select(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        elevation: ButtonElevation? = null,
        shape: Shape = ThemeTokens.shapes.shape4,
        border: BorderStroke? = RenbezaButtonDefaults.selectOutlinedBorder().border(enabled),
        colors: ButtonColors = RenbezaButtonDefaults.selectButtonColors(),
        contentPadding: PaddingValues = RenbezaButtonDefaults.RoomyButtonSize.contentPadding,
        startPadding: Dp = 0.dp,
        minHeight: Dp = RenbezaButtonDefaults.RoomyButtonSize.minHeight,
        textStyle: TextStyle = RenbezaButtonDefaults.RoomyButtonSize.textStyle,
        label: @Composable (RowScope.() -> Unit)? = {},
        content: @Composable (RowScope.() -> Unit)
    ) {
        // The arguments are forwarded by name without change, but for `startPadding`, which goes
        // in as a space before the content. The border default is
        // derived from `enabled` through `selectOutlinedBorder().border(enabled)`, so it only
        // tracks the enabled state when the caller omits `border`. Elevation defaults to null and
        // `label` to an empty lambda. Passing null explicitly for `label` or any other nullable
        // parameter sends null to the callee rather than the default, because Kotlin only
        // evaluates a default when the argument is left out. `minHeight` and `startPadding` are
        // non-null `Dp` values: they default to the Roomy size's minimum height and to 0.dp.
        CyreVikButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = contentPadding,
            minHeight = minHeight,
            textStyle = textStyle,
            trailingIcon = label ?: {},
            content = { Spacer(Modifier.width(startPadding)); content() }
        )
    }

    /**
     * Select Dropdown button
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun SelectDropdown(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        elevation: ButtonElevation? = null,
        shape: Shape = ThemeTokens.shapes.shape4,
        border: BorderStroke? = RenbezaButtonDefaults.selectOutlinedBorder().border(enabled),
        colors: ButtonColors = RenbezaButtonDefaults.selectButtonColors(),
        contentPadding: PaddingValues = RenbezaButtonDefaults.RoomyButtonSize.contentPadding,
        startPadding: Dp = 0.dp,
        minHeight: Dp = RenbezaButtonDefaults.RoomyButtonSize.minHeight,
        textStyle: TextStyle = RenbezaButtonDefaults.RoomyButtonSize.textStyle,
        label: @Composable (RowScope.() -> Unit)? = {},
        content: @Composable (RowScope.() -> Unit)
    ) {
        // The border default reads `enabled`, which is why `enabled` is declared before `border`:
        // a Kotlin default expression can only refer to earlier parameters. With the default
        // border, a change to `enabled` on recomposition yields a border built for the new state.
        // A border the caller passes in stays as given whatever `enabled` is. The parameter list
        // and every default match `Select` exactly, so a change to one should be mirrored in the
        // other.
        CyreVikDropdownButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = contentPadding,
            minHeight = minHeight,
            textStyle = textStyle,
            trailingIcon = label ?: {},
            content = { Spacer(Modifier.width(startPadding)); content() }
        )
    }

    /**
     * Toggle H48 button
     * @param onValueChange Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to false
     * @param indication Indication shown on interaction, defaults to a remembered ripple
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun ToggleH48(
        onValueChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
        indication: Indication? = ripple(),
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaToggleButtonDefaults.ToggleH48Defaults.contentPadding,
        textStyle: TextStyle = RenbezaToggleButtonDefaults.ToggleH48Defaults.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // As with `RoundToggleH40`, `enabled` defaults to false, unlike the click buttons.
        // `enabled` goes through as the callee's `checked`. The padding and text
        // style come from `ToggleH48Defaults`, not from the H48 entry of `RenbezaButtonDefaults`,
        // so the two H48 families can drift apart if only one set of defaults is edited.
        // `indication` defaults to a remembered ripple only when the argument is omitted.
        RenbezaToggleH48Button(
            onValueChange = onValueChange,
            modifier = modifier,
            checked = enabled,
            indication = indication,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content,
        )
    }

    /**
     * Warning H24 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun WarningH24(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // There is no `enabled` parameter, so the callee's default for it always applies. The H24
        // suffix selects `SmallButtonSize` for both padding and text style, the same pairing as
        // the other H24 wrappers.
        RenbezaWarningH24Button(
            onClick = onClick,
            modifier = modifier,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Warning H52 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun WarningH52(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H52 maps to `XxLargeButtonSize`. Unlike `WarningH24`, this variant exposes `enabled`,
        // defaulting to true.
        RenbezaWarningH52Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * Warning Outlined H36 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param enabled whether or not the button is enabled, defaults to true
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun WarningOutlinedH36(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // H36 maps to `LargeButtonSize`. `enabled` defaults to true, and `interactionSource` is
        // remembered per call site when omitted.
        RenbezaWarningOutlinedH36Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }

    /**
     * White Outlined H24 button
     *
     * @param onClick Callback to be invoked when the button is clicked
     * @param modifier Applies optional [Modifier] to the button
     * @param interactionSource optional MutableInteractionSource that represents the emitting interactions for this button. You can create and pass in your own remembered instance to observe.
     * @param contentPadding Internal padding for the button. This is automatically set based on the size of the button. Only use this if you are overriding defaults for a more custom use cases.
     * @param textStyle Optional custom styling for the text inside of the button.
     * @param content [Composable] to be added inside the content of the button.
     */
    @Composable
    fun WhiteOutlinedH24(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
        textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
        content: @Composable (RowScope.() -> Unit)
    ) {
        // Like the other H24 wrappers, this one omits `enabled`, leaving the callee's own default
        // in force. Padding and text style come from `SmallButtonSize`.
        RenbezaWhiteOutlinedH24Button(
            onClick = onClick,
            modifier = modifier,
            interactionSource = interactionSource,
            contentPadding = contentPadding,
            textStyle = textStyle,
            content = content
        )
    }
}

/** Large filled button with the primary button colors. */
@Composable
fun RenbezaPrimaryH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.primaryButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the primary outlined border and colors. */
@Composable
fun RenbezaPrimaryOutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primaryOutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.primaryOutlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large filled button with the warning button colors. */
@Composable
fun RenbezaWarningH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.warningButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large button with the ghost button colors. */
@Composable
fun RenbezaGhostH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.ghostButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large filled button with the business button colors. */
@Composable
fun RenbezaBusinessH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.businessButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the default outlined border and colors. */
@Composable
fun RenbezaOutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.outlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.outlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the primary2 outlined border. */
@Composable
fun RenbezaPrimary2OutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primary2OutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.outlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Every H52 variant above passes elevation = null, shape4 and the XxLargeButtonSize min height,
 * and differs only in colors and border. Min height is not a parameter, so callers can change
 * padding and text style but not height. The outlined variants pass enabled into border(...), so
 * their border follows the disabled state, while the filled and ghost variants pass no border at
 * all. Primary2Outlined reuses outlinedButtonColors and changes only the border. Each variant
 * remembers its own MutableInteractionSource unless the caller passes one; passing one lets the
 * caller observe pressed or focused state from outside. The preview function is private so it
 * stays out of the package's public surface while still being picked up by the preview tooling.
 */
@Preview
@Composable private fun Preview() {
    // The buttons take their shape from ThemeTokens and their colors from RenbezaButtonDefaults,
    // so the preview body is wrapped in RenbezaTheme to draw them under the same theme as the app
    // rather than under bare tooling defaults.
    RenbezaTheme {
        // This preview renders only what RenbezaLargeButtonPreview calls, so a new variant added
        // to this file appears here only once it is called there too.
        RenbezaLargeButtonLambdas.`lambda-7`()
    }
}
