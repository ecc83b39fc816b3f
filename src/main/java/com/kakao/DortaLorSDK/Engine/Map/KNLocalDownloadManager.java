/*
 * Finds the mesh files of a requested map version that are missing or the wrong size on local
 * storage, groups them into 20 x 20 mesh chunks, and starts worker threads for them.
 * LocalMapDownloadsCheck must run first because it sets localDir; it then posts to checkHandler,
 * or hands this object to the map download manager when base cmap files are absent, after which
 * ReadCompleteMapData posts. The check thread builds chunkTasks and either starts workers or
 * reports DownloadRelay, leaving the start to mapDownloadStart. Failure or cancel restores the
 * earlier global map version and clears the mesh cache.
 */
package com.kakao.DortaLorSDK.Engine.Map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.Data.Interface.FileLoaderListener;
import com.kakao.DortaLorSDK.Engine.Map.Loader.MeshSizeLoader;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshCache;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements FileLoaderListener so it can be passed to setDownloadInfo, and its
 * ReadCompleteMapData resumes the check.
 */
public class KNLocalDownloadManager implements FileLoaderListener {

    //Interface Callback
    MapLocalDownListener listener = null;

    //Download Default Info
    private String originalMapVer = null;
    private String mapDir = null;               //Local 맵 루트 디렉토리
    /**
     * The version being checked; both mapPath and localDir are built from mapDir plus this value.
     */
    String mapVersion = null;
    private String localDir = null;             //Local 맵 루트 + mapVer
    String mapUrl = null;                       //리소스 URL

    //Thread
    DownloadThread[] workers = new DownloadThread[5];

    //Download Info
    ArrayList<ChunkTask> chunkTasks = null;
    /**
     * Points to the same folder as localDir but ends in a slash, so mesh paths append "lv_..."
     * directly.
     */
    String mapPath = null;
    /**
     * Sum of sizes of all meshes in the chunks that need downloading, valid meshes in those chunks
     * included.
     */
    int totalDownloadSize = 0;
    int downloadedSize = 0;
    private int meshLevelCount = 0;

    //Broadcast
    BroadcastReceiver connectivityReceiver = null;

    //check
    private boolean hasValidCache = false;

    //네트워크 끊김.
    boolean networkLost = false;

    //Map Download Check Handler
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs the check on a fresh thread so the file scan does not occupy the thread whose
            // looper delivers the message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkAndStart();
                }
            }).start();
        }
    };

    //Map Donload Handler(Chunk Download)
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starting the workers is likewise moved off the message thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startWorkers();
                }
            }).start();
        }
    };

    //생성자
    public KNLocalDownloadManager() {
    }

    /**
     * originalMapVer is read before setMapVer overwrites the global version, so downCancel and a
     * failed build can put the old value back.
     */
    public KNLocalDownloadManager(MapLocalDownListener listener, String mapVer) {
        this.listener = listener;
        mapDir = KNGlobalDef.KNGetMapDir();
        originalMapVer = KNSdkInstance.getInstance().getKNConfiguration().mapVer;
        mapVersion = mapVer;
        KNSdkInstance.getInstance().getKNConfiguration().setMapVer(mapVersion);
        mapUrl = KNSdkInstance.getInstance().getKNCertification().mapUrl;
        mapPath = mapDir + mapVersion + "/";
        totalDownloadSize = 0;
        meshLevelCount = 0;

        if(connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                    // A null active network counts as lost; downCancel also unregisters this
                    // receiver, so the listener gets DownloadCancelComplete before DownloadFailed.
                    if (networkInfo == null) {
                        networkLost = true;
                        downCancel();
                        if (KNLocalDownloadManager.this.listener != null)
                            KNLocalDownloadManager.this.listener.DownloadFailed();
                    }
                }
            };

            KNSdkInstance.getInstance().getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    final void checkAndStart() {
        // Reset first because buildChunkTasks only ever sets the flag to true.
        hasValidCache = false;
        buildChunkTasks();
        // Null means the build threw, and the failure was already reported there.
        if(chunkTasks == null)
            return;

        // If even one mesh on disk already matches its size, the listener is asked via
        // DownloadRelay, and workers start only when mapDownloadStart is called.
        if(hasValidCache) {
            if(listener != null)
                listener.DownloadRelay();
        }
        else
            startWorkers();
    }

    final void startWorkers() {
        if(listener != null)
            listener.DownloadStart();

        for(int i=0; i<workers.length; i++) {
            workers[i] = new DownloadThread(this);
            workers[i].startThread();
        }
    }

    /**
     * Rebuilds chunkTasks from scratch: every level is scanned in 20 x 20 mesh blocks, mismatched
     * cache files are deleted, and a block becomes a ChunkTask only if some mesh in it still needs
     * downloading. Needs localDir from LocalMapDownloadsCheck and the loaded mesh level and mesh
     * size data.
     */
    private void buildChunkTasks(){

        MeshLevelManager core = MeshLevelManager.getInstance();
        meshLevelCount = core.getMeshLevel().pLevelCount;
        chunkTasks = new ArrayList<ChunkTask>();

        try {
            downloadedSize = 0;
            totalDownloadSize = 0;

            for(int lvLevel=0; lvLevel<=meshLevelCount-1; lvLevel++) {
                int lvId = core.getMeshLevel().pLevelOffset[lvLevel].lvId;
                String levelDir = localDir + "/lv_" + lvId;
                // Creates lv_<lvId> under the version folder so the per-level mesh files have a
                // place to go.
                FileUtils.mkDirAtPath(levelDir);

                // 20 x 20 메시 단위로 chunk 구성
                for (int x = 0; x < core.getMeshLevel().pLevelOffset[lvLevel].meshXCnt; x += 20) {
                    for (int y = 0; y < core.getMeshLevel().pLevelOffset[lvLevel].meshYCnt; y += 20) {
                        ArrayList<HashMap<String, Integer>> meshIDs = new ArrayList<HashMap<String, Integer>>();
                        boolean haveFilter = false;
                        int chunkTotalSize = 0;

                        // The bounds clip the last block; with meshXCnt 45, x takes 0, 20 and 40,
                        // and the last block covers only columns 40 to 44.
                        for(int a = x; a < x + 20 && a < core.getMeshLevel().pLevelOffset[lvLevel].meshXCnt; a++) {
                            for(int b = y; b < y + 20 && b < core.getMeshLevel().pLevelOffset[lvLevel].meshYCnt; b++) {
                                // Indexes meshes column by column: with meshYCnt 50, a = 3 and b =
                                // 7 give mshIdx 157.
                                int mshIdx = a * (core.getMeshLevel().pLevelOffset[lvLevel].meshYCnt) + b;
                                int mshSize = MeshSizeLoader.getInstance().getMeshSize(lvLevel, mshIdx);

                                // Meshes reported with size 0 or less are skipped and never become
                                // part of a chunk.
                                if(mshSize > 0) {
                                    // Check Size Filter
                                    boolean filter = true;

                                    String filePath = mapPath + "lv_" + lvId + "/m_" + mshIdx + ".msh";
                                    File file = new File(filePath);
                                    if(file.exists()) {

                                        long size = file.length();
                                        // A file is valid only if its byte length equals the
                                        // expected size; for example, 1200 bytes on disk against
                                        // 1500 expected means the file is deleted and the mesh
                                        // marked VALID 0.
                                        if(size == mshSize){
                                            // Have valid cache
                                            filter = false;
                                            hasValidCache = true;
                                        }
                                        else
                                            file.delete();
                                    }

                                    HashMap<String, Integer> meshInfo = new HashMap<String, Integer>();
                                    meshInfo.put("ID", mshIdx);
                                    meshInfo.put("SIZE", mshSize);

                                    if(filter == false)
                                        meshInfo.put("VALID", 1);
                                    else {
                                        haveFilter = true;
                                        meshInfo.put("VALID", 0);
                                    }

                                    meshIDs.add(meshInfo);

                                    // Counted for every mesh, valid or not, so a chunk's total
                                    // includes meshes that are already cached.
                                    chunkTotalSize += mshSize;
                                }
                            }
                        }

                        if(meshIDs.size() > 0) {
                            // A block whose meshes are all valid is dropped, so only blocks with
                            // some missing mesh add to chunkTasks and totalDownloadSize.
                            if(haveFilter) {
                                ChunkTask chunk = new ChunkTask(this);
                                chunk.level = lvId;
                                chunk.xindex = x;
                                chunk.yindex = y;
                                // addAll copies the map references, so clearing meshIDs below
                                // leaves the chunk's list intact.
                                chunk.meshID.addAll(meshIDs);
                                chunkTasks.add(chunk);
                                totalDownloadSize += chunkTotalSize;
                            }
                        }

                        meshIDs.clear();
                    }
                }
            }
        }
        catch(Exception e) {
            // Any error during the scan undoes the version switch the same way downCancel does,
            // but leaves workers and the receiver as they are.
            DebugUtils.error(e);

            //resore original map version
            KNSdkInstance.getInstance().getKNConfiguration().setMapVer(originalMapVer);
            KNSdkInstance.getInstance().getKNMapDownloadManager().setDownloadInfo();
            MapMeshCache.getInstance().clear();
            // Null tells checkAndStart to stop without starting workers.
            chunkTasks = null;

            if (listener != null) {
                listener.DownloadFailed();
            }
        }

    }

    /**
     * 맵 데이터 체크
     *
     */
    public void LocalMapDownloadsCheck() {
        if ( mapDir == null || mapVersion == null ){
            listener.DownloadFailed();
            return;
        }

        // localDir is set only here, so buildChunkTasks must not run before this method.
        localDir = mapDir + mapVersion;
        FileUtils.mkDirAtPath(localDir + "/");

        // If any of the three base files is missing, the base data is loaded first and the mesh
        // check waits for ReadCompleteMapData.
        if (FileUtils.fileExistsAtPath(mapPath + "cmap.info") == false ||
                FileUtils.fileExistsAtPath(mapPath + "cmap.style") == false ||
                FileUtils.fileExistsAtPath(mapPath + "cmap_n.style") == false ) {

            KNSdkInstance core = KNSdkInstance.getInstance();
            core.getKNMapDownloadManager().setDownloadInfo(this);
        }
        else
            checkHandler.sendEmptyMessage(0);
    }

    /**
     * 콜백 - ReadCompleteMapData
     *
     */
    @Override
    public void ReadCompleteMapData() {
        // Posts the same check as a normal start, so mesh checking resumes once base data has been
        // read.
        checkHandler.sendEmptyMessage(0);
    }

    /**
     * 맵 다운로드 시작
     *
     */
    public void mapDownloadStart() {
        // Used after DownloadRelay to start the workers on demand.
        downloadHandler.sendEmptyMessage(0);
    }

    /**
     * Download Manager 설정
     *
     * @param listener 콜백을 받기 위한 MapLocalDownListener
     * @param mapVer 맵 버전
     */
    public void setManager(MapLocalDownListener listener, String mapVer) {
        // For the no-argument constructor. Unlike that one, it does not set the global map
        // version, and its receiver does not set networkLost.
        this.listener = listener;
        mapDir = KNGlobalDef.KNGetMapDir();
        originalMapVer = KNSdkInstance.getInstance().getKNConfiguration().mapVer;
        mapVersion = mapVer;
        mapUrl = KNSdkInstance.getInstance().getKNCertification().mapUrl;
        mapPath = mapDir + mapVersion + "/";
        totalDownloadSize = 0;
        meshLevelCount = 0;

        if(connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                    if (networkInfo == null) {
                        downCancel();
                        if (KNLocalDownloadManager.this.listener != null)
                            KNLocalDownloadManager.this.listener.DownloadFailed();
                    }
                }
            };

            KNSdkInstance.getInstance().getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 다운로드 중지
     *
     */
    public void downCancel() {
        // Slots are null until startWorkers has run, so only started threads get stopThread.
        if (workers != null) {
            for (int i = 0; i <= (workers.length) - 1; i++) {
                if (workers[i] != null) {
                    workers[i].stopThread();
                }
            }
        }

        if(chunkTasks != null) {
            // The inner null check covers another thread clearing and nulling the list between the
            // outer check and taking the lock.
            synchronized (chunkTasks) {
                if (chunkTasks != null) {
                    chunkTasks.clear();
                    chunkTasks = null;
                }
            }
        }

        // The field is nulled after unregistering, so a second cancel does not unregister again.
        if(connectivityReceiver != null) {
            try {
                KNSdkInstance.getInstance().getApplicationContext().unregisterReceiver(connectivityReceiver);
            }
            catch(Exception e) {
                DebugUtils.error(e);
            }
            connectivityReceiver = null;
        }

        //resore original map version
        KNSdkInstance.getInstance().getKNConfiguration().setMapVer(originalMapVer);
        // The map version is restored on the line above before download info is refreshed and the
        // mesh cache cleared, so later reads use the earlier version.
        KNSdkInstance.getInstance().getKNMapDownloadManager().setDownloadInfo();
        MapMeshCache.getInstance().clear();

        // Sent on every cancel, including one triggered by a lost network.
        if (listener != null) {
            listener.DownloadCancelComplete();
        }
    }

    /**
     * 다운로드된 맵 버전의 유효성 검사
     *
     * @param mapVer 맵 버전
     */
    public boolean validLocalMap(String mapVer){
        // Checks only that each level's lv_<lvId> folder exists for mapVer, not their files. With a
        // level count of 0 the result is true.
        try {
            short level = MeshLevelManager.getInstance().getMeshLevel().pLevelCount;
            boolean hasLevel = true;

            for (int i = 0; i <= level - 1; i++) {
                String levelDir = KNGlobalDef.KNGetMapDir() + mapVer + "/lv_" + MeshLevelManager.getInstance().getMeshLevel().pLevelOffset[i].lvId;
                hasLevel = FileUtils.DirectoryExistsAtPath(levelDir);

                if (hasLevel == false)
                    return hasLevel;
            }
            return hasLevel;
        }
        catch(Exception e){
            DebugUtils.error(e);
            return false;
        }
    }

    /**
     * Callbacks raised here: DownloadStart from startWorkers, DownloadRelay when a valid cache
     * exists, DownloadFailed on a failed check or lost network, and DownloadCancelComplete from
     * downCancel.
     */
    public interface MapLocalDownListener {
        void DownloadComplete();
        void DownloadingProgress(int recevied, int total);
        void DownloadFailed();
        void DownloadCancelComplete();
        void DownloadStart();
        void DownloadRelay();
    }
}
