/*
 * Runs a speech-recognition screen whose layout and texts come from a subclass. The subclass fills
 * the string and view-id maps in onResourcesWillInitialize. onCreate then inflates and wires the
 * views from those ids, creates an ASR client configured from intent extras, and registers the
 * activity as the client's delegate. Recording starts in onResume and is cancelled in onPause, on
 * back, on close, and when a final result or an error arrives; the music stream is muted between
 * start and cancel. Delegate callbacks switch the screen between listening, analysing, failure,
 * result and suggestion states through runOnUiThread. Audio levels drive the renderer drawn on the
 * canvas surface view, and chosen texts reach subclasses through onRecognitionSuccess.
 */
package net.daum.mf.asr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.daum.mf.asr.impl.SpecialSearchRenderer;

/**
 * Base activity meant to be subclassed. It is its own click listener for the retry, start and
 * close buttons, and its own ASRDelegate for recognition callbacks.
 */
public class VoiceRecoBaseActivity extends Activity
    implements View.OnClickListener, ASRDelegate {

    /**
     * Read in initialize and passed to the client as "serviceType". A missing or empty value
     * becomes "WEB".
     */
    public static final String EXTRA_SERVICE_TYPE = "service_type";

    /**
     * SDK 초기화에 사용할 API KEY
     *
     * EXTRA 인텐트에 이 상수로 KEY와 같이 전달 해주면 음성인식시 사용할 API KEY로 사용된다.
     */
    public static final String EXTRA_API_KEY = "api_key";

    /**
     * SDK 초기화에 사용할 사용자 사전 파일 명
     *
     * EXTRA 인텐트에 이 상수로 Key와 같이 전달해주면 음성인식 시 사용자사전을 반영할 수 있다.
     */
    public static final String EXTRA_USER_DICTIONARY = "user_dictionary";

    /**
     * 디폴트 안내 음성 메시지를 Customized 시키기 위한 파라미터.
     * 설정하지 않으면 PLEASE_SPEAK 문자열을 기본 안내 메시지로 사용한다.
     */
    public static final String EXTRA_SPEECH_GUIDE = "speech_guide";

    /**
     * 음성인식 결과(suggest)를 사용자가 선택할수 있도록 하고자 할때 정의. 선택한 결과를 실시간 넘겨줌.
     */
    public static final String EXTRA_IS_SUGGEST_USE = "suggest";

    /**
     * @deprecated 사용하지 않음
     */
    @Deprecated
    public static final String EXTRA_ISOLATION_PATH = "isolation_path";

    /**
     * 홈 버튼 표시 여부
     */
    public static final String EXTRA_HOME_BUTTON = "home_button";

    /**
     * Keys of every text the screen shows. A subclass supplies each one with putString before
     * setContentView runs. A missing key yields null text wherever it is used.
     */
    public enum RES_STRINGS {
        PLEASE_SPEAK,
        THIS_DEVICE_MAY_BE_NOT_SUPPORTED,
        SELECT_THAT_YOU_SPEAK_FROM_SUGGEST,
        RETRY_SPEAKING_WITH_TOUCH_BUTTON,
        PLEASE_SPEAK_NATURAL,
        TOUCH_BUTTON_TO_USE_RESULT_INSTANTLY,
        SORRY_RECOGNITION_FAILED,
        RETRY_AFTER_A_WHILE,
        NETWORK_IS_UNSTABLE,
    }

    /**
     * Keys of every layout, view and id the screen looks up. A subclass registers each one with
     * putViewId. Any key left unregistered resolves to 0 through getViewId.
     */
    public enum RES_VIEWID {
        VIEW_VOICE_RECO_ACTIVITY,
        VIEW_SUGGEST_LIST_ITEM,

        BUTTON_TOP_CLOSE,
        BUTTON_RETRY,
        BUTTON_VOICE_START,

        LAYOUT_MAIN,
        LAYOUT_SUGGEST_LANDSCAPE,
        LAYOUT_TOP,

        LISTVIEW_SUGGEST_PORTRAIT,
        LISTVIEW_SUGGEST_LANDSCAPE,

        PROGRESSBAR_ANALYSIS,

        TEXTVIEW_MESSAGE,
        TEXTVIEW_SUGGEST,
        TEXTVIEW_TIP,
        TEXTVIEW_INTERMEDIATE_MESSAGE,

        CANVAS_SURFACE_VIEW,
    }

    /**
     * Filled by the subclass and read on every state change. It is package-private so the inner
     * adapter and this class can use it directly.
     */
    Map<RES_STRINGS, String> stringsMap = new HashMap<RES_STRINGS, String>();
    private Map<RES_VIEWID, Integer> idsMap = new HashMap<RES_VIEWID, Integer>();

    protected Map<RES_STRINGS, String> getStringsMap() {
        return stringsMap;
    }

    protected Map<RES_VIEWID, Integer> getIdsMap() {
        return idsMap;
    }

    protected void putString(RES_STRINGS key, String value) {
        stringsMap.put(key, value);
    }

    protected void putViewId(RES_VIEWID key, int value) {
        idsMap.put(key, value);
    }

    /**
     * Maps an unregistered key to 0 instead of throwing on unboxing null. findViewById then gets 0
     * and returns no view.
     */
    final int getViewId(RES_VIEWID resStrings) {
        Integer viewId = idsMap.get(resStrings);
        return viewId == null ? 0 : viewId;
    }

    /**
     * Checks every constant of both enums and does not stop at the first failure. It returns false
     * if any string is null or empty, or if any id is unregistered or 0.
     */
    protected boolean isValidResourceMappings() {
        boolean result = true;

        for(RES_STRINGS e : RES_STRINGS.values()) {
            if(TextUtils.isEmpty(stringsMap.get(e))) {
                result = false;
            }
        }
        for(RES_VIEWID e : RES_VIEWID.values()) {
            if(getViewId(e) == 0) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Release strings on which setupView locks the screen to its starting orientation. The match
     * is by substring, so both "4.3" and "4.3.1" count.
     */
    private static final String[] canvasSurfaceViewExceptionVersionList = { "4.3" };
    private static boolean isCanvasSurfaceViewExceptionVersionList() {
        boolean result = false;

        for (String x: canvasSurfaceViewExceptionVersionList) {
            if (Build.VERSION.RELEASE.contains(x)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Mirrors the boolean extra; absent means false. When true, a final result that is not marked
     * shows a pick list instead of being accepted directly.
     */
    private void set_useSuggestResultsDialog() {
        if (getIntent().getBooleanExtra(EXTRA_IS_SUGGEST_USE, false)){
            useSuggestResultsDialog = true;
        }else{
            useSuggestResultsDialog = false;
        }
    }

    /**
     * Created from the layout in setupView. It stays null if setupView fails, and then the
     * activity finishes before onResume.
     */
    CanvasSurfaceView mCanvasSurfaceView;

    TextView mTipView;
    TextView mMessageView;
    TextView mIntermediateMessageView;

    ProgressBar mProgressBar;

    View mVoiceButton;
    View mRetryButton;

    LinearLayout mSuggestLandScapeLayout;
    ListView mSuggestListViewPortrait;
    SuggestListAdapter mSuggestListAdapter;

    SpecialSearchRenderer mSpecialSearchRenderer;

    /**
     * Set in initialize. It is cleared by onInactive, after which start, stop and cancel do
     * nothing to the client.
     */
    ASR mAsr;

    protected boolean useSuggestResultsDialog = false;

    /**
     * Hook where a subclass must register all strings and view ids. onCreate calls it before
     * setContentView, which already needs the activity layout id.
     */
    protected void onResourcesWillInitialize() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onResourcesWillInitialize();

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no mapping registered, getViewId gives 0 here, so the maps must be complete at this
        // point.
        setContentView(getViewId(RES_VIEWID.VIEW_VOICE_RECO_ACTIVITY));

        // setupView fails only when the canvas id does not resolve to a CanvasSurfaceView.
        // Finishing at that point skips the client setup.
        if (!setupView()) {
            finish();
            return;
        }

        // An unsupported device ends the activity. The toast shows only if the subclass supplied a
        // non-empty message.
        if (!ASR.isSupportedDevice()) {
            String notSupportedMessage = stringsMap.get(RES_STRINGS.THIS_DEVICE_MAY_BE_NOT_SUPPORTED);
            if(!TextUtils.isEmpty(notSupportedMessage)) {
            Toast.makeText(this, notSupportedMessage, Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }

        set_useSuggestResultsDialog();

        // The guide text is set before the client exists, so the first frame already shows the
        // prompt.
        mMessageView.setText(getSpeechGuideString());
        initialize(getIntent());
    }

    /**
     * Reached only when the activity handles orientation changes itself. The views survive, so
     * their sizes are adjusted in place instead of rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final int orientation = newConfig.orientation;
        resizeLayout(orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tablets get fixed dp sizes in either orientation. Phones switch between a top area scaled to
     * screen width in portrait and a weighted top area with a side suggestion panel in landscape.
     */
    private void resizeLayout(final int orientation) {
        // 레이아웃의 크기를 조정함
        // 크게 처리를 나누어 주어야 함. orientataion 별로
        FrameLayout mainLayout = (FrameLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_MAIN));
        FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();

        FrameLayout topLayout = (FrameLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_TOP));
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        if (UIUtils.isTablet(this)) {
            FrameLayout.LayoutParams suggestListLayoutParams = (FrameLayout.LayoutParams) mSuggestLandScapeLayout.getLayoutParams();

            mainLayoutParams.gravity = Gravity.BOTTOM;
            // Fixed tablet sizes are converted from dp. For example, 275dp at density 2.0 is
            // 550px.
            topLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275, displayMetrics);
            suggestListLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 312.5f, displayMetrics);

            mSuggestListAdapter.setTextGravity(Gravity.CENTER);
        } else {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // Keeps the top area at 550/720 of the screen width. The multiplication comes
                    // first so integer division does not truncate to 0; a 1080px wide screen gives
                    // 550*1080/720 = 825px.
                    topLayoutParams.height = 550 * displayMetrics.widthPixels / 720;
                    mainLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

                    // If suggestions were open in the landscape panel, they move to the portrait
                    // list. The prompt switches to the pick-a-suggestion text so the open list
                    // survives rotation.
                    if (mSuggestLandScapeLayout.getVisibility() == View.VISIBLE) {
                        mSuggestListAdapter.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mSuggestListViewPortrait.setVisibility(View.VISIBLE);
                        mSuggestListViewPortrait.invalidate();
                        mMessageView.setText(stringsMap.get(RES_STRINGS.SELECT_THAT_YOU_SPEAK_FROM_SUGGEST));
                        mSuggestLandScapeLayout.setVisibility(View.GONE);
                    }

                    // 흭소 단말에 대한 예외 처리
                    if (displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
                        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
                        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
                    } else {
                        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }

                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    // A zero height with weight 1 lets the LinearLayout give the top area all
                    // leftover space.
                    topLayoutParams.height = 0;
                    topLayoutParams.weight = 1;
                    mainLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    mSuggestListAdapter.setTextGravity(Gravity.CENTER);
                    // Copies the portrait list's visibility so an open suggestion list stays open
                    // after rotating to landscape.
                    mSuggestLandScapeLayout.setVisibility(mSuggestListViewPortrait.getVisibility());
                    mSuggestLandScapeLayout.invalidate();
                    mSuggestListViewPortrait.setVisibility(View.GONE);
                    mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    break;
            }
        }
    }

    /**
     * The library is initialized once per process state and finalized in onDestroy. The client
     * receives a string map in which the API key and user dictionary appear only when non-empty,
     * while serviceType is always present.
     */
    private void initialize(Intent intent) {
        if(!MobileVoiceRecoLibrary.getInstance().isInitialized()) {
            MobileVoiceRecoLibrary.getInstance().initializeLibrary(getApplicationContext());
        }

        HashMap<String, String> args = new HashMap<String, String>();

        String apiKey = intent.getStringExtra(EXTRA_API_KEY);
        if(!TextUtils.isEmpty(apiKey)) {
            args.put("apiKey", apiKey);
        }

        String serviceType = getIntent().getStringExtra(EXTRA_SERVICE_TYPE);
        if(TextUtils.isEmpty(serviceType)) {
            serviceType = "WEB";
        }
        args.put("serviceType", serviceType);

        if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_USER_DICTIONARY))) {
            args.put("userDictionary", getIntent().getStringExtra(EXTRA_USER_DICTIONARY));
        }

        // The delegate is set after initWithEnv, so callbacks reach this activity only from that
        // point on.
        mAsr = MobileVoiceRecoLibrary.getInstance().newASRClient();
        mAsr.initWithEnv(args);
        mAsr.setASRDelegate(this);
    }

    /**
     * A non-empty EXTRA_SPEECH_GUIDE extra wins. Otherwise the subclass's PLEASE_SPEAK text is
     * used, which may be null.
     */
    final String getSpeechGuideString() {
        String defaultText = stringsMap.get(RES_STRINGS.PLEASE_SPEAK);
        String intentText = getIntent().getStringExtra(EXTRA_SPEECH_GUIDE);
        return !TextUtils.isEmpty(intentText) ? intentText : defaultText;
    }

    /**
     * Null check because the renderer exists only once setupView has passed its first check.
     */
    private void clearBitmapList() {
        if (mSpecialSearchRenderer != null) {
            mSpecialSearchRenderer.clearRandomBitmaps();
        }
    }

    /**
     * 애니메이션으로 변환시킬 Bitmap 리소스를 설정한다.
     *
     * @param resIds 애니메이션에 사용할 리소스
     */
    protected final void setRendererRandomBitmapIds(int[] resIds) {

        // Each id must resolve to a BitmapDrawable, or the cast throws. The renderer must already
        // exist, so call this after onCreate has run setupView.
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        final Resources resources = getResources();
        for (int resId : resIds) {
            BitmapDrawable drawable = (BitmapDrawable) resources.getDrawable(resId);
            bitmaps.add(drawable.getBitmap());
        }

        setRendererRandomBitmaps(bitmaps);
    }

    /**
     * 애니메이션으로 변환시킬 Bitmap을 설정한다.
     *
     * @param random_bitmaps 애니메이션에 사용할 Bitmap List
     */
    protected void setRendererRandomBitmaps(List<Bitmap> random_bitmaps) {
        // Dereferences the renderer without a check, so it requires setupView to have created it.
        mSpecialSearchRenderer.setRandomBitmaps(random_bitmaps);
    }

    /**
     * Only the canvas view is required. The buttons are wired only if present, but the other views
     * are later used without null checks, so the layout must contain them all.
     */
    private boolean setupView() {
        View view = findViewById(getViewId(RES_VIEWID.CANVAS_SURFACE_VIEW));
        if (!(view instanceof CanvasSurfaceView)) {
            return false;
        }

        mCanvasSurfaceView = (CanvasSurfaceView) view;
        mCanvasSurfaceView.setFormat(PixelFormat.RGBA_8888);
        // The renderer draws the animation on the surface. audioLevel feeds it bounce values and
        // checkAnimationStartPosition feeds it its start point.
        mSpecialSearchRenderer = new SpecialSearchRenderer(this);
        mCanvasSurfaceView.setRenderer(mSpecialSearchRenderer);

        // should to implement View.OnClickListener if below views exists.
        mRetryButton = findViewById(getViewId(RES_VIEWID.BUTTON_RETRY));
        if(mRetryButton != null) {
            mRetryButton.setOnClickListener(this);
        }
        mVoiceButton = findViewById(getViewId(RES_VIEWID.BUTTON_VOICE_START));
        if(mVoiceButton != null) {
            mVoiceButton.setOnClickListener(this);
        }
        View closeButton = findViewById(getViewId(RES_VIEWID.BUTTON_TOP_CLOSE));
        if(closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        mProgressBar = (ProgressBar) findViewById(getViewId(RES_VIEWID.PROGRESSBAR_ANALYSIS));

        mMessageView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_MESSAGE));
        mIntermediateMessageView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_INTERMEDIATE_MESSAGE));
        mTipView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_TIP));

        mSuggestLandScapeLayout = (LinearLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_SUGGEST_LANDSCAPE));
        mSuggestListViewPortrait = (ListView) findViewById(getViewId(RES_VIEWID.LISTVIEW_SUGGEST_PORTRAIT));
        ListView mSuggestListViewLandscape = (ListView) findViewById(getViewId(RES_VIEWID.LISTVIEW_SUGGEST_LANDSCAPE));

        // One adapter backs both the portrait list and the landscape list. Rotating only changes
        // which list is visible, and the items are kept.
        mSuggestListAdapter = new SuggestListAdapter(this, this);
        if(mSuggestListViewPortrait != null) {
            mSuggestListViewPortrait.setAdapter(mSuggestListAdapter);
        }
        if(mSuggestListViewLandscape != null) {
            mSuggestListViewLandscape.setAdapter(mSuggestListAdapter);
        }

        // Needs mVoiceButton, mRetryButton and mCanvasSurfaceView assigned above, so it must stay
        // after those lookups.
        checkAnimationStartPosition();

        // check request orientation
        final int orientation = getResources().getConfiguration().orientation;
        // Applies the size rules for the starting orientation; later changes go through
        // onConfigurationChanged.
        resizeLayout(orientation);
        // On listed releases the requested orientation is fixed to whatever the screen had at
        // start, so the screen no longer rotates.
        if (isCanvasSurfaceViewExceptionVersionList()) {
            switch(orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks on disabled or hidden views. updateUIOnStart disables the start button
        // until onRecordBegin, so early taps on it are dropped.
        if(!v.isEnabled() || v.getVisibility() != View.VISIBLE) {
            return;
        }

        int id = v.getId();
        // Retry begins a new recording before calling the subclass hook.
        if (id == getViewId(RES_VIEWID.BUTTON_RETRY)) {
            startVoiceSearch(); // == retry
            onClickRetryButton(v);

        } else if(id == getViewId(RES_VIEWID.BUTTON_TOP_CLOSE)) {
            cancelVoiceSearch();
            onClickCloseButton(v);
            finish();

        } else if(id == getViewId(RES_VIEWID.BUTTON_VOICE_START)) {
            stopRecordingForResult();
            onClickStartButton(v);
        }
    }
    protected void onClickRetryButton(View v) {}
    protected void onClickCloseButton(View v) {}
    protected void onClickStartButton(View v) {}

    /**
     * Works only when the start and retry buttons share one parent. That parent's vertical centre,
     * measured inside the canvas, becomes the renderer's start point.
     */
    private void checkAnimationStartPosition() {
        // 여기서 입체적으로 공간의 좌표를 처리하지 않고 정적으로 플랫하게 처리한다.
        if(mVoiceButton != null && mRetryButton != null) {
            final ViewParent parent1st = mVoiceButton.getParent();
            final ViewParent parent2nd = mRetryButton.getParent();
            if (parent1st != null && parent1st.equals(parent2nd)) {

                final ViewGroup frameButton = (ViewGroup) parent1st;
                // 버튼을 감싸는 레이아웃이 배치될 때마다 애니메이션 시작위치를 다시 계산한다.
                if (frameButton.getViewTreeObserver() != null) {
                    // Runs on every layout pass of the button container, so the start point
                    // follows rotation and resizing.
                    frameButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Skips passes before the container is measured, which would give a
                            // meaningless position.
                            if (frameButton.getWidth() == 0 || frameButton.getHeight() == 0) {
                                return;
                            }

                            final Rect mainRect = new Rect();
                            final Rect bottomRect = new Rect();
                            mCanvasSurfaceView.getGlobalVisibleRect(mainRect);
                            frameButton.getGlobalVisibleRect(bottomRect);

                            // 에니메이션 시작위치를 계산
                            final int top = bottomRect.top - mainRect.top + frameButton.getHeight() / 2;

                            // Example: canvas top at 100, button frame top at 900 with height 200
                            // gives top = 900 - 100 + 100 = 900. On a canvas 1200 tall the ratio
                            // is 0.75, three quarters down.
                            final float verticalRatio = top / (float) mCanvasSurfaceView.getHeight();

                            float horizontalRatio = 0.5f; // default value

                            mSpecialSearchRenderer.setStartPositionRatio(horizontalRatio, verticalRatio);
                            mCanvasSurfaceView.invalidate();
                        }
                    });
                }
            }
        }
    }

    /**
     * Listening state: the start button is shown but disabled until onRecordBegin, the retry
     * button and spinner are hidden, the prompt is restored, and old suggestions are cleared.
     */
    private void updateUIOnStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the activity is closing, since the runnable may run after
                // finish.
                if(isFinishing()) {
                    return;
                }

                mVoiceButton.setEnabled(false);
                mVoiceButton.setSelected(false);
                mVoiceButton.setVisibility(View.VISIBLE);

                mRetryButton.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);

                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(getSpeechGuideString());
                mIntermediateMessageView.setVisibility(View.GONE);
                mTipView.setText(stringsMap.get(RES_STRINGS.PLEASE_SPEAK_NATURAL));

                mSuggestListAdapter.clear();
                mSuggestListViewPortrait.setVisibility(View.GONE);
                mSuggestLandScapeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Failure state: only the retry button is offered, the given texts are shown, and any
     * suggestions are cleared. Null texts come from unsupplied string keys.
     */
    private void updateUIOnFail(final String msg, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                mVoiceButton.setVisibility(View.GONE);

                mRetryButton.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(msg);
                mIntermediateMessageView.setVisibility(View.GONE);
                mTipView.setText(tip);

                mSuggestListAdapter.clear();
                mSuggestListViewPortrait.setVisibility(View.GONE);
                mSuggestLandScapeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ends capture but not the session, so a final result can still arrive; cancelVoiceSearch
     * discards it instead.
     */
    protected final void stopRecordingForResult() {
        if (mAsr != null) {
            mAsr.stopRecording();
        }
    }

    //======================================================================
    //
    // Override Methods
    //
    //======================================================================

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses drawing and cancels recording; onResume restarts both, so each return to the
        // foreground begins a fresh recording.
        mCanvasSurfaceView.onPause();
        cancelVoiceSearch();
    }

    @Override
    public void onResume() {
        super.onResume();

        mCanvasSurfaceView.onResume();
        startVoiceSearch();
    }

    /**
     * Returning false blocks the system search dialog from covering this screen.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Finalizes the library that initialize set up. The delegate is then detached so later
        // client callbacks do not reach the destroyed activity.
        if(MobileVoiceRecoLibrary.getInstance().isInitialized()) {
            MobileVoiceRecoLibrary.getInstance().finalizeLibrary();
        }
        if (mAsr != null) {
            mAsr.setASRDelegate(null);
        }
        clearBitmapList();
        super.onDestroy();
    }

    //======================================================================
    //
    // VoiceSearch Methods
    //
    //======================================================================

    protected void onStartRecording() {
        // Mutes media playback while recording. API 23 and later uses ADJUST_MUTE and older
        // releases use setStreamMute; onFinishRecording undoes either.
        AudioManager mgr = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            mgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * Returns STARTING_UNINITIALIZED without a client, and STARTING_ALREADY_STARTED whenever
     * startRecording reports false. Otherwise it returns STARTING_SUCCESS after switching the UI
     * to listening and muting media.
     */
    protected int startVoiceSearch() {
        if(mAsr == null) {
            return STARTING_UNINITIALIZED;
        }

        boolean success = mAsr.startRecording();
        if (!success) {
            return STARTING_ALREADY_STARTED;
        }

        updateUIOnStart();

        onStartRecording();

        return STARTING_SUCCESS;
    }

    /**
     * Counterpart of onStartRecording, called from cancelVoiceSearch. It runs on every cancel,
     * including ones with no recording in progress.
     */
    protected void onFinishRecording() {
        AudioManager mgr = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Volume samples are dropped at once on the calling thread. Cancelling the client, stopping
     * the bounce and unmuting run on the UI thread, and mAsr is read there, so a null set in
     * between is seen.
     */
    protected final void cancelVoiceSearch() {
        mVolumes.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAsr != null) {
                    mAsr.cancelRecording();
                }
                mSpecialSearchRenderer.setBounce(0);

                onFinishRecording();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always cancels recording. If suggestions are showing, it only closes them and
        // restores the prompt without restarting recording.
        cancelVoiceSearch();

        if (mSuggestListViewPortrait.getVisibility() == View.VISIBLE || mSuggestLandScapeLayout.getVisibility() == View.VISIBLE) {
            mSuggestListViewPortrait.setVisibility(View.GONE);
            mSuggestLandScapeLayout.setVisibility(View.GONE);
            mMessageView.setText(getSpeechGuideString());
            return;
        }

        super.onBackPressed();
    }

    //======================================================================
    //
    // ASRDelegate Methods
    //
    //======================================================================

    @Override
    public void onServerConnected() {}
    @Override
    public void onInitDone() {}
    /**
     * Recording has really begun, so the start button becomes usable and selected for stopping
     * early.
     */
    @Override
    public void onRecordBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                mVoiceButton.setEnabled(true);
                mVoiceButton.setSelected(true);
                mTipView.setText(stringsMap.get(RES_STRINGS.TOUCH_BUTTON_TO_USE_RESULT_INSTANTLY));
            }
        });
    }
    /**
     * Analysis has begun: both buttons hide but keep their space, and the spinner shows.
     */
    @Override
    public void onRecgBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                mVoiceButton.setVisibility(View.INVISIBLE);
                mVoiceButton.setSelected(false);

                mRetryButton.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public void onRecgEnd() {}
    /**
     * Shows the generic failure state first. A second runnable then lets the subclass see the
     * error and replaces the message, using network-specific texts for code 6.
     */
    @Override
    public void onErrorOccured(final int errorCode, final String errorMessage) {
        cancelVoiceSearch();
        updateUIOnFail(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED), stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));

        // No point posting the detailed update once the activity is closing.
        if(isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                // 각 Error에 따라 Message 내용은 변동될 수 있다.
                // 상속받은 클래스에서 필요할 경우 처리를 오버라이딩 하여 필요한 만큼 메시지 내용을 변경할 수도 있다.
                onRecognitionFailed(errorCode, errorMessage);

                switch(errorCode) {
                    case 6: // network error
                        mMessageView.setText(stringsMap.get(RES_STRINGS.NETWORK_IS_UNSTABLE));
                        mTipView.setText(stringsMap.get(RES_STRINGS.RETRY_AFTER_A_WHILE));
                        break;
                    default:
                        mMessageView.setText(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED));
                        break;
                }

            }
        });
    }
    /**
     * to override onRecogntionFailed..
     */
    protected void onRecognitionFailed(final int errorCode, final String errorMessage) {}

    /**
     * Empty partial texts are ignored. Otherwise the text is cut from the front to fit about twice
     * the message width, which keeps the latest words visible.
     */
    @Override
    public void intermediateResultTextReceived(final String text) {
        if(!TextUtils.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    CharSequence charSequence = TextUtils.ellipsize(text, mMessageView.getPaint(), mMessageView.getWidth() * 2, TextUtils.TruncateAt.START);
                    String elippsizedString = charSequence.toString();

                    // Partial text uses its own view, so the prompt view keeps the guide text for
                    // later states.
                    mMessageView.setVisibility(View.GONE);
                    mIntermediateMessageView.setVisibility(View.VISIBLE);
                    mIntermediateMessageView.setText(elippsizedString);
                }
            });
        }
    }
    /**
     * Always cancels first, which stops the animation and unmutes media before the result is
     * handled.
     */
    @Override
    public void voiceRecognitionFinalResultReceived(VoiceRecognitionResult result) {
        cancelVoiceSearch();

        // - 아무것도 없을 경우 : statusCode : 200, ResultTextList null or empty.
        // - 실패 케이스인 경우 : statusCode : error code, ResultTextList null or empty.
        // - 인식 성공 케이스인 경우 : statusCode : 200, ResultTextList must have data.

        // error code..
        if (result.getStatusCode() != 200) {
            processRecognitionFailure();
            return;
        }

        // Result list not have a data..
        ArrayList<String> resultList = result.getResultTextList();
        if (resultList == null || resultList.isEmpty()) {
            processRecognitionFailure();
            return;
        }

        // A marked result or a disabled suggestion option accepts the first text directly.
        // Otherwise the user picks from a list.
        if (result.isMarkedResult() || !useSuggestResultsDialog) {
            // 사용자에게 결과 리스트를 보여주고 선택을 요구하지 않을 경우..
            processRecognitionSuccess(resultList);
        } else {
            processRecognitionSuggest(resultList);
        }
    }

    private void processRecognitionFailure() {
        updateUIOnFail(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED), stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));
    }

    /**
     * Shows the top result in black in the partial-text view, then after 1000 ms reports the list
     * to the subclass with isCorrect true. The Handler is made inside the UI runnable, so the
     * delay runs on the main thread.
     */
    private void processRecognitionSuccess( final ArrayList<String> resultList ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                SpannableString spannableString = new SpannableString(resultList.get(0));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), 0);
                mIntermediateMessageView.setText(spannableString);
                mMessageView.setVisibility(View.GONE);
                mIntermediateMessageView.setVisibility(View.VISIBLE);

                mRetryButton.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during the delay, so the hook is skipped
                        // then.
                        if(isFinishing()) {
                            return;
                        }

                        onRecognitionSuccess(resultList, true);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Picks the tablet panel, the portrait list or the landscape panel from device type and
     * current orientation. It then fills the shared adapter, which updateUIOnStart or
     * updateUIOnFail cleared earlier.
     */
    private void processRecognitionSuggest(final ArrayList<String> resultList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.VISIBLE);
                mIntermediateMessageView.setVisibility(View.GONE);
                mTipView.setText(stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));

                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(stringsMap.get(RES_STRINGS.SELECT_THAT_YOU_SPEAK_FROM_SUGGEST));

                if (UIUtils.isTablet(VoiceRecoBaseActivity.this)) {
                    mSuggestListAdapter.setTextGravity(Gravity.CENTER);
                    mSuggestLandScapeLayout.setVisibility(View.VISIBLE);
                } else {
                    int orientation = getResources().getConfiguration().orientation;
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            mSuggestListAdapter.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mSuggestListViewPortrait.setVisibility(View.VISIBLE);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            mSuggestListAdapter.setTextGravity(Gravity.CENTER);
                            mSuggestLandScapeLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // MAX 5
                final int max = 5;
                // Shows at most 5 entries: 7 results give the first 5, and 3 results give all 3.
                List<String> resultDisplay = resultList.subList(0, (resultList.size() < max ? resultList.size() : max));
                for (String result : resultDisplay) {
                    mSuggestListAdapter.add(result);
                }
            }
        });
    }
    /**
     * to override..
     */
    protected void onRecognitionSuccess (List<String> results, boolean isCorrect) {}

    /**
     * Levels collected before the next average. cancelVoiceSearch clears them so an old session
     * does not leak into a new one.
     */
    private List<Float> mVolumes = new ArrayList<Float>();
    /**
     * Averages are capped at 0.8 and then divided by it, so the bounce passed to the renderer
     * ranges from 0.25 up to 1.0. Levels below 0.2 never count.
     */
    private static final float MAX_VOLUME      = 0.8f;
    private static final float DISPLAY_VOLUME  = 0.2f;
    /**
     * Smooths the level over three samples. Example: 0.3, 0.6 and 0.9 are stored; on the next
     * qualifying level, which is not added itself, the average is 0.6 and the bounce is 0.6/0.8 =
     * 0.75, and one flying image is added.
     */
    @Override
    public void audioLevel(float level) {
        if(level < DISPLAY_VOLUME) {
            return;
        }

        if(mVolumes.size() < 3) {
            mVolumes.add(level);
            return;
        }

        float sum = 0;
        for(float x: mVolumes) {
            sum += x;
        }
        sum /= mVolumes.size();
        mVolumes.clear();

        if(sum > MAX_VOLUME) {
            sum = MAX_VOLUME;
        }
        mSpecialSearchRenderer.addIncrementalRandomFlyingImage(false);
        mSpecialSearchRenderer.setBounce(sum / MAX_VOLUME);
    }

    /**
     * After this, startVoiceSearch returns STARTING_UNINITIALIZED until a new client is created,
     * which happens only in onCreate.
     */
    @Override
    public void onInactive() {
        // mAsr 인스턴스 해제...
        mAsr = null;
    }

    //======================================================================
    //
    // SuggestListAdapter
    //
    //======================================================================

    class SuggestListAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        private final VoiceRecoBaseActivity activity;
        private final LayoutInflater mLayoutInflater;
        private int mTextGravity;

        /**
         * Passes resource 0 because getView is overridden and inflates the subclass's row layout
         * itself.
         */
        public SuggestListAdapter(VoiceRecoBaseActivity activity, Context context) {
            super(context, 0);
            this.activity = activity;

            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setTextGravity(int gravity) {
            mTextGravity = gravity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses recycled rows and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(activity.getViewId(RES_VIEWID.VIEW_SUGGEST_LIST_ITEM), parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(activity.getViewId(RES_VIEWID.TEXTVIEW_SUGGEST));
            // Gravity is reapplied on every bind so recycled rows take the value last set for the
            // current orientation.
            textView.setGravity(mTextGravity);

            String text = getItem(position);
            textView.setText(text);
            // The click goes on the text view, whose id onClick checks, and not on the row.
            textView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Puts the tapped text first and keeps the others in order, then reports with
            // isCorrect false. Example: [a, b, c] with b tapped gives [b, a, c]. Equal duplicates
            // each move to the front, the last one ending first.
            if(v.getId() == activity.getViewId(RES_VIEWID.TEXTVIEW_SUGGEST)) {
                TextView clickedTextView = (TextView) v;
                final int count = getCount();
                ArrayList<String> resultList = new ArrayList<String>(count);
                for(int i = 0; i < count; ++i) {
                    String result = getItem(i);
                    if(result.equals(clickedTextView.getText())) {
                        resultList.add(0, result);
                    } else {
                        resultList.add(result);
                    }
                }
                activity.onRecognitionSuccess(resultList, false);
            }
        }
    }

    //======================================================================
    //
    // Member fields & classes
    //
    //======================================================================

    public final static int STARTING_SUCCESS = 0;
    /**
     * Result codes that startVoiceSearch and its callers compare against.
     */
    public final static int STARTING_NETWORK_DISCONNECTED = 1;
    public final static int STARTING_ALREADY_STARTED = 2;
    public final static int STARTING_UNINITIALIZED = 3;

    static final class UIUtils {
        /**
         * Below Honeycomb a device always counts as a phone. From Honeycomb on, the answer comes
         * from the isTablet boolean resource.
         */
        public static boolean isTablet(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return context.getResources().getBoolean(R.bool.isTablet);
            }

            return false;
        }
    }

}
