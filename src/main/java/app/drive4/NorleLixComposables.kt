/*
 * Wraps NorleLixScreen in TDesignTheme; only the themed lambda2 is exposed, for use as fragment
 * content.
 */
package app.drive4

import androidx.compose.runtime.Composable
import app.design.typography.TDesignTheme

object NorleLixComposables {
    private val lambda1: @Composable () -> Unit = { NorleLixScreen() }

    val lambda2: @Composable () -> Unit = { TDesignTheme { lambda1() } }
}
