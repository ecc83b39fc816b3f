/*
 * Renders two design-time previews of the electro subsidy content, one with mock data and one in
 * its loading state, each inside the app theme, a Surface and a full-width LazyColumn.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.TDesignTheme as AppTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.carinsurance.BrivaVikSubsidyState

@Preview
@Composable
private fun ElectroSubsidy() {
    AppTheme {
        Surface {
            LazyColumn(Modifier.fillMaxWidth()) {
                // Called in the LazyColumn builder scope, so the content contributes list items
                // instead of drawing itself.
                CarOwnerElectroSubsidyContent(
                    state = BrivaVikSubsidyState.mockData,
                    onClickItem = {},
                )
            }
        }
    }
}

@Preview
@Composable
private fun ElectroSubsidyLoading() {
    AppTheme {
        Surface {
            LazyColumn(Modifier.fillMaxWidth()) {
                CarOwnerElectroSubsidyContent(
                    state = BrivaVikSubsidyState.LoadingState,
                    onClickItem = {},
                )
            }
        }
    }
}
