/*
 * Keeps one shared instance of each composable lambda used to show a column of labelled buttons.
 * Nine RowScope lambdas each draw one text label, and the last lambda stacks nine buttons, passing
 * each its own label lambda.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

object RenbezaSmallButtonSingletons {
  /**
   * Has a RowScope receiver so it fits a button's content slot; lambda_2 through lambda_9 have the
   * same shape with other labels.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "primary2H24")
  }

  internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "whiteOutlinedH24")
  }

  internal val lambda_3: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "warningH24")
  }

  internal val lambda_4: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "outlinedH30")
  }

  internal val lambda_5: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "primaryOutlinedH30")
  }

  internal val lambda_6: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "primaryH36")
  }

  internal val lambda_7: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "outlinedH36")
  }

  internal val lambda_8: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "primary2H36")
  }

  internal val lambda_9: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "warningOutlinedH36")
  }

  /**
   * Has no receiver, so any composable can call it; the Column places the buttons top to bottom,
   * aligned to the start edge.
   */
  internal val lambda_10: @Composable () -> Unit = {
    Column(horizontalAlignment=Alignment.Start, verticalArrangement=Arrangement.Top) {
      // Each onClick is an empty lambda, so tapping any of these buttons does nothing.
      RenbezaPrimary2H24Button(onClick={}, content=lambda_1)
      RenbezaWhiteOutlinedH24Button(onClick={}, content=lambda_2)
      RenbezaWarningH24Button(onClick={}, content=lambda_3)
      RenbezaOutlinedH30Button(onClick={}, content=lambda_4)
      RenbezaPrimaryOutlinedH30Button(onClick={}, content=lambda_5)
      RenbezaPrimaryH36Button(onClick={}, content=lambda_6)
      RenbezaOutlinedH36Button(onClick={}, content=lambda_7)
      RenbezaPrimary2H36Button(onClick={}, content=lambda_8)
      RenbezaWarningOutlinedH36Button(onClick={}, content=lambda_9)
    }
  }
}
