/*
 * Runs a singleton speech recognition loop that moves between background wake-word listening and a
 * foreground recognition session for destinations or keywords. voiceWakeUpIntialize must run
 * first: it stores the context, copies the wake-word assets and sets wakeUpReady, which gates both
 * start methods. Each cycle loads the current folder's destinations into a grammar, then sends
 * recordHandler message 0. That message opens VoiceRecoActivity when needed and starts a fresh ASR
 * client configured for serviceType. The ASR callbacks use the shared state field to decide
 * whether to restart. After a wake word, onInactive switches serviceType to LOCAL or WORD
 * according to mode, and the listener receives begin, intermediate, final and failure events.
 */
package com.sylafen.KimGiSa.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.VoiceRecoActivity;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.daum.mf.asr.ASR;
import net.daum.mf.asr.ASRDelegate;
import net.daum.mf.asr.MobileVoiceRecoLibrary;
import net.daum.mf.asr.VoiceRecognitionResult;

public final class VoiceRecognitionManager implements ASRDelegate  {

	/**
	 *  **보기 모드
	 */
	//메인 화면
	public static final int MAIN = 1000;
	//목적지 정보 화면
	public static final int DESTINFO = 2000;
	//음성인식 화면
	public static final int VOICERECO = 3000;
	//검색 화면
	public static final int SEARCH = 4000;

	/**
	 * volatile so the unlocked first check in getInstance sees a fully built instance.
	 */
	private static volatile VoiceRecognitionManager instance;

	private ASR asrClient;

	VoiceRecognitionManager.VoiceServiceType serviceType = VoiceRecognitionManager.VoiceServiceType.WAKEUP;
	/**
	 * Cache of the last fetched destinations, matched by name in findDestination.
	 */
	ArrayList<DestinationModel> destinations = new ArrayList<DestinationModel>();

	private VoiceRecoListener listener;
	Dialog voiceAgreeDialog;

	private boolean wakeUpReady;

	Context context;

	String destinationGrammar;

	public String mMatchFuntion;

	/**
	 * Set when the wake word is recognized and consumed in onInactive, where it picks the next
	 * service type from mode.
	 */
	private boolean pendingWakeUpResult;

	/**
	 * One of MAIN, DESTINFO, VOICERECO or SEARCH. It selects the post-wake-up service and is sent
	 * to VoiceRecoActivity as the "Type" extra.
	 */
	int mode;

	private static final int DB_NONE = 9000;
	private static final int DB_REQUESTED = 9001;
	private static final int DB_LOADED = 9002;
	private static final int DB_CANCELED = 9003;
	private static final int DB_STOPPED = 9004;

	/**
	 * DB_REQUESTED means a restart is wanted when the current client goes inactive. DB_CANCELED
	 * makes a client that connects late get cancelled.
	 */
	int state = DB_NONE;

	private Handler delayHandler = new Handler();

	/**
	 * Message 0 takes the audio focus and message 1 releases it. Both run on the looper of the
	 * thread that built the manager.
	 */
	private Handler audioFocusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				//onServerConnected (Audio Focus 요청)
				DortaLorSDK_Private.getInstance().getKNSoundManager().setVoiceRecoAudioFocus(true);
				break;

			case 1:
				//에러, 종료
				DortaLorSDK_Private.getInstance().getKNSoundManager().setVoiceRecoAudioFocus(false);
				break;
			}
		}
	};

	/**
	 * Message 0 opens VoiceRecoActivity for LOCAL and WORD sessions only, then starts a new
	 * client. Message 1 cancels the running one.
	 */
	Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(serviceType != VoiceRecognitionManager.VoiceServiceType.WAKEUP){

					Intent intent = new Intent(context, VoiceRecoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Type", mode);
					context.startActivity(intent);
				}

				startRecording();

				break;

			case 1:
				cancelRecording();
				break;
			}
		}
	};

	public final void setOnVoiceReCoListener(VoiceRecoListener listener) {

		this.listener = listener;
	}

	/**
	 * The second null check inside the lock ensures that two racing first callers create only one
	 * instance.
	 */
	public static VoiceRecognitionManager getInstance() {
		if (null == instance) {
			synchronized (NaviManager.class) {
				if (null == instance) {
					instance = new VoiceRecognitionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A failure anywhere in copying leaves wakeUpReady false, which makes both start methods do
	 * nothing.
	 */
	public final void voiceWakeUpIntialize(Context context) {

		this.context = context;

		MobileVoiceRecoLibrary.getInstance().initializeLibrary(context);

		try {

			File wakeUpDir = new File(AppDataManager.getInstance().getAppDataDir() + "/wakeup");
			FileUtil.mkDirAtPath(wakeUpDir.getPath());

			AssetManager am = context.getAssets();

			String[] strFilelist;
			strFilelist = am.list("wakeup");

			InputStream in = null;
			OutputStream out = null;

			for (int i = 0; i < strFilelist.length; i++) {

				in = am.open("wakeup/" + strFilelist[i]);
				try {
					out = new FileOutputStream(wakeUpDir + "/" + strFilelist[i]);
					try {
						byte[] buf = new byte[256];
						int len;
						while ((len = in.read(buf)) != -1) {

							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}

			}

			in.close();
			out.close();

			wakeUpReady = true;
			state = DB_NONE;

		} catch (Exception e) {
			wakeUpReady = false;
			AppLog.Logger.debug(e);
		}

	}

	// serviceType -> WAKE_UP
	public final synchronized void startVoiceSearchForWakeUp(final String keyword) {
		// Runs only when the voice setting is on. A runnable posted with postDelayed is queued
		// with what 0, so calls arriving within 400 ms of each other keep only the last one.
		if (wakeUpReady && AppPreference.getInstance().getVoiceRecoMode()) {

			// 음성인식 설정이 켜져 있을 때만 동작
			if (delayHandler.hasMessages(0)) {
				delayHandler.removeMessages(0);
			}

			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// The keyword is an activity's simple name. A VoiceRecoActivity keeps the
					// current session, and any unknown screen cancels recognition.
					if(keyword.equals("MainActivity")){
						mode = MAIN;
					}else if(keyword.equals("DestinationInfoActivity")){
						mode = DESTINFO;
					}else if(keyword.equals("VoiceRecoActivity")){

						return;

					}else{

						cancelVoiceSearch();
						return;
					}

					// Skipped when a restart is already pending. A running client is cancelled,
					// and its onInactive restarts it because stopRecording sets DB_REQUESTED.
					// Otherwise destinations are fetched first.
					if (state != DB_REQUESTED) {

						state = DB_REQUESTED;
						serviceType = VoiceRecognitionManager.VoiceServiceType.WAKEUP;

						if (isRecording()) {
							stopRecording();
						} else {
							fetchDestinations();
						}
					}

				}
			}, 400);

		} else {
			state = DB_NONE;
		}
	}

	// serviceType -> LOCAL
	// 음성인식 동의 여부에 따라 음성인식 시작
	public final synchronized void startVoiceSearchForLocal(int types) {
		// Proceeds unless a LOCAL session is already loaded or a request is pending. For example,
		// DB_LOADED under WAKEUP proceeds, while DB_LOADED under LOCAL is ignored.
		if (wakeUpReady && (serviceType != VoiceRecognitionManager.VoiceServiceType.LOCAL || state != DB_LOADED) && state != DB_REQUESTED) {

			state = DB_REQUESTED;
			serviceType = VoiceRecognitionManager.VoiceServiceType.LOCAL;
			mode = types;

			// Agreeing starts recording directly without refetching, so the last built grammar is
			// used. Declining resets state to idle.
			if (!AppPreference.getInstance().getVoiceRecoAgree()) {

				voiceAgreeDialog = DialogUtil.showVoiceAgreeDialog(GlobalApplication.getCurrentActivity(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (R.id.dialog_voice_reco_agree_btn_positive == v.getId()) {
							//동의 버튼
							AppPreference.getInstance().setVoiceRecoAgree(true);
							recordHandler.sendEmptyMessage(0);

						} else {
							//취소 버튼
							AppPreference.getInstance().setVoiceRecoAgree(false);
							state = DB_NONE;
						}

						if (voiceAgreeDialog != null) {
							voiceAgreeDialog.dismiss();
						}
					}
				});

			} else {

				if (isRecording()) {
					stopRecording();
				} else {
					fetchDestinations();
				}
			}

		}
	}

	/**
	 * The guard makes repeated cancels a no-op. The DB_CANCELED mark also lets onServerConnected
	 * stop a client that connects after this call.
	 */
	public final synchronized void cancelVoiceSearch() {

		if (state != DB_CANCELED) {

			state = DB_CANCELED;
			cancelRecording();

		}
	}

	/**
	 * In DESTINFO mode the result is passed only through mMatchFuntion, and the listener is called
	 * with a null destination. In every other mode the match is made against the cached
	 * destinations.
	 */
	public final void checkDesitination(String spokenText) {

		// keyword
		if (mode == DESTINFO) {

			// Each line of the resource is compared after trimming, but the untrimmed line is
			// stored. A line "B " matches the spoken "B" and stores "B ".
			String[] splitValues = new String(context.getString(R.string.voice_place_funtion_keyword)).split("\n");

			for (int i = 0; i < splitValues.length; i++) {
				if (spokenText.equals(splitValues[i].trim())) {

					mMatchFuntion = splitValues[i];
					break;
				}
			}
			
			if (listener != null) {
				listener.matchedDestination(null);
			}
		} else {
			mMatchFuntion = null;
			findDestination(spokenText);
		}
	}

	/**
	 * Always returns to wake-word listening. A cancel stops the client without a restart, and
	 * otherwise it restarts through stop or fetch, the same way as the start methods.
	 */
	public final void checkMainViewMode(boolean isCancelled) {
		serviceType = VoiceRecognitionManager.VoiceServiceType.WAKEUP;
		
		if (isCancelled) {
			
			state = DB_CANCELED;
			cancelRecording();
			
		} else {

			if (isRecording()) {
				stopRecording();
			} else {
				fetchDestinations();
			}
		}
	}

	/**
	 * Restarts with the current serviceType and grammar, without fetching destinations again.
	 */
	public final void requestRetry() {
		if (!isRecording()) {
			state = DB_REQUESTED;
			startRecording();
		}
	}

	public final void freeSpeechSearch() {
		MobileVoiceRecoLibrary.getInstance().finalizeLibrary();
		asrClient = null;
	}

	/**
	 * Both names have surrounding spaces trimmed, inner spaces removed and are upper-cased, so
	 * "Seoul Station" matches " seoulstation". The first match wins, and null is still delivered
	 * when nothing matches.
	 */
	private void findDestination(String name) {
		if (listener != null) {
			DestinationModel destination = null;;
			// 폴더 목록 검색
			if (destinations.size() > 0) {
				for (int i = 0; i < destinations.size(); i++) {
					if (name.trim().replace(" ", "").toUpperCase().equals(destinations.get(i).poiName.trim().replace(" ", "").toUpperCase())) {

						destination = destinations.get(i);
						break;
					}
				}
			}
			listener.matchedDestination(destination);
		}
	}

	// 음성인식 중단 (종료 후 다시 시작)
	final void stopRecording() {
		// DB_REQUESTED is set before the cancel so the resulting onInactive triggers the restart.
		// Callers invoke this only after isRecording returned true, so asrClient is non-null here.
		state = DB_REQUESTED;
		asrClient.cancelRecording();
	}

	// 음성인식 진행 여부
	final boolean isRecording() {
		return asrClient != null && asrClient.isRunningNow();
	}

	// 음성인식 시작
	final void startRecording() {
		if (asrClient != null) {
			asrClient = null;
		}

		// A new client is created for every start.
		asrClient = MobileVoiceRecoLibrary.getInstance().newASRClient();
		HashMap<String, String> env = new HashMap<String, String>();
		env.put("apiKey", context.getString(R.string.kakako_voice_api_key));

		String serviceName = null;
		
		// WAKEUP listens for up to 3600 with the copied conf file. LOCAL and WORD use 5 for both
		// timeouts, and their dictionaries are the destination grammar and the keyword list
		// respectively.
		if (serviceType == VoiceRecognitionManager.VoiceServiceType.WAKEUP) {
			//Wake Up
			serviceName = "WAKEUP";
			String wakeupPath = AppDataManager.getInstance().getAppDataDir() + "wakeup/va.conf";
			env.put("wakeupTimeoutGlobal", "3600");
			env.put("wakeupConfPath", wakeupPath);
			env.put("wakeupConfFlag", "1");

		} else if (serviceType == VoiceRecognitionManager.VoiceServiceType.LOCAL) {
			//Local
			serviceName = "LOCAL";
			env.put("timeoutGlobal", "5");
			env.put("recgTimeout", "5");

			if(!TextUtils.isEmpty(destinationGrammar)){
				env.put("userDictionary", destinationGrammar);
			}

		} else if (serviceType == VoiceRecognitionManager.VoiceServiceType.WORD) {
			//keyword
			serviceName = "WORD";
			env.put("timeoutGlobal", "5");
			env.put("recgTimeout", "5");
			env.put("userDictionary", context.getString(R.string.voice_place_funtion_keyword));
		}

		if(!TextUtils.isEmpty(serviceName)){
			env.put("serviceType", serviceName);

			asrClient.setASRDelegate(this);
			asrClient.initWithEnv(env);
			asrClient.startRecording();
		}

	}

	// 음성인식 종료
	final void cancelRecording() {
		// asrClient is null after any error or inactive callback, so cancelling is guarded.
		if (isRecording()) {
			asrClient.cancelRecording();
		}
	}

	// 음성인식 시작 전 초기화 과정
	final void fetchDestinations() {

		// Both callbacks end by sending message 0, so recording starts even when loading fails. A
		// failure clears the grammar, while an empty or null list clears the cache but keeps the
		// previous grammar.
		String selectedFolderName = SyncPreference.getInstance().getCurrentTagName();
		DestinationManager.getInstance().getDestinationList(selectedFolderName, -1, null, new DestinationListCallback() {

			@Override
			public void onSuccess(ArrayList<DestinationModel> destinations) {

				VoiceRecognitionManager.this.destinations.clear();

				if (destinations != null && destinations.size() > 0) {

					StringBuilder grammar = new StringBuilder();
					for (int i = 0; i < destinations.size(); i++) {
						// Only entries with index 0 to 999 and a non-empty name go into the
						// grammar, but every entry is cached. With 1200 destinations, 1000 names
						// are in the grammar and all 1200 are cached. The cancel phrases are
						// appended after them.
						if (!TextUtils.isEmpty(destinations.get(i).poiName) && i <= 999) {
							grammar.append(destinations.get(i).poiName).append("\n");
						}
						VoiceRecognitionManager.this.destinations.add(destinations.get(i));
					}

					String[] cancels = context.getResources().getStringArray(R.array.voice_reco_cancel);

					if (cancels != null) {
						for (int i = 0; i < cancels.length; i++) {
							grammar.append(cancels[i]).append("\n");
						}
					}

					destinationGrammar = grammar.toString();
				}

				recordHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFail(int code, String message) {
				destinationGrammar = null;
				recordHandler.sendEmptyMessage(0);
			}
		});

	}

	// ASRDelegate
	public void onServerConnected() {

		// A cancel that arrived before the connection is carried out now. state still becomes
		// DB_LOADED afterwards.
		if (state == DB_CANCELED) {
			recordHandler.sendEmptyMessage(1);
		}
		state = DB_LOADED;

		if (serviceType != VoiceRecognitionManager.VoiceServiceType.WAKEUP) {
			audioFocusHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onInitDone() {

	}

	@Override
	public void onRecordBegin() {

		if (listener != null) {
			listener.resultBegin();
		}
	}

	@Override
	public void onRecgBegin() {

	}

	@Override
	public void onRecgEnd() {

	}

	@Override
	public void onErrorOccured(int errorCode, String errorMessage) {

		// A wake-word error restarts listening at once. LOCAL and WORD errors are reported to the
		// listener instead, and the focus release and the cleanup below run in both cases.
		if (serviceType == VoiceRecognitionManager.VoiceServiceType.WAKEUP) {
			//WAKEUP
			recordHandler.sendEmptyMessage(0);
		} else {
			//LOCAL, WORD
			if (listener != null) {
				listener.resultFail();
			}
		}
		//onerror
		audioFocusHandler.sendEmptyMessage(1);
		state = DB_STOPPED;
		asrClient = null;
	}

	@Override
	public void intermediateResultTextReceived(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (listener != null) {
				listener.resultIntermediate(text);
			}
		}
	}

	@Override
	public void voiceRecognitionFinalResultReceived(VoiceRecognitionResult result) {

		mMatchFuntion = null;
		// Only the first candidate text is used.
		String resultText = result.getResultTextList().get(0);
		if (serviceType == VoiceRecognitionManager.VoiceServiceType.WAKEUP) {
			//Wake Up
			state = DB_REQUESTED;
			pendingWakeUpResult = true;
		} else {
			//Local, Keyword
			state = DB_NONE;
			listener.resultOK(resultText);
		}
		audioFocusHandler.sendEmptyMessage(1);
	}

	@Override
	public void audioLevel(float level) {

	}

	@Override
	public void onInactive() {
		//onInactive
		audioFocusHandler.sendEmptyMessage(1);
		// Example: a wake word heard in MAIN sets serviceType to LOCAL, and message 0 then opens
		// VoiceRecoActivity with Type 1000 and starts a LOCAL session. VOICERECO and SEARCH modes
		// stay on WAKEUP. Without a pending request the client just stops.
		if (state == DB_REQUESTED) {
			if (pendingWakeUpResult) {
				switch (mode) {
				case MAIN:
					serviceType = VoiceRecognitionManager.VoiceServiceType.LOCAL;
					break;
				case DESTINFO:
					serviceType = VoiceRecognitionManager.VoiceServiceType.WORD;
					break;
				}
				pendingWakeUpResult = false;
			}
			recordHandler.sendEmptyMessage(0);
		}
		state = DB_STOPPED;
		asrClient = null;
	}

    /**
     *  음성인식 서비스 종류
     */
    public enum VoiceServiceType{
    	//호출어 인식
    	WAKEUP,
    	//목적지 인식
    	LOCAL,
    	//키워드 인식
    	WORD
    }
}
