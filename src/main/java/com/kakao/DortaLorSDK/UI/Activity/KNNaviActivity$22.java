/*
 * AsyncTask that writes a captured bitmap of the navi view to a PNG file and then resets the
 * capture state. The file is written on the background thread; back on the UI thread the task
 * turns off the view's drawing cache, sends message 0 to uiHandler and clears errorCapturing.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.kakao.DortaLorSDK.UI.View.KNNaviView;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.io.IOException;
import java.io.FileOutputStream;

class KNNaviActivity$22 extends AsyncTask {
    final KNNaviActivity activity;
    final String path;
    final KNNaviView view;

    KNNaviActivity$22(KNNaviActivity activity, String path, KNNaviView view) {
        this.activity = activity;
        this.path = path;
        this.view = view;
    }

    protected Void saveBitmap(Bitmap... params) {
        // try-with-resources closes the stream even if compress fails; an IOException from opening
        // or writing is logged, and the task still completes with null.
        try (FileOutputStream out = new FileOutputStream(this.path)) {
            // The first parameter is the bitmap written; any others are ignored.
            Bitmap bitmap = params[0];
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return null;
        } catch (IOException e) {
            DebugUtils.error(e);
            return null;
        }
    }

    protected void onSaveFinished(Void value) {
        super.onPostExecute(value);
        this.view.setDrawingCacheEnabled(false);
        this.activity.uiHandler.sendEmptyMessage(0);
        this.activity.errorCapturing = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveBitmap((Bitmap[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        onSaveFinished((Void) object);
    }
}
