/*
 * Shows a camera preview and records video clips into a BlackBox folder under the SDK directory.
 * setBlackBoxInfo must be called first, since it registers the surface callback. When the surface
 * appears, that callback either opens the camera for preview or starts recording straight away.
 * startRecording hands the unlocked camera to a MediaRecorder and caps each clip by size and by a
 * 10-minute limit; reaching either cap calls reRecording to begin a new file. stopRecording tears
 * the recorder down, relocks the camera and trims old clips, then either releases the camera or
 * resumes preview. A listener is told about camera and recording events, and an orientation sensor
 * sets the rotation applied to preview and recording.
 */
package com.kakao.DortaLorSDK.Engine.Blackbox;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;
import com.kakao.DortaLorSDK.Data.Interface.KNCameraStateChangeListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.MemoryStatus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class KNCameraOverlayView extends SurfaceView{
	private Context context;
	private SurfaceHolder surfaceHolder;
	private MediaRecorder mediaRecorder;
	private String label;
	/**
	 * Shared by preview and recorder; null before opening and after a releasing stop.
	 */
	Camera camera;
	/**
	 * Set by setBlackBoxInfo to ask for recording once the surface exists, set true when a
	 * recorder starts, and cleared by stopRecording(false).
	 */
	boolean recording;
    KNCameraStateChangeListener stateListener;
    /**
     * Once set after the camera rejects preview parameters, later recordings use the DEFAULT
     * encoder instead of the configured one.
     */
    boolean fallbackEncoder = false;
    /**
     * Either 0 or 180 degrees, written by the orientation listener and read when preview or
     * recording starts.
     */
    int orientation = 0;
    private OrientationEventListener orientationListener;
    
	public KNCameraOverlayView(Context context) {
		super(context);
		
		setContext(context);
	}
	
	public KNCameraOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setContext(context);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	private SurfaceHolder.Callback getSurfaceHolderCallback() {
		return new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				stopRecording(true);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Any failure opening the camera disables the blackbox setting; onOpenCamera is
				// still sent afterwards, even on failure.
				try {
					if (recording) {
						startRecording();
					} else {
						camera = Camera.open();
						camera.setPreviewDisplay(holder);
					}
				} catch (IOException e) {
					DebugUtils.error(e);
					if (camera != null) {
						camera.release();
						camera = null;
					}
					KNSdkInstance.getInstance().getKNConfiguration().setBlackboxEnable(false);
				} catch (RuntimeException e) {
					DebugUtils.error(e);
					if (camera != null) {
						camera.release();
						camera = null;
					}
					KNSdkInstance.getInstance().getKNConfiguration().setBlackboxEnable(false);
				}

				if (stateListener != null) {
					stateListener.onOpenCamera();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Skipped while recording, because the MediaRecorder holds the camera then.
				if (camera != null && !recording) {
					try {
						camera.stopPreview();
					} catch (Exception e) {
						DebugUtils.error(e);
					}

					KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
					Camera.Parameters parameters = camera.getParameters();
					camera.setDisplayOrientation(orientation);
					List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
					if (fpsRanges != null && !fpsRanges.isEmpty()) {
						// The stored index counts from the end of the supported list: index 0
						// picks the last range. An out-of-range index is clamped to size-1 and
						// saved; with 4 ranges and index 7 it becomes 3, which selects
						// fpsRanges.get(0).
						int index = KNSdkInstance.getInstance().getKNConfiguration().blackboxPreviewFrameRate;
						if (index < 0 || index >= fpsRanges.size()) {
							index = fpsRanges.size() - 1;
							KNSdkInstance.getInstance().getKNConfiguration().setBlackboxFrameRate(index);
						}
						int[] range = fpsRanges.get(fpsRanges.size() - 1 - index);
						try {
							parameters.setPreviewFpsRange(range[0], range[1]);
						} catch (Exception e) {
							DebugUtils.error(e);
						}
					}
					parameters.setPreviewSize(config.blackboxPreviewSize.width, config.blackboxPreviewSize.height);
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					try {
						camera.setParameters(parameters);
						camera.startPreview();
					} catch (final RuntimeException e) {
						DebugUtils.error(e);
                        fallbackEncoder = true;
                        stopRecording(false);
                        startRecording();
					}
				}
				if (stateListener != null) {
					stateListener.onCameraChange();
				}
			}
		};
	}

	private void createBlackBoxDir() {
		File file = new File(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/");
		if (! file.isDirectory())
			file.mkdir();
		// A .nomedia file tells the Android media scanner not to index the clips in this folder.
		File nomedia = new File(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/.nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				DebugUtils.error(e);
			}
		}
	}

	/**
	 * Megabytes to bytes in int arithmetic; 500 gives 524,288,000, which still fits.
	 */
	private int toBytes(int size) {
		return size * 1024 * 1024;
	}

	private int minutesToMillis(int minutes) {
		return minutes * 60 * 1000;
	}

	// Deletes the oldest recordings until usage drops below 90% of the configured limit
	private void trimStorage() {
		// Setting 1 gives 1 GiB × 0.9 = 966,367,641 bytes. The loop also stops if a deletion did
		// not shrink the folder, so a file that cannot be deleted cannot cause an endless loop.
		long maxStorage = (long) (getMaxStorageBytes(KNSdkInstance.getInstance().getKNConfiguration().blackboxMaxSize) * 0.9);
		String path = KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/";
		File dir = new File(path);
		if (dir.isDirectory()) {
			long size = getFolderSize(dir);
			while (size > 0 && maxStorage <= size) {
				deleteOldestFile(dir);
				long newSize = getFolderSize(dir);
				if (newSize >= size) {
					break;
				}
				size = newSize;
			}
		}
	}

	/**
	 * Codes 0–3 are fixed sizes from 500 MiB to 4 GiB. Any other code means 70% of the internal
	 * memory free at the moment of the call.
	 */
	private long getMaxStorageBytes(int blackboxSize) {
		long maxStorage;
		switch (blackboxSize) {
			case 0:
				maxStorage = 500L*1024*1024;
				break;
			case 1:
				maxStorage = 1024L*1024*1024;
				break;
			case 2:
				maxStorage = 2048L*1024*1024;
				break;
			case 3:
				maxStorage = 4096L*1024*1024;
				break;
			default:
                maxStorage = (long) (MemoryStatus.getAvailableInternalMemorySize() * 0.7);
				break;
		}
		return maxStorage;
	}

    /**
     * Counts only .mp4 files directly inside the directory, not in subfolders.
     */
    private long getFolderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                length += files[i].length();
            }
        }
        return length;
    }

	private void deleteOldestFile(File directory) {
		File[] files = sortByModified(directory.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".mp4");
			}
		}));
		// Takes the element that sortByModified puts last.
		File oldest = files[files.length - 1];
		if (oldest.exists() && oldest.isFile()) {
			oldest.delete();
		}
	}

	private File[] sortByModified(File[] files) {
		if (files == null) {
			return null;
		}
		Arrays.sort(files, new Comparator<Object>() {
			public int compare(Object object1, Object object2) {
				long lm1 = ((File)object1).lastModified();
				long lm2 = ((File)object2).lastModified();

				// Compares the timestamps' decimal strings and negates the result. When the
				// timestamps have the same number of digits, this puts the newest first and the
				// oldest last.
				return -(lm1+"").compareTo(lm2+"");
			}
		});
		return files;
	}
	
	private String getSaveFileName() {
        createBlackBoxDir();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDate = format.format(new Date());
        // The file name embeds the address reverse-geocoded from the last GPS position.
        String address = KNSdkInstance.getInstance().reverseGeocode(KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos, null);

        String path = KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/";
        String label = String.format("%s_%s_", currentDate, address);
        // The whole path is kept to 128 characters by shortening the label. For example, if path,
        // prefix and ".mp4" take 100 characters, the label is cut to 28; at 128 or more it is
        // dropped entirely.
        int extraLengths = path.length()+label.length()+".mp4".length();
        String suffix = this.label;
        if ((this.label.length()+extraLengths) > 128) {
            suffix = this.label.substring(0, Math.max(0, 128 - extraLengths));
        }
        return path + label + suffix + ".mp4";
	}

	private KNCameraSize getCameraPreviewSize() {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		final int width = display.widthPixels;
		final int height = display.heightPixels;
		return new KNCameraSize(width, height);
	}

	/**
	 * Configuration codes 0, 1 and 2 select MPEG-4 SP, H.264 and H.263; any other code selects the
	 * platform default.
	 */
	private int getCameraEncorder() {
		int option = KNSdkInstance.getInstance().getKNConfiguration().blackboxVideoEncorder;

		int encoder;
		switch (option) {
			case 0:
				encoder = MediaRecorder.VideoEncoder.MPEG_4_SP;
				break;
			case 1:
				encoder = MediaRecorder.VideoEncoder.H264;
				break;
			case 2:
				encoder = MediaRecorder.VideoEncoder.H263;
				break;
			default:
				encoder = MediaRecorder.VideoEncoder.DEFAULT;
				break;
		}

		return encoder;
	}

	public void setCameraStatusListener(KNCameraStateChangeListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Must run before the surface is created so the callback sees it. Each call adds one more
	 * callback to the holder.
	 */
	public void setBlackBoxInfo(String label, boolean recording) {
		this.recording = recording;
		this.label = label;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(getSurfaceHolderCallback());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void startRecording() {
		// When the file-save check fails, it reports onNoSpaceAvailable and returns before
		// touching the camera.
		if (!FileUtils.availableSaveFile()) {
			if (stateListener != null) {
				stateListener.onNoSpaceAvailable();
			}
			return;
		}

		// Does nothing if a recorder already exists, so a second call cannot restart a running
		// clip.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
			if (camera == null) {
				try {
					camera = Camera.open();
				} catch (Exception e) {
					DebugUtils.error(e);
					if (camera != null) {
						camera.release();
						camera = null;
					}
					if (mediaRecorder != null) {
						mediaRecorder.reset();
						mediaRecorder.release();
						mediaRecorder = null;
					}
					KNSdkInstance.getInstance().getKNConfiguration().setBlackboxEnable(false);
					return;
				}
			} else {
				// Preview is stopped and the camera unlocked before MediaRecorder.setCamera, as
				// the Android camera API requires for recording.
				camera.stopPreview();
			}
			camera.unlock();
			String saveFileName = getSaveFileName();
			KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
			mediaRecorder.setCamera(camera);

			// Sources are set before the output format and encoders after it, the order
			// MediaRecorder requires.
			if (config.blackboxRecordSnd) {
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			}

			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			if (config.blackboxRecordSnd) {
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}

			if (!fallbackEncoder) {
				mediaRecorder.setVideoEncoder(getCameraEncorder());
			} else {
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			}

			mediaRecorder.setOrientationHint(orientation);

			mediaRecorder.setOutputFile(saveFileName);
			mediaRecorder.setVideoSize(config.blackboxPreviewSize.width, config.blackboxPreviewSize.height);

			long availableInternalMemory = FileUtils.getAvailableSpace();
			// With 2 GB free the cap is 500 MB; with 300 MB free it is 300 MB minus a 9 MB margin.
			if (availableInternalMemory > toBytes(500)) {
				mediaRecorder.setMaxFileSize(toBytes(500));
			} else {
				long available = availableInternalMemory - toBytes(9);
				mediaRecorder.setMaxFileSize(available);
			}

			mediaRecorder.setMaxDuration(minutesToMillis(10));

			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

			mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					switch (what) {
						case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
							reRecording();
							break;
						case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
							reRecording();
							break;
					}
				}
			});

			// Exception handling when mediaRecorder occur error.
			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					stopRecording(false);
					if (stateListener != null) {
						stateListener.onRecordError();
					}
				}
			});

			// Any failure in prepare or start tears down the recorder through
			// stopRecording(false), which resumes preview, then sends onRecordError.
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				recording = true;
				if (stateListener != null) {
					stateListener.onRecordStart();
				}
			} catch (IllegalStateException e) {
				DebugUtils.error(e);
				stopRecording(false);
				if (stateListener != null) {
					stateListener.onRecordError();
				}
			} catch (IOException e) {
				DebugUtils.error(e);
				stopRecording(false);
				if (stateListener != null) {
					stateListener.onRecordError();
				}
			} catch (Exception e) {
				DebugUtils.error(e);
				stopRecording(false);
				if (stateListener != null) {
					stateListener.onRecordError();
				}
			}
		}
	}

	public void stopRecording(boolean release) {
		if (mediaRecorder != null) {
			// stop() is called only while the recording flag is set; a RuntimeException from it is
			// logged, and reset and release still run.
			if (recording) {
				try {
					mediaRecorder.stop();
				} catch (final RuntimeException e) {
					DebugUtils.error(e);
				}
			}
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;

			// Takes the camera back from the recorder so preview or release can follow.
			camera.lock();
		}
		// Runs after every clip ends, so old clips are pruned between recordings.
		trimStorage();

		// The releasing path serves surface destruction. Otherwise preview resumes on the same
		// surface and the view stays ready for the next clip.
		if (release) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			if (stateListener != null) {
				stateListener.onCameraDestroy();
			}
		} else {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e) {
				DebugUtils.error(e);
			}
			recording = false;
		}
		if (stateListener != null) {
			stateListener.onRecordStop();
		}
	}

    /**
     * Closes the current clip and starts a new file at once; called when the size or duration cap
     * is reached.
     */
    public void reRecording() {
        stopRecording(false);
        startRecording();
    }

	public boolean getIsRecord() {
		return this.recording;
	}


	public void setDeviceCameraView() {
		// Sizes the view to the full display in pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getCameraPreviewSize().width,
						getCameraPreviewSize().height);
		setLayoutParams(params);

        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int currentOrientation) {
                // 45–135 degrees maps to 180, anything else to 0. For example, 90 gives 180 and
                // 200 gives 0.
                if (currentOrientation >= 45 && currentOrientation <= 135) {
                    orientation = 180;
                } else {
                    orientation = 0;
                }
            }
        };
        orientationListener.enable();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The sensor listener runs only while the view is attached; it is re-enabled here and
		// disabled on detach.
		if (orientationListener != null) {
			orientationListener.enable();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.onDetachedFromWindow();
	}
}
