/*
 * Builds the navigation settings panel, a view component where the user can close the panel,
 * toggle a HUD state, pick and download a guidance voice, change sound volume and switch night
 * mode. Each action is reported to one listener, which is set through initWithListener.
 * initComponent inflates the layout and wires every control. Each call to show with true rebuilds
 * the voice list: a local default entry is added first, then a thread is started that sends the
 * gateway 'querydlc' request. Choosing a voice whose content file is missing starts a download,
 * then a 'buydlc' request, and only after both does applyVoice write the voice into the shared
 * KNConfiguration. Results are posted through two Handlers: message 1001 refreshes the list
 * adapter and 1004 sets the selected-voice label, while the downloading, pendingError, listLoaded
 * and retryCount fields carry state between the asynchronous callbacks.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNDLCObjectSound;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SettingMenuViewListener;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundContentsDownloader;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.KNImagePool;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KNNaviViewComponent_SettingMenuView extends KNNaviViewComponent implements View.OnClickListener {
    /**
     * View tags that onClick reads back to tell which control was tapped. They are constants,
     * which lets them serve as case labels there, and they only need to be distinct.
     */
    private final int tag_close_btn = 0;
    private final int tag_hud_btn = 2;
    private final int tag_voice_select_btn = 1;
    /**
     * Set on both nightLayout and nightCheckImage, so tapping either one toggles night mode in the
     * same way.
     */
    private final int tag_night_mode_btn = 3;

    private TextView closeButton = null;
    TextView voiceSelectText = null;
    private TextView hudButton = null;
    private RelativeLayout voiceSelectLayout = null;
    private RelativeLayout nightLayout = null;
    private SeekBar volumeSeekBar = null;
    private ImageView voiceImage = null;
    private ImageView nightCheckImage = null;
    ListView voiceListView = null;
    /**
     * Backing data for the voice list. loadVoiceList rebuilds it with the default entry at index 0
     * followed by the server entries. Item clicks index it by list position, so it must stay in
     * the same order as the adapter's rows.
     */
    ArrayList<KNDLCObjectSound> voiceList = null;
    /**
     * Shared by the requestVoiceList and buyVoice retries. Each Failed callback retries while the
     * count is below 3, and a Success or the final failure resets it to 0.
     */
    int retryCount = 0;
    /**
     * True while a download and purchase are under way, so another tap on a voice that is not yet
     * downloaded is ignored. It is cleared when the download fails or when buyVoice's request
     * ends.
     */
    boolean downloading = false;
    /**
     * Holds a list-load or purchase failure that happened while the list was hidden, so
     * toggleVoiceList can report it when the list is opened. loadVoiceList clears it.
     */
    boolean pendingError = false;
    /**
     * Becomes true after the first successful list response. From then on, later responses refresh
     * the list even when the component is not shown.
     */
    boolean listLoaded = false;
    private boolean voiceListVisible = false;
    private boolean nightMode = false;
    /**
     * Working volume from 0 to 1. It follows the seek bar live but is stored in the configuration
     * only when a drag ends.
     */
    float volume = 0.0f;
    VoiceListAdapter voiceAdapter = null;
    KNNaviViewComponent_SettingMenuViewListener listener = null;
    private Typeface typeface = null;

    public KNNaviViewComponent_SettingMenuView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The voice label gets no click listener. Only the 1004 handler message and the list-load
     * lookup rewrite its text.
     */
    private void initTitleViews(View view) {
        closeButton = (TextView)view.findViewById(R.id.kn_navi_setting_menu_txt_close);
        closeButton.setTag(tag_close_btn);
        closeButton.setOnClickListener(this);
        voiceSelectText = (TextView)view.findViewById(R.id.kn_navi_setting_menu_txt_select_voice);
        hudButton = (TextView)view.findViewById(R.id.kn_navi_setting_menu_txt_hud);
        hudButton.setTag(tag_hud_btn);
        hudButton.setOnClickListener(this);
    }

    private void initVoiceAndNightViews(View view) {
        voiceSelectLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_setting_menu_voice_select_layout);
        voiceSelectLayout.setTag(tag_voice_select_btn);
        voiceSelectLayout.setOnClickListener(this);
        nightLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_setting_menu_night_layout);
        nightLayout.setTag(tag_night_mode_btn);
        nightLayout.setOnClickListener(this);
    }

    private void initVolumeView(View view) {
        volume = KNSdkInstance.getInstance().getKNConfiguration().soundVolume;
        volumeSeekBar = (SeekBar)view.findViewById(R.id.kn_navi_setting_menu_volume_seeker);
        // Progress is the volume times 100, truncated by the int cast, so a stored volume of 0.757
        // shows as 75.
        volumeSeekBar.setProgress((int)(volume * 100f));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the value once per drag, using the last value from onProgressChanged, and
                // then plays a receiver item holding sound 0 through directSoundPlay.
                KNSdkInstance.getInstance().getKNConfiguration().setSoundVolume(volume);
                KNSoundReceiverItem receiverItem = new KNSoundReceiverItem();
                receiverItem.addSound(0);
                KNSdkInstance.getInstance().getKNSoundManager().directSoundPlay(receiverItem);

                notifyNeedsToShow();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                notifyNeedsToShow();
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 42 becomes 0.42. fromUser is not checked, so programmatic progress
                // changes also update the working volume.
                volume = (float)progress / 100f;
            }
        });
    }

    /**
     * Both images start in their down or unchecked state. toggleVoiceList and the night toggles
     * later swap the bitmaps by their pool names.
     */
    private void initImageViews(View view) {
        voiceImage = (ImageView)view.findViewById(R.id.kn_navi_setting_menu_img_voice);
        KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();
        voiceImage.setImageBitmap(pool.getBitmap("kn_setting_menu_voice_down"));

        nightCheckImage = (ImageView)view.findViewById(R.id.kn_navi_setting_menu_check_night);
        nightCheckImage.setTag(tag_night_mode_btn);
        nightCheckImage.setImageBitmap(pool.getBitmap("routeinfo_check_select_n"));
        nightCheckImage.setOnClickListener(this);
    }

    private void initVoiceListView(View view) {
        // The adapter is created only once and reused if initComponent runs again.
        if (voiceAdapter == null) {
            voiceAdapter = new VoiceListAdapter(this);
        }
        voiceListView = (ListView)view.findViewById(R.id.kn_navi_setting_menu_voice_list);
        // The list starts hidden, matching voiceListVisible being false when initComponent runs.
        voiceListView.setVisibility(View.GONE);
        voiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes voiceList directly, which relies on the adapter
                // showing entries in voiceList order.
                KNDLCObjectSound voiceSound = voiceList.get(position);
               	// The default entry needs no file. Any other voice counts as ready only when the
               	// downloader reports that its content file already exists.
               	boolean result = ( voiceSound.id.equals("default") || KNSdkInstance.getInstance().getKNSoundContentsDownloader().isExistSoundContentsFile(voiceSound.id) ) ? true : false;
                notifyNeedsToShow();
                // A ready voice is applied and the list collapses. Otherwise the download,
                // purchase and apply chain starts, and the list stays open.
                if (result) {
                    applyVoiceAt(position);
                    toggleVoiceList();
                }
                else {
                    downloadVoice(voiceSound);
                }
            }
        });
        voiceListView.setAdapter(voiceAdapter);
        voiceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three scroll states do the same thing, so any scroll activity sends a
                // needs-to-show notice to the listener.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        notifyNeedsToShow();
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        notifyNeedsToShow();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        notifyNeedsToShow();
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {}
        });
    }

    /**
     * Does nothing while the downloading flag is set. Otherwise the listener hears that a download
     * is starting before the downloader request is issued with the entry's id and url.
     */
    private void downloadVoice(KNDLCObjectSound voiceSound) {
		if (!downloading) {
			downloading = true;
			if (listener != null) {
				listener.naviSettingMenuViewVoiceDownloading();
			}

			KNSoundContentsDownloader downloader = KNSdkInstance.getInstance().getKNSoundContentsDownloader();

			downloader.downloadContents(new KNSoundContentsDownloader.SoundContentsDownloaderListener() {
                @Override
                public void downloadSuccessed(String voiceId, int voiceType) {
                    // A finished download goes on to the purchase request, and only that request
                    // applies the voice.
                    buyVoice(voiceSound, voiceId);
                }

                @Override
                public void downloadFailed(String voiceId, int voiceType, String errorCode, String errorMessage) {
                        // On failure, the error code and message go only to the debug log. The
                        // listener gets a fixed connection message, and the flag is cleared so the
                        // user can tap again.
                        DebugUtils.debug("errorCode : " + errorCode + "\n" + "errorMsg : " + errorMessage);
                    if (listener != null) {
                        listener.naviSettingMenuViewVoiceError("통신 상태가 원활하지 않습니다.\n다시 시도해 주세요.");
                    }
                    downloading = false;
                }
			}, voiceSound.id, voiceSound.url);
		}
	}

    /**
     * An entry with an empty id is applied as the built-in default voice with fixed woman, Korean
     * and zero expire-type values. Any other entry maps its own fields: content_type 0 gives a
     * woman voice, any other value a man voice, and language_type goes through fromInt.
     */
    private void applyVoiceAt(int position) {
        KNDLCObjectSound voiceSound = voiceList.get(position);

        if( voiceSound.id.equalsIgnoreCase("") || voiceSound.id.length() == 0 ) {
            applyVoice("default",
                    "기본 음성",
                    null,
                    KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman,
                    KNConfiguration.KNConfigurationVoiceLanguageType.KNConfigurationVoiceLanguageType_KOREAN,
                    0,
                    null);
        }
        else {
            applyVoice(
                    voiceSound.id,
                    voiceSound.name,
                    voiceSound.hash_key,
                    voiceSound.content_type == 0 ? KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman : KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_man,
                    KNConfiguration.KNConfigurationVoiceLanguageType.fromInt(voiceSound.language_type),
                    voiceSound.expire_type,
                    voiceSound.buy_time
            );
        }
    }

    /**
     * Writes all seven voice settings into the shared configuration before asking the sound
     * manager to change its source, so changeSndSource runs after every value is set.
     */
    final void applyVoice( String voiceId,
                           String voiceName,
                           String voiceMd5,
                           KNConfiguration.KNConfigurationVoiceType voiceType,
                           KNConfiguration.KNConfigurationVoiceLanguageType languageType,
                           int expireType,
                           String buyTime)
    {
        KNConfiguration config;
        config = KNSdkInstance.getInstance().getKNConfiguration();

        config.setVoiceId(voiceId);
        config.setVoiceName(voiceName);
        config.setVoiceMd5(voiceMd5);
        config.setVoiceType(voiceType);
        config.setVoiceLanguageType(languageType);
        config.setVoiceExpireType(expireType);
        config.setVoiceBuyTime(buyTime);


        KNSdkInstance.getInstance().getKNSoundManager().changeSndSource();
        String msgStr;
        Message msgSend = new Message();
        msgSend.what = 1004;
        // Reads the id back from the configuration. If it equals the requested id, the voice name
        // becomes the label and the listener hears of the selection. Otherwise the label falls
        // back to the default-voice text and the listener gets an error.
        if (voiceId.equals(config.voiceId)) {
            msgStr = voiceName;
            if (listener != null) {
                listener.naviSettingMenuViewVoiceSelected();
            }
        } else {
            msgStr = "기본 음성";
            if (listener != null) {
                listener.naviSettingMenuViewVoiceError("음성이 변경되지 않았습니다.\n다시 시도해 주세요.");
            }
        }
        msgSend.obj = msgStr;
        // Message 1004 carries the label text to NaviSettingViewHandler, which sets the text and
        // refreshes the list.
        NaviSettingViewHandler.sendMessage(msgSend);
    }

    /**
     * Walks the inflated tree depth first. It applies the cached typeface to every TextView,
     * including subclasses, and recurses into every ViewGroup. Other views are left unchanged.
     */
    final void setGlobalFont(View view){
        
        // The typeface is fetched from the SDK instance on the first call and reused after that.
        if (typeface == null) {
            typeface = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();
        }
        if (view instanceof TextView){
            ((TextView)view).setTypeface(typeface);
        }else if (view instanceof ViewGroup ){
            int cnt = ((ViewGroup)view).getChildCount();
            for (int i=0; i<cnt; i++){
                setGlobalFont(((ViewGroup)view).getChildAt(i));
            }
        }
    }

    /**
     * Clears pendingError so a failure from an earlier load is not reported again. The list object
     * is cleared in place once it exists rather than being replaced.
     */
    private void loadVoiceList() {
        pendingError = false;
        if (voiceList == null) {
            voiceList = new ArrayList<KNDLCObjectSound>();
        } else {
            voiceList.clear();
        }
        // The local default entry always comes first. Its id 'default' matches the checks in item
        // clicks and in the voice-label lookup after loading.
        voiceList.add(new KNDLCObjectSound("default",
                "기본 음성",
                "0",
                null,
                null,
                null,
                0,
                null,
                null,
                -1,
                null,
                0,
                0,
                null
        ));
        // The request is started from a new thread, and its callbacks post to the Handlers to
        // refresh the list.
        new Thread() {
            @Override
            public void run() {
                requestVoiceList();
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler NaviSettingViewMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int errCode = msg.arg1;
            String mainMsg = null;
            String subMsg = null;
            // Senders build text as 'main|sub'. When a '|' is present, the first two tokens become
            // the main and sub messages; otherwise the whole text is the main message. arg1 holds
            // the code the sender set.
            if(msg.obj.toString().trim().contains("|")){
                StringTokenizer st = new StringTokenizer(msg.obj.toString(), "|");
                mainMsg = st.nextToken();
                subMsg = st.nextToken();
            }else {
                mainMsg = msg.obj.toString();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler NaviSettingViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1001 refreshes the list after a load or a failure, and 1004 sets the selected-voice
            // label. 1002 and 1003 are accepted but do nothing.
            switch (msg.what) {
                case 1001:
                    notifyNeedsToShow();
                    voiceAdapter.notifyDataSetChanged();
                    break;
                case 1002:
                    break;
                case 1003:
                    break;
                case 1004:
                    if (voiceSelectText != null) {
                        String s = msg.obj == null ? null : (String)msg.obj;
                        // A null or empty label leaves the current text unchanged, but the list is
                        // still refreshed.
                        if (!TextUtils.isEmpty(s)) {
                            voiceSelectText.setText(s);
                        }
                    }
                    // a voice change also refreshes the list
                    notifyNeedsToShow();
                    voiceAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Asks the gateway 'querydlc' endpoint for entries with dlc_type '0'. If building the body
     * throws a JSON error, the error is only logged and the request is still sent.
     */
    final void requestVoiceList() {
        JSONObject jsonObjectToSend = new JSONObject();
        try {
            jsonObjectToSend.put("dlc_type", "0");
        }
        catch (JSONException e) {
            DebugUtils.error(e);
        }

        NetworkRequester requester = new NetworkRequester(getContext());
        String serverUrl = KNGlobalDef.KNGetURlForGWServer("querydlc");
        requester.requestData(serverUrl, jsonObjectToSend, new NetworkListener() {
            @Override
            public void Success(JSONObject jsonObjectRecevied) {
                notifyNeedsToShow();
                retryCount = 0;
                try {
                    // Each returned entry copies only the keys that are present and non-null, so
                    // the other fields keep the defaults of a new KNDLCObjectSound.
                    if (jsonObjectRecevied.getBoolean("result")) {
                        if (!jsonObjectRecevied.isNull("dlc_list")) {
                            JSONArray array = jsonObjectRecevied.getJSONArray("dlc_list");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                KNDLCObjectSound voiceSound = new KNDLCObjectSound();
                                if (!jsonObject.isNull("id")) {
                                    voiceSound.id = jsonObject.getString("id");
                                }
                                if (!jsonObject.isNull("name")) {
                                    voiceSound.name = jsonObject.getString("name");
                                }
                                if (!jsonObject.isNull("type")) {
                                    voiceSound.type = jsonObject.getString("type");
                                }
                                if (!jsonObject.isNull("desc")) {
                                    voiceSound.desc = jsonObject.getString("desc");
                                }
                                if (!jsonObject.isNull("create_time")) {
                                    voiceSound.create_time = jsonObject.getString("create_time");
                                }
                                if (!jsonObject.isNull("hash_key")) {
                                    voiceSound.hash_key = jsonObject.getString("hash_key");
                                }
                                if (!jsonObject.isNull("content_type")) {
                                    voiceSound.content_type = jsonObject.getInt("content_type");
                                }
                                if (!jsonObject.isNull("url")) {
                                    voiceSound.url = jsonObject.getString("url");
                                }
                                if (!jsonObject.isNull("bg_url")) {
                                    voiceSound.bg_url = jsonObject.getString("bg_url");
                                }
                                if (!jsonObject.isNull("bg_color")) {
                                    voiceSound.bg_color = jsonObject.getLong("bg_color");
                                }
                                if (!jsonObject.isNull("badge_url")) {
                                    voiceSound.badge_url = jsonObject.getString("badge_url");
                                }
                                if (!jsonObject.isNull("language_type")) {
                                    voiceSound.language_type = jsonObject.getInt("language_type");
                                }
                                if (!jsonObject.isNull("expire_type")) {
                                    voiceSound.expire_type = jsonObject.getInt("expire_type");
                                }
                                // buy_time is read only for entries whose expire_type is 1.
                                if ((voiceSound.expire_type == 1) && !jsonObject.isNull("buy_time")) {
                                    voiceSound.buy_time = jsonObject.getString("buy_time");
                                }

                                // Only entries of type '0' are added to the list. Entries of any
                                // other type are parsed and then dropped.
                                if (voiceList != null && voiceSound.type.equalsIgnoreCase("0")) {
                                    voiceList.add(voiceSound);
                                }
                            }
                        }

                        // Before the first successful load, a response that arrives while the
                        // component is hidden stops here and skips the refresh and the label
                        // lookup. Once listLoaded is true, later responses go through.
                        if (!show && !listLoaded) return;
                        listLoaded = true;
                    }
                    else {
                        // A server-side failure is reported only while the component is shown. Its
                        // text has the form 'title[code]|[message]' followed by a fixed detail
                        // line, and a missing code or message is printed as null.
                        if (!show) return;

                        String code = null;
                        if (!jsonObjectRecevied.isNull("error_code")) {
                            code = jsonObjectRecevied.getString("error_code");
                        }
                        String msg = null;
                        if (!jsonObjectRecevied.isNull("message")) {
                            msg = jsonObjectRecevied.getString("message");
                        }

                        Message msgSend = new Message();
                        msgSend.obj = "음성콘텐츠확인실패" + "[" + code + "]" + "|" + "[" + msg + "]" +"\n" + "음성콘텐츠 목록 확인을 실패하였습니다.";
                        msgSend.arg1 = 1000;
                        NaviSettingViewMsgHandler.sendMessage(msgSend);
                    }
                }
                catch (JSONException e) {
                    DebugUtils.error(e);
                }
                // Reached after a successful parse and also after a caught JSON error, so the list
                // is refreshed in both cases.
                NaviSettingViewHandler.sendEmptyMessage(1001);
                for (int i = 0; i <= voiceList.size() - 1; i++) {
                    // A missing or '0' voice id is first set to 'default' so it matches the seeded
                    // first entry. The loop then takes the label from the first entry whose id
                    // matches, ignoring case, and leaves the label unchanged when no entry
                    // matches.
                    if (KNSdkInstance.getInstance().getKNConfiguration().voiceId == null || "0".equals(KNSdkInstance.getInstance().getKNConfiguration().voiceId)) {
                    	KNSdkInstance.getInstance().getKNConfiguration().setVoiceId("default");
                    	
                    } 
                    if (KNSdkInstance.getInstance().getKNConfiguration().voiceId.equalsIgnoreCase(voiceList.get(i).id)) {
                        voiceSelectText.setText(voiceList.get(i).name);
                        break;
                    }
                }
            }

            @Override
            public void Failed(String strErrDesc) {
                // Failures seen with retryCount at 0, 1 and 2 are retried. The fourth failure
                // resets the count and reports, so at most four requests are sent.
                if (retryCount < 3) {
                    retryCount++;
                    requestVoiceList();
                }
                else {
                    retryCount = 0;
                    String mainErrStr = "음성콘텐츠확인실패";
                    String subErrStr = "음성콘텐츠 목록 확인을 실패하였습니다. 잠시 후 재시도 하시기 바랍니다.";
                    Message msgSend = new Message();
                    msgSend.obj = mainErrStr + "|" + subErrStr;
                    msgSend.arg1 = 1000;
                    NaviSettingViewMsgHandler.sendMessage(msgSend);
                    NaviSettingViewHandler.sendEmptyMessage(1001);

                    // The listener hears the error at once only when the list is on screen.
                    // Otherwise pendingError defers it until the list is next opened.
                    if (voiceListView != null && voiceListView.getVisibility() == View.VISIBLE) {
                        if (listener != null) {
                            listener.naviSettingMenuViewVoiceError("통신 상태가 원활하지 않습니다.\n다시 시도해 주세요.");
                        }
                    } else {
                        pendingError = true;
                    }
                }
            }
        });
    }

    /**
     * Sends the 'buydlc' request with the entry's id after its download has finished.
     */
    private void buyVoice(KNDLCObjectSound voiceSound, final String voiceId) {
        JSONObject jsonObjectToSend = new JSONObject();
        try {
            jsonObjectToSend.put("id", voiceSound.id);
        } catch (JSONException e) {
            DebugUtils.error(e);
        }

        final KNDLCObjectSound targetSound = voiceSound;
        NetworkRequester requester = new NetworkRequester(getContext());
        String serverUrl = KNGlobalDef.KNGetURlForGWServer("buydlc");
        requester.requestData(serverUrl, jsonObjectToSend, new NetworkListener() {
            @Override
            public void Success(JSONObject jsonObject) {
                notifyNeedsToShow();
                retryCount = 0;
                // The voice is applied only when the id the downloader reported equals the entry's
                // id. The downloading flag is cleared either way.
                if (targetSound.id.equals(voiceId)) {
                    applyVoice(
                            targetSound.id,
                            targetSound.name,
                            targetSound.hash_key,
                            targetSound.content_type == 0 ? KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman : KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_man,
                            KNConfiguration.KNConfigurationVoiceLanguageType.fromInt(targetSound.language_type),
                            targetSound.expire_type,
                            targetSound.buy_time
                    );
                }
                downloading = false;
            }

            @Override
            public void Failed(String strfailReason) {
                // Uses the same three-retry rule as requestVoiceList and shares its counter, so a
                // list request and a purchase that fail at the same time add to one count.
                if (retryCount < 3) {
                    retryCount++;
                    buyVoice(targetSound, voiceId);
                }
                else {
                    retryCount = 0;
                    String mainErrStr = "음성콘텐츠확인실패";
                    String subErrStr = "음성콘텐츠 목록 확인을 실패하였습니다. 잠시 후 재시도 하시기 바랍니다.";
                    Message msgSend = new Message();
                    msgSend.obj = mainErrStr + "|" + subErrStr;
                    msgSend.arg1 = 1000;

                    NaviSettingViewMsgHandler.sendMessage(msgSend);
                    NaviSettingViewHandler.sendEmptyMessage(1001);

                    if (voiceListView != null && voiceListView.getVisibility() == View.VISIBLE) {
                        if (listener != null) {
                            listener.naviSettingMenuViewVoiceError("통신 상태가 원활하지 않습니다.\n다시 시도해 주세요.");
                        }
                    }
                    else {
                        pendingError = true;
                    }
                }
                downloading = false;
            }
        });
    }

    /**
     * Called from most interactions and network callbacks. It does nothing until initWithListener
     * has set a listener.
     */
    final void notifyNeedsToShow() {
        if (listener != null) {
            listener.naviSettingMenuViewNeedsToShow();
        }
    }

    /**
     * Flips the list's visibility and swaps the voice image between its up and down bitmaps. Each
     * time the list opens while pendingError is still set, the deferred connection error is
     * reported again.
     */
    final void toggleVoiceList() {
        voiceListVisible = !voiceListVisible;
        if (voiceListVisible) {
            voiceListView.setVisibility(VISIBLE);
            if (pendingError) {
                if (listener != null) {
                    listener.naviSettingMenuViewVoiceError("통신 상태가 원활하지 않습니다.\n다시 시도해 주세요.");
                }
            }
        }
        else {
            voiceListView.setVisibility(GONE);
        }

        KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();
        String imageName = voiceListVisible ? "kn_setting_menu_voice_up" : "kn_setting_menu_voice_down";
        voiceImage.setImageBitmap(pool.getBitmap(imageName));
    }

    /**
     * Every listener callback in this class is skipped until this has been called.
     */
    public void initWithListener(KNNaviViewComponent_SettingMenuViewListener setListener){
        listener = setListener;
    }

    /**
     * Sets the state from outside without notifying the listener, unlike a tap. The check image
     * changes only after initImageViews has created it.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;

        if (nightCheckImage != null) {
            KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();
            nightCheckImage.setImageBitmap(this.nightMode ? pool.getBitmap("routeinfo_check_select_y") : pool.getBitmap("routeinfo_check_select_n"));
        }
    }

    /**
     * Both orientations fade in. The layout is inflated without attaching, fonts are applied to
     * the whole tree, and the controls are wired. Only then is the tree added and sized for the
     * current orientation.
     */
    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        super.initComponent(context, delegate);
        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.kn_navi_settingmenu_view, this, false);

        setGlobalFont(view);

        // Reset so the flag matches initVoiceListView hiding the list.
        voiceListVisible = false;

        initTitleViews(view);
        initVoiceAndNightViews(view);
        initVolumeView(view);
        initImageViews(view);
        initVoiceListView(view);

        addView(view);
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged(){
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // Portrait takes the full screen width. Landscape subtracts the
        // KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W dimension and pins the view to the parent's right
        // edge, so a 1920 pixel screen with a 600 pixel dimension gives 1320. Height always
        // matches the parent.
        layoutParams.width = delegate.isPortrait() ? screenWidth : screenWidth - getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W);

        if (!delegate.isPortrait()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void show(boolean bShow, KNNaviViewComponentShowCompletion completion) {
        super.show(bShow, completion);
        // Each time the panel is shown, the voice list is reloaded, and a list left open is
        // collapsed, so the panel opens with the list hidden.
        if (bShow) {
            loadVoiceList();
            notifyNeedsToShow();
            if (voiceListVisible) {
                toggleVoiceList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap first notifies the listener, and then the tag chooses the action. Only views
        // given an Integer tag in this class may use this listener, because the tag is cast and
        // unboxed.
        notifyNeedsToShow();

        switch ((Integer)v.getTag()) {
            case tag_close_btn:
                if (listener != null) {
                    listener.naviSettingMenuViewNeedsToClose();
                }
                break;
            case tag_hud_btn:
                if (listener != null) {
                    listener.naviSettingMenuViewNeedsToChangeHudState();
                }
                break;
            case tag_voice_select_btn:
                toggleVoiceList();
                break;
            case tag_night_mode_btn:
                // Night mode flips locally, the check image follows, and the listener receives the
                // new state.
                nightMode = !nightMode;
                KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();
                nightCheckImage.setImageBitmap(nightMode ? pool.getBitmap("routeinfo_check_select_y") : pool.getBitmap("routeinfo_check_select_n"));
                if (listener != null) {
                    listener.naviSettingMenuViewNeedsToChangeNightModeState(nightMode);
                }
                break;
        }
    }
}
