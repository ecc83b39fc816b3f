/*
 * Wraps the main content in a full-screen Material Surface painted with the theme's background
 * color, passing the activity and fragment container straight through to MainActivityContent.
 */
package com.brisavik.navi.home.ui.main

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun MainActivitySurface(
    activity: MainActivity,
    fragmentContainerView: FrameLayout
) {

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        MainActivityContent(activity, fragmentContainerView)
    }
}
