/*
 * Downloads one named sound package over HTTP into a download directory and plays short audio
 * previews through one shared singleton. A download writes into a `_temp.dlc` file and runs on an
 * `AsyncTask`. On success the temp file is renamed to the final `.dlc` path. On failure the byte
 * count written so far is saved in an `_info.dlc` file, so the next `startDownload` can seek there
 * and send a `Range` request. Per-download state (listener, name, id, URL, offset, open file)
 * lives in instance fields that each attempt overwrites and that the completion or failure path
 * clears. Because of this, only one download can be tracked at a time.
 */
package com.kakao.DortaLorSDK.Engine.SoundManager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class KNSoundContentsDownloader {

    /**
     * Volatile so the double-checked locking in `getInstance` never hands out a partly built
     * object.
     */
    private static volatile KNSoundContentsDownloader instance = null;
    public SoundContentsDownloaderListener onListener = null;
    private String contentName = null;

    public final static int DOWNLOAD_DONE = 0;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    public static final int DEFAULT_TIMEOUT = 15000;


    private int contentId = 0;
    String downloadUrl = null;
    /**
     * Byte position in the temp file where writing resumes. `download` advances it by each chunk
     * written, and `handleDownloadFailure` saves it to the info file.
     */
    long downloadOffset = -1;

    private String filePath = null;
    RandomAccessFile outputFile = null;
    private DownloadTask downloadTask = null;

    MediaPlayer mediaPlayer = null;
    private String lastSoundUri = null;


    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static KNSoundContentsDownloader getInstance() {
        if (instance == null) {
            synchronized (KNSoundContentsDownloader.class) {
                if (instance == null) instance = new KNSoundContentsDownloader();
            }
        }
        return instance;
    }

    /**
     * Builds the same `<download dir><content>.dlc` path as `startDownload`, so this is true only
     * after a download has completed and its temp file was renamed.
     */
    public boolean isExistSoundContentsFile(String content) {
        String contentPath = String.format("%s%s.dlc", KNGlobalDef.KNGetDownloadContentDir(), content);
        return FileUtils.fileExistsAtPath(contentPath);
    }

    /**
     * Passes -1 as the content id, and that value is what the listener callbacks then report.
     */
    public void downloadContents(SoundContentsDownloaderListener onListener, String content, String downUrl) {
        downloadContents(onListener, content, -1, downUrl);
    }

    /**
     * Overwrites the fields of any previous download before starting, and creates the download
     * directory first so the temp and info files can be opened.
     */
    public void downloadContents(SoundContentsDownloaderListener onListener, String content, int contentId, String downUrl) {
        if (this.onListener != null) {
            this.onListener = null;
        }

        this.onListener = onListener;
        this.contentName = content;
        this.contentId = contentId;
        this.downloadUrl = downUrl;

        FileUtils.mkDirAtPath(KNGlobalDef.KNGetDownloadContentDir());

        startDownload(content);
    }

    /**
     * Plays only when no player exists; returns false while one is held, and also when setup
     * throws.
     */
    public boolean playPreListening(Context context, String streamUri) {
        if (mediaPlayer != null) {
            return false;
        }
        mediaPlayer = new MediaPlayer();

        // `prepare()` is synchronous, so a stream that cannot be opened throws here and the catch
        // block releases the player.
        try {
            mediaPlayer.setDataSource(context, Uri.parse(streamUri));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releasing and clearing the field lets the next `playPreListening` call
                    // create a new player.
                    KNSoundContentsDownloader.this.mediaPlayer.release();
                    KNSoundContentsDownloader.this.mediaPlayer = null;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    KNSoundContentsDownloader.this.mediaPlayer.release();
                    KNSoundContentsDownloader.this.mediaPlayer = null;
                    return false;
                }
            });

            mediaPlayer.start();

            return true;
        } catch(Exception e) {
            DebugUtils.error(e);
            mediaPlayer.release();
            mediaPlayer = null;
            return false;
        }
    }

    /**
     * Returns false when no player exists as well as when the player is paused or stopped.
     */
    public boolean isPreListeningPlaying() {
        if (mediaPlayer == null)
            return false;

        if (mediaPlayer.isPlaying() == true)
            return true;

        return false;
    }

    /**
     * Acts only while the player is playing; a player that is not playing is neither stopped nor
     * released here.
     */
    public void stopPreListening() {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying() == true){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            }
        }
    }

    /**
     * Resuming needs both the info file and the temp file. If only the temp file exists, it is
     * deleted so writing starts from zero.
     */
    private void startDownload(String contentName) {
        if (FileUtils.availableSaveFile()) {
            filePath = String.format("%s%s.dlc", KNGlobalDef.KNGetDownloadContentDir(), contentName);
            downloadOffset = 0;

            String downloadInfoFile = getTaggedPath(filePath, "info");
            String tempFile = getTaggedPath(filePath, "temp");

            if (FileUtils.fileExistsAtPath(downloadInfoFile) && FileUtils.fileExistsAtPath(tempFile)) {
                try {
                    // The info file holds one 8-byte long at position 0, the byte count written
                    // before the last failure. For example, 40960 makes the temp file seek to
                    // 40960 and the request ask for `bytes=40960-`.
                    RandomAccessFile appendOutputFile = openForAppend(downloadInfoFile);
                    appendOutputFile.seek(0);
                    downloadOffset = appendOutputFile.readLong();
                    appendOutputFile.close();

                    outputFile = openForAppend(tempFile);
                    outputFile.seek(downloadOffset);
                } catch (Exception e) {
                    DebugUtils.error(e);
                }
            }
            else {
                if (FileUtils.fileExistsAtPath(tempFile)) {
                    FileUtils.deleteFileAtPath(tempFile);
                }
            }

            // Opens the temp file when there was no resume or the resume failed. `openForAppend`
            // positions it at its current end.
            if (outputFile == null || FileUtils.fileExistsAtPath(tempFile) == false) {
                try {
                    outputFile = openForAppend(tempFile);
                } catch (Exception e) {
                    DebugUtils.error(e);
                }
            }

            runDownloadTask();
        }
        else {
            // With no usable storage no task is started; the listener gets an empty error code
            // plus a message.
            if (onListener != null) {
                onListener.downloadFailed(this.contentName, contentId, "", "저장 공간이 부족합니다.");
            }
        }
    }

    private void runDownloadTask() {
        downloadTask = new DownloadTask(this);
        downloadTask.execute();
    }

    /**
     * Runs on the background thread from `download`, so the listener callback fires off the main
     * thread. The temp file is closed before it is renamed.
     */
    final void completeDownload() {
        try {
            if (outputFile != null) {
                outputFile.close();
                outputFile = null;
            }
        } catch (IOException e) {
            DebugUtils.error(e);
        }

        promoteTempFile(filePath);

        String downloadInfoFile = getTaggedPath(filePath, "info");
        deleteFile(downloadInfoFile);

        filePath = null;
        if (onListener != null) {
            onListener.downloadSuccessed(contentName, contentId);
        }

        this.contentName = null;
        this.downloadUrl = null;
    }

    /**
     * Saves the current offset to the info file, overwriting the long at position 0, before
     * closing the temp file. The next `startDownload` for the same content can then resume at that
     * byte.
     */
    final void handleDownloadFailure(String errorType, String errorMsg) {
        try {
            String downloadInfoFile = getTaggedPath(filePath, "info");
            RandomAccessFile downloadInforFile = openForAppend(downloadInfoFile);

            downloadInforFile.seek(0);
            downloadInforFile.writeLong(downloadOffset);

            downloadInforFile.close();
        } catch (Exception e) {
            DebugUtils.error(e);
        }

        filePath = null;
        try {
            if (outputFile != null) {
                outputFile.close();
                outputFile = null;
            }
        } catch (IOException e) {
            DebugUtils.error(e);
        }

        if (onListener != null) {
            onListener.downloadFailed(this.contentName, this.contentId, errorType, errorMsg);
        }

        contentName = null;
        downloadUrl = null;
    }

    /**
     * For example, `dir/song.dlc` with tag `temp` becomes `dir/song_temp.dlc`.
     */
    private String getTaggedPath(String filePath, String tag) {
        return filePath.replace(".dlc", "_" + tag + ".dlc");
    }

    /**
     * Opens read-write, creating the file if needed, with the pointer at the end. Callers that
     * need another position seek again.
     */
    private RandomAccessFile openForAppend(String path) throws IOException {
        File file = new File(path);
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");

        randomFile.seek(randomFile.length());

        return randomFile;
    }

    /**
     * Deletes an existing final file first so the rename can take its path. Nothing happens if the
     * temp file is absent.
     */
    private void promoteTempFile(String path) {
        String tempFilePath = getTaggedPath(path, "temp");

        File tempFile = new File(tempFilePath);
        if (tempFile.isFile()) {
            File newFile = new File(path);
            if (newFile.isFile()) {
                newFile.delete();
            }

            tempFile.renameTo(newFile);
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 파일 다운로드를 위한 Listener
     *
     */
    public interface SoundContentsDownloaderListener {
        /**
         *  네트워크를 통한 다운로드가 완료된 경우.
         *  이 함수는 백그라운드 쓰레드에서 불려집니다.
         *
         * @param contentName 다운로드 받은 파일 이름
         * @param contentId 다운로드 받은 파일 id
         */
        void downloadSuccessed(String contentName, int contentId);

        /**
         *  네트워크를 통한 다운로드가 에러가 발생한 경우.
         *  이 함수는 백그라운드 쓰레드에서 불려집니다.
         *
         * @param contentName 다운로드 받은 파일 이름
         * @param contentId 다운로드 받은 파일 id
         * @param errcode 에러 코드
         * @param errmsg 실패한 경우 에러메시지
         */
        void downloadFailed(String contentName, int contentId, String errcode, String errmsg);
    }

    public static class DownloadTask extends AsyncTask<Void, Integer, Void> {
        final KNSoundContentsDownloader downloader;

        public DownloadTask(KNSoundContentsDownloader downloader) {
            super();
            this.downloader = downloader;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return download(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishDownload(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the shared offset and file from the outer downloader, and writes progress back
         * into `downloader.downloadOffset`.
         */
        protected Void download(Void... params) {
            try {
                int current = 0;
                long downloadOffset = downloader.downloadOffset;
                downloader.outputFile.seek(downloadOffset);

                URL url = new URL(downloader.downloadUrl);
                URLConnection conn = url.openConnection();

                // resume from the offset already written to the temp file
                conn.setRequestProperty("Range", "bytes=" + String.valueOf(downloadOffset) + "-");
                conn.setConnectTimeout(KNSoundContentsDownloader.DEFAULT_TIMEOUT);
                conn.setReadTimeout(KNSoundContentsDownloader.DEFAULT_TIMEOUT);
                conn.connect();

                // A 200 reply to a ranged request means the server sent the whole file. The temp
                // file is truncated and the offset reset so the body is written from byte 0.
                if (downloadOffset > 0 && conn instanceof HttpURLConnection
                        && ((HttpURLConnection) conn).getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloadOffset = 0;
                    downloader.downloadOffset = 0;
                    downloader.outputFile.setLength(0);
                    downloader.outputFile.seek(0);
                }

                // With a `Range` request the content length is the remaining bytes. For example,
                // offset 4000 plus length 6000 gives 10000. An unknown length is -1, and the loop
                // then reads until end of stream.
                long fileLength = conn.getContentLength();
                long totalLength = fileLength + downloadOffset;

                // With Content-Length 0 nothing is read, yet the download is still
                // completed and the temp file promoted.
                if (fileLength != 0) {
                    InputStream input = conn.getInputStream();
                    byte[] data = new byte[1024];

                    if (fileLength < 0 || downloadOffset < totalLength) {
                        // Each chunk is up to 1024 bytes. The offset grows per chunk, so a failure
                        // mid-stream records exactly the bytes already written.
                        while ((current = input.read(data)) != -1) {
                            downloader.outputFile.write(data, 0, current);
                            downloader.downloadOffset += current;
                        }
                    }

                    input.close();
                }

                downloader.completeDownload();
            }
            catch(Exception e) {
                DebugUtils.error(e);
                // Any exception, including a timeout or an HTTP error from `getInputStream`, is
                // reported with null error code and message.
                downloader.handleDownloadFailure(null, null);
            }

            return null;
        }

        protected void finishDownload(Void result) {
            super.onPostExecute(result);
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
