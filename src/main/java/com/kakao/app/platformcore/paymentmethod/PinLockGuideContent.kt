/*
 * Renders the PIN-locked guide section as a lazy-list item, but only while
 * main.showPinResetNeededGuide is true. Otherwise the item composes nothing and takes no space.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import paymentmethod.section.PinLockedGuideSection
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope

internal class PinLockGuideContent(
    private val main: PaymentScreenState.Main,
    private val onGuideClick: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        if (main.showPinResetNeededGuide) {
            PinLockedGuideSection(
                onPinLockedGuideClick = onGuideClick,
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
            )
            // The spacer sits inside the if, so a hidden guide leaves no 8dp gap either.
            Spacer(Modifier.height(8.dp))
        }
    }
}
