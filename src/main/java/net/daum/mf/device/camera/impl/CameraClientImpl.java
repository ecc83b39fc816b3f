/*
 * Wraps the platform Camera behind the CameraClient interface. initialize records the application
 * context and the camera feature flags, open acquires the camera and binds its preview surface,
 * and the preview, parameter, focus, capture and flash methods then act on that one camera. The
 * camera handle, the initialized flag and the preview flag are shared across calls, and the
 * callback adapters read them too. Most methods quietly do nothing when initialize was never
 * called or no camera is open, so calls should follow the order initialize, open,
 * setCameraParameters, startPreview. Each request stores its listeners in package fields that the
 * adapter classes read when the platform calls back.
 */
package net.daum.mf.device.camera.impl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import net.daum.mf.device.camera.CameraClient;
import net.daum.mf.device.camera.CameraException;
import net.daum.mf.device.camera.CameraParameter;

public class CameraClientImpl implements CameraClient {
	
	private Context context = null;
	private Camera camera = null;
	/**
	 * Set once by initialize. Until it is true, open, startPreview and the exposure and flash
	 * methods do nothing or return defaults.
	 */
	private boolean isInitialized = false;
	/**
	 * Package-visible so JpegCallbackAdapter can clear it after a capture, matching the platform
	 * stopping preview after a picture. It gates startPreview, stopPreview, autofocus, one-shot
	 * preview and takePicture.
	 */
	boolean isPreviewEnabled = false;
	
	private boolean hasFeatureCamera = false;
	private boolean hasFeatureCameraAutoFocus = false;
    /**
     * Preview size actually applied by setCameraParameters; both stay 0 until that method
     * succeeds.
     */
    private int cameraWidth, cameraHeight;
	
	/**
	 * Listener slots are package-visible so the callback adapters can read them; each new request
	 * overwrites the previous listener.
	 */
	AutoFocusListener autoFocusListner = null;
	PreviewListener previewListener = null;
	ShutterListener shutterListener = null;
	PictureListener rawImageListener = null;
	PictureListener jpegListener = null;
	PictureListener postViewListener = null;
	
	@Override
	public void initialize(Context context) {
		// Only the first call takes effect, so later calls keep the first context and flags.
		// Holding the application context avoids keeping the given Activity alive.
		if (!isInitialized) {
			this.context = context.getApplicationContext();
			// Feature flags are read once here; open and requestAutoFocus rely on them rather than
			// probing the device later.
			this.hasFeatureCamera = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
			this.hasFeatureCameraAutoFocus = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
			isInitialized = true;
		}
	}

	@Override
	public void open(SurfaceHolder holder) throws CameraException {
		// Returns silently, with no camera opened, when initialize was not called.
		if (!isInitialized) {
			return;
		}
		
		if (holder == null) {
			throw new CameraException("No surface holder is given. Can't use the camera without the holder.");
		}
		
		// On devices without the camera feature no camera is opened and no error is raised, so
		// later calls see a null camera.
		if (hasFeatureCamera) {
			try {
				camera = Camera.open();
				// Camera.open can return null when the device has no back-facing camera; in that
				// case the holder is not bound.
				if (camera != null) {
					camera.setPreviewDisplay(holder); // SurfaceHolder for camera preview
				}
			} catch (IOException e) {
				// This branch covers setPreviewDisplay failing. Runtime failures from open, such
				// as the camera already being in use, land in the general branch.
				throw new CameraException("Error occurred while setting preview display", e);
			} catch (Exception e) {
				throw new CameraException("Fail to open the camera", e);
			}
		}
		return;
	}

	@Override
	public void release() throws CameraException {
		if (camera != null) {
			try {
				camera.release();
                // Clearing the handle and the preview flag lets open be called again and makes
                // other methods treat the camera as gone.
                camera = null;
                isPreviewEnabled = false;
			} catch (Exception e) {
				throw new CameraException("Fail to release the camera", e);
			}
		}
	}

	@Override
	public void startPreview() throws CameraException  {
		// Skips when preview is already running, so a repeated call does not restart it.
		if (isInitialized && (camera != null) && !isPreviewEnabled) {
			try {
                camera.startPreview();
				isPreviewEnabled = true;
			} catch (Exception e) {
				// On failure the flag is reset so the state matches a preview that did not start.
				isPreviewEnabled = false;
				throw new CameraException("Fail to start the camera preview", e);
			}
		}
	}

	@Override
	public void stopPreview() throws CameraException  {
		if (camera != null) {
			if (isPreviewEnabled) {
				try {
					camera.stopPreview();
					isPreviewEnabled = false;
				} catch (Exception e) {
					// If stopping fails, the preview is assumed to be still running, so the flag
					// is restored to true.
					isPreviewEnabled = true;
					throw new CameraException("Fail to stop the camera preview", e);
				}
			}
		}
	}

	@Override
	public boolean isPreviewEnabled() {
		return isPreviewEnabled;
	}

	@Override
	public void setCameraParameters(CameraParameter parameter) throws CameraException  {
		
		if (camera != null) {
			// rotation setting.
			if (parameter.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				// Looked up by reflection, so on a platform without this method the lookup fails
				// and surfaces as a CameraException. 90 degrees rotates the preview for a portrait
				// screen.
				try {
					Method m = Class.forName("android.hardware.Camera")
							.getMethod("setDisplayOrientation", new Class[] { int.class });
					m.invoke(camera, 90);
				} catch (Exception e) {
					throw new CameraException("Error occurred while setting the camera parameters in portrait mode", e);
				}
			}
			// common setting
			Camera.Parameters p = camera.getParameters();
			try {
				// Any failure while choosing the size is wrapped as a CameraException, and no
				// parameters are written to the camera.
				List<Camera.Size> previewSizes = p.getSupportedPreviewSizes();
				boolean isSupportGivenResolution = false;
				// When forcing is off, the requested width and height are used only if they
				// exactly match a supported preview size.
				if (parameter.getForceFindPreviewCloseToDefaultResolution() == false) {
					for (int i = 0; i< previewSizes.size(); i++) {
						int width = previewSizes.get(i).width;
						int height = previewSizes.get(i).height;
						
						if ((parameter.getWidth() == width) && (parameter.getHeight() == height)) {
							isSupportGivenResolution = true;
							break;
						}
					}
				}
				
				if (!isSupportGivenResolution) {
					// pick the supported size whose pixel count is closest to the default resolution
					int fixedIndex = 0;
					// Example: a default of 307200 with supported sizes 640x480 and 800x600 gives
					// diffs 0 and 172800, so 640x480 wins. Because the test is <=, a later size
					// with an equal diff replaces an earlier one. If no diff is at or below this
					// starting value, index 0 is kept.
					int minDiffThreshold = 9999 * 9999;
					
					for (int i = 0; i < previewSizes.size(); i++) {
						int width = previewSizes.get(i).width;
						int height = previewSizes.get(i).height;
						
						int diff = parameter.getDefaultCameraResolution() - ( height * width );
						if (Math.abs(diff) <= minDiffThreshold) {
							minDiffThreshold = Math.abs(diff);
							fixedIndex = i;
						}
					}
					
					p.setPreviewSize(previewSizes.get(fixedIndex).width, previewSizes.get(fixedIndex).height);
				} else {
					p.setPreviewSize(parameter.getWidth(), parameter.getHeight());
				}
				// Read back from the parameter object, so the stored width and height reflect the
				// size that was actually set.
				Camera.Size size = p.getPreviewSize();

                cameraWidth = size.width;
                cameraHeight = size.height;
			} catch (Exception e) {
				throw new CameraException("Error occurred while setting the camera parameters", e);
			}
			
			// Focus mode and white balance are set only when given; null keeps the values already
			// in the camera's current parameters.
			if (parameter.getFocusMode() != null) {
				p.setFocusMode(parameter.getFocusMode());
			}
			
			if (parameter.getWhiteBalance() != null) {
				p.setWhiteBalance(parameter.getWhiteBalance());
			}
			
			// Both bounds being 0 is taken as no exposure compensation support, and the getters
			// also return 0 when reflection fails. Otherwise the requested value is applied
			// through reflection.
			if ((getMinExposure() != 0) || (getMaxExposure() != 0)) {
				try {
					Class<? extends Parameters> p_class = p.getClass();
					Method m = p_class.getMethod("setExposureCompensation", new Class[]{int.class});
					m.invoke(p, parameter.getExposure());
				} catch (Exception e) {
					throw new CameraException("Fail to set the exposure compensation value to the camera parameter", e);
				}
			}
			// All the changes above reach the camera only here, in a single setParameters call.
			camera.setParameters(p);
		} else {
			return;
		}
	}

	@Override
	public void requestAutoFocus(AutoFocusListener autoFocusListener) throws CameraException  {
		// Returns without storing the listener when autofocus is not a device feature or no camera
		// is open.
		if (!hasFeatureCameraAutoFocus || (camera == null)) {
			return;
		}
		
		// The listener is stored even when preview is off, but focus is requested only while
		// preview runs, so otherwise no callback arrives.
		this.autoFocusListner = autoFocusListener;

		if (isPreviewEnabled) {
			AutoFocusCallback callback = new AutoFocusCallbackAdapter(this);
			try {
				camera.autoFocus(callback);
			} catch (Exception e) {
				throw new CameraException("Fail to request autofocus", e);
			}
		}
	}

	@Override
	public void requestOneShotPreviewFrame(PreviewListener previewListener) throws CameraException  {
		if (camera != null) {
			this.previewListener = previewListener;
			
			// The one-shot callback delivers only the next preview frame. With preview off, the
			// listener is stored but nothing is scheduled.
			if (isPreviewEnabled) {
				PreviewCallback callback = new PreviewCallbackAdapter(this);
				try {
					camera.setOneShotPreviewCallback(callback);
				} catch (Exception e) {
					throw new CameraException("Fail to set one shot preview", e);
				}
			}
		}
	}

    @Override
    public int getCameraPreviewWidth() {
        return cameraWidth;
    }

    @Override
    public int getCameraPreviewHeight() {
        return cameraHeight;
    }

	@Override
	public void takePicture(ShutterListener shutterListener,
			PictureListener rawImageListener, PictureListener postViewListener,
			PictureListener jpegListener) {
		
		if ((camera != null) && (isPreviewEnabled)) {
			// A JPEG listener is required; without it nothing is stored and no picture is taken.
			if (jpegListener != null) {
				this.shutterListener = shutterListener;
				this.rawImageListener = rawImageListener;
				this.postViewListener = postViewListener;
				this.jpegListener = jpegListener;
				
				ShutterCallback shutter = null;
				PictureCallback raw = null;
				PictureCallback jpeg = null;
				PictureCallback postview = null;
				
				// Each absent listener maps to a null callback, so the platform skips that stage.
				if (shutterListener != null) shutter = new ShutterCallbackAdapter(this);
				if (rawImageListener != null) raw = new RawImageCallbackAdapter(this);
				if (postViewListener != null) postview = new PostViewCallbackAdapter(this);
				if (jpegListener != null) jpeg = new JpegCallbackAdapter(this);
				
				// The platform's argument order is shutter, raw, postview, jpeg. The JPEG adapter
				// clears the preview flag when the image arrives.
				camera.takePicture(shutter, raw, postview, jpeg);
			}
		}
	}

	@Override
	public int getMinExposure() {
		// Returns 0 when there is no camera, when not initialized, or when the getter cannot be
		// called by reflection. setCameraParameters treats min and max both being 0 as
		// unsupported.
		if ((camera == null) || (!isInitialized)) return 0;
		
		Parameters p = camera.getParameters();
		int ret = 0;
		try {
			Class<? extends Parameters> p_class = p.getClass();
			Method m = p_class.getMethod("getMinExposureCompensation");
			Integer exposure = (Integer) m.invoke(p);
			ret = exposure.intValue();
		} catch (Exception e) {
			// ignore.
		}
		
		return ret;
	}

	@Override
	public int getMaxExposure() {
		// Same fallbacks to 0 as getMinExposure.
		if ((camera == null) || (!isInitialized)) return 0;
		
		Parameters p = camera.getParameters();
		int ret = 0;
		try {
			Class<? extends Parameters> p_class = p.getClass();
			Method m = p_class.getMethod("getMaxExposureCompensation");
			Integer exposure = (Integer) m.invoke(p);
			ret = exposure.intValue();
		} catch (Exception e) {
			// ignore.
		}
		
		return ret;

	}

	@Override
	public boolean isFlashModeSupported() {
		
		// Reads the supported list fresh from the camera on every call.
		if ((camera == null) || (!isInitialized)) return false;

		List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
		if (supportedFlashModes == null) {
			return false;
		}
		
		// 카메라가 flash 를 지원하지 않을 때에는 getSupportedFlashModes() 메소드가 null 을 반환한다.		
		// flash mode 가 Camera.Parameters.FLASH_MODE_OFF 로만 지원하면 ( 길이 1) false 를 반환한다.
		if (supportedFlashModes.size() == 1) {
			return false;
		}

		// Example: a list holding only off returns false, while off plus on and auto returns true.
		return true;
	}

	@Override
	public List<String> getSupportedFlashModes() {

		// Returns null when the camera is unavailable, and passes through the platform's null when
		// there is no flash.
		if ((camera == null) || (!isInitialized)) return null;

		Camera.Parameters params = camera.getParameters();
		if (params == null) {
			return null;
		}

		return params.getSupportedFlashModes();
	}

	@Override
	public void setFlashMode(String mode) throws CameraException {

		if ((camera == null) || (!isInitialized)) return;

		// The mode string goes to the platform as given, and the parameters are written back at
		// once. A later setCameraParameters reads the parameters from the camera again, so it
		// keeps this mode.
		Camera.Parameters params = camera.getParameters();
		try {
			Class<? extends Parameters> class_param = params.getClass();
			Method m = class_param.getMethod("setFlashMode", new Class[]{String.class});
			m.invoke(params, mode);
			camera.setParameters(params);
		} catch (Exception e) {
			throw new CameraException("Fail to set flash mode", e);
		}
	}

	@Override
	public String getFlashMode() throws CameraException {

		// Returns null without a camera; reflection or platform failures become a CameraException.
		if ((camera == null) || (!isInitialized)) return null;
		
		String ret;

		Camera.Parameters params = camera.getParameters();
		try {
			Class<? extends Parameters> class_param = params.getClass();
			Method m = class_param.getMethod("getFlashMode");
			ret = (String) m.invoke(params);
		} catch (Exception e) {
			throw new CameraException("Fail to get flash mode", e);
		}
		return ret;
	}
}
