package app.bottomsheet

/** The sheet's drag progress between two anchors, as the swipeable state reports it. */
typealias ProgressFlow<T> = androidx.compose.material.SwipeProgress<T>
