package ui.image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.transition.TransitionTarget

/**
 * A convenience class implementing logic for managing the drawable assigned to this [Target2].
 */
abstract class DrawableViewTarget<T : View> : Target2<T>, TransitionTarget, DefaultLifecycleObserver {

    /**
     * True only between the owner's onStart and onStop; animateDrawable uses it so a drawable set
     * while stopped stays paused.
     */
    private var running = false

    abstract override val drawable: Drawable?

    abstract override val view: T

    /** Set the given [drawable] on the target view. */
    abstract fun setDrawable(drawable: Drawable?)

    protected fun animateDrawable() {
        // A null or non-animatable drawable needs no handling.
        val animatable = drawable as? Animatable ?: return

        if (running) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    /** Stops the old drawable, sets the new one and updates its animation state. */
    protected fun replaceDrawable(drawable: Drawable?) {
        // Clear the old drawable, if necessary.
        (this.drawable as? Animatable)?.stop()

        // Set the new drawable.
        setDrawable(drawable)

        // Start the new drawable, if necessary.
        animateDrawable()
    }

    override fun onError(error: Drawable?) {
        replaceDrawable(error)
    }

    /**
     * Receives the request's placeholder; this is separate from the lifecycle onStart overload
     * below.
     */
    override fun onStart(placeholder: Drawable?) {
        replaceDrawable(placeholder)
    }

    /**
     * Pauses the current drawable when the owner stops.
     */
    override fun onStop(owner: LifecycleOwner) {
        running = false
        animateDrawable()
    }

    override fun onSuccess(result: Drawable) {
        replaceDrawable(result)
    }

    override fun onStart(owner: LifecycleOwner) {
        running = true
        animateDrawable()
    }
}
