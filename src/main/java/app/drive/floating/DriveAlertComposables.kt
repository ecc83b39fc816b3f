package app.drive.floating

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope as k0_2
import androidx.compose.foundation.layout.Spacer

// 더미 컴포저블
internal object DriveAlertComposables {
	/**
	 * Draws nothing; the Spacer only fills whatever space the caller gives.
	 */
	val progressCardContent: @Composable k0_2.() -> Unit = {
		Spacer(
			modifier = Modifier.fillMaxSize()
		)
	}
}
