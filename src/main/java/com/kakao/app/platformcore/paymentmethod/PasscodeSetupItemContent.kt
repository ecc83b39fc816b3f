/*
 * Renders one lazy-list item: a tappable, underlined passcode-setup text line followed by fixed
 * spacing. Tapping the text forwards to the injected onClick.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope

internal class PasscodeSetupItemContent(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
            text = stringResource(StringIds.base_passcode_setup_passcode),
            modifier = Modifier.clickable(onClick = remember(onClick) { { onClick() } }),
            color = ThemeTokens.colors.neutral3,
            style = ThemeTokens.typography.body2.copy(textDecoration = TextDecoration.Underline)
        )
        // A 24dp gap separates this text from whatever follows it.
        Spacer(Modifier.height(24.dp))
    }
}
