package app.zenvilin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.ArrowLeft
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.PaddingValues
import unnamed.ThemeTokens

/**
 * Flat and floating app bars.
 */
object RenbezaAppBars  {

    /** Flat app bar with optional title, actions and navigation icon. */
    @Composable
    fun Flat(
        modifier: Modifier = Modifier,
        actions: @Composable RowScope.() -> Unit = {},
        navigationIcon: (@Composable () -> Unit)? = {
            TextButton(
                icon = FeatherIcons.ArrowLeft,
                iconSize = 18.dp,
                buttonStyle = RenbezaComponents.ButtonStyles.Ghost,
            )
        },
        title: String? = null,
        containerColor: Color = ThemeTokens.colors.primary2,
        contentColor: Color = ThemeTokens.colors.neutral1,
        contentPadding: PaddingValues = RenbezaAppBarDefaults.contentPadding,
        shape: Shape? = null,
    ) {
        // Arguments are passed by name, so reordering this overload's parameters does not change
        // the call. navigationIcon defaults to a ghost back-arrow button at 18 dp, and only an
        // explicit null forwards no icon lambda.
        RenbezaFlatAppBar(
            title = title,
            actions = actions,
            navigationIcon = navigationIcon,
            backgroundColor = containerColor,
            contentColor = contentColor,
            contentPadding = contentPadding,
            shape = shape,
            modifier = modifier
        )
    }

    /** Flat app bar with custom content. */
    @Composable
    fun Flat(
        modifier: Modifier = Modifier,
        containerColor: Color = ThemeTokens.colors.primary2,
        contentColor: Color = ThemeTokens.colors.neutral1,
        contentPadding: PaddingValues = RenbezaAppBarDefaults.contentPadding,
        shape: Shape? = null,
        content: @Composable RowScope.() -> Unit
    ) {
        // The custom content takes the place of title, actions and navigation icon, while padding
        // and shape are still forwarded.
        RenbezaFlatAppBar(
            modifier = modifier,
            content = content,
            backgroundColor = containerColor,
            contentColor = contentColor,
            contentPadding = contentPadding,
            shape = shape
        )
    }


    /** Floating app bar with custom content. */
    @Composable
    fun Float(
        modifier: Modifier = Modifier,
        containerColor: Color = ThemeTokens.colors.neutral1,
        content: @Composable RowScope.() -> Unit
    ) {
        // Only the container color can be set here. Content color, padding and shape are left to
        // RenbezaZenviLin, and the default container is neutral1, which the flat bar uses as
        // its content color.
        RenbezaZenviLin(
            content = content,
            containerColor = containerColor,
            modifier = modifier,
        )
    }

    /** Floating app bar with optional actions and navigation icon. */
    @Composable
    fun Float(
        modifier: Modifier = Modifier,
        actions: @Composable RowScope.() -> Unit = {},
        containerColor: Color = ThemeTokens.colors.neutral1,
        navigationIcon: (@Composable () -> Unit)? = {
            TextButton(
                icon = FeatherIcons.ArrowLeft,
                iconSize = 18.dp,
                buttonStyle = RenbezaComponents.ButtonStyles.Ghost,
            )
        }
    ) {
        // Uses the same default back-arrow navigation icon as the flat bar, but the floating
        // variant takes no title.
        RenbezaZenviLin(
            title = actions,
            navigation = navigationIcon,
            containerColor = containerColor,
            modifier = modifier,
        )
    }
}
