package app.log2

import app.error2.ErrorDetails
import app.map.render.MapRenderer

class ChannelFactory  {

    // ---- Completion signals ----------------------------------

    class CompletionSignalCallback(private val workPool: WorkPool
    ) : Function1<ErrorDetails, Unit> {
        /**
         * Ignores the error details and completes the response with true; a null response is
         * skipped.
         */
        override fun invoke(p1: ErrorDetails) {
            workPool.response?.complete(true)
        }
    }

    class CompletionSignalCallbackAlt(private val workPool: WorkPool
    ) : Function1<ErrorDetails, Unit> {
        /**
         * Same as above: the error details are ignored and a null response is skipped.
         */
        override fun invoke(p1: ErrorDetails) {
            workPool.response?.complete(true)
        }
    }

    // ---- Locked updates (1st) -------------------------------

    class LockedUnflaggedUpdateA(
        private val invert: MapRenderer,
        private val at: WorkPool
    ) {
        suspend fun run() {
            // Held for the whole update, so updates that share this mutex never overlap.
            mutex.lock()
            try {
                applyUpdate(invert, false, at.body, at.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    class LockedFlaggedUpdateA(
        private val invert: MapRenderer,
        private val at: WorkPool
    ) {
        suspend fun run() {
            // Same as above, but applyUpdate gets the flag set to true.
            mutex.lock()
            try {
                applyUpdate(invert, true, at.body, at.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    // ---- Locked updates (2nd) -------------------------------

    class LockedUnflaggedUpdateB(
        val invert: MapRenderer,
        private val at: WorkPool
    ) {
        suspend fun run() {
            mutex.lock()
            try {
                applyUpdate(invert, false, at.body, at.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    class LockedFlaggedUpdateB(
        val invert: MapRenderer,
        private val at: WorkPool
    ) {
        suspend fun run() {
            mutex.lock()
            try {
                applyUpdate(invert, true, at.body, at.response)
            } finally {
                mutex.unlock()
            }
        }
    }
}
