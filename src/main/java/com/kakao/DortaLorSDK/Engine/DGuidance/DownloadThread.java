package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.os.Bundle;

/**
 * Runs one downloadResource call away from the caller's thread.
 */
class DownloadThread extends Thread {
    final KNCacheResourceManager manager;
    final Bundle bundle;

    DownloadThread(KNCacheResourceManager manager, Bundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        manager.downloadResource(bundle);
    }
}
