/*
 * Two composable lambdas: lambda2 renders lambda1's CarOwnerScreen inside TDesignTheme.
 */
package carowner.ui

import androidx.compose.runtime.Composable
import app.banner.CarOwnerScreen
import app.design.typography.TDesignTheme

object ComposableSingletons {

    val lambda1 = @Composable {
        CarOwnerScreen()
    }

    val lambda2 = @Composable {
        // Relies on lambda1 being declared, hence initialized, first.
        TDesignTheme(content = lambda1)
    }
}
