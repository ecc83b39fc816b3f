/*
 * Runs a voice-input screen for picking a destination or giving a command: onCreate starts
 * recording on the mic view and registers the activity as VoiceRecognitionManager's listener,
 * whose callbacks (resultBegin, resultIntermediate, resultOK, resultFail, matchedDestination)
 * update the prompt text. resultOK stores the recognized text in voiceResult. completeVoiceMicView
 * then either sends it to the search screen (type 4000) or passes it to the manager's destination
 * check. matchedDestination starts directions, opens the destination info screen, or shows the
 * unmatched text with retry and search buttons. The fields ready, failed, driveCommand and
 * voiceResult carry state between these callbacks, and onPause unregisters the listener and closes
 * the screen.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.constants.MainMode;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.VoiceRecoListener;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.NetworkUtil;
import com.sylafen.KimGiSa.view.VoiceMicView;
import com.sylafen.KimGiSa.view.VoiceMicViewListener;

public class VoiceRecoActivity extends BaseNaviActivity implements VoiceRecoListener, VoiceMicViewListener {

    RelativeLayout mainLayout = null;
    RelativeLayout emptyLayout = null;
    RelativeLayout resultLayout = null;
    RelativeLayout micLayout = null;
    LinearLayout retryLayout = null;
    LinearLayout searchLayout = null;
    TextView infoText = null;
    TextView infoExText = null;
    VoiceMicView micView = null;
    TextView destText = null;
    ImageView closeImage = null;

    /**
     * Text last recognized, possibly with a trailing drive or directions phrase stripped; shared
     * by the destination check, the cancel-word checks, the search intent and the displayed
     * results.
     */
    String voiceResult = null;

    /**
     * Set when the failure prompt is shown, so updateLayoutForOrientation can restore that prompt
     * after a rotation.
     */
    boolean failed = false;
    /**
     * True when the recognized phrase ended with a drive or directions suffix; a matched
     * destination then starts directions at once instead of opening the info screen.
     */
    boolean driveCommand = false;
    /**
     * While true, taps on the retry layout and the mic view are ignored; only resultFail and
     * matchedDestination clear it, so a restart is possible only after a recognition round has
     * ended.
     */
    boolean ready = true;

    /**
     * Mode from the "Type" intent extra, default 0: 2000 and 4000 pick their own prompts and
     * flows, and every other value uses the saved-destination prompt and the destination check.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_voice_reco);

        type = getIntent().getIntExtra("Type", 0);

        mainLayout = (RelativeLayout) findViewById(R.id.voice_reco_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.voice_reco_layout_empty);
        // Tapping the empty area outside the voice panel closes the screen.
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultLayout = (RelativeLayout) findViewById(R.id.voice_reco_layout_result);

        micLayout = (RelativeLayout) findViewById(R.id.voice_reco_layout_mic);

        retryLayout = (LinearLayout) findViewById(R.id.voice_reco_layout_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready)
                    return;

                // Clears the failure state and marks recognition busy again before asking the
                // manager to retry, so a second tap is ignored until this round ends.
                failed = false;
                ready = true;
                VoiceRecognitionManager.getInstance().requestRetry();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String infoTextStr = "";
                        if (type == 2000)
                            infoTextStr = getString(R.string.voice_say_funtion);
                        else
                            infoTextStr = getString(R.string.voice_say_dest);

                        // The prompt chosen here mirrors the one set in onCreate: modes 2000 and
                        // 4000 show a single plain line, and every other mode shows the
                        // highlighted saved-destination prompt with the extra hint line.
                        if (type != 2000 && type != 4000) {
                            if (infoText != null) {
                                String tempStr = getString(R.string.voice_say_saved_dest);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(tempStr);
                                // Colours only characters 0 to 6 of the prompt; 33 is
                                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow1)), 0, 7, 33);
                                infoText.setText(ssb);
                                if (infoExText != null)
                                    infoExText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (infoText != null) {
                                infoText.setText(infoTextStr);
                            }

                            if (infoExText != null)
                                infoExText.setVisibility(View.GONE);
                        }

                        // Hides the unmatched-result panel and shows the mic panel again before
                        // recording restarts.
                        resultLayout.setVisibility(View.GONE);
                        micLayout.setVisibility(View.VISIBLE);
                        micView.recordStart();
                    }
                });
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.voice_reco_layout_search);
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        micView = (VoiceMicView) findViewById(R.id.voice_reco_mic_img);
        // Same restart logic as the retry layout, so tapping the microphone itself also starts a
        // new round once the previous one has ended.
        micView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready)
                    return;

                failed = false;
                ready = true;
                VoiceRecognitionManager.getInstance().requestRetry();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String infoTextStr = "";
                        if (type == 2000)
                            infoTextStr = getString(R.string.voice_say_funtion);
                        else
                            infoTextStr = getString(R.string.voice_say_dest);

                        if (type != 2000 && type != 4000) {
                            if (infoText != null) {
                                String tempStr = getString(R.string.voice_say_saved_dest);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(tempStr);
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow1)), 0, 7, 33);
                                infoText.setText(ssb);
                                if (infoExText != null)
                                    infoExText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (infoText != null) {
                                infoText.setText(infoTextStr);
                            }

                            if (infoExText != null)
                                infoExText.setVisibility(View.GONE);
                        }

                        resultLayout.setVisibility(View.GONE);
                        micLayout.setVisibility(View.VISIBLE);
                        micView.recordStart();
                    }
                });
            }
        });

        // Recording begins before infoText and infoExText are looked up; the initial prompt is
        // filled in just below.
        micView.recordStart();

        infoText = (TextView) findViewById(R.id.voice_reco_info_txt);
        infoExText = (TextView) findViewById(R.id.voice_reco_info_ex);

        if (type == 2000) {
            infoText.setText(getString(R.string.voice_say_funtion));
            infoExText.setVisibility(View.GONE);
        } else if (type == 4000) {
            infoText.setText(getString(R.string.voice_say_dest));
            infoExText.setVisibility(View.GONE);
        } else {
            String tempStr = getString(R.string.voice_say_saved_dest);
            SpannableStringBuilder ssb = new SpannableStringBuilder(tempStr);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow1)), 0, 7, 33);
            infoText.setText(ssb);
            infoExText.setVisibility(View.VISIBLE);
        }

        destText = (TextView) findViewById(R.id.voice_reco_text_dest);

        closeImage = (ImageView) findViewById(R.id.voice_reco_close);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setToolBarVisibility(false);

        // Registers this activity for recognition callbacks; onPause removes it again.
        VoiceRecognitionManager.getInstance().setOnVoiceReCoListener(this);

        micView.setVoiceMicViewListener(this);

        updateLayoutForOrientation();

        // When offline, the network dialog and the failure prompt are shown right away, while
        // recording has already been started above.
        if (!NetworkUtil.isOnline()) {
            showNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // The listener is cleared before finish() so no recognition callback reaches the closing
        // screen; the activity never stays alive in the background.
        VoiceRecognitionManager.getInstance().setOnVoiceReCoListener(null);
        finish();
        super.onPause();
    }

    /**
     * Posts to the UI thread because it is called from recognition callbacks; it switches the mic
     * view to its error state and picks the failure text by orientation.
     */
    private void showRecognitionFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                micView.error();

                failed = true;

                if (infoText != null) {
                    // Screen orientation 0 is treated as landscape here, as in
                    // updateLayoutForOrientation.
                    if (KNGlobalDef.getScreenOrientation(VoiceRecoActivity.this) == 0) {
                        infoText.setText(getText(R.string.voice_result_fail));
                    } else {
                        infoText.setText(getText(R.string.voice_result_fail_land));
                    }
                }

                infoExText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the layout params of the panel, the mic view and the prompt text from
     * orientation-specific dimensions; it runs from onCreate and on every configuration change.
     */
    private void updateLayoutForOrientation() {

        boolean isLandscape = false;
        // A getScreenOrientation value of 0 means landscape; any other value uses the portrait
        // sizes.
        if (KNGlobalDef.getScreenOrientation(this) == 0)
            isLandscape = true;

        int height = (int) getResources().getDimension(isLandscape ? R.dimen.layout_navi_size_360 : R.dimen.layout_navi_size_275);

        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        mainLayout.setLayoutParams(paramsLayout);

        int micTop = (int) getResources().getDimension(isLandscape ? R.dimen.layout_navi_size_70 : R.dimen.layout_navi_size_32);

        // From API 21 on, the status bar height dimension is subtracted from the mic's top margin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            micTop -= (int) getResources().getDimension(R.dimen.status_bar_height);
        }

        RelativeLayout.LayoutParams paramsMic = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMic.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsMic.setMargins(0, micTop, 0, 0);

        micView.setLayoutParams(paramsMic);


        int topTxt = (int) getResources().getDimension(isLandscape ? R.dimen.layout_navi_size_47 : R.dimen.layout_navi_size_25);

        RelativeLayout.LayoutParams paramsInfoTxtLy = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsInfoTxtLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsInfoTxtLy.addRule(RelativeLayout.BELOW, R.id.voice_reco_mic_img);
        paramsInfoTxtLy.setMargins(0, topTxt, 0, 0);
        infoText.setGravity(Gravity.CENTER_HORIZONTAL);
        infoText.setLayoutParams(paramsInfoTxtLy);

        // Re-applies the failure text chosen for the new orientation, the same choice
        // showRecognitionFailure makes.
        if (failed) {
            if (isLandscape) {
                infoText.setText(getString(R.string.voice_result_fail));
            } else {
                infoText.setText(getString(R.string.voice_result_fail_land));
            }
        }
    }

    /**
     * Records voiceResult as an unmatched voice search keyword (false flag, whereas a matched
     * destination records true), hands it to SearchActivity as "voiceSearchResult", and closes
     * this screen.
     */
    final void startSearch() {
        // INSIGHT
        KInsightManager.getInstance().addVoiceSearchTypeKeywordAttribute(voiceResult, false);

        Intent intent = new Intent(this, SearchActivity.class);
        // With REORDER_TO_FRONT, a SearchActivity already in the task is brought forward instead
        // of a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("voiceSearchResult", voiceResult);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so its confirm button, which finishes the activity, is the
     * only way to dismiss it.
     */
    private void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showAlertDialog(VoiceRecoActivity.this, null, getString(R.string.msg_error_network_connection_check), getString(R.string.label_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false);
            }
        });

        // Also switches the mic view and prompt to the failure state behind the dialog.
        showRecognitionFailure();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayoutForOrientation();
    }

    /**
     * Stores the raw text at once, then on the UI thread strips a trailing drive or directions
     * phrase. Example: if the spaceless text ends with the voice_drive_start string, that string
     * is removed and driveCommand becomes true. An empty result goes straight to the failure
     * prompt.
     */
    @Override
    public void resultOK(final String n) {
        voiceResult = n;
        // Reset so a suffix detected in an earlier round cannot carry over.
        driveCommand = false;

        if (TextUtils.isEmpty(n)) {
            showRecognitionFailure();
            return;
        }

        failed = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Spaces are removed only for suffix matching; if no suffix matches, voiceResult
                // keeps the original text with its spaces.
                String result = n.trim().replace(" ", "");
                // The last two characters are compared, so this matches only when
                // voice_drive_start is two characters long; replace() then removes every
                // occurrence of that string, not just the trailing one.
                if (result.length() > 1 && (result.substring(result.length() - 2, result.length())).equals(getString(R.string.voice_drive_start))) {
                    voiceResult = result.replace(getString(R.string.voice_drive_start), "");
                    driveCommand = true;
                }
                // Checked only when no drive suffix matched; it compares the last three characters
                // against voice_directions in the same way.
                if (driveCommand == false && result.length() > 2 && (result.substring(result.length() - 3, result.length())).equals(getString(R.string.voice_directions))) {
                    voiceResult = result.replace(getString(R.string.voice_directions), "");
                    driveCommand = true;
                }

                // If the phrase was nothing but the command word, stripping leaves an empty
                // string, so the raw recognized text is kept instead.
                if (driveCommand && TextUtils.isEmpty(voiceResult))
                    voiceResult = n;

                // Marks recording complete on the mic view and shows the final text in the prompt.
                micView.complete();

                if (infoText != null) {
                    infoText.setText(voiceResult);
                }
            }
        });
    }

    @Override
    public void resultBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoExText.setVisibility(View.GONE);

                if (infoText != null) {
                    infoText.setText(getString(R.string.msg_voice_recognizing));
                }
            }
        });
    }

    @Override
    public void resultIntermediate(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoExText.setVisibility(View.GONE);

                if (infoText != null) {
                    infoText.setText(text);
                }
            }
        });
    }

    /**
     * When offline the network dialog is shown first; in both cases ready is cleared so retry taps
     * work again.
     */
    @Override
    public void resultFail() {
        if (!NetworkUtil.isOnline()) {
            showNetworkError();
        }

        ready = false;
        showRecognitionFailure();
    }

    /**
     * Ends a recognition round (ready becomes false). Mode 2000 simply closes; other modes first
     * check for a cancel word, then act on whether a destination was matched.
     */
    @Override
    public void matchedDestination(DestinationModel model) {

        ready = false;
        final DestinationModel data = model;

        if (type == 2000) {
            finish();
        } else {
            // full search voice cancel check
            boolean cancal = false;
            // A recognized phrase that equals one of these cancel words closes the screen.
            // The method returns right after finish(), so no data handling follows.
            String[] cancalArray = getResources().getStringArray(R.array.voice_reco_cancel);
            if (cancalArray != null) {
                for (int i = 0; i < cancalArray.length; ++i) {
                    if (voiceResult.equals(cancalArray[i])) {
                        cancal = true;
                        break;
                    }
                }
            }

            if (cancal) {
                finish();
                return;
            }
        }

        // A match is tagged for the voice search screen and recorded as a matched keyword before
        // either starting directions or opening the info screen.
        if (data != null) // 목적지 매치 성공
        {
            // INSIGHT
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.SEARCH_VOICE);
            KInsightManager.getInstance().addVoiceSearchTypeKeywordAttribute(voiceResult, true);

            // With a drive command, directions are started on the UI thread using this activity as
            // context, and finish() is called right after posting that work.
            if (driveCommand) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // 길안내 요청
                            // INSIGHT
                            ScreenTagManager.getInstance().setNextScreen(KInsightTagScreenValue.DRIVE);
                            NavigationUtil.startingDirections(VoiceRecoActivity.this, data, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive);
                        }
                    }
                });
                finish();
            } else {
                AppPreference preference = AppPreference.getInstance();
                MainMode mainMode = MainMode.toMainMode(preference.getMainMode());
                // Only in BEEHIVE main mode is the match stored as the selected destination and
                // flagged for reload, before the info screen opens.
                if (mainMode == MainMode.BEEHIVE) {
                    DestinationManager.getInstance().setSelectedDestination(data);
                    DestinationManager.getInstance().setIsNeedReload(true);
                }

                // Opens DestinationInfoActivity in DRIVE mode for the match, then closes this
                // screen.
                startActivityForResult(DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, data), 0);
                finish();
            }
        } else { // 목적지 매치 실패
            // No match: swaps the mic panel for the result panel, where retry and search are
            // offered, and shows the recognized text in quotes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    micLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(voiceResult)) {
                        // wrap the quoted result into at most two lines, ellipsizing the rest
                        Paint paint = destText.getPaint();
                        int width = getResources().getDimensionPixelSize(R.dimen.layout_navi_size_206);

                        String subname = "\"";
                        subname += voiceResult;
                        // breakText returns how many leading characters fit in the given width,
                        // measuring forward.
                        int cnt = paint.breakText(subname, true, width, null);

                        String name = subname.substring(0, cnt);
                        subname = subname.substring(cnt);

                        int i = 0;
                        boolean bEnter = false;
                        // Each pass either finds nothing left (everything fit, bEnter true) or, on
                        // the first pass, appends one more line. Example: text needing one and a
                        // half lines fits after the second line, so no ellipsis is added; text
                        // needing three lines reaches i == 2 with characters left.
                        while (true) {
                            if (subname.length() == 0) {
                                bEnter = true;
                                break;
                            }

                            i++;
                            if (i == 2)
                                break;

                            cnt = paint.breakText(subname, true, width, null);
                            name += System.getProperty("line.separator") + subname.substring(0, cnt);
                            subname = subname.substring(cnt);
                        }

                        // When text was left over, the last two characters of the second line are
                        // dropped and "..." is appended before the closing quote.
                        if (!bEnter) {
                            name = name.substring(0, name.length() - 2);
                            name += "...";
                        }

                        name += "\"";
                        destText.setText(name);
                    }
                }
            });
        }
    }

    /**
     * Runs when the mic view reports completion, after resultOK has set voiceResult.
     */
    @Override
    public void completeVoiceMicView() {

        // Mode 4000 closes on a cancel word; any other phrase is tagged as a voice search and sent
        // to the search screen without a destination check.
        if (type == 4000) {
            // full search voice cancel check
            boolean cancal = false;
            String[] cancalArray = getResources().getStringArray(R.array.voice_reco_cancel);
            if (cancalArray != null) {
                for (int i = 0; i < cancalArray.length; ++i) {
                    if (voiceResult.equals(cancalArray[i])) {
                        cancal = true;
                        break;
                    }
                }
            }

            if (cancal)
                finish();
            else {
                ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.SEARCH_VOICE);
                startSearch();
            }

        } else {
            // All other modes pass the recognized text to the manager's destination check; the
            // match outcome is handled in matchedDestination.
            VoiceRecognitionManager.getInstance().checkDesitination(voiceResult);
        }
    }
}
