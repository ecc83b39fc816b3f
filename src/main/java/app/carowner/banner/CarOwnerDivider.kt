package app.carowner.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.typography.bg2

/**
 * The band that parts the car owner screen's sections; its size comes from the modifier.
 */
@Composable
fun CarOwnerDivider(modifier: Modifier = Modifier) {
    Box(modifier = modifier.background(bg2))
}
