/*
 * Moves the map camera from its current state to a KNMapCameraUpdate in d even steps, on a
 * coroutine. moveCamera stores the target, duration and listeners, and turns away bursts of
 * animated calls; start reads those fields, so moveCamera has to come first. start works out a
 * per-step delta for each camera value once, sends each in-between CameraState to
 * MapViewController.moveToCamera, and sets exact target values on the last step. onFinish and a
 * later start stop a running loop through the shared cancelled flag and job. When the loop
 * finishes it reports onMoveFinish; cancellation or an error reports onCancel.
 */
package app.camera

import camera.CameraState
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import app.map.camera2.MapViewController
import app.dispatch.DispatcherPools
import app.geom.FloatPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mapmatch.listener.MoveListener
import app.map.render.MapRenderer
import app.car3.SimulNavigator

class CameraAnimator(private val controlManager: MapViewController) {
	var cameraUpdate: KNMapCameraUpdate? = null
	var targetCameraUpdate: KNMapCameraUpdate? = null
	var animated = false
	var durationMillis = 500L
	var cancelled: Boolean = false
	var callback: MoveListener? = null
	private var job: Job? = null
	private var listener: FinishListener? = null
	var force = false
	private var lastTime = 0L
	/**
	 * Read once at construction, so a later change to controlManager.mbrCheckCallBack is not seen
	 * here.
	 */
	val moveListener: OnKNMoveCameraListener? = controlManager.mbrCheckCallBack
	var step = 1
	private val finishCallback: FinishCallback = FinishCallback()

	fun moveCamera(
		cameraUpdate: KNMapCameraUpdate,
		targetCameraUpdate: KNMapCameraUpdate? = null,
		animated: Boolean,
		durationMillis: Long,
		callback: MoveListener? = null,
		listener: FinishListener? = null,
		force: Boolean = false
	): CameraAnimator {
		this.cameraUpdate = cameraUpdate
		this.targetCameraUpdate = targetCameraUpdate
		this.animated = animated
		this.durationMillis = durationMillis

		// lastTime is updated before the gap check, so in a burst of animated calls each less than
		// 60 ms apart, every call after the first is turned away. The target fields are already
		// overwritten at that point, but force, cancelled and the listeners keep their earlier
		// values.
		if (animated) {
			val preTime = lastTime
			lastTime = System.currentTimeMillis()
			val gap = lastTime - preTime
			if (gap < 60) {
				controlManager.onCancel(this.targetCameraUpdate ?: this.cameraUpdate)
				return this
			}
		}
		this.force = force
		this.cancelled = false
		this.callback = callback
		this.listener = listener
		controlManager.userLocation.inTouchMode = false

		return this
	}

	fun onFinish() {
		cancelled = true
		val wasActive = job?.isActive == true
		job?.cancel()
		// An inactive job will not reach its catch block, so the cancel is reported here instead.
		if (!wasActive) controlManager.onCancel(targetCameraUpdate ?: cameraUpdate)
	}

	fun start() {
		// Setting cancelled stops a loop that is still running. The new coroutine clears the flag
		// again before its own loop starts.
		if (job?.isActive == true || cancelled) {
			cancelled = true
		}
		job?.cancel()
		// Stops the active renderer's fling job and marks the fling stopped before the stepped updates start.
		controlManager.activeRenderer()?.flingJob?.cancel()
		controlManager.activeRenderer()?.stopFling?.set(true)
		val d = SimulNavigator.FLING_FPS

		job = CoroutineScope(DispatcherPools.SchedulerDispatchers.dualDispatcher).launch {
			try {
				run main@{
					step = 1
					var time: Long = System.currentTimeMillis()
					// This is the frame budget in ms. For example, with durationMillis 500 and d
					// of 25, sleepTime is (500 - 25) / 25 = 19.
					val sleepTime: Long = ((durationMillis - d) / d).toLong()
					// Returning here skips both onMoveFinish and onCancel, so only the finally
					// block runs.
					val updateCamera = cameraUpdate ?: return@main
					val camera = updateCamera.camera ?: return@main

					var xSpeed = 0f
					var ySpeed = 0f
					var zoomSpeed = 0f
					var bearingSpeed = 0f
					var tiltSpeed = 0f
					var anchorXSpeed = 0f
					var anchorYSpeed = 0f
					var animationSpeed = 0f
					val cameraState = CameraState()
					// When controlManager.coordinate is the zero point, the start position comes
					// from the current camera's map position.
					val origin =
						if (controlManager.coordinate.isZeroPoint())
							FloatPoint(
								controlManager.currentCamera.mapPosition.x.toFloat(),
								controlManager.currentCamera.mapPosition.y.toFloat()
							)
						else FloatPoint(controlManager.coordinate.x.toFloat(), controlManager.coordinate.y.toFloat())
					// A value at or below zero for position, below zero for tilt, zoom or anchor,
					// or -999 for bearing leaves that speed at 0, so the value stays at its start.
					xSpeed = if (camera.position.x <= 0f) xSpeed else (camera.position.x - origin.x) / d
					ySpeed = if (camera.position.y <= 0f) ySpeed else (camera.position.y - origin.y) / d
					tiltSpeed = if (camera.tilt < 0f) tiltSpeed else (camera.tilt - controlManager.tilt) / d
					bearingSpeed = if (camera.bearing == -999f || controlManager.activeRenderer() == null) bearingSpeed
					else MapRenderer.angleDifference(
						camera.bearing,
						controlManager.bearing % 360f
					)
					bearingSpeed = if (bearingSpeed != 0f) bearingSpeed / d else bearingSpeed

					zoomSpeed = if (camera.zoom < 0f) zoomSpeed else (camera.zoom - controlManager.zoom) / d
					anchorXSpeed = if (camera.anchor.x < 0f) anchorXSpeed else (camera.anchor.x - controlManager.anchor.x) / d
					anchorYSpeed = if (camera.anchor.y < 0f) anchorYSpeed else (camera.anchor.y - controlManager.anchor.y) / d
					val anchor = FloatPoint(controlManager.anchor.x, controlManager.anchor.y)
					val startTilt = controlManager.tilt
					val startBearing = controlManager.bearing
					val startZoom = controlManager.zoom
					val animationAngle = controlManager.userLocation.angle
					// This moves the user-location angle from angle toward animationAngle over the
					// same d steps.
					animationSpeed = if (controlManager.activeRenderer() != null) MapRenderer.angleDifference(
						controlManager.userLocation.animationAngle,
						animationAngle % 360f
					) else animationSpeed
					animationSpeed = if (animationSpeed != 0f) animationSpeed / d else animationSpeed
					cancelled = false

					while (cameraUpdate != null && !cancelled) {
						if (cancelled) {
							throw Exception("over run.")
						}
						// wait out the rest of the frame
						delay(if (time > sleepTime) 0L else sleepTime - time)

						time = System.currentTimeMillis()
						// Value at each step = start + speed × step, so step d would reach the
						// target. For example, with d = 4, steps 1 to 3 use these in-between
						// values.
						cameraState.mapPosition.x = (origin.x + xSpeed * step)
						cameraState.mapPosition.y = (origin.y + ySpeed * step)
						cameraState.mapScale = (startZoom + zoomSpeed * step)
						cameraState.pitch = (startTilt + tiltSpeed * step)
						cameraState.yawDegree = (startBearing + bearingSpeed * step)
						cameraState.timestamp = durationMillis
						cameraState.animationSpeed = (animationAngle + animationSpeed * step)
						val deviation = FloatPoint(
							(anchor.x + anchorXSpeed * step),
							(anchor.y + anchorYSpeed * step)
						)
						// This catches an onFinish call made during delay. Throwing here sends
						// control to onCancel rather than onMoveFinish.
						if (cancelled) {
							throw Exception("over run.")
						} else if (step + 1 > d) {
							cancelled = true
							cameraState.mapPosition = FloatPoint(
								if (xSpeed == 0f) controlManager.coordinate.x.toFloat() else camera.position.x,
								if (ySpeed == 0f) controlManager.coordinate.y.toFloat() else camera.position.y
							)
							cameraState.mapScale = if (zoomSpeed == 0f) controlManager.zoom else camera.zoom
							cameraState.yawDegree = if (bearingSpeed == 0f) controlManager.bearing else camera.bearing
							cameraState.pitch = if (tiltSpeed == 0f) controlManager.tilt else camera.tilt
							cameraState.timestamp = durationMillis
							cameraState.animationSpeed = controlManager.userLocation.animationAngle
							controlManager.moveToCamera(
								cameraState,
								false,
								null,
								moveListener,
								0L,
								animated,
								booleanArrayOf(),
								false,
								callback,
								false,
								anchor = FloatPoint(
									if (anchorXSpeed == 0f) controlManager.anchor.x else camera.anchor.x,
									if (anchorYSpeed == 0f) controlManager.anchor.y else camera.anchor.y
								),
								fittingUpdate = null,
								useNorthHeadingMode = force
							)
						} else {
							controlManager.moveToCamera(
								cameraState,
								false,
								null,
								moveListener,
								1L,
								animated,
								booleanArrayOf(),
								false,
								callback,
								false,
								deviation,
								cameraUpdate,
								targetCameraUpdate,
								force
							)
							step++
							time = System.currentTimeMillis() - time
						}
					}
					controlManager.onMoveFinish(targetCameraUpdate ?: cameraUpdate)
				}
			} catch (e: Exception) {
				// A job cancelled while in delay also lands here, because the cancellation
				// exception is an Exception.
				controlManager.onCancel(targetCameraUpdate ?: cameraUpdate)
			} finally {
				// Runs on every exit and is the single place the finish listener is notified.
				finishCallback.onFinish()
				// for routine mbr loop update
				moveListener?.onMoveFinish()
			}
		}
	}

	interface FinishListener {
		fun onFinish()
	}

	/**
	 * listener is read at call time, so this calls the listener stored by the latest moveCamera
	 * call that was accepted.
	 */
	inner class FinishCallback : FinishListener {
		override fun onFinish() {
			listener?.onFinish()
		}
	}
}
