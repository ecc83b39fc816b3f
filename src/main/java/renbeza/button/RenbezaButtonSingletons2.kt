package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.res.Alignment
import l2.Text
import x1.k0_2

/**
 * Each lambda is a val in an object, so it is built once and every call site shares that same
 * instance.
 */
object RenbezaButtonSingletons2 {
    internal val lambda_1: (@Composable k0_2.() -> Unit) = {
        Text(text = "outlined")
    }

    internal val lambda_2: (@Composable k0_2.() -> Unit) = {
        Text(text = "primaryOutlined")
    }

    internal val lambda_3: (@Composable k0_2.() -> Unit) = {
        Text(text = "neutral6")
    }

    /**
     * Stacks the three H48 variants top to start, each labelled with its own variant name; the
     * clicks do nothing.
     */
    internal val lambda_4: (@Composable () -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            RenbezaButtons2.RenbezaOutlinedH48Button(onClick = {},
                content = lambda_1)
            RenbezaButtons2.RenbezaPrimaryOutlinedH48Button(onClick = {},
                content = lambda_2)
            RenbezaButtons2.RenbezaNeutral6H48Button(onClick = {},
                content = lambda_3)
        }
    }
}
