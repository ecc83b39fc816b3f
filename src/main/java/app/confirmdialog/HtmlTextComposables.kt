/*
 * Holds one composable lambda that calls HtmlText with a fixed string containing a <b> tag, styled
 * body1Regular, wrapped once under a fixed key.
 */
package app.confirmdialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.design.typography.body1Regular

@Suppress("UNCHECKED_CAST")
object HtmlTextComposables {
        internal val lambda_1 = composableLambdaInstance(1626488726, false, @Composable {
                HtmlText(text = "주차가능 <b>0면</b> / 0면", style = body1Regular)
        }) as (Composer, Int) -> Unit
}
