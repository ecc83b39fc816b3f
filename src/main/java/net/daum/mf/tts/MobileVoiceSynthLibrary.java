/*
 * Keeps one shared, lazily created TextToSpeech setup per process. The first getInstance call runs
 * initializeLibrary with its context, then sets the client's server, timeout and service type.
 * initializeLibrary and finalizeLibrary set and clear the flag that isInitialized reports.
 */
package net.daum.mf.tts;

import android.Manifest;
import android.content.Context;

import com.dialoid.speech.tts.TextToSpeech;

import net.daum.mf.common.PermissionUtils;

public class MobileVoiceSynthLibrary {
	private static final String TAG = "MobileVoiceSynthLibrary";
	private static volatile MobileVoiceSynthLibrary instance = null;

	/**
	 * In seconds; the constructor multiplies by 1000, so 30 becomes 30000 milliseconds.
	 */
	public static final int GLOBAL_TIMEOUT_DEFAULT = 30;

	private boolean initialized = false;
	private String serviceType = "TTS_HTS";
	private TextToSpeech client;

	/**
	 * singleton이므로 생성자는 호출되지 않게 막어 놓았습니다.
	 */
	private MobileVoiceSynthLibrary(Context context) {

		initializeLibrary(context);

		client = TextToSpeech.getInstance();
		client.setServer("tts-host.example", GLOBAL_TIMEOUT_DEFAULT * 1000);
		client.setService(serviceType);
	}
	
	/**
	 * singleton 인스턴스를 가져옴니다..
	 */
	public static MobileVoiceSynthLibrary getInstance(Context context) {

		// The volatile field makes the locked second check see a fully built instance; later
		// callers' contexts are ignored.
		if (instance == null) {
			synchronized (MobileVoiceSynthLibrary.class) {
				if (instance == null) {
					instance = new MobileVoiceSynthLibrary(context);
				}
			}
		}

		return instance;
	}

	public boolean initializeLibrary(Context context){
		// Once set, later calls return true without checking the context, even a null one.
		if (!initialized) {
			if(context == null){
				throw new IllegalArgumentException("context must not be null!");
			}
			// This runs before the permission check, so a false return still leaves the library
			// initialized while the flag stays false.
			TextToSpeech.initializeLibrary(context);
			if (!PermissionUtils.checkMandatoryPermission(context,
					Manifest.permission.INTERNET)) {
				return false;
			}
			initialized = true;
		}
		return true;
	}
	
	public void finalizeLibrary() {
		TextToSpeech.finalizeLibrary();
		initialized = false;
	}
	
	public TextToSpeech getClient(){
		return this.client;
	}

	public String getVersion() {
		return "1.4.5";
	}

	public boolean isInitialized() {
		return initialized;
	}
}
