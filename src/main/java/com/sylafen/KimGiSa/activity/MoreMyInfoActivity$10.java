/*
 * Clears the DortaLor SDK data cache, then deletes every file under its download content
 * directory; showWithdrawDone runs it on a new thread so the work stays off the UI thread.
 */
package com.sylafen.KimGiSa.activity;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.FileUtil;

final class MoreMyInfoActivity$10 implements Runnable {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$10(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GlobalApplication.getDortaLorSDK().resetDataCache(null);
        // 캐시 폴더 리셋
        FileUtil.deleteAllFiles(KNGlobalDef.KNGetDownloadContentDir());
    }
}
