/*
 * Shows the blackbox recording settings together with the list of recorded videos kept in the SDK
 * default directory's BlackBox folder. On creation, a worker thread runs AppDataManager's
 * supported-size check and then refreshes the adapter header on the UI thread. Separately,
 * getBlackboxList first prunes badly named or over-quota files through checkBlackboxItemSize, then
 * builds one entry per remaining file, newest first. A single click listener dispatches on the
 * view id: header buttons toggle settings or open sub-screens, item buttons open a
 * play/download/delete dialog, and the footer deletes every recording.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.BlackboxRecordAdapter;
import com.sylafen.KimGiSa.adapter.BlackboxRecordItem;
import com.sylafen.KimGiSa.adapter.BlackboxRecordClickListener;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.DateUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class SettingBlackboxActivity extends BaseNaviActivity {
    public static final String TAG = "SettingBlackboxActivity";
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    BlackboxRecordAdapter adapter;
    /**
     * Set while an item's action dialog is open, so a second tap on an item does not open another
     * dialog; it is cleared only inside that dialog's choice handler.
     */
    boolean itemActionPending = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_blackbox);
        // This progress dialog is hidden by the worker thread's UI callback once the
        // supported-size check returns.
        showProgressDialog();
        //용량 값 셋팅
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance().checkSupportedRecodeSize(SettingBlackboxActivity.this);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Guards against the posted callback running before the adapter below has
                        // been assigned.
                        if(adapter != null){
                            adapter.updateHeaderValues();
                        }

                        hideProgressDialog();
                    }
                });
            }
        }).start();

        setToolbarTitle(getString(R.string.title_setting_blackbox));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.setting_blackbox_rv_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Building the list also deletes badly named files and the oldest files over the size cap,
        // so just opening this screen can remove recordings.
        adapter = new BlackboxRecordAdapter(getBlackboxList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BlackboxRecordClickListener() {
            @Override
            public void onItemClick(View v) {
                Intent intent = null;
                switch(v.getId()) {
                    case R.id.list_setting_blackbox_header_btn_use:
                    {
                        // Flips the stored flag, then mirrors the new value into the header
                        // checkbox and the visibility of the option group.
                        AppDataManager.getInstance().setBlackbox(AppDataManager.getInstance().getBlackbox()?false:true);
                        ((CheckBox)v.getRootView().findViewById(R.id.list_setting_blackbox_header_cb_use)).setChecked(AppDataManager.getInstance().getBlackbox());

                        // Takes the first attached child as the header row, so it depends on the
                        // header being child 0 when its button is tapped.
                        LinearLayout ll = layoutManager.getChildAt(0).findViewById(R.id.list_setting_blackbox_header_ll_use);
                        if(AppDataManager.getInstance().getBlackbox()){
                            ll.setVisibility(View.VISIBLE);
                        }
                        else{
                            ll.setVisibility(View.GONE);
                        }
                    }
                        break;
                    case R.id.list_setting_blackbox_header_btn_encoder:
                    {
                        intent = new Intent(v.getContext(), SettingBlackboxEncoderActivity.class);
                        startActivity(intent);
                    }
                        break;
                    case R.id.list_setting_blackbox_header_btn_record_size:
                    {
                        intent = new Intent(v.getContext(), SettingBlackboxSizeActivity.class);
                        startActivity(intent);
                    }
                        break;
                    case R.id.list_setting_blackbox_header_btn_record_max:
                    {
                        intent = new Intent(v.getContext(), SettingBlackboxMaxActivity.class);
                        startActivity(intent);
                    }
                        break;
                    case R.id.list_setting_blackbox_header_btn_record_voice:
                    {
                        AppDataManager.getInstance().setBlackboxUseAudio(AppDataManager.getInstance().getBlackboxUseAudio()?false:true);
                        ((CheckBox)v.getRootView().findViewById(R.id.list_setting_blackbox_header_cb_record_voice)).setChecked(AppDataManager.getInstance().getBlackboxUseAudio());
                    }
                        break;
                    case R.id.list_setting_blackbox_btn_item:
                    {
                        View parent = (View) v.getParent();
                        // Row 0 is the header, so layout position 3 maps to record index 2. A
                        // detached row gives -1 from getChildLayoutPosition, and -1 - 1 = -2 is
                        // rejected by the check below.
                        int position = recyclerView.getChildLayoutPosition(parent) - 1;

                        if(position >= 0 && !itemActionPending){
                            itemActionPending = true;
                            DialogUtil.showBlackboxItemDialog(SettingBlackboxActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ArrayList<BlackboxRecordItem> blackboxRecordList = adapter.getRecordList();
                                    // Uses the position captured when the dialog opened to index
                                    // the adapter's current record list.
                                    String filePath = KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/" + blackboxRecordList.get(position).mFileName;

                                    switch (which){
                                        // Choice 0 plays, 1 copies to the phone's DCIM folder and
                                        // 2 deletes, following the order of the dialog's items.
                                        case 0://재생
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            // Hands a file URI to any app that accepts ACTION_VIEW
                                            // with a video MIME type.
                                            Uri uri = Uri.fromFile(new File(filePath));
                                            i.setDataAndType(uri, "video/*");
                                            startActivity(i);
                                            break;
                                        case 1://핸드폰 다운로드
                                            showProgressDialog();
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The copy runs off the UI thread, and the done
                                                    // dialog is posted back to the UI thread only when
                                                    // the copy reports success.
                                                    final boolean saved = copyItemToDCIM(position);

                                                    hideProgressDialog();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (saved) showItemDownloadDoneDialog();
                                                        }
                                                    });
                                                }
                                            }).start();

                                            break;
                                        case 2://삭제
                                            // Deletion asks for a second confirmation in its own
                                            // dialog.
                                            showItemDeleteDialog(position);
                                            break;
                                    }

                                    // Cleared as soon as the choice has been dispatched, even
                                    // while a download thread is still running.
                                    itemActionPending = false;
                                }
                            });
                        }
                    }
                        break;
                    case R.id.list_setting_blackbox_footer_btn_delete_all:
                    {
                        showAllDeleteDialog();
                    }
                        break;
                    default:
                        ToastUtil.toast("default");
                        break;
                }
            }
        });

        // Draws a divider between rows, and rows of view type 2 get none.
        RecyclerView.ItemDecoration deco = new DividerItemDecoration(this, 1);
        ((DividerItemDecoration)deco).addExcludeViewType(2);
        recyclerView.addItemDecoration(deco);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header when returning from the encoder, size or maximum screens, so
        // changes made there appear here.
        if(adapter != null){
            adapter.updateHeaderValues();
        }
    }

    /**
     * Prunes the folder first, then sorts the remaining files by the date and time parsed from
     * their names and reads each file's duration to build the row text. A file that fails any step
     * is deleted from disk, not just left out of the list.
     */
    public ArrayList<BlackboxRecordItem> getBlackboxList(){
        checkBlackboxItemSize();

        ArrayList<BlackboxRecordItem> list = new ArrayList<>();
        ArrayList<File> fileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/");
        if(fileList != null && fileList.size() > 0){
            int size = fileList.size();

            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    String d1 = AddressUtils.getDateString(o1.getName().trim(), "_") + AddressUtils.getTimeString(o1.getName().trim());
                    String d2 = AddressUtils.getDateString(o2.getName().trim(), "_") + AddressUtils.getTimeString(o2.getName().trim());
                    // Comparing d2 to d1 reverses the order, so later date/time strings come
                    // first; this compares strings, whereas the pruning sort compares them as
                    // numbers.
                    return d2.compareTo(d1);
                }
            });

            for(int i = 0; i < size; i++){
                File file = fileList.get(i);

                try {
                    String fileName = file.getName().trim();
                    String date = DateUtil.dateFormatSlash(AddressUtils.getDateString(fileName, "_"));
                    String hourFrom = AddressUtils.getFromString(fileName);
                    String hourTo = AddressUtils.getToString(fileName);
                    String time = "";

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    String d;
                    try {
                        retriever.setDataSource(SettingBlackboxActivity.this, Uri.fromFile(file));
                        d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } finally {
                        // Released in finally so the retriever is freed even when setDataSource
                        // throws.
                        retriever.release();
                    }

                    // If the file has no duration metadata, d is null and Long.parseLong throws,
                    // which sends the file to the delete path below.
                    long millis = Long.parseLong(d);
                    // Splits the duration into units by subtracting each part. For 3725000 ms: 1
                    // hour leaves 125000, 2 minutes leaves 5000, 5 seconds. Units that are zero
                    // are left out, so 3600000 shows only the hours label.
                    long hours = TimeUnit.MILLISECONDS.toHours(millis);
                    millis -= TimeUnit.HOURS.toMillis(hours);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                    millis -= TimeUnit.MINUTES.toMillis(minutes);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                    if(hours > 0){
                        time += hours + getString(R.string.label_setting_blackbox_hours);
                    }
                    if(minutes > 0){
                        time += minutes + getString(R.string.label_setting_blackbox_minutes);
                    }
                    if(seconds > 0){
                        time += seconds + getString(R.string.label_setting_blackbox_seconds);
                    }
                    // Durations under one second produce no units, so "0" with the seconds label
                    // is shown instead.
                    if(time.equals("")){
                        time = "0" + getString(R.string.label_setting_blackbox_seconds);
                    }

                    list.add(new BlackboxRecordItem(file.getName(), date, hourFrom, hourTo, time));
                } catch (Exception e) {
                    AppLog.Logger.debug(e);
                    FileUtil.deleteFile(file.getAbsolutePath());
                }
            }
        }

        return list;
    }

    /**
     * The list entry is removed only when the file on disk was actually deleted, so the list stays
     * in step with the folder. The position must still be valid in the record list when the user
     * confirms.
     */
    public void showItemDeleteDialog(final int position){
        DialogUtil.showAlertTwoButtonDialog(SettingBlackboxActivity.this, null, getString(R.string.msg_more_error_report_dialog_delete_title) + "\n" + getString(R.string.msg_more_error_report_dialog_delete_message)
                , getString(R.string.label_delete), getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<BlackboxRecordItem> record = adapter.getRecordList();

                        if(FileUtil.deleteFile(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/" + record.get(position).mFileName)){
                            record.remove(position);
                            // The adapter's derived values are recomputed before it is told to
                            // redraw.
                            adapter.updateRecordListValues();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    public void showAllDeleteDialog(){
        DialogUtil.showAlertTwoButtonDialog(SettingBlackboxActivity.this, null, getString(R.string.msg_more_error_report_dialog_delete_title) + "\n" + getString(R.string.msg_more_error_report_dialog_delete_message)
                , getString(R.string.label_delete), getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The folder is emptied without checking the result, and the in-memory
                        // list is cleared regardless of how the deletion went.
                        FileUtil.deleteAllFiles(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/");
                        adapter.getRecordList().clear();
                        adapter.updateRecordListValues();
                        adapter.notifyDataSetChanged();
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    public void showItemDownloadDoneDialog(){
        DialogUtil.showAlertDialog(SettingBlackboxActivity.this, getString(R.string.msg_setting_blackbox_download_done_title), getString(R.string.msg_setting_blackbox_download_done_msg), getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies into DCIM/BlackBox/. When a file with the same name already exists there, it returns
     * true without copying, so a repeated download still reports success.
     */
    public boolean copyItemToDCIM(int position){
        ArrayList<BlackboxRecordItem> blackboxRecordList = adapter.getRecordList();
        String filePath = KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/" + blackboxRecordList.get(position).mFileName;
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        savePath += "BlackBox/";

        if (!FileUtil.isExistsFile(savePath + blackboxRecordList.get(position).mFileName))
        {
            File file = new File(filePath);
            return FileUtil.copyFile(SettingBlackboxActivity.this, file, savePath);
        }
        return true;
    }

    /**
     * Works in two passes. First it deletes every file whose name fails validation and passes each
     * removed path to refreshImgVideoFiles. Then it relists the folder and deletes the oldest
     * files until the folder fits the configured cap.
     */
    public void checkBlackboxItemSize(){
        ArrayList<File> fileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/");
        if(fileList == null || fileList.size() == 0){
            return;
        }
        int size = fileList.size();
        int blackBoxMaxSize = AppDataManager.getInstance().getBlackboxMaxSize();
        for(int i = 0; i < size; i++)
        {
            File file = fileList.get(i);
            if(!AddressUtils.isBlackboxFileNameValid(file.getName())){
                String filePath = file.getAbsolutePath();
                FileUtil.deleteFile(filePath);
                FileUtil.refreshImgVideoFiles(this, filePath);
            }
        }

        // Relisted because the first pass may have removed files.
        fileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/");
        if(fileList == null || fileList.size() == 0){
            return;
        }

        float availableMB = 0;
        // Converts bytes to MB, for example 734003200 / 1048576 = 700.
        float sizeMB = FileUtil.getDirSize(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/")/(float)(1024 * 1024);

        // Settings 0 to 3 select fixed caps of 500, 1024, 2048 or 4096 MB. Setting 4 and any other
        // value use the free external memory at this moment as the cap.
        switch(blackBoxMaxSize){
            case 0:{//500MB
                availableMB = 500;
            }
            break;
            case 1:{//1GB
                availableMB = 1024;
            }
            break;
            case 2:{//2G
                availableMB = 2048;
            }
            break;
            case 3:{//4GB
                availableMB = 4096;
            }
            break;
            case 4:{
                availableMB = FileUtil.getAvailableExternalMemorySize()/(float)(1024*1024);
                break;
            }
            default:{
                availableMB = FileUtil.getAvailableExternalMemorySize()/(float)(1024*1024);
            }
        }

        if(sizeMB > availableMB)
        {
            // newest first, so the oldest recordings are deleted from the end
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    String d1 = AddressUtils.getDateString(o1.getName().trim(), "_") + AddressUtils.getTimeString(o1.getName().trim());
                    String d2 = AddressUtils.getDateString(o2.getName().trim(), "_") + AddressUtils.getTimeString(o2.getName().trim());
                    // Compares the concatenated date and time strings as numbers, relying on names
                    // that passed validation above.
                    return Long.compare(Long.parseLong(d2), Long.parseLong(d1));
                }
            });

            // Walks from the end of the list, where the oldest files are, deleting one file at a
            // time and re-measuring the folder after each. With a 500 MB cap and seven 100 MB
            // files (700 MB), it deletes two files, reaches 500 and stops, because the check
            // allows equality.
            for(int i = fileList.size() - 1; i >= 0; i--)
            {
                FileUtil.deleteFile(fileList.get(i).getAbsolutePath());

                if(FileUtil.getDirSize(KNGlobalDef.KNGetSDKDefaultDirPath() + "BlackBox/")/(float)(1024*1024) <= availableMB){
                    break;
                }
            }
        }
    }
}
