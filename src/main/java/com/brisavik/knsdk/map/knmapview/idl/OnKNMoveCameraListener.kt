package com.brisavik.knsdk.map.knmapview.idl

/**
 * Told when a camera move has finished.
 */
interface OnKNMoveCameraListener {
    fun onMoveFinish()
}
