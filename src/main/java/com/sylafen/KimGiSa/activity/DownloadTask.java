package com.sylafen.KimGiSa.activity;

import android.os.AsyncTask;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.VoiceItem;
import com.sylafen.KimGiSa.util.log.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a voice into MoreVoiceListActivity's open temporary file, from the offset already
 * received (a Range request), keeping the offset up to date as bytes arrive. A finished download
 * asks the voice's details, which install it; a broken one keeps its offset for the next try.
 */
final class DownloadTask extends AsyncTask<VoiceItem, Void, Integer> {
    private static final int DOWNLOAD_FAILED = -1;

    private final MoreVoiceListActivity activity;
    private VoiceItem voice;

    DownloadTask(MoreVoiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    protected Integer doInBackground(VoiceItem... voices) {
        voice = voices[0];
        if (activity.downloadFile == null) return DOWNLOAD_FAILED;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(voice.mDlcObjectSound.url).openConnection();
            conn.setConnectTimeout(MoreVoiceListActivity.DEFAULT_TIMEOUT);
            conn.setReadTimeout(MoreVoiceListActivity.DEFAULT_TIMEOUT);
            if (activity.downloadOffset > 0) conn.setRequestProperty("Range", "bytes=" + activity.downloadOffset + "-");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file: start again from its beginning.
                activity.downloadOffset = 0;
                activity.downloadFile.setLength(0);
                activity.downloadFile.seek(0);
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                return code;
            }
            InputStream is = conn.getInputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) {
                    activity.downloadFile.write(buf, 0, n);
                    activity.downloadOffset += n;
                }
            } finally {
                is.close();
            }
            activity.downloadFile.close();
            return MoreVoiceListActivity.DOWNLOAD_DONE;
        } catch (Exception e) {
            Logger.error(e);
            return DOWNLOAD_FAILED;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.isDownloading = false;
        if (result == MoreVoiceListActivity.DOWNLOAD_DONE) {
            activity.requestVoiceDetail(voice);
        } else {
            activity.finishDownload(String.valueOf(result), activity.getString(R.string.msg_error_temporary_fail));
        }
    }
}
