/*
 * Holds a fixed set of composable lambdas as vals on one object, so every caller that reads a val
 * gets the same lambda instance instead of building a new one. Most vals carry a RowScope receiver
 * and fit button-content slots. The rest take no receiver and fit plain composable slots. Nearly
 * all bodies just call one other composable with no arguments, and the few that differ pass only
 * literal strings, a drawable id or a fixed size. There is no shared mutable state, and the order
 * of access does not matter.
 */
package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds

/**
 * The object is initialized on first access, which creates every lambda once. Each body still runs
 * anew whenever Compose invokes it, so changing a callee changes all its users at the next
 * composition.
 */
internal object RenbezaButtonSingletons {
    /**
     * Lambdas typed with a RowScope receiver can only be passed where button content is
     * expected. The receiver-less ones (12, 16, 24, 35, 36, 39, 42) fit plain composable slots
     * instead.
     */
    internal val `lambda-1`: @Composable RowScope.() -> kotlin.Unit =
        {
            Icon(painter = painterResource(DrawableIds.ic_16_arrow_right_big), contentDescription = null) 
        }
    /**
     * The icon and the tint from RenbezaButtonDefaults.iconColor() are resolved each time the
     * lambda runs in composition, not when the object is initialized. The icon is emitted before
     * the text.
     */
    internal val `lambda-2`: @Composable RowScope.() -> kotlin.Unit =
        {
            RenbezaIcon(painter = painterResource(DrawableIds.ic_16_add_20), contentDescription = "add", size = 20.dp, tint = RenbezaButtonDefaults.iconColor()) 
            Text(text = "Label") 
        }
    internal val `lambda-3`: @Composable RowScope.() -> kotlin.Unit =
        {
            Primary2H24Label() 
        }
    internal val `lambda-4`: @Composable RowScope.() -> kotlin.Unit =
        {
            WhiteOutlinedLabel() 
        }
    internal val `lambda-5`: @Composable RowScope.() -> kotlin.Unit =
        {
            WarningTextLambda() 
        }

    /**
     * The one-line bodies from here on behave the same as the braced ones above; only the
     * formatting differs.
     */
    internal val `lambda-6`: @Composable RowScope.() -> kotlin.Unit =
        { OutlinedButtonLabelLambda() }
    /**
     * `lambda-7` and `lambda-8` call the same composable, but they are separate instances and are
     * not equal as references. Swapping one for the other in a slot therefore counts as a new
     * parameter value.
     */
    internal val `lambda-7`: @Composable RowScope.() -> kotlin.Unit =
        { PrimaryOutlinedButtonLabelLambda() }
    internal val `lambda-8`: @Composable RowScope.() -> kotlin.Unit =
        { PrimaryOutlinedButtonLabelLambda() }
    internal val `lambda-9`: @Composable RowScope.() -> kotlin.Unit =
        { OutlinedSecondLabelLambda() }

    /**
     * The literal "Primary2" is compiled in. Editing it changes every slot that receives this
     * lambda.
     */
    internal val `lambda-10`: @Composable RowScope.() -> kotlin.Unit =
        {
            Text(text = "Primary2") 
        }
    /**
     * This passes the string through RenbezaButton's `text` parameter, while `lambda-12` uses
     * `label`. Renaming either parameter affects only the lambda that names it.
     */
    internal val `lambda-11`: @Composable RowScope.() -> kotlin.Unit =
        {
            RenbezaButton(text = "Label") 
        }
    /**
     * This has no RowScope receiver, unlike `lambda-11`, which also shows a "Label" button.
     * Switching one for the other changes which slots accept it.
     */
    internal val `lambda-12`: @Composable () -> kotlin.Unit =
        {
            RenbezaButton(label = "Label") 
        }
    internal val `lambda-13`: @Composable RowScope.() -> kotlin.Unit =
        {
            OutlinedTextContent() 
        }
    internal val `lambda-14`: @Composable RowScope.() -> kotlin.Unit =
        {
            PrimaryOutlinedTextContent() 
        }
    internal val `lambda-15`: @Composable RowScope.() -> kotlin.Unit =
        {
            Neutral6TextContent() 
        }
    /**
     * This takes no receiver, so it goes into plain content slots rather than button content.
     */
    internal val `lambda-16`: @Composable () -> kotlin.Unit =
        {
            RenbezaButtonsColumn() 
        }
    internal val `lambda-17`: @Composable RowScope.() -> kotlin.Unit =
        {
            PrimaryLabel() 
        }
    internal val `lambda-18`: @Composable RowScope.() -> kotlin.Unit =
        { WarningLabel() }

    internal val `lambda-19`: @Composable RowScope.() -> kotlin.Unit =
        {
            BusinessLabel() 
        }
    internal val `lambda-20`: @Composable RowScope.() -> kotlin.Unit =
        { OutlinedLabelLambda() }
    internal val `lambda-21`: @Composable RowScope.() -> kotlin.Unit =
        { PrimaryOutlinedLabelLambda() }
    internal val `lambda-22`: @Composable RowScope.() -> kotlin.Unit =
        { Primary2OutlinedLabelLambda() }

    internal val `lambda-23`: @Composable RowScope.() -> kotlin.Unit =
        { GhostLabelLambda() }

    internal val `lambda-24`: @Composable () -> kotlin.Unit =
        { ButtonShowcaseLambda() }

    /**
     * `lambda-25` through `lambda-32` each wrap a single label composable. The Dual Left/Right
     * pairs come in adjacent order, so keep each left entry next to its right partner when
     * editing.
     */
    internal val `lambda-25`: @Composable RowScope.() -> kotlin.Unit =
        { ToggleH48Label() }
    internal val `lambda-26`: @Composable RowScope.() -> kotlin.Unit =
        { RoundToggleH40Label() }
    internal val `lambda-27`: @Composable RowScope.() -> kotlin.Unit =
        { Neutral6DualLeftLabel() }
    internal val `lambda-28`: @Composable RowScope.() -> kotlin.Unit =
        { Neutral6DualRightLabel() }
    internal val `lambda-29`: @Composable RowScope.() -> kotlin.Unit =
        { PrimaryDualLeftLabel() }
    internal val `lambda-30`: @Composable RowScope.() -> kotlin.Unit =
        { PrimaryDualRightLabel() }
    internal val `lambda-31`: @Composable RowScope.() -> kotlin.Unit =
        { Ghost14DualLeftLabel() }
    internal val `lambda-32`: @Composable RowScope.() -> kotlin.Unit =
        { Ghost14DualRightLabel() }
    /**
     * `lambda-33` emits plain text, while `lambda-34` wraps the same "left" string in a full
     * RenbezaButton. Both keep the RowScope receiver.
     */
    internal val `lambda-33`: @Composable RowScope.() -> kotlin.Unit =
        {
            Text(text = "left") 
        }
    internal val `lambda-34`: @Composable RowScope.() -> kotlin.Unit =
        {
            RenbezaButton(text = "left") 
        }
    /**
     * This "right" button takes no receiver, unlike its "left" counterpart `lambda-34`. The two
     * therefore fit different slot types, and using them in the same kind of slot needs a type
     * change on one side.
     */
    internal val `lambda-35`: @Composable () -> kotlin.Unit =
        {
            RenbezaButton(text = "right") 
        }
    internal val `lambda-36`: @Composable () -> kotlin.Unit =
        {
            RenbezaColumnContent() 
        }
    internal val `lambda-37`: @Composable RowScope.() -> kotlin.Unit =
        {
            SelectButtonTextContent() 
        }
    internal val `lambda-38`: @Composable RowScope.() -> kotlin.Unit =
        {
            SelectButtonIconTextContent() 
        }
    internal val `lambda-39`: @Composable () -> kotlin.Unit =
        {
            SwitchColumnContent() 
        }
    /**
     * `lambda-40` and `lambda-41` are consecutive RowScope variants. `lambda-42`, just below, has
     * no receiver and fits plain slots.
     */
    internal val `lambda-40`: @Composable RowScope.() -> kotlin.Unit =
        {
            SelectPromptText() 
        }
    internal val `lambda-41`: @Composable RowScope.() -> kotlin.Unit =
        {
            SelectPromptWithIcon() 
        }
    internal val `lambda-42`: @Composable () -> kotlin.Unit =
        {
            SelectSwitchPreview() 
        }
}
