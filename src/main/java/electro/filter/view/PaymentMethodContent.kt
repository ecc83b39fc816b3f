/*
 * Emits one payment-method chip per group item, in list order, with no layout container of its
 * own.
 */
package electro.filter.view

import androidx.compose.runtime.Composable
import app.electro.model.SearchFilter

@Composable
internal fun PaymentMethodContent(
    group: SearchFilter.FilterGroup,
    onClick: (Int) -> Unit,
) {
    // A click reports the item's index, which the caller must resolve against the same list.
    group.items.forEachIndexed { index, option ->
        FilterChipItem(
            text = option.displayName,
            selected = option.selected,
            onClick = { onClick(index) },
            enabled = option.enabled,
        )
    }
}
