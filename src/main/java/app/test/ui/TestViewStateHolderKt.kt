/*
 * Keeps one TestViewStateHolder across recompositions; remember has no keys, so later
 * mapCameraState arguments are ignored.
 */
package app.test.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import app.map.MapCameraState

@Composable
fun rememberTestViewStateHolder(
    mapCameraState: State<MapCameraState>
) = remember {
    TestViewStateHolder(mapCameraState)
}
