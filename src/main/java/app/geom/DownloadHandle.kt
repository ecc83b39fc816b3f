package app.geom

/** A running map download that its owner can pause, resume and stop. */
interface DownloadHandle {
    fun onStart()

    fun onPause()

    fun onStop()
}
