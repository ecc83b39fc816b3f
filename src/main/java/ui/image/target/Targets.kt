package ui.image.target

import coil.target.Target
import coil.target.ViewTarget

/** A target that receives an image request's placeholder, result and error drawables. */
typealias ImageTarget = Target

/** An [ImageTarget] bound to a view. */
typealias Target2<T> = ViewTarget<T>
