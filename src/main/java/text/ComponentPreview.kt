package text

import androidx.compose.ui.tooling.preview.Preview

/** Previews one design-system component on a plain background. */
@Preview(showBackground = true)
annotation class ComponentPreview
