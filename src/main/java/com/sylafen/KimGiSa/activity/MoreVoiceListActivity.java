/*
 * Lists navigation voice packs and lets the user pick, download and delete them, storing the
 * choice in SoundContentsPrefs and telling the SDK sound manager about it. The adapter holds two
 * lists: voices whose files are on disk, with a built-in default always first, and voices still to
 * download. requestSoundContentList fills both lists from the server, prunes stray files in the
 * download directory and restores the saved selection. downloadContent opens a temp file and
 * resumes at a byte offset read from an info file beside it; finishDownload writes that offset
 * back whenever a download stops. VoiceDetailListener, used by requestVoiceDetail, renames the
 * temp file to id.dlc and moves the item into the local list; downloadPath, downloadFile,
 * downloadOffset and selectedItem carry state between these steps.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;
import com.sylafen.KimGiSa.adapter.VoiceItem;
import com.sylafen.KimGiSa.adapter.VoiceListAdapter;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.SoundContentsPrefs;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileNameUtils;
import com.sylafen.KimGiSa.util.FileUtils;
import com.sylafen.KimGiSa.util.ResourceDownloader;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.network.api.ApiResponseListener;
import com.sylafen.KimGiSa.network.api.BaseApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.dlc.DlcDetailRequest;
import com.sylafen.KimGiSa.network.api.dlc.DlcListRequest;
import com.sylafen.KimGiSa.view.decoration.SpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVoiceListActivity extends BaseNaviActivity {

    public static final String TAG = "MoreVoiceListActivity";

    public static final int DEFAULT_TIMEOUT = 15000;

    public static final int DOWNLOAD_DONE = 0;

    /**
     * Every voice file in the download directory is named by voice id plus this extension. The
     * cleanup pass in requestSoundContentList deletes any file without it.
     */
    public static final String SOUND_CONTENTS_DATA_FILE_EXTENSION = ".dlc";

    VoiceListAdapter adapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Target path of the current download, id.dlc. It is set in downloadContent, read by
     * VoiceDetailListener to find the temp and info files, and cleared in both finishDownload and
     * VoiceDetailListener.
     */
    String downloadPath = null;
    /**
     * Open temp file of the current download. downloadContent positions it at downloadOffset, and
     * finishDownload or VoiceDetailListener drop it once the download ends.
     */
    RandomAccessFile downloadFile = null;
    /**
     * The voice currently in use. toggleEditMode marks it selected again when edit mode ends, and
     * the delete dialog compares against it so that removing the active voice falls back to the
     * default.
     */
    VoiceItem selectedItem = null;
    /**
     * Holds the download list while edit mode hides it from the adapter. Deleted voices are put
     * back here in server order, so they reappear as downloadable when edit mode ends.
     */
    ArrayList<VoiceItem> savedDownloadList = null;
    /**
     * Byte count already written to the temp file. It is 0 for a fresh download, is read from the
     * info file when resuming, and finishDownload writes it back to that file.
     */
    long downloadOffset = -1;
    /**
     * Guards downloadContent so that a second tap cannot start another download while this flag is
     * true.
     */
    boolean isDownloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list request is sent before the adapter exists, and the progress dialog is shown
        // only at the end of onCreate. The callbacks later hide that dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_voice_list);
        requestSoundContentList();

        setToolbarTitle(getString(R.string.title_more_voice_list));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setToolbarRightTextButton(getString(R.string.label_edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.more_voice_list_rv_list_local);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceListAdapter(this);
        // With no item animator, the frequent notifyItemChanged calls from selection changes
        // redraw rows in place without change animations.
        recyclerView.setItemAnimator(null);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The click arrives on a child view, so its parent is taken as the row when asking
                // for the layout position.
                View itemView = (View) view.getParent();
                // Adapter position 0 is not a voice row, hence the -1; the
                // notifyItemChanged(position + 1) calls below undo the same offset. With 3 local
                // voices, adapter rows 1 to 3 map to local indices 0 to 2.
                int position = recyclerView.getChildLayoutPosition(itemView) - 1;
                ArrayList<VoiceItem> localVoiceList = adapter.getLocalList();
                ArrayList<VoiceItem> downloadVoiceList = adapter.getDownloadList();
                int localVoiceLength = localVoiceList == null ? 0 : localVoiceList.size();
                int downloadVoiceLength = downloadVoiceList == null ? 0 : downloadVoiceList.size();

                if (localVoiceList != null && position >= 0 && position < localVoiceLength) {
                    VoiceItem item = localVoiceList.get(position);
                    if (adapter.isEditMode()) {
                        adapter.toggleFromDeleteList(item);
                        updateDeleteButtonState();
                        adapter.notifyItemChanged(position + 1);
                    } else {
                        selectVoice(item, true);
                    }
                } else {
                    // One more row sits between the local and download sections. With 3 local
                    // voices, adapter row 4 gives position 3 and downIdx -1, which is ignored,
                    // while adapter row 5 gives downIdx 0, the first downloadable voice.
                    int downIdx = position - 1 - localVoiceLength;
                    if (downloadVoiceList != null && downIdx >= 0 && downIdx < downloadVoiceLength) {
                        VoiceItem voiceItem = downloadVoiceList.get(position - 1 - localVoiceLength);
                        downloadContent(voiceItem);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 1);
        itemDecoration.addExcludeViewType(2);
        recyclerView.addItemDecoration(itemDecoration);

        findViewById(R.id.more_voice_list_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showAlertTwoButtonDialog(MoreVoiceListActivity.this, null,
                        getString(R.string.msg_more_voice_list_dialog_delete_message),
                        getString(R.string.label_delete), getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ArrayList<VoiceItem> localVoiceList = adapter.getLocalList();
                                ArrayList<VoiceItem> savedDownloadList = MoreVoiceListActivity.this.savedDownloadList;
                                // For each voice marked for deletion: drop it from the local list,
                                // delete its id.dlc file, fall back to the default entry at index
                                // 0 if it was the active voice, then return it unselected to the
                                // hidden download list at its server-order slot.
                                for (VoiceItem item : adapter.getDeleteList()) {
                                    localVoiceList.remove(item);
                                    FileUtils.deleteFile(
                                            KNGlobalDef.KNGetDownloadContentDir()
                                                    + item.mDlcObjectSound.id + SOUND_CONTENTS_DATA_FILE_EXTENSION);
                                    if (item.equals(selectedItem)) {
                                        selectVoice(localVoiceList.get(0), true);
                                    }
                                    item.mSelected = false;
                                    insertIndex(savedDownloadList, item);
                                }
                                // The lists were edited in place, so they are set back and the
                                // whole adapter is refreshed. The delete set is cleared before the
                                // button state is recomputed, which disables the delete button.
                                adapter.setLocalList(localVoiceList);
                                MoreVoiceListActivity.this.savedDownloadList = savedDownloadList;
                                adapter.clearDeleteList();
                                adapter.notifyDataSetChanged();
                                updateDeleteButtonState();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            }
        });

        showProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode and the screen stays open.
        if (adapter != null && adapter.isEditMode()) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 편집 모드 전환
     */
    final void toggleEditMode() {
        if (adapter != null) {
            // Flips the mode first, so each later isEditMode() check sees the new state. The
            // toolbar switches between an edit title with a complete button and no back button,
            // and the normal title with an edit button. The delete button is shown only in edit
            // mode.
            adapter.setEditMode(!adapter.isEditMode());
            if (adapter != null) {
                if (adapter.isEditMode()) {
                    setToolbarTitle(getString(R.string.label_more_voice_edit));
                    setToolbarLeftButtonVisiblity(false);
                    getToolbarRightButton().setText(getString(R.string.label_complete));
                    findViewById(R.id.more_voice_list_btn_delete).setVisibility(View.VISIBLE);
                } else {
                    setToolbarTitle(getString(R.string.title_more_voice_list));
                    setToolbarLeftButtonVisiblity(true);
                    getToolbarRightButton().setText(getString(R.string.label_edit));
                    findViewById(R.id.more_voice_list_btn_delete).setVisibility(View.GONE);
                }
            }
            if (adapter != null) {
                ArrayList<VoiceItem> localVoiceList = adapter.getLocalList();
                if (localVoiceList != null) {
                    // Selection marks are cleared in both directions, so no local row looks chosen
                    // while editing. Leaving edit mode marks selectedItem again.
                    for (VoiceItem voiceItem : localVoiceList) {
                        voiceItem.mSelected = false;
                    }
                }
                // Entering edit mode stashes the download list and shows none, so only local
                // voices can be tapped for deletion. Leaving edit mode puts savedDownloadList
                // back, including any voices deleted meanwhile.
                if (adapter.isEditMode()) {
                    savedDownloadList = adapter.getDownloadList();
                    adapter.setDownloadList(null);
                } else {
                    selectedItem.mSelected = true;
                    adapter.setDownloadList(savedDownloadList);
                }
                adapter.clearDeleteList();
            }
            updateDeleteButtonState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 삭제 버튼의 활성화 여부 업데이트
     */
    final void updateDeleteButtonState() {
        if (adapter != null) {
            // The button is enabled exactly when at least one voice is marked for deletion.
            if (adapter.getSelectedItemForDelete() > 0) {
                findViewById(R.id.more_voice_list_btn_delete).setEnabled(true);
            } else {
                findViewById(R.id.more_voice_list_btn_delete).setEnabled(false);
            }
        }
    }

    /**
     * 목소리 리스트에서 다운로드되어 있는 목소리만 따로 분리해 내고 기본 목소리 추가.
     *
     * @param allVoiceList 서버에서 받은 전체 목소리 리스트가 들어온다.
     * @return 로컬 목소리 리스트
     */
    public ArrayList<VoiceItem> createLocalVoiceList(ArrayList<VoiceItem> allVoiceList) {
        ArrayList<VoiceItem> localVoiceList = new ArrayList<VoiceItem>();
        String downloadDir = KNGlobalDef.KNGetDownloadContentDir();
        // The default voice is always entry 0. Every fallback in this class, such as after a
        // failed query or when the active voice is deleted, selects index 0 to get it.
        localVoiceList.add(new VoiceItem(getString(R.string.label_more_voice_list_default), false));
        if (allVoiceList != null) {
            for (VoiceItem voiceItem : allVoiceList) {
                // A voice counts as local only if id.dlc exists in the download directory; a
                // partial temp or info file does not count.
                if (FileUtils.isExistsFile(downloadDir + voiceItem.mDlcObjectSound.id + SOUND_CONTENTS_DATA_FILE_EXTENSION)) {
                    localVoiceList.add(voiceItem);
                }
            }
            // Mutates the caller's list. After this, allVoiceList holds only voices not yet on
            // disk, and requestSoundContentList passes that list to the adapter as the download
            // list.
            allVoiceList.removeAll(localVoiceList);
        }
        return localVoiceList;
    }

    /**
     * 전체 목소리 리스트 생성 (type 이 "0" 인 목소리만)
     *
     * @param soundContentList 서버에서 받은 목소리 배열이 들어온다.
     * @return 전체 목소리 리스트
     */
    public ArrayList<VoiceItem> createDownloadVoiceList(JSONArray soundContentList) {
        ArrayList<VoiceItem> downloadVoiceList = new ArrayList<VoiceItem>();
        int listLength = soundContentList.length();
        for (int i = 0; i < listLength; i++) {
            // Only entries whose type is "0" are kept. Each one gets its index among the kept
            // entries, not its position in the array. For types 0, 1, 0 the kept items get indices
            // 0 and 1. insertIndex later uses that index to restore server order.
            JSONObject element = (JSONObject) soundContentList.opt(i);
            if (element.optString("type").equalsIgnoreCase("0")) {
                downloadVoiceList.add(parseVoice(element, downloadVoiceList.size()));
            }
        }
        return downloadVoiceList;
    }

    /**
     * JSONObject 에서 목소리를 파싱한다.
     */
    static VoiceItem parseVoice(JSONObject element, int index) {
        // Missing string fields become empty strings and missing ints become 0. bg_color falls
        // back to -1, and buy_time falls back to null rather than an empty string.
        return new VoiceItem(
                index,
                element.optString("id"),
                element.optString("name"),
                element.optString("hash_key"),
                element.optString("type"),
                element.optInt("content_type"),
                element.optString("create_time"),
                element.optString("desc"),
                element.optString("url"),
                element.optString("bg_url"),
                element.optLong("bg_color", -1),
                element.optString("badge_url"),
                element.optInt("language_type"),
                element.optInt("expire_type"),
                element.optString("buy_time", null),
                false
        );
    }

    /**
     * 목소리 선택
     *
     * @param voiceItem         선택할 목소리
     * @param changeKnSdkSource 선택 이벤트를 KInsight 에 기록할지 여부
     */
    private void selectVoice(VoiceItem voiceItem, boolean changeKnSdkSource) {
        ArrayList<VoiceItem> localVoiceList = adapter.getLocalList();
        int localVoiceLength = localVoiceList == null ? 0 : localVoiceList.size();
        int index = 0;
        selectedItem = voiceItem;
        // Clears only the first row found marked selected, and remembers its index so that row can
        // be redrawn. If no row was marked, index ends equal to the list size.
        for (; index < localVoiceLength; index++) {
            VoiceItem item = localVoiceList.get(index);
            if (item.mSelected) {
                item.mSelected = false;
                break;
            }
        }
        selectedItem.mSelected = true;

        // Persists every field of the chosen voice before changeSndSource is called, which asks
        // the SDK to reload its sound source for the new voice.
        SoundContentsPrefs.getInstance().setSoundContentsId(selectedItem.mDlcObjectSound.id);
        SoundContentsPrefs.getInstance().setSoundContentsName(selectedItem.mDlcObjectSound.name);
        SoundContentsPrefs.getInstance().setSoundContentsMd5(selectedItem.mDlcObjectSound.hash_key);
        SoundContentsPrefs.getInstance().setSoundContentsSex(selectedItem.mDlcObjectSound.content_type);
        KNConfiguration.KNConfigurationVoiceLanguageType languageType =
                KNConfiguration.KNConfigurationVoiceLanguageType.fromInt(selectedItem.mDlcObjectSound.language_type);
        SoundContentsPrefs.getInstance().setSoundContentsLanguageType(languageType);
        SoundContentsPrefs.getInstance().setSoundContentsExpireType(selectedItem.mDlcObjectSound.expire_type);
        SoundContentsPrefs.getInstance().setSoundContentsBuyTime(selectedItem.mDlcObjectSound.buy_time);

        //변경된 음성 sdk에 반영
        GlobalApplication.getDortaLorSDK().getKNSoundManager().changeSndSource();

        final int finalIndex = index;
        final ArrayList<VoiceItem> finalLocalVoiceList = localVoiceList;
        // The call can come from a network callback or dialog thread, so both the old and new rows
        // are redrawn on the UI thread, using the +1 header offset.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalLocalVoiceList != null) {
                    adapter.notifyItemChanged(finalIndex + 1);
                    adapter.notifyItemChanged(finalLocalVoiceList.indexOf(selectedItem) + 1);
                }
            }
        });

        // Despite its name, the flag only decides whether the choice is logged to KInsight. Prefs
        // and the SDK source are updated either way.
        if (changeKnSdkSource) {
            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_VOICE_CHOOSE,
                    getNameForKInsight(selectedItem.mDlcObjectSound.name));
            KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
        }
    }

    /**
     * 아이템의 인덱스에 따라 올바른 위치를 찾아 삽입한다.
     * @param list 추가할 대상 리스트
     * @param voice 추가할 VoiceItem
     * @return 추가한 인덱스
     */
    private static int insertIndex(ArrayList<VoiceItem> list, VoiceItem voice) {
        // Keeps the list ordered by mIndex. The voice goes before the first item with a larger
        // mIndex, so for mIndex values [0, 2, 5], inserting 3 lands at index 2. An equal mIndex
        // goes after the existing item, and a voice larger than every item is appended.
        int index = 0;
        for (; index < list.size(); index++) {
            VoiceItem item = list.get(index);
            if (item.mIndex > voice.mIndex) {
                list.add(index, voice);
                return index;
            }
        }
        // The loop only finishes without returning once index has reached the size, so this branch
        // appends and the last index is returned.
        if (index >= list.size()) {
            list.add(voice);
        }
        return list.size() - 1;
    }

    /**
     * 목소리 리스트 조회
     */
    public void requestSoundContentList() {
        // Asks the server for voice packs of type "0", matching the filter in
        // createDownloadVoiceList.
        new DlcListRequest("0").execute(new BaseApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                Logger.debug("======= QueryDic SUCCESS =======");
                JSONObject result = response.json;
                boolean isSuccess = false;
                if (result != null) {
                    isSuccess = result.optBoolean("result");
                }
                // Success requires both a JSON body and a true "result" flag. Any other body falls
                // through to a list holding only the default voice.
                if (isSuccess) {
                    JSONArray soundContentList = result.optJSONArray("dlc_list");
                    ArrayList<VoiceItem> downloadVoiceList = createDownloadVoiceList(soundContentList);
                    // createLocalVoiceList removes the downloaded voices from downloadVoiceList,
                    // so the two lists handed to the adapter never share a voice.
                    final ArrayList<VoiceItem> localVoiceList = createLocalVoiceList(downloadVoiceList);
                    final String dir = KNGlobalDef.KNGetDownloadContentDir();
                    if (!TextUtils.isEmpty(dir)) {
                        // 로컬 목록에 없는 목소리 파일과 .dlc 가 아닌 파일을 지운다
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File downloadDir = new File(dir);
                                File[] childList = downloadDir.listFiles();
                                if (childList != null) {
                                    for (int i = 0; i < childList.length; i++) {
                                        File file = childList[i];
                                        String fileName = file.getName();
                                        // Any file without the .dlc extension is deleted outright.
                                        if (!fileName.endsWith(SOUND_CONTENTS_DATA_FILE_EXTENSION)) {
                                            try {
                                                file.delete();
                                            } catch (Exception e) {
                                                Logger.debug(e);
                                            }
                                        } else {
                                            int segmentIndex;
                                            // The voice id is taken from the file name. Temp and
                                            // info files are cut at the last underscore, so a name
                                            // like x_temp.dlc gives x. Plain files are cut before
                                            // the extension, so x.dlc also gives x.
                                            if (fileName.contains("info") || fileName.contains("temp")) {
                                                segmentIndex = fileName.lastIndexOf("_");
                                            } else {
                                                segmentIndex = fileName.indexOf(SOUND_CONTENTS_DATA_FILE_EXTENSION);
                                            }
                                            if (segmentIndex >= 0) {
                                                String targetSegment = fileName.substring(0, segmentIndex);
                                                VoiceItem item = new VoiceItem(targetSegment);
                                                // A file is removed when no voice in the local list
                                                // equals a VoiceItem built from its id. This also
                                                // drops temp and info files of partial downloads for
                                                // voices that are not local.
                                                if (!localVoiceList.contains(item)) {
                                                    try {
                                                        file.delete();
                                                    } catch (Exception e) {
                                                        Logger.debug(e);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                    adapter.setLocalList(localVoiceList);
                    adapter.setDownloadList(downloadVoiceList);
                    // Restores the voice saved in prefs without logging it. If no local voice has
                    // that id, for example because its file is gone, the loop runs to the end and
                    // the default at index 0 is chosen.
                    String soundId = SoundContentsPrefs.getInstance().getSoundContentsId();
                    int index = 0;
                    for (; index < localVoiceList.size(); index++) {
                        VoiceItem item = localVoiceList.get(index);
                        if (item.mDlcObjectSound.id.equals(soundId)) {
                            selectVoice(item, false);
                            break;
                        }
                    }

                    if (index == localVoiceList.size()) {
                        selectVoice(localVoiceList.get(0), false);
                    }

                } else {
                    if (result != null) {
                        String errorCode = result.optString("error_code");
                        String message = result.optString("message");
                        String errorLog = "에러 코드 : " + errorCode + "\n에러 내용 : " + message;
                    }
                    ArrayList<VoiceItem> localVoiceList = createLocalVoiceList(null);
                    adapter.setLocalList(localVoiceList);
                    selectVoice(adapter.getLocalList().get(0), true);
                }
                // Runs on both the success and the fallback paths. It fetches the badge and banner
                // images for every voice that has a URL, then hides the progress dialog and
                // redraws the whole list on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<VoiceItem> localVoiceList = adapter.getLocalList();
                        ArrayList<VoiceItem> downloadVoiceList = adapter.getDownloadList();

                        if (localVoiceList != null) {
                            for (int i = 0; i < localVoiceList.size(); i++) {
                                VoiceItem item = localVoiceList.get(i);
                                if (!TextUtils.isEmpty(item.mDlcObjectSound.badge_url)) {
                                    ResourceDownloader.downloadBadgeFile(item);
                                }
                                if (!TextUtils.isEmpty(item.mDlcObjectSound.bg_url)) {
                                    ResourceDownloader.downloadVoiceBannerFile(item);
                                }
                            }
                        }
                        if (downloadVoiceList != null) {
                            for (int j = 0; j < downloadVoiceList.size(); j++) {
                                VoiceItem item = downloadVoiceList.get(j);
                                if (!TextUtils.isEmpty(item.mDlcObjectSound.badge_url)) {
                                    ResourceDownloader.downloadBadgeFile(item);
                                }
                                if (!TextUtils.isEmpty(item.mDlcObjectSound.bg_url)) {
                                    ResourceDownloader.downloadVoiceBannerFile(item);
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                Logger.debug("======= QueryDic FAIL =======");
                JSONObject result = response.json;
                if (result != null) {
                    String errorCode = result.optString("error_code");
                    String message = result.optString("message");
                    String errorLog = "에러 코드 : " + errorCode + "\n에러 내용 : " + message;
                }
                // On a failed query, the current download state is closed and the list shrinks to
                // the default voice. Selecting it here, unlike on the success path, is logged to
                // KInsight.
                finishDownload(null, null);
                ArrayList<VoiceItem> localVoiceList = createLocalVoiceList(null);
                adapter.setLocalList(localVoiceList);
                selectVoice(adapter.getLocalList().get(0), true);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * 다운로드한 목소리의 상세 정보 조회
     */
    void requestVoiceDetail(VoiceItem voice) {
        // The listener keeps both the activity and the voice, so the result can be tied back to
        // the voice's list position through its mIndex.
        new DlcDetailRequest(voice.mDlcObjectSound.id).execute(new VoiceDetailListener(this, voice));
    }

    public void downloadContent(VoiceItem voice) {
        if (voice != null && !isDownloading) {
            // Set before any file work and checked above, so repeated taps start only one
            // download.
            isDownloading = true;

            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_VOICE_DOWNLOAD,
                    getNameForKInsight(voice.mDlcObjectSound.name));
            KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

            // 다운로드 경로 설정, 파일이름은 id.dlc
            String downloadDir = KNGlobalDef.KNGetDownloadContentDir();
            if (!FileUtils.isExistsDir(downloadDir)) {
                FileUtils.mkDirAtPath(downloadDir);
            }

            // The final file is id.dlc. The info and temp paths are built from it with a tail
            // added before the extension, and every later step finds them the same way.
            downloadPath = downloadDir + voice.mDlcObjectSound.id + SOUND_CONTENTS_DATA_FILE_EXTENSION;
            downloadOffset = 0;
            String downloadInfoPath = FileNameUtils.appendStringTailBeforeExtension(
                    downloadPath,
                    "info",
                    SOUND_CONTENTS_DATA_FILE_EXTENSION);

            String downloadTempPath = FileNameUtils.appendStringTailBeforeExtension(
                    downloadPath,
                    "temp",
                    SOUND_CONTENTS_DATA_FILE_EXTENSION);

            // Resumes only when both the info file (a single long offset at position 0) and the
            // temp file exist. The temp file is reopened and its pointer moved to that offset, so
            // writing continues after the bytes already saved.
            if (FileUtils.isExistsFile(downloadInfoPath) && FileUtils.isExistsFile(downloadTempPath)) {
                try {
                    RandomAccessFile dataFile = FileUtils.makeDataFile(downloadInfoPath);
                    try {
                        dataFile.seek(0);
                        downloadOffset = dataFile.readLong();
                    } finally {
                        dataFile.close();
                    }

                    downloadFile = FileUtils.makeDataFile(downloadTempPath);

                    // 다운로드 파일 포인터 이동
                    downloadFile.seek(downloadOffset);
                } catch (Exception e) {
                    Logger.debug("=== Exception : " + Log.getStackTraceString(e));
                }
            }

            // If there was nothing to resume or resuming threw, the temp file is opened anew while
            // downloadOffset stays 0.
            if (downloadFile == null) {
                try {
                    downloadFile = FileUtils.makeDataFile(downloadTempPath);
                } catch (Exception e) {
                    Logger.debug("=== Exception : " + Log.getStackTraceString(e));
                }
            }

            new DownloadTask(this).execute(voice);
        }
    }

    public String getNameForKInsight(String name) {
        // The default voice is logged under a fixed attribute value. Any other name is logged with
        // the fixed word "길안내" removed and the surrounding spaces trimmed.
        if (name.equals(getString(R.string.label_more_voice_list_default))) {
            return KInsightAttributeValue.UI_ETC_VOICE_DEFAULT.getValue();
        } else {
            return name.replace("길안내", "").trim();
        }
    }

    void finishDownload(String code, final String message) {
        try {
            // Saves downloadOffset into the info file, so the next downloadContent for this voice
            // can resume at that byte. Any failure, including one from a null downloadPath, is
            // only logged.
            String downloadInfoPath = FileNameUtils.appendStringTailBeforeExtension(
                    downloadPath,
                    "info",
                    SOUND_CONTENTS_DATA_FILE_EXTENSION);
            RandomAccessFile dataFile = FileUtils.makeDataFile(downloadInfoPath);
            dataFile.seek(0);
            dataFile.writeLong(downloadOffset);
            dataFile.close();
        } catch (Exception e) {
            Logger.debug("=== Exception : " + Log.getStackTraceString(e));
        }
        // The download state is cleared after the offset is saved, because the info path above is
        // built from downloadPath.
        downloadPath = null;
        if (downloadFile != null) {
            try {
                downloadFile.close();
            } catch (IOException e) {
                Logger.debug("=== IOException : " + Log.getStackTraceString(e));
            }
        }
        downloadFile = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
        // A null message ends the download silently. Otherwise the message is shown in a dialog
        // that can only be closed with its confirm button, and it is shown only while the activity
        // is not finishing.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = DialogUtil.showAlertDialog(MoreVoiceListActivity.this, null,
                            message,
                            getString(R.string.label_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (!isFinishing()) {
                                        dialogInterface.dismiss();
                                    }
                                }
                            });
                    dialog.setCancelable(false);
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Static nested class holding an explicit activity reference, so the response can update the
     * activity's fields and adapter directly.
     */
    static final class VoiceDetailListener implements ApiResponseListener<NaviApiResponse> {
        final MoreVoiceListActivity activity;
        final VoiceItem voice;

        VoiceDetailListener(MoreVoiceListActivity activity, VoiceItem voice) {
            this.activity = activity;
            this.voice = voice;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.debug(error);
            // A network error ends the download with no message. The temp and info files stay on
            // disk, so a later attempt can resume.
            activity.finishDownload(null, null);
        }

        @Override
        public void onResponse(NaviApiResponse response) {
            JSONObject result = response.json;
            if (result != null) {
                boolean isSuccess = result.optBoolean("result");
                if (isSuccess) {
                    JSONObject detail = result.optJSONObject("dlc");
                    if (detail != null) {
                        // The voice is rebuilt from the detail response but keeps the tapped
                        // item's mIndex. That keeps its server-order slot when it is inserted into
                        // the local list.
                        VoiceItem downloadVoice = parseVoice(detail, voice.mIndex);
                        String downloadTemp = FileNameUtils.appendStringTailBeforeExtension(activity.downloadPath,
                                "temp",
                                ".dlc");
                        // Renames the temp file to the final id.dlc and deletes the info file, so
                        // the voice counts as local and will not be resumed again.
                        FileUtils.moveTempFileAtPath(downloadTemp, activity.downloadPath);
                        String downloadInfo = FileNameUtils.appendStringTailBeforeExtension(activity.downloadPath,
                                "info",
                                ".dlc");
                        FileUtils.deleteFile(downloadInfo);
                        activity.downloadPath = null;
                        activity.downloadFile = null;
                        File file = new File(KNGlobalDef.KNGetDownloadContentDir() + downloadVoice.mDlcObjectSound.id + ".dlc");
                        ArrayList<VoiceItem> localVoiceList = activity.adapter.getLocalList();
                        // Checks that id.dlc now exists before treating the voice as local.
                        // Otherwise the user sees the temporary-failure message.
                        if (file.exists() && localVoiceList != null) {
                            // Inserts the voice in server order and selects it. The selection is
                            // logged, and prefs and the SDK are updated.
                            final int insertedIndex = insertIndex(localVoiceList, downloadVoice);
                            activity.selectVoice(downloadVoice, true);
                            ArrayList<VoiceItem> downloadVoiceList = activity.adapter.getDownloadList();
                            if (downloadVoiceList != null) {
                                for (int i = 0; i < downloadVoiceList.size(); i++) {
                                    VoiceItem item = downloadVoiceList.get(i);
                                    // Removes only the first download entry equal to the new
                                    // voice, since a voice is listed at most once.
                                    if (item.equals(downloadVoice)) {
                                        downloadVoiceList.remove(i);
                                        break;
                                    }
                                }
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls to the new row, using the +1 offset for the row
                                    // before the local section.
                                    activity.recyclerView.getLayoutManager().scrollToPosition(insertedIndex + 1);
                                    activity.adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            activity.finishDownload(null, activity.getString(R.string.msg_error_temporary_fail));
                        }
                    }
                } else {
                    // A response whose result flag is false ends the download and shows the
                    // server's message.
                    String errorCode = result.optString("error_code");
                    String message = result.optString("message");
                    activity.finishDownload(errorCode, message);
                }
            }
            // Runs for every response, including an empty body or a missing "dlc" object, so the
            // progress dialog never stays open.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideProgressDialog();
                }
            });
        }
    }
}
