package com.sylafen.KimGiSa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylafen.KimGiSa.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Images downloaded to the app's folders and read back from them. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** dir + prefix + name; the folder is made when missing. */
    public static String getImageFileFullPath(String dir, String prefix, String name) {
        FileUtil.mkDirAtPath(dir);
        return dir + prefix + name;
    }

    /** Downloads the image at url into the file; false when it fails. */
    public static boolean downloadImageFile(String url, String filePath) {
        HttpURLConnection conn = null;
        File file = new File(filePath);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) return false;
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
            } finally {
                os.close();
                is.close();
            }
            return true;
        } catch (Exception e) {
            Logger.error(e);
            file.delete();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The image in the file, or null when there is none. */
    public static Bitmap getLocalImage(String filePath) {
        if (filePath == null || !FileUtil.isExistsFile(filePath)) return null;
        return BitmapFactory.decodeFile(filePath);
    }
}
