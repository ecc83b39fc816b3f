/*
 * Keeps four composable lambdas in private properties and hands each out through a getter; two
 * emit no UI, one draws a 24 dp icon and one draws a PlaceDetailActionButton whose callbacks do
 * nothing.
 */
package app.placedetail

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Icon
import app.resources4.DrawableIds
import androidx.compose.foundation.layout.PaddingValues

internal object PlaceDetailComposables {

    /**
     * Ignores its PaddingValues argument and draws nothing.
     */
    @Suppress("ktlint:standard:function-naming")
    private var `lambda-1`: @Composable ((PaddingValues) -> Unit) = {
    }

    /**
     * Every call returns the same lambda instance, since nothing in this object reassigns the
     * property.
     */
    fun getLambda1() = `lambda-1`

    @Suppress("ktlint:standard:function-naming")
    private var `lambda-2`: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(DrawableIds.ic_24_close_black),
            contentDescription = "\ub2eb\uae30",
            modifier = Modifier.size(24.dp),
        )
    }

    /**
     * Draws the ic_24_close_black drawable at 24 dp with a fixed content description.
     */
    fun getLambda2() = `lambda-2`

    @Suppress("ktlint:standard:function-naming")
    private var `lambda-3`: @Composable (() -> Unit) = {
        PlaceDetailActionButton(
            Modifier,
            true,
            "\uae38\uc548\ub0b4",
            {},
            {},
            {},
        )
    }

    /**
     * The button gets a plain Modifier, true, a fixed label and three empty callbacks, so taps on
     * it do nothing.
     */
    fun getLambda3() = `lambda-3`

    @Suppress("ktlint:standard:function-naming")
    private var `lambda-4`: @Composable (() -> Unit) = {
    }

    fun getLambda4() = `lambda-4`
}
