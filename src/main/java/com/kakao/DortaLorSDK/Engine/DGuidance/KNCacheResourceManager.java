/*
 * Keeps downloaded guidance sound and image files in a Cache/ folder under the SDK default
 * directory, with a CacheDbHelper database there recording which version of each is present.
 * reqResourceWithType packs a request into a Bundle and starts a DownloadThread with it.
 * downloadResource builds the URL from the SDK certification info, hashes a key for the file and,
 * while holding a lock on the helper, checks the database, inserts a row and downloads the file.
 * resourcePathWithType maps a name back to the same file path. The constructor needs KNSdkInstance
 * to supply an application context.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.os.Bundle;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Certification.CertificationInfo;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KNCacheResourceManager {

    private CacheDbHelper dbHelper = null;

    private String cacheDir = null;
    private int requestCount;

    public KNCacheResourceManager() {
        this.cacheDir = KNGlobalDef.KNGetSDKDefaultDirPath() + "Cache/";
        FileUtils.mkDirAtPath(cacheDir);

        this.createDBTable(cacheDir + "resource_cache.sqlite");
        this.requestCount = 0;
    }

    /**
     * Builds the file name from a type prefix and the id; for example, TGLane with id 42 gives
     * cacheDir + "TGL_42.cache", and a negative hash such as -7 gives "TGL_-7.cache".
     */
    final String getCachePath(KNCacheResourceType type, int rscId) {
        String tPre = null;

        switch (type) {
            case KNCacheResourceType_DirSndMan:
                tPre = "DSM";
                break;
            case KNCacheResourceType_DirSndWoman:
                tPre = "DSW";
                break;
            case KNCacheResourceType_HWDay:
                tPre = "HWD";
                break;
            case KNCacheResourceType_HWNight:
                tPre = "HWN";
                break;
            case KNCacheResourceType_TGLane:
                tPre = "TGL";
                break;
        }

        String fileName = String.format("%s_%s.cache", tPre, rscId);
        return cacheDir + fileName;
    }

    // client call :: should call in background thread
    final void downloadResource(Bundle bundleData) {
        String tURL = null;

        KNCacheResourceType type = (KNCacheResourceType) bundleData.get("type");
        String name = bundleData.getString("name");
        int version = bundleData.getInt("version");

        CertificationInfo pCert = KNSdkInstance.getInstance().getKNCertification();
        String tSndUrl = null, tSndVer = null, tAPIType = null, tAPIPath = null;

        // Sound types take their base URL and version from the rgSnd fields, and image types take
        // them from the rgImg fields.
        switch (type) {
            case KNCacheResourceType_DirSndMan:
                tSndUrl = pCert.rgSndUrl;
                tSndVer = pCert.rgSndVer;
                tAPIPath = "man";
                break;
            case KNCacheResourceType_DirSndWoman:
                tSndUrl = pCert.rgSndUrl;
                tSndVer = pCert.rgSndVer;
                tAPIPath = "woman";
                break;
            case KNCacheResourceType_HWDay:
                tSndUrl = pCert.rgImgUrl;
                tSndVer = pCert.rgImgVer;
                tAPIPath="jcview/1";
                tAPIType = "day";
                break;
            case KNCacheResourceType_HWNight:
                tSndUrl = pCert.rgImgUrl;
                tSndVer = pCert.rgImgVer;
                tAPIPath="jcview/1";
                tAPIType = "night";
                break;
            case KNCacheResourceType_TGLane:
                tSndUrl = pCert.rgImgUrl;
                tSndVer = pCert.rgImgVer;
                tAPIPath="tallgate/1";
                break;
        }

        // A missing base URL from the certification info ends the request with no database change.
        if (tSndUrl == null || tAPIPath == null) return;

        if ( tAPIType != null ) {
            // Day and night views insert the type segment, giving base + version +
            // "/jcview/1/day/" + name.
            tURL = String.format("%s%s/%s/%s/%s", tSndUrl, tSndVer, tAPIPath, tAPIType, name);
        } else if( type == KNCacheResourceType.KNCacheResourceType_DirSndWoman ||
                type == KNCacheResourceType.KNCacheResourceType_DirSndMan ) {
            try {
                // Only sound names are URL-encoded as UTF-8; if encoding throws, tURL stays null
                // and the download below receives null.
                String encodedName = URLEncoder.encode(name, "UTF-8");
                tURL = String.format("%s%s/%s/%s", tSndUrl, tSndVer, tAPIPath, encodedName);
            } catch (UnsupportedEncodingException e) {
                DebugUtils.error(e);
            }
        }  else {
            tURL = String.format("%s%s/%s/%s", tSndUrl, tSndVer, tAPIPath, name);
        }

        // DB check
        String tmpKey = name;

        // For sound types the key includes the version: name "turn" with version 2 hashes
        // "turn_2". Image keys use the name alone, which is what resourcePathWithType hashes.
        if (type == KNCacheResourceType.KNCacheResourceType_DirSndWoman ||
                type == KNCacheResourceType.KNCacheResourceType_DirSndMan) {
            tmpKey = String.format("%s_%d", name, version);
        }

        int hashVal = tmpKey.hashCode();

        // Locking on the shared helper makes the check, insert and download happen as one step
        // across threads. The row is inserted before downloading, so a concurrent request for the
        // same file sees it and skips.
        synchronized (dbHelper) {
            if ( !dbHelper.existCacheRes(version, type, hashVal) ) {
                dbHelper.insertCacheRes(version, type, hashVal);

                Integer result = KNGlobalDef.DownloadFileWithContentsOfURL(tURL, getCachePath(type, hashVal));

                // remove db if failed
                if ( result == 0 ) {
                    // A result of 0 is treated as a failure and the row is removed, so a later
                    // request will try the download again.
                    dbHelper.deleteCacheRes(version, type, hashVal);
                }
            }
        }
    }

    /**
     * Returns at once; the download runs on a new thread, and any exception while setting up the
     * thread is only logged.
     */
    public void reqResourceWithType(KNCacheResourceType type, String name, int version, int limitDistFromS) {
        try {
            Bundle bundleData = new Bundle();
            bundleData.putString("name", name);
            bundleData.putSerializable("type", type);
            bundleData.putInt("version", version);
            bundleData.putInt("limitDistFromS", limitDistFromS);

            DownloadThread thread = new DownloadThread(this, bundleData);
            thread.start();
        } catch (Exception e) {
            DebugUtils.error(e);
        }
    }

    public String resourcePathWithType(KNCacheResourceType type, String name) {
        // Hashes the name alone and returns null when no file exists at that path.
        String fullPath = getCachePath(type, name.hashCode());

        if (!FileUtils.fileExistsAtPath(fullPath))
            return null;
        else
            return fullPath;
    }

    public void createDBTable(String db_name) {
        // Replaces any existing helper; the database file is opened lazily on the first query.
        dbHelper = new CacheDbHelper(this, KNSdkInstance.getInstance().getApplicationContext(), db_name);
    }

    public void closeDBTable () {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * getValue is the code stored in the database's type column, and fromInteger maps it back,
     * returning null for any other number.
     */
    public enum KNCacheResourceType {

        KNCacheResourceType_HWDay(0),
        KNCacheResourceType_HWNight(1),
        KNCacheResourceType_TGLane(2),
        KNCacheResourceType_DirSndWoman(3),
        KNCacheResourceType_DirSndMan(4);

        private int value;

        private KNCacheResourceType(int val) {
            value = val;
        }

        public final int getValue() {
            return value;
        }

        public static KNCacheResourceType fromInteger(int i) {
            switch (i) {
                case 0:
                    return KNCacheResourceType_HWDay;
                case 1:
                    return KNCacheResourceType_HWNight;
                case 2:
                    return KNCacheResourceType_TGLane;
                case 3:
                    return KNCacheResourceType_DirSndWoman;
                case 4:
                    return KNCacheResourceType_DirSndMan;
            }
            return null;
        }
    }
}
