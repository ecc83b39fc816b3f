/*
 * Holds composable content lambdas as fields of one object and assembles them into a single
 * column. Eight row-scoped lambdas each render a fixed "left" or "right" label. The ninth stacks
 * four dual buttons top to bottom, start-aligned, and gives each button two empty lambdas plus one
 * left/right pair of those labels. The ninth lambda reads the fields each time it runs, so
 * reassigning a field changes what later compositions show.
 */
package app.ui.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope

/**
 * Being an object, it has one instance behind every reference, so these vars are shared state for
 * all callers.
 */
object ComposableSingletons {
    // region neutral6 buttons
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "left")
    }

    /**
     * The RowScope receiver means these labels can only be invoked inside a row scope, such as a
     * button's content slot.
     */
    internal var `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "right")
    }
    // endregion

    // region primary buttons
    internal var `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = "left")
    }

    internal var `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(text = "right")
    }
    // endregion

    // region ghost 14 buttons
    internal var `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = "left")
    }

    internal var `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = "right")
    }
    // endregion

    // region ghost 12 buttons
    internal var `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(text = "left")
    }

    internal var `lambda-8`: @Composable RowScope.() -> Unit = {
        Text(text = "right")
    }
    // endregion

    // Column with one dual button of each style and no-op click handlers
    internal var `lambda-9`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first two positional arguments are empty lambdas. Vertical order follows call
            // order, so this button sits at the top.
            RenbezaNeutral6DualButton(
                {},
                {},
                leftContent = `lambda-1`,
                rightContent = `lambda-2`
            )
            RenbezaPrimaryDualButton(
                {},
                {},
                leftContent = `lambda-3`,
                rightContent = `lambda-4`
            )
            RenbezaGhost14DualButton(
                {},
                {},
                leftContent = `lambda-5`,
                rightContent = `lambda-6`
            )
            // This last call sits at the bottom of the column and uses the ghost 12 pair.
            RenbezaGhost12DualButton(
                {},
                {},
                leftContent = `lambda-7`,
                rightContent = `lambda-8`
            )
        }
    }
}
