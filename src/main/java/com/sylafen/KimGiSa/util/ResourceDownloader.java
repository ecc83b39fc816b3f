package com.sylafen.KimGiSa.util;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.adapter.VoiceItem;

/**
 * The pictures of the voice list: each voice's badge and banner, downloaded once next to the
 * voices ("<id>_badge.png", "<id>_banner.png").
 */
public final class ResourceDownloader {
    private ResourceDownloader() {
    }

    public static String getBadgeFilePath(VoiceItem item) {
        return KNGlobalDef.KNGetDownloadContentDir() + item.mDlcObjectSound.id + "_badge.png";
    }

    public static String getVoiceBannerFilePath(VoiceItem item) {
        return KNGlobalDef.KNGetDownloadContentDir() + item.mDlcObjectSound.id + "_banner.png";
    }

    public static boolean downloadBadgeFile(VoiceItem item) {
        return download(item.mDlcObjectSound.badge_url, getBadgeFilePath(item));
    }

    public static boolean downloadVoiceBannerFile(VoiceItem item) {
        return download(item.mDlcObjectSound.bg_url, getVoiceBannerFilePath(item));
    }

    private static boolean download(String url, String filePath) {
        if (FileUtil.isExistsFile(filePath)) return true;
        FileUtil.mkDirAtPath(KNGlobalDef.KNGetDownloadContentDir());
        return ImageUtil.downloadImageFile(url, filePath);
    }
}
