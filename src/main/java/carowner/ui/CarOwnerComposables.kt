/*
 * Holds composable lambdas that show the multi-pick dialog screen with DalsaLixState mock items,
 * either bare or inside a Surface, with clicks ignored.
 */
package carowner.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.carinsurance.DalsaLixState

object CarOwnerComposables {
    val surfaceContent = @Composable {
        Surface {
            multiPickDialogContent()
        }
    }

    val multiPickDialogContent = @Composable {
        CarOwnerMultiPickDialogScreen(
            items = DalsaLixState.inUseMultiMockData.items,
            onClickItem = { }
        )
    }
}
