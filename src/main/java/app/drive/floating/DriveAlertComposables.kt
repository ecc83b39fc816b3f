/*
 * Holds a row content composable that draws nothing but a spacer filling all the available space.
 */
package app.drive.floating

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer

// 더미 컴포저블
internal object DriveAlertComposables {
	/**
	 * It needs a RowScope receiver, so it can only run as a Row's content.
	 */
	val progressCardContent: @Composable RowScope.() -> Unit = {
		Spacer(
			modifier = Modifier.fillMaxSize()
		)
	}
}
