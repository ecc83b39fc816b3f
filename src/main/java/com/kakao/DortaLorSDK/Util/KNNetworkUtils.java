/*
 * Downloads a remote file into local storage in up to three attempts. Each attempt calls
 * resolveRedirect, which swaps in the Location of a 302 and returns null on error; downloadFile
 * then streams the resolved URL into a ".temp" file and renames it to the final name only when its
 * size on disk equals Content-Length. The resourceDownload overloads only split a path into
 * directory, name and extension, and imgResourceDownload runs the same loop on a new thread.
 * downloadFile is synchronized on the class, so attempts from all threads run one at a time.
 */
package com.kakao.DortaLorSDK.Util;

import com.kakao.DortaLorSDK.KNSdkInstance;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Static download helpers. The listener is static, so every download in the process shares it;
 * each retry loop reads its own thread's abort flag.
 */
public class KNNetworkUtils {
    /**
     * Replaced, possibly with null, by every synchronous resourceDownload call; downloadFile reads
     * it to swap the connection and to report bytes read.
     */
    private static KNNetworkListener networkListener    = null;
    static boolean aborted = false;
    /**
     * resolveRedirect runs on the loop's own thread because downloadFile is called synchronously,
     * so the flag it sets is the one that loop reads.
     */
    private static final ThreadLocal<Boolean> abortedOnThread = new ThreadLocal<Boolean>();

    /**
     * setConnection runs before timeouts are applied and may wrap or replace the connection, where
     * null fails the attempt; reqDownloadSize gets the bytes read in one attempt.
     */
    public interface KNNetworkListener {
        void reqDownloadSize(int size);
        URLConnection setConnection(URLConnection connection);
    }

    public interface KNNetworkImgPoolListener {
        void result(boolean success);
    }

    /**
     * Splits at the last "/" and the last "."; for example "/data/map/tile.png" gives directory
     * "/data/map/", name "tile" and extension "png".
     */
    public static boolean resourceDownload(String distUrl, String localDistpath) {
        String fileName     = localDistpath.substring(localDistpath.lastIndexOf("/") + 1);
        String path         = localDistpath.substring(0, localDistpath.lastIndexOf("/") + 1);
        String extension    = fileName.substring(fileName.lastIndexOf(".") + 1);
        return resourceDownload(distUrl, path, fileName.replace("." + extension, ""), extension, null);
    }

    public static boolean resourceDownload(String distUrl, String localDistpath, KNNetworkListener listener) {
        String fileName     = localDistpath.substring(localDistpath.lastIndexOf("/") + 1);
        String path         = localDistpath.substring(0, localDistpath.lastIndexOf("/") + 1);
        String extension    = fileName.substring(fileName.lastIndexOf(".") + 1);

        return resourceDownload(distUrl, path, fileName.replace("." + extension, ""), extension, listener);
    }

    /**
     * Only the file name is split; the directory is used as given and must end with a separator,
     * since downloadFile concatenates it directly.
     */
    public static boolean resourceDownload(String distUrl, String localDistPath, String localDistFileName) {
        String extension    = localDistFileName.substring(localDistFileName.lastIndexOf(".") + 1);
        return resourceDownload(distUrl, localDistPath, localDistFileName.replace("." + extension, ""), extension, null);
    }

    public static boolean resourceDownload(String distUrl, String localDistPath, String localDistFileName, KNNetworkListener listener) {
        String extension    = localDistFileName.substring(localDistFileName.lastIndexOf(".") + 1);
        return resourceDownload(distUrl, localDistPath, localDistFileName.replace("." + extension, ""), extension, listener);
    }

    public static boolean resourceDownload(String distUrl, String localDistPath, String localDistFileName, String extension) {
        return resourceDownload(distUrl, localDistPath, localDistFileName, extension, null);
    }

    /**
     * Blocks the caller until the loop ends, and returns false at once, leaving the listener
     * untouched, when FileUtils.availableSaveFile() is false.
     */
    public static boolean resourceDownload(String distUrl, String localDistPath, String localDistFileName, String extension, KNNetworkListener listener) {
        boolean result = false;
        if( !FileUtils.availableSaveFile()) return false;

        networkListener = listener;
        aborted         = false;
        // Cleared first so an abort left on this thread by an earlier download does not skip every
        // attempt.
        abortedOnThread.set(false);
        int count       = 0;
        // Up to 3 attempts. Stops early when resolveRedirect sets this thread's abort flag after an
        // HTTP status of 400 or higher.
        while( !abortedOnThread.get() && !result && count < 3) {
            count++;
            result = downloadFile(distUrl, localDistPath, localDistFileName, extension);
        }

        return result;
    }

    /**
     * Returns immediately; poolListener is called on the worker thread, and not at all when the
     * storage check fails.
     */
    public static void imgResourceDownload(final String distUrl, final String localDistPath, final String localDistFileName, final String extension, final KNNetworkImgPoolListener poolListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if( !FileUtils.availableSaveFile()) return;
                int count       = 0;
                boolean result  = false;
                // Clears the shared flag and this thread's abort flag, which only this retry loop
                // reads.
                aborted         = false;
                abortedOnThread.set(false);
                while( !abortedOnThread.get() && !result && count < 3) {
                    count++;
                    result = downloadFile(distUrl, localDistPath, localDistFileName, extension);
                }

                if (poolListener != null) {
                    poolListener.result(result);
                }
            }
        }).start();
    }

    synchronized static boolean downloadFile(String distUrl, String distLocalPath, String localDistFileName, String extension) {
        boolean result  = false;

        InputStream in  = null;
        OutputStream out= null;
        int total       = 0;
        try {
            // Null here means an error status, a missing Location header or a probe exception; the
            // attempt fails in each case.
            distUrl = resolveRedirect(distUrl);
            if(distUrl == null) return result;

            KNSdkInstance.getInstance().getKNTrafficStats().sended(distUrl.getBytes().length);
            URL url = new URL(distUrl);
            URLConnection conn = url.openConnection();

            if(networkListener != null) conn = networkListener.setConnection(conn);
            if(conn == null) return result;

            // Set after setConnection, so these values override any timeouts the listener applied.
            conn.setConnectTimeout(5 * 1000);  // 연결 timeout 5초, 읽기 timeout 10초
            conn.setReadTimeout(10 * 1000);

            int totalLength = conn.getContentLength();
            // getContentLength returns -1 when the length is unknown, so such responses always
            // fail this attempt.
            if (totalLength <= 0) return result;

            in      = new BufferedInputStream(conn.getInputStream());
            out     = new BufferedOutputStream(new FileOutputStream(distLocalPath + localDistFileName + ".temp"));

            byte[] data     = new byte[1024];
            int count       = 0;

            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
                total += count;
            }

            in.close();
            in = null;

            out.close();
            in = null;

            File tempChk = new File(distLocalPath + localDistFileName + ".temp");

            if (tempChk.exists()) {
                // For example, a Content-Length of 2048 with 2048 bytes on disk renames
                // "tile.temp" to "tile.png"; any other size deletes the temp file.
                if (tempChk.length() == totalLength) {
                    result = true;
                    tempChk.renameTo(new File(distLocalPath + localDistFileName + "." + extension));
                } else {
                    tempChk.delete();
                }

            }
        } catch (Exception e) {
            DebugUtils.error(e);
        } finally {
            // Runs on every path, so the listener also hears about failed or partial attempts.
            if(networkListener != null) networkListener.reqDownloadSize(total);
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ie) {
                DebugUtils.error(ie);
            }
        }
        return result;
    }

    /**
     * Probes the URL without following redirects: returns the Location header on a 302, null with
     * the abort flags set on a status of 400 or above, null on an exception, and srcUrl otherwise,
     * including other 3xx codes.
     */
    private static String resolveRedirect(String srcUrl) {
        String body = null;
        HttpURLConnection conn = null;
        try {
            // This setting is static in HttpURLConnection and affects every connection later
            // opened in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);

            URL url = new URL(srcUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);

            if(KNSdkInstance.getInstance().getKNCertification().connectionInfo != null)
                conn.setRequestProperty("Connection-Info", KNSdkInstance.getInstance().getKNCertification().connectionInfo);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                body = conn.getHeaderField("Location");
            } else if (conn.getResponseCode() >= 400) {
                body = null;
                aborted = true;
                abortedOnThread.set(true);
            } else {
                body = srcUrl;
            }

        } catch(Exception e) {
            // Unlike an error status, an exception leaves the abort flag clear, so the attempt may
            // be retried.
            body = null;
        } finally {
            if (conn != null) conn.disconnect();
        }
        return body;
    }
}
