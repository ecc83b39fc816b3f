/*
 * Manages reverse geocoding backed by clmr.info data, kept in one directory per version under the
 * SDK folder. Construction first compares the certified version with the configured one and moves
 * the current directory to oldVersion when they differ. It then loads that old data if present,
 * and finally opens the current data or starts a background download. The three lookup methods ask
 * the current geocoder first and fall back to the old one when it returns null. While no current
 * geocoder exists, they retry initialization unless a download is already running. downloading and
 * currentGeocoder are volatile because the download task sets them from a worker thread.
 */
package com.kakao.DortaLorSDK.Engine.ReverseGeocoder;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;

import com.kakao.DortaLorSDK.Data.Certification.CertificationInfo;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.io.File;

public class KNReverseGeocoder
{
    /**
     * Chooses the lookup variant passed to ClmrReverseGeocoder; each constant carries a fixed int
     * from 0 to 2, returned by getValue.
     */
    public enum KNReverseGeocodeType
    {
        KNReverseGeocodeType_Full(0),
        KNReverseGeocodeType_Last(1),
        KNReverseGeocodeType_LastThree(2);

        private int value;

        private KNReverseGeocodeType(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return value;
        }
    }

    /**
     * While true, lookups skip initGeocoder, so a second download is not queued.
     */
    volatile boolean downloading = false;

    private ClmrReverseGeocoder oldGeocoder;
    volatile ClmrReverseGeocoder currentGeocoder;

    public KNReverseGeocoder()
    {
        // Order matters: the version check may move the current directory into oldVersion before
        // loadOldVersion looks there. It also creates the current version directory that
        // initGeocoder reads.
        checkRegeoVersion();

        loadOldVersion();

        initGeocoder();
    }

    // 이전 버젼 데이터가 있으면 로드한다.
    private void loadOldVersion()
    {
        String oldVersionPath = getOldVersionDir();

        // The old geocoder is created only when both the directory and its clmr.info exist.
        // Otherwise it stays null and lookups skip the fallback.
        if( FileUtils.DirectoryExistsAtPath(oldVersionPath))
        {
            String clmrPath = oldVersionPath + "clmr.info";

            if( FileUtils.fileExistsAtPath(clmrPath))
            {
                oldGeocoder = new ClmrReverseGeocoder(oldVersionPath, false);
            }
        }
    }

    private void initGeocoder()
    {

        String clmrPath = getCurrentVersionDir() + "clmr.info";
        if (FileUtils.fileExistsAtPath(clmrPath))
        {
            currentGeocoder = new ClmrReverseGeocoder(getCurrentVersionDir(), true);
            return;
        }

        // 여기서 다운로드 필요.

        // clmr.info 파일이 없으면 생성한다.
        // 1. url 있는지 체크 2. ver 있는지 체크.
        // 3. file download
        // 4. ok 시에 loader 초기화
        String urlStr = KNSdkInstance.getInstance().getKNCertification().regeoUrl;
        String verStr = KNSdkInstance.getInstance().getKNCertification().regeoVer;

        // Without a URL or a version, no task starts and downloading stays false, so the next
        // lookup tries again.
        if( urlStr  == null || urlStr.length() <= 0)
        {
            return;
        }

        if(verStr  == null || verStr.length() <= 0)
        {
            return;
        }

        // Set on the calling thread before the task is queued, so a lookup that arrives before the
        // task runs does not queue a second download.
        downloading = true;

        
        {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    String targetPath = getCurrentVersionDir() + "clmr.info";

                    // With regeoUrl "base/" and regeoVer "7", the format yields
                    // "base/7/clmr.info"; the URL must supply its own trailing slash.
                    String remotePath = String.format("%s%s/%s",KNSdkInstance.getInstance().getKNCertification().regeoUrl
                            ,KNSdkInstance.getInstance().getKNCertification().regeoVer
                            ,"clmr.info");

                    Integer rc = KNGlobalDef.DownloadFileWithContentsOfURL(remotePath, targetPath);

                    // The geocoder is opened only when the download call returns non-zero.
                    // Otherwise currentGeocoder stays null and a later lookup retries.
                    if (rc != 0)
                    {
                        currentGeocoder = new ClmrReverseGeocoder(getCurrentVersionDir(), true);
                    }

                    // Cleared whatever the outcome, so the next lookup can retry when no geocoder
                    // was opened.
                    downloading = false;

                    return null;
                }
            };

            // From Honeycomb on, executeOnExecutor with the thread pool lets this download run
            // alongside other AsyncTasks instead of waiting behind them on the default serial
            // executor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
            }
            else
            {
                task.execute();
            }
        }
    }

    private String getReverseGeocodeDir()
    {
        return KNGlobalDef.KNGetSDKDefaultDirPath() + "reverseGeocode/";
    }

    final String getCurrentVersionDir()
    {
        // Named after the configured version; for example, version "7" gives reverseGeocode/7/
        // under the SDK directory.
        return getReverseGeocodeDir() + KNSdkInstance.getInstance().getKNConfiguration().regeoVer + "/";
    }

    private String getOldVersionDir()
    {
        return getReverseGeocodeDir() + "oldVersion/";
    }

    private void deleteOldVersion()
    {
        String oldPath = getOldVersionDir();

        FileUtils.deleteDirAtPath(oldPath);
    }

    private void moveCurrentToOld()
    {
        String oldPath = getOldVersionDir();
        String currentPath = getCurrentVersionDir();

        if( FileUtils.DirectoryExistsAtPath(currentPath))
        {
            File src = new File(currentPath);
            File dst = new File(oldPath);

            src.renameTo(dst);
        }
    }

    private void checkRegeoVersion()
    {
        // 마이그레이션이 필요하다면 처리해준다.

        CertificationInfo certInfo = KNSdkInstance.getInstance().getKNCertification();
        KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();

        String certRegeoVer = certInfo.regeoVer;
        String confRegeoVer = config.regeoVer;

        // Migration runs only when both versions are known and differ, ignoring case, for example
        // "7" against "8". A missing version on either side skips it.
        if( certRegeoVer != null && confRegeoVer != null)
        {
            // 버젼이 달라졌다면...
            if(!certRegeoVer.equalsIgnoreCase(confRegeoVer))
            {
                migrateOldVersion();
            }
        }

        // 여기서 config 에 ver 설정.
        config.setRegeoVer(certInfo.regeoVer);

        // 디렉토리 생성

        FileUtils.mkDirAtPath(getCurrentVersionDir());
        FileUtils.mkDirAtPath(getCurrentVersionDir() + "/lmr/");
    }

    private void migrateOldVersion()
    {
        // The previous old data is deleted before the move so the rename target is free; only one
        // older version is kept.
        deleteOldVersion();
        moveCurrentToOld();
    }

    public void dealloc()
    {
        if( currentGeocoder!=null)
        {
            currentGeocoder.dealloc();
        }

        if( oldGeocoder!=null)
        {
            oldGeocoder.dealloc();
        }
    }

    public String reverseGeocode(Point pos, KNReverseGeocoderListener completion)
    {
        String ret = null;

        // The old data is consulted only when a current geocoder exists and returns null. With no
        // current geocoder, the call returns null at once and, unless a download is running,
        // retries initGeocoder, which may start a download.
        if( currentGeocoder != null)
        {
            ret = currentGeocoder.reverseGeocode(pos, completion, KNReverseGeocodeType.KNReverseGeocodeType_Full);

            if( oldGeocoder!=null && ret ==null)
            {
                ret = oldGeocoder.reverseGeocode(pos, completion, KNReverseGeocodeType.KNReverseGeocodeType_Full);
            }
        }
        else
        {
            // 다운로드 시도.
            if( downloading ==false)
            {
                initGeocoder();
            }
        }

        return ret;
    }

    /**
     * Same flow as reverseGeocode, using the Last variant for both the current and the old
     * geocoder.
     */
    public String reverseGeocodeLastWord(Point pos, KNReverseGeocoderListener completion)
    {
        String ret = null;

        if( currentGeocoder != null)
        {
            ret = currentGeocoder.reverseGeocode(pos, completion, KNReverseGeocodeType.KNReverseGeocodeType_Last);

            if( oldGeocoder!=null && ret ==null)
            {
                ret = oldGeocoder.reverseGeocode(pos, completion, KNReverseGeocodeType.KNReverseGeocodeType_Last);
            }
        }
        else
        {
            // 다운로드 시도.
            if( downloading ==false)
            {
                initGeocoder();
            }
        }

        return ret;
    }

    /**
     * Same flow as reverseGeocode, using the LastThree variant for both the current and the old
     * geocoder.
     */
    public String reverseGeocodeLastThreeWord(Point pos, KNReverseGeocoderListener completion)
    {
        String ret = null;

        if( currentGeocoder != null)
        {
            ret = currentGeocoder.reverseGeocode(pos, completion, KNReverseGeocodeType.KNReverseGeocodeType_LastThree);

            if( oldGeocoder!=null && ret ==null)
            {
                ret = oldGeocoder.reverseGeocode(pos,completion, KNReverseGeocodeType.KNReverseGeocodeType_LastThree);
            }
        }
        else
        {
            // 다운로드 시도.
            if( downloading ==false)
            {
                initGeocoder();
            }
        }

        return ret;
    }
}
